/*
 * Shows a confirm-before-redeeming alert and calls onPromotionRedeemed only when OK is pressed.
 * build stores the listener, then builds and shows the dialog. Each button has its own anonymous
 * listener, and both dismiss through the outer dialog field rather than the DialogInterface they
 * receive.
 */
package com.zaldalor.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class PromotionRedeemDialog extends ContextWrapper {

    public interface PromotionRedeemedListener {
        public void onPromotionRedeemed();
    }

    AlertDialog dialog;
    PromotionRedeemedListener listener;

    public PromotionRedeemDialog(Context base) {
        super(base);
    }

    public void build(final PromotionRedeemedListener listener) {
        this.listener = listener;
        dialog = new AlertDialog.Builder(this)
                .setTitle("Confirm Redeem")
                .setMessage("Please confirm with the Brand before proceeding with the redemption")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // PromotionRedeemDialog.this is needed because the parameter named dialog
                        // shadows the field; dismissal happens before the callback runs.
                        PromotionRedeemDialog.this.dialog.dismiss();
                        listener.onPromotionRedeemed();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel closes the dialog without notifying the caller.
                        PromotionRedeemDialog.this.dialog.dismiss();
                    }
                })
                .create();

        dialog.show();
    }

}
