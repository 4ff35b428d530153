package com.zaldalor.punchorello.staging.SetupPassword.validation;

import android.content.Context;

/**
 * The setup password checks as the phone-login screen names them; PasswordValidator does the work.
 */
public class SetupPasswordValidator extends PasswordValidator {

    public SetupPasswordValidator(Context context) {
        super(context);
    }
}
