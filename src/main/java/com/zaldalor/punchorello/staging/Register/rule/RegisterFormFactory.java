/*
 * Picks the register form setup for the running app by its application id: id 1 uses the
 * single-brand form, ids 2 and 3 use the multi-brand form, and any other id sets up nothing.
 */
package com.zaldalor.punchorello.staging.Register.rule;

import android.content.Context;
import android.os.Bundle;

import com.zaldalor.util.AppContextWrapper;

public class RegisterFormFactory {
    public void createInitialRule(Context context, Bundle savedInstanceState) {
        int applicationId = new AppContextWrapper(context).getApplicationId();
        switch (applicationId) {
            case 1:
                // The form object is not kept; its effect lies in the views of the activity it
                // configured.
                SingleBrandRegisterForm singleBrandRegisterForm = new SingleBrandRegisterForm(context);
                singleBrandRegisterForm.applyInitialRule(savedInstanceState);
                break;
            case 2:
                MultiBrandRegisterForm multiBrandRegisterForm = new MultiBrandRegisterForm(context);
                multiBrandRegisterForm.applyInitialRule(savedInstanceState);
                break;
            case 3:
                MultiBrandRegisterForm registerForm = new MultiBrandRegisterForm(context);
                registerForm.applyInitialRule(savedInstanceState);
                break;
        }
    }
}
