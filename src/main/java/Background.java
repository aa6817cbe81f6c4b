/*
 * Shows the umpire at a fixed spot: play chooses and rewinds an animation, each update moves one
 * frame on, and paint draws the current frame.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The umpire at the bowler's end. Animations (modes): 0 standing, 1 signalling a wide, 2 a
 * no-ball, 3 out.
 */
public final class Background {

    private SpriteSheet sprite;
    private int x;
    private int y;
    public int mode;
    private int step;

    public Background(int x, int y) {
        this.x = x;
        this.y = y;
        sprite = new SpriteSheet("/umpire.png", "/umpire.bin");
        sprite.load();
        play(0);
    }

    public void play(int mode) {
        this.mode = mode;
        step = 0;
    }

    public void update() {
        if (!isDone()) {
            step++;
        }
    }

    public boolean isDone() {
        // Done at the animation's last frame, so update stops there and the final pose holds; a
        // one-frame animation is done at once.
        return step >= sprite.getCount(mode) - 1;
    }

    public void paint(Graphics g) {
        sprite.drawSprite(g, sprite.getFrameOffset(mode, step), x, y);
    }
}
