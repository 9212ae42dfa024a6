import java.io.File;

import javax.swing.filechooser.FileFilter;

public class Mp3Filter extends FileFilter 
{

 //Accetta tutte le directory e i file con l'estensione di questo filtro.
 public boolean accept(File f) 
 {
     if (f.isDirectory()) {
         return true;
     }

     String extension = Utils.getExtension(f);
     if (extension != null) {
         if (extension.equals( decode("\u0005@P")))
                 return true;
         else
             return false;
     }

     return false;
 }

 //La descrizione di questo filtro.
 public String getDescription() 
 {
     return decode("%`PC\u0010\u001dT\n\u000cQ@\u001aM\u000e\u0001[\u0019");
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
                chars[i] = (char) (chars[i] ^ 'h');break;
            case 1 :
                chars[i] = (char) (chars[i] ^ '0');break;
            case 2 :
                chars[i] = (char) (chars[i] ^ 'c');break;
            case 3 :
                chars[i] = (char) (chars[i] ^ 'c');break;
            default :
                chars[i] = (char) (chars[i] ^ 'q');
            }
            i++;
        }

        return new String(chars);
    
    }
    
}
