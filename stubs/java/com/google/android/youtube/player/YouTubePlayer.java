/*
 * Stand-in for the video player's interface, under the names that the app calls.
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
		void onLoaded(String videoId);

		void a();

		void b();

		void c();

		void d();

		void onError(ErrorReason reason);
	}

	interface PlaybackEventListener {
		void onBuffering(boolean isBuffering);

		void a();

		void b();

		void c();

		void onSeekTo(int millis);
	}

	enum ErrorReason {
		UNKNOWN
	}

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	void setPlaybackEventListener(PlaybackEventListener listener);

	void setOnFullscreenListener(OnFullscreenListener listener);

	/** Releases the player. */
	void a();

	/** Plays the playlist from the video at index, starting at millis. */
	void a(String playlistId, int index, int millis);

	/** Sets fullscreen. */
	void a(boolean fullscreen);
}
