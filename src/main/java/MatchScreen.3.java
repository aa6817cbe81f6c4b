import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Match screen run as a frame-by-frame state machine. 0 is the intro walk-in, 1 the staged
 * loading, 2 picks batsmen, 3 picks a bowler, 4 waits before aiming, 5 aims, 7 runs the meter, 8
 * waits for the scoreboard, and 10 moves the ball. 18 is entered with state_tmp holding the state
 * to resume.
 */
public final class MatchScreen {
    private Ball2 ball7Img;
    private Images cameraFrames;
    private Scoreboard scoreboard;
    private Animator wristAnim;
    private Background batsman;
    private boolean paused = false;
    public static int gameMode = 1;
    private String statustxt;
    /**
     * Step counter within a state. -1 means setup is pending, and state 1 counts loading steps
     * 0..10 with it.
     */
    private byte sprSelector = -1;
    private static boolean isInit;
    static boolean matchRunning;
    private Innings innings;
    private SpriteSheet ss3;
    private SpriteSheet ss6;
    private Image runnerImg;
    private Image bg0;
    private Image batsmanUI;
    private Image watermarkLogo;
    private Image liveLogo;
    private Image watermarkLogoInGame;
    private Player bowler;
    private Player striker;
    private Player nonStriker;
    private Player[] sideLeft;
    private Player[] sideRight;
    private int[][] fieldLayout;
    public static int[][] ballTable;
    private Camera camera;
    private Image umpireImg;
    private Image patch;
    private Image umpireBg;
    private int umpireX;
    private int umpireY;
    private int umpireOffsetX;
    private int umpireOffsetY;
    private static Image loadingImage;
    public static Image sharedImage;
    private int delay = 0;
    private short[] bowlerBowlingStyle;
    private boolean isBatting = true;
    private boolean showTips = true;
    private boolean batFirst = true;
    public int state = -1;
    /**
     * Holds the state to return to while state 18 runs.
     */
    private int state_tmp = -1;
    private Image bgImg;
    private Image ball2Img;
    private Image shadowImg;
    private Image crowdBg;
    private byte frameCounter;
    private SpriteSheet ss0;
    private SpriteSheet ss1;
    private int sourceType = 0;
    private int walkOffset = 0;
    private int numberOfOvers;
    private String[] fieldTips = {"Setting the field: Bowl to your field to get the best results.",
            "Line and Length: Bowl a good line and length to keep a check on the run-rate.",
            "Get Wickets: Bowling a good line & length will get you more wickets.",
            "Extras: Avoid bowling wides and gifting opponent's runs.",
            "Change Sides: Switch bowling side to change the angle of your deliveries."};
    private String statTxt2;
    private int introCounter = 0;
    private SpriteSheet ss2;
    private Image bg1Img;
    private Vector ballTraj;
    private int ballPosX = 0;
    private int ballPosY = 0;
    private int ballPosZ = 0;
    private int velX;
    private int velY;
    private int velZ;
    private int ballZ;
    private int ballY;
    private int speedX;
    private int speedZ;
    private int ballTimeSource;
    private int sourceCordIndex;
    private int randomChoice;
    private int chosenDelivery;
    private int aimOffset;
    /**
     * Default aim range. Each new bowler overwrites it in state 3.
     */
    private int minX = -5;
    private int maxX = 5;
    private int meterAnim = 2;
    private boolean hasSearched = false;
    private int MODE_NORMAL = 1;
    private int MODE_ATTACK = 2;
    private int currentKickMode = MODE_NORMAL;
    private int ballScreenX;
    private int ballScreenY;
    /**
     * Reduced by each delivery's fatigue in state 7.
     */
    private int bowlerEnergy = 45;
    private int ballSpin = 0;
    private boolean ballHitSide = false;
    private boolean deliverAction;
    private int[][][] shotData;
    private int[][][] shotFrames;
    private int[][][] shotOffsets;
    private int timer;
    private String hint;
    private String tipText;
    private boolean catching;
    private boolean swing;

    /**
     * Advances the match by one frame. state selects the step, and sprSelector at -1 means that
     * step's setup has not run yet.
     */
    public final boolean updateState() {
        if (isInit) {
            // Wraps at 100, so the value always fits a byte as 0..99. State 1 also resets it to 0.
            this.frameCounter++;
            this.frameCounter %= 100;
            switch (state) {
                case 0: {
                    MatchScreen battingView = this;
                    // sprSelector at -1 marks the first frame of a state. The one-off setup runs
                    // and the counter moves to 0, so it does not repeat. Any transition that sets
                    // sprSelector back to -1 makes the target state run its setup again.
                    if (sprSelector == -1) {
                        MatchScreen battingView2 = battingView;
                        battingView2.introCounter = 0;
                        battingView2.ss0 = null;
                        battingView2.ss0 = new SpriteSheet("/player_selection.png", "/player_selection.bin");
                        battingView2.ss0.load();
                        int[] bgRGB = Innings.getKitColors();
                        Image image0 = Images.recolor(Images.load("/bastmanwalk.png"),
                                Innings.kitColor, bgRGB);
                        battingView2.ss1 = null;
                        battingView2.ss1 = new SpriteSheet(image0, "/fvbatsmanwalk.bin");
                        battingView2.ss1.load();
                        battingView2.walkOffset = 0;
                        // One more than the frame count of animation 2, so 5 frames give 6.
                        battingView2.numberOfOvers = battingView2.ss0
                                .getFrameCount(2);
                        battingView2.numberOfOvers++;
                        battingView2.batsmanUI = null;
                        battingView2.batsmanUI = Images
                                .load("/newbatsman_UI.png");
                        battingView2.watermarkLogo = Images
                                .load("/watermark_logo.png");
                        battingView2.watermarkLogoInGame = Images.load("/watermark_logoingame.png");
                        // sourceType selects the intro phase. 0 waits for key 16 or 262144, 1 is
                        // the tip phase, and 2 is the walk-in. When tips are off, the intro starts
                        // at the walk-in.
                        if (battingView2.showTips) {
                            battingView2.sourceType = 1;
                        } else {
                            battingView2.sourceType = 2;
                        }
                        if (battingView2.isBatting) {
                            int random = GameUtil
                                    .random(battingView2.tipTexts.length);
                            battingView2.statTxt2 = battingView2.tipTexts[random];
                        } else {
                            int random = GameUtil
                                    .random(battingView2.fieldTips.length);
                            battingView2.statTxt2 = battingView2.fieldTips[random];
                        }
                        battingView2.setScroll(0, 304);
                        battingView2.sprSelector++;
                    }
                    if (battingView.sourceType == 0) {
                        if (CricketCanvas.isJustPressed(16)
                                || CricketCanvas
                                .isJustPressed(262144)) {
                            battingView.sourceType = 1;
                        }
                    } else if (battingView.sourceType == 1) {
                        // Phase 1 lasts until introCounter reaches sideLeft.length or key 16 or
                        // 262144 is pressed. sideLeft must be set by then, or reading its length
                        // throws NullPointerException.
                        if (battingView.introCounter < battingView.sideLeft.length
                                && !CricketCanvas.isJustPressed(16)
                                && !CricketCanvas
                                .isJustPressed(262144)) {
                            ;
                        } else {
                            battingView.sourceType = 2;
                        }
                    } else {
                        // the batsman walks in across the screen
                        battingView.walkOffset += 3;
                        battingView.ss1.animate(0);
                        battingView.ss1.animate(1);
                        // At 3 per frame the walk ends after 59 frames, when walkOffset reaches
                        // 177. 176 is the same span used to centre the umpire backdrop.
                        if (battingView.walkOffset <= 176
                                && !CricketCanvas.isJustPressed(16)
                                && !CricketCanvas
                                .isJustPressed(262144)) {
                            ;
                        } else {
                            // Only the first intro goes through loading in state 1. showTips is
                            // cleared here, so every later intro calls resetMatch instead and does
                            // not change state at this point.
                            if (battingView.showTips) {
                                battingView.showTips = false;
                                loadingImage = Images.load("/loading.png");
                                battingView.state = 1;
                            } else {
                                battingView.resetMatch();
                            }
                            // Both sheets are released on either path, leaving ss0 and ss1 null.
                            // Phase 2 may only run again after the setup at sprSelector -1 has
                            // reloaded them.
                            battingView.ss1.release();
                            battingView.ss1 = null;
                            battingView.ss0.release();
                            battingView.ss0 = null;
                        }
                    }
                    break;
                }
                case 1: {
                    // resources are loaded one step per frame
                    MatchScreen battingView = this;
                    // State 1 is entered with sprSelector already at 0, left there by state 0's
                    // setup. Each frame does at most one loading step and then advances the
                    // counter. Steps 1, 5, 8 and 9 do nothing, so loading spans 11 frames before
                    // state 2.
                    if (sprSelector == 0) {
                        battingView.frameCounter = 0;
                        // Starting aim point. It lies inside the clamps applied in state 5, where
                        // ballY 75 allows ballZ from 65 to 111.
                        battingView.ballZ = 88;
                        battingView.ballY = 75;
                    } else if (battingView.sprSelector == 2) {
                        // battingnet.png is loaded only when paused is set.
                        if (battingView.paused) {
                            battingView.bg1Img = Images
                                    .load("/battingnet.png");
                        }
                        battingView.cameraFrames = new Images(130,
                                93, (byte) 0);
                        battingView.ss2 = new SpriteSheet("/ingamemasseges.png", "/ingamemasseges.bin");
                        battingView.ss2.load();
                        battingView.ss3 = new SpriteSheet("/frame.png", "/frame.bin");
                        battingView.ss3.load();
                        battingView.ss6 = new SpriteSheet("/wicket.png", "/wicket.bin");
                        battingView.ss6.load();
                        battingView.bgImg = Images.load("/pitch.png");
                        battingView.ball2Img = Images.load("/ball.png");
                        battingView.shadowImg = Images
                                .load("/ballShadow.png");
                        battingView.liveLogo = Images.load("/livelogo.png");
                        int[] bgRGB = Innings.getKitColors();
                        battingView.runnerImg = Images
                                .load("/runner.png");
                        battingView.runnerImg = Images.recolor(battingView.runnerImg,
                                Innings.kitColor, bgRGB);
                        battingView.scoreboard = new Scoreboard(
                                88, 160, (byte) 0);
                        battingView.batsman = new Background(
                                88, 190);
                        battingView.wristAnim = new Animator(
                                88, 35);
                        MatchScreen result2 = battingView;
                        result2.shotData = new int[2][28][3];
                        // Each of the 28 rows has a half for index 0 and a half for index 1. In
                        // every row both halves share the same middle value. Rows of shotData,
                        // shotFrames and shotOffsets line up by index, so adding or moving a row
                        // means editing all three tables.
                        result2.shotData[0][0][0] = 10;
                        result2.shotData[0][0][1] = 6;
                        result2.shotData[0][0][2] = 9;
                        result2.shotData[1][0][0] = 37;
                        result2.shotData[1][0][1] = 6;
                        result2.shotData[1][0][2] = 14;
                        result2.shotData[0][1][0] = 54;
                        result2.shotData[0][1][1] = 6;
                        result2.shotData[0][1][2] = 12;
                        result2.shotData[1][1][0] = 55;
                        result2.shotData[1][1][1] = 6;
                        result2.shotData[1][1][2] = 12;
                        result2.shotData[0][2][0] = 12;
                        result2.shotData[0][2][1] = 8;
                        result2.shotData[0][2][2] = 12;
                        result2.shotData[1][2][0] = 39;
                        result2.shotData[1][2][1] = 8;
                        result2.shotData[1][2][2] = 12;
                        result2.shotData[0][3][0] = 13;
                        result2.shotData[0][3][1] = 5;
                        result2.shotData[0][3][2] = 14;
                        result2.shotData[1][3][0] = 40;
                        result2.shotData[1][3][1] = 5;
                        result2.shotData[1][3][2] = 9;
                        result2.shotData[0][4][0] = 56;
                        result2.shotData[0][4][1] = 5;
                        result2.shotData[0][4][2] = 6;
                        result2.shotData[1][4][0] = 57;
                        result2.shotData[1][4][1] = 5;
                        result2.shotData[1][4][2] = 2;
                        result2.shotData[0][5][0] = 3;
                        result2.shotData[0][5][1] = 8;
                        result2.shotData[0][5][2] = 4;
                        result2.shotData[1][5][0] = 30;
                        result2.shotData[1][5][1] = 8;
                        result2.shotData[1][5][2] = 4;
                        result2.shotData[0][6][0] = 4;
                        result2.shotData[0][6][1] = 5;
                        result2.shotData[0][6][2] = 2;
                        result2.shotData[1][6][0] = 31;
                        result2.shotData[1][6][1] = 5;
                        result2.shotData[1][6][2] = 6;
                        result2.shotData[0][7][0] = 8;
                        result2.shotData[0][7][1] = 5;
                        result2.shotData[0][7][2] = 7;
                        result2.shotData[1][7][0] = 35;
                        result2.shotData[1][7][1] = 5;
                        result2.shotData[1][7][2] = 1;
                        result2.shotData[0][8][0] = 7;
                        result2.shotData[0][8][1] = 6;
                        result2.shotData[0][8][2] = 5;
                        result2.shotData[1][8][0] = 34;
                        result2.shotData[1][8][1] = 6;
                        result2.shotData[1][8][2] = 3;
                        result2.shotData[0][9][0] = 9;
                        result2.shotData[0][9][1] = 5;
                        result2.shotData[0][9][2] = 3;
                        result2.shotData[1][9][0] = 36;
                        result2.shotData[1][9][1] = 5;
                        result2.shotData[1][9][2] = 5;
                        result2.shotData[0][10][0] = 21;
                        result2.shotData[0][10][1] = 6;
                        result2.shotData[0][10][2] = 8;
                        result2.shotData[1][10][0] = 48;
                        result2.shotData[1][10][1] = 6;
                        result2.shotData[1][10][2] = 0;
                        result2.shotData[0][11][0] = 26;
                        result2.shotData[0][11][1] = 7;
                        result2.shotData[0][11][2] = 4;
                        result2.shotData[1][11][0] = 53;
                        result2.shotData[1][11][1] = 7;
                        result2.shotData[1][11][2] = 4;
                        result2.shotData[0][12][0] = 23;
                        result2.shotData[0][12][1] = 7;
                        result2.shotData[0][12][2] = 15;
                        result2.shotData[1][12][0] = 50;
                        result2.shotData[1][12][1] = 7;
                        result2.shotData[1][12][2] = 9;
                        result2.shotData[0][13][0] = 6;
                        result2.shotData[0][13][1] = 5;
                        result2.shotData[0][13][2] = 7;
                        result2.shotData[1][13][0] = 33;
                        result2.shotData[1][13][1] = 5;
                        result2.shotData[1][13][2] = 1;
                        result2.shotData[0][14][0] = 5;
                        result2.shotData[0][14][1] = 5;
                        result2.shotData[0][14][2] = 5;
                        result2.shotData[1][14][0] = 32;
                        result2.shotData[1][14][1] = 5;
                        result2.shotData[1][14][2] = 3;
                        result2.shotData[0][15][0] = 18;
                        result2.shotData[0][15][1] = 5;
                        result2.shotData[0][15][2] = 0;
                        result2.shotData[1][15][0] = 45;
                        result2.shotData[1][15][1] = 5;
                        result2.shotData[1][15][2] = 8;
                        result2.shotData[0][16][0] = 16;
                        result2.shotData[0][16][1] = 6;
                        result2.shotData[0][16][2] = 6;
                        result2.shotData[1][16][0] = 43;
                        result2.shotData[1][16][1] = 6;
                        result2.shotData[1][16][2] = 2;
                        result2.shotData[0][17][0] = 22;
                        result2.shotData[0][17][1] = 5;
                        result2.shotData[0][17][2] = 4;
                        result2.shotData[1][17][0] = 49;
                        result2.shotData[1][17][1] = 5;
                        result2.shotData[1][17][2] = 4;
                        result2.shotData[0][18][0] = 17;
                        result2.shotData[0][18][1] = 5;
                        result2.shotData[0][18][2] = 2;
                        result2.shotData[1][18][0] = 44;
                        result2.shotData[1][18][1] = 5;
                        result2.shotData[1][18][2] = 6;
                        result2.shotData[0][19][0] = 19;
                        result2.shotData[0][19][1] = 10;
                        result2.shotData[0][19][2] = 9;
                        result2.shotData[1][19][0] = 46;
                        result2.shotData[1][19][1] = 10;
                        result2.shotData[1][19][2] = 15;
                        result2.shotData[0][20][0] = 25;
                        result2.shotData[0][20][1] = 6;
                        result2.shotData[0][20][2] = 10;
                        result2.shotData[1][20][0] = 52;
                        result2.shotData[1][20][1] = 6;
                        result2.shotData[1][20][2] = 14;
                        result2.shotData[0][21][0] = 20;
                        result2.shotData[0][21][1] = 7;
                        result2.shotData[0][21][2] = 14;
                        result2.shotData[1][21][0] = 47;
                        result2.shotData[1][21][1] = 7;
                        result2.shotData[1][21][2] = 10;
                        result2.shotData[0][22][0] = 14;
                        result2.shotData[0][22][1] = 7;
                        result2.shotData[0][22][2] = 7;
                        result2.shotData[1][22][0] = 41;
                        result2.shotData[1][22][1] = 7;
                        result2.shotData[1][22][2] = 1;
                        result2.shotData[0][23][0] = 15;
                        result2.shotData[0][23][1] = 7;
                        result2.shotData[0][23][2] = 5;
                        result2.shotData[1][23][0] = 42;
                        result2.shotData[1][23][1] = 7;
                        result2.shotData[1][23][2] = 3;
                        result2.shotData[0][24][0] = 11;
                        result2.shotData[0][24][1] = 6;
                        result2.shotData[0][24][2] = 15;
                        result2.shotData[1][24][0] = 38;
                        result2.shotData[1][24][1] = 6;
                        result2.shotData[1][24][2] = 9;
                        result2.shotData[0][25][0] = 0;
                        result2.shotData[0][25][1] = 10;
                        result2.shotData[0][25][2] = 6;
                        result2.shotData[1][25][0] = 27;
                        result2.shotData[1][25][1] = 10;
                        result2.shotData[1][25][2] = 2;
                        result2.shotData[0][26][0] = 2;
                        result2.shotData[0][26][1] = 10;
                        result2.shotData[0][26][2] = 5;
                        result2.shotData[1][26][0] = 29;
                        result2.shotData[1][26][1] = 10;
                        result2.shotData[1][26][2] = 3;
                        result2.shotData[0][27][0] = 1;
                        result2.shotData[0][27][1] = 10;
                        result2.shotData[0][27][2] = 2;
                        result2.shotData[1][27][0] = 28;
                        result2.shotData[1][27][1] = 10;
                        result2.shotData[1][27][2] = 6;
                        // A row holds either one frame number or two, so anything reading it must
                        // handle both lengths.
                        result2.shotFrames = new int[2][28][];
                        result2.shotFrames[0][0] = new int[]{25};
                        result2.shotFrames[0][1] = new int[]{31};
                        result2.shotFrames[0][2] = new int[]{31};
                        result2.shotFrames[0][3] = new int[]{0, 1};
                        result2.shotFrames[0][4] = new int[]{17, 16};
                        result2.shotFrames[0][5] = new int[]{10};
                        result2.shotFrames[0][6] = new int[]{7, 8};
                        result2.shotFrames[0][7] = new int[]{15, 14};
                        result2.shotFrames[0][8] = new int[]{10, 11};
                        result2.shotFrames[0][9] = new int[]{8, 9};
                        result2.shotFrames[0][10] = new int[]{23, 24};
                        result2.shotFrames[0][11] = new int[]{10};
                        result2.shotFrames[0][12] = new int[]{1, 2};
                        result2.shotFrames[0][13] = new int[]{17, 18};
                        result2.shotFrames[0][14] = new int[]{10, 11};
                        result2.shotFrames[0][15] = new int[]{3, 4};
                        result2.shotFrames[0][16] = new int[]{14, 15};
                        result2.shotFrames[0][17] = new int[]{10, 11};
                        result2.shotFrames[0][18] = new int[]{8, 9};
                        result2.shotFrames[0][19] = new int[]{25};
                        result2.shotFrames[0][20] = new int[]{25, 26};
                        result2.shotFrames[0][21] = new int[]{29, 30};
                        result2.shotFrames[0][22] = new int[]{17, 18};
                        result2.shotFrames[0][23] = new int[]{10, 11};
                        result2.shotFrames[0][24] = new int[]{1};
                        result2.shotFrames[0][25] = new int[]{14, 15};
                        result2.shotFrames[0][26] = new int[]{10, 11};
                        result2.shotFrames[0][27] = new int[]{7};
                        result2.shotFrames[1][0] = new int[]{1};
                        result2.shotFrames[1][1] = new int[]{31};
                        result2.shotFrames[1][2] = new int[]{31};
                        result2.shotFrames[1][3] = new int[]{25};
                        result2.shotFrames[1][4] = new int[]{6, 7};
                        result2.shotFrames[1][5] = new int[]{10};
                        result2.shotFrames[1][6] = new int[]{16, 17};
                        result2.shotFrames[1][7] = new int[]{8, 9};
                        result2.shotFrames[1][8] = new int[]{10, 11};
                        result2.shotFrames[1][9] = new int[]{13, 14};
                        result2.shotFrames[1][10] = new int[]{3};
                        result2.shotFrames[1][11] = new int[]{10};
                        result2.shotFrames[1][12] = new int[]{23, 24};
                        result2.shotFrames[1][13] = new int[]{6, 7};
                        result2.shotFrames[1][14] = new int[]{10, 11};
                        result2.shotFrames[1][15] = new int[]{23, 24};
                        result2.shotFrames[1][16] = new int[]{7};
                        result2.shotFrames[1][17] = new int[]{10, 11};
                        result2.shotFrames[1][18] = new int[]{13, 14};
                        result2.shotFrames[1][19] = new int[]{2};
                        result2.shotFrames[1][20] = new int[]{1, 0};
                        result2.shotFrames[1][21] = new int[]{26};
                        result2.shotFrames[1][22] = new int[]{6, 7};
                        result2.shotFrames[1][23] = new int[]{10, 11};
                        result2.shotFrames[1][24] = new int[]{24};
                        result2.shotFrames[1][25] = new int[]{8, 9};
                        result2.shotFrames[1][26] = new int[]{9, 10};
                        result2.shotFrames[1][27] = new int[]{14};
                        result2.shotOffsets = new int[2][28][];
                        // The pair {-1, -1} appears exactly on rows 1, 2, 5 and 11 of both halves.
                        // Those are the rows whose frame list is the single frame 31 or 10.
                        result2.shotOffsets[0][0] = new int[]{10, 2};
                        result2.shotOffsets[0][1] = new int[]{-1, -1};
                        result2.shotOffsets[0][2] = new int[]{-1, -1};
                        result2.shotOffsets[0][3] = new int[]{7, 4};
                        result2.shotOffsets[0][4] = new int[]{7, 4};
                        result2.shotOffsets[0][5] = new int[]{-1, -1};
                        result2.shotOffsets[0][6] = new int[]{7, 4};
                        result2.shotOffsets[0][7] = new int[]{7, 4};
                        result2.shotOffsets[0][8] = new int[]{7, 4};
                        result2.shotOffsets[0][9] = new int[]{7, 4};
                        result2.shotOffsets[0][10] = new int[]{13, 3};
                        result2.shotOffsets[0][11] = new int[]{-1, -1};
                        result2.shotOffsets[0][12] = new int[]{9, 4};
                        result2.shotOffsets[0][13] = new int[]{12, 3};
                        result2.shotOffsets[0][14] = new int[]{13, 4};
                        result2.shotOffsets[0][15] = new int[]{14, 2};
                        result2.shotOffsets[0][16] = new int[]{12, 6};
                        result2.shotOffsets[0][17] = new int[]{13, 6};
                        result2.shotOffsets[0][18] = new int[]{13, 4};
                        result2.shotOffsets[0][19] = new int[]{13, 3};
                        result2.shotOffsets[0][20] = new int[]{10, 15};
                        result2.shotOffsets[0][21] = new int[]{6, 17};
                        result2.shotOffsets[0][22] = new int[]{11, 19};
                        result2.shotOffsets[0][23] = new int[]{11, 19};
                        result2.shotOffsets[0][24] = new int[]{9, 16};
                        result2.shotOffsets[0][25] = new int[]{12, 19};
                        result2.shotOffsets[0][26] = new int[]{11, 20};
                        result2.shotOffsets[0][27] = new int[]{12, 19};
                        result2.shotOffsets[1][0] = new int[]{10, 2};
                        result2.shotOffsets[1][1] = new int[]{-1, -1};
                        result2.shotOffsets[1][2] = new int[]{-1, -1};
                        result2.shotOffsets[1][3] = new int[]{8, 5};
                        result2.shotOffsets[1][4] = new int[]{7, 4};
                        result2.shotOffsets[1][5] = new int[]{-1, -1};
                        result2.shotOffsets[1][6] = new int[]{7, 4};
                        result2.shotOffsets[1][7] = new int[]{7, 4};
                        result2.shotOffsets[1][8] = new int[]{7, 4};
                        result2.shotOffsets[1][9] = new int[]{7, 4};
                        result2.shotOffsets[1][10] = new int[]{12, 3};
                        result2.shotOffsets[1][11] = new int[]{-1, -1};
                        result2.shotOffsets[1][12] = new int[]{11, 3};
                        result2.shotOffsets[1][13] = new int[]{11, 3};
                        result2.shotOffsets[1][14] = new int[]{12, 6};
                        result2.shotOffsets[1][15] = new int[]{14, 2};
                        result2.shotOffsets[1][16] = new int[]{12, 6};
                        result2.shotOffsets[1][17] = new int[]{13, 6};
                        result2.shotOffsets[1][18] = new int[]{12, 5};
                        result2.shotOffsets[1][19] = new int[]{11, 3};
                        result2.shotOffsets[1][20] = new int[]{6, 13};
                        result2.shotOffsets[1][21] = new int[]{9, 19};
                        result2.shotOffsets[1][22] = new int[]{12, 19};
                        result2.shotOffsets[1][23] = new int[]{12, 19};
                        result2.shotOffsets[1][24] = new int[]{11, 19};
                        result2.shotOffsets[1][25] = new int[]{12, 19};
                        result2.shotOffsets[1][26] = new int[]{12, 20};
                        result2.shotOffsets[1][27] = new int[]{12, 19};
                        Images.load("/patch.png");
                        // ballTraj is created only in this loading step. State 3 clears it for
                        // each new bowler, so state 3 depends on loading having got this far.
                        battingView.ballTraj = new Vector<>();
                    } else if (battingView.sprSelector == 3) {
                        battingView.crowdBg = Images.load("/ground.png");
                        battingView.bg0 = Images.load("/46BG.png");
                    } else if (battingView.sprSelector == 4) {
                        // Styles are read from the saved text only in a negative mode. The split
                        // must yield at least styleEnd fields, each a decimal integer. Otherwise
                        // ArrayIndexOutOfBoundsException or NumberFormatException leaves
                        // updateState, since only step 10 catches. Values outside the short range
                        // wrap when cast.
                        if (Innings.getMode() < 0) {
                            battingView.bowlerBowlingStyle = new short[SaveSlots.styleEnd
                                    - SaveSlots.styleStart];
                            String[] strArray = SaveData
                                    .split(SaveData.text);
                            for (int count = 0; count < battingView.bowlerBowlingStyle.length; count++) {
                                battingView.bowlerBowlingStyle[count] = (short) Integer
                                        .parseInt(strArray[SaveSlots.styleStart + count]);
                            }
                        }
                        // The string table has to be loaded before getString reads from it.
                        GameUtil.loadStrings("/STR_ID.bin");
                        battingView.statustxt = GameUtil.getString(3);
                    } else if (battingView.sprSelector == 6) {
                        battingView.ball7Img = new Ball2();
                    } else if (battingView.sprSelector == 7) {
                        battingView.umpireBg = Images.load("/pitch_tv.png");
                        battingView.umpireImg = Images.load("/fv_umpire.png");
                        // Subtraction binds before the shift, so this is (176 - width) >> 1, which
                        // centres the backdrop in a 176-wide span. A 120-wide image gives 28. The
                        // shift rounds down, so an image wider than 176 gives a negative x: 181
                        // gives -3.
                        battingView.umpireX = 176 - battingView.umpireBg.getWidth() >> 1;
                        battingView.umpireY = 208 - CricketCanvas.font.getHeight() - battingView.umpireBg.getHeight();
                        battingView.umpireOffsetX = Teams.frameX[1]
                                - Teams.frameX[0];
                        battingView.umpireOffsetY = Teams.frameY[1]
                                - Teams.originY[0];
                    } else if (battingView.sprSelector == 10) {
                        // resetMatch runs only if setupInnings returns normally. A failure in
                        // either skips the rest of this step, but the counter still advances and
                        // loading still finishes.
                        try {
                            battingView.setupInnings();
                            battingView.resetMatch();
                        } catch (Exception e) {
                            // a failed setup leaves the match to start as it is
                        }
                    }
                    battingView.sprSelector++;
                    // Reaching 11 ends loading. The counter goes back to -1 so the next state runs
                    // its own setup, and loadingImage, loaded when the intro ended, is released.
                    if (battingView.sprSelector == 11) {
                        battingView.sprSelector = -1;
                        isInit = true;
                        loadingImage = null;
                        battingView.state = 2;
                    }
                    break;
                }
                case 2: {
                    MatchScreen battingView = this;
                    // Batsmen are filled in at most one per frame, striker first, then
                    // non-striker. While nextBatsman returns null, the state stays at 2 and asks
                    // again on the next frame.
                    if (battingView.striker == null) {
                        battingView.striker = battingView.innings
                                .nextBatsman();
                        if (battingView.striker != null) {
                            // Fielders are placed only when a new striker arrives.
                            battingView.placeFielders();
                            battingView.striker.setStriker(true);
                            // If the non-striker is already in place, the new striker completes
                            // the pair and play moves on.
                            if (battingView.nonStriker != null) {
                                battingView.state = 3;
                            }
                        }
                    } else if (battingView.nonStriker == null) {
                        battingView.nonStriker = battingView.innings
                                .nextBatsman();
                        if (battingView.nonStriker != null) {
                            battingView.nonStriker.setStriker(false);
                            battingView.state = 3;
                        }
                    } else {
                        battingView.nonStriker.setStriker(false);
                        battingView.state = 3;
                    }
                    // The camera hand follows the striker: 0 for right-handed, 1 for left-handed.
                    // It is set again on every frame in which a striker exists.
                    if (battingView.striker != null) {
                        if (battingView.striker.isRightHanded()) {
                            battingView.cameraFrames
                                    .setHand((byte) 0);
                        } else {
                            battingView.cameraFrames
                                    .setHand((byte) 1);
                        }
                    }
                    break;
                }
                case 3: {
                    MatchScreen battingView = this;
                    // A bowler is chosen only when none is set, so a kept bowler goes straight on
                    // to state 4. If nextBowler returns null, the break skips the move to state 4,
                    // and state 3 retries on the next frame.
                    if (battingView.bowler == null) {
                        battingView.bowler = battingView.innings
                                .nextBowler();
                        if (battingView.bowler == null) {
                            break;
                        }
                        // Left-arm settings mirror right-arm ones. Left-arm pace uses right-arm
                        // spin's meter and range, and left-arm spin uses right-arm pace's. Pace
                        // and spin ranges span 8 steps and the rest span 7. These limits bound
                        // aimOffset in state 7.
                        if (battingView.bowler.isRightArm()) {
                            if (battingView.bowler.isPaceBowler()) {
                                battingView.meterAnim = 4;
                                battingView.minX = -2;
                                battingView.maxX = 5;
                            } else if (battingView.bowler.isSpinBowler()) {
                                battingView.meterAnim = 3;
                                battingView.minX = -5;
                                battingView.maxX = 2;
                            } else {
                                battingView.meterAnim = 2;
                                battingView.minX = -3;
                                battingView.maxX = 3;
                            }
                        } else if (battingView.bowler.isPaceBowler()) {
                            battingView.meterAnim = 3;
                            battingView.minX = -5;
                            battingView.maxX = 2;
                        } else if (battingView.bowler.isSpinBowler()) {
                            battingView.meterAnim = 4;
                            battingView.minX = -2;
                            battingView.maxX = 5;
                        } else {
                            battingView.meterAnim = 2;
                            battingView.minX = -3;
                            battingView.maxX = 3;
                        }
                        // Side 1 means over the wicket and 0 otherwise. Arm 0 means right and arm
                        // 1 means left.
                        if (battingView.bowler.isOverTheWicket()) {
                            battingView.scoreboard.setSide(1);
                        } else {
                            battingView.scoreboard.setSide(0);
                        }
                        if (battingView.bowler.isRightArm()) {
                            battingView.scoreboard.setArm(0);
                        } else {
                            battingView.scoreboard.setArm(1);
                        }
                        battingView.scoreboard.setFrame(0);
                        battingView.scoreboard.reset();
                        battingView.bowler.isOverTheWicket();
                        battingView.wristAnim.start(30);
                        // At the first ball of every over after the first, the batsmen are swapped
                        // and the camera hand is set again for the new striker. striker must be
                        // non-null here.
                        if (battingView.innings.getBallInOver() < 1
                                && battingView.innings
                                .getOverCount(-1) > 0) {
                            battingView.swapBatsmen();
                            if (battingView.striker.isRightHanded()) {
                                System.out
                                        .println("Striker set to Right hand.");
                                battingView.cameraFrames
                                        .setHand((byte) 0);
                            } else {
                                System.out
                                        .println("Striker set to Left hand.");
                                battingView.cameraFrames
                                        .setHand((byte) 1);
                            }
                        }
                        battingView.ballTraj.removeAllElements();
                        // Only a new over resets delay; within an over it keeps its value.
                        if (battingView.innings.isNewOver()) {
                            battingView.delay = GameUtil
                                    .random(FieldLayouts.layouts[2].length) + 8;
                        }
                        battingView.deliverAction = false;
                    }
                    // Always moves to state 4 with its setup pending, so a fresh tip is picked
                    // before every delivery.
                    battingView.state = 4;
                    battingView.sprSelector = -1;
                    break;
                }
                case 4: {
                    MatchScreen battingView = this;
                    if (sprSelector == -1) {
                        MatchScreen battingView2 = battingView;
                        if (battingView.isBatting) {
                            int random = GameUtil
                                    .random(battingView2.tipTexts.length);
                            battingView2.tipText = battingView2.tipTexts[random];
                        } else {
                            int random = GameUtil
                                    .random(battingView2.fieldTips.length);
                            battingView2.tipText = battingView2.fieldTips[random];
                        }
                        battingView2.sprSelector++;
                    }
                    // Key 64 saves the current state in state_tmp and enters state 18, so play can
                    // resume where it left off. The same pattern repeats in states 5, 7, 8 and 10.
                    if (CricketCanvas.isJustPressed(64)) {
                        battingView.state_tmp = battingView.state;
                        battingView.sprSelector = -1;
                        battingView.state = 18;
                    } else if (CricketCanvas.isJustPressed(32)) {
                        // Key 32 leads to state 18 only when fielding and not paused, and sets
                        // catching and swing first.
                        if (!battingView.isBatting && !battingView.paused) {
                            battingView.catching = true;
                            battingView.swing = true;
                            battingView.state_tmp = battingView.state;
                            battingView.sprSelector = -1;
                            battingView.state = 18;
                        }
                    } else if (CricketCanvas.isJustPressed(16)
                            || CricketCanvas.isJustPressed(262144)) {
                        battingView.state = 5;
                        battingView.sprSelector = -1;
                    }
                    break;
                }
                case 5: {
                    MatchScreen battingView = this;
                    // sprSelector is not advanced here, so initAiming runs on every frame until
                    // something moves the counter off -1.
                    if (sprSelector == -1) {
                        battingView.initAiming();
                    }
                    if (CricketCanvas.isJustPressed(64)) {
                        battingView.state_tmp = battingView.state;
                        battingView.sprSelector = -1;
                        battingView.state = 18;
                        break;
                    }
                    if (CricketCanvas.isJustPressed(32)
                            && !battingView.isBatting && !battingView.paused) {
                        battingView.catching = true;
                        battingView.swing = true;
                        battingView.state_tmp = battingView.state;
                        battingView.sprSelector = -1;
                        battingView.state = 18;
                        break;
                    }
                    if (!battingView.isBatting) {
                        if (CricketCanvas.isJustPressed(16)
                                || CricketCanvas
                                .isJustPressed(262144)) {
                            // Even after switching to state 6, the rest of this frame's aiming and
                            // the camera update still run.
                            battingView.state = 6;
                        }
                        // Last frame's speeds are applied before this frame's input is read. They
                        // are never reset to zero, so once moved, the aim point keeps drifting
                        // until it meets a clamp or the opposite direction is chosen.
                        battingView.ballY += battingView.speedZ;
                        battingView.ballZ += battingView.speedX;
                        if (CricketCanvas.isHeld(4)
                                || CricketCanvas
                                .isJustPressed(16384)) {
                            battingView.speedZ = -1;
                        }
                        if (CricketCanvas.isHeld(8)
                                || CricketCanvas
                                .isJustPressed(131072)) {
                            battingView.speedZ = 1;
                        }
                        if (CricketCanvas.isHeld(1)
                                || CricketCanvas
                                .isJustPressed(32768)) {
                            battingView.speedX = -1;
                        }
                        if (CricketCanvas.isHeld(2)
                                || CricketCanvas
                                .isJustPressed(65536)) {
                            battingView.speedX = 1;
                        }
                        // ballY stays within 58..93, a band 35 deep. The ballZ limits below depend
                        // on this band.
                        if (battingView.ballY <= 58) {
                            battingView.ballY = 58;
                        }
                        if (battingView.ballY >= 93) {
                            battingView.ballY = 93;
                        }
                        // the aim area narrows towards the far end of the pitch
                        int thirdWicket = (battingView.ballY - 58) * 60 / 4
                                / 35;
                        // Worked numbers: ballY 58 gives 0 and a ballZ range of 58..118. ballY 75
                        // gives 7 and 65..111. ballY 93 gives 15 and 73..103. Multiplying before
                        // dividing keeps the steps whole, and the largest product is only 35 * 60
                        // = 2100.
                        int thirdWicket2 = thirdWicket + 58;
                        int thirdWicket3 = 118 - thirdWicket;
                        if (battingView.ballZ <= thirdWicket2) {
                            battingView.ballZ = thirdWicket2;
                        }
                        if (battingView.ballZ >= thirdWicket3) {
                            battingView.ballZ = thirdWicket3;
                        }
                    } else {
                        if (battingView.timer > 0) {
                            battingView.timer--;
                        }
                        // Needs the timer to be spent and the aim point to sit exactly on the
                        // target. ballZ and ballY are not moved anywhere in this branch.
                        if (battingView.timer <= 0
                                && battingView.ballZ == battingView.ballTimeSource
                                && battingView.ballY == battingView.sourceCordIndex) {
                            if (battingView.isBatting) {
                                battingView.randomChoice = GameUtil.random(10);
                                battingView.chosenDelivery = battingView.randomChoice;
                            }
                            battingView.sprSelector = -1;
                            battingView.state = 6;
                        }
                    }
                    battingView.cameraFrames.update();
                    break;
                }
                case 6:
                    prepareDelivery2();
                    break;
                case 7: {
                    MatchScreen battingView = this;
                    if (sprSelector == -1) {
                        MatchScreen battingView2 = battingView;
                        // Gives a 50-frame timer. Fatigue is taken from bowlerEnergy once per
                        // delivery, and no lower bound is applied here.
                        battingView.timer = 50;
                        battingView2.bowlerEnergy -= battingView2.bowler.getFatigue();
                        battingView2.sprSelector++;
                    }
                    if (battingView.isBatting) {
                        if (CricketCanvas.isHeld(1)) {
                            battingView.cameraFrames.move(0);
                        }
                        if (CricketCanvas.isHeld(2)) {
                            battingView.cameraFrames.move(1);
                        }
                        // 2048 selects MODE_ATTACK, 8192 selects MODE_NORMAL, and 4096 sets 0,
                        // which matches neither constant. State 8 reads the same keys.
                        if (CricketCanvas.isJustPressed(2048)) {
                            battingView.currentKickMode = battingView.MODE_ATTACK;
                        }
                        if (CricketCanvas.isJustPressed(4096)) {
                            battingView.currentKickMode = 0;
                        }
                        if (CricketCanvas.isJustPressed(8192)) {
                            battingView.currentKickMode = battingView.MODE_NORMAL;
                        }
                    }
                    if (CricketCanvas.isJustPressed(64)) {
                        battingView.state_tmp = battingView.state;
                        battingView.sprSelector = -1;
                        battingView.state = 18;
                    } else if (CricketCanvas.isJustPressed(32)
                            && !battingView.isBatting && !battingView.paused) {
                        battingView.catching = true;
                        battingView.swing = true;
                        battingView.state_tmp = battingView.state;
                        battingView.sprSelector = -1;
                        battingView.state = 18;
                    } else {
                        boolean result2 = false;
                        if (battingView.timer > 0) {
                            battingView.timer--;
                        }
                        if (!battingView.isBatting) {
                            if (CricketCanvas.isJustPressed(1)) {
                                battingView.aimOffset--;
                            } else if (CricketCanvas
                                    .isJustPressed(2)) {
                                battingView.aimOffset++;
                            }
                            // Keeps aimOffset within the minX..maxX range set for this bowler in
                            // state 3.
                            if (battingView.aimOffset < battingView.minX) {
                                battingView.aimOffset = battingView.minX;
                            }
                            if (battingView.aimOffset > battingView.maxX) {
                                battingView.aimOffset = battingView.maxX;
                            }
                        } else if (battingView.timer <= 0) {
                            result2 = true;
                        }
                        battingView.cameraFrames.update();
                        battingView.batsman.update();
                        if (!battingView.isBatting) {
                            // The meter animates only when fielding; animation 1 runs for both
                            // sides.
                            battingView.ss3.animate(battingView.meterAnim);
                        }
                        battingView.ss3.animate(1);
                        // Reads as (fielding and key 16 or 262144 pressed) or result2. The batting
                        // side therefore never releases by key here, only once its timer has run
                        // out.
                        if (!battingView.isBatting && (CricketCanvas.isJustPressed(16)
                                || CricketCanvas.isJustPressed(262144)) || result2) {
                            int chineseNum = battingView.ss3.getFrameOffset(battingView.meterAnim,
                                    battingView.ss3.getCurrentFrame(battingView.meterAnim));
                            if (!battingView.isBatting) {
                                // Turns the meter's frame offset into an aim step. Offset 17 gives
                                // 0, 25 gives 4, and 10 gives -3 because integer division
                                // truncates toward zero. This overwrites any value the arrow keys
                                // set above, and the result is not clamped to minX..maxX
                                // afterwards.
                                battingView.aimOffset = (chineseNum - 17) / 2;
                            }
                            battingView.wristAnim.setFrame(0);
                            battingView.sprSelector = -1;
                            battingView.state = 8;
                        }
                    }
                    break;
                }
                case 8: {
                    MatchScreen battingView = this;
                    if (sprSelector == -1) {
                        battingView.planDelivery();
                    }
                    // Mode keys are still read while the timer holds the scene still.
                    if (CricketCanvas.isJustPressed(2048)) {
                        battingView.currentKickMode = battingView.MODE_ATTACK;
                    }
                    if (CricketCanvas.isJustPressed(4096)) {
                        battingView.currentKickMode = 0;
                    }
                    if (CricketCanvas.isJustPressed(8192)) {
                        battingView.currentKickMode = battingView.MODE_NORMAL;
                    }
                    if (CricketCanvas.isJustPressed(64)) {
                        battingView.state_tmp = battingView.state;
                        battingView.sprSelector = -1;
                        battingView.state = 18;
                    } else if (battingView.timer > 0) {
                        // The scene stays frozen until the timer runs down. The pause key is still
                        // checked first.
                        battingView.timer--;
                    } else {
                        battingView.cameraFrames.update();
                        battingView.scoreboard.update();
                        battingView.wristAnim.update();
                        battingView.batsman.update();
                        if (battingView.isBatting) {
                            if (CricketCanvas.isHeld(1)) {
                                battingView.cameraFrames.move(0);
                            }
                            if (CricketCanvas.isHeld(2)) {
                                battingView.cameraFrames.move(1);
                            }
                        } else if (battingView.hasSearched) {
                            // A pending search turns the camera once toward the aim point, left
                            // when ballZ is below the camera x. The flag is then cleared so the
                            // turn does not repeat.
                            if (battingView.ballZ < battingView.cameraFrames
                                    .getX()) {
                                battingView.cameraFrames.turn(0);
                            } else {
                                battingView.cameraFrames.turn(1);
                            }
                            battingView.hasSearched = false;
                        }
                        // The delivery ends once the scoreboard reports finished. If ballHitSide
                        // is set, batsman animation 2 is started first.
                        if (battingView.scoreboard.isFinished()) {
                            if (battingView.ballHitSide) {
                                battingView.batsman.play(2);
                            }
                            battingView.state = 9;
                        }
                    }
                    break;
                }
                case 9:
                    updatePlay();
                    break;
                case 10: {
                    MatchScreen battingView = this;
                    if (CricketCanvas.isJustPressed(64)) {
                        battingView.state_tmp = battingView.state;
                        battingView.sprSelector = -1;
                        battingView.state = 18;
                        break;
                    } else {
                        battingView.ballPosX += battingView.velX;
                        battingView.ballPosY += battingView.velY;
                        battingView.ballPosZ += battingView.velZ;
                    }
                    // positions are kept in hundredths of a pixel
                    battingView.ballScreenX = battingView.ballPosX / 100;
                    // Height lifts the ball up the screen by two thirds of its value. ballPosY
                    // 15000 with ballPosZ 3000 gives 150 - 20 = 130. Each division truncates, so a
                    // height under 150 hundredths adds nothing.
                    battingView.ballScreenY = battingView.ballPosY / 100
                            - 2 * battingView.ballPosZ / 100 / 3;
                    battingView.cameraFrames.update();
                    if (battingView.wristAnim.isRunning()) {
                        battingView.wristAnim.update();
                    }
                    battingView.batsman.update();
                    // timer is decremented with no floor. The reset below needs the timer
                    // negative, paused set, and key 16 or 262144 pressed.
                    battingView.timer--;
                    if (battingView.timer >= 0
                            || !battingView.paused
                            || !(CricketCanvas.isJustPressed(16) || CricketCanvas
                            .isJustPressed(262144))) {
                        ;
                    } else {
                        battingView.resetMatch();
                        battingView.sprSelector = -1;
                    }
                    // Nothing changes while the ball is inside the area isInRect checks with 10,
                    // 10, 156, 188. Once it leaves, an unpaused match goes to state 13, and a
                    // paused batting match picks a hint.
                    if (GameUtil.isInRect(battingView.ballScreenX, battingView.ballScreenY, 10, 10, 156, 188)) {
                        ;
                    } else {
                        if (!battingView.paused) {
                            battingView.state = 13;
                        } else if (battingView.isBatting
                                && battingView.hint == null) {
                            // Zero spin earns the praise line; any other value gives the timing
                            // advice. The hint stays set afterwards, so it is chosen only once.
                            if (battingView.ballSpin == 0) {
                                battingView.hint = "Great timing";
                            } else {
                                battingView.hint = "Time the ball better to achieve the best results.";
                            }
                        }
                        // The reset is repeated on every frame the ball is outside.
                        battingView.sprSelector = -1;
                    }
                    break;
                }
                case 11:
                    updateSetup();
                    break;
                case 12:
                    updateBallAnimation();
                    break;
                case 13:
                    updateServe();
                    break;
                case 14:
                    updateGame();
                    break;
                case 15:
                    updateInPlay();
                    break;
                case 16:
                    updateBallState();
                    break;
                case 17:
                    // States 17 and 18 return their handler's result; every other state returns
                    // true.
                    return loadMatchResult();
                case 18:
                    return handleInput();
                case 19:
                    update();
                    break;
                case 20:
                    loadAchievement();
                    break;
                default:
                    break;
            }
            return true;
        } else {
            // The first call only loads the shared maps, camera, pitch image and innings, then
            // returns; the states start on the next call. Both maps are read at the same 24 by 46
            // size. Innings receives sideLeft and sideRight as they stand at this moment.
            ballTable = GameUtil.loadMap("/mapdatacollision.bin", 24,
                    46, true);
            fieldLayout = GameUtil.loadMap("/mapdata.bin", 24,
                    46, true);
            camera = new Camera("/mapTiles.png", "/ground_patch.png",
                    34, 34);
            patch = Images.load("/fv_pitch.png");
            innings = new Innings(sideLeft, sideRight, batFirst,
                    Teams.list[CricketGame.selectedTeam], paused);
            // isInit is static, so once it is set, every MatchScreen instance skips this block.
            isInit = true;
        }
        return true;
    }
}
