/*
 * Opens the browser activity at a url from the current Unity activity, finishing any browser still
 * open first so only the newest remains.
 */
package ru.soldeza.browser;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class Plugin {

	public static String URL_KEY = "URL";

	public static void loadUrl(String url) {
		Activity context = UnityPlayer.currentActivity;
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra(URL_KEY, url);
		if (BrowserActivity.Instance != null) {
			BrowserActivity.Instance.finish();
		}
		context.startActivity(intent);
	}
}
