/*
 * Writes one request body to an open URLConnection inside a privileged action. It writes the
 * header string first. The body array follows only when NativeAudio.mode is 0, and a slice of the
 * loader's data buffer follows when useBuffer is set. A closing boundary line built from Globals
 * comes last. An IOException is printed and the stream is closed, and run returns null in every
 * case.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.security.PrivilegedAction;

final class RequestWriter implements PrivilegedAction {
    RequestWriter(AppletLauncher loader, URLConnection connection, String header, byte[] body, boolean useBuffer, int bufferOffset, int bufferLength) {
        this.loader = loader;
        this.connection = connection;
        this.header = header;
        this.body = body;
        this.useBuffer = useBuffer;
        this.bufferOffset = bufferOffset;
        this.bufferLength = bufferLength;
    }
    
    public Object run() {
        OutputStream outputStream = null;
        try {
            // The closing delimiter is the line end, an encoded piece, the shared boundary, the
            // same encoded piece again and a second line end.
            String str = Globals.lineEnd + xorDecode("a%") + Globals.boundary + xorDecode("a%") + Globals.lineEnd;
            outputStream = this.connection.getOutputStream();
            outputStream.write(this.header.getBytes());
            if ((NativeAudio.mode == 0) && (this.body != null)) {
                outputStream.write(this.body, 0, this.body.length);
            }
            if (this.useBuffer) {
                // Sends bufferLength bytes taken from the loader's data buffer at bufferOffset.
                outputStream.write(this.loader.dataBuffer.getBuffer(this.bufferOffset, this.bufferLength));
            }
            outputStream.write(str.getBytes());
            outputStream.flush();
            outputStream.close();
            // Clearing the reference after close means the catch block closes the stream only when
            // a write or flush failed first.
            outputStream = null;
        }
        catch (IOException exception) {
            exception.printStackTrace();
            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    final AppletLauncher loader;
    private final URLConnection connection;
    private final String header;
    private final byte[] body;
    private final boolean useBuffer;
    private final int bufferOffset;
    private final int bufferLength;

	// XORs each character with a repeating five-value key
	private static String xorDecode(String str) {
		char[] chars = str.toCharArray();
		int length = chars.length;
		int i = 0;
		while (i < length) {
			// XOR is its own inverse, so running the same key over the result gives back the
			// input.
			chars[i] = (char) (chars[i] ^ getKey(i % 5));
			i++;
		}
		return new String(chars);
	}

	/**
	 * Picks the key for position i % 5; for character index 7, 7 % 5 = 2 selects 125.
	 */
	private static int getKey(int p) {
		switch (p) {
		case 0:
			return 76;
		case 1:
			return 8;
		case 2:
			return 125;
		case 3:
			return 45;
		default:
			return 11;
		}
	}
}
