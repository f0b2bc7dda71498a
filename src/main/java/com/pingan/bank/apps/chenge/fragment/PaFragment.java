/*
 * Shows the web page named by the "url" argument in a WebView built in code, and makes Back step
 * through that page's history before the screen is closed.
 */
package com.pingan.bank.apps.chenge.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The partner's web page ("url"); Back goes back in the page's history before closing.
 */
public class PaFragment extends BaseFragment {
	private WebView webView;

	public static BaseFragment getInstance(Bundle extras) {
		PaFragment f = new PaFragment();
		// Extras go in as fragment arguments, which the system keeps when it recreates the
		// fragment.
		f.setArguments(extras);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(inflater.getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getArguments().getString("url"));
		return webView;
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack())
			webView.goBack();
		else
			super.onBackPressed();
	}
}
