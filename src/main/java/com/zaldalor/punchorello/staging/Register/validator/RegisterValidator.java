/*
 * Checks a registration request before it is sent and shows a warning dialog for the first failure
 * found. requestValidation runs the email, password, retyped-password, country-code and terms
 * checks in that order and returns false at the first that fails, so at most one dialog appears
 * per call. Each check reports through showValidationError, which maps a numeric code to the
 * message set on the dialog.
 */
package com.zaldalor.punchorello.staging.Register.validator;

import android.content.Context;
import android.content.ContextWrapper;

import com.zaldalor.base.InputValidator;
import com.zaldalor.dialog.WarningDialog;
import com.zaldalor.punchorello.staging.Register.model.RegisterRequest;

public class RegisterValidator extends ContextWrapper {


    public RegisterValidator(Context context) {
        super(context);
    }

    /**
     * Returns true only when every check passes; reTypedPassword must equal the password exactly,
     * including case.
     */
    public boolean requestValidation(int type, RegisterRequest registerRequest, String reTypedPassword, boolean isTAndCAccepted) {
        boolean isValid;

        isValid = validateEmail(registerRequest.getEmail());
        if (!isValid) return false;

        isValid = validatePassword(registerRequest.getPassword());
        if (!isValid) return false;

        // Compared after the password checks, so a mismatch is reported only for a password that
        // is itself valid; code 231 gives the mismatch message.
        isValid = registerRequest.getPassword().equals(reTypedPassword);
        if (!isValid) {
            showValidationError(231);
            return false;
        }

        // An empty country code fails with code 4, which shows the phone code missing message.
        isValid = !(registerRequest.getCountry_code().length() == 0);
        if (!isValid) {
            showValidationError(4);
            return false;
        }

        isValid = validateTermsAccepted(isTAndCAccepted);
        if (!isValid) return false;

        return true;
    }

    /**
     * Builds a dialog with this wrapper's context and sets its message by code; a code with no
     * case makes no setUp call.
     */
    private void showValidationError(int result) {
        WarningDialog warningDialog = new WarningDialog(this);
        switch (result) {
            case 1:
                warningDialog.setUp("Invalid email address");
                break;
            case 2:
                warningDialog.setUp("Password must be alphanumeric");
                break;
            case 3:
                warningDialog.setUp("Retyped password is invalid");
                break;
            case 4:
                warningDialog.setUp("Phone code is missing");
                break;
            case 5:
                warningDialog.setUp("Phone no is missing");
                break;
            case 7:
                warningDialog.setUp("First Name must be alphabets only");
                break;
            case 8:
                warningDialog.setUp("Last Name must be alphabets only");
                break;
            case 9:
                warningDialog.setUp("Please accept our Terms and Conditions");
                break;
            case 11:
                warningDialog.setUp("Email contains blank space");
                break;
            case 12:
                warningDialog.setUp("Email Address is required");
                break;
            case 21:
                warningDialog.setUp("Password cannot have blank space");
                break;
            case 22:
                warningDialog.setUp("Password must be at least 6 Characters");
                break;
            case 23:
                warningDialog.setUp("Password is missing");
                break;
            case 31:
                warningDialog.setUp("Retyped password contains blank space");
                break;
            case 32:
                warningDialog.setUp("Retyped password is missing");
                break;
            case 72:
                warningDialog.setUp("First name contains multiple blank spaces");
                break;
            case 73:
                warningDialog.setUp("First name is required");
                break;
            case 81:
                warningDialog.setUp("Last name contains blank space");
                break;
            case 82:
                warningDialog.setUp("Multiple blank spaces are not allowed in Last Name");
                break;
            case 83:
                warningDialog.setUp("Last name is required");
                break;
            case 231:
                warningDialog.setUp("Password and retyped password mis-match");
                break;
        }
    }

    /**
     * An empty email fails with code 12; otherwise InputValidator.hasEmail decides, and a rejected
     * address fails with code 1.
     */
    public boolean validateEmail(String email) {
        if (email.length() == 0) {
            showValidationError(12);
            return false;
        }
        if (email.length() > 0) {
            boolean isValidEmail = new InputValidator().hasEmail(email);
            if (!isValidEmail) {
                showValidationError(1);
                return false;
            }
        }

        return true;
    }

    /**
     * Checks run in order: empty gives 23, a length outside 6 to 15 inclusive gives 22, and any
     * whitespace gives 21.
     */
    private boolean validatePassword(String password) {
        if (password.length() == 0) {
            showValidationError(23);
            return false;
        }
        // For example, a 5-character or 16-character password fails here, while 6 and 15
        // characters pass on to the whitespace check.
        if (password.length() < 6 || password.length() > 15) {
            showValidationError(22);
            return false;
        }

        boolean hasWhitespace = new InputValidator().hasWhiteSpace(password);
        if (hasWhitespace) {
            showValidationError(21);
            return false;
        }

        return true;
    }

    /**
     * Fails with code 9 when the terms flag is false.
     */
    private boolean validateTermsAccepted(boolean isTAndCAccepted) {
        boolean isValid;
        isValid = !(!isTAndCAccepted);
        if (!isValid) {
            showValidationError(9);
            return false;
        }
        return true;
    }

}
