package com.cyrenia.mad_stuff_with_rob;

import android.app.WallpaperManager;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;

/** Touching a wallpaper of the grid sets it as the device wallpaper; the tag is its WallpaperData row. */
public class Wallpaper_Gallery implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int i = Integer.parseInt((String) v.getTag());
			String path = Constants.ApplicationCachePath + "/wallpaper/"
					+ CommonMethods.getImageName(Constants.WallpaperData[i][Constants.WALL_IMAGEURI2]);
			try {
				WallpaperManager.getInstance(v.getContext()).setBitmap(BitmapFactory.decodeFile(path));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
