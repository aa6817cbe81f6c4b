/**
 * A batsman running between the wickets in the field view. prevX and prevY are his place when
 * the ball is bowled. States: 0 and 1 running, 2 and 3 home.
 */
public final class Ball {

    private static final int SPEED = 20;
    public static SpriteSheet sheet;

    public int x;
    public int y;
    public int prevX;
    public int prevY;
    public int frame;

    /**
     * id is the player's place in the squad.
     */
    public Ball(int x, int y, int id) {
        if (sheet == null) {
            sheet = new SpriteSheet("/fvplayer.png", "/fvplayer.bin");
            sheet.load();
        }
        this.x = prevX = x;
        this.y = prevY = y;
    }

    public void setState(int state) {
        frame = state;
    }

    /**
     * One step toward (toX, toY); true once there.
     */
    public boolean runTo(int toX, int toY) {
        x += GameUtil.step(toX - x, SPEED);
        y += GameUtil.step(toY - y, SPEED);
        return x == toX && y == toY;
    }

    /**
     * Plays his animation on.
     */
    public void update() {
        sheet.animate(frame);
    }
}
