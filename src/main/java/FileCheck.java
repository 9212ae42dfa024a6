/*
 * Checks under privilege whether a file or folder exists; run returns the answer boxed and also
 * keeps it for getValue, which gives false before run.
 */
import java.io.File;
import java.security.PrivilegedAction;

/** Tells whether a folder exists. */
class FileCheck implements PrivilegedAction {

    private File file;
    private boolean value;

    public FileCheck(File f) {
        file = f;
    }

    public Object run() {
        value = file.exists();
        return new Boolean(value);
    }

    public boolean getValue() {
        return value;
    }
}
