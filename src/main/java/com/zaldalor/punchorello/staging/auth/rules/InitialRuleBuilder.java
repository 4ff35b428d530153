package com.zaldalor.punchorello.staging.auth.rules;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.util.AppContextWrapper;

/**
 * Sets up the pre-login form by application id: ids 1, 2 and 3 sign in by phone number, so the
 * entry field takes a phone number and sends with the keyboard's Send key. The context must be the
 * pre-login Activity after its setContentView; savedInstanceState may be null.
 */
public class InitialRuleBuilder {

    public void createInitialRule(Context context, Bundle savedInstanceState) {
        int applicationId = new AppContextWrapper(context).getApplicationId();
        switch (applicationId) {
            case 1:
            case 2:
            case 3:
                AutoCompleteTextView entryField = (AutoCompleteTextView) ((Activity) context).findViewById(R.id.activity_pre_login_email_edittext);
                entryField.setInputType(InputType.TYPE_CLASS_PHONE);
                entryField.setImeOptions(EditorInfo.IME_ACTION_SEND);
                break;
        }
    }
}
