// Plain stand-in for the Unity engine, which is not to be had here: whoever plays the engine sets the game's activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

	public static Activity currentActivity;
}
