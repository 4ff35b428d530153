/*
 * Builds the agreement sentence on the password-setup screen. It fills one string resource with
 * the loyalty-program name and brand name chosen by application id. It then turns the terms and
 * privacy phrases into clickable, underlined, colored spans that open a LicenseDialog on a web
 * page. Last, it sets the promotion-email label from the merchant settings held in GlobalState. It
 * works through the Context it wraps, which must be the Activity that shows those views.
 */
package com.zaldalor.punchorello.staging.SetupPassword.agreement;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zaldalor.custom.GlobalState;
import com.zaldalor.dialog.LicenseDialog;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.util.AppContextWrapper;

public class AgreementTextApplier extends ContextWrapper{
    public AgreementTextApplier(Context base) {
        super(base);
    }


    public void applyInitialRule(Bundle savedInstanceState) {

        SpannableString termsPrivacy = null;
        // The base context must be an Activity whose current layout holds both agreement views;
        // otherwise the cast fails or the TextViews are null.
        Activity activity = (Activity) getBaseContext();
        TextView textAgreement = (TextView) activity.findViewById(R.id.activity_setup_password_agreement);
        TextView promoEmail = (TextView) activity.findViewById(R.id.activity_setup_password_agreement2);

        AppContextWrapper appContextWrapper = new AppContextWrapper(this);

        // Ids 1 to 3 each fill the same two placeholders, with a different program name and brand
        // name for each id.
        if (appContextWrapper.getApplicationId() == 1) {
            termsPrivacy = new SpannableString(getResources().getString(R.string.activity_register_user_agreement_text, "Gadget Garage Loyalty", "Gadget Garage"));
        } else if (appContextWrapper.getApplicationId() == 2) {
            termsPrivacy = new SpannableString(getResources().getString(R.string.activity_register_user_agreement_text, "Little Sprouts Loyalty", "Little Sprouts"));
        } else if (appContextWrapper.getApplicationId() == 3) {
            termsPrivacy = new SpannableString(getResources().getString(R.string.activity_register_user_agreement_text, "Style Swap Loyalty", "Style Swap"));

        }

        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                LicenseDialog licenseDialog = new LicenseDialog(AgreementTextApplier.this);
                licenseDialog.load("https://loyalty.example/Home/Terms?forApp=1");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link styling first, and the two setters then force the
                // underline and the green color over it.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.freshslice_green));
            }

        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                LicenseDialog licenseDialog = new LicenseDialog(AgreementTextApplier.this);
                licenseDialog.load("https://loyalty.example/Home/Privacy?forApp=1");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.freshslice_green));
            }

        };

        // Make the terms and privacy phrases inside the agreement text clickable
        termsPrivacy.setSpan(termsSpan, termsPrivacy.toString().indexOf("Terms"), termsPrivacy.toString().lastIndexOf("Conditions") + "Conditions".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each span runs from the first match of its opening word to the end of the last match of
        // its closing word. For example, if "Global" starts at 40 and the last "Statement" starts
        // at 55, the span covers 40 up to 64. The resource text must contain all four words.
        termsPrivacy.setSpan(privacySpan, termsPrivacy.toString().indexOf("Global"), termsPrivacy.toString().lastIndexOf("Statement") + "Statement".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textAgreement.setText(termsPrivacy);
        // Without LinkMovementMethod the TextView ignores taps on ClickableSpans.
        textAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        promoEmail.setText(GlobalState.instance.getMerchantSetting().getPromotion_email_label());

    }
}
