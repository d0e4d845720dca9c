/*
 * Stand-in for the video player's view: it renders nothing, and shows as text what its player was
 * last asked to play.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {
	public YouTubePlayerView(Context context) {
		super(context);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		listener.onInitializationSuccess(this, new Player(), false);
	}

	private class Player implements YouTubePlayer {
		private OnFullscreenListener fullscreenListener;

		@Override
		public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
		}

		@Override
		public void setPlaybackEventListener(PlaybackEventListener listener) {
		}

		@Override
		public void setOnFullscreenListener(OnFullscreenListener listener) {
			fullscreenListener = listener;
		}

		@Override
		public void release() {
			setText("");
		}

		@Override
		public void loadPlaylist(String playlistId, int startIndex, int timeMillis) {
			setText("Playing playlist " + playlistId + ", video " + (startIndex + 1));
		}

		@Override
		public void setFullscreen(boolean fullscreen) {
			if (fullscreenListener != null)
				fullscreenListener.onFullscreen(fullscreen);
		}
	}
}
