/*
 * Static state shared by the upload and the stream player: the site's address and form fields, set
 * in RPApplet.init, the multipart framing, the chunk size, the upload statuses, and the frame
 * figures that turn a stream's length into playing time.
 */
import java.util.Hashtable;

/**
 * Values shared by the stream player and the upload: the site's addresses,
 * the form sent with each chunk, and the length of the stream played last.
 */
class Globals {
    static String uploadUrl;
    static String formValue;
    static Hashtable formParams = new Hashtable();
    static String fileName;

    static final String lineEnd = "\r\n";
    /**
     * Sent in each request's Content-Type header; in multipart form data it separates the parts of
     * the body.
     */
    static final String boundary = "RecorderUploadBoundary5f3a9c";
    static final int batchSize = 4096;

    static final int uploadStatus = 6;
    static final String uploadStatusDetail = "uploading";
    static final int uploadCheckedStatus = 7;
    static final String uploadCheckedText = "upload checked";
    static final int uploadFailedStatus = 8;
    static final String uploadFailedText = "upload failed";
    static final int checkFailedStatus = 9;
    static final String checkFailedText = "upload does not match";

    // an MP3 frame of 1152 samples at 44.1 kHz, and its size in bytes at the bit rate
    static final double frameDuration = 1152 / 44100.0;
    /**
     * Computed once at class load: 16 × 1000 / 8 = 2000 bytes a second, times 1152 / 44100 ≈
     * 0.02612 s, gives about 52.24 bytes a frame.
     */
    static final double frameSize = AppSettings.bitRate * 1000 / 8 * frameDuration;

    static int contentLength;
    static int frameCount;
    static double totalSeconds;
    static int durationHours;
    static int durationMinutes;
    static int durationSeconds;
}
