/*
 * Robolectric tests that walk the app from its home screen to the playlists screen
 * (PreHomeActivity) and the video screen (VideoActivity), online and offline. Each test starts the
 * stub AppServer and the home activity through AppHost. Clicks then start activities whose intents
 * are read with AppHost.next or opened with AppHost.openNext. Results are read from several
 * places: the stub YouTubePlayerView's videoId and playing fields, the server's stream counts,
 * FlurryAgent's recorded events and Robolectric's shadows.
 */
package com.cyrenia.mad_stuff_with_rob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import appserver.AppServer;

import com.flurry.android.FlurryAgent;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	AppServer server;
	Activity home;

	@Before
	public void setUp() throws Exception {
		server = AppHost.startServer();
		home = AppHost.start().get();
	}

	@After
	public void tearDown() {
		// The app installs a default handler that reopens the splash screen, as crashReopensSplash
		// shows; clearing it keeps it from catching exceptions in later tests.
		Thread.setDefaultUncaughtExceptionHandler(null);
		server.stop();
	}

	static void assertOpened(Class<?> activity) {
		assertEquals(activity.getName(), AppHost.next().getComponent().getClassName());
	}

	PreHomeActivity openPlaylists() throws Exception {
		home.findViewById(R.id.btn_videos).performClick();
		return (PreHomeActivity) AppHost.openNext().get();
	}

	/** Opens the first playlist and waits until its player is ready. */
	VideoActivity openVideos() throws Exception {
		((ListView) openPlaylists().findViewById(R.id.setVideoPlayList)).getChildAt(0)
				.findViewById(R.id.VideoName).performClick();
		VideoActivity videos = (VideoActivity) AppHost.openNext().get();
		// The stub player view posts its initialization to the main looper, so the first video is
		// cued only later; waitFor polls until videoId is set.
		AppHost.waitFor(() -> player(videos).videoId != null);
		return videos;
	}

	static YouTubePlayerView player(Activity videos) {
		return (YouTubePlayerView) videos.findViewById(R.id.youtube_view);
	}

	/**
	 * Reads a row's background colour; 0 is fully transparent, which the tests take as not
	 * highlighted. The cast fails if the background is not a plain ColorDrawable.
	 */
	static int background(ListView list, int row) {
		return ((ColorDrawable) list.getChildAt(row).findViewById(R.id.mainLayout).getBackground()).getColor();
	}

	@Test
	public void playlistsShowTitleAdAndOpenVideosOrSplash() throws Exception {
		PreHomeActivity playlists = openPlaylists();
		assertEquals("Mad Stuff With Rob", ((TextView) playlists.findViewById(R.id.title)).getText().toString());
		assertEquals("Ad", ((TextView) playlists.findViewById(R.id.album_details_adView)).getText().toString());
		assertEquals(View.VISIBLE, playlists.findViewById(R.id.ll_ad).getVisibility());
		ListView list = (ListView) playlists.findViewById(R.id.setVideoPlayList);
		// Two playlists are listed; clicking the name in row 1 starts VideoActivity with that
		// playlist's title in the TITLE extra.
		assertEquals(2, list.getAdapter().getCount());
		list.getChildAt(1).findViewById(R.id.VideoName).performClick();
		Intent videos = AppHost.next();
		assertEquals(VideoActivity.class.getName(), videos.getComponent().getClassName());
		assertEquals("Street Magic", videos.getStringExtra("TITLE"));

		playlists.findViewById(R.id.homeicon).performClick();
		assertOpened(SplashActivity.class);
		// The back key, like the home icon, opens the splash screen; other keys such as volume up
		// are left unhandled, so onKeyDown returns false.
		playlists.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertOpened(SplashActivity.class);
		assertFalse(playlists.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void playlistsOfflineHaveNoAd() throws Exception {
		AppHost.offline();
		PreHomeActivity playlists = openPlaylists();
		assertEquals(View.GONE, playlists.findViewById(R.id.album_details_adView).getVisibility());
		assertEquals(View.GONE, playlists.findViewById(R.id.ll_ad).getVisibility());
	}

	@Test
	public void tappedVideoPlaysHighlightsItsRowAndIsReported() throws Exception {
		VideoActivity videos = openVideos();
		// The first video is only cued, so the stub reports it as not playing until a row is
		// tapped.
		assertEquals("vid00001", player(videos).videoId);
		assertFalse(player(videos).playing);
		ListView list = (ListView) videos.findViewById(R.id.videoList);
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		// Each tap reports a stream to the server asynchronously; waiting until row 0's count is 1
		// keeps its report apart from row 1's.
		AppHost.waitFor(() -> server.streams("Fake Lottery") == 1);
		shadowOf(list).performItemClick(1);
		assertEquals("vid00002", player(videos).videoId);
		assertTrue(player(videos).playing);
		// Only the tapped row is highlighted: row 0 has no colour (0) and row 1 gets light_yellow.
		assertEquals(0, background(list, 0));
		assertEquals(videos.getColor(R.color.light_yellow), background(list, 1));
		AppHost.waitFor(() -> server.streams("Talking Bin") == 1);
		// The stub FlurryAgent stores the event id, a space and the parameter map's toString.
		assertTrue(FlurryAgent.events.contains("Video song streaming {video=Talking Bin}"));
	}

	@Test
	public void tappedVideoOfflineAlertsAndNeitherPlaysNorReports() throws Exception {
		VideoActivity videos = openVideos();
		// Going offline after the player is ready makes the tap itself refused: an alert shows,
		// the first video stays cued and nothing is reported.
		AppHost.offline();
		shadowOf((ListView) videos.findViewById(R.id.videoList)).performItemClick(1);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("vid00001", player(videos).videoId);
		assertFalse(player(videos).playing);
		assertEquals(0, server.streams("Talking Bin"));
	}

	@Test
	public void backOpensPlaylistsExceptInLandscape() throws Exception {
		VideoActivity videos = openVideos();
		// The test passes each new configuration to onConfigurationChanged itself; back then
		// starts nothing in landscape and opens the playlists in portrait.
		RuntimeEnvironment.setQualifiers("+land");
		videos.onConfigurationChanged(videos.getResources().getConfiguration());
		videos.onBackPressed();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		RuntimeEnvironment.setQualifiers("+port");
		videos.onConfigurationChanged(videos.getResources().getConfiguration());
		videos.onBackPressed();
		assertOpened(PreHomeActivity.class);
	}

	/** Picks an entry of the options menu, of which the titles must be the given ones. */
	static void pick(int item, String... titles) {
		// customOptionImage is a static field of VideoActivity, so this clicks the options image
		// of whichever VideoActivity set it last.
		VideoActivity.customOptionImage.performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		Menu menu = popup.getMenu();
		assertEquals(titles.length, menu.size());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], menu.getItem(i).getTitle().toString());
		}
		// The shadow's listener is called directly with the chosen item, as a tap on that popup
		// entry would.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(item));
	}

	@Test
	public void menuOpensWebPagesOnlyOnline() throws Exception {
		openVideos();
		// Entry 1 (Website) opens OpenWebView on about.html. Entry 0 opens the privacy page with
		// the app's package appended and passes the entry title as MENUNAME.
		pick(1, "Privacy Policy", "Website");
		OpenWebView page = (OpenWebView) AppHost.openNext().get();
		assertEquals("http://host/about.html", shadowOf((WebView) page.findViewById(R.id.webview1)).getLastLoadedUrl());

		pick(0, "Privacy Policy", "Website");
		page = (OpenWebView) AppHost.openNext().get();
		assertEquals("Privacy Policy", page.getIntent().getStringExtra("MENUNAME"));
		assertEquals("http://host/privacy?app=com.cyrenia.mad_stuff_with_rob",
				shadowOf((WebView) page.findViewById(R.id.webview1)).getLastLoadedUrl());
		// The external link sends an ACTION_VIEW intent for the privacy URL, whose app parameter
		// is empty there.
		page.findViewById(R.id.external_link).performClick();
		Intent browser = AppHost.next();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://host/privacy?app=", browser.getDataString());
		page.findViewById(R.id.homeicon).performClick();
		assertOpened(SplashActivity.class);

		// Offline, the same menu entry shows a toast and starts no activity.
		AppHost.offline();
		pick(1, "Privacy Policy", "Website");
		assertEquals("You are offline", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void crashReopensSplash() throws Exception {
		openPlaylists();
		// Invokes the app's handler as if this thread had crashed; it must start the splash screen
		// with FLAG_ACTIVITY_NEW_TASK, checked by masking the flags.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("crash"));
		Intent splash = AppHost.next();
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
