package stubs;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/**
 * The news sites for a test: RSS feeds and images written into a folder, served by the stand-in
 * feed server, which the JVM's proxy settings put behind the apps' fixed http:// addresses.
 */
public final class Sites {

	public final Path root;
	public final FeedServer server;

	public Sites(Path root) throws IOException {
		this.root = root;
		server = new FeedServer(root);
		server.useAsHttpProxy();
	}

	/**
	 * Runs the action with the apps' http:// addresses pointed at the silent proxy, which takes
	 * requests and answers none, and returns the feed request that the action started, held there
	 * unanswered until it is closed. Other requests, such as images, are dropped, and the requests
	 * after it reach the feed server again.
	 */
	public Socket hold(ServerSocket silent, Runnable action) throws IOException {
		System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
		silent.setSoTimeout(15000);
		action.run();
		while (true) {
			Socket request = silent.accept();
			if (new BufferedReader(new InputStreamReader(request.getInputStream())).readLine().contains("/rss ")) {
				server.useAsHttpProxy();
				return request;
			}
			request.close();
		}
	}

	/** Writes an RSS 2.0 feed of the given items at host + path. */
	public Sites feed(String hostPath, String... items) throws IOException {
		return write(hostPath, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>"
				+ "<title>feed</title>" + String.join("", items) + "</channel></rss>");
	}

	public Sites write(String hostPath, String content) throws IOException {
		Path file = root.resolve(hostPath);
		Files.createDirectories(file.getParent());
		Files.write(file, content.getBytes(StandardCharsets.UTF_8));
		return this;
	}

	/** Writes a small PNG image at host + path. */
	public Sites image(String hostPath) throws IOException {
		Path file = root.resolve(hostPath);
		Files.createDirectories(file.getParent());
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file.toFile());
		return this;
	}

	/** An RSS item; its description is "About " + title, and a null image leaves out the enclosure. */
	public static String item(String title, String link, String pubDate, String imageUrl) {
		return "<item><title>" + title + "</title><link>" + link + "</link><description>About " + title
				+ "</description><pubDate>" + pubDate + "</pubDate>"
				+ (imageUrl == null ? "" : "<enclosure url=\"" + imageUrl + "\" type=\"image/png\"/>") + "</item>";
	}
}
