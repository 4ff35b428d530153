/*
 * Checks the password-setup form before the request is sent and shows a WarningDialog with the
 * reason for the first check that fails. validate runs the password rules, then the retype match,
 * then the agreement tick, and stops at the first failure, so one validate call shows at most one
 * message. The class wraps a Context so that it can load string resources and build the dialog.
 */
package com.zaldalor.punchorello.staging.SetupPassword.validation;

import android.content.Context;
import android.content.ContextWrapper;

import com.zaldalor.base.InputValidator;
import com.zaldalor.dialog.WarningDialog;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.SetupPassword.response.SetupRequest;

public class PasswordValidator extends ContextWrapper {

    // Error codes passed to showError
    private static final class ValidationError {
        static final int PASSWORD_MISSING = 1;
        static final int PASSWORD_MISMATCH = 2;
        static final int AGREEMENT_INVALID = 3;
        /**
         * Password-format codes start at 10, and showError maps each code to its own string
         * resource.
         */
        static final int PASSWORD_INVALID_LENGTH = 10;
        static final int PASSWORD_INVALID_WHITE_SPACE = 11;
        static final int PASSWORD_INVALID = 12;
    }

    public PasswordValidator(Context context) {
        super(context);
    }

    /**
     * Returns true only when all three checks pass. request.getPassword() must not be null,
     * because its length is read first.
     */
    public boolean validate(SetupRequest request, String confirmPassword, boolean isTickAgreement) {
        if (!this.checkPassword(request.getPassword())) {
            return false;
        }
        if (!this.checkPasswordMatch(request.getPassword(), confirmPassword)) {
            return false;
        }
        if (!this.checkAgreement(isTickAgreement)) {
            return false;
        }
        return true;
    }

    /**
     * The parameter holds the password. An empty value gives the missing message and a length
     * outside 6 to 15 (the login's limits) gives the length message, so "abc12" with 5 fails.
     * Whitespace is checked last, so "ab c" reports the length error.
     */
    private boolean checkPassword(String phone) {
        if (phone.length() == 0) {
            showError(ValidationError.PASSWORD_MISSING);
            return false;
        } else if (phone.length() < 6 || phone.length() > 15) {
            showError(ValidationError.PASSWORD_INVALID_LENGTH);
            return false;
        } else if (new InputValidator().hasWhiteSpace(phone)) {
            showError(ValidationError.PASSWORD_INVALID_WHITE_SPACE);
            return false;
        }
        return true;
    }

    private boolean checkPasswordMatch(String newPassword, String retypePassword) {
        // equals is exact and case-sensitive, so "Abc123" against "abc123" is a mismatch, and a
        // null confirmPassword also counts as a mismatch.
        if (!newPassword.equals(retypePassword)) {
            showError(ValidationError.PASSWORD_MISMATCH);
            return false;
        }
        return true;
    }

    private boolean checkAgreement(boolean isTickAgreement) {
        // A false flag fails the form even when both passwords are valid.
        if (!isTickAgreement) {
            showError(ValidationError.AGREEMENT_INVALID);
            return false;
        }
        return true;
    }

    /**
     * Builds a new WarningDialog on each call and hands setUp the resource string for the code; a
     * code with no case never reaches setUp.
     */
    private void showError(int errorType) {
        WarningDialog warningDialog = new WarningDialog(this);
        switch (errorType) {
            case ValidationError.PASSWORD_MISSING:
                warningDialog.setUp(getResources().getString(R.string.validator_password_missing));
                break;
            case ValidationError.PASSWORD_MISMATCH:
                warningDialog.setUp(getResources().getString(R.string.validator_retype_password_mismatch));
                break;
            case ValidationError.AGREEMENT_INVALID:
                warningDialog.setUp(getResources().getString(R.string.validator_agreement_invalid));
                break;
            case ValidationError.PASSWORD_INVALID:
                warningDialog.setUp(getResources().getString(R.string.validator_password_invalid));
                break;
            case ValidationError.PASSWORD_INVALID_LENGTH:
                warningDialog.setUp(getResources().getString(R.string.validator_password_invalid_length));
                break;
            case ValidationError.PASSWORD_INVALID_WHITE_SPACE:
                warningDialog.setUp(getResources().getString(R.string.validator_password_invalid_white_space));
                break;
        }
    }
}
