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
    
    FileDigestAction(AppletHolder appletholder, String s) {
        owner = appletholder;
        path = s;
    }
    
    public Object run() {
        String s = "";

        try {
            MessageDigest messagedigest = MessageDigest.getInstance( decode("\u001dVttw"));
            FileInputStream fileinputstream = new FileInputStream(path);
            byte abyte0[] = new byte[1024];
            int i = 0;
            while ((i = fileinputstream.read(abyte0)) != -1) {
                messagedigest.update(abyte0, 0, i);
            }

            abyte0 = messagedigest.digest();
            messagedigest.reset();

            for (int j = 0; j < abyte0.length; j++) {
                String s1=Integer.toString(abyte0[j] & 0xff, 16);
                if (s1.length() == 1) {								
                    s1 = "0"+s1;                            
                }
                
                s = s + s1;
            }

            fileinputstream.close();
                            
            fileinputstream = null;
            
            System.runFinalization();
            System.gc();

            Thread.sleep(100L);
            
            return s;
        } catch (IOException _ex) {
            _ex.printStackTrace();
        }
        catch (NoSuchAlgorithmException _ex) {
            _ex.printStackTrace();
        }
        catch (InterruptedException _ex) {
            _ex.printStackTrace();
        }
        return s;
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
