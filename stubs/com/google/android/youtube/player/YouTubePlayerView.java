// Stand-in for the YouTube Android Player API's YouTubePlayerView. It plays nothing: its player
// keeps the cued or loaded video id and whether it plays.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

	public String videoId;
	public boolean playing;

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
		// Ignores the key, drops every listener and always succeeds, unlike the real view, which
		// can fail and reports player state and playback events.
		final YouTubePlayer player = new YouTubePlayer() {
			public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
			}

			public void setPlaybackEventListener(PlaybackEventListener listener) {
			}

			public void setOnFullscreenListener(OnFullscreenListener listener) {
			}

			public void cueVideo(String id) {
				videoId = id;
				playing = false;
			}

			public void loadVideo(String id) {
				videoId = id;
				playing = true;
			}

			public void play() {
				playing = videoId != null;
			}
		};
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
			}
		});
	}
}
