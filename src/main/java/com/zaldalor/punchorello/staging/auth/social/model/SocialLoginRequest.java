/*
 * Carries a social sign-in to the server as JSON, one field for each value the constructor takes.
 */
package com.zaldalor.punchorello.staging.auth.social.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the social login request: the login type ("LTFB" for Facebook) and what the Facebook
 * profile gave.
 */
public class SocialLoginRequest {

    @SerializedName("login_type")
    private String login_type;

    @SerializedName("facebook_id")
    private String facebook_id;

    @SerializedName("email")
    private String email;

    @SerializedName("gender")
    private String gender;

    @SerializedName("first_name")
    private String first_name;

    @SerializedName("last_name")
    private String last_name;

    /**
     * Arguments are positional strings stored as given, so facebook_id, email and the name fields
     * must be passed in this order.
     */
    public SocialLoginRequest(String login_type, String facebook_id, String email, String gender, String first_name, String last_name) {
        this.login_type = login_type;
        this.facebook_id = facebook_id;
        this.email = email;
        this.gender = gender;
        this.first_name = first_name;
        this.last_name = last_name;
    }
}
