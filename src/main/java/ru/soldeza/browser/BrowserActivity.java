/*
 * Shows a full-screen WebView, with JavaScript and storage on, at the url in the launching intent.
 * Finished page urls fill its own list, which the back key walks instead of the WebView history.
 * That list is saved as newline-joined text in default shared preferences and read back on
 * creation. A static field holds the live instance so other code can finish it.
 */
package ru.soldeza.browser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Arrays;

public class BrowserActivity extends AppCompatActivity {

	/**
	 * Set on creation and cleared on destroy only by that same instance, so it points at the
	 * newest live browser or is null.
	 */
	public static Activity Instance;
	private WebView browser;
	private String URLS_KEY = "urls";
	// Visited pages, most recent first
	private ArrayList<String> urls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_browser);
		String url = getIntent().getStringExtra(Plugin.URL_KEY);
		CookieManager cookie = CookieManager.getInstance();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.createInstance(this);
		}
		cookie.setAcceptCookie(true);
		browser = (WebView) findViewById(R.id.browser);
		browser.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// A page already listed keeps its place: with [b, a], finishing a again leaves the
				// list unchanged.
				if (!urls.contains(url)) {
					urls.add(0, url);
				}
				super.onPageFinished(view, url);
			}
		});
		browser.setWebChromeClient(new WebChromeClient());
		browser.getSettings().setJavaScriptEnabled(true);
		browser.getSettings().setDomStorageEnabled(true);
		browser.getSettings().setAppCacheEnabled(true);
		browser.getSettings().setAppCachePath(getCacheDir().getAbsolutePath());
		// A saved history is restored behind the requested url
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String saved = prefs.getString(URLS_KEY, null);
		if (saved != null) {
			// Drops the WebView's own history so only the restored list counts.
			browser.clearHistory();
			urls.clear();
			urls.addAll(Arrays.asList(TextUtils.split(saved, "\n")));
			// A recreated browser loads its first saved page, if any.
			if (savedInstanceState == null) {
				browser.loadUrl(url);
			} else if (urls.size() > 0) {
				browser.loadUrl(urls.get(0));
			}
		} else {
			browser.loadUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		// Plugin may already have started a newer instance, so the field is cleared only if it
		// still points here.
		if (Instance == this) {
			Instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Example: [c, b, a] becomes [b, a] and loads b; with one page or none the key does
		// nothing.
		if (urls.size() > 1) {
			urls.remove(0);
			browser.loadUrl(urls.get(0));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (browser != null) {
			saveBackForwardList();
		}
		super.onSaveInstanceState(outState);
	}

	public void saveBackForwardList() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		// One url a line: a set would lose the order.
		editor.putString(URLS_KEY, TextUtils.join("\n", urls));
		editor.apply();
	}
}
