/*
 * Copies an audio input stream into an AudioDataLine on a thread that the constructor starts.
 * Before copying, it stores the play duration computed from Globals.contentLength and
 * AppSettings.bitRate into Settings. The sink always gets setEOF, whatever happens.
 */
import java.io.InputStream;

class StreamCopyThread extends Thread {

  AudioPlayer session;
  InputStream input;
  AudioDataLine sink;
  public int byteCount = 0;
  boolean finished = false;
  boolean flag = false;
  RPApplet applet;

  public StreamCopyThread(final RPApplet _applet, final AudioPlayer _session,
                          final InputStream _input,
                          final AudioDataLine _sink, final boolean _flag) {
    applet = _applet;
    session = _session;
    input = _input;
    sink = _sink;
    flag=_flag;
    // Started last, so run() sees every field assigned.
    this.start();
  }

  public void run() {
    // clear the sink before copying
    sink.reset();
    // raise thread priority
    Thread.currentThread().setPriority(Thread.currentThread().getPriority() + 1);
    try {
      final int BUFSIZ = 300;
      byte buffer[] = new byte[BUFSIZ];
      try {
        // play time in seconds, split into hours, minutes and seconds
        Settings.playTime = ( 8 * 0.001 * Globals.contentLength)/AppSettings.bitRate;
        Settings.playSeconds =(int)Settings.playTime%60;
        Settings.playMinutes = ((int)(Settings.playTime/60)) % 60;
        Settings.playHours = (int)(Settings.playTime / (60 * 60));
        int count = input.read(buffer, 0, BUFSIZ);
        while(true) {
          sink.write(buffer, count);
          count = input.read(buffer, 0, BUFSIZ);
          Thread.yield();
          // Copying stops once read returns 0 or -1; exceptions end it quietly.
          if(!(count > 0)) break;
        }
      }
      catch(Exception e) {
      }
    }
    finally {
      // signal end of data to the sink
      sink.setEOF();
    }
  }

}
