/*
 * Stand-in for the video player's availability check: the stand-in player is always there.
 */
package com.google.android.youtube.player;

import android.content.Context;

public class YouTubeApiServiceUtil {
	public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
		return YouTubeInitializationResult.SUCCESS;
	}
}
