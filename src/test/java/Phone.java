import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Hosts the game's MIDlet in MicroEmulator without a screen, and drives it: keys through the
 * canvas's key handlers while its game thread runs, or, once the thread is stopped, frame by frame
 * through CricketGame as the canvas drives it.
 */
final class Phone {

    // Key codes the canvas reads
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    // Key bits the screens test
    static final int K_LEFT = 1, K_RIGHT = 2, K_UP = 4, K_DOWN = 8, K_FIRE = 16, K_SOFT_LEFT = 32,
            K_SOFT_RIGHT = 64, K_1 = 128, K_8 = 131072, K_5 = 262144;

    static CricketCanvas canvas;
    static CricketGame game;
    /** Whether playUntil plays a shot at each ball when batting. */
    static boolean shots = true;
    private static Graphics graphics;

    /** Starts the MIDlet once for this test JVM. */
    static CricketCanvas start() throws Exception {
        if (canvas == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad",
                    Phone.class.getResource("/test.jad").getPath(), "MBL_DEFAULT" });
            waitUntil(new Check() { public boolean done() { return MBL_DEFAULT.canvas != null; } });
            canvas = MBL_DEFAULT.canvas;
        }
        return canvas;
    }

    interface Check {
        boolean done() throws Exception;
    }

    static void waitUntil(Check check) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!check.done()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the canvas shows the state with its setup done. */
    static void waitForState(final int state) throws Exception {
        waitUntil(new Check() { public boolean done() { return CricketCanvas.state == state && CricketCanvas.subState != -1; } });
        Thread.sleep(400);
    }

    /** A key pressed and released while the game thread runs, held for two frames. */
    static void press(int keyCode) throws Exception {
        canvas.keyPressed(keyCode);
        Thread.sleep(250);
        canvas.keyReleased(keyCode);
        Thread.sleep(250);
    }

    /**
     * To the main menu: at start-up, answers the sound question (no) and goes on from the title;
     * from another screen, Back.
     */
    static void toMenu() throws Exception {
        start();
        if (CricketCanvas.state <= 1) {
            waitForState(1);
            press(SOFT_RIGHT);
            press(FIRE);
        }
        while (CricketCanvas.state != 2) {
            press(SOFT_RIGHT);
        }
        waitForState(2);
    }

    /** Moves the main menu's cursor to the entry and chooses it. */
    static void choose(int entry) throws Exception {
        while (((Integer) get(null, CricketCanvas.class, "bSel")).intValue() != entry) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** From the main menu, stops the game thread and starts Play Now, to drive it frame by frame. */
    static CricketGame playNow() throws Exception {
        if (game == null) {
            toMenu();
            canvas.stopGame();
            Thread.sleep(500);
        }
        game = new CricketGame();
        return game;
    }

    /** One frame of CricketGame as the canvas runs it, with these keys just pressed. */
    static boolean frame(int keys) throws Exception {
        set("keysJustPressed", keys);
        set("currentKeysPressed", keys);
        boolean running = game.update();
        game.paint(screen());
        set("keysJustPressed", 0);
        set("currentKeysPressed", 0);
        return running;
    }

    static int gameState() throws Exception {
        return ((Integer) get(game, CricketGame.class, "state")).intValue();
    }

    static MatchScreen match() throws Exception {
        return (MatchScreen) get(game, CricketGame.class, "matchView");
    }

    /** Through Choose Sides, Pick your XI and the toss (bat first when batFirst) into the match. */
    static MatchScreen toMatch(boolean batFirst) throws Exception {
        playNow();
        while (gameState() != 2) {
            frame(0);
        }
        frame(K_FIRE);
        frame(K_FIRE);
        frame(0);
        frame(K_SOFT_LEFT);
        frame(0);
        if (!batFirst) {
            frame(K_DOWN);
        }
        frame(K_FIRE);
        frame(0);
        return match();
    }

    /**
     * Plays the match on until the check holds: 5 through every prompt, the shot 1 as a
     * delivery comes when batting (unless shots is off), 8 to run once the ball is in the field.
     */
    static void playUntil(Check check) throws Exception {
        for (int frames = 0; !check.done(); frames++) {
            if (frames > 60000) {
                throw new AssertionError("the match did not get there");
            }
            MatchScreen match = match();
            int keys = 0;
            if (frames % 2 == 0) {
                switch (match.state) {
                case 9:
                    keys = shots ? K_1 : 0;
                    break;
                case 14:
                    keys = K_8;
                    break;
                case 10: case 11: case 12: case 13: case 15: case 17: case 19:
                    break;
                default:
                    keys = K_FIRE;
                }
            }
            frame(keys);
        }
    }

    static Object get(Object owner, Class type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static Object get(MatchScreen match, String name) throws Exception {
        return get(match, MatchScreen.class, name);
    }

    private static void set(String name, int value) throws Exception {
        Field field = CricketCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setInt(null, value);
    }

    /** An off-screen 176x208 screen to paint frames on. */
    static Graphics screen() {
        if (graphics == null) {
            graphics = Image.createImage(176, 208).getGraphics();
        }
        return graphics;
    }
}
