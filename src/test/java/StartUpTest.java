/*
 * At state 1, SOFT_LEFT answers yes to sound and FIRE goes on to the menu; the saved launch
 * counter must then read "1".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartUpTest {

    @Test
    public void startUpAsksForSoundAndCountsTheLaunch() throws Exception {
        Phone.start();
        Phone.waitForState(1);
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(CricketCanvas.bSound);
        Phone.press(Phone.FIRE);
        Phone.waitForState(2);
        assertEquals("1", SaveData.read(SaveData.recordName)[SaveSlots.counterSlot]);
    }
}
