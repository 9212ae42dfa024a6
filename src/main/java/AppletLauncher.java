/*
 * Runs one upload on its own thread. StreamChecker runs under privilege, sends the buffer and
 * answers true when sending failed; otherwise AppletHolder compares the digests, and the outcome
 * becomes one of three statuses for the page. openStreamFrom posts each request as multipart form
 * data, with RequestWriter writing the body, and returns the answer stream; tokenizeFrom splits an
 * answer into words.
 */
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;
import java.util.StringTokenizer;

/**
 * The upload job: sends the recorder's buffer to the site in chunks, then
 * checks what arrived, and tells the page the result as a status.
 */
class AppletLauncher extends Thread {

    final RPApplet applet;
    final AudioDataLine dataBuffer;

    AppletLauncher(RPApplet applet) {
        this.applet = applet;
        // The buffer is fixed when the job is made, so it is the recording that was current when
        // UPLOAD_RP started the job.
        this.dataBuffer = applet.recorder.buffer;
    }

    public void run() {
        try {
            boolean failed = ((Boolean) AccessController.doPrivileged(new StreamChecker(this))).booleanValue();
            if (failed)
                applet.setStatus(Globals.uploadFailedStatus, Globals.uploadFailedText);
            else if (new AppletHolder().check(applet.nativeAudio.buffer.getFilePath()))
                applet.setStatus(Globals.uploadCheckedStatus, Globals.uploadCheckedText);
            else
                applet.setStatus(Globals.checkFailedStatus, Globals.checkFailedText);
        } finally {
            // Cleared even when a step throws, since UPLOAD_RP refuses a new upload while this is
            // set and UploadTest polls it to learn that the job ended.
            applet.activeJob = null;
        }
    }

    /** Posts one request of the upload to the site and returns the stream of its answer. */
    static InputStream openStreamFrom(AppletLauncher loader, String request, int offset, int length, byte[] body, boolean useBuffer) throws IOException {
        URLConnection connection = new URL(Globals.uploadUrl).openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        // Each request opens its own connection with caching off, so every chunk is really posted.
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + Globals.boundary);
        AccessController.doPrivileged(new RequestWriter(loader, connection, request, body, useBuffer, offset, length));
        return connection.getInputStream();
    }

    static String[] tokenizeFrom(AppletLauncher loader, String text, String delimiter) {
        StringTokenizer tokenizer = new StringTokenizer(text, delimiter);
        // Sized by countTokens; text made only of delimiters gives an empty array.
        String[] tokens = new String[tokenizer.countTokens()];
        for (int i = 0; i < tokens.length; i++)
            tokens[i] = tokenizer.nextToken();
        return tokens;
    }
}
