/*
 * Shows the page named by the url extra in a WebView with JavaScript on, and keeps the progress
 * bar up until a load finishes with no redirect pending. WebPageClient tracks load state with two
 * flags: URLs that arrive mid-load stay in the WebView, while links followed after a load finishes
 * go to an external ACTION_VIEW app.
 */
package com.zaldalor.punchorello.staging;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldalor.ntyclothingexchange.R;

public class WebPageActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);

        Toolbar toolbar = findViewById(R.id.activity_web_page_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        
        TextView titleText = toolbar.findViewById(R.id.common_toolbar_app_title);
        titleText.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.activity_web_page_webview);
        progressBar = (ProgressBar) findViewById(R.id.activity_web_page_progress_bar);
        webView.getSettings().getJavaScriptEnabled();
        webView.setWebViewClient(new WebPageClient());
        webView.getSettings().setLoadWithOverviewMode(true);
        // With the wide viewport off, pages are laid out at the WebView's own width.
        webView.getSettings().setUseWideViewPort(false);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * A title tap opens MainActivity on the profile tab, clearing activities above an existing
     * MainActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_toolbar_app_title:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("fragment", "profile");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    public class WebPageClient extends WebViewClient {

        /**
         * True when no load is in progress. onPageStarted sets it false, and onPageFinished sets
         * it back to true unless a redirect is pending.
         */
        boolean pageLoading = true;
        /**
         * Set when a URL arrives mid-load. It makes the next onPageFinished keep the progress bar
         * up and clear the flag.
         */
        boolean redirected = false;
        /**
         * While no load is running (pageLoading true), the URL is only sent to an ACTION_VIEW
         * activity. During a load it is marked as a redirect and the WebView loads it itself.
         * Either way it returns true.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            super.shouldOverrideUrlLoading(webView, url);
            if (!pageLoading) {
                redirected = true;
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // No app can open this link; leave the current page as it is.
                }
                return true;
            }
            pageLoading = false;

            // The URL is loaded in this WebView directly. Returning true stops the WebView's own
            // navigation, so the URL is not loaded twice.
            WebPageActivity.this.webView.loadUrl(url);
            return true;
        }

        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            pageLoading = false;
        }

        /**
         * Trace: a load starts (pageLoading false); a new URL arrives mid-load (redirected true,
         * loaded here); the first page finishes (pageLoading kept false, redirected cleared); the
         * second page finishes (pageLoading true). Only then does the bar hide and the WebView
         * show.
         */
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (!redirected) {
                pageLoading = true;
            }
            if (pageLoading && !redirected) {
                progressBar.setVisibility(View.GONE);
                WebPageActivity.this.webView.setVisibility(View.VISIBLE);
            } else {
                redirected = false;
            }
        }
    }
}
