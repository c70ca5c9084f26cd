/*
 * Shows a web page whose URL and title both come from the launch intent.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvivo.primarybaby.parents.R;

/**
 * 打开一个网页，如使用帮助
 */
public class WebViewActivity extends BaseActivity {

	public static void launch(Activity activity, String url, String title) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		WebView web = (WebView) findViewById(R.id.web);
		// JavaScript is enabled so that scripted pages work.
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this view instead of passing it to an
		// external browser.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		// A missing title extra gives a null title.
		aa.titleContentText = getIntent().getStringExtra("title");
	}
}
