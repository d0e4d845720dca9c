/*
 * Stand-in for the video player's interface: the members that the app calls.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

	interface Provider {
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface OnFullscreenListener {
		void onFullscreen(boolean isFullscreen);
	}

	interface PlayerStateChangeListener {
		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason reason);
	}

	interface PlaybackEventListener {
		void onPlaying();

		void onPaused();

		void onStopped();

		void onBuffering(boolean isBuffering);

		void onSeekTo(int millis);
	}

	enum ErrorReason {
		UNKNOWN
	}

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	void setPlaybackEventListener(PlaybackEventListener listener);

	void setOnFullscreenListener(OnFullscreenListener listener);

	void release();

	/** Plays the playlist from the video at startIndex, starting at timeMillis. */
	void loadPlaylist(String playlistId, int startIndex, int timeMillis);

	void setFullscreen(boolean fullscreen);
}
