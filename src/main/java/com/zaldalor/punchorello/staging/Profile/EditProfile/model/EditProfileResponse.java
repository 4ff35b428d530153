/*
 * Gson maps the JSON reply to the edit-contact call into these fields; the presenter branches on
 * the status and passes the message to the view on errors.
 */
package com.zaldalor.punchorello.staging.Profile.EditProfile.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EditProfileResponse implements Serializable{

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private String data;



    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
