/*
 * Forwards recorder events such as status, reports, timer names, filenames and record levels to
 * the page by queueing calls that a background thread drains. The constructor looks up the target
 * once and then starts that thread itself. In bridge mode 2 it fetches a named bridge applet and
 * caches its public methods by name; otherwise it gets the browser window through JSObject. Each
 * event method queues either a cached Method or a JS function name with arguments. run() invokes
 * methods reflectively, or builds an expression string and hands it to a ScriptEvalThread.
 */
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

import netscape.javascript.JSObject;

/** 
* RecorderBridge passes recorder events to the page's JavaScript, either
* through a bridge applet or through the browser window, using a second thread.
*/
class RecorderBridge extends Thread {
  // queued calls: bridge method or JS function name -> arguments
  private Hashtable pendingCalls = new Hashtable();
  /**
   * Obtained only when bridgeMode is not 2; ScriptEvalThread reads it through getBrowserWindow to
   * evaluate each expression.
   */
  private JSObject browserWindow;
  /**
   * Bridge applet looked up in mode 2; run() invokes cached methods on it, and isInterfaceAlive
   * reports whether it was found.
   */
  private Object appletInstance;
  /**
   * Looked up only when the external applet is enabled and not bypassed; it receives the calls
   * routed by record-level method name.
   */
  private Object externalApplet;
  /**
   * These Method fields are matched by name in the constructor and stay null when no such public
   * method exists; in mode 2 the matching event method then drops its call.
   */
  private Method setStatusMethod;
  private Method reportMethod;
  private Method setTimerMethod;
  private Method addNameMethod;
  private Method setFilenameMethod;
  private Method confirmOpenMethod;
  private Method confirmRecordMethod;
  private Method setRecordLevelMethod;
  private Method externalRecordLevelMethod;
  /**
   * Last timer name sent, so that setTimer_RP can skip repeats.
   */
  private String timerName = "";
  /**
   * Cleared by shutdown; run() checks it only between batches or sleeps, so a batch in progress
   * still completes.
   */
  boolean running = true;
  /**
   * True while run() walks the queue; queueCall waits on it so that no entry is added during
   * enumeration.
   */
  private boolean dispatching;
  /**
   * Last status, kept even when the call itself is dropped, and returned by the getters.
   */
  private int statusNum = 0;
  private String statusStr = "";
  private RecordingLevelIndicatorVimas levelIndicator;
  /**
    * Dispatch thread running while invocation of JS methods is queued.
    * Bridge methods are invoked directly; function names are turned into
    * JavaScript expressions that are evaluated on separate threads.
    */
  @SuppressWarnings("deprecation")
  public void run() {
    // When the queue is empty, the loop polls every 100 ms.
    while(running){
      if(pendingCalls.size()==0){
        try {
          Thread.sleep(100);
        }
        catch(InterruptedException e) {
        }
        continue;
      }
      // Set before enumerating so that new calls wait in queueCall; otherwise an entry added
      // mid-batch could be wiped by the clear() after the loop without ever being sent.
      dispatching=true;
      for(Enumeration keys=pendingCalls.keys(); keys.hasMoreElements(); ) {
        // 2: calls go through the bridge applet
        if(Settings.bridgeMode==2) {
          // In mode 2 every key is a Method, so it is cast directly.
          Method me=(Method)keys.nextElement();
          Object args[]=  (Object[])pendingCalls.get(me);
          try {
            // A method whose name matches the record-level constant goes to the external applet
            // only when that applet is enabled and not bypassed; every other method goes to the
            // bridge applet.
            if(!Settings.externalAppletEnabled || Settings.externalAppletBypassed
               || !me.getName().equals(decodeString("FJ1p2CJ)"))) {
              me.invoke(appletInstance,args);
            }else{ 
              me.invoke(externalApplet,args);
            }   
          }catch(Exception e) {
            System.out.println(decodeString("")+
                               me.toString()+decodeString("")+e);
          } 
          continue;
        }
        Object key=keys.nextElement();
        String className=key.getClass().toString();
        // A key whose runtime class matches this constant is handled as a Method and sent only to
        // the external applet, and only when that applet exists; all other keys are JS function
        // names.
        if(className.equals(decodeString("VC$O$\u0015E$J6\u001bC$R0\u001b] Z;PL1\u0012\u001aP[-S3"))){
          if((Settings.externalAppletEnabled & (!Settings.externalAppletBypassed))) {
            Method me=(Method)key;
            Object args[]=  (Object[])pendingCalls.get(me);
            if(externalApplet!=null) {
              try {
                me.invoke(externalApplet,args);
              } catch (Exception e1) {
                System.out.println(decodeString(""));
              } 
            }
          }
          continue;
        }
        String functionName=(String)key;
        String[] methodArguments=(String[])pendingCalls.get(functionName);
        // Builds a call text from the name and the quoted arguments; for example, a name with
        // arguments {"a","1"} yields name('a','1' before the suffix added below.
        String jsExpression=functionName+"(";
        for(int j=0;j<methodArguments.length;j++){
          if(j!=0) 
            jsExpression=jsExpression+","; 
          // Escaping keeps quotes, backslashes and control characters from ending the
          // single-quoted literal early.
          jsExpression=jsExpression+"'"+escapeScriptString(methodArguments[j])+"'";
        } 
        jsExpression += decodeString("\u001c");
        try{
          // Each expression runs on its own thread, so its retries and sleeps do not hold up the
          // queue.
          ScriptEvalThread worker=
            new ScriptEvalThread(this, jsExpression);
          worker.start();
        }catch (Exception e) {
          System.out.println(decodeString("")+e);
          this.dispatching = false;
        } 
      }
      // Cleared only after the whole batch has been handed on.
      pendingCalls.clear();
      this.dispatching = false;
    } 
  }

  /**
   * Lookups retry up to 20 times, 500 ms apart, and the thread starts last so that run() sees the
   * fields they filled.
   */
  @SuppressWarnings("deprecation")
  public RecorderBridge(RPApplet _applet) {
    levelIndicator = _applet.getLevelIndicator();
    if(Settings.externalAppletEnabled &! Settings.externalAppletBypassed) {
      try {
        // Counts attempts; the loop stops after 20 lookups or at the first non-null result.
        int tries = 0;
        do {
          System.out.println(decodeString(""));
          externalApplet =
            _applet.getAppletContext().getApplet(decodeString("XJ1Y%"));
          if(externalApplet==null)
            Thread.sleep(500);
        } while(externalApplet == null && ++ tries < 20);
        if (externalApplet == null)
        System.out.println(decodeString(""));
      }
      catch(InterruptedException e) {
        e.printStackTrace();
      }
      if(externalApplet!=null){
           try {         
            Class exAppletClass = externalApplet.getClass();
            Method methodList[] = exAppletClass.getMethods();
            for(int i=0; i< methodList.length; i++) {
              // Only the first method with this name is kept, because of the break.
              if(methodList[i].getName().equals(decodeString("FJ1p2CJ)"))) {
                externalRecordLevelMethod =methodList[i];
                break;
              }
            }
          }catch(Exception e) {
            System.out.println(decodeString("")+e);
          }
      } 
    }
    // Any mode other than 2 talks to the page through the browser window.
    if(Settings.bridgeMode != 2){
      int tries = 0;
      do {
        try {
          // Reset to null so that a failed attempt keeps the loop condition true.
          browserWindow = null;
          // Sleeps only before retries, so the first attempt is immediate.
          if(tries > 0)
            Thread.sleep(500);
          browserWindow = JSObject.getWindow(_applet);
        }
        catch (Throwable t) {
          System.out.println(decodeString(""));
          t.printStackTrace();
        }

      } while(browserWindow == null && ++tries < 20);

      if(browserWindow == null)
        System.out.println(decodeString(""));
    }else{
      try {
        int tries = 0;
        do {
          System.out.println(decodeString(""));
          appletInstance =
          _applet.getAppletContext().getApplet(decodeString("W],X0P"));
          if(appletInstance==null)
            Thread.sleep(500);
        } while(appletInstance == null && ++ tries < 20);
        if (appletInstance == null)
        System.out.println(decodeString(""));
      }
      catch(InterruptedException e) {
        e.printStackTrace();
      }
      if(appletInstance!=null){          
          try {
            Class jsBridge = appletInstance.getClass();
            Method methodList[] = jsBridge.getMethods();
            for(int i=0; i< methodList.length; i++) {
              // There is no break here, so if two methods share a name, the one that comes later
              // in getMethods order is kept.
              if(methodList[i].getName().equals(decodeString("FJ1o#T[0O")))
                setStatusMethod =methodList[i];
              else if(methodList[i].getName().equals(decodeString("GJ5S%A")))
                reportMethod = methodList[i];
              else if(methodList[i].getName().equals(decodeString("FJ1n2V@7X\u001bPY P")))
                setRecordLevelMethod =methodList[i];
              else if(methodList[i].getName().equals(decodeString("FJ1h>XJ7"))) 
                setTimerMethod =methodList[i];
              else if(methodList[i].getName().equals(decodeString("TK!r6XJ")))
                addNameMethod =methodList[i];
              else if(methodList[i].getName().equals(decodeString("FJ1z>YJ+]:P")))
                setFilenameMethod =methodList[i];
              else if(methodList[i].getName().equals(decodeString("V@+Z>GB\nL2["))) 
                confirmOpenMethod =methodList[i];
              else if(methodList[i].getName().equals(decodeString("V@+Z>GB\u0017Y4Z]!")))
                confirmRecordMethod =methodList[i];
            }
          }catch(Exception e) {
            System.out.println(decodeString("")+ e);
          }

      }
    }
    // Starts the dispatch loop once every target field is set.
    this.start();
  }

  public int getStatusNum() {
    return statusNum;
  }

  public String getStatusStr() {
    return statusStr;
  }

  /**
   * Mode 2 passes the number first, while the JS function receives the text first; the other event
   * methods follow the same split.
   */
  public synchronized void setStatus_RP(int num, String newStatus) {
    statusNum = num;
    statusStr = newStatus;
    if(Settings.bridgeMode == 2){
      if(setStatusMethod == null) return;
      queueCall(setStatusMethod,
                new String[] {
                String.valueOf(num), newStatus
              });
    }else 
    queueCall(decodeString("FJ1o#T[0O"),
                new String[] {
                newStatus, String.valueOf(num)
              });
  }

  public void report_RP(int num, String extraField) {
    if(Settings.bridgeMode == 2 ){ 
      if(reportMethod == null) return;
      queueCall(reportMethod,
                new String[] {
                String.valueOf(num), extraField
              });
    }else
    queueCall(decodeString("GJ5S%A"),
                new String[] {
                extraField, String.valueOf(num)
              });
  }

  public void setTimer_RP(String newName) {
    // An unchanged name queues nothing.
    if(newName.equals(timerName))
      return;
    timerName = newName;
    if(Settings.bridgeMode == 2){ 
      if(setTimerMethod == null) return;
      queueCall(setTimerMethod,
              new String[] {
                newName
              });
    }else
    queueCall(decodeString("FJ1h>XJ7"),
              new String[] {
      newName
    });
  }

  /**
   * Queues the confirmation with the same argument order rule as setStatus_RP.
   */
  public void confirmRecord(final int num, final String filename) {
    if(Settings.bridgeMode == 2 ){ 
      if(confirmRecordMethod == null) return;
      queueCall(confirmRecordMethod,
              new String[] {
                String.valueOf(num), filename
              });
    }else
    queueCall(decodeString("V@+Z>GB\u0017Y4Z]!"),
              new String[] {
                filename, String.valueOf(num)
              });
  }

  public void confirmOpen(final int num, final String filename) {
    if(Settings.bridgeMode == 2 ){ 
      if(confirmOpenMethod == null) return;
      queueCall(confirmOpenMethod,
              new String[] {
      String.valueOf(num), filename
    });
    }else
    queueCall(decodeString("V@+Z>GB\nL2["),
              new String[] {
      filename, String.valueOf(num)
    });
  }

  public void setFilename(final String filename) {
    if(Settings.bridgeMode == 2 ){ 
      if(setFilenameMethod == null) return;
      queueCall(setFilenameMethod,
              new String[] {
                filename
              });
    }else
    queueCall(decodeString("FJ1z>YJ+]:P"),
              new String[] {
      filename
    });
  }

  /**
   * Dropped in mode 2 when the bridge applet lacks the method.
   */
  public void addName(final String name) {
    if(Settings.bridgeMode == 2 ){ 
      if(addNameMethod == null) return;
      queueCall(addNameMethod,
              new String[] {
                name
              });
    }else 
    queueCall(decodeString("TK!r6XJ"),
              new String[] {
      name
    });
  }

  public void setRecordLevel(final int level) {
    // When the local indicator is shown, the level goes only to it and nothing is queued.
    if(Settings.showLevelIndicator) { 
    levelIndicator.setIndicatorValue(level);
     return;
   }
    if(Settings.bridgeMode == 2 ){
      if(setRecordLevelMethod == null) return;
      queueCall(setRecordLevelMethod,
              new Object[] {
      String.valueOf(level)
    });
    }else
    queueCall(decodeString("FJ1n2V@7X\u001bPY P"),
              new String[] {
      String.valueOf(level)
    });
    // Also queues the level for the external applet, as an Integer rather than a string.
    if(Settings.externalAppletEnabled &! Settings.externalAppletBypassed){ 
          if(externalRecordLevelMethod == null) return;
          queueCall(externalRecordLevelMethod,
                    new Object[] {new Integer(level)
          });
    }
  }

  /**
   * True only in mode 2 once the bridge applet was found.
   */
  public boolean isInterfaceAlive() {
    if(appletInstance != null)
      return true;
    return false;
  }
 
  /**
   * Callers block, polling every 100 ms, until the key can be added.
   */
  @SuppressWarnings("deprecation")
private void queueCall(final Object meth, final Object params) {
    // wait until the dispatch thread has finished the current batch and
    // handed on an earlier call of the same name, which this one would replace
    while(dispatching || pendingCalls.containsKey(meth)) {
      try {
        Thread.sleep(100);
      }
      catch(InterruptedException e) {}
    }
    pendingCalls.put(meth, params);
  }

  public void shutdown() {
    // The loop ends after its current batch or sleep.
    running = false;
  }

  /**
   * Static accessor that ScriptEvalThread uses to reach the window.
   */
  final static JSObject getBrowserWindow(final RecorderBridge _bridge) {
    return _bridge.browserWindow;
  }

  // encodes a value for use inside a JavaScript string literal
  private static String escapeScriptString(String s) {
    if(s == null) return s;
    StringBuffer sb = new StringBuffer(s.length());
    for(int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      if(ch == '\\' || ch == '\'' || ch == '"' || ch < 0x20 || ch == '<'
         || ch == '>' || ch == '&' || ch == '\u2028' || ch == '\u2029') {
        String hex = Integer.toHexString(ch);
        sb.append("\\u");
        for(int k = hex.length(); k < 4; k++) sb.append('0');
        sb.append(hex);
      } else {
        sb.append(ch);
      }
    }
    return sb.toString();
  }
  
  // decodes an obfuscated string literal
  private static String decodeString(String str) {
      // Each character is XORed with the key character at index i % 5, so applying the method
      // twice returns its input.
      char[] c=str.toCharArray();
      int len=c.length;
      int i=0;
      while(i<len){
          c[i]=(char)(c[i]^("5/E<W".charAt(i%5)));
          i++;
      }
      return new String(c);
  }
}
