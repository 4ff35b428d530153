/*
 * Shows a non-cancelable confirm dialog with caller-supplied text and reports the choice through
 * ConfirmListener: isSelected for Ok, isCanceled for Cancel. This object is the click listener for
 * both buttons, so build must run first to set alertDialog and listener.
 */
package com.zaldalor.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class RedeemConfirmDialog2 extends ContextWrapper implements DialogInterface.OnClickListener {

    public interface ConfirmListener {
        public void isSelected();
        public void isCanceled();
    }

    AlertDialog alertDialog;
    ConfirmListener listener;

    public RedeemConfirmDialog2(Context base) {
        super(base);
    }

    /**
     * setCancelable(false) blocks back-press and outside-touch dismissal, so the user leaves
     * through a button, and each button leads to one of the two callbacks.
     */
    public void build(String message, ConfirmListener listener) {
        this.listener = listener;
        alertDialog = new AlertDialog.Builder(this)
                .setTitle("Confirm Redeem")
                .setMessage(message)
                .setPositiveButton("Ok", this)
                .setNegativeButton("Cancel", this)
                .setCancelable(false)
                .create();

        alertDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // A button other than these two falls through with no callback.
            case DialogInterface.BUTTON_POSITIVE:
                alertDialog.dismiss();
                listener.isSelected();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                alertDialog.dismiss();
                listener.isCanceled();
                break;
        }
    }
}
