/*
 * Builds the sign-out confirmation dialog. The constructor reads the application id once, and
 * setupDialog uses it to pick the app name for the message, wires the two buttons and returns the
 * dialog without showing it, so the caller shows it. The Yes path runs in a fixed order: it resets
 * GlobalState, broadcasts to the screens still open, starts the pre-login screen in a cleared
 * task, and finally finishes the host.
 */
package com.zaldalor.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.zaldalor.custom.GlobalState;
import com.zaldalor.punchorello.staging.PreLoginActivity;
import com.zaldalor.util.AppContextWrapper;

/**
 * Asks before signing the member out. "Yes" forgets the stored member, tells the open screens
 * (broadcast "PreLoginActivity") to close, and opens the pre-login screen in a new task. The base
 * context must be an Activity.
 */
public class LogoutDialog extends ContextWrapper {

    /**
     * The context is kept because both button listeners use it. It is cast to Activity only when
     * Yes is tapped, so a base that is not an Activity fails with ClassCastException at that
     * moment, not at construction.
     */
    Context context;
    /**
     * Read once in the constructor; setupDialog uses this snapshot, so a later change is not seen
     * by a dialog built from this object.
     */
    private int applicationId;

    public LogoutDialog(Context base) {
        super(base);
        this.context = base;
        applicationId = new AppContextWrapper(context).getApplicationId();
    }

    public AlertDialog setupDialog() {
        String appName;
        // Ids 1 and 2 each map to their own name; every other value, including 0, falls to the
        // default name.
        switch (applicationId) {
            case 1:
                appName = "Gadget Garage";
                break;
            case 2:
                appName = "Little Sprouts";
                break;
            default:
                appName = "Wardrobe Swap";
                break;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("LOG OUT")
                .setMessage("Log out of " + appName + "?")
                .create();
        // No only dismisses the dialog; nothing stored changes.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                GlobalState globalState = GlobalState.instance;
                // Both the account login and the Facebook login flags are reset before the
                // broadcast goes out and before any new screen is started.
                globalState.setValidUserInfo("", 0);
                globalState.setValidFacebookLogin(false, 0);
                context.sendBroadcast(new Intent("PreLoginActivity"));
                Intent intent = new Intent(context, PreLoginActivity.class);
                // NEW_TASK together with CLEAR_TASK makes the pre-login screen the root of a fresh
                // task and drops the old back stack, so Back cannot return to a signed-in screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The host is finished only after the new screen is started.
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
        return dialog;
    }
}
