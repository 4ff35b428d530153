/*
 * Sets up the register screen's form fields for the multi-brand apps. The constructor treats its
 * context as the Activity, looks up the input views and reads the application id once.
 * applyInitialRule then sets the terms text by brand, the promotion label from global merchant
 * settings, the phone number from the launching intent and the field hints.
 */
package com.zaldalor.punchorello.staging.Register.rule;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.CompanyData;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.TermsSpanBuilder;

class MultiBrandRegisterForm extends ContextWrapper {
    private Activity activity;
    private EditText emailEditText;
    private EditText mobileEditText;
    private EditText firstNameEditText;
    private EditText lastNameEditText;
    private int applicationId;

    MultiBrandRegisterForm(Context base) {
        super(base);
        // The context passed in must be an Activity, or this cast throws.
        this.activity = (Activity) getBaseContext();
        this.emailEditText = (EditText) activity.findViewById(R.id.activity_register_user_email_edittext);
        this.mobileEditText = (EditText) activity.findViewById(R.id.activity_register_user_mobile_no);

        Intent intent = activity.getIntent();
        String phoneNo = intent.getStringExtra("phone no");
        // Pre-fills the mobile field from the intent; applyInitialRule later overwrites it with
        // the ticket's phone number.
        mobileEditText.setText(phoneNo);

        this.firstNameEditText = (EditText) activity.findViewById(R.id.activity_register_user_first_name);
        this.lastNameEditText = (EditText) activity.findViewById(R.id.activity_register_user_last_name);

        this.applicationId = new AppContextWrapper(base).getApplicationId();
    }

    public void applyInitialRule(Bundle savedInstanceState) {
        String promoText = GlobalState.instance.getMerchantSetting().getPromotion_email_label();

        TextView termsTV = (TextView) activity.findViewById(R.id.activity_register_user_agreement);

        // Ids 2 and 3 pick the brand names and colour for the clickable terms text; any other id
        // leaves the terms view's text as it is.
        switch (applicationId) {
            case 2:
                termsTV.setText(new TermsSpanBuilder().clickableSpannableText(activity, R.string.activity_register_user_agreement_text, "Little Meadow Rewards", "Little Meadow", R.color.freshslice_green));
                break;
            case 3:
                termsTV.setText(new TermsSpanBuilder().clickableSpannableText(activity, R.string.activity_register_user_agreement_text, "Apparel Swap Rewards", "Apparel Swap", R.color.nty_clothing_blue));
                break;
        }

        // Needed so the clickable spans in the terms text respond to taps.
        termsTV.setMovementMethod(LinkMovementMethod.getInstance());
        TextView termsTV2 = (TextView) activity.findViewById(R.id.activity_register_user_agreement2);
        termsTV2.setText(promoText);

        // Expects the launching intent to carry a CompanyData under the key ticket.
        CompanyData ticket = (CompanyData) activity.getIntent().getSerializableExtra("ticket");

        this.mobileEditText.setText(ticket.getPhone_no());
        // Limits what the user can type into the mobile field to 10 characters.
        mobileEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        this.emailEditText.setFocusableInTouchMode(true);
        this.emailEditText.setHint(R.string.activity_register_user_email_address_hint_text);
        this.firstNameEditText.setHint(R.string.activity_register_user_first_name_optional_hint_text);
        this.lastNameEditText.setHint(R.string.activity_register_user_last_name_optional_hint_text);
    }
}
