/*
 * Picks overrideDir when the directory parameter set it, else defaultDir, makes that folder under
 * privilege through DirCreateAction, and returns its path as a String.
 */
import java.io.File;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;

/** Makes the folder of the cache file and returns its path. */
final class DirectoryResolver implements PrivilegedExceptionAction {

    final CacheFile owner;

    DirectoryResolver(CacheFile o) {
        this.owner = o;
    }

    public Object run() {
        String dir = (AppSettings.overrideDir == null) ? AppSettings.defaultDir : AppSettings.overrideDir;
        AccessController.doPrivileged(new DirCreateAction(new File(dir)));
        return dir;
    }
}
