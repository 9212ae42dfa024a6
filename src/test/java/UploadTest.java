/*
 * Runs the whole upload against a local UploadServer whose folder is the site. The helper loads a
 * recording with PLAYBACK_RP, starts the job with UPLOAD_RP, and polls activeJob until the job
 * clears it. The tests then check the statuses the bridge printed and that the site's file equals
 * the recording byte for byte. The last two tests check the buffer's getBuffer and the digest's
 * format directly.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class UploadTest extends PageTest {

    /** Plays a recording of the given size, then uploads it as NAME to a server on the site folder. */
    private void upload(File site, int size, String name, String... params) throws Exception {
        File recordings = folder.newFolder("recordings");
        PlaybackTest.recording(recordings, "a.mp3", size);
        HttpServer server = UploadServer.start(0, site);
        try {
            // The folder and the server address come first; BrowserPage keeps the last value given
            // for a name, so later params could replace them.
            String[] all = new String[params.length + 2];
            all[0] = "directory=" + recordings;
            all[1] = "uploadUrl=http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
            System.arraycopy(params, 0, all, 2, params.length);
            open(all);
            assertTrue(page.applet.PLAYBACK_RP(recordings.getPath(), "a"));
            assertTrue(page.applet.UPLOAD_RP(name));
            // Waits up to ten seconds for the job to clear activeJob, which it does even when a
            // step throws.
            for (int i = 0; i < 100 && page.applet.activeJob != null; i++)
                Thread.sleep(100);
        } finally {
            server.stop(0);
        }
    }

    private void assertArrivedWhole(File site, String name) throws Exception {
        assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), "recordings/a.mp3").toPath()),
                Files.readAllBytes(new File(site, name).toPath()));
    }

    @Test
    public void uploadsTheRecordingInChunksAndChecksIt() throws Exception {
        File site = folder.newFolder("site");
        // The server is expected to print the form fields it gets: formValue as id=42, and each
        // formParams pair.
        upload(site, 9000, "a1.mp3", "bridgeMode=2", "formValue=42", "formParams=user=ann&take=1");
        // 100 is the last progress the page is told.
        waitFor("bridge: report(100, a1.mp3)");
        waitFor("bridge: setStatus(7, upload checked)");
        assertArrivedWhole(site, "a1.mp3");
        assertTrue(printed.indexOf("id=42") > 0 && printed.indexOf("user=ann") > 0 && printed.indexOf("take=1") > 0);
    }

    @Test
    public void aRecordingOfExactlyTwoBatchesArrivesWhole() throws Exception {
        File site = folder.newFolder("site");
        // 8192 bytes fill exactly two batches, so no short last chunk is sent.
        upload(site, 2 * Globals.batchSize, "b1.mp3", "bridgeMode=2");
        waitFor("bridge: setStatus(7, upload checked)");
        assertArrivedWhole(site, "b1.mp3");
    }

    @Test
    public void anAnswerOtherThanOkEndsTheUploadAsFailed() throws Exception {
        // A plain file where the site folder should be makes the server answer other than ok, and
        // the job must stop after the first chunk.
        File notAFolder = folder.newFile("site");
        upload(notAFolder, 9000, "c1.mp3", "bridgeMode=2");
        waitFor("bridge: setStatus(8, upload failed)");
        assertEquals("one chunk sent", -1, printed.indexOf("UploadServer: c1.mp3 {chunk=next"));
    }

    @Test
    public void readingAChunkLeavesThePlayersPlaceInTheRecording() throws Exception {
        File recordings = folder.newFolder("recordings");
        byte[] data = Files.readAllBytes(PlaybackTest.recording(recordings, "a.mp3", 9000).toPath());
        open("directory=" + recordings);
        assertTrue(page.applet.PLAYBACK_RP(recordings.getPath(), "a"));
        AudioDataLine buffer = page.applet.recorder.buffer;
        buffer.restart();
        // read gives the byte unsigned, hence the mask.
        assertEquals(data[0] & 0xff, buffer.read());
        assertArrayEquals(Arrays.copyOfRange(data, 4096, 8192), buffer.getBuffer(4096, 4096));
        // Still the second byte, so getBuffer did not move the read position.
        assertEquals(data[1] & 0xff, buffer.read());
    }

    @Test
    public void theDigestKeepsTheLeadingZeroOfEachByte() throws Exception {
        // the SHA-1 of this content begins with the byte 0x04
        File f = PlaybackTest.recording(folder.getRoot(), "d.mp3", 15);
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(f.toPath()));
        // A first byte below 16 is a single hex digit, so only padding keeps its leading zero.
        assertTrue(sha1[0] >= 0 && sha1[0] < 16);
        // %040x gives 40 lower-case hex digits, two for each byte, which is the form AppletHolder
        // parses in pairs.
        assertEquals(String.format("%040x", new BigInteger(1, sha1)), new FileDigestAction(null, f.getPath()).run());
    }
}
