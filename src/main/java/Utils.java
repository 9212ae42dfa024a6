/*
 * Gives a file's extension in lower case: "Song.MP3" gives "mp3", while ".hidden" and "a." give
 * null.
 */
import java.io.File;

class Utils {
    /** Returns the lower-case text after the last dot of the file's name, or null. */
    static String getExtension(File f) {
        String name = f.getName();
        int i = name.lastIndexOf('.');
        if (i > 0 && i < name.length() - 1)
            return name.substring(i + 1).toLowerCase();
        return null;
    }
}
