import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.PrivilegedAction;

final class UrlChecksumAction implements PrivilegedAction {
    private final String url;
    private final short[] expected;

    UrlChecksumAction(String test, short[] exp) {
        url = test;
        expected = exp;
    }

    public Object run() {
        String string = null;
        int n = 0;
        try {
            URL url2url = new URL(url);
            URLConnection connection = url2url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.setUseCaches(false);

            BufferedInputStream stream = new BufferedInputStream(connection.getInputStream());
            int readSoFar = 0;
            int loopCount = 0;
            byte[] buffer = new byte[40];
            // Polls up to 20 times for the 40 bytes of the response.
            while (readSoFar < 40 && loopCount < 20) {
                int available = stream.available();
                if (available > 0) {
                    stream.read(buffer, readSoFar, available);
                    readSoFar += available;
                }
                loopCount++;
                if (readSoFar != 40) {
                    Thread.sleep(200);
                }
            }
            if (readSoFar >= 40)
                string = new String(buffer, decode("\u0009\u0000`V0\u001f\u001a\u0004"));
        } catch(Exception e) {
            e.printStackTrace();
        }
        if (string == null)
            return new Integer(n);

        // Counts the hex byte pairs that match the expected values.
        for (int i = 0; i < string.length(); i += 2) {
            if (Integer.valueOf(string.substring(i, i + 2), 16).shortValue() == expected[i / 2])
                n++;
        }
        return new Integer(n);
    }

    private static String decode(String encoded) {
        char data[] = encoded.toCharArray();
        int size = data.length;
        boolean first = true;
        int i = 0;
        while (true) {
            if (first) {
                if (i >= size) return new String(data);
                first = false;
            }
            char ch = data[i];
            switch (i % 5) {
                case 0: ch ^= 92;break;
                case 1: ch ^= 83;break;
                case 2: ch ^= 77;break;
                case 3: ch ^= 23;break;
                default:
                        ch ^= 99;
            }
            data[i++] = ch;
            if (size != 0) first = true;
        }
    }

}
