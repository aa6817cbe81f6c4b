import javax.microedition.lcdui.Graphics;

/**
 * The ball in the field view, in world pixels. Hit, it flies along (dirX, dirY), flightPower pixels
 * a unit of direction each step, rising by currentLift, which falls by one a step; once it comes
 * down it rolls on, starting at rollPower and slowed each step by about half bounceFactor. Thrown,
 * it flies straight to the target.
 */
public final class Ball2 {

    private static final int THROW_SPEED = 40;

    public int x;
    public int y;
    public int height;
    public int flightPower;
    public int rollPower;
    public int lift;
    public int currentLift;
    public int bounceFactor;
    public int tick;
    public int dirX;
    public int dirY;
    public boolean bounced;
    public boolean lofted;
    public boolean rolling;
    /** Where it first comes down and where it stops, as worked out by launch. */
    public int bounceX;
    public int bounceY;
    public int stopX;
    public int stopY;
    private int rollSpeed;
    private boolean thrown;

    /**
     * Starts a hit from where the ball is and works out where it will come down and stop.
     */
    public void launch() {
        thrown = false;
        lofted = lift >= 5;
        int startX = x;
        int startY = y;
        int startHeight = height;
        bounceX = x;
        bounceY = y;
        while (!rolling || rollSpeed > 0) {
            update();
            if (bounced && bounceX == startX && bounceY == startY) {
                bounceX = x;
                bounceY = y;
            }
        }
        stopX = x;
        stopY = y;
        x = startX;
        y = startY;
        height = startHeight;
        currentLift = lift;
        bounced = false;
        rolling = false;
        tick = 0;
    }

    public void update() {
        tick++;
        if (thrown) {
            x += GameUtil.step(stopX - x, THROW_SPEED);
            y += GameUtil.step(stopY - y, THROW_SPEED);
            height += currentLift--;
            if (height < 0) {
                height = 0;
            }
        } else if (!rolling) {
            x += dirX * flightPower;
            y += dirY * flightPower;
            height += currentLift--;
            if (height <= 0) {
                height = 0;
                bounced = true;
                rolling = true;
                rollSpeed = rollPower;
            }
        } else if (rollSpeed > 0) {
            x += dirX * rollSpeed;
            y += dirY * rollSpeed;
            rollSpeed -= (bounceFactor + 1) / 2;
        }
    }

    /**
     * Throws the ball from where it is to (toX, toY), rising by lift at first.
     */
    public void throwTo(int toX, int toY, int lift) {
        thrown = true;
        stopX = toX;
        stopY = toY;
        currentLift = lift;
    }

    public void paint(Graphics g) {
        g.setColor(0x303030);
        g.fillArc(x - 2, y - 1, 5, 3, 0, 360);
        g.setColor(0xffffff);
        g.fillArc(x - 2, y - 2 - height, 4, 4, 0, 360);
    }
}
