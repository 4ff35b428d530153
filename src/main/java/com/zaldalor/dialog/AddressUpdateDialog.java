/*
 * Shows a two-button alert asking the user to update their address and, on OK, hands control to
 * the caller through ProfileUpdateListener. generateDialog stores the listener, then builds and
 * shows the dialog, and this same object receives both button clicks in onClick.
 */
package com.zaldalor.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class AddressUpdateDialog extends ContextWrapper implements DialogInterface.OnClickListener {

    public interface ProfileUpdateListener {
        public void updateProfile();
    }

    AlertDialog dialog;
    ProfileUpdateListener listener;

    public AddressUpdateDialog(Context base) {
        super(base);
    }

    /**
     * Must run before any click arrives, since onClick reads the listener and dialog fields set
     * here.
     */
    public void generateDialog(ProfileUpdateListener listener) {
        this.listener = listener;
        dialog = new AlertDialog.Builder(this)
                .setTitle("Alert")
                .setMessage("Please update your address information to redeem Hallmark Gifts")
                .create();
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", this);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", this);

        dialog.show();

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                this.dialog.dismiss();
                break;
            // The dialog is dismissed before the listener runs; Cancel only dismisses and gives
            // the caller no callback.
            case DialogInterface.BUTTON_POSITIVE:
                this.dialog.dismiss();
                listener.updateProfile();
                break;

        }
    }
}
