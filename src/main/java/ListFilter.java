/*
 * Accepts by the ending alone and case-sensitively, so "a.MP3" is refused; the folder argument is
 * ignored.
 */
import java.io.File;
import java.io.FilenameFilter;

/** Accepts the names of recordings: those ending in the default extension. */
class ListFilter implements FilenameFilter {
    public boolean accept(File dir, String name) {
        return name.endsWith(AppSettings.defaultExtension);
    }
}
