package com.cyrenia.mad_stuff_with_rob.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrenia.mad_stuff_with_rob.Constants;
import com.cyrenia.mad_stuff_with_rob.R;
import com.cyrenia.mad_stuff_with_rob.VideoActivity;

/**
 * Lists one row per entry of Constants.astrListTitle. Tapping a title opens VideoActivity with
 * that title.
 */
public class VideoPlayListAdapter extends BaseAdapter{
	
	LayoutInflater inflater;
	String[][] vdata;
	int position;
	LinearLayout ll_mainBg;
	Context context;
	TextView txt_VideoName;
	String strListTitle;
	
	public VideoPlayListAdapter(Context primaryActivity) {
		context = primaryActivity;
	}

	/** 
	 * The number of items in the list is determined by the number of list
	 * titles in Constants.
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	public int getCount() {
		return Constants.astrListTitle.length;
	}

	/**
	 * Since the data comes from an array, just returning the index is
	 * sufficient to get at the data.
	 * 
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	public Object getItem(int position) {
		return position;
	}

	/**
	 * Every row uses the same id.
	 * 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public View getView(int position, View v, ViewGroup parent) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.adapter_videolist, parent,false);

		ll_mainBg = (LinearLayout)view.findViewById(R.id.ll_textContainer1);
		
		txt_VideoName = (TextView) view.findViewById(R.id.VideoName);
		txt_VideoName.setTag("txtview");
		
		
		// A null title leaves the text the layout defines.
		if(Constants.astrListTitle[position][Constants.LIST_TITLE] != null)
		txt_VideoName.setText(Constants.astrListTitle[position][Constants.LIST_TITLE]);
		
		txt_VideoName.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				if(txt_VideoName != null)
				{
					// The text comes from the clicked view, not the field. This keeps each row
					// sending its own title, even though later rows overwrite txt_VideoName.
					TextView textView = (TextView)v;
					String clickText =textView.getText().toString();
					
					Intent iVideoAct = new Intent(context, VideoActivity.class);
					iVideoAct.putExtra("TITLE", clickText);
					// context must be an Activity, because it is cast in order to finish it after
					// the new activity starts.
					context.startActivity(iVideoAct);
					((Activity)context).finish();
				}
				
			}
		});
		return view;
	}

}
