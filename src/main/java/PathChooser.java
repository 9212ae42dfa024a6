/*
 * Shows an open or save dialog, as the save flag asks, that starts in the recordings folder and
 * offers only the files Mp3Filter accepts; on approval it keeps the chosen folder and name and
 * sends the name to the page through the bridge. run always returns null, so callers read getPath
 * and getFilename after it.
 */
import java.io.File;
import java.security.PrivilegedAction;

import javax.swing.JFileChooser;

/**
 * Lets the user choose a recording in the recordings folder and tells the
 * page the chosen name.
 */
final class PathChooser implements PrivilegedAction {

    private final RPApplet applet;
    private final boolean save;
    /**
     * Left null, and filename left empty, when the user cancels, so callers can tell that no
     * choice was made.
     */
    private String path;
    private String filename = "";

    PathChooser(RPApplet applet, boolean save) {
        this.applet = applet;
        this.save = save;
    }

    public Object run() {
        JFileChooser chooser = new JFileChooser(RPApplet.recordingsDir());
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(new Mp3Filter());
        int answer = save ? chooser.showSaveDialog(applet) : chooser.showOpenDialog(applet);
        if (answer == JFileChooser.APPROVE_OPTION) {
            File f = chooser.getSelectedFile();
            path = f.getParent();
            filename = f.getName();
            applet.bridge.setFilename(filename);
        }
        return null;
    }

    public String getPath() {
        return path;
    }

    public String getFilename() {
        return filename;
    }
}
