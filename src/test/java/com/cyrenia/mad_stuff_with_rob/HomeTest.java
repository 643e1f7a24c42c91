/*
 * Exercises the app end to end under Robolectric against the stub server on the sample catalogue.
 * It covers splash loading and caching, song playback with seeking, pausing and calls, a server
 * error on a song, and the wallpaper grid. AppHost drives the main looper, so asynchronous work is
 * awaited with waitFor rather than assumed done. The app keeps its state in static fields, so each
 * test must leave them reset.
 */
package com.cyrenia.mad_stuff_with_rob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import appserver.AppServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	AppServer server;
	File cache;

	@Before
	public void setUp() throws Exception {
		// Starting the server also points Constants.SERVER_URL at it, so the app's catalogue and
		// downloads go to the stub.
		server = AppHost.startServer();
		cache = new File(Constants.ApplicationCachePath);
	}

	@After
	public void tearDown() {
		// Releasing the player and clearing the chosen song keeps static state from leaking into
		// the next test.
		GenericOnTouchListner.chooseSong(null);
		server.stop();
	}

	static byte[] read(String path) throws Exception {
		return Files.readAllBytes(new File(path).toPath());
	}

	static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Idling the main looper runs whatever the touch posted before the test checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void splashStoresCatalogueAndOpensHome() throws Exception {
		Activity home = AppHost.start().get();
		assertTrue(home instanceof MainActivity);
		SharedPreferences prefs = home.getSharedPreferences("MY_SHARED_PREF", 0);
		// Checks each preference key that loadCatalogue writes: the menu under SERVERURL and a
		// playlist under its title.
		assertEquals("Privacy Policy", new JSONArray(prefs.getString("SERVERURL", null)).getJSONObject(0).getString("title"));
		assertEquals("vid00003", new JSONObject(prefs.getString("Street Magic", null)).getJSONArray("video")
				.getJSONObject(0).getString("youtube"));
		assertEquals("Street Magic", Constants.astrListTitle[1][Constants.LIST_TITLE]);
		assertEquals("Crazy Tune", Constants.SongData[1][Constants.SONG_TITILE]);
		assertEquals("http://host/w/2.jpg", Constants.WallpaperData[1][Constants.WALL_IMAGEURI2]);

		// Wallpapers are cached last, so once 2.jpg exists the thumbnail downloads are over.
		AppHost.waitFor(() -> new File(cache, "wallpaper/2.jpg").exists());
		assertArrayEquals(read("stubs/sample/thumbs/s1.jpg"), read(cache + "/albumThumbnails/s1.jpg"));
		assertArrayEquals(read("stubs/sample/thumbs/v3.jpg"), read(cache + "/albumThumbnails/v3.jpg"));
		// The sample catalogue yields five thumbnails and two wallpapers, with no temp files left
		// behind.
		assertEquals(5, new File(cache, "albumThumbnails").list().length);
		assertEquals(2, new File(cache, "wallpaper").list().length);
	}

	@Test
	public void splashShowsAlertAndStaysWhenServerDownOrOffline() throws Exception {
		// First the server is down while the network is up, so the alert comes from the background
		// thread and must be awaited. Then the device goes offline, and onCreate shows the alert
		// at once.
		server.stop();
		Robolectric.buildActivity(SplashActivity.class).setup();
		AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The reset means the second check can only see the dialog from the offline run.
		ShadowAlertDialog.reset();
		AppHost.offline();
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Taps a song of the home screen and waits until it plays. */
	static MainActivity play(ActivityController<? extends Activity> controller, int position) {
		MainActivity home = (MainActivity) controller.get();
		shadowOf((ListView) home.findViewById(R.id.homeList)).performItemClick(position);
		// mediaPlayer exists as soon as the click returns, since the fake play touch builds it
		// synchronously; it plays only after preparing completes.
		AppHost.waitFor(() -> GenericOnTouchListner.mediaPlayer.isPlaying());
		return home;
	}

	@Test
	public void tappedSongPlaysCachesSeeksAndPauses() throws Exception {
		ActivityController<? extends Activity> controller = AppHost.start();
		MainActivity home = play(controller, 0);
		View row = ((ListView) home.findViewById(R.id.homeList)).getChildAt(0);
		assertEquals(home.getColor(R.color.light_yellow),
				((ColorDrawable) row.findViewById(R.id.mainLayout).getBackground()).getColor());
		// The stub reports 125000 ms for each song, so 125 seconds show as 2:05.
		assertEquals("2:05", ((TextView) home.findViewById(R.id.duration)).getText().toString());
		NotificationManager notifications = home.getSystemService(NotificationManager.class);
		assertEquals("Mad Song", shadowOf(notifications).getNotification(100000021).extras.getString("android.title"));
		AppHost.waitFor(() -> new File(cache, "songs/song1.mp3c").exists());
		assertArrayEquals(read("stubs/sample/songs/song1.mp3"), read(cache + "/songs/song1.mp3c"));
		// Playing the same row again is expected to use the cached .mp3c copy instead of the
		// server URL.
		play(controller, 0);
		assertEquals(DataSource.toDataSource(cache + "/songs/song1.mp3c"),
				shadowOf(GenericOnTouchListner.mediaPlayer).getDataSource());

		SeekBar seekBar = (SeekBar) home.findViewById(R.id.seekBar);
		// Ten seconds of looper time let the seek bar advance; its max of 125 matches the song's
		// length in seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		AppHost.waitFor(() -> seekBar.getProgress() >= 10);
		assertEquals(125, seekBar.getMax());
		// A user move to 60 must seek to 60000 ms.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 60, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(60000, GenericOnTouchListner.mediaPlayer.getCurrentPosition());

		touch(home.findViewById(R.id.btn_pause));
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());
		assertTrue(home.getSharedPreferences(Constants.MyPREFERENCES, 0).getBoolean("bpausebtnClicked", false));
		// Destroying the activity is expected to remove the player notification.
		controller.pause().stop().destroy();
		assertNull(shadowOf(notifications).getNotification(100000021));
	}

	@Test
	public void songTheServerLacksShowsErrorAndLeavesNoTempFile() throws Exception {
		MainActivity home = (MainActivity) AppHost.start().get();
		// Pointing the row at a file the server lacks forces a failed download.
		Constants.SongData[1][Constants.SONG_URI] = "http://host/songs/missing.mp3";
		shadowOf((ListView) home.findViewById(R.id.homeList)).performItemClick(1);
		AppHost.waitFor(() -> "Song playing failed due to server error. Please try again"
				.equals(ShadowToast.getTextOfLatestToast()));
		// The failed download must leave the songs folder empty, with no temp file.
		assertEquals(0, new File(cache, "songs").list().length);
	}

	@Test
	public void callPausesSongAndPlaysOnUnlessUserPaused() throws Exception {
		MainActivity home = play(AppHost.start(), 1);
		TelephonyManager telephony = home.getSystemService(TelephonyManager.class);
		// A ringing call pauses the song, and the idle state resumes it.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "555");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());

		// After the user's own pause, a call must not restart the song.
		touch(home.findViewById(R.id.btn_pause));
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "555");
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());

		touch(home.findViewById(R.id.btn_play));
		// 130 seconds outlast the 125-second song, so it has ended, and a later call must not
		// start it again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "555");
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());
	}

	@Test
	public void wallpaperGridSkipsDownloadsAndSetsTouchedOne() throws Exception {
		MainActivity home = (MainActivity) AppHost.start().get();
		AppHost.waitFor(() -> new File(cache, "wallpaper/2.jpg").exists());
		// Three wallpapers give two grid rows, each with two slots.
		Constants.WallpaperData = new String[][] { { "http://host/w/1.jpg" }, { "http://host/w/2.jpg" },
				{ "http://host/w/3.jpg" } };
		home.findViewById(R.id.btn_wallpapers).performClick();
		ListView list = (ListView) home.findViewById(R.id.homeList);
		assertTrue(Constants.bWallpaper);
		assertEquals(2, list.getAdapter().getCount());
		View lastRow = list.getAdapter().getView(1, null, list);
		// 3.jpg was never downloaded, so its slot has no image and the row's second slot is
		// hidden.
		assertNull(((ImageView) lastRow.findViewById(R.id.item_thunbnail1)).getDrawable());
		assertEquals(View.VISIBLE, ((View) lastRow.findViewById(R.id.item_thunbnail1).getParent()).getVisibility());
		assertEquals(View.GONE, ((View) lastRow.findViewById(R.id.item_thunbnail2).getParent()).getVisibility());

		// Passing lastRow as the recycled view checks that reuse shows the second slot again.
		View row = list.getAdapter().getView(0, lastRow, list);
		ImageView second = (ImageView) row.findViewById(R.id.item_thunbnail2);
		assertEquals(View.VISIBLE, ((View) second.getParent()).getVisibility());
		assertNotNull(second.getDrawable());
		// Touching the second slot is expected to set that wallpaper as the system wallpaper.
		touch(second);
		WallpaperManager wallpapers = WallpaperManager.getInstance(home);
		assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));

		// Going back to songs resets the flags and puts SongData back in the list.
		home.findViewById(R.id.btn_songs).performClick();
		assertTrue(Constants.bSongButton);
		assertEquals("Crazy Tune", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.txtPrimary_SongTitle)).getText().toString());
	}
}
