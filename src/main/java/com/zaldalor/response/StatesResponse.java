package com.zaldalor.response;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.State;

import java.util.List;

/**
 * Reply of the states call; data lists the states of the country asked for.
 */
public class StatesResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<State> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<State> getData() {
        return data;
    }
}
