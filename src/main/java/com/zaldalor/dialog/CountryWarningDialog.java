package com.zaldalor.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AlertDialog;

/**
 * Tells the user to pick a country before a state.
 */
public class CountryWarningDialog extends ContextWrapper {

    public CountryWarningDialog(Context base) {
        super(base);
    }

    /**
     * Returns the dialog unshown; the caller shows it.
     */
    public AlertDialog setupWarning() {
        return new AlertDialog.Builder(this)
                .setTitle("Warning")
                .setMessage("Please select a country first.")
                .setPositiveButton("OK", null)
                .create();
    }
}
