package com.cyrenia.mad_stuff_with_rob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

public class MediaPlayerServerTest {

	@Test
	public void servesFileBytesUnchangedOverHttp() throws Exception {
		byte[] song = new byte[512];
		for (int i = 0; i < song.length; i++) {
			song[i] = (byte) (i * 7);
		}
		File file = File.createTempFile("song", ".mp3");
		Files.write(file.toPath(), song);
		MediaPlayerServer server = new MediaPlayerServer(file.getPath());
		server.start();
		for (int attempt = 0;; attempt++) {
			HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:2000/").openConnection();
			try {
				assertEquals(200, connection.getResponseCode());
			} catch (ConnectException notYetListening) {
				if (attempt == 50) {
					throw notYetListening;
				}
				Thread.sleep(100);
				continue;
			}
			try (InputStream in = connection.getInputStream()) {
				assertArrayEquals(song, in.readAllBytes());
			}
			break;
		}
		server.join(5000);
	}
}
