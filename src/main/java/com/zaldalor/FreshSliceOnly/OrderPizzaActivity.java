package com.zaldalor.FreshSliceOnly;

import android.os.Bundle;

import com.zaldalor.punchorello.staging.WebPageActivity;

/**
 * Shows a store's web page (the "OpenStore" extra) for a store without a reward program.
 * WebPageActivity does the showing; it reads the address from the "url" extra.
 */
public class OrderPizzaActivity extends WebPageActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", getIntent().getStringExtra("OpenStore"));
        super.onCreate(savedInstanceState);
    }
}
