/*
 * Wraps a context to build a cancellable alert titled "Alert" and later show it with a message;
 * build must run first, since displayMessage uses the dialog it stores.
 */
package com.zaldalor.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AlertDialog;

public class AlertDialogHelper extends ContextWrapper{

    AlertDialog dialog;

    public AlertDialogHelper(Context base) {
        super(base);
    }

    public AlertDialog build(){
        dialog=new AlertDialog.Builder(this)
                .setTitle("Alert")
                .setCancelable(true)
                .create();
        return dialog;
    }

    public void displayMessage(String message){
         dialog.setMessage(message);
        dialog.show();
    }

}
