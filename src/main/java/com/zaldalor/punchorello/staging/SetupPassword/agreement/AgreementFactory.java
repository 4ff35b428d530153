/*
 * Reads the application id from the context and, for ids 1, 2 and 3, has AgreementTextApplier fill
 * in the agreement text on the context's screen. Any other id leaves the screen unchanged.
 */
package com.zaldalor.punchorello.staging.SetupPassword.agreement;

import android.content.Context;
import android.os.Bundle;

import com.zaldalor.util.AppContextWrapper;

public class AgreementFactory {
    public void createInitialRule(Context mContext, Bundle savedInstanceState) {
        AppContextWrapper applicationId = new AppContextWrapper(mContext);
        AgreementTextApplier agreementText = new AgreementTextApplier(mContext);
        // The applier reads the id again to pick the app's names, so these branches only decide
        // which ids go ahead.
        if (applicationId.getApplicationId() == 1) {
            agreementText.applyInitialRule(savedInstanceState);
        } else if (applicationId.getApplicationId() == 2) {
            agreementText.applyInitialRule(savedInstanceState);
        } else if (applicationId.getApplicationId() == 3) {
            agreementText.applyInitialRule(savedInstanceState);
        }
    }
}
