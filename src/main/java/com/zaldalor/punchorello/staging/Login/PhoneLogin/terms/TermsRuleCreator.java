/*
 * Reads the application id from AppConfig. Only for ids 1, 2 and 3 does it have a
 * TermsAgreementBinder set up the login screen from the saved Bundle; any other id leaves the
 * screen unchanged.
 */
package com.zaldalor.punchorello.staging.Login.PhoneLogin.terms;

import android.content.Context;
import android.os.Bundle;

import com.zaldalor.config.AppConfig;

public class TermsRuleCreator {


    public void createInitialRule(Context context, Bundle savedInstanceState) {
        AppConfig prefs = new AppConfig(context);
        int applicationId = prefs.getApplicationId();

        switch (applicationId) {
            case 1:
            case 2:
            case 3:
                TermsAgreementBinder termsAgreementBinder = new TermsAgreementBinder(context);
                termsAgreementBinder.applyInitialRule(savedInstanceState);
                break;


        }
    }


}
