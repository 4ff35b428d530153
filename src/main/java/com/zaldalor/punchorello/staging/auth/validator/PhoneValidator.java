package com.zaldalor.punchorello.staging.auth.validator;

import android.content.Context;

import com.zaldalor.punchorello.staging.common.validator.PhoneLoginValidator;

/**
 * The phone check as the pre-login screen names it; PhoneLoginValidator does the work.
 */
public class PhoneValidator extends PhoneLoginValidator {

    public PhoneValidator(Context base) {
        super(base);
    }
}
