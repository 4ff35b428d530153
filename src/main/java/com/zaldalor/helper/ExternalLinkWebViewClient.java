/*
 * Loads a start URL into a WebView and decides where each link goes. A tel: link opens a call
 * confirmation dialog. A link starting with the reward page prefix stays in the WebView. Any other
 * link is handed to another app as an ACTION_VIEW intent. Page start and finish callbacks update
 * the pageIdle and redirecting flags.
 */
package com.zaldalor.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldalor.dialog.CallDialog;

public class ExternalLinkWebViewClient extends WebViewClient {

	Context context;
	Activity activity;
	private WebView webView;
	private boolean pageIdle = true;
	private boolean redirecting = false;
	private String startUrl;

	/**
	 * The constructor starts loading startUrl itself but does not register this client on webView.
	 * The link routing below applies only once the caller passes this object to setWebViewClient.
	 */
	public ExternalLinkWebViewClient(Context context, WebView webView,
			String startUrl, Activity activity) {
		this.context = context;
		this.webView = webView;
		this.startUrl = startUrl;
		this.activity = activity;

		webView.loadUrl(startUrl);
		webView.setScrollbarFadingEnabled(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setDomStorageEnabled(true);
		

	}

	/**
	 * Returning true cancels the WebView's own navigation, while false lets it go ahead. The
	 * reward check is a case-sensitive prefix test, so any other scheme, host or path falls
	 * through to the external branch.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		super.shouldOverrideUrlLoading(view, url);
		if (url.startsWith("tel:")) {
			CallDialog confirmDialog = new CallDialog(context, activity);
			confirmDialog.confirmCallDialog(url);
			return true;
		}
		else if (url.startsWith("https://brand-portal.example/Brand/reward")) {
			// The reward page stays inside the WebView
			return false;
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No app can open this link; leave the current page as it is.
			}
			// True is returned even when no app handled the intent, so the WebView never opens an
			// external link itself.
			return true;
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		pageIdle = false;
	}

	/**
	 * pageIdle becomes true only when no redirect is flagged. A finish that arrives while
	 * redirecting is set instead clears the flag, so the next finish counts as idle.
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		if (!redirecting) {
			pageIdle = true;
		}

		if (pageIdle && !redirecting) {

		} else {
			redirecting = false;
		}

	}

}
