/*
 * Stand-in for the native sound library and its device. This machine has no
 * microphone, so nothing records; playing reads the line to its end as a
 * sound card would and prints how many bytes it played.
 */
public class NativeAudio {

    static int mode = 0;

    CacheFile buffer;
    private volatile boolean playing;
    private volatile boolean stopped;

    boolean isRec() {
        return false;
    }

    boolean isPlay() {
        return playing;
    }

    /** Plays the line until its end or stop(); returns the bytes played. */
    int jStreamPlay(AudioDataLine line) throws InterruptedException {
        playing = true;
        stopped = false;
        int played = 0;
        try {
            while (!stopped && line.read() != -1) {
                if (Thread.interrupted())
                    throw new InterruptedException();
                played++;
            }
        } finally {
            playing = false;
        }
        System.out.println("NativeAudio: played " + played + " bytes");
        return played;
    }

    void stop() {
        stopped = true;
    }
}
