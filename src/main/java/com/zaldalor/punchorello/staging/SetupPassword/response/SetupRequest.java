package com.zaldalor.punchorello.staging.SetupPassword.response;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the setup password request: the first password of the account user_id, the e-mail when
 * the screen knows one (else null), and whether the member takes promotion e-mails.
 */
public class SetupRequest {

    @SerializedName("password")
    private String password;

    @SerializedName("email")
    private String email;

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("promotion_email_opt_in")
    private boolean promotion_email_opt_in;

    public SetupRequest(String password, String email, String user_id, boolean promotion_email_opt_in) {
        this.password = password;
        this.email = email;
        this.user_id = user_id;
        this.promotion_email_opt_in = promotion_email_opt_in;
    }

    public String getPassword() {
        return password;
    }
}
