/**
 * The bowler in the field view, walking back to the stumps at his end to take a throw. x and y
 * move by stepX and stepY, worked out from speed; animations 0-8 are his headings.
 */
public final class BallSprite {

    public static SpriteSheet sheet;

    public int x;
    public int y;
    public int prevX;
    public int prevY;
    public int stepX;
    public int stepY;
    public int speed = 8;
    public int frame;

    /**
     * id is the player's place in the squad.
     */
    public BallSprite(int x, int y, int id) {
        if (sheet == null) {
            sheet = new SpriteSheet("/fvplayer.png", "/fvplayer.bin");
            sheet.load();
        }
        this.x = prevX = x;
        this.y = prevY = y;
        stepX = stepY = speed;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    /**
     * Plays his animation on.
     */
    public void update() {
        sheet.animate(frame);
    }
}
