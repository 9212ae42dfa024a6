/**
 * A line of audio data: written by its source, then read back byte by byte
 * by the sound output.
 */
abstract class AudioDataLine {
    int capacity;       // the capacity of the line in bytes
    int bufferSize;     // the size of the buffer in bytes
    byte[] buffer;
    int available;      // bytes written and not yet read
    int readPos;
    int writePos;
    int size;           // bytes held
    boolean eof;        // the source has no more data
    boolean debug = false;

    public abstract int write(byte[] data, int length);

    /**
     * Returns the next byte as 0 to 255, which is what UploadTest expects of the cache file.
     */
    public abstract int read();

    public abstract void reset();

    /**
     * Puts reading back at the first byte; PLAYBACK calls it before each play.
     */
    public abstract void restart();

    public abstract void setEOF();

    /**
     * Gives count bytes from offset without moving the place that read uses, as UploadTest checks.
     */
    public abstract byte[] getBuffer(int offset, int count);

    public abstract int size();

    public abstract void dump();
}
