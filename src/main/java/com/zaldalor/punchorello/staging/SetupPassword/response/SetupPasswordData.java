package com.zaldalor.punchorello.staging.SetupPassword.response;

/**
 * The setup password request as the phone-login screen names it.
 */
public class SetupPasswordData extends SetupRequest {

    public SetupPasswordData(String password, String email, String user_id, boolean promotion_email_opt_in) {
        super(password, email, user_id, promotion_email_opt_in);
    }
}
