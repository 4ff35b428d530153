/*
 * Sets up the register screen's form fields for the single-brand app with a fixed brand name and
 * colour. The constructor treats its context as the Activity and looks up the input views.
 * applyInitialRule then fills in the clickable terms text, the promotion label from global
 * merchant settings, the phone number from the launching intent's ticket and the field hints.
 */
package com.zaldalor.punchorello.staging.Register.rule;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.CompanyData;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.util.TermsSpanBuilder;

public class SingleBrandRegisterForm extends ContextWrapper {
    private Activity activity;
    private EditText emailEditText;
    private EditText mobileEditText;
    private EditText firstNameEditText;
    private EditText lastNameEditText;

    SingleBrandRegisterForm(Context base) {
        super(base);
        // The context passed in must be an Activity, or this cast throws.
        this.activity = (Activity) getBaseContext();
        this.emailEditText = (EditText) activity.findViewById(R.id.activity_register_user_email_edittext);
        this.mobileEditText = (EditText) activity.findViewById(R.id.activity_register_user_mobile_no);

        Intent intent = activity.getIntent();
        String phoneNo = intent.getStringExtra("phone no");
        // Later replaced in applyInitialRule by the ticket's phone number.
        mobileEditText.setText(phoneNo);

        this.firstNameEditText = (EditText) activity.findViewById(R.id.activity_register_user_first_name);
        this.lastNameEditText = (EditText) activity.findViewById(R.id.activity_register_user_last_name);
    }

    public void applyInitialRule(Bundle savedInstanceState) {
        String promoText = GlobalState.instance.getMerchantSetting().getPromotion_email_label();
        SpannableString termsAndCondition = new TermsSpanBuilder().clickableSpannableText(activity, R.string.activity_register_user_agreement_text, "Gadget Harbor Rewards", "Gadget Harbor", R.color.device_pitstop_green);
        TextView termsTV = (TextView) activity.findViewById(R.id.activity_register_user_agreement);
        termsTV.setText(termsAndCondition);
        // Without a link movement method the clickable spans in the terms text would not react to
        // taps.
        termsTV.setMovementMethod(LinkMovementMethod.getInstance());
        TextView termsTV2 = (TextView) activity.findViewById(R.id.activity_register_user_agreement2);
        termsTV2.setText(promoText);

        // Expects a CompanyData extra under the key ticket in the launching intent.
        CompanyData ticket = (CompanyData) activity.getIntent().getSerializableExtra("ticket");

        this.mobileEditText.setText(ticket.getPhone_no());
        mobileEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        // Lets the email field take focus when touched; the first and last name fields get hints
        // marked optional.
        this.emailEditText.setFocusableInTouchMode(true);
        this.emailEditText.setHint(R.string.activity_register_user_email_address_hint_text);
        this.firstNameEditText.setHint(R.string.activity_register_user_first_name_optional_hint_text);
        this.lastNameEditText.setHint(R.string.activity_register_user_last_name_optional_hint_text);
    }
}
