/*
 * Stand-in for the host: the browser and the page that embeds RPApplet.
 * Arguments name=value are the applet's parameters. The page shows the
 * applet in a window, holds a bridge applet that prints each call it gets,
 * and runs each line of standard input, METHOD arg..., as a call of the
 * page's script (null for null, "" for an empty string), printing the
 * result. The end of input destroys the applet.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class BrowserPage implements AppletStub, AppletContext {

    /** The bridge applet on the page: prints each call it gets. */
    public static class Bridge extends Applet {
        public void setStatus(String num, String text) { print("setStatus", num, text); }
        public void report(String percent, String name) { print("report", percent, name); }
        public void setRecordLevel(String level) { print("setRecordLevel", level); }
        public void setTimer(String time) { print("setTimer", time); }
        public void addName(String name) { print("addName", name); }
        public void setFilename(String name) { print("setFilename", name); }
        public void confirmOpen(String num, String name) { print("confirmOpen", num, name); }
        public void confirmRecord(String num, String name) { print("confirmRecord", num, name); }

        private static void print(String call, String... args) {
            System.out.println("bridge: " + call + "(" + String.join(", ", args) + ")");
        }
    }

    private final Hashtable<String, String> params = new Hashtable<String, String>();
    private final Applet bridge = new Bridge();
    private final Frame frame = new Frame("page");
    public final RPApplet applet = new RPApplet();

    /** Opens the page with the applet's parameters name=value and starts the applet. */
    public BrowserPage(String... args) {
        for (String arg : args) {
            int eq = arg.indexOf('=');
            params.put(arg.substring(0, eq), arg.substring(eq + 1));
        }
        applet.setStub(this);
        frame.add(applet);
        frame.setSize(400, 200);
        frame.setVisible(true);
        applet.init();
        applet.start();
        frame.validate();
    }

    /** Runs a call of the page's script, METHOD arg..., and returns its result. */
    public Object call(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        Object[] args = new Object[words.length - 1];
        for (int i = 1; i < words.length; i++)
            args[i - 1] = words[i].equals("null") ? null : words[i].equals("\"\"") ? "" : words[i];
        for (Method m : RPApplet.class.getMethods()) {
            if (m.getName().equals(words[0]) && m.getParameterTypes().length == args.length)
                return m.invoke(applet, args);
        }
        return "no such call";
    }

    public void close() {
        applet.stop();
        applet.destroy();
        frame.dispose();
    }

    public static void main(String[] args) throws Exception {
        BrowserPage page = new BrowserPage(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().length() > 0)
                System.out.println(line.trim() + " -> " + page.call(line));
        }
        page.close();
        System.exit(0);
    }

    // AppletStub
    public boolean isActive() { return true; }
    /**
     * The current folder, the same as the code base, where a browser gives the URL of the page
     * itself.
     */
    public URL getDocumentBase() { return getCodeBase(); }
    public URL getCodeBase() {
        try {
            return new File(".").toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }
    public String getParameter(String name) { return params.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { frame.setSize(width, height); }

    // AppletContext
    public Applet getApplet(String name) { return name.equals("bridge") ? bridge : null; }
    public Enumeration<Applet> getApplets() {
        Vector<Applet> applets = new Vector<Applet>();
        applets.add(applet);
        applets.add(bridge);
        return applets.elements();
    }
    /**
     * Always null here, whereas a browser loads the clip or image the URL names.
     */
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return null; }
    /**
     * Does nothing, where a browser would show the document in its window.
     */
    public void showDocument(URL url) { }
    public void showDocument(URL url, String target) { }
    public void showStatus(String status) { System.out.println("status bar: " + status); }
    /**
     * Ignores the stream, so getStream never finds it, whereas a browser keeps it under the key.
     */
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return null; }
}
