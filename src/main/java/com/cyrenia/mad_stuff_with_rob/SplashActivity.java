/*
 * Fetches catalogue.json from the app server on a background thread and stores it in shared
 * preferences and Constants, then opens MainActivity and finishes. After the home screen is
 * requested, the same thread goes on to download missing thumbnails and wallpapers into the cache.
 * A failure while loading shows the network alert on the UI thread, and the splash stays open.
 */
package com.cyrenia.mad_stuff_with_rob;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.cyrenia.mad_stuff_with_rob.util.Utilities;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The launcher: loads the catalogue from the app server, stores it and opens the home screen.
 * Offline, or when the catalogue can't be had, it shows the network alert and stays.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		if (!Utilities.isNetworkAvailable(this)) {
			CommonMethods.openNetworkAlert(this);
			return;
		}
		// Network work runs off the main thread, which Android forbids for network I/O.
		new Thread(new Runnable() {
			public void run() {
				JSONObject catalogue;
				try {
					catalogue = loadCatalogue();
				} catch (final Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							CommonMethods.openNetworkAlert(SplashActivity.this);
						}
					});
					return;
				}
				// loadCatalogue fills Constants before this post, so the home screen finds
				// SongData ready.
				runOnUiThread(new Runnable() {
					public void run() {
						startActivity(new Intent(SplashActivity.this, MainActivity.class));
						finish();
					}
				});
				// Caching runs only after the home screen is requested, so slow downloads never
				// delay it; each file's failure is caught on its own.
				cacheImages(catalogue);
			}
		}).start();
	}

	private JSONObject loadCatalogue() throws Exception {
		InputStream in = new URL(Constants.SERVER_URL + "catalogue.json").openStream();
		JSONObject catalogue = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		in.close();

		SharedPreferences.Editor editor = getSharedPreferences(Constants.MyPREFERENCES, MODE_PRIVATE).edit();
		// The menu array is kept as JSON text under SERVERURL. Each playlist is kept under its own
		// title, so of two playlists with one title only the later is kept.
		editor.putString("SERVERURL", catalogue.getJSONArray("menu").toString());
		JSONArray playlists = catalogue.getJSONArray("playlists");
		String[][] titles = new String[playlists.length()][1];
		for (int i = 0; i < playlists.length(); i++) {
			JSONObject playlist = playlists.getJSONObject(i);
			titles[i][Constants.LIST_TITLE] = playlist.getString("title");
			editor.putString(titles[i][Constants.LIST_TITLE], playlist.toString());
		}
		editor.commit();
		Constants.astrListTitle = titles;
		// Videos are passed as null, which leaves VideoData as it was.
		new CommonMethods().ConvertJsonToStringArray(this, catalogue.getJSONArray("song"),
				catalogue.getJSONArray("wallpaper"), null);
		return catalogue;
	}

	/** Downloads the song and video thumbnails and the wallpapers that are not cached yet. */
	private void cacheImages(JSONObject catalogue) {
		// getJSONArray in loadCatalogue already required "playlists", so this is not null by the
		// time images are cached.
		JSONArray playlists = catalogue.optJSONArray("playlists");
		cacheImages(catalogue.optJSONArray("song"), "/albumThumbnails");
		for (int i = 0; i < playlists.length(); i++) {
			cacheImages(playlists.optJSONObject(i).optJSONArray("video"), "/albumThumbnails");
		}
		cacheImages(catalogue.optJSONArray("wallpaper"), "/wallpaper");
	}

	/** Each file is written under its name + "temp" and renamed once complete. */
	private void cacheImages(JSONArray rows, String folder) {
		File dir = new File(Constants.ApplicationCachePath + folder);
		dir.mkdirs();
		for (int i = 0; i < rows.length(); i++) {
			String url = rows.optJSONObject(i).optString("image");
			String name = CommonMethods.getImageName(url);
			if (name == null || new File(dir, name).exists()) {
				continue;
			}
			// A partial download keeps the temp name, so the exists check above never takes it for
			// a finished file. REPLACE_EXISTING overwrites a leftover temp file.
			File temp = new File(dir, name + "temp");
			try {
				InputStream in = new URL(CommonMethods.getAkamaiUrl(url, this)).openStream();
				Files.copy(in, temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
				in.close();
				temp.renameTo(new File(dir, name));
			} catch (Exception e) {
				e.printStackTrace();
				temp.delete();
			}
		}
	}
}
