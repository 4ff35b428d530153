package com.zaldalor.punchorello.staging.History.reward.model;

import com.google.gson.annotations.SerializedName;

/**
 * One history entry. Reward card and store credit entries carry history_message and time_stamp,
 * gift card entries message and issue_date; the dates are in the "/Date(ms)/" form.
 */
public class HistoryItem {

    @SerializedName("history_message")
    private String history_message;

    @SerializedName("time_stamp")
    private String time_stamp;

    @SerializedName("message")
    private String message;

    @SerializedName("issue_date")
    private String issue_date;

    public String getHistory_message() {
        return history_message;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public String getMessage() {
        return message;
    }

    public String getIssue_date() {
        return issue_date;
    }
}
