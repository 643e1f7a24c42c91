/*
 * Plays YouTube videos above a tappable list of videos, with a custom action bar whose options
 * menu opens web pages. onCreate starts the player's asynchronous initialization, then CallAdapter
 * parses the list JSON stored under the intent's "TITLE" extra into Constants.VideoData and binds
 * the list. It also sets strVideoId to row 0, which onInitializationSuccess cues. A tap loads and
 * plays that row's video, recolours the row and starts a background reporting thread. The
 * fullScreen flag is set by the player's fullscreen listener and by orientation changes, and back
 * presses are ignored while it is true.
 */
package com.cyrenia.mad_stuff_with_rob;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.cyrenia.mad_stuff_with_rob.util.UnCaughtException;
import com.cyrenia.mad_stuff_with_rob.util.Utilities;
import com.cyrenia.mad_stuff_with_rob.util.VideoListAdapter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener
{
	private static final int RECOVERY_REQUEST = 1;
	ProgressBar progressBar;
	public ActionBar mActionBar;
	public String strVideoId;
	private YouTubePlayer player;
	private MyPlayerStateChangeListener playerStateChangeListener;
	private MyPlaybackEventListener playbackEventListener;
	/**
	 * Matches the (Context, AttributeSet) constructor that MenuColorFix looks up by reflection on
	 * the menu row class.
	 */
	static final Class<?>[] constructorSignature = new Class[]
			{ Context.class, AttributeSet.class };
	/**
	 * Set in onCreate and read by the list adapter, click handlers, popup menu and reporting
	 * thread, so it must be assigned before CallAdapter runs.
	 */
	public static Context cContext;
	public String title;
	public ListView lv_SongList;

	/**
	 * Static so the popup listener can use it as the menu's anchor view.
	 */
	public static ImageView customOptionImage = null;
	JSONArray jsonArray;
	JSONObject jsonObject = null;
	String VsongName = null;
	/**
	 * While true, onBackPressed does nothing; landscape orientation and the player's fullscreen
	 * callback both set it.
	 */
	public  boolean fullScreen =false;


	private YouTubePlayerView youTubeView;
	/**
	 * JSON array of menu entries read from "SERVERURL", or null when that key is absent, in which
	 * case only the static menu items appear.
	 */
	String data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, and getActionBar in
		// showActionBar relies on this feature.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		// Replaces the default handler for every thread in the process, not only this screen.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

		setContentView(R.layout.video_activity_layout);

		showActionBar();

		youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
		youTubeView.initialize(Constants.YT_KEY, this);
		playerStateChangeListener = new MyPlayerStateChangeListener();
		playbackEventListener = new MyPlaybackEventListener();
		// Must precede CallAdapter, which passes cContext to ConvertJsonToStringArray and
		// VideoListAdapter.
		cContext = this;

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		lv_SongList = (ListView) findViewById(R.id.videoList);
		title = getIntent().getStringExtra("TITLE");

		SharedPreferences preferences =  getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		data = preferences.getString("SERVERURL", null);

		Constants.bVideoButton = true;
		Constants.bSongButton = false;

		// Runs after initialize has been called; onInitializationSuccess cues strVideoId, so it
		// depends on CallAdapter having set it by then.
		CallAdapter();

		lv_SongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				CallVideoSong(view, position);

			}

		});
	}

	/**
	 * Offline, only the network alert is shown and nothing is reported. Online, the tapped
	 * position indexes Constants.VideoData, the same array given to the adapter, so row i of the
	 * list is row i of the data.
	 */
	private void CallVideoSong(View view, int position) {
		if(!Utilities.isNetworkAvailable(this)){
			CommonMethods.openNetworkAlert(this);
		}else{

			// With no data the player and row are left as they are, yet the reporting thread below
			// still starts with the current VsongName, which may be null or left from an earlier
			// tap.
			if (Constants.VideoData != null && Constants.VideoData.length > 0) {
				strVideoId = Constants.VideoData[position][Constants.YOUTTUBE_URI];
				Constants.strCurrentSongYoutube_URL = strVideoId;
				Log.i("@@",strVideoId);
				VsongName = Constants.VideoData[position][Constants.SONG_TITILE];
				// Runs on the list before the tapped row is recoloured below.
				HomeFragment.setViewTransparent(lv_SongList, cContext);
				try {
					// Before the player has initialized, player is null and a tap changes only the
					// row colours and the report.
					if (player != null) {
						player.loadVideo(strVideoId);
						player.play();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				LinearLayout rl=(LinearLayout)view.findViewById(R.id.mainLayout);
				rl.setBackgroundColor(ContextCompat.getColor(cContext, R.color.light_yellow));
				TextView Primary_SongTitle = (TextView) view
						.findViewById(R.id.txtPrimary_SongTitle);
				TextView Secondary_SongArtist = (TextView) view
						.findViewById(R.id.txtSecondary_SongArtist);

				Primary_SongTitle.setTextColor(ContextCompat.getColor(cContext, R.color.press_text_color));
				Secondary_SongArtist.setTextColor(ContextCompat.getColor(cContext, R.color.press_text_color));

			}
			// Runs off the main thread so the two CommonMethods calls do not block the UI; their
			// failures are printed and swallowed.
			Thread flurry = new Thread(new Runnable() {
				public void run() {
					try {
						CommonMethods.callFlurryAgentForUserPath(cContext, "video",
								VsongName, "Video song streaming");
						CommonMethods.UpdateDownloadORStreamOnServer(3,
								VsongName, 1, cContext);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			flurry.start();

		}

	}
	/**
	 * Reads the JSON saved under the intent title, for example {"video":[...]}, lets CommonMethods
	 * fill Constants.VideoData, and binds a VideoListAdapter to that array.
	 */
	private void CallAdapter() {
		try{
			SharedPreferences preferences =  getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
			// This local shadows the field holding the menu JSON. When the key is missing the
			// default "0" is not a JSON object, so JSONException is caught and any VideoData
			// already in Constants is still shown.
			String data = preferences.getString(title, "0");

			if (data != null && !data.equalsIgnoreCase("")) {
				try {
					JSONObject obj  = new JSONObject(data);
					JSONArray songArray =obj.getJSONArray("video");
					CommonMethods cm= new CommonMethods();
					cm.ConvertJsonToStringArray(cContext, null, null, songArray);

					// An empty "video" array makes this index fail with a non-JSON exception,
					// which the outer catch handles, so no adapter is set.
					strVideoId =Constants.VideoData[0][Constants.YOUTTUBE_URI];

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			if(Constants.VideoData!=null && Constants.VideoData.length >0){
				VideoListAdapter videoAdapter = new VideoListAdapter(cContext, Constants.VideoData, "video", 1);
				lv_SongList.setAdapter(videoAdapter);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Hides the default home icon and title and installs the inflated action_bar_title view, with
	 * a home icon that calls Back and an options icon that opens the popup menu.
	 */
	private void showActionBar() {
		mActionBar= getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);

		View mCustomView = mInflater.inflate(R.layout.action_bar_title, null);
		TextView customTitleText = (TextView) mCustomView.findViewById(R.id.title);
		ImageView customHomeImage = (ImageView) mCustomView.findViewById(R.id.homeicon);
		customOptionImage = (ImageView) mCustomView.findViewById(R.id.options_btn);
		customOptionImage.setVisibility(View.VISIBLE);

		customHomeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Back();

			}
		});

		customTitleText.setText(Constants.appName);

		customOptionImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				LayoutInflater factory = getLayoutInflater();
				final PopupMenu popup = new PopupMenu(cContext, customOptionImage);
				MenuInflater menuInflater = popup.getMenuInflater();
				menuInflater.inflate(R.menu.main, popup.getMenu());

				// Reparsed on every menu open; the click listener below reads this same jsonArray
				// field.
				if(data !=null){
					try {
						jsonArray  = new JSONArray(data);
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonObject = jsonArray.getJSONObject(i);
							String title= jsonObject.getString("title");
							String urls= jsonObject.getString("url");
							if(urls !=null && !urls.equals("")){
								// Item id and order come from the entry's index, so an entry with
								// an empty url leaves a gap: entries 0 and 2 with urls give ids 0
								// and 2.
								popup.getMenu().add(0, i, i + 1, title);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// A LayoutInflater accepts a factory only once and throws if one is set again, so
				// MenuColorFix is installed only when none exists yet.
				if (factory.getFactory() == null) {
					factory.setFactory(new MenuColorFix());
				}

				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// The id is used as an index back into jsonArray, so item id i opens entry
						// i.
						int pos = item.getItemId();
						try {
							if(Utilities.isNetworkAvailable(cContext)){
								jsonObject = jsonArray.getJSONObject(pos);
								String title= jsonObject.getString("title");
								String urls= jsonObject.getString("url");

								Intent it=new Intent(VideoActivity.this, OpenWebView.class);
								it.putExtra("MENUNAME", title);
								it.putExtra("MENUURL", urls);
								startActivity(it);
							}else{
								Toast.makeText(cContext, "You are offline", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return true;
					}
				});

				popup.show();

			}
		});

		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.show();


	}


	/**
	 * Starts SplashActivity and finishes this screen instead of returning to the previous
	 * activity.
	 */
	private void Back() {
		Intent it = new Intent(VideoActivity.this, SplashActivity.class);
		startActivity(it);
		finish();
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		this.player = player;
		player.setPlayerStateChangeListener(playerStateChangeListener);
		player.setPlaybackEventListener(playbackEventListener);
		// When the player was restored it keeps its own video, so nothing is cued; cueVideo loads
		// the video without starting playback.
		if (!wasRestored) {
			player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener()
			{
				@Override
				public void onFullscreen(boolean isFullscreen)
				{
					fullScreen = isFullscreen;
				}
			});
			player.cueVideo(strVideoId);
		} 
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
		// A recoverable error shows the library's dialog under RECOVERY_REQUEST, and
		// onActivityResult then retries initialization for that request code whatever the result
		// code.
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
		} else {
			String errorMessage = String.format("There was an error initializing the YouTubePlayer (%1$s)", errorReason.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RECOVERY_REQUEST) {
			// Retry initialization if user performed a recovery action
			getYouTubePlayerProvider().initialize(Constants.YT_KEY, this);
		}
	}

	protected YouTubePlayer.Provider getYouTubePlayerProvider() {
		return youTubeView;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity; PreHomeActivity is then started in its
		// place.
		if(!fullScreen)
		{
			super.onBackPressed();
			Intent it = new Intent(VideoActivity.this, PreHomeActivity.class);
			startActivity(it);
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);

		final int orientation = getResources().getConfiguration().orientation;

		// Landscape hides the custom action bar and sets fullScreen; portrait shows it again and
		// clears the flag.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) 
		{	
			mActionBar.hide();
			fullScreen = true;
		}

		else if (orientation == Configuration.ORIENTATION_PORTRAIT) 
		{
			mActionBar.show();
			fullScreen = false;
		}

	}
	/**
	 * Depth-first walk that returns only leaf views, never the groups themselves: a group holding
	 * a TextView and a LinearLayout that contains an ImageView yields [TextView, ImageView]; a
	 * group with no children yields an empty list.
	 */
	public List<View> getAllChildren(ViewGroup vg) {
        ArrayList<View> result = new ArrayList<View>();

        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);

            if (child instanceof ViewGroup) {
                result.addAll(getAllChildren((ViewGroup) child));
            } else {
                result.add(child);
            }
        }

        return result;
    }
	// Restyles the popup menu rows created by the internal ListMenuItemView
	class MenuColorFix implements LayoutInflater.Factory {
		@Override
		public View onCreateView(String name, Context context, AttributeSet attrs) {

			// Only this row class is built here; returning null for any other name, or after any
			// reflection failure, leaves inflation to the default path.
			if (name.equalsIgnoreCase("com.android.internal.view.menu.ListMenuItemView")) {
				try {
					Class<? extends ViewGroup> clazz = context.getClassLoader()
							.loadClass(name).asSubclass(ViewGroup.class);
					Constructor<? extends ViewGroup> constructor = clazz
							.getConstructor(constructorSignature);
					
					ViewGroup view = constructor.newInstance(context, attrs);
					// Deferred through a Handler on the inflating thread so the restyling runs
					// after inflation has added the row's children; until then getAllChildren
					// would find none.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							try {
								
								view.setBackgroundColor(ContextCompat.getColor(context, R.color.popup_bg));
								List<View> allTextView = getAllChildren(view);
								for(int i =0; i<allTextView.size(); i++){
									  View descView = allTextView.get(i);
									  if(descView instanceof TextView){
										  ((TextView)(descView)).setTextColor(Color.WHITE);
										  ((TextView)(descView)).setTextSize(15);
									  }
								}
							} catch (Exception e) {
							}
						}
					});
					return view;
				} catch (Exception e) {
				}
			}
			return null;
		}
	}
	/**
	 * Every callback is empty; the instance is only attached to the player in
	 * onInitializationSuccess.
	 */
	private final class MyPlaybackEventListener implements  YouTubePlayer.PlaybackEventListener {

		@Override
		public void onBuffering(boolean isBuffering) {
		}

		@Override
		public void onPaused() {
		}

		@Override
		public void onPlaying() {
		}

		@Override
		public void onSeekTo(int newPositionMillis) {
		}

		@Override
		public void onStopped() {
		}

	}

	/**
	 * Every callback is empty, so player errors and video-end events are not handled on this
	 * screen.
	 */
	private final class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {

		@Override
		public void onAdStarted() {
		}

		@Override
		public void onError(YouTubePlayer.ErrorReason reason) {
		}

		@Override
		public void onLoaded(String videoId) {
		}

		@Override
		public void onLoading() {
		}

		@Override
		public void onVideoEnded() {
		}

		@Override
		public void onVideoStarted() {
		}
	}
}
