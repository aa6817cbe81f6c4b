import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A font drawn from a png of glyphs. The glyph table (.bin) holds the glyph height, then for each
 * glyph its character, its x and y in the png and its width. Palette 0 is the png as it is;
 * loadColors makes palette 1 from it by swapping exact colours.
 */
public final class BitmapFont {

    private Image[] palettes;
    private int palette;
    private char[] chars;
    private short[] xs;
    private short[] ys;
    private byte[] widths;
    private int glyphHeight;
    private byte spaceWidth;
    private byte spacing;

    /**
     * spaceWidth is the width of a space and of any character the table lacks; spacing is added
     * between glyphs and may be negative where the glyphs carry their own margin.
     */
    public BitmapFont(String imagePath, String tablePath, byte spaceWidth, byte paletteCount, byte spacing) {
        this.spaceWidth = spaceWidth;
        this.spacing = spacing;
        palettes = new Image[paletteCount];
        palettes[0] = Images.load(imagePath);
        try {
            DataInputStream data = new DataInputStream(getClass().getResourceAsStream(tablePath));
            glyphHeight = data.readByte();
            int count = data.readShort();
            chars = new char[count];
            xs = new short[count];
            ys = new short[count];
            widths = new byte[count];
            for (int i = 0; i < count; i++) {
                chars[i] = data.readChar();
                xs[i] = data.readShort();
                ys[i] = data.readShort();
                widths[i] = data.readByte();
            }
            data.close();
        } catch (Exception e) {
            System.out.println("BitmapFont load failed: " + tablePath);
        }
    }

    /**
     * Makes palette 1: the glyphs with each colour of from swapped for the same entry of to.
     * Returns the new palette's index.
     */
    public int loadColors(int[] from, int[] to) {
        palettes[1] = Images.recolor(palettes[0], from, to);
        return 1;
    }

    public void setStyle(int palette) {
        this.palette = palette;
    }

    public int getHeight() {
        return glyphHeight;
    }

    public int stringWidth(String s) {
        int width = 0;
        for (int i = 0; i < s.length(); i++) {
            width += charWidth(s.charAt(i)) + spacing;
        }
        return width > 0 ? width - spacing : 0;
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= stringWidth(s) >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= stringWidth(s);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= glyphHeight >> 1;
        } else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) {
            y -= glyphHeight;
        }
        for (int i = 0; i < s.length(); i++) {
            int glyph = indexOf(s.charAt(i));
            if (glyph >= 0) {
                g.drawRegion(palettes[palette], xs[glyph], ys[glyph], widths[glyph], glyphHeight, 0, x, y,
                        Graphics.TOP | Graphics.LEFT);
            }
            x += charWidth(s.charAt(i)) + spacing;
        }
    }

    /**
     * Draws the text broken into lines no wider than width. The anchor places each line across,
     * and the whole block up and down.
     */
    public void drawWrapped(Graphics g, String s, int x, int y, int anchor, int width) {
        String[] lines = wrap(s, width);
        int lineHeight = getHeight();
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= (lines.length * lineHeight) >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= lines.length * lineHeight;
        }
        int across = anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT);
        for (int i = 0; i < lines.length; i++) {
            drawString(g, lines[i], x, y + i * lineHeight, across | Graphics.TOP);
        }
    }

    public int wrappedHeight(String s, int width) {
        return wrap(s, width).length * getHeight();
    }

    private String[] wrap(String s, int width) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        while (start < s.length()) {
            int end = s.indexOf(' ', start);
            if (end < 0) {
                end = s.length();
            }
            String word = s.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && stringWidth(joined) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = joined;
            }
            start = end + 1;
        }
        lines.addElement(line);
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }

    private int indexOf(char c) {
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == c) {
                return i;
            }
        }
        return -1;
    }

    private int charWidth(char c) {
        int glyph = indexOf(c);
        return glyph >= 0 ? widths[glyph] : spaceWidth;
    }
}
