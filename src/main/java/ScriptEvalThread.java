final class ScriptEvalThread extends Thread {

  final RecorderBridge owner;
  private final String script;

  ScriptEvalThread(RecorderBridge _owner, String _script) {
    owner = _owner;
    script = _script;
  }

  /**
   * We use a short loop retry in case the page's JavaScript is not
   * yet fully loaded.
   */
  public void run() {
    final int MAX_ATTEMPTS=20;
    int j=0;
    boolean success = false;
    do {
        ++j;
        try {
          success = true;
          if(j>1)
            Thread.sleep(200);
          RecorderBridge.getBrowserWindow(owner).eval(script);
        }
        catch(Throwable t) {
          success = false;
          System.out.println(decodeString("")+t);
          System.out.println(decodeString(""));
        }
    } while( !success & j<MAX_ATTEMPTS);
    if(success==false)
    System.out.println(decodeString("")+script);
  }
  
  // decodes an obfuscated string literal
  private static String decodeString(String str) {
      char[] c=str.toCharArray();
      int len=c.length;
      int i=0;
      while(i<len){
          c[i]=(char)(c[i]^("z\u0011Rq\u0005".charAt(i%5)));
          i++;
      }
      return new String(c);
  }
}
