/*
 * Serves a 70000-byte recording from the temporary folder with a local UploadServer on a free
 * port, has STREAM_RP play it from that address, and waits until all its bytes are played; the
 * server stops in finally.
 */
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class StreamTest extends PageTest {

    @Test
    public void playsARecordingStreamedFromTheSite() throws Exception {
        PlaybackTest.recording(folder.getRoot(), "c.mp3", 70000);
        HttpServer server = UploadServer.start(0, folder.getRoot());
        try {
            open("bridgeMode=2", "directory=" + folder.newFolder("recordings"));
            page.applet.STREAM_RP("http://127.0.0.1:" + server.getAddress().getPort() + "/", "c.mp3");
            waitFor("NativeAudio: played 70000 bytes");
        } finally {
            server.stop(0);
        }
    }
}
