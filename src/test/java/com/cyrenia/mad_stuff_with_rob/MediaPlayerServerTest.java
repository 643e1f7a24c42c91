/*
 * Checks MediaPlayerServer over real HTTP on localhost port 2000. The first test serves a 512-byte
 * temp file twice, each time from a newly started server. The test polls each server until it
 * accepts connections, and the body must match the file byte for byte. The second test holds port
 * 2000 itself and requires run() to return without throwing.
 */
package com.cyrenia.mad_stuff_with_rob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

public class MediaPlayerServerTest {

	@Test
	public void servesFileBytesUnchangedOverHttpOncePerRun() throws Exception {
		byte[] song = new byte[512];
		for (int i = 0; i < song.length; i++) {
			// The cast wraps the products into byte range, e.g. i = 40 gives 280, stored as 24, so
			// the file holds varied byte values.
			song[i] = (byte) (i * 7);
		}
		File file = File.createTempFile("song", ".mp3");
		Files.write(file.toPath(), song);
		// The port is free again after each run.
		for (int run = 0; run < 2; run++) {
			MediaPlayerServer server = new MediaPlayerServer(file.getPath());
			server.start();
			// Up to 51 tries 100 ms apart (about 5 seconds) while the server is still starting; a
			// refused connection after that fails the test.
			for (int attempt = 0;; attempt++) {
				HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:2000/").openConnection();
				connection.setReadTimeout(5000);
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
			// join waits at most 5 seconds and does not fail the test if the server is still
			// running then.
			server.join(5000);
		}
	}

	@Test
	public void endsQuietlyWhenPortIsTaken() throws Exception {
		try (ServerSocket taken = new ServerSocket(2000)) {
			new MediaPlayerServer("song.mp3").run();
		}
	}
}
