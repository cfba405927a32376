/*
 * Stand-in for the servers the app talks to (the platform server, the SDK API server, the OAuth
 * endpoints), which can't be had here. One HTTP server on this machine's loopback; the app reaches
 * it through the JVM's proxy settings, so no URL in the code changes. Each host the app names is a
 * Site that computes its answers from the request and keeps its state in memory.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Answers HTTP requests on a loopback port by sending each one to the Site registered for its Host
 * header, with any port stripped, after merging query and form fields into one map. The start
 * method sets the JVM's http proxy properties to that port. A failing or unregistered host gets
 * 500 with an empty body, and a throwing Site gets 500 with the exception text.
 */
public class StandInServer {

	/** One host's answers. */
	public interface Site {
		/** The body to answer with; path is without the query, params are the query and form fields. */
		String answer(String path, Map<String, String> params) throws Exception;
	}

	private static final Map<String, Site> sites = new HashMap<String, Site>();

	private static final Set<String> failing = new HashSet<String>();

	private static final Map<String, String> schemes = new HashMap<String, String>();

	private static HttpServer server;

	/** Starts the server once and points the JVM's http proxy at it. */
	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", StandInServer::handle);
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public static synchronized void register(String host, Site site) {
		sites.put(host, site);
	}

	/** Makes a host answer 500 to everything, or answer again. */
	public static synchronized void fail(String host, boolean fail) {
		if (fail) {
			failing.add(host);
		} else {
			failing.remove(host);
		}
	}

	/** The scheme ("http" or "https") of the last request that reached the host. */
	public static synchronized String scheme(String host) {
		return schemes.get(host);
	}

	static void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceFirst(":\\d+$", "");
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
		String path = exchange.getRequestURI().getPath();
		String scheme = exchange instanceof HttpsExchange ? "https" : "http";
		int status = 200;
		String body;
		Site site;
		synchronized (StandInServer.class) {
			site = failing.contains(host) ? null : sites.get(host);
			schemes.put(host, scheme);
		}
		try {
			body = site == null ? "" : site.answer(path, params);
			if (site == null) {
				status = 500;
			}
		} catch (Exception e) {
			status = 500;
			body = e.toString();
		}
		String line = "  [server " + scheme + "://" + host + path + "] " + params + " -> " + status + " " + body;
		System.out.println(line.length() > 300 ? line.substring(0, 300) + "..." : line);
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", (body.startsWith("<") ? "text/html" : "text/plain") + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void parse(String query, Map<String, String> into) throws UnsupportedEncodingException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
