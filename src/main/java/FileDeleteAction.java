/*
 * Deletes the cache file at a path inside a privileged block after closing the owning CacheFile's
 * streams, and returns whether File.delete succeeded. The streams are closed first so the file
 * isn't still held open by the owner.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.PrivilegedExceptionAction;

final class FileDeleteAction implements PrivilegedExceptionAction {

    final CacheFile owner;
	private final String path;

	FileDeleteAction(CacheFile o, String p) {
        this.owner = o;
		this.path = p;
	}

	public Object run() throws FileNotFoundException {
        int mode = NativeAudio.mode;

        try {
            // In mode 0 either stream may be null, so each is checked. In other modes output is
            // closed without a check.
            if (mode == 0)
                if (this.owner.input != null)
                    this.owner.input.close();
            if (mode != 0)
                this.owner.output.close();
            else if (this.owner.output != null) {
                this.owner.output.close();
            }
        } catch (IOException e) {
            System.out.println(decode(""));
        }
		return new Boolean(new File(path).delete());
	}

    /**
     * XORs each character with the five-entry key at its position modulo five.
     */
    private static String decode(String encoded) {
        char data[] = encoded.toCharArray();
        int key[] = new int[5];
        key[0] = 24;
        key[1] = 73;
        key[2] = 15;
        key[3] = 46;
        key[4] = 119;
        int size = data.length;
        boolean first = true;
        int i = 0;
        while (true) {
            if (first) {
                if (i >= size) return new String(data);
                first = false;
            }
            data[i] ^= key[i % key.length];
            i++;
            if (size != 0) first = true;
        }
    }

}
