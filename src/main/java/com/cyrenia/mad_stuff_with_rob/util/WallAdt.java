/*
 * Shows wallpapers two per list row, each taken from a table in Constants and loaded from a local
 * cache folder. getView reuses the recycled row if there is one and calls showWallpaper for
 * indices 2p and 2p+1. showWallpaper turns the row's image URI into a path under the wallpaper
 * cache folder, skips files whose names mark them as still downloading, and loads the rest through
 * CommonMethods. Each loaded view is tagged with its index and given a Wallpaper_Gallery touch
 * listener. The static image views and imageLL are shared fields that each row overwrites.
 */
package com.cyrenia.mad_stuff_with_rob.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrenia.mad_stuff_with_rob.CommonMethods;
import com.cyrenia.mad_stuff_with_rob.Constants;
import com.cyrenia.mad_stuff_with_rob.R;
import com.cyrenia.mad_stuff_with_rob.Wallpaper_Gallery;

import java.util.ArrayList;

public class WallAdt extends BaseAdapter {

	public LinearLayout imageLL;

	private Context mContext;

	private ArrayList<Integer> albums;
	private String filepath[];
	private String filename[];
	private LayoutInflater albumInf ;
	private BitmapDrawable[] mDrawables;
	private static ImageView albumart1, albumart2, albumart3;
	private TextView albumTitle1, albumTitle2;

	public static int position;
	public static ImageView imageView;
	String strUrl;
	
	private static LayoutInflater inflater=null;

	public WallAdt(Context c, String[] fpath,
			String[] fname) {
		mContext = c;
		filepath = fpath;
		filename = fname;
		inflater = (LayoutInflater) mContext.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** Each row shows two wallpapers. */
	public int getCount() {
		// Dividing by 2.0 keeps the half, so 5 paths give ceil(2.5) = 3 rows.
		return (int) Math.ceil(filepath.length/2.0);
	}

	public Object getItem(int position) {

		return position;
	}

	public long getItemId(int position) {

		return position;

	}

	BitmapFactory.Options option = null;
	Bitmap bmp = null;
	int j=0,i=0;
	
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row keeps its old images wherever showWallpaper does not set a new one.
        if (convertView == null)
            vi = inflater.inflate(R.layout.albumview, null,false);
        
        imageLL = (LinearLayout) vi.findViewById(R.id.imageLL);
        // Made visible again because the row may be a recycled view that showWallpaper hid.
        imageLL.setVisibility(View.VISIBLE);

		albumart1 = (ImageView) vi.findViewById(R.id.item_thunbnail1);
		albumart2 = (ImageView) vi.findViewById(R.id.item_thunbnail2);
		
		albumart3 = (ImageView) vi.findViewById(R.id.item_thunbnail3);
		// Row p shows wallpaper indices 2p and 2p+1, e.g. row 2 shows 4 and 5.
		showWallpaper((position*2),albumart1,R.id.item_thunbnail1);
		showWallpaper((position*2)+1,albumart2,R.id.item_thunbnail2);
		
	
		return vi;
	}

	 private void showWallpaper(int i,ImageView albumArt,int layoutId)
	 { 
		 String imgName = null;
		 strUrl = null;
		 // The bound is WallpaperData's length, and filename is indexed with the same i, so it
		 // must be at least that long.
		 if(i<Constants.WallpaperData.length)
		 {
			 if (Constants.WallpaperData!=null && Constants.WallpaperData.length > 0) 
			 {
				// The trimmed name keeps its leading "/", e.g. "/b.jpg", and is appended after
				// "/wallpaper/".
				imgName = Constants.WallpaperData[i][Constants.WALL_IMAGEURI2];
				if ((imgName != null) && imgName.contains(".jpg")) 
				{
					imgName = imgName.substring(
							imgName.lastIndexOf("/"),imgName.indexOf(".jpg") + 4);
				} 
				else if ((imgName != null) && imgName.contains(".jpeg")) 
				{
					imgName = imgName.substring(
							imgName.lastIndexOf("/"),imgName.indexOf(".jpeg") + 5);
				}
			 }
			 if (imgName!=null) 
			 {
				strUrl = Constants.ApplicationCachePath
					 	+ "/wallpaper/" + imgName;
			 }
			
			 // Skip files that are still being downloaded
			 if (!(filename[i].contains(".jpgtemp")) && !(filename[i].contains(".jpegtemp")) 
					 && strUrl != null)
			 {
				try 
				 {		
					CommonMethods.setWallpaperImagView(albumArt, strUrl);
					// The index is stored as a string tag so the touch listener can tell which
					// wallpaper was touched.
					albumArt.setTag(""+i);
					albumArt.setOnTouchListener(new Wallpaper_Gallery());
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			 }
			
		 }
		 else
		 {
			 // Past the end of the data the second image's container is hidden. It stays visible
			 // when there are more than 10 file names.
			 imageLL.setVisibility(View.GONE);
			 if(filename.length > 10)
				 imageLL.setVisibility(View.VISIBLE);
		 }
	 }
	 
}
