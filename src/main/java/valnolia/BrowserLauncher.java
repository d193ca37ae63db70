package valnolia;

import java.awt.Desktop;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Opens a URL (a web page or a local report file) in the system's web browser.
 */
public final class BrowserLauncher {

	private BrowserLauncher() {
	}

	/**
	 * Opens the URL with the desktop's browser, or with xdg-open where the desktop cannot browse.
	 * URLs are passed as the callers build them, e.g. "file://" + an absolute path that may
	 * hold spaces; such characters are quoted here.
	 */
	public static void openURL(String url) throws Exception {
		URI uri;
		try {
			uri = new URI(url);
		} catch (URISyntaxException e) {
			URL u = new URL(url);
			uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(),
					u.getQuery(), u.getRef());
		}
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			Desktop.getDesktop().browse(uri);
		} else {
			new ProcessBuilder("xdg-open", uri.toASCIIString()).start();
		}
	}
}
