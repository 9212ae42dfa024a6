/*
 * Computes a file's message digest inside a privileged action and returns it as a lowercase
 * hexadecimal string. The constructor stores the holder and the path. run() streams the file in
 * 1024-byte chunks into a MessageDigest whose algorithm name comes from decode(), then turns each
 * digest byte into two hex digits. On an I/O or algorithm failure it prints the stack trace and
 * returns whatever hex text was built so far.
 */
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivilegedAction;

/**
 *	Computes the hexadecimal message digest of a file
 *
 */
final class FileDigestAction implements PrivilegedAction {
    
    final AppletHolder owner;
    
    private final String path;
    
    FileDigestAction(AppletHolder holder, String path) {
        owner = holder;
        this.path = path;
    }
    
    public Object run() {
        String hex = "";

        try {
            MessageDigest digest = MessageDigest.getInstance( decode("\u001dVttw"));
            FileInputStream input = new FileInputStream(path);
            byte bytes[] = new byte[1024];
            int count = 0;
            // read returns -1 at end of stream, and only the first count bytes of a chunk are
            // filled, so update is bounded by count.
            while ((count = input.read(bytes)) != -1) {
                digest.update(bytes, 0, count);
            }

            bytes = digest.digest();
            digest.reset();

            for (int j = 0; j < bytes.length; j++) {
                // Masking with 0xff maps signed bytes to 0..255, so byte -1 becomes 255 and gives
                // "ff" rather than "-1".
                String pair=Integer.toString(bytes[j] & 0xff, 16);
                // Values below 16 give one digit, so 10 gives "a" and is padded to "0a", keeping
                // every byte at exactly two characters.
                if (pair.length() == 1) {								
                    pair = "0"+pair;                            
                }
                
                hex = hex + pair;
            }

            input.close();
                            
            input = null;
            
            System.runFinalization();
            System.gc();

            Thread.sleep(100L);
            
            return hex;
        } catch (IOException e) {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        return hex;
    }

    /**
     * Decodes an obfuscated string constant.
     * 
     * @param str encoded string
     * @return decrypted string
     */
    private static String decode(String str) {

    
        char chars[] = str.toCharArray();
        int i = 0;
        
        // Each character is XORed with one of five key characters chosen by its index mod 5, so
        // the key repeats every five characters.
        while (i < chars.length) {
            switch(i%5){
            case 0 :
                chars[i] = (char) (chars[i] ^ 'N');break;
            case 1 :
                chars[i] = (char) (chars[i] ^ 0x1e);break;
            case 2 :
                chars[i] = (char) (chars[i] ^ '5');break;
            case 3 :
                chars[i] = (char) (chars[i] ^ 'Y');break;
            default :
                chars[i] = (char) (chars[i] ^ 'F');
            }
            i++;
        }

        return new String(chars);
    
    }
    
}
