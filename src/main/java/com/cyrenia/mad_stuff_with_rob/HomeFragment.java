/*
 * Shows either the song list or the wallpaper grid in one ListView, with Constants.bSongButton and
 * bWallpaper recording which one is up. Tapping a song highlights its row and hands the SongData
 * row to GenericOnTouchListner.chooseSong. It then sends a synthetic touch down to
 * MainActivity.playButton, so playback starts through the same path as the play button. The video
 * button leaves for PreHomeActivity. Songs are shown on creation, so SongData must already be
 * loaded.
 */
package com.cyrenia.mad_stuff_with_rob;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrenia.mad_stuff_with_rob.util.VideoListAdapter;
import com.cyrenia.mad_stuff_with_rob.util.WallAdt;

import java.io.File;

/** The home screen's list: the songs or the wallpapers, and a button to the video playlists. */
public class HomeFragment extends Fragment {

	ListView lv_HomeList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		lv_HomeList = (ListView) view.findViewById(R.id.homeList);

		view.findViewById(R.id.btn_songs).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSongs();
			}
		});
		view.findViewById(R.id.btn_videos).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), PreHomeActivity.class));
			}
		});
		view.findViewById(R.id.btn_wallpapers).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWallpapers();
			}
		});
		lv_HomeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				// showWallpapers clears this flag, so taps in the wallpaper grid do nothing here.
				if (!Constants.bSongButton) {
					return;
				}
				setViewTransparent(lv_HomeList, getActivity());
				row.findViewById(R.id.mainLayout).setBackgroundColor(
						ContextCompat.getColor(getActivity(), R.color.light_yellow));
				((TextView) row.findViewById(R.id.txtPrimary_SongTitle)).setTextColor(
						ContextCompat.getColor(getActivity(), R.color.press_text_color));
				((TextView) row.findViewById(R.id.txtSecondary_SongArtist)).setTextColor(
						ContextCompat.getColor(getActivity(), R.color.press_text_color));

				// Position indexes SongData directly because the adapter was built from that
				// array. The fake touch down reaches GenericOnTouchListner, which finds no player
				// after chooseSong and starts this row; it also stores "bpausebtnClicked" as
				// false.
				GenericOnTouchListner.chooseSong(Constants.SongData[position]);
				MainActivity.playButton.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
						SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0));
			}
		});
		showSongs();
		return view;
	}

	private void showSongs() {
		Constants.bSongButton = true;
		Constants.bWallpaper = false;
		lv_HomeList.setAdapter(new VideoListAdapter(getActivity(), Constants.SongData, "song", 0));
	}

	private void showWallpapers() {
		Constants.bSongButton = false;
		Constants.bWallpaper = true;
		String[] filepath = new String[Constants.WallpaperData.length];
		String[] filename = new String[filepath.length];
		for (int i = 0; i < filepath.length; i++) {
			String name = CommonMethods.getImageName(Constants.WallpaperData[i][Constants.WALL_IMAGEURI2]);
			// Each path points into the wallpaper cache. The name gets a "temp" suffix when the
			// file is not there yet, the same suffix SplashActivity uses while a download is in
			// progress.
			filepath[i] = Constants.ApplicationCachePath + "/wallpaper/" + name;
			filename[i] = new File(filepath[i]).exists() ? name : name + "temp";
		}
		lv_HomeList.setAdapter(new WallAdt(getActivity(), filepath, filename));
	}

	/** Every shown row back to transparent with normal texts, so that only a tapped row stays highlighted. */
	public static void setViewTransparent(ListView listView, Context context) {
		int iNormal = ContextCompat.getColor(context, R.color.normal_text_color);
		// Only the rows laid out on screen are reset, since getChildCount counts the visible
		// children, not the whole adapter.
		for (int i = 0; i < listView.getChildCount(); i++) {
			View row = listView.getChildAt(i);
			row.findViewById(R.id.mainLayout).setBackgroundColor(Color.TRANSPARENT);
			((TextView) row.findViewById(R.id.txtPrimary_SongTitle)).setTextColor(iNormal);
			((TextView) row.findViewById(R.id.txtSecondary_SongArtist)).setTextColor(iNormal);
		}
	}
}
