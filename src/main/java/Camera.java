import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the field's tile map. Tile id 0 is the ground patch; id n is tile n - 1 of the tile strip.
 */
public final class Camera {

    private Image tiles;
    private Image patch;
    private int tileWidth;
    private int tileHeight;
    private int offsetX;
    private int offsetY;

    public Camera(String tilesPath, String patchPath, int tileWidth, int tileHeight) {
        tiles = Images.load(tilesPath);
        patch = Images.load(patchPath);
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
    }

    /**
     * Where the map's top-left corner lies on screen.
     */
    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    /**
     * Draws the cells that show in a view of width x height.
     */
    public void drawTiles(Graphics g, int[][] map, int width, int height) {
        int lastRow = (height - offsetY) / tileHeight;
        int lastCol = (width - offsetX) / tileWidth;
        for (int row = -offsetY / tileHeight; row <= lastRow && row < map.length; row++) {
            for (int col = -offsetX / tileWidth; col <= lastCol && col < map[row].length; col++) {
                int x = col * tileWidth + offsetX;
                int y = row * tileHeight + offsetY;
                int id = map[row][col];
                if (id == 0) {
                    g.drawImage(patch, x, y, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawRegion(tiles, (id - 1) * tileWidth, 0, tileWidth, tileHeight, 0, x, y,
                            Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }
}
