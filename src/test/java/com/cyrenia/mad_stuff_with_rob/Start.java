package com.cyrenia.mad_stuff_with_rob;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start (not a test): the stub server, then the app as Android starts it; prints the home screen's songs. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		AppHost.startServer();
		Activity home = AppHost.start().get();
		ListView list = (ListView) home.findViewById(R.id.homeList);
		System.out.println("\n" + Constants.appName + ": home screen songs");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtPrimary_SongTitle);
			System.out.println("  " + title.getText());
		}
	}
}
