import javax.microedition.lcdui.Graphics;

/**
 * The bowler in the batting view: the run-up to the crease, the delivery stride, and the appeal.
 * Animations: 0 the run-up, 1 the delivery stride, 2 the appeal.
 */
public final class Scoreboard {

    private static final int RUN_UP = 24;

    public SpriteSheet sprite;
    private int x;
    private int y;
    private int homeY;
    /** 1 over the wicket, 0 round it. */
    private int side;
    /** 0 right arm, 1 left arm. */
    private int arm;
    private int anim;
    private int step;
    private int releaseX;

    public Scoreboard(int x, int y, byte arm) {
        this.x = x;
        this.y = homeY = y;
        this.arm = arm;
        sprite = new SpriteSheet("/bowler.png", "/bowler.bin");
        sprite.load();
        reset();
    }

    public void setSide(int side) {
        this.side = side;
    }

    public void setArm(int arm) {
        this.arm = arm;
    }

    public void switchSide() {
        side = 1 - side;
        prepare();
    }

    public void setFrame(int step) {
        this.step = step;
    }

    /**
     * Back to the start of the run-up.
     */
    public void reset() {
        anim = 0;
        step = 0;
        y = homeY + RUN_UP;
        prepare();
    }

    /**
     * Works out where the ball leaves the hand: beside the stumps over the wicket, wider round
     * them, on the bowling arm's side.
     */
    public void prepare() {
        releaseX = 88 + (side == 1 ? 6 : 14) * (arm == 0 ? -1 : 1);
        x = releaseX;
    }

    public int getStartX() {
        return releaseX;
    }

    public int getX() {
        return x;
    }

    /**
     * One frame: a stride of the run-up, then, at the crease, the delivery stride.
     */
    public void update() {
        if (y > homeY) {
            y -= 4;
            step = (step + 1) % sprite.getCount(0);
            if (y <= homeY) {
                anim = 1;
                step = 0;
            }
        } else if (!isFinished()) {
            step++;
        }
    }

    /**
     * True once the delivery stride is over and the ball is on its way.
     */
    public boolean isFinished() {
        return anim == 1 && step >= sprite.getCount(1) - 1;
    }

    public void paint(Graphics g) {
        sprite.drawSprite(g, sprite.getFrameOffset(anim, step), x, y);
    }

    /**
     * The bowler appealing.
     */
    public void paintAppeal(Graphics g) {
        sprite.drawSprite(g, sprite.getFrameOffset(2, 0), x, y);
    }

    /**
     * Puts the fielding side's kit on the bowler.
     */
    public void reload() {
        sprite.clear();
        sprite.setImage(Images.recolor(Images.load("/bowler.png"), Innings.baseColors, Innings.fieldingColors()));
    }
}
