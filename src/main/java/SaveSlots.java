/**
 * The fields of the save record. The first savedSlots fields hold the progress of the saved match
 * modes, -1 meaning none; then the launch counter and the stats block from statsStart to statsEnd:
 * hundreds, fifties, wickets, the fewest balls to a fifty and to a hundred, five-wicket hauls,
 * wins, losses, two unused, the highest score, and the best bowling's wickets and runs.
 */
public final class SaveSlots {

    public static final int firstSlot = 1;
    public static final int savedSlots = 2;
    public static final int counterSlot = 2;
    public static final int statsStart = 3;
    public static final int statsEnd = 16;
    public static final int totalSlots = 16;
}
