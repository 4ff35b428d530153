/*
 * Shows a web page in a dialog with a progress bar and a Done button. load builds and shows a new
 * dialog on each call and keeps it in the field so the Done handler can dismiss it.
 */
package com.zaldalor.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zaldalor.helper.LoadingWebViewClient;
import com.zaldalor.ntyclothingexchange.R;

public class LicenseDialog extends ContextWrapper {

    private AlertDialog dialog;

    public LicenseDialog(Context base) {
        super(base);
    }

    public void load(String url){
        dialog= new AlertDialog.Builder(this)
                .setCancelable(true)
                .create();
        View dialogView=View.inflate(this,R.layout.dialog_license,null);
        WebView webView=(WebView)dialogView.findViewById(R.id.dialog_license_webview);
        ProgressBar progress=(ProgressBar)dialogView.findViewById(R.id.dialog_license_progress);
        webView.loadUrl(url);
        // LoadingWebViewClient gets the WebView and progress bar, so loading feedback is handled
        // there rather than in this class.
        webView.setWebViewClient(new LoadingWebViewClient(this,webView,progress));
        dialog.setView(dialogView);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
