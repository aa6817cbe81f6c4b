import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A png and its frame table. The table (.bin) holds, per frame, the source rectangle in the png
 * and the offset it is drawn at from the given point, then, per animation, its list of frame ids.
 * Each animation keeps its own current step.
 */
public final class SpriteSheet {

    private String imagePath;
    private String tablePath;
    private Image image;
    // Six values a frame: source x, y, width, height, then draw offset x, y
    private short[] frames;
    private short[][] anims;
    private int[] steps;

    public SpriteSheet(String imagePath, String tablePath) {
        this.imagePath = imagePath;
        this.tablePath = tablePath;
    }

    /**
     * A sheet over an image already loaded, such as a recoloured one.
     */
    public SpriteSheet(Image image, String tablePath) {
        this.image = image;
        this.tablePath = tablePath;
    }

    public void load() {
        if (image == null && imagePath != null) {
            image = Images.load(imagePath);
        }
        try {
            InputStream in = getClass().getResourceAsStream(tablePath);
            DataInputStream data = new DataInputStream(in);
            frames = new short[data.readShort() * 6];
            for (int i = 0; i < frames.length; i++) {
                frames[i] = data.readShort();
            }
            anims = new short[data.readShort()][];
            for (int i = 0; i < anims.length; i++) {
                anims[i] = new short[data.readShort()];
                for (int j = 0; j < anims[i].length; j++) {
                    anims[i][j] = data.readShort();
                }
            }
            steps = new int[anims.length];
            data.close();
        } catch (Exception e) {
            System.out.println("SpriteSheet load failed: " + tablePath);
        }
    }

    public void release() {
        image = null;
        frames = null;
        anims = null;
        steps = null;
    }

    /**
     * Drops the image and keeps the table, so setImage can give the sheet a new one.
     */
    public void clear() {
        image = null;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void drawSprite(Graphics g, int frame, int x, int y) {
        int i = frame * 6;
        g.drawRegion(image, frames[i], frames[i + 1], frames[i + 2], frames[i + 3], 0,
                x + frames[i + 4], y + frames[i + 5], Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the current step of an animation.
     */
    public void drawAnimFrame(Graphics g, int anim, int x, int y) {
        drawSprite(g, anims[anim][steps[anim]], x, y);
    }

    /**
     * The frame's rectangle as drawn at (0, 0): a new {x, y, width, height} on each call.
     */
    public int[] getRegion(int frame) {
        int i = frame * 6;
        return new int[] { frames[i + 4], frames[i + 5], frames[i + 2], frames[i + 3] };
    }

    public int getFrameHeight(int frame) {
        return frames[frame * 6 + 3];
    }

    /**
     * Moves an animation on by one step, back to its first after the last.
     */
    public void animate(int anim) {
        steps[anim] = (steps[anim] + 1) % anims[anim].length;
    }

    /**
     * Puts an animation back to its first step.
     */
    public void setFrame(int anim) {
        steps[anim] = 0;
    }

    public int getCurrentFrame(int anim) {
        return steps[anim];
    }

    public int getFrameOffset(int anim, int step) {
        return anims[anim][step];
    }

    public int getCount(int anim) {
        return anims[anim].length;
    }

    /**
     * The rectangle of the animation's current frame.
     */
    public int[] getPoints(int anim) {
        return getRegion(anims[anim][steps[anim]]);
    }
}
