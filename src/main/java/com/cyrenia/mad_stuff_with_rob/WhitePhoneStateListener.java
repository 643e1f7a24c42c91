/*
 * Pauses app audio when a call rings and presses play again after the call ends unless the saved
 * pause flag is set, skipping everything while the YouTube view is visible. Progress through a
 * call is kept in the static iCallStateRinging between callbacks.
 */
package com.cyrenia.mad_stuff_with_rob;

import android.app.Activity;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * iCallStateRinging: 0 means idle, 1 ringing while music played, 2 off-hook after 1 or while music
 * played, 3 the call ended after 1 or 2.
 */
public class WhitePhoneStateListener extends PhoneStateListener {

	public static int iCallStateRinging = 0;

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {

		// While the video view is visible every state change is ignored and iCallStateRinging
		// stays as it was.
		if(MainActivity.youTubeView != null)
		{
			if (MainActivity.youTubeView.getVisibility() == View.VISIBLE) 
			{
				return;
			}
		}	
		
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			
			Log.e("InAudio","InAudio call state ringing"+ iCallStateRinging);
			
			// The pause fires on every ring, whether or not music is playing.
			MainActivity.firePuaseButtonTouch();
			
			if (GenericOnTouchListner.mediaPlayer != null) {
				boolean bIsPlaying = GenericOnTouchListner.mediaPlayer.isPlaying();
				
				if (bIsPlaying) {
					
					iCallStateRinging = 1;
				}
			}
		}

		if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			
			Log.e("InAudio","InAudio call state offhook"+ iCallStateRinging);
			// Only a call that found music playing pauses it and plays it on afterwards.
			if (iCallStateRinging == 1 || (GenericOnTouchListner.mediaPlayer != null
					&& GenericOnTouchListner.mediaPlayer.isPlaying())) {
				iCallStateRinging = 2;
			}
		}

		if (state == TelephonyManager.CALL_STATE_IDLE) {

			Log.e("InAudio","InAudio call state idle"+ iCallStateRinging);
			
			if (iCallStateRinging == 3) {
				
				Log.e("InAudio","InAudio call state idle iCallStateRinging"+ iCallStateRinging);
				iCallStateRinging = 0;
			}

			// Trace: ring while playing sets 1, off-hook sets 2, idle turns 2 into 3, and the
			// block below resumes playback and resets to 0 within that same idle callback.
			if (iCallStateRinging == 2 || iCallStateRinging == 1) {
				
				Log.e("InAudio","InAudio call state idle iCallStateRinging"+ iCallStateRinging);
				
				iCallStateRinging = 3;
			} else {
				Log.e("InAudio","InAudio call state idle iCallStateRinging"+ iCallStateRinging);
				iCallStateRinging = 0;
			}
		}
		// super.onCallStateChanged is reached only when the counter is non-zero.
		if(iCallStateRinging == 0){
			Log.e("InAudio","InAudio call state idle iCallStateRinging"+ iCallStateRinging);
		}
		else{
			
			// States 1 and 2 fire the pause again, so a ring while playing fires it twice in one
			// callback.
			if (iCallStateRinging == 1 || iCallStateRinging == 2) 
			{
				
				Log.e("InAudio","InAudio call state idle iCallStateRinging"+ iCallStateRinging);
				MainActivity.firePuaseButtonTouch();
			}

			if (iCallStateRinging == 3) {
				
				Log.e("InAudio","InAudio call state idle iCallStateRinging"+ iCallStateRinging);

				Constants.sharedPreferences = MainActivity.cContext.getSharedPreferences(
						Constants.MyPREFERENCES, Activity.MODE_PRIVATE);
				// When the saved flag is true, playback is not resumed after the call.
				Constants.bpausebtnClicked = Constants.sharedPreferences.getBoolean(
						"bpausebtnClicked", false);

				if (!Constants.bpausebtnClicked) {
					// Sends only an ACTION_DOWN with event time 100 ms after its down time; no
					// ACTION_UP follows.
					MainActivity.playButton
					.dispatchTouchEvent(MotionEvent.obtain(SystemClock
							.uptimeMillis(),
							SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0.0f,
							0.0f, 0));
				}
				iCallStateRinging = 0;
			}
			
			super.onCallStateChanged(state, incomingNumber);
		}

	

	}
}
