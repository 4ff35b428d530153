/*
 * Builds and shows at once a cancellable dialog titled Warning with the given message; nothing is
 * kept, so it cannot be dismissed through this class.
 */
package com.zaldalor.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AlertDialog;

public class WarningDialog extends ContextWrapper{

    public WarningDialog(Context base) {
        super(base);
    }

    public void setUp(String message){
        new AlertDialog.Builder(this)
                .setTitle("Warning")
                .setMessage(message)
                .setCancelable(true)
                .show();
    }
}
