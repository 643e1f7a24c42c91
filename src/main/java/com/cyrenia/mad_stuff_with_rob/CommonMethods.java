package com.cyrenia.mad_stuff_with_rob;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CommonMethods {

	/** The catalogue's keys of a song or video row, in the order of the Constants column indexes. */
	private static final String[] ROW_KEYS = { "title", "artist", "url", "image", "youtube", "promo" };

	/**
	 * Each non-null array becomes the rows of SongData, WallpaperData or VideoData, with the columns
	 * of the Constants index values.
	 */
	public void ConvertJsonToStringArray(Context context, JSONArray songArray,
			JSONArray wallpaperArray, JSONArray videoArray) {
		if (songArray != null) {
			Constants.SongData = toRows(songArray, ROW_KEYS);
		}
		if (wallpaperArray != null) {
			Constants.WallpaperData = toRows(wallpaperArray, "image");
		}
		if (videoArray != null) {
			Constants.VideoData = toRows(videoArray, ROW_KEYS);
		}
	}

	private static String[][] toRows(JSONArray array, String... keys) {
		String[][] rows = new String[array.length()][keys.length];
		for (int i = 0; i < rows.length; i++) {
			JSONObject object = array.optJSONObject(i);
			for (int j = 0; j < keys.length; j++) {
				rows[i][j] = object.optString(keys[j]);
			}
		}
		return rows;
	}

	public static void openNetworkAlert(Context context) {
		new AlertDialog.Builder(context).setTitle(Constants.appName)
				.setMessage("No network connection. Please check your connection and try again.")
				.setPositiveButton("OK", null).show();
	}

	public static void loadAd(View view) {
		AdView adView = (AdView) view.findViewById(R.id.album_details_adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	public static void callFlurryAgentForUserPath(Context context, String type, String name, String event) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(type, name);
		FlurryAgent.logEvent(event, params);
	}

	/** Reports a download or stream of the named item to the app server. */
	public static void UpdateDownloadORStreamOnServer(int type, String name, int count, Context context)
			throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(Constants.SERVER_URL + "stream?type=" + type
				+ "&name=" + URLEncoder.encode(name, "UTF-8") + "&count=" + count).openConnection();
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("Stream report refused: " + connection.getResponseCode());
		}
		connection.disconnect();
	}

	/** The URL's path and query on the app server's host, the CDN. */
	public static String getAkamaiUrl(String url, Context context) {
		try {
			return new URL(new URL(Constants.SERVER_URL), new URL(url).getFile()).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return url;
		}
	}

	/** Free megabytes where the cache lies. */
	public static long getDiskSpaceAvailable() {
		return new File(Constants.ApplicationCachePath).getFreeSpace() / (1024 * 1024);
	}

	public static void setWallpaperImagView(ImageView view, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		view.setImageBitmap(BitmapFactory.decodeFile(path, options));
	}

	/** The cache name of an image: the last path segment up to ".jpg" or ".jpeg", or null. */
	public static String getImageName(String url) {
		int end = url.indexOf(".jpg") >= 0 ? url.indexOf(".jpg") + 4 : url.indexOf(".jpeg") + 5;
		return end < 5 ? null : url.substring(url.lastIndexOf("/") + 1, end);
	}
}
