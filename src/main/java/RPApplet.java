/*
 * Drives recording, playback, streaming, listing, saving and upload for the page's script. init
 * copies the applet's parameters into the statics of Settings, AppSettings and Globals, makes one
 * NativeAudio that serves as both recorder and player with a CacheFile buffer, and shows the level
 * indicator when asked. The public methods then read that shared state and answer the page through
 * the RecorderBridge made last in init, so no call may come before init ends. destroy shuts the
 * bridge down and deletes the cache files.
 */
import java.awt.FlowLayout;
import java.io.File;
import java.security.AccessController;
import java.util.Hashtable;

import javax.swing.JApplet;

/**
 * The record/play applet. The page's script calls its public *_RP methods;
 * the applet answers the page through its RecorderBridge.
 */
public class RPApplet extends JApplet {

    NativeAudio recorder;
    NativeAudio nativeAudio;
    /**
     * Set by UPLOAD_RP and cleared by the job itself when it ends; while it is set no second
     * upload starts.
     */
    AppletLauncher activeJob;
    AppletLauncher waitingJob;
    RecorderBridge bridge;
    private AudioPlayer player;
    private RecordingLevelIndicatorVimas levelIndicator;

    // characters a file name may not hold
    private static final String BAD_CHARACTERS = "\\/:*?\"<>|";

    public void init() {
        // A bridgeMode that is not a whole number makes init throw NumberFormatException.
        Settings.bridgeMode = Integer.parseInt(param("bridgeMode", "0"));
        // An absent parameter leaves both null, so the default recordings folder is used.
        AppSettings.customDir = AppSettings.overrideDir = getParameter("directory");
        Globals.uploadUrl = getParameter("uploadUrl");
        Globals.formValue = param("formValue", "");
        Globals.formParams.clear();
        // Pairs are split at the first '=': "user=ann&take=1" gives user→ann and take→1, and a
        // pair with no name or no '=' is skipped; the table is cleared first so that an earlier
        // init leaves nothing behind.
        String[] pairs = param("formParams", "").split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq > 0)
                Globals.formParams.put(pairs[i].substring(0, eq), pairs[i].substring(eq + 1));
        }
        // An absent parameter gives false, so the indicator stays hidden unless the page asks for
        // it.
        Settings.showLevelIndicator = Boolean.valueOf(getParameter("showLevelIndicator")).booleanValue();

        // With one object in both fields, the upload's buffer and the played buffer are the same
        // cache file.
        recorder = nativeAudio = new NativeAudio();
        nativeAudio.buffer = new CacheFile(0);
        // colours: back, low, normal, high
        levelIndicator = new RecordingLevelIndicatorVimas(new Hashtable(), new int[] {0xd0d0d0, 0x00c000, 0xe0e000, 0xe00000});
        if (Settings.showLevelIndicator) {
            getContentPane().setLayout(new FlowLayout());
            getContentPane().add(levelIndicator);
            validate();
            levelIndicator.configure();
        }
        bridge = new RecorderBridge(this);
    }

    public void destroy() {
        bridge.shutdown();
        nativeAudio.buffer.deleteAll();
    }

    private String param(String name, String defaultValue) {
        String value = getParameter(name);
        return (value == null) ? defaultValue : value;
    }

    RecordingLevelIndicatorVimas getLevelIndicator() {
        return levelIndicator;
    }

    void setStatus(int num, String text) {
        bridge.setStatus_RP(num, text);
    }

    void setProgressIndicator(int percent) {
        bridge.report_RP(percent, Globals.fileName);
    }

    String replaceAll(String s, String target, String replacement) {
        return s.replace(target, replacement);
    }

    /** Returns the index of the first character in the name that a file name may not hold, or -1. */
    static int indexOfBadCharacter(RPApplet applet, String name) {
        // For "a?b" this returns 1, the place of '?'.
        for (int i = 0; i < name.length(); i++) {
            if (BAD_CHARACTERS.indexOf(name.charAt(i)) >= 0)
                return i;
        }
        return -1;
    }

    static byte[] loadFile(RPApplet applet, String path, String name) {
        return (byte[]) AccessController.doPrivileged(new FileLoader(new File(path, name), (byte) 1));
    }

    /** Tells the page the length of the loaded recording and plays it; true when it was played. */
    public boolean PLAYBACK() {
        // Hours are not padded but minutes and seconds are: 0 h 0 min 4 s gives 0:00:04.
        bridge.setTimer_RP(AppSettings.hours + ":" + twoDigits(AppSettings.minutes) + ":" + twoDigits(AppSettings.seconds));
        nativeAudio.buffer.restart();
        try {
            // Counts as played only when jStreamPlay reports more than zero; an interruption gives
            // false.
            return nativeAudio.jStreamPlay(nativeAudio.buffer) > 0;
        } catch (InterruptedException e) {
            return false;
        }
    }

    private static String twoDigits(int n) {
        return (n < 10) ? "0" + n : String.valueOf(n);
    }

    public boolean PLAYBACK_RP(String path, String fileName) {
        Boolean played = (Boolean) AccessController.doPrivileged(new PlaybackTask(this, path, fileName, this, false));
        return played.booleanValue();
    }

    public void STREAM_RP(String baseUrl, String suffix) {
        // Each call makes a fresh player, so STOP_RP stops only the last one made.
        player = new AudioPlayer(this);
        player.startPlay(baseUrl, suffix);
    }

    static String recordingsDir() {
        return (AppSettings.customDir == null) ? AppSettings.defaultDir : AppSettings.customDir;
    }

    /** Sends the page the name of each recording in the recordings folder. */
    public void LIST_RP() {
        DirListAction list = new DirListAction(new File(recordingsDir()));
        AccessController.doPrivileged(list);
        String[] names = list.getList();
        // A null list sends no names.
        for (int i = 0; names != null && i < names.length; i++)
            bridge.addName(names[i]);
    }

    /** Saves the current recording in the recordings folder under the name; true when saved. */
    public boolean SAVE_RP(String fileName) {
        // Only a name without any dot gets the extension: "copy" becomes "copy.mp3", while
        // "take.1" is kept as it is.
        if (fileName.indexOf('.') == -1)
            fileName = fileName + AppSettings.defaultExtension;
        FileCopyAction copy = new FileCopyAction(nativeAudio.buffer.getFilePath(), new File(recordingsDir(), fileName).getPath());
        AccessController.doPrivileged(copy);
        if (copy.getStatus())
            bridge.confirmRecord(nativeAudio.buffer.size(), fileName);
        return copy.getStatus();
    }

    /** Starts uploading the recording to the site under the name; false while an upload runs. */
    public boolean UPLOAD_RP(String fileName) {
        // One upload at a time: a second call gets false until the running job clears activeJob.
        if (activeJob != null)
            return false;
        // Set before the thread starts; AppletHolder reads it to name the uploaded file when
        // checking.
        Globals.fileName = fileName;
        activeJob = new AppletLauncher(this);
        activeJob.start();
        return true;
    }

    public boolean STOP_RP(String reason) {
        System.out.println("STOP_RP: " + reason);
        // player stays null until the first STREAM_RP.
        if (player != null)
            player.stopPlay();
        nativeAudio.stop();
        // The stopped status is sent whether or not anything was playing.
        setStatus(AppSettings.statusStopped, AppSettings.statusStoppedText);
        return true;
    }
}
