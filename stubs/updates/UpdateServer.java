package updates;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A stand-in for the update server at http://updates.example/ that DownloadTask asks.
 * It listens on 127.0.0.1 and is reached as the JVM's HTTP proxy (http.proxyHost=127.0.0.1,
 * http.proxyPort=port()): HttpURLConnection then sends it "GET http://updates.example/..." and it
 * answers by path. It serves the update XML (PA720 / TwoD: Version, Build, URL) built from the
 * version and build it is given, and the apk file that URL names.
 * Run alone: java updates.UpdateServer VERSION BUILD APKFILE [PORT]
 */
public class UpdateServer {
	public static final String XML_PATH = "/cs/app/scanservice/scanservice.xml";
	public static final String APK_PATH = "/cs/app/scanservice/scanservice.apk";

	private final String version;
	private final int build;
	private final byte[] apk;
	private HttpServer server;

	public UpdateServer(String version, int build, byte[] apk) {
		this.version = version;
		this.build = build;
		this.apk = apk;
	}

	public UpdateServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
		server.start();
		return this;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		// a proxy request carries the absolute URI; its path names what is asked for
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		if (path.equals(XML_PATH)) {
			body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<PA720>\n<TwoD>\n"
					+ "<Version>" + version + "</Version>\n"
					+ "<Build>" + build + "</Build>\n"
					+ "<URL>http://updates.example" + APK_PATH + "</URL>\n"
					+ "</TwoD>\n</PA720>\n").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml");
		} else if (path.equals(APK_PATH)) {
			body = apk;
			exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		} else {
			exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		byte[] apk = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(args[2]));
		UpdateServer server = new UpdateServer(args[0], Integer.parseInt(args[1]), apk)
				.start(args.length > 3 ? Integer.parseInt(args[3]) : 0);
		System.out.println("Update server on 127.0.0.1:" + server.port()
				+ " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
	}
}
