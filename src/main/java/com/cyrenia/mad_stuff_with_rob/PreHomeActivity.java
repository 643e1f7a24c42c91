/*
 * Builds the pre-home screen: a custom title bar reading "Mad Stuff With Rob", a cover flow, a
 * playlist ListView backed by VideoPlayListAdapter, and an ad area. onCreate also installs a
 * process-wide uncaught-exception handler. Ads are loaded through CommonMethods.loadAd only when
 * Utilities reports a network; otherwise the ad view is hidden. The title's home icon goes through
 * onBackPressed, while the hardware back key is caught in onKeyDown. Both routes start
 * SplashActivity and finish this activity.
 */
package com.cyrenia.mad_stuff_with_rob;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.cyrenia.mad_stuff_with_rob.util.CoverFlow;
import com.cyrenia.mad_stuff_with_rob.util.UnCaughtException;
import com.cyrenia.mad_stuff_with_rob.util.Utilities;
import com.cyrenia.mad_stuff_with_rob.util.VideoPlayListAdapter;

import java.util.ArrayList;

public class PreHomeActivity extends Activity {

    public Context context;
    /**
     * onCreate declares a local View with the same name, so the lookup there fills the local, not
     * this static field.
     */
    public static AdView adView;
    public String[][] data;
    /**
     * Static and reassigned on every onCreate, so it always points at the cover flow of the most
     * recently created instance.
     */
    public static CoverFlow coverFlow;
    /**
     * Static, so the value is shared by all instances; onCreate resets it to null.
     */
    static String strVideoListName = "";
    public static boolean bAdClosed = false;
    public boolean bFirstAdClosed = false;
    public boolean bExitAdShown = false;
    public static boolean isBannerdataNull = true;
    public static int cover_position = 0;
    LinearLayout ll_videoPlayList, ll_ad, ll_main_holder_Coverflow;
    ArrayList<String[][]> arrProgramList;
    ArrayList<String[][]> arrprogbannlist;
    ArrayList<String[][]> arrCRBTList;
    ArrayList<String[][]> arrWallList;
    ArrayList<String[][]> arrBannerList;
    VideoPlayListAdapter VAdapterList;
    ListView showVideoList;
    String[][] songData = null;
    int iThreadCount = 0;
    ProgressBar progressBar;
    private ProgressDialog progressDialog;
    AdView aView_Banner, aView_Full;
    AdRequest adRequestInterstitial;
    InterstitialAd interstitial;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_prehome);
        // Must follow setContentView, and requestWindowFeature must come before both.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.action_bar_title);
        TextView customTitleText = (TextView) findViewById(R.id.title);
        ImageView customHomeImage = (ImageView) findViewById(R.id.homeicon);
        ImageView customOptionImage = (ImageView) findViewById(R.id.options_btn);
        View adView = findViewById(R.id.album_details_adView);
        customOptionImage.setVisibility(View.GONE);

        customHomeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Routes the home icon through the same path as a back navigation.
                onBackPressed();
            }
        });
        customTitleText.setText("Mad Stuff With Rob");

        // Applies to every thread in the process and is replaced each time this activity is
        // created; the handler keeps a reference to this activity.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        showVideoList = (ListView) findViewById(R.id.setVideoPlayList);
        ll_videoPlayList = (LinearLayout) findViewById(R.id.Background);
        ll_ad = (LinearLayout) findViewById(R.id.ll_ad);
        ll_main_holder_Coverflow = (LinearLayout) findViewById(R.id.main_holder_Coverflow);
        coverFlow = (CoverFlow) findViewById(R.id.coverflow);
        context = this;

        if (Utilities.isNetworkAvailable(PreHomeActivity.this)) {
            // The decor view's root is passed so loadAd can reach views anywhere in the window.
            CommonMethods.loadAd(getWindow().getDecorView().getRootView());
        } else {
            // This is the local view found above, not the static field.
            adView.setVisibility(View.GONE);
        }
        if (Utilities.isNetworkAvailable(context)) {
            // Without a network the container keeps whatever visibility the layout gives it.
            ll_ad.setVisibility(View.VISIBLE);
        }

        strVideoListName = null;
        VAdapterList = new VideoPlayListAdapter(this);
        showVideoList.setAdapter(VAdapterList);
        // Requests a redraw so the empty adapter is drawn straight away.
        showVideoList.invalidate();
        // onStart1 only calls the superclass onStart.
        onStart1();

    }

    private void getList() {
    }

    public void onBackPressed() {
        // The default implementation finishes the activity; SplashActivity is then started with
        // overridePendingTransition(0, 0), which turns off the switch animation.
        super.onBackPressed();

        Intent intent = new Intent(PreHomeActivity.this, SplashActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true without calling the superclass stops the framework's default back
        // handling, so the back key ends here instead of in onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(PreHomeActivity.this,
                    SplashActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onStart1() {
        super.onStart();
    }
}
