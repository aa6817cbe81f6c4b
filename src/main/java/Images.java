import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image helpers, and the striker as drawn in the batting view. The striker's animations: 24 and
 * 51 the stance of a right- and a left-hander, shots 0-57 by the shot tables, 60 and 61 out, 62
 * and 63 a step across.
 */
public final class Images {

    public static Image load(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            System.out.println("Image load failed: " + path);
            return null;
        }
    }

    /**
     * A copy of the image with each colour of from swapped for the same entry of to.
     */
    public static Image recolor(Image image, int[] from, int[] to) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, 0, 0, width, height);
        for (int i = 0; i < rgb.length; i++) {
            for (int j = 0; j < from.length; j++) {
                if (rgb[i] == from[j]) {
                    rgb[i] = to[j];
                    break;
                }
            }
        }
        return Image.createRGBImage(rgb, width, height, true);
    }

    public SpriteSheet sprite;
    public int offsetX;
    public int offsetY;
    /** 0 right-hander, 1 left-hander. */
    public byte side;
    /** The animation playing. */
    public int animation;
    /** How far a step across moves the striker. */
    public int step = 6;
    public int targetStep;
    public boolean facingRight;
    // Added to the bat's reach by difficulty: for the user's batsman, and for the computer's
    public int[] userReach = { 8, 4, 0 };
    public int[] aiReach = { 0, 4, 8 };
    private int homeX;

    public Images(int x, int y, byte hand) {
        offsetX = x;
        offsetY = y;
        sprite = new SpriteSheet("/batsman.png", "/batsman.bin");
        sprite.load();
        setHand(hand);
    }

    /**
     * Takes the stance of a right-hander (0) or a left-hander (1) on that side of the stumps.
     */
    public void setHand(byte hand) {
        side = hand;
        offsetX = homeX = hand == 0 ? 80 : 96;
        setAnimation(hand == 0 ? 24 : 51);
    }

    public void setAnimation(int anim) {
        animation = anim;
        sprite.setFrame(anim);
    }

    /**
     * Plays the animation on; it holds its last frame.
     */
    public void update() {
        if (sprite.getCurrentFrame(animation) < sprite.getCount(animation) - 1) {
            sprite.animate(animation);
        }
    }

    /**
     * A step left (0) or right (1), no further than two steps from the stance.
     */
    public void move(int direction) {
        int x = offsetX + (direction == 0 ? -step : step);
        if (x >= homeX - 2 * step && x <= homeX + 2 * step) {
            offsetX = x;
        }
    }

    /**
     * Turns left (0) or right (1) and steps targetStep that way.
     */
    public void turn(int direction) {
        facingRight = direction == 1;
        offsetX += facingRight ? targetStep : -targetStep;
    }

    public void paint(Graphics g) {
        sprite.drawAnimFrame(g, animation, offsetX, offsetY);
    }
}
