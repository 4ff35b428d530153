/*
 * Checks a PhoneLoginRequest before it is sent. On the first rule that fails it shows a
 * WarningDialog2 with the matching message and returns false. The required-fields check runs
 * before the first name check, so at most one dialog appears per call.
 */
package com.zaldalor.punchorello.staging.Login.PhoneLogin.validation;

import android.content.Context;
import android.content.ContextWrapper;

import com.zaldalor.base.InputValidator;
import com.zaldalor.dialog.WarningDialog2;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.response.PhoneLoginRequest;

public class FirstNameValidator extends ContextWrapper {

    /**
     * Reason codes are keys into the switch in showError; the values only need to be distinct.
     */
    private static final int REASON_REQUIRED_FIELDS = 0;
    private static final int REASON_FIRST_NAME_SPECIAL_CHARACTER = 3;
    private static final int REASON_FIRST_NAME_WHITESPACE = 31;
    private static final int REASON_FIRST_NAME_MULTIPLE_SPACES = 32;
    private static final int REASON_FIRST_NAME_ABSENT = 33;

    private InputValidator validator;

    public FirstNameValidator(Context base) {
        super(base);
    }

    public boolean requestValidation(PhoneLoginRequest request) {
        validator = new InputValidator();


        if (!validateRequiredFields(request)) {
            return false;
        }
        if (!validateFirstName(request.getFirst_name())) {
            return false;
        }
        return true;
    }

    private boolean validateRequiredFields(PhoneLoginRequest request) {
        // This fails only when all three fields are empty at the same time. For example, an empty
        // phone number with a non-empty first name passes on to validateFirstName. getPhone_no and
        // getFirst_name must return non-null values here.
        if (request.getPhone_no().length() == 0 && request.getPhone_code() == null && request.getFirst_name().length() == 0) {
            showError(REASON_REQUIRED_FIELDS);
            return false;
        } else {
            return true;
        }
    }

    private boolean validateFirstName(String firstName) {
        // An empty name gives reason 33. Otherwise a name such as "Ann Lee" is rejected with
        // reason 31 when InputValidator.hasWhiteSpace reports the space.
        if (firstName.length() == 0) {
            showError(REASON_FIRST_NAME_ABSENT);
            return false;
        } else {
            InputValidator inputValidator = new InputValidator();
            if(inputValidator.hasWhiteSpace(firstName))
            {
                showError(REASON_FIRST_NAME_WHITESPACE);
                return false;
            }
            
        }
        return true;
    }

    private void showError(int reason) {
        WarningDialog2 dialog;
        dialog = new WarningDialog2(this);
        switch (reason) {
            case REASON_REQUIRED_FIELDS:
                dialog.setUp("Incomplete Form");
                break;

            case REASON_FIRST_NAME_ABSENT:
                dialog.setUp("First name is required");
                break;


            case REASON_FIRST_NAME_WHITESPACE:
                dialog.setUp("First Name cannot have blank space");
                break;

            case REASON_FIRST_NAME_MULTIPLE_SPACES:
                dialog.setUp("First name contains multiple blank spaces");
                break;


            case REASON_FIRST_NAME_SPECIAL_CHARACTER:
                dialog.setUp("First Name must be alphabets only");
                break;
        }
    }
}
