/*
 * Stands in for the applet's host (a browser with an applet runtime, which is not to be had):
 * a frame holding P3Applet, an AppletStub giving its parameters, then init() and start().
 * The data lives on the vendor server stand-in's remote file store (VendorServer, virtfile.pl).
 *
 * Usage: AppletExample PORT EMAIL PASSWORD CID   (PORT = the port VendorServer listens on)
 */
package stubs;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Map;

import javax.swing.JFrame;

import valnolia.P3Applet;

public class AppletExample {

    public static void main(String[] args) throws Exception {
        String port = args[0];
        Map<String, String> params = Map.of("email", args[1], "password", args[2], "cid", args[3],
                "script", "127.0.0.1:" + port + "/cgi-bin/virtfile.pl");
        URL base = new URL("http://127.0.0.1:" + port + "/");
        // The comm script (registration) reaches the stand-in as the proxy, as on the desktop start.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);

        P3Applet applet = new P3Applet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return base; }
            public URL getCodeBase() { return base; }
            public String getParameter(String name) { return params.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { applet.setSize(width, height); }
        });

        JFrame frame = new JFrame("P3Applet");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(applet);
        frame.setSize(800, 600);
        frame.setVisible(true);
        applet.init();
        applet.start();
    }
}
