/*
 * Static settings read across the applet: the recordings folder under the user's home, the
 * extension that marks a recording, the bit rate, the length of the last loaded recording, and the
 * numbered statuses that go to the page with their texts.
 */
import java.io.File;

/**
 * Settings of the recorder: its folders and file names, playback, and the
 * statuses it tells the page.
 */
class AppSettings {
    /**
     * Read once when the class loads, and defaultDir is derived from it then, so a later change of
     * basePath, as PlaybackTest makes, does not move defaultDir.
     */
    static String basePath = System.getProperty("user.home");
    // the recordings folder, unless the applet parameter "directory" names another
    static String defaultDir = basePath + File.separator + "recordings";
    /**
     * Both take the same "directory" value in RPApplet.init; recordingsDir reads customDir and
     * DirectoryResolver reads overrideDir.
     */
    static String customDir;
    static String overrideDir;
    static String defaultExtension = ".mp3";
    static boolean playbackEnabled = true;
    static int bitRate = 16; // kbit/s

    // length of the recording loaded last
    static double totalSeconds;
    static int hours;
    static int minutes;
    static int seconds;

    static final int statusStopped = 1;
    static final String statusStoppedText = "stopped";
    static final int statusNoFileName = 2;
    static final String statusNoFileNameText = "no file name";
    static final int statusBadFileName = 3;
    static final String statusBadFileNameText = "bad file name";
    static final int statusFileNotFound = 4;
    static final String statusFileNotFoundText = "file not found";
    static final int statusIoError = 5;
    static final String statusIoErrorText = "i/o error";
}
