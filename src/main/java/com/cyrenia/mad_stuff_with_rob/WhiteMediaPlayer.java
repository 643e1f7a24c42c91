/*
 * Extends MediaPlayer, routing setDataSource to one of three sources: the given URI, a cached
 * file, or a rewritten URL whose bytes downloadAndStream also saves to the cache on its own
 * thread. The download thread updates the public byte counters and totalSize, and on failure posts
 * ERROR_MESSEGE to handler, which shows a toast and sets bError.
 */
package com.cyrenia.mad_stuff_with_rob;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * For sources starting with "http:", this player streams from the rewritten URL while a background
 * thread copies the file into the song cache; a cached song plays from its file. Any other
 * scheme, including "https:", is passed straight through.
 */
public class WhiteMediaPlayer extends MediaPlayer {

	public int iSongDuration = 0;
	public int iNoOfByteRead = 0;
	public int totalSize=0;
	public boolean bError = false;
	public long megAvailable;
	public int iTotalNoOfByte = 0;
	protected static final int ERROR_MESSEGE = 0;

	/**
	 * Bound to the looper of the thread that constructs the player, so the toast and bError update
	 * run on that thread rather than the download thread.
	 */
	final Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			if (message.arg1 == ERROR_MESSEGE) {
				Toast.makeText(
						MainActivity.cContext,
						"Song playing failed due to server error. Please try again",
						Toast.LENGTH_LONG).show();
				bError = true;
			}
			return false;
		}
	});

	@Override
	public void seekTo(int iMilliSecond) {
		
		if(iMilliSecond > getCurrentPosition()){
			if(totalSize != 0){
			}
		}
		super.seekTo(iMilliSecond);
	}
	
	public void setCurrentSongDuration(int iDuration){
		iSongDuration = iDuration;
	}

	@Override
	public void setDataSource(String strDataSourceUri) {

		// Any non-"http:" source goes straight to MediaPlayer; an exception there is printed and
		// swallowed, so callers see no failure.
		if (!strDataSourceUri.startsWith("http:")) {
			try {
				super.setDataSource(strDataSourceUri);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}		

		megAvailable =  CommonMethods.getDiskSpaceAvailable();

		// When getDiskSpaceAvailable reports under 10, the original URL is streamed with no
		// caching.
		if(megAvailable <10){
			try {
				super.setDataSource(strDataSourceUri);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}else{
			String strCachePath = strDataSourceUri.substring(strDataSourceUri
					.lastIndexOf("/"));
			strCachePath = Constants.ApplicationCachePath +  "/songs" + strCachePath +  "c";

			// Check if the cached song file is already available

			File songFile = new File(strCachePath);

			if (songFile.exists()) {
				try {

					// A cached song plays from its file.
					strDataSourceUri = strCachePath;

					try {
						super.setDataSource(strDataSourceUri);

					} catch (Exception e) {

						e.printStackTrace();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {

				// The same rewritten URL is used both for the download and as the streaming
				// source.
				strDataSourceUri = CommonMethods.getAkamaiUrl(strDataSourceUri,
						MainActivity.cContext);

				// While Constants.bAppPause is true, the song streams but is not cached.
				if(!Constants.bAppPause){
					downloadAndStream(strDataSourceUri, strCachePath);
				}

				try {
					super.setDataSource(strDataSourceUri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Returns true at once, before the download thread has done any work.
	 */
	public boolean downloadAndStream(final String strUrl,
			final String strCachePath) {

		Thread downloadThread = new Thread() {

			public void run() {

				try {
					String dirPath = Constants.ApplicationCachePath +  "/songs";
					
					File file = new File(dirPath);

					// mkdirs returns false when the directory already exists, hence the exists
					// check.
					if (file.mkdirs() || file.exists()) {
						
						// Bytes are written to the cache path plus "temp1", e.g. "abc.mp3ctemp1", and
						// renamed to the cache path once complete.
						File tempFile = new File(strCachePath+"temp1");

						BufferedOutputStream bos = null;

						try {
							bos = new BufferedOutputStream(new FileOutputStream(tempFile));

						} catch (Exception e) {
							bos.close();
							if(tempFile !=null && tempFile.exists()){
								tempFile = new File(strCachePath+"temp1");
								tempFile.delete();
							}
							Message message = new Message();
							message.arg1 = ERROR_MESSEGE;
							message.obj = strUrl;
							handler.sendMessage(message);

							e.printStackTrace();
						}
						URL urlObj;
						urlObj = new URL(strUrl);
						HttpURLConnection conn = (HttpURLConnection) urlObj
								.openConnection();
						conn.setDoInput(true);
						conn.connect();
						conn.getResponseCode();
						InputStream is = conn.getInputStream();
						// HttpURLConnection gives -1 when the length header is missing.
						totalSize = conn.getContentLength();
						BufferedInputStream bis = new BufferedInputStream(is);

						byte[] buffer = new byte[6400];

						
						int iOffset = 0;
						
						// iOffset stays 0, so each read fills the 6400-byte buffer from its start,
						// and iTotalNoOfByte keeps growing across downloads on the same player
						// because this class never resets it.
						while ((iNoOfByteRead = bis.read(buffer, iOffset,
								buffer.length)) != -1) {

								iTotalNoOfByte += iNoOfByteRead;
								bos.write(buffer, iOffset, iNoOfByteRead);
								bos.flush();
								Arrays.fill(buffer, (byte) 0);
							
						}

						bos.close();
						// Renaming only after the stream is closed means the exists check in
						// setDataSource sees the cache name only for a complete file.
						tempFile.renameTo(new File(strCachePath));

						bis.close();
						is.close();
						conn.disconnect();

					} else {
						file.mkdirs();
					}
				} catch (Exception e) {

					// Any failure after the directory check removes the partial temp file and
					// posts ERROR_MESSEGE, so a later play does not find a partial cache file.
					e.printStackTrace();
					File file = new File(strCachePath+"temp1");
					file.delete();
					Message message = new Message();
					message.arg1 = ERROR_MESSEGE;
					handler.sendMessage(message);
					message.obj = strUrl;

				}

			}
		};

		downloadThread.start();

		return true;
	}


}
