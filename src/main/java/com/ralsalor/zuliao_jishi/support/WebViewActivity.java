/*
 * Shows a web page whose address and title arrive as the intent extras "url" and "title". onCreate
 * sets the layout and title, then configures the WebView and loads the address, and the nested
 * client keeps followed links inside the same view.
 */
package com.ralsalor.zuliao_jishi.support;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsalor.zuliao_jishi.R;

@SuppressLint("NewApi")
public class WebViewActivity extends BaseActivity {
	private String m_url;
	private String m_title;
	private WebView webview = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titleandwebview);
		
		Intent intent = getIntent();
		m_url = intent.getStringExtra("url");
		m_title = intent.getStringExtra("title");
		
		setTitleInfo(m_title);
		webview = (WebView) findViewById(R.id.webshow);
		setWebStyle(m_url);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebStyle(String url) {
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);

		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.requestFocus();
		webview.loadUrl(url);

		webview.setWebViewClient(new MyWebViewClient());
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	class MyWebViewClient extends WebViewClient {

		/**
		 * Reloads every requested link in this same WebView and returns true, so the navigation is
		 * handled here instead of by another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url_) {
			view.loadUrl(url_);
			return true;
		}
	}
}
