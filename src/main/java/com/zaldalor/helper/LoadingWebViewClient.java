/*
 * Shows a progress bar over a WebView until a page finishes loading without a pending redirect.
 * While a page is still loading, any navigation request is loaded into the same WebView and
 * flagged in urlOverridden. The flag makes the next onPageFinished keep the bar visible and clear
 * the flag, rather than hide the bar. Once the page is idle, tel: links open a call dialog and
 * http or https links open in another app.
 */
package com.zaldalor.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zaldalor.dialog.CallDialog;

public class LoadingWebViewClient extends WebViewClient {

	Context context;
	private WebView webView;
	private boolean pageIdle = true;
	private boolean urlOverridden = false;
	private ProgressBar progressBar;

	/**
	 * No URL is loaded here, and this client is not attached to webView. The caller does both. The
	 * progress bar becomes visible at once and stays until a finish arrives with no override
	 * pending.
	 */
	public LoadingWebViewClient(Context context, WebView webView,
			ProgressBar progressBar) {
		this.context = context;
		this.webView = webView;

		webView.setScrollbarFadingEnabled(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDisplayZoomControls(false);
		this.progressBar = progressBar;
		this.progressBar.setVisibility(View.VISIBLE);
		webView.setVisibility(View.VISIBLE);
	}

	/**
	 * The busy branch runs before the tel: check, so a tel: link followed during loading is
	 * reloaded into the WebView too. The http prefix also matches https. Any other scheme returns
	 * false and loads in place.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		super.shouldOverrideUrlLoading(view, url);

		if (pageIdle != true) {
			urlOverridden = true;
			pageIdle = false;
			webView.loadUrl(url);
			return true;
		} else {
			if (url.startsWith("tel:")) {
				CallDialog confirmDialog = new CallDialog(context);
				confirmDialog.confirmCallDialog(url);
				return true;
			}

			if (url != null && url.startsWith("http")) {
				view.getContext().startActivity(
						new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			} else {
				return false;
			}

		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		pageIdle = false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		// Example: page A is loading and redirects to B, which sets urlOverridden. When A
		// finishes, pageIdle stays false, the bar stays visible and the flag is cleared. When B
		// then finishes, pageIdle becomes true and the bar is hidden.
		if (urlOverridden == false) {
			pageIdle = true;
		}

		if (pageIdle == true && urlOverridden == false) {
			progressBar.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		} else {
			urlOverridden = false;
		}

	}

}
