/*
 * Checks that LIST_RP names only .mp3 files, and that SAVE_RP copies the loaded recording byte for
 * byte into the recordings folder, where the next list finds it; both tests read the calls the
 * bridge prints.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ListSaveTest extends PageTest {

    @Test
    public void listSendsThePageTheRecordingsOnly() throws Exception {
        File dir = folder.getRoot();
        PlaybackTest.recording(dir, "a.mp3", 10);
        PlaybackTest.recording(dir, "b.mp3", 10);
        PlaybackTest.recording(dir, "notes.txt", 10);
        open("bridgeMode=2", "directory=" + dir);
        page.applet.LIST_RP();
        waitFor("bridge: addName(a.mp3)");
        waitFor("bridge: addName(b.mp3)");
        // An absent line cannot be waited for, so a short pause lets any late addName print before
        // notes.txt is checked absent.
        Thread.sleep(300);
        assertEquals(-1, printed.indexOf("notes.txt"));
    }

    @Test
    public void saveCopiesTheRecordingIntoTheRecordingsFolder() throws Exception {
        File dir = folder.getRoot();
        File a = PlaybackTest.recording(dir, "a.mp3", 5000);
        open("bridgeMode=2", "directory=" + dir);
        // Loading "a" fills the cache buffer that SAVE_RP copies.
        assertTrue(page.applet.PLAYBACK_RP(dir.getPath(), "a"));
        assertTrue(page.applet.SAVE_RP("copy"));
        // The name "copy" gained .mp3, and 5000 is the size of the buffer.
        waitFor("bridge: confirmRecord(5000, copy.mp3)");
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(new File(dir, "copy.mp3").toPath()));
        page.applet.LIST_RP();
        waitFor("bridge: addName(copy.mp3)");
    }
}
