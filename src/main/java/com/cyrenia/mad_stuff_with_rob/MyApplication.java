/*
 * Application subclass that runs once per process before any activity. It stores the cache
 * directory path in Constants.ApplicationCachePath and registers a listener that logs every
 * activity lifecycle transition. When an activity whose local class name is "MainActivity" is
 * destroyed, the listener cancels the notification with id 100000021. onTerminate and
 * onConfigurationChanged only delegate to the superclass.
 */
package com.cyrenia.mad_stuff_with_rob;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

public class MyApplication extends Application {
  
  @Override
  public void onCreate() {
    super.onCreate();
    // Set here so the path is already filled in when the first activity is created.
    Constants.ApplicationCachePath = getCacheDir().getAbsolutePath();
    MyActivityLifecycleCallbacks callbacks = new MyActivityLifecycleCallbacks();
    registerActivityLifecycleCallbacks(callbacks);
  }
  
  @Override
  public void onTerminate() {
    super.onTerminate();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }
  
    /**
     * Static nested class, so it holds no reference to the application; the single registered
     * instance receives callbacks for every activity.
     */
    private static final class MyActivityLifecycleCallbacks implements ActivityLifecycleCallbacks {

        /**
         * Overwritten on each destroy, so it only holds the name of the most recently destroyed
         * activity.
         */
        String strActivityName;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // Logged at error level with an empty tag, so these lines show up in the default log
            // filters.
            Log.e("", "onActivityCreated:" + activity.getLocalClassName());
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

            Log.e("", "onActivityDestroyed:" + activity.getLocalClassName());
            System.out.println("Activity Name " + activity.getLocalClassName());
            strActivityName = activity.getLocalClassName();
            // getLocalClassName is relative to the package, so only an activity named MainActivity
            // directly in the app package matches, ignoring case.
            if (strActivityName.equalsIgnoreCase("MainActivity")) {
                try {
                    // NOTIFICATION_SERVICE is the Context constant inherited by MainActivity; the
                    // catch keeps a lookup or cancel failure from escaping the callback.
                    NotificationManager notificationManager = (NotificationManager) activity
                            .getSystemService(MainActivity.NOTIFICATION_SERVICE);
                    // The id has to match the one the notification was posted with, or nothing is
                    // removed.
                    notificationManager.cancel(100000021);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.e("", "onActivityPaused:" + activity.getLocalClassName());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.e("", "onActivityResumed:" + activity.getLocalClassName());
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity,
                Bundle outState) {
            Log.e("",
                    "onActivitySaveInstanceState:"
                            + activity.getLocalClassName());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Log.e("", "onActivityStarted:" + activity.getLocalClassName());

        }

        @Override
        public void onActivityStopped(Activity activity) {
            Log.e("", "onActivityStopped:" + activity.getLocalClassName());

        }

    }
  
}
