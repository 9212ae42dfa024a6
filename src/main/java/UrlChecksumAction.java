import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.PrivilegedAction;

final class UrlChecksumAction implements PrivilegedAction {
    private final String url;
    private final short[] expected;

    UrlChecksumAction(String url, short[] expected) {
        this.url = url;
        this.expected = expected;
    }

    public Object run() {
        String answer = null;
        int matched = 0;
        try {
            URLConnection connection = new URL(url).openConnection();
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
                answer = new String(buffer, decode("\u0009\u0000`V0\u001f\u001a\u0004"));
        } catch(Exception e) {
            e.printStackTrace();
        }
        if (answer == null)
            return new Integer(matched);

        // Counts the hex byte pairs that match the expected values.
        for (int i = 0; i < answer.length(); i += 2) {
            if (Integer.valueOf(answer.substring(i, i + 2), 16).shortValue() == expected[i / 2])
                matched++;
        }
        return new Integer(matched);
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
