/*
 * Stand-in for the translation server at langhelp.example, which is not reachable from here. It
 * listens on this machine only and is reached through the JVM's HTTP proxy setting (the app's URL
 * stays as it is). It records each volunteer request it receives and answers "ok" to one that
 * names the volunteer's address, "fail" to anything else.
 */
package kr.mirino.phoneusage.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranslationServer implements HttpHandler {

	/** The query of each request received, decoded, in order. */
	public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private HttpServer server;

	/** Starts listening and points the JVM's HTTP at this server. */
	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** Stops listening; the HTTP setting stays, so requests now fail as with a server that is down. */
	public void stop() {
		server.stop(0);
	}

	/** Puts the JVM's HTTP back as it was. */
	public void forget() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		Map<String, String> query = new HashMap<String, String>();
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		boolean volunteer = "/send".equals(uri.getPath()) && "volunteer".equals(query.get("type"));
		if (volunteer) {
			requests.add(query);
		}
		String from = query.get("from");
		byte[] body = (volunteer && from != null && from.contains("@") ? "ok" : "fail").getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
