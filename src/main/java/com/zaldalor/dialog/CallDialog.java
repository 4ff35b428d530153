/*
 * Asks the user to confirm dialing a phone number and, on "Dial", starts an ACTION_CALL intent if
 * CALL_PHONE is granted, otherwise requests that permission. confirmCallDialog builds, shows and
 * returns the dialog in one call. The permission check and request go through the activity field,
 * which only the two-argument constructor sets, so the dial path needs that constructor.
 */
package com.zaldalor.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zaldalor.ntyclothingexchange.R;

public class CallDialog extends ContextWrapper{

    Activity activity;

    public CallDialog(Context base) {
        super(base);
    }

    public CallDialog(Context base, Activity activity){
        super(base);
        this.activity=activity;
    }

    public AlertDialog confirmCallDialog(final String phoneNumber){
        final AlertDialog dialog= new AlertDialog.Builder(this)
                .setCancelable(true)
                .create();
        View dialogView=View.inflate(this,R.layout.dialog_call,null);
        TextView infoText=(TextView)dialogView.findViewById(R.id.dialog_call_text);
        infoText.setText("Dial "+phoneNumber+" ?");
        dialog.setView(dialogView);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Dial", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dialog closes before the permission check. When the permission is missing,
                // the request goes to the activity with request code 5 and no call starts, so the
                // user must reopen the dialog to dial after granting it.
                dialog.dismiss();
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
                if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{android.Manifest.permission.CALL_PHONE},
                            5);
                    return;
                }else{
                    // Runs through this wrapper's context, which must be able to start an
                    // activity.
                    startActivity(callIntent);
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
