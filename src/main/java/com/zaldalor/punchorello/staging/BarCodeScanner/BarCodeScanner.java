package com.zaldalor.punchorello.staging.BarCodeScanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

/**
 * Full-screen scanner that returns the first decoded barcode to the caller, then closes itself.
 */
public class BarCodeScanner extends AppCompatActivity implements ZBarScannerView.ResultHandler {

    private ZBarScannerView scanner;
    String resultTag = "BarCodeResult";


    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        scanner = new ZBarScannerView(this);    // Programmatically initialize the scanner view
        setContentView(scanner);                // Set the scanner view as the content view
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set again on every resume because the camera restarts here and is stopped
        // in onPause.
        scanner.setResultHandler(this); // Register ourselves as a handler for scan results.
        scanner.startCamera();          // Start camera on resume
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanner.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.v(resultTag, rawResult.getContents()); // Prints the scanned contents
        Log.v(resultTag, rawResult.getBarcodeFormat().getName()); // Prints Bar code format like QR_CODE
        // Hand the scanned card number back to the caller
        Intent returnIntent = new Intent();
        // The caller must check for result code 3, not RESULT_OK, and read the contents from
        // "rewardCardNo".
        returnIntent.putExtra("rewardCardNo", rawResult.getContents());
        setResult(3, returnIntent);

        finish();
    }
}
