/**
 * Fixed tables of the match: the match lengths on offer and the geometry of the batting view
 * (screen pixels) and of the field view (world pixels, a 1564 x 816 ground with the pitch running
 * left to right, the striker's end on the left).
 */
public final class Teams {

    /** Overs an innings for each match length the Play Now options offer. */
    public static int[] matchOvers = { 1, 2, 5 };
    /** Labels of the other Play Now option. */
    public static String[] names = { "Normal" };
    /** Runs of each team by team index. */
    public static int[] scores = new int[15];

    // Batting view: the computer batsman's shot zone and the computer bowler's target areas
    // (width, height), the areas worked out from them each ball (x, y, width, height) and the
    // stumps
    public static int[] offZone = { 48, 40 };
    public static int[] legZone = { 40, 20 };
    public static int[] aiTargetArea = new int[4];
    public static int[] battingZone = new int[4];
    public static int[] stumps = { 82, 36, 12, 24 };

    // Field view: the bowler, both creases with the runners' lanes, the stumps at both ends
    public static int[] bowlerStartX = { 884 };
    public static int[] bowlerStartY = { 372 };
    public static int[] creaseX = { 724, 888 };
    public static int[] creaseY = { 372, 360 };
    public static int[] runEndX = { 724, 888 };
    public static int[] runEndY = { 360, 372 };
    public static int[] runnerStartX = creaseX;
    public static int[] runnerStartY = creaseY;
    public static int[] wicketX = { 712, 900 };
    public static int[] wicketY = { 366, 366 };

    // The ends of the pitch on the small pitch map and in the field, for the runners' markers
    public static int[] markerX = { 22, 42 };
    public static int[] markerY = { 30, 24 };
    public static int[] trackEnds = { 724, 888 };

    // The two panels of the batsman-out card
    public static int[] sheetLeft = { 10, 95, 78, 50 };
    public static int[] sheetRight = { 88, 95, 78, 50 };
}
