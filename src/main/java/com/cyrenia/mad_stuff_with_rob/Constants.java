package com.cyrenia.mad_stuff_with_rob;

import android.content.SharedPreferences;

public class Constants {

	/** The app server (catalogue, stream reports, CDN); by default the stub server on this machine. */
	public static String SERVER_URL = "http://localhost:8080/";
	public static String YT_KEY = "YOUTUBE_API_KEY";
	public static final String appName = "Mad Stuff With Rob";
	public static final String MyPREFERENCES = "MY_SHARED_PREF";
	public static String ApplicationCachePath;

	// Columns of a song or video row
	public static final int SONG_TITILE = 0;
	public static final int ARTIST_NAME = 1;
	public static final int SONG_URI = 2;
	public static final int IMAGE_URI = 3;
	public static final int YOUTTUBE_URI = 4;
	public static final int PROMOTIONAL_TITLE = 5;
	// Column of a wallpaper row and of a playlist title row
	public static final int WALL_IMAGEURI2 = 0;
	public static final int LIST_TITLE = 0;

	public static String[][] SongData = new String[0][];
	public static String[][] VideoData = new String[0][];
	public static String[][] WallpaperData = new String[0][];
	public static String[][] astrListTitle = new String[0][];

	public static String strCurrentSongYoutube_URL;
	public static boolean bSongButton, bVideoButton, bAboutButton, bWallpaper, bAppPause, bpausebtnClicked;
	public static SharedPreferences sharedPreferences;
}
