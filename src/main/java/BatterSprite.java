/**
 * The wicket-keeper in the field view. Animations 0-7 face each heading, clockwise from up.
 */
public final class BatterSprite {

    public static SpriteSheet sheet;

    public int x;
    public int y;
    public int frame;

    /**
     * id is the player's place in the squad.
     */
    public BatterSprite(int x, int y, int id) {
        if (sheet == null) {
            sheet = new SpriteSheet("/fvplayer.png", "/fvplayer.bin");
            sheet.load();
        }
        this.x = x;
        this.y = y;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }
}
