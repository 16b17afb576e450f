package com.forcetech.android;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

/**
 * STAND-IN for the P2P streaming client (a native library on the box). initForceClient starts a
 * listener on 127.0.0.1:9906 that answers /cmd.xml?cmd=switch_chan&id=..&server=.. with 200 and
 * remembers the channel; stop closes it. The state is static, as the app makes a new ForceTV for
 * each call.
 */
public class ForceTV {
	private static HttpServer server;
	private static String channel;

	public synchronized void initForceClient() {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9906), 0);
			server.createContext("/", new HttpHandler() {
				public void handle(HttpExchange exchange) throws IOException {
					int code = 404;
					String query = exchange.getRequestURI().getRawQuery();
					if (exchange.getRequestURI().getPath().equals("/cmd.xml") && query != null) {
						String cmd = null, id = null;
						for (String pair : query.split("&")) {
							String[] kv = pair.split("=", 2);
							String value = kv.length == 2 ? URLDecoder.decode(kv[1], "UTF-8") : "";
							if (kv[0].equals("cmd")) cmd = value;
							else if (kv[0].equals("id")) id = value;
						}
						if ("switch_chan".equals(cmd) && id != null && !id.equals("")) {
							channel = id;
							code = 200;
						}
					}
					exchange.sendResponseHeaders(code, -1);
					exchange.close();
				}
			});
			server.start();
		} catch (IOException e) {
			e.printStackTrace();
			server = null;
		}
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}
}
