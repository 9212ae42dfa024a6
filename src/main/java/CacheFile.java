import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedActionException;

class CacheFile extends AudioDataLine {
    final String prefix = decode("");

    FileInputStream input;
    FileOutputStream output;
    String directory;

    private static final int STATE_READING = 0;
    private static final int STATE_WRITING = 1;
    int bytesWritten = 0;
    int limit;
    int state = STATE_READING;

    public CacheFile(int size) {
        limit = size;
        bytesWritten = 0;
        state = STATE_READING;
        try {
            directory = (String)AccessController.doPrivileged(new DirectoryResolver(this));
        }
        catch (PrivilegedActionException x) {
            System.out.println(decode("") + x);
        }
        switchStream();
    }

    // Toggles the cache file between reading and writing.
    private void switchStream() {
        int mode = NativeAudio.mode;
        try {
            switch (state) {
                case STATE_READING:
                    if (mode == 0) {
                        if (input != null)
                            input.close();
                        input = null;
                        output = openOutput();
                    }
                    state = STATE_WRITING;
                    break;
                case STATE_WRITING:
                    if (mode == 0) {
                        if (output != null) {
                            output.flush();
                            output.close();
                        }
                        output = null;
                        input = openInput();
                    }
                    state = STATE_READING;
            }
        }
        catch (IOException e) {
        }
    }

    public int write(byte[] data, int len) {
        int mode = NativeAudio.mode;
        try {
            if (mode == 0)
                if (state == STATE_READING) {
                    switchStream();
                }
            if (data.length < len) {
                System.out.println(data.length);
                System.out.println(len);
            }
            output.write(data, 0, len);
            output.flush();
            bytesWritten += len;
            return len;
        }
        catch (IOException e) {
            System.out.println(decode("") + e);
        }
        return 0;

    }

    public int read() {
        int mode = NativeAudio.mode;
        try {
            if (mode == 0)
                if (state == STATE_WRITING) {
                    switchStream();
                }
            return input.read();
        }
        catch (IOException e) {
            System.out.println(decode("") + e);
        }
        return 0;
    }

    public int read(byte[] data) {
        int mode = NativeAudio.mode;
        int i = 0;
        if (mode == 0)
            if (state == STATE_WRITING) {
                switchStream();
            }
        try {
            i = input.read(data);
        }
        catch (IOException e) {
            System.out.println(decode("") + e);
        }
        return i;
    }

    public synchronized void restart() {
        int mode = NativeAudio.mode;
        if (mode == 0)
            if (state == STATE_WRITING) {
                switchStream();
                return;
            }
        close();
        input = openInput();
    }

    public void reset() {
        int mode = NativeAudio.mode;
        try {
            if (mode == 0)
                if (input != null)
                    input.close();
            if (mode == 0) {
                if (output != null) {
                    output.close();
                }
                deleteCacheFile();
                state = STATE_WRITING;
                bytesWritten = 0;
            }
            output = openOutput();
        }
        catch (IOException e) {
            System.out.println(decode("") + e);
        }
    }

    public void close() {
        int mode = NativeAudio.mode;
        try {
            if (mode == 0) {
                if (output != null) {
                    output.flush();
                    output.close();
                }
            }
            if ((mode != 0) || (input != null))
                input.close();
        }
        catch (IOException e) {
            System.out.println(decode("") + e);
        }
    }

    public void deleteAll() {
        close();
        deleteCacheFile();
    }

    public byte[] getBuffer(int start, int count) {
        byte[] buffer = new byte[count];
        try (FileInputStream chunk = openInput()) {
            int i = 0;
            int nRead = 0;
            chunk.skip(start);
            while (i != count) {
                nRead = chunk.read(buffer, i, count - i);
                if (nRead < 0)
                    break;
                i += nRead;
            }
        }
        catch (IOException e) {
            System.out.println(decode("") + e);
        }
        return buffer;
    }

    public long skip(long count) {
        int mode = NativeAudio.mode;
        try {
            if (mode == 0)
                if (state != STATE_READING) {
                    return 0;
                }
            return input.skip(count);
        }
        catch (IOException e) {
            System.out.println(decode("") + e);
            return 0;
        }
    }

    public int size() {
        return bytesWritten;
    }

    public void setEOF() {
    }

    private FileInputStream openInput() {
        FileInputStream is = null;
        String name = ((AppSettings.overrideDir == null) ? AppSettings.defaultDir : AppSettings.overrideDir) + System.getProperty(decode("\u001c\u0001VF_\u0009\rJB\u0003\u001b\u001cUQ")) + decode("\u0019\u0009YK\u0014T\u001cWS");
        try {
            is = (FileInputStream)AccessController.doPrivileged(new OpenInputAction(this, name));
        }
        catch (PrivilegedActionException x) {
            System.out.println(decode("") + x);
        }
        return is;
    }

    private FileOutputStream openOutput() {
        FileOutputStream os = null;
        String name = ((AppSettings.overrideDir == null) ? AppSettings.defaultDir : AppSettings.overrideDir) + System.getProperty(decode("\u001c\u0001VF_\u0009\rJB\u0003\u001b\u001cUQ")) + decode("\u0019\u0009YK\u0014T\u001cWS");
        try {
            os = (FileOutputStream)AccessController.doPrivileged(new OpenOutputAction(this, name));
        }
        catch (PrivilegedActionException x) {
            System.out.println(decode("") + x);
        }
        return os;
    }

    private void deleteCacheFile() {
        String name = ((AppSettings.overrideDir == null) ? AppSettings.defaultDir : AppSettings.overrideDir) + System.getProperty(decode("\u001c\u0001VF_\u0009\rJB\u0003\u001b\u001cUQ")) + decode("\u0019\u0009YK\u0014T\u001cWS");
        try {
            FileDeleteAction action = new FileDeleteAction(this, name);
            AccessController.doPrivileged(action);
        }
        catch (PrivilegedActionException x) {
            System.out.println(decode("") + x);
        }
    }

    public String getFilePath() {
        return ((AppSettings.overrideDir == null) ? AppSettings.defaultDir : AppSettings.overrideDir) + System.getProperty(decode("\u001c\u0001VF_\u0009\rJB\u0003\u001b\u001cUQ")) + decode("\u0019\u0009YK\u0014T\u001cWS");
    }

    public void dump() {
        System.out.println(decode("") + bytesWritten);
    }

    private static String decode(String encoded) {
        char data[] = encoded.toCharArray();
        int size = data.length;
        boolean first = true;
        int i = 0;
        while (true) {
            if (first) {
                if (i >= size) return new String(data);
                first = false;
            }
            char ch = data[i];
            switch (i % 5) {
                case 0: ch ^= 122;break;
                case 1: ch ^= 104;break;
                case 2: ch ^= 58;break;
                case 3: ch ^= 35;break;
                default:
                        ch ^= 113;
            }
            data[i++] = ch;
            if (size != 0) first = true;
        }
    }

}
