/*
 * Drives the canvas's menus while its game thread runs, through Phone.press, which holds a key for
 * 250 ms and then waits 250 ms after release. Private statics and fields of CricketCanvas are read
 * by reflection. Each test reaches the main menu with toMenu and picks an entry by its bSel index
 * (0 Play Now, 1 settings, 2 stats, 3 help, 4 about, 5 exit). It then checks that screen's state
 * and, in most tests, goes back with SOFT_RIGHT and waits for state 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start-up screens and the main menu's screens, driven through the canvas's key handlers. */
public class MenuTest {

    private static Object canvasField(String name) throws Exception {
        // Reads an instance field of the running canvas rather than a static one.
        return Phone.get(Phone.canvas, CricketCanvas.class, name);
    }

    @Test
    public void mainMenuWrapsAndChooses() throws Exception {
        Phone.toMenu();
        Phone.choose(0);
        Phone.waitUntil(new Phone.Check() {
            public boolean done() throws Exception {
                Object game = canvasField("game");
                return game != null && ((Integer) Phone.get(game, CricketGame.class, "state")).intValue() == 2
                        && CricketGame.step != -1;
            }
        });
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitForState(2);
        Phone.press(Phone.UP);
        // UP on entry 0 wraps to 5, the last entry.
        assertEquals(5, ((Integer) Phone.get(null, CricketCanvas.class, "bSel")).intValue());
        // a tap let go before the next frame
        Phone.canvas.keyPressed(Phone.DOWN);
        Phone.canvas.keyReleased(Phone.DOWN);
        // The tap must still move the cursor, so after the 400 ms wait DOWN has wrapped 5 back to
        // 0.
        Thread.sleep(400);
        assertEquals(0, ((Integer) Phone.get(null, CricketCanvas.class, "bSel")).intValue());
    }

    @Test
    public void settingsTurnSoundAndVibrationOnAndOff() throws Exception {
        Phone.toMenu();
        Phone.choose(1);
        Phone.waitForState(5);
        boolean sound = CricketCanvas.bSound;
        // RIGHT flips sound. On the row below, each LEFT flips vibration, which must be on after
        // the first press and off after the second.
        Phone.press(Phone.RIGHT);
        assertEquals(!sound, CricketCanvas.bSound);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.LEFT);
        assertTrue(CricketCanvas.bVibrate);
        Phone.press(Phone.LEFT);
        assertFalse(CricketCanvas.bVibrate);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitForState(2);
    }

    @Test
    public void statsShowTheSavedRecordAndAskBeforeTheLeaderboard() throws Exception {
        Phone.toMenu();
        String[] record = SaveData.read(SaveData.recordName);
        // The values are saved before stats is opened, so the screen must show what the record
        // holds when it is entered.
        record[SaveSlots.statsStart + 6] = "3";
        record[SaveSlots.statsStart + 7] = "2";
        SaveData.save(SaveData.recordName, record);
        Phone.choose(2);
        Phone.waitForState(13);
        String[] shown = (String[]) canvasField("Stats");
        assertEquals("3", shown[SaveSlots.statsStart + 6]);
        assertEquals("2", shown[SaveSlots.statsStart + 7]);
        Phone.press(Phone.FIRE);
        // FIRE raises bStat; the first SOFT_RIGHT clears it and stays on stats (13), and the
        // second leaves for the menu.
        assertTrue(((Boolean) canvasField("bStat")).booleanValue());
        Phone.press(Phone.SOFT_RIGHT);
        assertFalse(((Boolean) canvasField("bStat")).booleanValue());
        assertEquals(13, CricketCanvas.state);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitForState(2);
    }

    @Test
    public void helpTurnsItsPages() throws Exception {
        Phone.toMenu();
        Phone.choose(3);
        Phone.waitForState(4);
        Phone.press(Phone.RIGHT);
        // RIGHT moves from page 0 to 1; two LEFTs go to 0 and then wrap to 2, so help has three
        // pages.
        assertEquals(1, ((Byte) canvasField("insCount")).intValue());
        Phone.press(Phone.LEFT);
        Phone.press(Phone.LEFT);
        assertEquals(2, ((Byte) canvasField("insCount")).intValue());
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitForState(2);
    }

    @Test
    public void aboutShowsItsText() throws Exception {
        Phone.toMenu();
        Phone.choose(4);
        Phone.waitForState(6);
        // About shows string 29, and its text height must be above zero.
        assertEquals(GameUtil.getString(29), canvasField("aboutStr"));
        assertTrue(((Integer) canvasField("textHeight")).intValue() > 0);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitForState(2);
    }

    @Test
    public void exitCanBeTakenBack() throws Exception {
        Phone.toMenu();
        Phone.choose(5);
        // Only the state is awaited here, without waitForState's setup check and pause.
        Phone.waitUntil(new Phone.Check() { public boolean done() { return CricketCanvas.state == 7; } });
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitForState(2);
    }
}
