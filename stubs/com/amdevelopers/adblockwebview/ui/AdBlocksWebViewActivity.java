// Stand-in for the ad-blocking web view library, which no registry here serves: a small working
// web view activity that shows a page and answers requests to listed ad hosts with nothing.
package com.amdevelopers.adblockwebview.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdBlocksWebViewActivity extends AppCompatActivity {

	private static final String EXTRA_URL = "url";
	private static final String EXTRA_COLOR = "color";
	private static final Set<String> AD_HOSTS = new HashSet<String>();

	/** Readies the hosts whose requests the web view refuses. */
	public static void init(Context context) {
		if (AD_HOSTS.isEmpty()) {
			AD_HOSTS.addAll(Arrays.asList("doubleclick.net", "googlesyndication.com",
					"googleadservices.com", "adservice.google.com", "admob.com", "adnxs.com",
					"advertising.com", "taboola.com", "outbrain.com", "criteo.com"));
		}
	}

	public static void startWebView(Context context, String url, int color) {
		Intent intent = new Intent(context, AdBlocksWebViewActivity.class)
				.putExtra(EXTRA_URL, url)
				.putExtra(EXTRA_COLOR, color);
		context.startActivity(intent);
	}

	/** True for a listed host and for any host under one, such as ad.doubleclick.net. */
	static boolean isAdHost(String host) {
		for (String adHost : AD_HOSTS) {
			if (host != null && (host.equals(adHost) || host.endsWith("." + adHost))) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra(EXTRA_URL);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getIntent().getIntExtra(EXTRA_COLOR, 0)));
		setTitle(url);

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					WebResourceRequest request) {
				if (isAdHost(request.getUrl().getHost())) {
					return new WebResourceResponse("text/plain", "UTF-8",
							new ByteArrayInputStream(new byte[0]));
				}
				return null;
			}
		});
		setContentView(webView);
		webView.loadUrl(url);
	}
}
