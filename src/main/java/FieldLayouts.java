/**
 * Field settings. A setting is a set (0 attacking, 1 balanced, 2 defensive) and one of its four
 * layouts, packed as set * 4 + layout. A layout lists the nine fielders' positions by 1-based
 * position id. Positions are in field (world) pixels for a right-handed batsman; altXs and altYs
 * mirror them across the pitch for a left-hander. posX and posY place them on the 0..200 square
 * of the small field maps.
 */
public final class FieldLayouts {

    public static String[] setNames = { "Attacking", "Balanced", "Defensive" };

    public static int[][][] formations = {
        {
            { 1, 20, 2, 18, 17, 4, 5, 6, 7 },
            { 1, 2, 3, 18, 4, 5, 6, 7, 8 },
            { 1, 2, 17, 3, 4, 5, 6, 8, 9 },
            { 1, 20, 2, 3, 4, 5, 6, 7, 9 }
        },
        {
            { 1, 3, 4, 5, 6, 7, 8, 9, 10 },
            { 1, 2, 3, 4, 5, 6, 7, 9, 13 },
            { 1, 3, 4, 5, 6, 7, 8, 10, 12 },
            { 2, 3, 4, 5, 6, 7, 8, 9, 14 }
        },
        {
            { 3, 4, 6, 10, 11, 12, 13, 14, 16 },
            { 4, 5, 6, 9, 10, 11, 12, 13, 15 },
            { 3, 5, 7, 10, 11, 12, 13, 16, 19 },
            { 4, 6, 8, 10, 12, 13, 14, 15, 19 }
        }
    };

    // slip, gully, point, cover, mid-off, mid-on, midwicket, square leg, fine leg, third man,
    // deep point, long-off, long-on, deep midwicket, deep square leg, deep fine leg, short leg,
    // silly point, deep cover, leg slip
    public static int[] positionX = { 680, 690, 740, 820, 900, 900, 800, 720, 640, 560, 760, 1150, 1150, 880, 680, 420, 735, 735, 980, 680 };
    public static int[] positionY = { 392, 440, 470, 470, 430, 310, 260, 270, 300, 520, 640, 520, 260, 140, 120, 260, 330, 410, 620, 345 };
    public static int[] altXs = positionX;
    public static int[] altYs = { 340, 292, 262, 262, 302, 422, 472, 462, 432, 212, 92, 212, 472, 592, 612, 472, 402, 322, 112, 387 };
    public static int[] posX = { 95, 108, 115, 115, 105, 74, 62, 64, 72, 128, 159, 128, 62, 31, 26, 62, 80, 100, 154, 83 };
    public static int[] posY = { 86, 87, 94, 105, 115, 115, 102, 91, 80, 70, 97, 149, 149, 113, 86, 51, 93, 93, 126, 86 };
}
