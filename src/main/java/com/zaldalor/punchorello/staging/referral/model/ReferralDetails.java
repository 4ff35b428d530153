/*
 * Gson model of the referral details nested in the reply's data field. Each field maps to the JSON
 * key named in its @SerializedName, and the getters expose the four values the screen reads. Only
 * some fields carry @Expose, which matters only if Gson is set to exclude fields without it.
 */
package com.zaldalor.punchorello.staging.referral.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferralDetails {
    @Expose
    @SerializedName("referral_url")
    private String referralUrl;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("referral_code")
    private String referralCode;
    @SerializedName("subject")
    private String subject;
    @SerializedName("referee_share_message")
    private String refereeShareMessage;
    @SerializedName("referral_image")
    private String referralImage;
    /**
     * Held as a string; the fragment turns it into a boolean with Boolean.parseBoolean.
     */
    @Expose
    @SerializedName("allow_customer_referral")
    private String allowCustomerReferral;
    @SerializedName("referral_title")
    private String referralTitle;

    public String getReferee_share_message() {
        return refereeShareMessage;
    }

    public String getAllow_customer_referral() {
        return allowCustomerReferral;
    }

    public String getReferral_image() {
        return referralImage;
    }

    public String getReferral_title() {
        return referralTitle;
    }
}
