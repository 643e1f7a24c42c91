/*
 * Drives song playback for the player bar. The play and pause buttons share static player state,
 * so every listener instance sees the same player, chosen row and views. HomeFragment picks a row
 * with chooseSong and then fakes a play-button touch; onTouch resumes an existing player, or
 * builds one for the chosen row when there is none. MainActivity.onCreate must set the duration
 * text and seek bar before a song is prepared.
 */
package com.cyrenia.mad_stuff_with_rob;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/** The player bar's play and pause buttons, acting on touch down. */
public class GenericOnTouchListner implements View.OnTouchListener {

	public static WhiteMediaPlayer mediaPlayer;
	public static TextView duration;
	public static SeekBar seekBar;
	/** The row of Constants.SongData chosen last. */
	public static String[] strChosenSong;

	/** Makes a row the chosen song; the next play starts it. */
	public static void chooseSong(String[] song) {
		// Releasing the player here means the next play touch finds none and builds a new one for
		// the new row, instead of resuming the old song.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		strChosenSong = song;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only touch down acts. Returning true for the other actions still consumes the gesture,
		// so no click follows.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return true;
		}
		boolean bPause = v.getId() == R.id.btn_pause;
		MainActivity.cContext.getSharedPreferences(Constants.MyPREFERENCES, Activity.MODE_PRIVATE).edit()
				.putBoolean("bpausebtnClicked", bPause).commit();
		if (bPause) {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		} else if (mediaPlayer != null) {
			mediaPlayer.start();
			new SeekBarHandler().execute();
		} else if (strChosenSong != null) {
			play(strChosenSong);
		}
		return true;
	}

	private static void play(final String[] song) {
		mediaPlayer = new WhiteMediaPlayer();
		mediaPlayer.setDataSource(song[Constants.SONG_URI]);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				// Duration is in milliseconds: 125000 gives 125 seconds, shown as 2:05.
				int iSeconds = mp.getDuration() / 1000;
				duration.setText(iSeconds / 60 + ":" + String.format("%02d", iSeconds % 60));
				new SeekBarHandler().execute();

				NotificationManager notificationManager = (NotificationManager) MainActivity.cContext
						.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.createNotificationChannel(new NotificationChannel("player",
						Constants.appName, NotificationManager.IMPORTANCE_LOW));
				notificationManager.notify(100000021, new Notification.Builder(MainActivity.cContext, "player")
						.setSmallIcon(android.R.drawable.ic_media_play).setContentTitle(song[Constants.SONG_TITILE])
						.setContentText(Constants.appName).build());
			}
		});
		try {
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
