import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class AppletPageTest extends PageTest {

    @Test
    public void statusReachesThePageInEachBridgeMode() throws Exception {
        File dir = new File(folder.getRoot(), "recordings");
        open("bridgeMode=2", "directory=" + dir);
        assertTrue("the recordings folder is made", dir.isDirectory());
        page.applet.STOP_RP("now");
        waitFor("bridge: setStatus(1, stopped)");
        close();

        open("bridgeMode=0", "directory=" + dir);
        page.applet.STOP_RP("now");
        waitFor("page: setStatus('stopped','1')");
    }

    @Test
    public void valuesReachThePageScriptEscaped() throws Exception {
        open("bridgeMode=0", "directory=" + folder.getRoot());
        page.applet.setStatus(3, "it's \"<b>\"");
        waitFor("page: setStatus('it\\u0027s \\u0022\\u003cb\\u003e\\u0022','3')");
    }
}
