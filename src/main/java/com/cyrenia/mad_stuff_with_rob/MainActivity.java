/*
 * Hosts the home screen and wires the player bar. It stores itself in cContext and hands the
 * duration text and seek bar to GenericOnTouchListner's static fields, which playback uses, so
 * onCreate must run before any song plays. A phone state listener is registered for call changes.
 * isViewOn and Constants.bAppPause follow whether the activity is in the foreground.
 */
package com.cyrenia.mad_stuff_with_rob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/** The home screen: HomeFragment in content_frame above the player bar. */
public class MainActivity extends Activity {

	public static Context cContext;
	public static boolean isViewOn = false;
	/** The home screen has no video view, so this stays unset. */
	public static View youTubeView;
	public static View playButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		cContext = this;

		playButton = findViewById(R.id.btn_play);
		// Play and pause get separate listener instances, but the player state they touch is
		// static and shared.
		playButton.setOnTouchListener(new GenericOnTouchListner());
		findViewById(R.id.btn_pause).setOnTouchListener(new GenericOnTouchListner());
		GenericOnTouchListner.duration = (TextView) findViewById(R.id.duration);
		GenericOnTouchListner.seekBar = (SeekBar) findViewById(R.id.seekBar);
		GenericOnTouchListner.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The seek bar counts seconds, as SeekBarHandler sets it.
				if (fromUser && GenericOnTouchListner.mediaPlayer != null) {
					// Progress is in seconds and seekTo takes milliseconds, so a drag to 60 seeks
					// to 60000.
					GenericOnTouchListner.mediaPlayer.seekTo(progress * 1000);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(new WhitePhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);

		getFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeFragment()).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isViewOn = true;
		Constants.bAppPause = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isViewOn = false;
		Constants.bAppPause = true;
	}

	/** Pauses a playing song as the pause button does, without saving "bpausebtnClicked". */
	public static void firePuaseButtonTouch() {
		// Posting to the main looper lets callers on other threads pause the player on the main
		// thread. The stored "bpausebtnClicked" stays as the user last set it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying()) {
					GenericOnTouchListner.mediaPlayer.pause();
				}
			}
		});
	}
}
