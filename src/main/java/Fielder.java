import javax.microedition.lcdui.Graphics;

/**
 * A fielder in the field view. Animations come in groups of eight headings, clockwise from up:
 * 0 running, 8 picking up, 16 throwing, 24 catching, 32 standing.
 */
public final class Fielder {

    /** The heading vectors, clockwise from up. */
    public static Track directions = new Track(new int[] { 0, 1, 1, 1, 0, -1, -1, -1 },
            new int[] { -1, -1, 0, 1, 1, 1, 0, -1 }, 1);
    private static final int SPEED = 10;
    private static SpriteSheet sheet;

    public int x;
    public int y;
    /** The heading, 0-7. */
    public int direction;
    private int frame;
    private int targetX;
    private int targetY;

    /**
     * id is the player's place in the squad.
     */
    public Fielder(int x, int y, int id) {
        if (sheet == null) {
            sheet = new SpriteSheet("/fvplayer.png", "/fvplayer.bin");
            sheet.load();
        }
        setPosition(x, y);
    }

    /**
     * Puts the fielder at a place, to stay there.
     */
    public void setPosition(int x, int y) {
        this.x = targetX = x;
        this.y = targetY = y;
    }

    public void setFrame(int anim) {
        frame = anim;
        direction = anim % 8;
    }

    public void trackTarget(int x, int y) {
        targetX = x;
        targetY = y;
    }

    /**
     * One step toward the target; false once there.
     */
    public boolean update() {
        if (collectedBall()) {
            return false;
        }
        x += GameUtil.step(targetX - x, SPEED);
        y += GameUtil.step(targetY - y, SPEED);
        return true;
    }

    /**
     * Whether the fielder has reached his target, and so the ball he ran to.
     */
    public boolean collectedBall() {
        return x == targetX && y == targetY;
    }

    public void paint(Graphics g) {
        sheet.drawAnimFrame(g, frame, x, y);
    }
}
