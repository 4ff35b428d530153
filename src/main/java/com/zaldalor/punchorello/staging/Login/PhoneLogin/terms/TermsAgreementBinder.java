/*
 * Sets up the phone login screen of the Activity it wraps. It chooses which name and password
 * fields are visible from the Ticket stored under "ticket" in the given Bundle, and fills the
 * agreement text with names chosen by the configured application id. Two parts of that text become
 * tappable links that open a LicenseDialog. The promotion email label comes from the merchant
 * settings held in GlobalState.
 */
package com.zaldalor.punchorello.staging.Login.PhoneLogin.terms;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldalor.config.AppConfig;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.dialog.LicenseDialog;
import com.zaldalor.model.Ticket;
import com.zaldalor.ntyclothingexchange.R;

public class TermsAgreementBinder extends ContextWrapper {

    /**
     * The context passed in must be an Activity, because applyInitialRule casts the base context
     * to one to look up views.
     */
    public TermsAgreementBinder(Context base) {
        super(base);
    }

    /**
     * Views are looked up by id, so this must run after the Activity's content view holding these
     * ids has been set.
     */
    public void applyInitialRule(Bundle savedInstanceState) {

        Activity activity = (Activity) getBaseContext();
        EditText firstNameEdittext = (EditText) activity.findViewById(R.id.activity_phone_login_first_name_edittext);
        EditText passwordEdittext = (EditText) activity.findViewById(R.id.activity_phone_login_password_edittext);
        TextView forgotPasswordText = (TextView) activity.findViewById(R.id.activity_phone_login_forgot_password_text);
        EditText reTypePasswordEdittext = (EditText) activity.findViewById(R.id.activity_phone_login_retype_password_edittext);
        TextView registerUserAgreement = (TextView) activity.findViewById(R.id.activity_setup_password_agreement);
        TextView promotionEmailAgreement = (TextView) activity.findViewById(R.id.activity_setup_password_agreement2);

        // the application id selects the brand named in the agreement text
        AppConfig prefs = new AppConfig(this);
        int applicationId = prefs.getApplicationId();
        SpannableString spannableString = null;
        // Ids 1, 2 and 3 each supply two format arguments to the same string resource.
        // TermsRuleCreator calls this only for those ids.
        switch (applicationId) {
            case 1:
                spannableString = new SpannableString(getResources().getString(R.string.activity_register_user_agreement_text, "Gadget Harbor Loyalty", "Gadget Harbor"));
                break;
            case 2:
                spannableString = new SpannableString(getResources().getString(R.string.activity_register_user_agreement_text, "Little Sprouts Loyalty", "Little Sprouts"));
                break;
            case 3:
                spannableString = new SpannableString(getResources().getString(R.string.activity_register_user_agreement_text, "Threadswap Loyalty", "Threadswap"));
                break;
        }

        Log.e("errorfirstName", "error");
        Bundle bundle = savedInstanceState;
        Ticket ticket = (Ticket) bundle.getSerializable("ticket");
        // A ticket with multiple matches shows only the first name field. Otherwise the password
        // field and forgot-password link are shown. The retype field stays hidden in both cases.
        if (ticket.isHasMultiple()) {

            firstNameEdittext.setVisibility(View.VISIBLE);
            forgotPasswordText.setVisibility(View.GONE);
            passwordEdittext.setVisibility(View.GONE);
            reTypePasswordEdittext.setVisibility(View.GONE);
        } else {

            firstNameEdittext.setVisibility(View.GONE);
            passwordEdittext.setVisibility(View.VISIBLE);
            forgotPasswordText.setVisibility(View.VISIBLE);
            reTypePasswordEdittext.setVisibility(View.GONE);
        }


        // Both spans underline their text and colour it with the same green resource. A tap opens
        // the terms page, or for the second span the privacy page, in a LicenseDialog.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                new LicenseDialog(TermsAgreementBinder.this).load("https://rewards.example/Home/Terms?forApp=1");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.freshslice_green));
            }
        };

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                new LicenseDialog(TermsAgreementBinder.this).load("https://rewards.example/Home/Privacy?forApp=1");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.freshslice_green));
            }
        };


        // Each end index adds the length of the last word so the span covers that word fully.
        // "Conditions" has 10 characters, so if "Terms" starts at 20 and the last "Conditions" at
        // 35, the link spans 20 to 45. The privacy span likewise runs from the first "Global"
        // through the last "Statement", which has 9 characters.
        spannableString.setSpan(clickableSpan, spannableString.toString().indexOf("Terms"), spannableString.toString().lastIndexOf("Conditions") + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan1, spannableString.toString().indexOf("Global"), spannableString.toString().lastIndexOf("Statement") + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerUserAgreement.setText(spannableString);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the text
        // is styled but does nothing.
        registerUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());


        promotionEmailAgreement.setText(GlobalState.instance.getMerchantSetting().getPromotion_email_label());


    }


}
