/*
 * Checks PLAYBACK_RP on a bridgeMode=2 page. A stored recording plays in full and sets the page's
 * timer, empty, bad and missing names each get their status and false, and paths beginning with ./
 * or ~/ resolve inside the recordings folder or AppSettings.basePath. recording() also makes the
 * files of the other page tests.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;

public class PlaybackTest extends PageTest {

    static File recording(File dir, String name, int size) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        for (int i = 0; i < size; i++)
            out.write(i * 31);
        out.close();
        return f;
    }

    @Test
    public void playsAStoredRecordingAndTellsThePageItsLength() throws Exception {
        File dir = folder.getRoot();
        recording(dir, "b.mp3", 9000);
        open("bridgeMode=2", "directory=" + dir);
        assertTrue(page.applet.PLAYBACK_RP(dir.getPath(), "b"));
        waitFor("NativeAudio: played 9000 bytes");
        // 9000 bytes at 16 kbit/s, which is 2000 bytes a second, last 4.5 s, shown with the
        // fraction dropped.
        waitFor("bridge: setTimer(0:00:04)");
    }

    @Test
    public void aNameThatCannotBePlayedGetsItsStatus() throws Exception {
        String dir = folder.getRoot().getPath();
        open("bridgeMode=2", "directory=" + dir);
        assertFalse(page.applet.PLAYBACK_RP(dir, ""));
        waitFor("bridge: setStatus(2, no file name)");
        // '?' is one of the characters a file name may not hold.
        assertFalse(page.applet.PLAYBACK_RP(dir, "a?b"));
        waitFor("bridge: setStatus(3, bad file name)");
        assertFalse(page.applet.PLAYBACK_RP(dir, "missing"));
        waitFor("bridge: setStatus(4, file not found)");
    }

    @Test
    public void pathsStartingWithDotOrTildeAreTakenInsideTheRecordingsOrHomeFolder() throws Exception {
        File recordings = folder.newFolder("recordings");
        File home = folder.newFolder("home");
        recording(new File(recordings, "sub"), "a.mp3", 5000);
        recording(new File(home, "music"), "b.mp3", 9000);
        open("bridgeMode=2", "directory=" + recordings);
        // basePath is static, so it is restored in finally for the tests that follow.
        String basePath = AppSettings.basePath;
        AppSettings.basePath = home.getPath();
        try {
            assertTrue(page.applet.PLAYBACK_RP("./sub", "a"));
            waitFor("NativeAudio: played 5000 bytes");
            // A name may come with its extension or, as with "a" above, without it.
            assertTrue(page.applet.PLAYBACK_RP("~/music", "b.mp3"));
            waitFor("NativeAudio: played 9000 bytes");
        } finally {
            AppSettings.basePath = basePath;
        }
    }
}
