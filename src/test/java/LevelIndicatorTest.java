/*
 * Paints the level indicator into a 100×18 image after a low and then a high level event, and
 * counts the pixels that exactly match each of the three level colours. A low level must show only
 * the low colour, and a level near the top must show all three. The frame makes the control
 * displayable and is disposed in finally.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.swing.JFrame;

import org.junit.Test;

public class LevelIndicatorTest {

    /**
     * The same colours are passed to the control below, so only pixels it paints in them are
     * counted.
     */
    private static final int LOW = 0x00c000, NORMAL = 0xe0e000, HIGH = 0xe00000;

    private static int[] paint(RecordingLevelIndicatorVimas indicator, String level) throws InterruptedException {
        Thread.sleep(150); // past the control's 100 ms throttle
        indicator.updateVisibility(new InterfaceComponentEvent("setRecordLevel", level));
        BufferedImage image = new BufferedImage(100, 18, BufferedImage.TYPE_INT_RGB);
        indicator.paint(image.getGraphics());
        int[] pixels = new int[3];
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 18; y++) {
                // The mask drops the alpha byte that getRGB returns, so only the colour itself is
                // compared.
                int rgb = image.getRGB(x, y) & 0xffffff;
                pixels[0] += (rgb == LOW) ? 1 : 0;
                pixels[1] += (rgb == NORMAL) ? 1 : 0;
                pixels[2] += (rgb == HIGH) ? 1 : 0;
            }
        }
        return pixels;
    }

    @Test
    public void aLevelEventChangesWhatTheControlPaints() throws Exception {
        RecordingLevelIndicatorVimas indicator = new RecordingLevelIndicatorVimas(new Hashtable(), new int[] {0xd0d0d0, LOW, NORMAL, HIGH});
        JFrame frame = new JFrame();
        frame.add(indicator);
        frame.pack(); // the control paints through an image, which needs it displayable
        try {
            indicator.setBounds(0, 0, 100, 18);
            indicator.configure();
            // The control drops the first level it gets, so a zero goes first and both levels
            // under test are shown.
            indicator.setIndicatorValue(0);
            int[] low = paint(indicator, "4000");
            assertTrue(low[0] > 0);
            assertEquals(0, low[1] + low[2]);
            int[] high = paint(indicator, "32000");
            // 32000 lies near the top of the 0 to 32768 range, so all three colour bands appear.
            assertTrue(high[0] > 0 && high[1] > 0 && high[2] > 0);
        } finally {
            frame.dispose();
        }
    }
}
