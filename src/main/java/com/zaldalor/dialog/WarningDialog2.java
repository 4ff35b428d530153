/*
 * Shows a one-off cancelable warning alert with the given message; no reference is kept, so the
 * dialog cannot be dismissed from code later.
 */
package com.zaldalor.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AlertDialog;

public class WarningDialog2 extends ContextWrapper {

    public WarningDialog2(Context base) {
        super(base);
    }

    public void setUp(String message) {
        new AlertDialog.Builder(this)
                .setTitle("Warning")
                .setMessage(message)
                .setCancelable(true)
                .show();
    }
}
