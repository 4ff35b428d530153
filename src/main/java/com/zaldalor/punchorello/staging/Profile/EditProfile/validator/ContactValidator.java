/*
 * Checks a user's phone and email before a contact edit, shows a warning dialog for the first
 * problem found and returns false. requestValidation runs the phone check and then the email
 * check, and it stops at the first failure, so each call shows at most one dialog. The class wraps
 * a Context so it can pass itself to WarningDialog.
 */
package com.zaldalor.punchorello.staging.Profile.EditProfile.validator;

import android.content.Context;
import android.content.ContextWrapper;

import com.zaldalor.base.InputValidator;
import com.zaldalor.dialog.WarningDialog;
import com.zaldalor.model.UserInfo;

public class ContactValidator extends ContextWrapper {
    public ContactValidator(Context base) {
        super(base);
    }

    /**
     * Returns true only when both checks pass; the email must not be null, because its length() is
     * read directly.
     */
    public boolean requestValidation(UserInfo userInfo) {
        if(!validatePhone(userInfo.getPhone())) {
            return false;
        }
        if(!validateEmail(userInfo.getEmail())) {
            return false;
        }
        return true;
    }

    /**
     * Maps a numeric key to a message and sets up a dialog with it; a key with no matching case
     * creates the dialog without calling setUp.
     */
    private void showError(int key) {
        WarningDialog warningDialog = new WarningDialog(ContactValidator.this);
        switch (key) {
            case 1:
                warningDialog.setUp("First Name must be alphabets only");
                break;

            case 2:
                warningDialog.setUp("Last Name must be alphabets only");
                break;

            case 3:
                warningDialog.setUp("Email address not valid.");
                break;

            case 4:
                warningDialog.setUp("Phone No is required");
                break;

            case 12:
                warningDialog.setUp("First name contains multiple blank spaces");
                break;

            case 13:
                warningDialog.setUp("First name is required");
                break;

            case 21:
                warningDialog.setUp("Last name contains blank space");
                break;

            case 22:
                warningDialog.setUp("Multiple blank spaces are not allowed in Last Name");
                break;

            case    23:
                warningDialog.setUp("Last name is required");
                break;

            case 31:
                warningDialog.setUp("Email contains blank space");
                break;

            case 32:
                warningDialog.setUp("Email id is missing");
                break;
            case 341:
                warningDialog.setUp("Either Phone or Email is required");
                break;

        }
    }

    private boolean validateEmail(String email) {
       if(email.length()==0){
           showError(32);
           return false;
       }

        else if (new InputValidator().hasWhiteSpace(email)) {
            showError(31);
            return false;
        }
        else if (email.length()>0 && !new InputValidator().hasEmail(email)) {
            showError(3);
            return false;
        }

        return true;
    }
    // The phone number is currently accepted as it is
    private boolean validatePhone(String phone) {
        return true;
    }
}
