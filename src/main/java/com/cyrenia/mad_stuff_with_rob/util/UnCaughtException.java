package com.cyrenia.mad_stuff_with_rob.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyrenia.mad_stuff_with_rob.SplashActivity;

/** As the default handler: logs the crash and reopens the app at SplashActivity in a new task. */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

	private Context context;

	public UnCaughtException(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		Log.e("UnCaughtException", "Crash in " + thread.getName(), throwable);
		Intent intent = new Intent(context, SplashActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}
}
