package ru.soldeza.browser;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.soldeza.browser.Example.*;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboWebSettings;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	static final String A = "http://a/", B = "http://b/", C = "http://c/";

	static void finished(BrowserActivity browser, String url) {
		shadowOf(view(browser)).getWebViewClient().onPageFinished(view(browser), url);
	}

	static Set<String> saved(BrowserActivity browser) {
		browser.onSaveInstanceState(new Bundle());
		return PreferenceManager.getDefaultSharedPreferences(browser).getStringSet("history", null);
	}

	@Test
	public void loadUrlOpensOneBrowserAtATime() {
		BrowserActivity first = open(A);
		assertEquals(A, first.getIntent().getStringExtra(Plugin.URL_KEY));
		assertFalse(first.isFinishing());
		open(B);
		assertTrue(first.isFinishing());
	}

	@Test
	public void browserOpensFullScreenWithItsSettings() {
		BrowserActivity browser = open(A);
		RoboWebSettings settings = (RoboWebSettings) view(browser).getSettings();
		assertNull(browser.getSupportActionBar());
		assertTrue((browser.getWindow().getAttributes().flags & FLAG_FULLSCREEN) != 0);
		assertTrue(CookieManager.getInstance().acceptCookie());
		assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled() && settings.getAppCacheEnabled());
		assertEquals(browser.getCacheDir().getAbsolutePath(), settings.getAppCachePath());
		assertEquals(A, loaded(browser));
	}

	@Test
	public void finishedPagesGoFirstOnceAndBackGoesThroughThem() {
		BrowserActivity browser = open(C);
		finished(browser, A);
		finished(browser, B);
		finished(browser, A);
		browser.onBackPressed();
		assertEquals(A, loaded(browser));
	}

	@Test
	public void backWithOnePageDoesNothing() {
		BrowserActivity browser = open(C);
		finished(browser, A);
		browser.onBackPressed();
		assertEquals(C, loaded(browser));
		assertFalse(browser.isFinishing());
	}

	@Test
	public void savedHistoryIsLoadedInsteadOfTheUrl() {
		BrowserActivity browser = open(C);
		finished(browser, A);
		assertEquals(Set.of(A), saved(browser));
		assertEquals(A, loaded(open(C)));
	}

	@Test
	public void savedEmptyHistoryLoadsNothing() {
		assertEquals(Set.of(), saved(open(C)));
		assertNull(loaded(open(A)));
	}

	@Test
	public void appDeclaresItsPermission() throws Exception {
		String name = com.eltelio.app.Manifest.permission.C2D_MESSAGE;
		assertEquals(Manifest.permission.C2D_MESSAGE, name);
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().getPermissionInfo(name, 0));
	}
}
