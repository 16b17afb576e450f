package com.example.media;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

/**
 * STAND-IN for the operator's content and subscription server (media.example:8080 and
 * media-host.example:8080, which stubs/hosts points at 127.0.0.1). It serves the files under
 * stubs/content by path for GET and POST, the query ignored, 404 otherwise; the member login that
 * getconfig.do names is always refused with 403.
 */
public class ContentServer {
	private static HttpServer server;

	public static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		final File root = new File("stubs/content").getCanonicalFile();
		final String loginPath = loginPath(new File(root, "ipsn/cms/jsp/frontmember/getconfig.do"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				File file = new File(root, path).getCanonicalFile();
				if (path.equals(loginPath)) {
					exchange.sendResponseHeaders(403, -1);
				} else if (file.isFile() && file.getPath().startsWith(root.getPath())) {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static String loginPath(File config) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(config));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] kv = line.split("=", 2);
				if (kv.length == 2 && kv[0].trim().equals("Login")) {
					return URI.create(kv[1].trim()).getPath();
				}
			}
			return null;
		} finally {
			reader.close();
		}
	}
}
