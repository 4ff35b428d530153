/*
 * Builds a SpannableString from a format string resource and makes two ranges clickable. The first
 * runs from the first "Terms" through the last "Conditions", the second from the first "Global"
 * through the last "Statement". Each range opens a LicenseDialog loading its own page and is drawn
 * underlined in the given color resource.
 */
package com.zaldalor.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zaldalor.dialog.LicenseDialog;

public class TermsSpanBuilder {
    Context context;
    /**
     * text is a format string resource filled with programName and brandName, and color is a
     * color resource id rather than an ARGB value.
     */
    public SpannableString clickableSpannableText(Context context,int text,String programName,String brandName, int color){

        // The field is stored, but the spans capture the method parameter, not this field.
        this.context = context;
        String stringText = context.getResources().getString(text,programName,brandName);
        SpannableString spannableString = new SpannableString(stringText);

        final int colorRes = color;
        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // A new dialog is built on every tap, using the context passed to this call.
                LicenseDialog licenseDialog  = new LicenseDialog(context);
                String termsLink = "https://loyalty.example/Home/Terms?forApp=1";
                licenseDialog.load(termsLink);
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(true); // set to false to remove underline
                // The color resource is resolved again on each redraw, so a bad id fails at draw
                // time, not when the span is built.
                ds.setColor(context.getResources().getColor(colorRes));
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                LicenseDialog licenseDialog  = new LicenseDialog(context);
                String termsLink = "https://loyalty.example/Home/Privacy?forApp=1";
                licenseDialog.load(termsLink);
            }


            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(true); // set to false to remove underline
                ds.setColor(context.getResources().getColor(colorRes));
            }
        };

        // Adding 10, the length of "Conditions", puts the exclusive end just after that word. If
        // "Terms" is at 12 and "Conditions" at 22, the span covers 12 to 32. The text must contain
        // both words, or the -1 index makes setSpan throw.
        spannableString.setSpan(termsSpan, spannableString.toString().indexOf("Terms"), spannableString.toString().lastIndexOf("Conditions") + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Adding 9 is the length of "Statement", so the span ends right after it; "Global" and
        // "Statement" must also both appear in the text.
        spannableString.setSpan(privacySpan, spannableString.toString().indexOf("Global"), spannableString.toString().lastIndexOf("Statement") + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        return spannableString;
    }
}
