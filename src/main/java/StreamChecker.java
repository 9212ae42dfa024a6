import java.io.DataInputStream;
import java.io.IOException;
import java.security.PrivilegedAction;
import java.util.Enumeration;

final class StreamChecker implements PrivilegedAction {
    StreamChecker(AppletLauncher loader) {
        this.loader = loader;
    }
    
    public Object run() {
        boolean failed = false;
        DataInputStream input = null;
        try {
            int offset = 0;
            int size = this.loader.dataBuffer.size();
            System.out.println(xorDecode("") + size);
            int chunk = 0;
            System.out.println(xorDecode("") + size / Globals.batchSize);
            while (offset < size) {
                int percent = 100 * offset / size;
                this.loader.applet.setStatus(Globals.uploadStatus, Globals.uploadStatusDetail);
                this.loader.applet.setProgressIndicator(percent);
                String part = offset == 0 ? xorDecode("{ \u0001\u0013\u0009") : xorDecode("s,\u000b\u0014");
                String request = xorDecode("0d") + Globals.boundary + Globals.lineEnd + xorDecode("^&\u001d\u0014\u0018s=^$\u0014n9\u001c\u0013\u0014i \u001c\u000eG=/\u001c\u0012\u00100-\u0012\u0014\u001c&i\u001d\u0001\u0010xtQ\u0003\u0015h'\u0018B") + Globals.lineEnd + Globals.lineEnd + part + Globals.lineEnd + xorDecode("0d") + Globals.boundary + Globals.lineEnd + xorDecode("^&\u001d\u0014\u0018s=^$\u0014n9\u001c\u0013\u0014i \u001c\u000eG=/\u001c\u0012\u00100-\u0012\u0014\u001c&i\u001d\u0001\u0010xtQ\u0009\u0019?") + Globals.lineEnd + Globals.lineEnd + Globals.formValue + Globals.lineEnd;
                // the last chunk, at index (size - 1) / batchSize, gets one more form field
                if (chunk == (size - 1) / Globals.batchSize) {
                    System.out.println(xorDecode(""));
                    request = request + xorDecode("0d") + Globals.boundary + Globals.lineEnd + xorDecode("^&\u001d\u0014\u0018s=^$\u0014n9\u001c\u0013\u0014i \u001c\u000eG=/\u001c\u0012\u00100-\u0012\u0014\u001c&i\u001d\u0001\u0010xtQ\u000c\u001cn=Q") + Globals.lineEnd + Globals.lineEnd + xorDecode("i;\u0006\u0005") + Globals.lineEnd;
                } else {
                    System.out.println(xorDecode("") + chunk);
                }
                Enumeration<?> keys = Globals.formParams.keys();
                while (keys.hasMoreElements()) {
                    String key = (String) keys.nextElement();
                    request = request + xorDecode("0d") + Globals.boundary + Globals.lineEnd + xorDecode("^&\u001d\u0014\u0018s=^$\u0014n9\u001c\u0013\u0014i \u001c\u000eG=/\u001c\u0012\u00100-\u0012\u0014\u001c&i\u001d\u0001\u0010xtQ") + key + "\"" + Globals.lineEnd + Globals.lineEnd + Globals.formParams.get(key) + Globals.lineEnd;
                }
                request = request + xorDecode("0d") + Globals.boundary + Globals.lineEnd + xorDecode("^&\u001d\u0014\u0018s=^$\u0014n9\u001c\u0013\u0014i \u001c\u000eG=/\u001c\u0012\u00100-\u0012\u0014\u001c&i\u001d\u0001\u0010xtQ\u0006\u0014q,Q[]{ \u001f\u0005\u0013|$\u0016]") + "\"" + Globals.fileName + "\"" + Globals.lineEnd + xorDecode("^&\u001d\u0014\u0018s=^4\u0004m,I@\u001cm9\u001f\u0009\u001e|=\u001a\u000f\u00132&\u0010\u0014\u0018id\u0000\u0014\u000fx(\u001e") + Globals.lineEnd + Globals.lineEnd;
                int length = Math.min(size - offset, Globals.batchSize);
                input = new DataInputStream(AppletLauncher.openStreamFrom(this.loader, request, offset, length, null, true));
                chunk++;
                offset += length;
                String line = input.readLine();
                String response;
                if (line != null) {
                    response = line.trim();
                } else {
                    response = "";
                }
                System.out.println(xorDecode("") + response + "");
                while (input.available() > 0) {
                    System.out.println(input.readLine());
                }
                String status = "";
                try {
                    String[] tokens = AppletLauncher.tokenizeFrom(this.loader, response, " ");
                    if (tokens[0] != null) {
                        status = tokens[0].trim();
                    }
                } catch (Throwable ignored) {
                }
                // any other first token ends the upload with a true result
                if (!status.equals(xorDecode("R\u0002"))) {
                    input.close();
                    return new Boolean(true);
                }
                input.close();
            }
            this.loader.applet.setProgressIndicator(100);
        } catch (Exception exception) {
            System.out.println(xorDecode("") + exception);
            exception.printStackTrace();
            try {
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }
            failed = true;
        }
        return new Boolean(failed);
    }

    final AppletLauncher loader;

	// XORs each character with a repeating five-value key
	private static String xorDecode(String str) {
		char[] chars = str.toCharArray();
		int length = chars.length;
		int i = 0;
		while (i < length) {
			chars[i] = (char) (chars[i] ^ getKey(i % 5));
			i++;
		}
		return new String(chars);
	}

	private static int getKey(int p) {
		switch (p) {
		case 0:
			return 29;
		case 1:
			return 73;
		case 2:
			return 115;
		case 3:
			return 96;
		default:
			return 125;
		}
	}
}
