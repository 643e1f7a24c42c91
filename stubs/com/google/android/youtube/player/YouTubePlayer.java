// Stand-in for the YouTube Android Player API's YouTubePlayer: the members VideoActivity uses.
package com.google.android.youtube.player;

public interface YouTubePlayer {

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	void setPlaybackEventListener(PlaybackEventListener listener);

	void setOnFullscreenListener(OnFullscreenListener listener);

	void cueVideo(String videoId);

	void loadVideo(String videoId);

	void play();

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
	}

	interface OnFullscreenListener {
		void onFullscreen(boolean fullscreen);
	}

	interface PlaybackEventListener {
		void onBuffering(boolean isBuffering);

		void onPaused();

		void onPlaying();

		void onSeekTo(int newPositionMillis);

		void onStopped();
	}

	interface PlayerStateChangeListener {
		void onAdStarted();

		void onError(ErrorReason reason);

		void onLoaded(String videoId);

		void onLoading();

		void onVideoEnded();

		void onVideoStarted();
	}

	enum ErrorReason {
		/**
		 * The real ErrorReason has many more values than these two.
		 */
		NETWORK_ERROR, UNKNOWN
	}
}
