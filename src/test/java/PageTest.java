/*
 * Base of the page tests: a static tee on System.out gathers everything printed into one buffer,
 * open clears it and starts a BrowserPage with the given parameters, and waitFor polls the buffer
 * for an expected line. JUnit closes the page after each test.
 */
import static org.junit.Assert.fail;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Starts the applet on its host page, as the browser does, and reads what the page is told. */
public abstract class PageTest {

    static final StringBuffer printed = new StringBuffer();

    static {
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                console.write(b);
                // Each byte becomes one char, so the buffer matches only single-byte text.
                printed.append((char) b);
            }
        }, true));
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    BrowserPage page;

    BrowserPage open(String... params) {
        // Cleared on each open so that a wait cannot match what an earlier page printed.
        printed.setLength(0);
        page = new BrowserPage(params);
        return page;
    }

    @After
    public void close() {
        if (page != null)
            page.close();
    }

    /** Waits until the text has been printed, by the page or the applet. */
    static void waitFor(String text) throws InterruptedException {
        // Up to 100 tries 100 ms apart, about ten seconds in all.
        for (int i = 0; i < 100 && printed.indexOf(text) < 0; i++)
            Thread.sleep(100);
        if (printed.indexOf(text) < 0)
            fail("never printed: " + text + "\nprinted:\n" + printed);
    }
}
