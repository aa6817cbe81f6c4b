/*
 * Reads and writes the game's saved fields as one comma-joined UTF-8 text in record 1 of a record
 * store. read creates the record with defaults when the store is empty, save overwrites it or adds
 * it, and split turns the text back into fields; the static text holds whatever was last read or
 * successfully written.
 */
import javax.microedition.rms.RecordStore;

/**
 * The save record: one record in the phone's record store holding the SaveSlots fields as text,
 * separated by commas.
 */
public final class SaveData {

    public static final String recordName = "cricketsave";
    /** The record's text as last read or written. */
    public static String text;

    /**
     * The record's fields. The first read on a phone creates the record: progress fields -1,
     * the others 0.
     */
    public static String[] read(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            // An empty store means a first run: with 16 slots and 2 saved ones this writes
            // "-1,-1,0,0,..." as sixteen fields.
            if (store.getNumRecords() == 0) {
                StringBuffer fresh = new StringBuffer();
                for (int i = 0; i < SaveSlots.totalSlots; i++) {
                    fresh.append(i == 0 ? "" : ",").append(i < SaveSlots.savedSlots ? "-1" : "0");
                }
                byte[] bytes = fresh.toString().getBytes("UTF-8");
                store.addRecord(bytes, 0, bytes.length);
            }
            // The first record added to a store gets id 1, which is why both methods use only that
            // id.
            text = new String(store.getRecord(1), "UTF-8");
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Save record read failed: " + e);
        }
        // On a failed read, text keeps its last value and those fields are returned.
        return split(text);
    }

    public static void save(String name, String[] fields) {
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < fields.length; i++) {
            joined.append(i == 0 ? "" : ",").append(fields[i]);
        }
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            byte[] bytes = joined.toString().getBytes("UTF-8");
            if (store.getNumRecords() == 0) {
                store.addRecord(bytes, 0, bytes.length);
            } else {
                store.setRecord(1, bytes, 0, bytes.length);
            }
            store.closeRecordStore();
            // text changes only after the write and the close succeed.
            text = joined.toString();
        } catch (Exception e) {
            System.out.println("Save record write failed: " + e);
        }
    }

    public static String[] split(String text) {
        // Fields are commas plus one: an empty text gives one empty field, and "a,,b" gives three
        // with an empty middle.
        int count = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ',') {
                count++;
            }
        }
        String[] fields = new String[count];
        int start = 0;
        for (int i = 0; i < count; i++) {
            int end = text.indexOf(',', start);
            if (end < 0) {
                end = text.length();
            }
            fields[i] = text.substring(start, end);
            start = end + 1;
        }
        return fields;
    }
}
