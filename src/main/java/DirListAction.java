/*
 * Lists the names in a directory that pass a ListFilter, inside a privileged block, and keeps them
 * for getList. run always returns null, so the result can only be read through getList after run.
 * It stays null when the path is missing, is not a directory, or listing throws.
 */
import java.io.File;
import java.security.PrivilegedAction;

class DirListAction implements PrivilegedAction {

    private boolean succeeded;
	private File directory;
    private String[] names;

	public DirListAction(File f) {
        directory = f;
	}

	public Object run() {
        try {
            // A missing path and a plain file each get their own message before leaving names
            // unset.
            if (directory.exists()) {
                if (directory.isDirectory()) {
                    names = directory.list(new ListFilter());
                    return null;
                }
                System.out.println(decode("") + directory.getName() + decode(""));
                succeeded = false;
                return null;
            }
            System.out.println(decode("") + directory.getName() + decode(""));
            succeeded = false;
        } catch (Exception e) {
            System.out.println(decode("") + e);
            succeeded = false;
        }
        return null;
	}

    /**
     * Gives null until run has listed a directory.
     */
    public String[] getList() {
        return names;
    }

    /**
     * XORs each character with the five-entry key at its position modulo five.
     */
    private static String decode(String encoded) {
        char data[] = encoded.toCharArray();
        int key[] = new int[5];
        key[0] = 9;
        key[1] = 43;
        key[2] = 13;
        key[3] = 48;
        key[4] = 33;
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
