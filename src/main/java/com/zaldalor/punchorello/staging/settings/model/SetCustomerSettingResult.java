package com.zaldalor.punchorello.staging.settings.model;

import com.zaldalor.model.ErrorInfo;

// Set Customer Setting APIs response classes
public class SetCustomerSettingResult extends ErrorInfo {

    /**
     * Protected no-argument constructor used for reflective creation; both ErrorInfo values start
     * as null.
     */
    protected SetCustomerSettingResult() {
        super(null, null);
    }

}
