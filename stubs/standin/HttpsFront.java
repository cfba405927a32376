/*
 * The https side of the stand-in servers (StandInServer), for the hosts the app reaches over https
 * (the OAuth endpoints, the SDK's API server), so that no URL in the code changes: an https server
 * on the loopback that hands each request to StandInServer's sites, behind a small CONNECT relay set
 * as the JVM's https proxy. Its key, for the hosts named, is made by keytool into target/ once per
 * JVM, and a trust store holding its certificate becomes the JVM's (before anything builds the
 * default SSLContext).
 */
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class HttpsFront {

	private static HttpsServer server;

	private static ServerSocket relay;

	/** Starts the https server and the relay once, and points the JVM's https proxy at the relay. */
	public static synchronized void start(String... hosts) throws Exception {
		if (server == null) {
			char[] password = "standin".toCharArray();
			File keys = new File("target/standin-keys.p12");
			File trust = new File("target/standin-trust.p12");
			if (System.getProperty("javax.net.ssl.trustStore") == null) {
				keys.delete();
				Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "standin",
						"-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=" + hosts[0], "-ext", "SAN=dns:" + String.join(",dns:", hosts),
						"-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "standin").inheritIO().start();
				if (keytool.waitFor() != 0) {
					throw new IOException("keytool failed");
				}
			}
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(keys)) {
				keyStore.load(in, password);
			}
			KeyStore trustStore = KeyStore.getInstance("PKCS12");
			trustStore.load(null, null);
			trustStore.setCertificateEntry("standin", keyStore.getCertificate("standin"));
			try (OutputStream out = new FileOutputStream(trust)) {
				trustStore.store(out, password);
			}
			System.setProperty("javax.net.ssl.trustStore", trust.getAbsolutePath());
			System.setProperty("javax.net.ssl.trustStorePassword", "standin");
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keyStore, password);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(keyManagers.getKeyManagers(), null, null);
			server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(tls));
			server.createContext("/", StandInServer::handle);
			server.start();
			relay = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			Thread accepting = new Thread(HttpsFront::relay, "stand-in CONNECT relay");
			accepting.setDaemon(true);
			accepting.start();
		}
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(relay.getLocalPort()));
	}

	private static void relay() {
		while (true) {
			try {
				final Socket client = relay.accept();
				Thread tunnel = new Thread(() -> tunnel(client));
				tunnel.setDaemon(true);
				tunnel.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** One CONNECT: skips the request's lines, answers it, then passes the bytes both ways. */
	private static void tunnel(Socket client) {
		try (Socket from = client; Socket to = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
			InputStream in = from.getInputStream();
			for (int last = 0, b; (b = in.read()) >= 0 && !(b == '\n' && last == '\n');) {
				last = b == '\r' ? last : b;
			}
			from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			Thread back = new Thread(() -> pipe(to, from));
			back.setDaemon(true);
			back.start();
			pipe(from, to);
			back.join();
		} catch (IOException | InterruptedException e) {
			System.out.println("  [relay] " + e);
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				out.flush();
			}
			to.shutdownOutput();
		} catch (IOException e) {
			// the other side closed the connection
		}
	}
}
