/*
 * Stand-in for the browser's JavaScript window, which the browser's Java
 * Plug-in handed to an applet. The page's script is not here: eval prints
 * the script it is given, as the page would run it.
 */
package netscape.javascript;

import java.applet.Applet;

public class JSObject {

    public static JSObject getWindow(Applet applet) {
        return new JSObject();
    }

    public Object eval(String script) {
        System.out.println("page: " + script);
        // Always null here, while the real JSObject.eval returns the script's result.
        return null;
    }
}
