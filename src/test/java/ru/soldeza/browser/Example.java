/*
 * Provides the helpers BrowserTest shares. Its run test opens one browser for each comma-separated
 * url and prints what each one loaded and whether the one before it is finishing.
 */
package ru.soldeza.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start: the game's part for each url of -Durl= (comma separated)
@RunWith(RobolectricTestRunner.class)
public class Example {

	static BrowserActivity open(String url) {
		// Plugin.loadUrl starts its activity from Unity's current activity, so a plain activity is
		// put there first.
		UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
		Plugin.loadUrl(url);
		// The browser is built from the intent that loadUrl started.
		return Robolectric.buildActivity(BrowserActivity.class, shadowOf(UnityPlayer.currentActivity).getNextStartedActivity()).setup().get();
	}

	static WebView view(BrowserActivity browser) {
		return (WebView) browser.findViewById(R.id.browser);
	}

	static String loaded(BrowserActivity browser) {
		return shadowOf(view(browser)).getLastLoadedUrl();
	}

	@Test
	public void run() {
		BrowserActivity before = null;
		for (String url : System.getProperty("url").split(",")) {
			BrowserActivity browser = open(url);
			System.out.println("loaded " + loaded(browser) + ", one before finishing: " + (before == null ? "none" : before.isFinishing()));
			before = browser;
		}
	}
}
