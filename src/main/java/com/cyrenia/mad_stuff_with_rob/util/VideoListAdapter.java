/*
 * Fills one list row per entry of a string table, inflating a fresh row view on every getView call
 * and filling its title, artist, highlight colours and cached thumbnail. getView reads global mode
 * flags and the current song's YouTube URL from Constants to choose colours and whether the video
 * button shows. It attaches the row's whole data array to the video container as a tag. The
 * thumbnail file name is trimmed from the row's image URI, checked with ThubnailExists against the
 * albumThumbnails cache folder, then decoded by setImageThumbnail.
 */
package com.cyrenia.mad_stuff_with_rob.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrenia.mad_stuff_with_rob.Constants;
import com.cyrenia.mad_stuff_with_rob.R;

import java.io.File;
import java.util.Arrays;

public class VideoListAdapter  extends BaseAdapter 
{



	/*************  CustomAdapter Variables *************/
	private Context context;
	/**
	 * Each inner array is one row, read by the column indices in Constants such as SONG_URI,
	 * YOUTTUBE_URI, SONG_TITILE, ARTIST_NAME, PROMOTIONAL_TITLE and IMAGE_URI.
	 */
	private String[][] mData;
	private LayoutInflater inflater;
	
	private String strListTitle;
	public String strURL;
	private int iPosition =0;
	
	
	/**
	 * These fields point at the views of the most recent row built. Each getView call
	 * overwrites them.
	 */
	public  TextView tv_SongTitle;
	public  TextView tv_SongArtist;
	public ImageView btn_video;
	public ImageView imv_SongThumb;
	public ProgressBar asyncLoading;
	public LinearLayout ll_btn_textContainer;
	public  LinearLayout ll_btn_video_container ;
	public static String strVideoId;
	
	public RelativeLayout showThumbnail;
	
	
	Button setAs;
	
	public VideoListAdapter(Context context, String[][] data,String strListTitle,int iPosition) {
		this.context = context;
		// Arrays.copyOf copies only the outer array, so the row arrays are still shared with the
		// caller.
		mData = Arrays.copyOf(data, data.length);
		this.strListTitle = strListTitle;
		this.iPosition = iPosition;
	}
	
	public int getCount() {
		return mData.length;

	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}



	public View getView(int position,View v, ViewGroup parent) {

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The recycled view passed in as v is ignored, so every call inflates a new row.
		View view = inflater.inflate(R.layout.videoview_main, parent, false);

		
		tv_SongTitle = (TextView) view.findViewById(R.id.txtPrimary_SongTitle);
		tv_SongArtist = (TextView) view.findViewById(R.id.txtSecondary_SongArtist);
		
		imv_SongThumb = (ImageView) view.findViewById(R.id.item_thunbnail);
		asyncLoading = (ProgressBar) view.findViewById(R.id.asyncLoadingPB);
		btn_video = (ImageView) view.findViewById(R.id.btn_video);
		ll_btn_textContainer = (LinearLayout) view.findViewById(R.id.mainLayout);
		ll_btn_video_container= (LinearLayout) view.findViewById(R.id.btn_video_container);
		showThumbnail = (RelativeLayout) view.findViewById(R.id.asyncLoadingProgress1);
		
		// The artist line is hidden in every row even though its text is still set below.
		tv_SongArtist.setVisibility(View.GONE);
		
		strURL = mData[position][Constants.SONG_URI];
		// Colours are set only when the song, about and wallpaper flags are all off.
		if(Constants.bSongButton==false && Constants.bAboutButton==false && Constants.bWallpaper == false)
		{
			tv_SongTitle.setTextColor(ContextCompat.getColor(context,R.color.normal_text_color));
			tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
			tv_SongArtist.setTextColor(ContextCompat.getColor(context,R.color.normal_text_color));
			// Highlight the row of the song that is currently playing
			if(Constants.strCurrentSongYoutube_URL != null && !Constants.strCurrentSongYoutube_URL.equalsIgnoreCase("") && Constants.strCurrentSongYoutube_URL.equalsIgnoreCase(mData[position][Constants.YOUTTUBE_URI]))
			{
				// The match ignores case, and an empty or null current URL highlights no row.
				ll_btn_textContainer.setBackgroundColor(ContextCompat.getColor(context,R.color.light_yellow));
				tv_SongTitle.setTextColor(ContextCompat.getColor(context,R.color.press_text_color));
				tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
				tv_SongArtist.setTextColor(ContextCompat.getColor(context,R.color.press_text_color));
			}
		}
		
		// The video button shows only for a YouTube value that is non-null, not the text "null",
		// has no spaces and is longer than one character, and only outside song mode; for example
		// "abc" shows it but "a" or "a b" does not.
		if(mData[position][Constants.YOUTTUBE_URI] !=null && !mData[position][Constants.YOUTTUBE_URI].equalsIgnoreCase("null") && ! mData[position][Constants.YOUTTUBE_URI].contains(" ") && mData[position][Constants.YOUTTUBE_URI].length() > 1 && Constants.bSongButton == false)
		ll_btn_video_container.setVisibility(View.VISIBLE);
		
		// The tag carries the whole row so a click handler can read any column of it.
		ll_btn_video_container.setTag(mData[position]);
		
		tv_SongTitle.setText(mData[position][Constants.SONG_TITILE]);
		tv_SongArtist.setText(mData[position][Constants.ARTIST_NAME]);
		
		try
		{
			// A promotional title replaces the song title except in song mode. A "null" or empty
			// value keeps the title set above, and any exception, such as a row too short for the
			// column, falls back to the song title.
			if(mData[position][Constants.PROMOTIONAL_TITLE] != null)
			{
				if (!mData[position][Constants.PROMOTIONAL_TITLE].equalsIgnoreCase("null") && !mData[position][Constants.PROMOTIONAL_TITLE].equalsIgnoreCase(""))
				{
					if(Constants.bSongButton == false)
						tv_SongTitle.setText(mData[position][Constants.PROMOTIONAL_TITLE]);
					else
						tv_SongTitle.setText(mData[position][Constants.SONG_TITILE]);
				}	
			}
			else
				tv_SongTitle.setText(mData[position][Constants.SONG_TITILE]);
		}
		catch(Exception e)
		{
			tv_SongTitle.setText(mData[position][Constants.SONG_TITILE]);
			e.printStackTrace();
		}
		tv_SongArtist.setText(mData[position][Constants.ARTIST_NAME]);
		
		
		String imgName = mData[position][Constants.IMAGE_URI];
		if ((imgName != null) && imgName.contains(".jpg")) {
			imgName = imgName.substring(imgName.lastIndexOf("/"),imgName.indexOf(".jpg") + 4);
		} else if ((imgName != null) && imgName.contains(".jpeg")) {
			imgName = imgName.substring(imgName.lastIndexOf("/"),imgName.indexOf(".jpeg") + 5);
		}
		setImageThumbnail(imgName);
		return view;
		
	}
	
	
	private void setImageThumbnail(String imgName)
	{
		String filename, strUrl;
		// ThubnailExists returns false for null before the empty check runs; the cache file is
		// "albumThumbnails" plus the name from its last "/".
		if (ThubnailExists(imgName, context) && !imgName.equalsIgnoreCase("")) 
		{
			strUrl = imgName.substring(imgName.lastIndexOf("/"),imgName.length());
			filename = Constants.ApplicationCachePath + "/albumThumbnails" + strUrl;
			
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 2 decodes at half width and height, a quarter of the pixels.
				options.inSampleSize = 2;

				Bitmap thumbnail= BitmapFactory.decodeFile(filename,options);
				// If decodeFile fails it returns null, and the image view is cleared.
				imv_SongThumb.setImageBitmap(thumbnail);
				
			} catch (final Exception e) {e.printStackTrace();}
		}
	}
	
	
	

	/**
	 * Makes the thumbnail folder if it is missing, then looks for the path's last "/" segment in
	 * it. A file counts only if it exceeds 1000 bytes, so a tiny or partial file reads as absent.
	 * A null path gives false.
	 */
	public static boolean ThubnailExists(final String path, final Context context) {
		boolean exists = false;

		if (path != null) {
			String thumnailDirName = Constants.ApplicationCachePath+ "/albumThumbnails";
			File flAlbumThumbnailFolder = new File(thumnailDirName);
			if (!flAlbumThumbnailFolder.exists()) {
				flAlbumThumbnailFolder.mkdirs();
			}

			String pathSegments[] = path.split("/");
			String filename = thumnailDirName+ "/"+ pathSegments[pathSegments.length - 1];

			File f = new File(filename);
			if (f.exists() && f.length() > 1000) {
				exists = true;
			}
		}
		return exists;
	}
}
