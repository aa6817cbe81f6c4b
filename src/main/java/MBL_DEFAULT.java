/*
 * Starts the game and ends it: the instance is kept in a static field for other classes, and
 * destroyApp stops the game before notifying the platform.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: starts the game canvas and ends the game.
 */
public final class MBL_DEFAULT extends MIDlet {

    public static MBL_DEFAULT midlet;
    public static CricketCanvas canvas;
    public static Display display;

    public MBL_DEFAULT() {
        midlet = this;
    }

    protected void startApp() {
        // startApp runs again after each pause, so the null check keeps one canvas and one game.
        if (canvas == null) {
            display = Display.getDisplay(this);
            canvas = new CricketCanvas();
            display.setCurrent(canvas);
            canvas.startGame();
        }
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        canvas.stopGame();
        notifyDestroyed();
    }
}
