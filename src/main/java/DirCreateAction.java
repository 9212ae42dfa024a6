/*
 * Creates a directory, with any missing parents, inside a privileged block and reports the outcome
 * as a Boolean. The file system is only touched when NativeAudio.mode is 0; in any other mode run
 * returns true and does nothing else.
 */
import java.io.File;
import java.security.PrivilegedAction;

class DirCreateAction implements PrivilegedAction {

    private File directory;
    private boolean mkdirDone;

	public DirCreateAction(File f) {
        directory = f;
	}

	public Object run() {
        int mode = NativeAudio.mode;
        try {
            if (mode == 0) {
                if (directory.exists()) {
                    System.out.println(decode("") + directory.getName() + decode(""));
                } else {
                    // mkdirs returns false when the directories could not be made, and that false
                    // is returned without printing the success message.
                    if (!directory.mkdirs())
                        return new Boolean(false);
                    System.out.println(decode("") + directory.getName() + decode(""));
                }
            }
            // An already existing directory also reaches this line, so it counts as success.
            return new Boolean(true);
        } catch (Exception e) {
            System.out.println(decode("") + e);
            return new Boolean(false);
        }
	}


    /**
     * Each character is XORed with a five-entry key picked by its position modulo five, so
     * applying it twice gives back the input.
     */
    private static String decode(String encoded) {
        char data[] = encoded.toCharArray();
        int key[] = new int[5];
        key[0] = 121;
        key[1] = 75;
        key[2] = 119;
        key[3] = 86;
        key[4] = 19;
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
