/*
 * Shows the help screen: the activity_help layout's WebView loads help.html, which is packaged in
 * the app's assets, so no network is needed.
 */
package com.sysavik.koudaiyaoguaiqiheimeiying;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Help screen: shows the bundled help page in a WebView.
 */
public class HelpActivity extends Activity {

	private static final String HELP_URL = "file:///android_asset/help.html";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before findViewById, which returns null until a content view is set.
		setContentView(R.layout.activity_help);

		WebView mWebView = findViewById(R.id.webview);
		mWebView.loadUrl(HELP_URL);
	}
}
