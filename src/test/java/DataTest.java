/*
 * Checks three data rules the menus use: the string table from /STR_ID.bin gives one string per
 * index, a save record is built with default fields on first read and round-trips through save,
 * read and split, and BitmapFont.wrappedHeight grows by one font line per wrapped line.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the menus rest on: the string table, the save record and wrapped text. */
public class DataTest {

    @Test
    public void stringTableHoldsOneStringALine() throws Exception {
        GameUtil.loadStrings("/STR_ID.bin");
        assertEquals("Yes", GameUtil.getString(1));
        assertEquals("No", GameUtil.getString(2));
        assertEquals("Australia", GameUtil.getString(60));
        // Index 29 is the About text that MenuTest compares with aboutStr; it must begin with a
        // backslash followed by h.
        assertTrue(GameUtil.getString(29).startsWith("\\h"));
        // No assertion: the call only has to return without throwing, so index 97 must lie inside
        // the table.
        GameUtil.getString(97);
    }

    @Test
    public void saveRecordIsCreatedOnFirstReadAndKeepsWhatIsSaved() throws Exception {
        Phone.start();
        String[] fields = SaveData.read("fresh");
        assertEquals(SaveSlots.totalSlots, fields.length);
        for (int i = 0; i < fields.length; i++) {
            // The first savedSlots fields default to "-1" and every later one to "0".
            assertEquals(i < SaveSlots.savedSlots ? "-1" : "0", fields[i]);
        }
        fields[SaveSlots.statsStart + 6] = "12";
        SaveData.save("fresh", fields);
        assertArrayEquals(fields, SaveData.read("fresh"));
        // Splitting SaveData.text must give back the same fields, so text holds the record just
        // saved.
        assertArrayEquals(fields, SaveData.split(SaveData.text));
    }

    @Test
    public void wrappedTextTakesALinePerLineOfWords() throws Exception {
        Phone.start();
        BitmapFont font = new BitmapFont("/smallFont.png", "/smallFont.bin", (byte) 3, (byte) 2, (byte) -2);
        int line = font.getHeight();
        assertEquals(line, font.wrappedHeight("One line", 150));
        // The width fits "aaaa bbb" but not "aaaa bbbb", so the second word must move to a line of
        // its own.
        assertEquals(2 * line, font.wrappedHeight("aaaa bbbb", font.stringWidth("aaaa bbb")));
        // Three lines, not five, means the twelve-letter word wider than the width stays whole on
        // one line, followed by bbbb and cccc on their own lines.
        assertEquals(3 * line, font.wrappedHeight("aaaaaaaaaaaa bbbb cccc", font.stringWidth("aaaa")));
    }
}
