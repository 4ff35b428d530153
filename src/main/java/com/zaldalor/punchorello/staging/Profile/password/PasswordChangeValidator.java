/*
 * Checks a password-change form and shows a warning dialog for the first rule it breaks. setUpData
 * runs the checks in a fixed order: presence, length of the new password, whitespace, then
 * confirmation. It stops at the first failure, which calls showError with a numeric code and
 * returns false. Extending ContextWrapper lets the validator pass itself to WarningDialog as the
 * context. The result is true only when every check passes.
 */
package com.zaldalor.punchorello.staging.Profile.password;

import android.content.Context;
import android.content.ContextWrapper;

import com.zaldalor.base.InputValidator;
import com.zaldalor.dialog.WarningDialog;

public class PasswordChangeValidator extends ContextWrapper {
    public PasswordChangeValidator(Context base) {
        super(base);
    }

    /**
     * Old-password presence is checked before the new password's length, so an empty new password
     * with a filled old one reaches validateLength and shows code 23. Null arguments are not
     * handled, so length() would throw NullPointerException.
     */
    public boolean setUpData(String oldPassword, String newPassword, String confirmPassword) {
        if (!validateNotEmpty(oldPassword, newPassword, confirmPassword)) {
            return false;
        }
        if (!validateLength(newPassword)) {
            return false;
        }
        if (!validateNoWhitespace(newPassword)) {
            return false;
        }
        return validateConfirmation(newPassword, confirmPassword, oldPassword);
    }

    // Shows the warning message that belongs to the given error code
    private void showError(int errorType) {
        // A new dialog is built on each call, and a code that matches no case leaves it without
        // setUp.
        WarningDialog warningDialog = new WarningDialog(this);
        switch (errorType) {

            case 9:
                warningDialog.setUp("Password field(s) cannot be empty");
                break;

            case 22:
                warningDialog.setUp("Password must be at least 6 Characters");
                break;

            case 23:
                warningDialog.setUp("New password is missing");
                break;
            case 7:
                warningDialog.setUp("Old password is missing");
                break;
            case 3:
                warningDialog.setUp("Confirm password is missing");
                break;
            case 21:
                warningDialog.setUp("New password contains blank space");
                break;
            case 231:
                warningDialog.setUp("New password and confirm password mismatch");
                break;
            case 2:
                warningDialog.setUp("New password must be alphanumeric");
                break;
            case 234:
                warningDialog.setUp("Old password and New password cannot be same");
                break;
        }
    }

    private boolean validateLength(String newPassword) {
        // An empty value shows code 23 rather than 22. For example, "abc" (length 3) shows 22 and
        // "abcdef" (length 6) passes.
        if (newPassword.length() == 0) {
            showError(23);
            return false;
        } else if (newPassword.length() < 6) {
            showError(22);
            return false;
        }

        return true;
    }

    private boolean validateNoWhitespace(String newPassword) {
        InputValidator inputValidator = new InputValidator();
        // Whether a character counts as whitespace is decided by InputValidator.hasWhiteSpace.
        if (inputValidator.hasWhiteSpace(newPassword)) {
            showError(21);
            return false;
        }
        return true;
    }

    private boolean validateNotEmpty(String oldPassword, String newPassword, String confirmPassword) {
        // Code 9 is shown only when all three are empty. For example, old "", new "x", confirm ""
        // gives code 7. An empty new or confirm value alone passes here and is caught by a later
        // check.
        if ((newPassword.length() == 0) && oldPassword.length() == 0 && confirmPassword.length() == 0) {
            showError(9);
            return false;
        } else if (oldPassword.length() == 0) {
            showError(7);
            return false;
        }
        return true;
    }

    private boolean validateConfirmation(String newPassword, String confirmPassword, String oldPassword) {
        // Checks run in order: empty confirm (3), then mismatch (231), then new equal to old
        // (234). For example, old, new and confirm all "secret1" gives 234. Both comparisons use
        // equals, so they are case-sensitive.
        if (confirmPassword.length() == 0) {
            showError(3);
            return false;
        } else if (!newPassword.equals(confirmPassword)) {
            showError(231);
            return false;
        } else if (newPassword.equals(oldPassword)) {
            showError(234);
            return false;

        }
        return true;
    }


}
