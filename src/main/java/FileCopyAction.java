/*
 * Copies a source file to a target path inside a privileged block, deleting any existing target
 * first. run returns Boolean true after a full copy and null when the old target can't be deleted,
 * the new one can't be created, or any I/O fails. getStatus reports the same outcome once run is
 * done. The target is marked for removal when the JVM exits.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.PrivilegedAction;

class FileCopyAction implements PrivilegedAction {

    private String sourcePath;
	private String targetPath;
    private boolean success = false;

	public FileCopyAction(String source, String target) {
        sourcePath = source;
        targetPath = target;
	}

	public Object run() {
        success = false;
        try {
            File target = new File(targetPath);
            if (target.exists()) {
                if (!target.delete()) {
                    System.out.println(decode("") + targetPath + decode(""));
                    return null;
                }
            }
            // createNewFile returns false if a file is at the path again, and the copy is then
            // dropped.
            boolean created = target.createNewFile();
            target.deleteOnExit();
            if (!created) {
                System.out.println(decode("") + targetPath);
                return null;
            }
            FileInputStream is = new FileInputStream(sourcePath);
            FileOutputStream os = new FileOutputStream(target);
            int nRead = 0;
            // Reads in 102400-byte chunks, so a 250 KiB source takes three reads of 102400, 102400
            // and 51200 bytes.
            byte[] buffer = new byte[100*1024];
            int totalRead = 0;
            // read gives -1 at end of file, which ends the loop, and only the bytes read in each
            // pass are written.
            while ((nRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, nRead);
                totalRead += nRead;
            }
            is.close();
            os.close();
            success = true;
            return new Boolean(success);
        }
        catch (IOException x) {
            return null;
        }
	}

    public boolean getStatus() {
        return success;
    }

    /**
     * XORs each character with the five-entry key at its position modulo five.
     */
    private static String decode(String encoded) {
        char data[] = encoded.toCharArray();
        int key[] = new int[5];
        key[0] = 23;
        key[1] = 114;
        key[2] = 123;
        key[3] = 19;
        key[4] = 5;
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
