// Stand-in for the app's server: it serves the files of one folder (the catalogue, songs, images)
// and counts the stream reports it receives on /stream. Run alone: AppServer <folder> <port>.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class AppServer {

	private final HttpServer server;
	private final Map<String, Integer> streams = new ConcurrentHashMap<String, Integer>();

	public AppServer(final File folder, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				File file = new File(folder, path);
				byte[] body = "Not found".getBytes();
				int status = 404;
				if (path.equals("/stream")) {
					Map<String, String> report = new HashMap<String, String>();
					for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
						String[] keyValue = pair.split("=", 2);
						report.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
					}
					streams.merge(report.get("name"), Integer.parseInt(report.get("count")), Integer::sum);
					body = "OK".getBytes();
					status = 200;
				} else if (file.isFile()) {
					body = Files.readAllBytes(file.toPath());
					status = 200;
				}
				exchange.sendResponseHeaders(status, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public String getUrl() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	/** How many streams of this title were reported. */
	public int streams(String name) {
		return streams.getOrDefault(name, 0);
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println(new AppServer(new File(args[0]), Integer.parseInt(args[1])).getUrl());
	}
}
