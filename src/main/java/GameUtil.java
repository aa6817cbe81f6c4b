import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shared helpers: the string table, squad and map files, random numbers and the common panels.
 */
public final class GameUtil {

    private static String stringsPath;
    private static String[] strings;
    private static final Random rnd = new Random();

    /**
     * Reads the string table: UTF-8 text, one string a line, the line number being its index.
     * A table already read from the same path is kept.
     */
    public static void loadStrings(String path) {
        if (path.equals(stringsPath)) {
            return;
        }
        try {
            InputStream in = GameUtil.class.getResourceAsStream(path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            String text = new String(bytes.toByteArray(), "UTF-8");
            Vector lines = new Vector();
            int start = 0;
            for (int end = text.indexOf('\n'); end >= 0; end = text.indexOf('\n', start)) {
                lines.addElement(text.substring(start, end));
                start = end + 1;
            }
            lines.addElement(text.substring(start));
            strings = new String[lines.size()];
            lines.copyInto(strings);
            stringsPath = path;
        } catch (Exception e) {
            System.out.println("String table load failed: " + path);
        }
    }

    public static String getString(int index) {
        return strings[index];
    }

    /**
     * Reads a squad: the player count, then for each player the name and nine bytes: batting
     * skill and form, bowling skill and form, keeper, right-hand bat, right-arm, over the wicket
     * and bowling type (0 fast, 1 fast medium, 2 medium, 3 off spin, 4 leg spin).
     */
    public static Player2[] loadPlayers(String path) {
        Player2[] players = null;
        try {
            DataInputStream data = new DataInputStream(GameUtil.class.getResourceAsStream(path));
            players = new Player2[data.readByte()];
            for (int i = 0; i < players.length; i++) {
                Player2 player = new Player2();
                player.name = data.readUTF();
                player.battingSkill = data.readByte();
                player.battingForm = data.readByte();
                player.bowlingSkill = data.readByte();
                player.bowlingForm = data.readByte();
                player.isKeeper = data.readByte() != 0;
                player.rightHandBat = data.readByte() != 0;
                player.rightHandBowl = data.readByte() != 0;
                player.overTheWicket = data.readByte() != 0;
                int type = data.readByte();
                player.fast = type == 0;
                player.fastMedium = type == 1;
                player.medium = type == 2;
                player.offSpin = type == 3;
                player.legSpin = type == 4;
                players[i] = player;
            }
            data.close();
        } catch (Exception e) {
            System.out.println("Squad load failed: " + path);
        }
        return players;
    }

    /**
     * Reads a map of rows x cols cells, one byte a cell, row by row. unsigned reads each byte as
     * 0..255 instead of -128..127.
     */
    public static int[][] loadMap(String path, int rows, int cols, boolean unsigned) {
        int[][] map = new int[rows][cols];
        try {
            DataInputStream data = new DataInputStream(GameUtil.class.getResourceAsStream(path));
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    map[row][col] = unsigned ? data.readUnsignedByte() : data.readByte();
                }
            }
            data.close();
        } catch (Exception e) {
            System.out.println("Map load failed: " + path);
        }
        return map;
    }

    /**
     * 0..n-1; 0 when n is 0 or less.
     */
    public static int random(int n) {
        return n > 0 ? rnd.nextInt(n) : 0;
    }

    /**
     * A move of at most most pixels across distance, keeping its sign.
     */
    public static int step(int distance, int most) {
        if (distance > most) {
            return most;
        }
        return distance < -most ? -most : distance;
    }

    public static boolean hitTest(int px, int py, int x, int y, int w, int h) {
        return px >= x && px < x + w && py >= y && py < y + h;
    }

    public static void clearScreen(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
    }

    /**
     * Tiles the patch image over the rectangle {x, y, width, height}.
     */
    public static void drawPanel(Graphics g, int[] rect, Image patch) {
        g.setClip(rect[0], rect[1], rect[2], rect[3]);
        for (int y = rect[1]; y < rect[1] + rect[3]; y += patch.getHeight()) {
            for (int x = rect[0]; x < rect[0] + rect[2]; x += patch.getWidth()) {
                g.drawImage(patch, x, y, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(0, 0, 176, 208);
    }

    /**
     * A plain dark box with a light edge over the rectangle {x, y, width, height}.
     */
    public static void drawBox(Graphics g, int[] rect) {
        g.setColor(0x202020);
        g.fillRect(rect[0], rect[1], rect[2], rect[3]);
        g.setColor(0xffffff);
        g.drawRect(rect[0], rect[1], rect[2] - 1, rect[3] - 1);
    }

    /**
     * The loading screen: the picture in the middle and a bar filled step tenths of the way.
     */
    public static void drawLoading(Graphics g, int step, Image picture, Image patch) {
        if (picture != null) {
            g.drawImage(picture, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
        }
        g.drawRect(38, 180, 100, 6);
        if (step > 0) {
            drawPanel(g, new int[] { 39, 181, (step > 10 ? 10 : step) * 99 / 10, 5 }, patch);
        }
    }
}
