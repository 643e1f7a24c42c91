/*
 * Background task that keeps a seek bar in step with the shared GenericOnTouchListner.mediaPlayer.
 * It loops while the player exists, is playing and MainActivity.isViewOn is true. Each pass sleeps
 * a second and then publishes progress. Each update reads the "minutes:seconds" duration label to
 * set the bar's maximum in seconds, and sets its progress to the current position in seconds.
 */
package com.cyrenia.mad_stuff_with_rob;

import android.app.Activity;
import android.os.AsyncTask;

public class SeekBarHandler extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        try {
            if (GenericOnTouchListner.mediaPlayer != null) {
                // Rechecked on every pass, since other code can null the player or clear the view
                // flag while this loops.
                while (GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying()
                        && (MainActivity.isViewOn)) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Triggers onProgressUpdate on the UI thread.
                    publishProgress();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {

        if (GenericOnTouchListner.mediaPlayer != null) {
            double iCurrentPosition = GenericOnTouchListner.mediaPlayer.getCurrentPosition();
            // duration text is "minutes:seconds"
            double durationMinutes = Double.parseDouble(GenericOnTouchListner.duration.getText().toString()
                    .split(":")[0]);
            double durationSeconds = Double.parseDouble(GenericOnTouchListner.duration
                    .getText().toString().split(":")[1]);
            // For a label "3:25" this gives 3 * 60 + 25 = 205 seconds.
            final int time_in_sec = (int) (durationMinutes * 60 + durationSeconds);
            // getCurrentPosition is in milliseconds: 61500 becomes 61.5, which is cast to 61 and
            // set as 62 after the +1 below.
            final double iSeekBarPostion = iCurrentPosition / 1000;

            GenericOnTouchListner.seekBar.setMax(time_in_sec);

            ((Activity) MainActivity.cContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (GenericOnTouchListner.seekBar != null) {
                        GenericOnTouchListner.seekBar.setProgress((int) iSeekBarPostion + 1);
                    }
                }
            });

            super.onProgressUpdate(values);
        }

    }

    @Override
    protected void onPostExecute(Void results) {
        super.onPostExecute(results);
    }

}
