/*
 * Holds the state of one streamed playback: the applet, the URL, the connection, the input stream,
 * the copy thread, the data line and a NativeAudio reference. startPlay runs a StreamOpener with
 * privileges, and the opener fills these fields through the static accessors at the end. stopPlay
 * closes the copy thread's input and then clears the references through shutdown.
 */
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;

class AudioPlayer {
	public AudioDataLine getDataLine() {
		return this.dataLine;
	}

	public AudioPlayer(RPApplet applet) {
		this.applet = applet;
		this.player = null;
	}

	public void shutdown() {
		this.applet = null;
		this.audio = null;
		this.player = null;
		this.stream = null;
		this.connection = null;
	}

	public void setDataLine(AudioDataLine dataLine) {
		this.dataLine = dataLine;
	}

	public synchronized void startPlay(String baseUrl, String suffix) {
		// The same instance is passed twice, as the owner whose fields the opener fills and as the
		// player handed on to StreamCopyThread.
		AccessController.doPrivileged(new StreamOpener(this, baseUrl, suffix, this));
	}

	public void stopPlay() {
		// Only in mode 0 is the copy thread's input closed and the thread dropped; in other modes
		// only shutdown runs.
		if (NativeAudio.mode == 0) {
			if (this.player != null) {
				try {
					if (this.player.input != null) {
						this.player.input.close();
						this.player.input = null;
					}
				} catch (Exception ignored) {
				}
				this.player = null;
			}
		}
		// shutdown leaves dataLine set, so getDataLine still returns the last line after a stop.
		shutdown();
	}

	RPApplet applet;
	InputStream stream;
	StreamCopyThread player;
	AudioDataLine dataLine;
	NativeAudio audio;
	private URL url;
	private URLConnection connection;
	private final boolean enabled = true;

	/**
	 * These static accessors are the route by which StreamOpener reads and writes the private url
	 * and connection fields.
	 */
	static void setUrl(AudioPlayer audioPlayer, URL url) {
		audioPlayer.url = url;
	}

	static URL getUrl(AudioPlayer audioPlayer) {
		return audioPlayer.url;
	}

	static void setConnection(AudioPlayer audioPlayer, URLConnection connection) {
		audioPlayer.connection = connection;
	}

	static URLConnection getConnection(AudioPlayer audioPlayer) {
		return audioPlayer.connection;
	}
}
