/*
 * Opens the audio stream for AudioPlayer.startPlay inside a privileged action. It joins the base
 * URL and suffix, opens an uncached connection and stores the URL, connection and input stream on
 * the owner. The content length goes into Globals. In mode 0 it also derives the frame count and
 * an hours, minutes and seconds duration, builds a UrlDataLine over the byte range, creates a
 * StreamCopyThread and hands the line to the applet's native audio. Any other mode returns right
 * after the length is stored.
 */
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.PrivilegedAction;

final class StreamOpener implements PrivilegedAction {
    StreamOpener(AudioPlayer owner, String baseUrl, String suffix, AudioPlayer player) {
        this.owner = owner;
        this.baseUrl = baseUrl;
        this.suffix = suffix;
        this.player = player;
    }
    
    public Object run() {
        String str = this.baseUrl + this.suffix;
        try {
            System.gc();
            System.out.println(xorDecode("") + str);
            AudioPlayer.setUrl(this.owner, new URL(str));
        }
        catch (MalformedURLException exception) {
            // A malformed URL leaves the owner's url as it was and ends the action.
            System.out.println(xorDecode(""));
            return null;
        }
        try {
            AudioPlayer.setConnection(this.owner, AudioPlayer.getUrl(this.owner).openConnection());
            AudioPlayer.getConnection(this.owner).setUseCaches(false);
            this.owner.stream = AudioPlayer.getConnection(this.owner).getInputStream();
            Globals.contentLength = AudioPlayer.getConnection(this.owner).getContentLength();
            if (NativeAudio.mode == 0) {
                // An unknown length is logged here but not rejected, so the duration below is
                // computed from that negative value.
                if (Globals.contentLength < 0) {
                    System.out.println(xorDecode("") + Globals.contentLength);
                }
            }
            if (NativeAudio.mode == 0) {
                // With a content length of 4000000, a frame size of 400 and a frame duration of
                // 0.026, this gives 10000 frames and 260 seconds, split into 0 hours, 4 minutes
                // and 20 seconds.
                Globals.frameCount = (int) (Globals.contentLength / Globals.frameSize);
                Globals.totalSeconds = Globals.frameCount * Globals.frameDuration;
                Globals.durationSeconds = ((int)Globals.totalSeconds % 60);
                Globals.durationMinutes = ((int)(Globals.totalSeconds / 60.0D) % 60);
                Globals.durationHours = ((int)(Globals.totalSeconds / 3600.0D));
            }
            if (NativeAudio.mode != 0) {
            	return null;
            }
            // The data line covers bytes 0 up to the content length and is reset before the copy
            // thread uses it.
            this.owner.dataLine = new UrlDataLine(this, 0, Globals.contentLength);
            this.owner.dataLine.reset();
            // The copy thread reads from the owner's connection stream into the data line;
            // stopPlay later closes this thread's input.
            this.owner.player = new StreamCopyThread(this.owner.applet, this.player, this.owner.stream, this.owner.dataLine, false);
            System.out.println(xorDecode(""));
            this.owner.applet.nativeAudio.jStreamPlay(this.owner.dataLine);
        }
        catch (IOException exception)
        {
            System.out.print(xorDecode(""));
            return null;
        }
        catch (InterruptedException exception)
        {
            // An interruption is printed and falls through to the final null return, with the
            // fields set so far kept on the owner.
            System.out.print(xorDecode(""));
        }
        return null;
    }

    final AudioPlayer owner;
    private final String baseUrl;
    private final String suffix;
    private final AudioPlayer player;

	// XORs each character with a repeating five-value key
	private static String xorDecode(String str) {
		char[] chars = str.toCharArray();
		int length = chars.length;
		int i = 0;
		while (i < length) {
			chars[i] = (char) (chars[i] ^ getKey(i % 5));
			i++;
		}
		return new String(chars);
	}

	/**
	 * Same five-position cycle as the other classes, but with this class's own key values.
	 */
	private static int getKey(int p) {
		switch (p) {
		case 0:
			return 31;
		case 1:
			return 72;
		case 2:
			return 125;
		case 3:
			return 33;
		default:
			return 12;
		}
	}
}
