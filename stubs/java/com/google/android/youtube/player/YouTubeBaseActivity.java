/*
 * Stand-in for the video player's base activity (the player is a renderer, not rebuilt here).
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
