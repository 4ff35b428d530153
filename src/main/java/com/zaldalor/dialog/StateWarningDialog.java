package com.zaldalor.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AlertDialog;

/**
 * Tells the user to pick a state before a city.
 */
public class StateWarningDialog extends ContextWrapper {

    public StateWarningDialog(Context base) {
        super(base);
    }

    /**
     * Returns the dialog unshown; the caller shows it.
     */
    public AlertDialog createWarning() {
        return new AlertDialog.Builder(this)
                .setTitle("Warning")
                .setMessage("Please select a state/province first.")
                .setPositiveButton("OK", null)
                .create();
    }
}
