/*
 * Opens a FileInputStream on the path under privilege; a missing file's FileNotFoundException
 * reaches the caller wrapped in a PrivilegedActionException.
 */
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.PrivilegedExceptionAction;

/** Opens the cache file for reading. */
final class OpenInputAction implements PrivilegedExceptionAction {

    final CacheFile owner;
    private final String path;

    OpenInputAction(CacheFile o, String p) {
        this.owner = o;
        this.path = p;
    }

    public Object run() throws FileNotFoundException {
        return new FileInputStream(path);
    }
}
