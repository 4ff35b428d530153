/*
 * Asks the user to confirm leaving the app, with a message chosen by the application id from
 * AppContextWrapper, and finishes the activity on Yes. setupDialog builds, shows and returns the
 * dialog. The constructor's context must be an Activity, because the Yes handler casts it to one.
 */
package com.zaldalor.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.zaldalor.util.AppContextWrapper;

public class ExitDialog extends ContextWrapper{

    Context context;
    private int applicationId;

    public ExitDialog(Context base) {
        super(base);
        this.context=base;
        // Read once at construction, so every dialog from this instance uses the same message.
        applicationId=new AppContextWrapper(context).getApplicationId();

    }

    public AlertDialog setupDialog(){
        AlertDialog dialog = null;
        // Ids 1, 2 and 3 each pick their own exit message under the shared title EXIT.
        switch(applicationId){
            case 1:
                dialog = new AlertDialog.Builder(context)
                        .setTitle("EXIT")
                        .setMessage("Exit Gadget Garage?")
                        .create();
                break;
            case 2:
                dialog = new AlertDialog.Builder(context)
                        .setTitle("EXIT")
                        .setMessage("Exit Little Sprouts?")
                        .create();
                break;
            case 3:
                dialog = new AlertDialog.Builder(context)
                        .setTitle("EXIT").setMessage("Exit Wardrobe Swap?").create();

                break;
        }
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();

            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                ((Activity)context).finish();
            }
        });
        // The divider lookup comes after show, when the dialog's window views are in place.
        dialog.show();
        // Hide the platform title divider when present
        int alertTitle = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View title = dialog.getWindow().getDecorView().findViewById(alertTitle);

        // The divider id may not exist on a given platform version, so the view can be absent and
        // is only hidden when found.
        if (title != null) {
            title.setVisibility(View.INVISIBLE);
        }

        return dialog;
    }


}
