/*
 * Runs three checks in order on the trimmed number and stops at the first failure. Each failure
 * passes a reason code to showError, which maps it to one dialog message, and returns false, so
 * callers go on only when the result is true.
 */
package com.zaldalor.punchorello.staging.common.validator;

import android.content.Context;
import android.content.ContextWrapper;

import com.zaldalor.base.InputValidator;
import com.zaldalor.dialog.WarningDialog;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.response.PhoneLoginRequest;
import com.zaldalor.util.PhoneNumberFormatter;

/**
 * Checks the phone number of a request as typed and shows a WarningDialog for the first failed
 * check. Spaces, dashes, dots, brackets and a leading "+" are allowed as formatting; what is left
 * must be 7 to 15 digits.
 */
public class PhoneLoginValidator extends ContextWrapper {

    private static final int REASON_PHONE_MISSING = 1;
    private static final int REASON_PHONE_NOT_NUMERIC = 2;
    private static final int REASON_PHONE_LENGTH = 3;

    public PhoneLoginValidator(Context base) {
        super(base);
    }

    public boolean requestValidate(PhoneLoginRequest request) {
        // A null number is treated as empty and fails as missing.
        String phoneNo = request.getPhone_no() == null ? "" : request.getPhone_no().trim();
        if (phoneNo.length() == 0) {
            showError(REASON_PHONE_MISSING);
            return false;
        }
        // Removes one leading plus and every whitespace, bracket, dot and dash; "+1 (555)
        // 123-4567" becomes "15551234567".
        String withoutFormatting = phoneNo.replaceAll("^\\+|[\\s().-]", "");
        if (!new InputValidator().isPhoneNo(withoutFormatting)) {
            showError(REASON_PHONE_NOT_NUMERIC);
            return false;
        }
        // The length comes from PhoneNumberFormatter's result on the trimmed input; the bounds are
        // inclusive, so 7 and 15 pass while 6 and 16 fail.
        int digits = new PhoneNumberFormatter().formatToNumberOnly(phoneNo).length();
        if (digits < 7 || digits > 15) {
            showError(REASON_PHONE_LENGTH);
            return false;
        }
        return true;
    }

    private void showError(int reason) {
        // The wrapped context is this validator, built on the base passed to the constructor.
        WarningDialog dialog = new WarningDialog(this);
        switch (reason) {
            case REASON_PHONE_MISSING:
                dialog.setUp("Phone no is missing");
                break;
            case REASON_PHONE_NOT_NUMERIC:
                dialog.setUp("Phone no must be numbers only");
                break;
            case REASON_PHONE_LENGTH:
                dialog.setUp("Phone no must be 7 to 15 digits");
                break;
        }
    }
}
