package com.cyrenia.mad_stuff_with_rob;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import appserver.AppServer;

import java.io.File;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The host's part: the stub server on the sample catalogue, and Android's start of the app. */
class AppHost {

	static AppServer startServer() throws Exception {
		AppServer server = new AppServer(new File("stubs/sample"), 0);
		Constants.SERVER_URL = server.getUrl();
		// Robolectric's MediaPlayer plays nothing until told what a source holds.
		for (String song : new String[] { "song1.mp3", "song2.mp3" }) {
			for (String source : new String[] { server.getUrl() + "songs/" + song,
					Constants.ApplicationCachePath + "/songs/" + song + "c" }) {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(125000, 0));
			}
		}
		return server;
	}

	/** Runs the main looper until the condition holds. */
	static void waitFor(BooleanSupplier condition) {
		boolean done = false;
		for (int i = 0; i < 500 && !(done = condition.getAsBoolean()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			LockSupport.parkNanos(20000000);
		}
		assertTrue("timed out", done);
	}

	/** The activity that the app started last, waited for. */
	static Intent next() {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Opens the activity that the app started last, as Android would. */
	static ActivityController<? extends Activity> openNext() throws Exception {
		Intent intent = next();
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** Starts the app at its launcher and follows it to the home screen. */
	static ActivityController<? extends Activity> start() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		return openNext();
	}

	static void offline() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
	}
}
