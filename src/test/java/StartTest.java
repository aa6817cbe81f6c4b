/*
 * Starts the MIDlet through Phone, waits until the display shows the canvas, and checks that the
 * start-up screens hold back state 1 for more than seven seconds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void midletShowsTheCanvasAndLeavesTheLogos() throws Exception {
        final CricketCanvas canvas = Phone.start();
        Phone.waitUntil(new Phone.Check() { public boolean done() { return MBL_DEFAULT.display.getCurrent() == canvas; } });
        assertSame(canvas, MBL_DEFAULT.display.getCurrent());
        long shown = System.currentTimeMillis();
        Phone.waitForState(1);
        assertEquals(1, CricketCanvas.state);
        // 51 frames of 166 ms
        assertTrue(System.currentTimeMillis() - shown > 7000);
    }
}
