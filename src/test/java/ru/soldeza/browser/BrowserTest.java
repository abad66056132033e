/*
 * Robolectric tests that drive BrowserActivity through the helpers in Example. Each test opens a
 * browser with open, feeds page-finished events with finished, rebuilds it with recreated, and
 * checks what loaded reports as the WebView's last load. The tests cover three things: only one
 * browser stays open, the window and WebView settings, and a history of finished pages that back
 * walks and that recreation keeps.
 */
package ru.soldeza.browser;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.soldeza.browser.Example.*;

import android.os.Bundle;
import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboWebSettings;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	/**
	 * The URLs are only distinct strings; nothing is fetched.
	 */
	static final String A = "http://a/", B = "http://b/", C = "http://c/";

	/**
	 * Calls the client the activity installed on its WebView, as though a page had finished
	 * loading.
	 */
	static void finished(BrowserActivity browser, String url) {
		shadowOf(view(browser)).getWebViewClient().onPageFinished(view(browser), url);
	}

	/**
	 * The bundle filled here is thrown away, and the new activity gets an empty one, which still
	 * counts as a recreation because it is not null.
	 */
	static BrowserActivity recreated(BrowserActivity browser) {
		browser.onSaveInstanceState(new Bundle());
		// Because of that, anything the rebuilt activity restores cannot come from the saved
		// bundle.
		return Robolectric.buildActivity(BrowserActivity.class, browser.getIntent()).setup(new Bundle()).get();
	}

	@Test
	public void loadUrlOpensOneBrowserAtATime() {
		BrowserActivity first = open(A);
		assertFalse(first.isFinishing());
		open(B);
		// Opening a second url must finish the browser already open.
		assertTrue(first.isFinishing());
	}

	@Test
	public void browserOpensFullScreenWithItsSettings() {
		BrowserActivity browser = open(A);
		RoboWebSettings settings = (RoboWebSettings) view(browser).getSettings();
		assertNull(browser.getSupportActionBar());
		// The window's flags are a bitmask, so the full-screen bit is tested by itself.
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
		// The test expects the repeated A to count once, so back afterwards lands on A rather than
		// B.
		finished(browser, A);
		browser.onBackPressed();
		assertEquals(A, loaded(browser));
	}

	@Test
	public void backWithOnePageDoesNothing() {
		BrowserActivity browser = open(C);
		finished(browser, A);
		// With a single finished page, back is expected to leave C loaded and keep the activity
		// open.
		browser.onBackPressed();
		assertEquals(C, loaded(browser));
		assertFalse(browser.isFinishing());
	}

	@Test
	public void savedHistoryKeepsItsOrderBehindTheNewUrl() {
		BrowserActivity browser = open(C);
		finished(browser, B);
		finished(browser, A);
		// B then A were finished, so the rebuilt activity shows A, the newest page.
		assertEquals(A, loaded(recreated(browser)));
		browser = open(C);
		assertEquals(C, loaded(browser));
		// C was never finished, so back skips it and goes past A to B, the entry behind A.
		browser.onBackPressed();
		assertEquals(B, loaded(browser));
	}

	@Test
	public void savedEmptyHistoryLoadsTheUrlButNothingOnRecreation() {
		BrowserActivity browser = open(C);
		// A null result means the recreated activity made no load at all.
		assertNull(loaded(recreated(browser)));
		assertEquals(A, loaded(open(A)));
	}

	@Test
	public void appDeclaresItsPermission() throws Exception {
		String name = com.eltelio.app.Manifest.permission.C2D_MESSAGE;
		assertEquals(Manifest.permission.C2D_MESSAGE, name);
		// getPermissionInfo throws when the name is not declared, which is why this test declares
		// Exception.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().getPermissionInfo(name, 0));
	}
}
