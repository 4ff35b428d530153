/*
 * Checks the password of an EmailLoginRequest. When a check fails it shows an AlertDialogHelper
 * message for the reason and returns false. The rules run in order: empty, then length, then
 * whitespace.
 */
package com.zaldalor.punchorello.staging.Login.PhoneLogin.validation;

import android.content.Context;
import android.content.ContextWrapper;

import com.zaldalor.base.InputValidator;
import com.zaldalor.dialog.AlertDialogHelper;
import com.zaldalor.punchorello.staging.Login.EmailLogin.request.EmailLoginRequest;

public class PasswordValidator extends ContextWrapper {


    public PasswordValidator(Context base) {
        super(base);
    }

    public boolean requestValidation(EmailLoginRequest request) {
        return validatePassword(request.getPassword());
    }

    private boolean validatePassword(String password) {

        // Lengths 6 to 15 inclusive pass the length test. "abc" (3 characters) gives reason 22,
        // and so does a 16-character password. "abc def" (7 characters) reaches the whitespace
        // check and gives reason 21 if hasWhiteSpace reports the space.
        if (password.length() == 0) {
            showError(23);
            return false;
        } else if (password.length()<6 || password.length()>15) {
            showError(22);
            return false;
        } else {
            InputValidator inputValidator = new InputValidator();
            if(inputValidator.hasWhiteSpace(password))
            {
                showError(21);
                return false;
            }
            return true;
        }
    }

    private void showError(int reason) {
        AlertDialogHelper dialogHelper = new AlertDialogHelper(this);
        // build is called before any message is displayed.
        dialogHelper.build();

        switch (reason) {
            case 0:
                dialogHelper.displayMessage("Incomplete Form");
                break;
            case 2:
                dialogHelper.displayMessage("Password must be alphanumeric");
                break;

            case 21:
                dialogHelper.displayMessage("Password cannot have blank space");
                break;
            case 22:
                dialogHelper.displayMessage("Password must be at least 6 Characters");
                break;
            case 23:
                dialogHelper.displayMessage("Password is missing");
                break;
        }
    }
}
