/*
 * Validates the names, email and phone of a user before a profile edit, shows a warning dialog for
 * the first failing check and returns false. requestValidation checks the last name, then the
 * first name, then that email and phone are not both empty, and finally the email format when an
 * email is present. Each step ends the chain when it fails. The class wraps a Context so it can
 * hand itself to WarningDialog.
 */
package com.zaldalor.punchorello.staging.Profile.EditProfile.validator;

import android.content.Context;
import android.content.ContextWrapper;

import com.zaldalor.base.InputValidator;
import com.zaldalor.dialog.WarningDialog;
import com.zaldalor.model.UserInfo;

public class EditProfileValidator extends ContextWrapper {
    public EditProfileValidator(Context base) {
        super(base);
    }

    public boolean requestValidation(UserInfo userInfo) {
        if (!validateLastName(userInfo.getLast_name())) {
            return false;
        }
        if (!validateFirstName(userInfo.getFirst_name())) {
            return false;
        }
        if(!validateContact(userInfo.getEmail(), userInfo.getPhone())) {
            return false;
        }
        // An empty email passes here when a phone was given, because validateContact already
        // rejected the case where both are empty; with valid names, email "" and phone "555"
        // returns true.
        if (userInfo.getEmail().length()>0 && !validateEmail(userInfo.getEmail())) {
            return false;
        }
        return true;
    }

    private void showError(int key) {
        WarningDialog warningDialog = new WarningDialog(EditProfileValidator.this);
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
            case 11:
                warningDialog.setUp("First Name cannot have blank space");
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

    /**
     * The parameter named email holds the first name here; an empty value gives key 13 and any
     * whitespace gives key 11.
     */
    private boolean validateFirstName(String email) {
        if(email.length()==0){
            showError(13);
            return false;
        }
        else if (new InputValidator().hasWhiteSpace(email)) {
            showError(11);
            return false;
        }
        return true;
    }

    private boolean validateLastName(String email) {
        // Fails only when both InputValidator checks report whitespace; the parameter named email
        // holds the last name.
        if (new InputValidator().hasWhiteSpace(email) && new InputValidator().hasMultipleWhiteSpace(email)) {
            showError(22);
            return false;
        }
        return true;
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
        else if (!new InputValidator().hasEmail(email)) {
            showError(3);
            return false;
        }
        return true;
    }
    /**
     * Fails only when both strings are empty; neither may be null, because length() is read on
     * each.
     */
    private boolean validateContact(String email, String phone) {
        if ( email.length()==0&& phone.length()==0) {
            showError(341);
            return false;
        }
        return true;
    }
}
