/*
 * Gets the file's SHA-1 as hex through FileDigestAction, parses it into 20 byte values, and passes
 * them to UrlChecksumAction with a URL naming Globals.fileName; the upload counts as checked only
 * when all 20 match.
 */
import java.security.AccessController;

/**
 * Checks an upload: the SHA-1 of the recording against the one the site
 * computes of the file it received.
 */
final class AppletHolder {

    private static final int DIGEST_LENGTH = 20;

    /** Returns true when all bytes of the two digests match. */
    boolean check(String path) {
        String digest = (String) AccessController.doPrivileged(new FileDigestAction(this, path));
        short[] expected = new short[DIGEST_LENGTH];
        // Two hex digits make one byte: "04ab" gives 4, then 171; a shorter string leaves the
        // remaining entries 0.
        for (int i = 0; i < DIGEST_LENGTH && 2 * i + 2 <= digest.length(); i++)
            expected[i] = Short.parseShort(digest.substring(2 * i, 2 * i + 2), 16);
        Integer matched = (Integer) AccessController.doPrivileged(new UrlChecksumAction(Globals.uploadUrl + "?file=" + Globals.fileName, expected));
        return matched.intValue() == DIGEST_LENGTH;
    }
}
