/*
 * Opens a FileOutputStream on the path under privilege, creating or truncating the file; when it
 * cannot be opened, FileNotFoundException reaches the caller wrapped in PrivilegedActionException.
 */
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.PrivilegedExceptionAction;

/** Opens the cache file for writing. */
final class OpenOutputAction implements PrivilegedExceptionAction {

    final CacheFile owner;
    private final String path;

    OpenOutputAction(CacheFile o, String p) {
        this.owner = o;
        this.path = p;
    }

    public Object run() throws FileNotFoundException {
        return new FileOutputStream(path);
    }
}
