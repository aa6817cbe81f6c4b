import javax.microedition.lcdui.Graphics;

/**
 * The wicket-keeper in the batting view. Animations: 0 the crouch, 1 3 2 6 7 5 a move from far
 * left to far right to meet the ball, 4 taking the ball.
 */
public final class Animator {

    // How far each animation moves him, in sixths of his reach
    private static final int[] REACH = { 0, -6, -1, -3, 0, 6, 1, 3 };
    private static final int STEPS = 5;

    public SpriteSheet sprite;
    /** The path of the move being made. */
    public Track track;
    public int x;
    public int y;
    public int step;
    /** Where he takes the ball. */
    public int targetX;
    public int targetY;
    /** Set while he is moving to the ball. */
    public boolean moving;
    private int homeX;
    private int homeY;
    private int anim;
    private int reach;

    public Animator(int x, int y) {
        this.x = homeX = x;
        this.y = homeY = y;
        sprite = new SpriteSheet("/wicketkeeper.png", "/wicketkeeper.bin");
        sprite.load();
        start(0);
    }

    /**
     * Back in his crouch at the stumps; reach is how far he can move to either side.
     */
    public void start(int reach) {
        this.reach = reach;
        x = homeX;
        y = homeY;
        moving = false;
        setAnimation(0);
    }

    public void setFrame(int step) {
        this.step = step;
    }

    public void setAnimation(int anim) {
        this.anim = anim;
        step = 0;
        int toX = anim == 4 ? targetX : homeX + reach * REACH[anim] / 6;
        int toY = anim == 4 ? targetY : homeY;
        track = new Track(new int[] { x, toX }, new int[] { y, toY }, STEPS);
    }

    public void update() {
        if (!isDone()) {
            step++;
        }
        x = track.xAt(step, track.segment(step));
        y = track.yAt(step, track.segment(step));
    }

    public boolean isDone() {
        return step >= STEPS;
    }

    public void paint(Graphics g) {
        int last = sprite.getCount(anim) - 1;
        sprite.drawSprite(g, sprite.getFrameOffset(anim, step < last ? step : last), x, y);
    }

    public void drawIdle(Graphics g) {
        sprite.drawSprite(g, sprite.getFrameOffset(0, 0), homeX, homeY);
    }
}
