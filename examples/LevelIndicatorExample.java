/*
 * Example: the recording level indicator as a control on its own. A window
 * shows it and feeds it a setRecordLevel command each second, one for each
 * level given (0 to 32768); close the window to end.
 *   java -cp target/classes LevelIndicatorExample 4000 16000 32000
 */
import java.awt.FlowLayout;
import java.util.Hashtable;

import javax.swing.JFrame;

public class LevelIndicatorExample {

    public static void main(String[] args) throws InterruptedException {
        // colours: back, low, normal, high
        RecordingLevelIndicatorVimas indicator = new RecordingLevelIndicatorVimas(new Hashtable(), new int[] {0xd0d0d0, 0x00c000, 0xe0e000, 0xe00000});
        JFrame frame = new JFrame("Recording level");
        // Closing the window ends the whole process, which is the only way the example stops once
        // its levels are sent.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().setLayout(new FlowLayout());
        frame.getContentPane().add(indicator);
        frame.setSize(200, 80);
        frame.setVisible(true);
        frame.validate();
        // configure runs after the frame is shown and validated, the same order RPApplet.init and
        // the level indicator test use.
        indicator.configure();
        // the control drops the first level it is given, and each that comes within 100 ms of the one before
        indicator.setIndicatorValue(0);
        for (int i = 0; i < args.length; i++) {
            // A one-second pause keeps every level far outside the 100 ms window, so each level
            // given is shown.
            Thread.sleep(1000);
            System.out.println("level " + args[i]);
            // The level reaches the control as the event's parameter text, exactly as typed, such
            // as "16000".
            indicator.updateVisibility(new InterfaceComponentEvent("setRecordLevel", args[i]));
        }
    }
}
