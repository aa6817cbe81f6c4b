/*
 * Runs one cricket match or practice session as a per-frame state machine. updateState advances
 * the step held in state, with stage at -1 marking a step whose one-off setup has not run yet, and
 * paint draws the screen for the same state. A delivery moves through the ready, aim, pace, line
 * and run-up screens (states 4 to 8), then the ball's flight to the bat (9), and then contact, a
 * passed ball or play at the stumps (10 to 12). Struck balls continue in the field view (13 to 15
 * and 19), and updateBallResult settles each ball in state 16 through the shared Innings object.
 * nextBall then resets the per-delivery fields and picks the next state, while state 18 is the
 * pause menu that returns to savedState.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MatchScreen {

    /**
     * Ball of the field view, made in loading step 6. Its x and y are field pixels, not
     * hundredths, and they are checked against the 1564 by 816 field and the 34-pixel cells of
     * collisionMap.
     */
    private Ball2 fieldBall;

    /**
     * Close-view batter figure. Its offsetX and offsetY anchor the bat zone and the stumps and
     * body checks in updateBallToBat, and its side picks the first index of shotData, keyShots and
     * the other shot tables.
     */
    private Images strikerFigure;
    /**
     * Close-view bowler figure. updatePace takes the release x from its getStartX, and state 8
     * ends the run-up once isFinished reports true.
     */
    private Scoreboard bowlerFigure;
    /**
     * Close-view keeper. Its moving flag decides whether it is updated and whether the moving or
     * the idle drawing is used; updateBallToBat sets it moving five frames before creaseFrame.
     */
    private Animator keeperFigure;
    /**
     * Close-view umpire. nextBall calls play(0), a passed wide calls play(1), a no-ball starts
     * play(2) in state 8 and an out starts play(3), whose mode updateAtStumps reads to vibrate.
     */
    private Background umpireFigure;

     /**
      * Set only by the practice constructor. It hides the score strip, keeper, umpire and
      * non-striker, and sends a finished ball straight to nextBall instead of through the result
      * screen in state 16.
      */
     private boolean practice = false;   

     /**
      * Indexes skillBonus here and the reach tables of strikerFigure, all three entries long, so
      * it must stay within 0..2.
      */
     public static int difficulty = 1;
    /**
     * The match length chosen on Play Now's left row: the index into Teams.matchOvers.
     */
    public static int matchLength;
    /**
     * String 3 of the loaded string table, used as the blinking prompt on the intro, contact,
     * result and hint screens.
     */
    private String statusText;
    /**
     * Step counter within a state. -1 means setup is pending, and state 1 counts loading steps
     * 0..10 with it. In state 18 it stays -1 until the pause menu has been built.
     */
    private byte stage = -1;
    /**
     * Static, so every instance shares it. Both constructors clear it; the next updateState call
     * then loads the maps, camera and Innings and sets it, and the end of loading sets it again.
     * While it is false, paint shows only the loading bar.
     */
    private static boolean initialized;
    /**
     * Set by setupInnings when the innings object reports that it is no longer in progress.
     * nextBall then sends play to the match result in state 17.
     */
    static boolean matchOver;
        /**
         * Set when the field ball reaches the boundary in updateInPlay and cleared by nextBall.
         * updateBallResult skips the runs panel when it is set, since state 19 already announced
         * the boundary.
         */
        static boolean boundaryHit;
    /**
     * Decided from innings.result(): 1 is a win, 0 a tie that becomes a draw or, with superOver, a
     * win when Teams.scores favours team1Index, and any other value a loss.
     */
    static boolean playerWon;
     /**
      * Stays false whenever a super over decides a tie, so a tied super-over match never shows
      * MATCH DRAW.
      */
     static boolean isDraw;
    /**
     * Passed to the match constructor. With it set, a tied result is decided by Teams.scores
     * rather than shown as a draw.
     */
    private static boolean superOver;
    /**
     * Set when a super over decided the result; the match summary then prints the super-over
     * winner line instead of a margin.
     */
    private static boolean superOverPlayed;

    /**
     * Built on the first updateState call after construction from the two squads, the batting
     * order, Teams.matchOvers[matchLength] and the practice flag. It supplies batsmen, bowlers,
     * scores and the scorecard drawings used here.
     */
    private Innings innings;


    /**
     * Frame sheet for the HUD: the sprites and meters drawn by paintHud, the over-log slots and
     * the timing meter.
     */
    private SpriteSheet hudSprites;
    /**
     * Stump sheet. When isBowled is set, animation 0 shows the wicket for an over-the-wicket
     * bowler and 1 for round the wicket; sprite 8 is drawn otherwise.
     */
    private SpriteSheet wicketSprites;
    /**
     * Non-striker image recoloured to the batting side's colours. It is loaded in loading step 2
     * and rebuilt by setupInnings when the second innings starts.
     */
    private Image runnerImage;


    private Image boundaryBackdrop;
    private Image batsmanUi;
    private Image watermarkLogo;
    private Image liveLogo;
    private Image watermarkLogoInGame;

    /**
     * The current bowler; null means state 3 must pick one. leaveResultScreen clears it after the
     * sixth ball of an over.
     */
    private Player2 bowler;
    /**
     * Batters at the two ends. A slot left null after a dismissal is refilled by state 2 through
     * innings.nextBatsman, and swapBatsmen exchanges them after odd runs and at the start of each
     * later over.
     */
    private Player2 striker;
    private Player2 nonStriker; //non striker

    /**
     * Squads as given to the constructor. In practice both arrays hold the same Player2 objects,
     * so a change to one player shows on both sides.
     */
    private Player2[] userSquad;
    private Player2[] aiSquad;
    /**
     * Used only by the practice constructor to read the squad file, then set back to null.
     */
    private Player2[] loadedPlayers;

    /**
     * The nine field-view fielders. setupInnings creates them and placeFielders moves them to the
     * current field layout before each ball.
     */
    private Fielder[] fielders;
    /**
     * Fielder picked by pickChaser to go after the ball. updateInPlay and updateThrow drive only
     * this one toward the ball and the throw target.
     */
    private Fielder chaser;
    /**
     * Field-view bowler. It walks toward Teams.wicketX[1], wicketY[1] during play and receives
     * throws sent to that end.
     */
    private BallSprite fieldBowler;
    /**
     * Field-view keeper, created at (703,356); it receives throws sent to that point.
     */
    private BatterSprite fieldKeeper;

    /**
     * The two field-view runners. runTo steps a runner toward a point, and both returning true
     * marks the run complete; setState selects the runner's animation.
     */
    private Ball[] runners;

    /**
     * Team indices into Teams.scores and into the string table at 60 plus the index. Practice uses
     * 14 for both sides.
     */
    public static int team1Index;
    public static int team2Index;
    /**
     * Tile indices for camera.drawTiles, 24 by 46 cells, loaded once on the first updateState
     * call.
     */
    private int[][] tileMap;
    /**
     * Static collision grid of the same size. updateInPlay reads it as collisionMap[y/34][x/34],
     * and cells holding 0 or 14 count as the boundary.
     */
    public static int[][] collisionMap;

    /**
     * Tile renderer for the field view; setScroll hands it the negated scroll offsets each time
     * the view moves.
     */
    private Camera camera;

    /**
     * Umpire drawn in the field view at field point (910,420).
     */
    private Image umpireImage;
    /**
     * Pitch strip drawn in the field view at field point (673,344).
     */
    private Image fieldPitchImage;
    /**
     * Track image that the two runner progress markers are drawn on at the bottom of the field
     * view.
     */
    private Image miniMapImage;

    // Offset and scale of the progress markers drawn over the boundary image.
    private int miniMapX;
    private int miniMapY;
    /**
     * Both are fixed in loading step 7: markerSpan is the pixel gap between Teams.markerX[0] and
     * markerX[1], and trackSpan the field distance between Teams.trackEnds[0] and trackEnds[1].
     * paintField scales runner travel by markerSpan / trackSpan.
     */
    private int markerSpan;
    private int trackSpan;

    /**
     * Static image behind the loading bar. The practice constructor loads it because practice
     * skips the intro, the intro loads it before entering state 1, and it is set back to null when
     * loading ends.
     */
    private static Image loadingImage;
    /**
     * Static panel backgrounds: panelImage frames prompts and messages, and whitePanelImage covers
     * the whole screen behind menus.
     */
    public static Image panelImage;
    private static Image whitePanelImage;
    /**
     * Static menu sheet used by drawMenuList and the match summary. No assignment to it appears in
     * this class, so it must be set before a menu or the summary is painted.
     */
    public static SpriteSheet menuSprites;

    /**
     * The user's field layout, packed as set*4 + layout and chosen in the field settings picker.
     * It starts at 0 and setupInnings resets it to 0 for each innings.
     */
    private int userFieldSetting = 0;
    /**
     * The computer's field layout in the same packing, drawn at random: from set 0 at innings
     * start, set 1 (+4) when the batting-first flag changes, set 2 (+8) at each new over, and once
     * more after 12 balls.
     */
    private int aiFieldSetting = 0;
    /**
     * This is a stats table used by index: 0 counts centuries, 1 fifties, 2 wickets, 3 and 4 hold
     * the fewest balls faced for a fifty and a hundred, 5 counts five-wicket hauls, 6 wins and 7
     * losses, 10 holds the highest score, and 11 and 12 hold the best wickets and runs conceded.
     */
    private short[] careerStats;

    /**
     * True while the user bats. setupInnings sets it from innings.isBatting(-1); it decides who
     * aims, who picks the shot, which squad fields and which field setting is used.
     */
    private boolean isBatting = true;
    /**
     * True until the first intro ends. That intro leads into loading in state 1; later intros skip
     * the team sheet and go from the walk-in straight to nextBall.
     */
    private boolean firstIntro = true;
    /**
     * Which side batted first. The summary lists that team on the first row, and the result line
     * picks a runs or a wickets margin from it.
     */
    private boolean userBatsFirst = true;

    /**
     * Current step of updateState and paint, 0 to 20; the match constructor starts at 0 and the
     * practice constructor at 1.
     */
    public int state = -1;
    /**
     * Holds the state to return to while state 18 runs. paintMenu also paints it under each menu
     * panel.
     */
    private int savedState = -1;
    /**
     * State nextBall falls back to: 4 when striker, nonStriker and bowler are all set, else 2 so
     * the missing players are picked. updateAchievement also returns to it.
     */
    private int defaultState = -1;

    
    /**
     * Close-view pitch, drawn twice by paintScreen, the second time mirrored.
     */
    private Image pitchBackground;
    private Image ballImage;
    /**
     * Drawn at ground level under the raised ball image, so the gap between them shows the ball's
     * height.
     */
    private Image ballShadowImage;
    /**
     * Mini field shown in the HUD with the layout's dots, centred at (150,70); its size also
     * scales the dots in the field picker.
     */
    private Image groundImage;

        
    /**
     * Byte counter advanced on each initialized frame and wrapped at 100, which stays below the
     * byte limit of 127. Blinking uses frameCounter % 5 < 3 and the field view moves on even
     * values; 100 is a multiple of both 5 and 2, so neither cycle breaks at the wrap.
     */
    private  byte frameCounter;
    /**
     * The state whose screen paintBallResult paints beneath the result panels.
     */
    private int previousState;
    /**
     * Both sheets exist only during the intro: state 0 loads them at its setup and releases them
     * when the walk-in ends.
     */
    private SpriteSheet selectionSprites;
     private SpriteSheet walkSprites;
    private int introPhase = 0;
    /**
     * Walk-in progress, also the x of the leading walker; the second walker trails 15 pixels
     * behind and 15 lower.
     */
    private int walkTimer = 0;
    /**
     * Row spacing of the team sheet, one more than the height of frame 2 of selectionSprites.
     */
    private int rowStep;
    /**
     * Tips shown before batting; the intro and the ready screen each pick one at random, and
     * bowlingTips serves the same role when fielding.
     */
    private String[] battingTips = {"Play Safe: Use Defensive shots to minimize the risk factor", 
    "Big Shots: Use Aggressive shots to score more runs but at a risk", 
    "Field Positions: Keep the opponent's field settings in mind while picking your shots.", 
    "Timing: Monitor the bowler's speed to help timing the shots.", 
    "Tip: Shot directions & force depend on your timing.Time your shots well!", 
    "Tip: Player attributes affect their cricketing skills.", 
    "Tip: Good batting attributes improve the batsman's timing and connection."};
    private String[] bowlingTips = {"Setting the field: Bowl to your field to get the best results.", 
    "Line and Length: Bowl a good line and length to keep a check on the run-rate.", 
    "Get Wickets: Bowling a good line & length will get you more wickets.", 
    "Extras: Avoid bowling wides and gifting opponent's runs.", "Change Sides: Switch bowling side to change the angle of your deliveries."};
    
/**
 * Tip picked at intro setup and drawn on the walk-in screen.
 */
private String currentTip;
/**
 * Number of team sheet rows that currently show names; paintIntro raises it every second frame.
 */
private int namesShown = 0;
    /**
     * Message sheet; each result screen draws the sprite index that matches its outcome over a
     * panel covering the same region.
     */
    private SpriteSheet messageSprites;
     /**
      * Net image, loaded and drawn only in practice.
      */
     private Image battingNet;
   /**
    * Strings for the balls of the current over: "W" for a wicket, otherwise the runs as digits. It
    * is created in loading step 2 and cleared in state 3 when a bowler is picked.
    */
   private Vector ballLog;
    /**
     * Ball position on the close view in hundredths of a pixel; ballHeight is its height above the
     * ground in the same units.
     */
    private int ballX = 0;
    private int ballY = 0;
    private int ballHeight = 0;
    /**
     * Per-frame velocity in hundredths; velZ changes the height, and for spinners velZ itself
     * changes by spinGravity each frame until the bounce.
     */
    private int velX;
    private int velY;
    private int velZ;// Ball velocity coefficients
    /**
     * Pitching point in screen pixels. When the user bowls it moves by aimVelX and aimVelY; when
     * the user bats it is copied from ballTargetX and ballTargetY.
     */
    private int aimX;
    private int aimY;
    private int aimVelX;
    private int aimVelY;
    /**
     * Pitching point picked for the computer's delivery by prepareDelivery, inside one cell of
     * aiTargetArea.
     */
    private int ballTargetX;
    private int ballTargetY;
    /**
     * Release point in screen pixels. releaseX is replaced by bowlerFigure.getStartX on each
     * delivery, while releaseY stays fixed.
     */
    private int releaseX = 52;
    private int releaseY = 150;
    /**
     * The ball leaves the bowler's hand at (releaseX, releaseY), releaseHeight above the ground.
     */
    private int releaseHeight = 75;
    /**
     * Divides angle in the bounce deflection: 5 for spinners and 7 otherwise, so the same
     * aimOffset turns a spinner's ball further.
     */
    private int angleDivisor = 10;
    /**
     * nextBall resets flightFrames to this value; updatePace replaces it before the ball is
     * bowled.
     */
    private int defaultFlightFrames = 35;
    /**
     * offZone, legZone, aiTargetArea, battingZone and stumps refer to the Teams arrays themselves,
     * so writing through them here changes Teams.
     */
    private int[] offZone = Teams.offZone;
    private int[] legZone = Teams.legZone;
    /**
     * Weights in percent for where the computer pitches the ball, as a 4 by 4 grid read row by
     * row. Each grid sums to 100 (here 18+45+25+12), so every roll of GameUtil.random(100) in
     * prepareDelivery lands in a cell.
     */
    private int[] paceWeights = {2, 7, 7, 2,
        3, 25, 15, 2,
        1, 15, 8, 1,
        0, 6, 6, 0
    };
    /**
     * Off-spin grid, also summing to 100 (13+48+33+6); prepareDelivery mirrors it for a
     * left-hander.
     */
    private int[] offSpinWeights = {2, 6, 4, 1,
        5, 28, 14, 1,
        5, 25, 3, 0,
        0, 5, 1, 0
    };
    /**
     * Leg-spin grid, summing to 100 (11+51+34+4).
     */
    private int[] legSpinWeights = {1, 4, 4, 2,
        1, 12, 30, 8,
        1, 8, 20, 5,
        0, 2, 2, 0
    };
    private int[] aiTargetArea = Teams.aiTargetArea;
    /**
     * activeWeights starts as the paceWeights array itself, so a write through either name
     * shows in both.
     */
    private int[] activeWeights = paceWeights;
    private int randomChoice;
    private int gameModeUnused;

    /**
     * Pace chosen on the meter, kept within 0..10 and used as tenths of the way between the two
     * ends of each pace table.
     */
    private int paceLevel;
    /**
     * Frames from release to the crease line, split by updatePace into framesToBounce before
     * pitching and framesAfterBounce after it.
     */
    private int flightFrames;
    private int framesToBounce;
    private int framesAfterBounce;
    /**
     * Flight frames at pace 0 and at pace 10; updatePace interpolates between them, so faster
     * deliveries take fewer frames.
     */
    private int[] paceFlightFrames = {28, 21};
    private int[] spinFlightFrames = {34, 26};
    /**
     * Speed range in kmph for the current bowler; updatePace points it at one of the four type
     * tables below.
     */
    private int[] speedRange = {70, 150};
    private int[] fastSpeeds = {120, 150};
    private int[] fastMediumSpeeds = {110, 140};
    private int[] mediumSpeeds = {90, 120};
    private int[] spinSpeeds = {70, 110};
    /**
     * Computed at construction as 70 - 150 = -80, so it is negative. It relies on speedRange
     * being declared above it.
     */
    private int speedSpan = speedRange[0] - speedRange[1];
    private int[] rangeF = {34, 21};
    /**
     * Speed shown on the HUD, taken from speedRange by paceLevel.
     */
    private int speedKmph = 0;
    /**
     * Most the release angle drops below 45 degrees at full pace, for pace and for spin bowlers.
     */
    private int paceAngleRange = 8;
    private int spinAngleRange = 15;
    /**
     * Sideways deviation step after the bounce. The user sets it on the line meter in state 7; for
     * the computer bowler it is copied from aiLine.
     */
    private int aimOffset;
    private int minOffset = -5;
    private int maxOffset = 5;
    /**
     * HUD animation index of the line meter: 2 for pace, 3 or 4 for spin depending on spin type
     * and arm. paintHud also draws frames 31 to 33 from it.
     */
    private int lineMeterAnim = 2;
    /**
     * Line the computer bowls, drawn as sprite 17 + 2*aiLine when the user bats.
     */
    private int aiLine;
    /**
     * Percent chance, per cell, that the computer batter picks from another side's shot list in
     * planDelivery.
     */
    private int sideChangeChance = 0;
    /**
     * Shot row the computer batter will play; -1 means none chosen, and nextBall resets it to -1.
     */
    private int aiShot = -1;
    /**
     * How many frames before creaseFrame the computer batter starts its shot animation.
     */
    private int aiTiming = 10;
    /**
     * Delivery frame at which the ball reaches the batter's crease, worked out by planDelivery.
     */
    private int creaseFrame = 0;
    private int[] battingZone = Teams.battingZone;
    /**
     * Set when the computer batter found no shot from where it stands and planned from one step
     * across; state 8 then turns the figure once, and nextBall clears it.
     */
    private boolean aiStepsAcross = false;
    /**
     * Added to the zone chance per difficulty: +10 at 0, nothing at 1 and -10 at 2.
     */
    private int[] skillBonus = {10, 0, -10};
    /**
     * Per-cell base chance of a side change against pace; the off-spin and leg-spin grids below
     * have the same layout.
     */
    private int[] paceZones = {0, 5, 15, 5,
        0, 5, 5, 0,
        0, 15, 5, 0,
        10, 5, 5, 0
    };
    private int[] offSpinZones = {5, 10, 15, 0,
        5, 10, 5, 0,
        5, 15, 5, 0,
        5, 10, 5, 0
    };
    private int[] legSpinZones = {0, 10, 15, 5,
        0, 10, 5, 0,
        0, 10, 10, 5,
        0, 10, 5, 0
    };
    /**
     * Shot modes 0 defend, 1 normal and 2 attack. They index shotLift and the second level of
     * keyShots, so they must stay within 0..2.
     */
    private int MODE_DEFEND = 0;
    private int MODE_NORMAL = 1;
    private int MODE_ATTACK = 2;
    /**
     * Mode chosen with keys 2048, 4096 and 8192 during the delivery; nextBall resets it to normal.
     */
    private int shotMode = MODE_NORMAL;
    /**
     * Set once a shot is chosen, so later key presses in the same delivery are ignored.
     */
    private boolean shotChosen = false;
   /**
    * Ball position on screen in pixels, lifted by two thirds of the height.
    */
   private int screenX;
    private int screenY;
  /**
   * Row of shotData, shotHeadings and shotStrength for the shot being played, 0 to 27.
   */
  private int shot=0;


/**
 * Per-frame change of velZ for spinners before the bounce. updatePace recomputes it for each
 * spinner delivery and the bounce sets it to 0.
 */
private int spinGravity = -500;
/**
 * Frames since release, counted by updateBallToBat; compared with creaseFrame to time the computer
 * shot and the keeper.
 */
private int deliveryFrame = 0;
 /**
  * Release angle in degrees; nextBall sets 45, updatePace lowers it with pace and state 7 with
  * bowler fatigue. angle / angleDivisor scales the bounce deflection.
  */
 private int angle=45;
 /**
  * Target x of the ball at the crease in hundredths; the keeper animation is chosen from it.
  */
 private int ballCreaseX;

  /**
   * Index into timingLabels for the last shot.
   */
  private int timingLabel = 0;
 private int needleOffset = 0;
    private int ballBounce = 0;
 /**
  * These values index timingLabels, where 0 is PERFECT.
  */
 private int TIMING_TOO_EARLY = 1;
 private int TIMING_EARLY = 2;
 private int TIMING_TOO_LATE = 3;
 private int TIMING_LATE = 4;
 private String[] timingLabels = {"PERFECT", "TOO EARLY", 	"EARLY",
									"TOO LATE",
									"LATE"};
     
/**
 * Set when the ball meets the top 5 pixels of the bat zone; updateLaunch then gives a weak, lofted
 * shot.
 */
private boolean edgeHit = false;
/**
 * Ideal contact frame of the shot minus the actual one. Zero is perfect, a positive value is
 * labelled late and a negative one early.
 */
private int timingError = 0;
/**
 * Delivery outcome flags, all cleared by nextBall after freeHit has been updated from isWide and
 * isNoBall.
 */
private boolean isWide = false;
private boolean isNoBall = false;
private boolean isLbw = false;
private boolean keeperGathered = false;
private boolean isBowled = false;
/**
 * While set, a catch does not count and LBW and bowled are cancelled for the ball it covers.
 */
private boolean freeHit = false;
 /**
  * Stump rectangle as x, y, width and height, shared with Teams.
  */
 private int[] stumps = Teams.stumps; 
 /**
  * Vertical speed given to the ball at contact for each shot mode.
  */
 private int[] shotLift = {0, 50, 100};
    private int[] fielderSpeedA  = {80, 80, 80};
    private int[] fielderSpeedB  = {80, 80, 80};
    private int[] fielderSpeedC  = {80, 80, 80};
    private int[] fielderSpeedD   = {80, 80, 80};
    private int[] fielderSpeedE   = {80, 80, 80};
    private int[] fielderSpeedF	= {80, 80, 80};
/**
 * Index into directionTable, 0..15 after contact; nextBall sets it to -1.
 */
private int shotHeading = -1;
    /**
     * Sixteen close-view headings as (x, y) steps, turning clockwise on screen from straight
     * right. Contact multiplies them by 1000 hundredths.
     */
    private int[][] directionTable  = {{2, 0}, {2, 1}, {2, 2}, 
        {1, 2}, {0, 2}, {-1, 2}, 
        {-2, 2}, {-2, 1}, {-2, 0}, {-2, -1},
        {-2, -2}, {-1, -2}, {0, -2}, {1, -2}, {2, -2}, {2, -1}};
    /**
     * Last seen value of innings.isBattingFirst; a change makes nextBall draw a new computer field
     * from set 1. When true it also limits the field picker to 4 layouts.
     */
    private boolean lastBattingFirst;
    /**
     * Blocks a second field redraw after the 12-ball point.
     */
    private boolean aiFieldRedrawn;
    /**
     * Raised by every nextBall. The ready-screen tip shows when it is a multiple of 6 and the
     * practice hint when it is a multiple of 4.
     */
    private int deliveryCount = 0;
/**
 * Shot rows for the nine shot keys, indexed [side][shotMode][key slot]. The side 1 rows reverse
 * each group of three entries of side 0, so left and right keys swap for the other stance.
 */
private int[][][] keyShots;
    /**
     * Per side and shot: [0] the striker animation, [1] the ideal contact frame and [2] the
     * close-view heading index.
     */
    private int[][][] shotData;
    /**
     * Per side and shot: candidate field-view direction values, one of which updateLaunch picks at
     * random.
     */
    private int[][][] shotHeadings;

    
/**
 * Per side and shot: {strength, lift} for the field-view launch.
 */
private int[][][] shotStrength;
    /**
     * Armed when a passed ball starts, so the umpire's wide signal plays once.
     */
    private boolean wideSignalPending;
    /**
     * Top-left of the 176 by 208 view into the field, kept inside the field by setScroll.
     */
    private int scrollX;
    private int scrollY;
    private int bowlerSpeed;
    /**
     * Shared countdown or counter whose meaning depends on the state; most setups reset it.
     */
    private int timer;
    /**
     * Boundary outcome: a ball that had bounced before the boundary sets isFour, one that had not
     * sets isSix.
     */
    private boolean isSix;
    private boolean isFour;
    private boolean isCaught;
    /**
     * Reach in field pixels on the Chebyshev measure: twice this starts a fielding attempt, and
     * this much completes a throw.
     */
    private int catchReach;
    /**
     * States 11 and 12 set it to -1, meaning nothing to credit; each completed run adds one, and
     * its parity tells which runner is at which end.
     */
    private int runsThisBall;// runs scored on this ball
    
   
    
     /**
      * runnersHome is set when both runners arrive, isRunning while a run is on, and runCancelled
      * after the batters are sent back.
      */
     private boolean runnersHome;
     private boolean isRunning;
     private boolean runCancelled;
     /**
      * Lets the computer batting side start a run; cleared once a fielder is in reach of a low
      * ball or a catch is taken.
      */
     private boolean aiMayRun;
     private boolean isRunOut;
     /**
      * Once set, the chaser follows the live ball instead of its stop point.
      */
     private boolean chaserFollowsBall;
     /**
      * Set while the chaser is within reach of the ball; the ball then stops moving in
      * updateInPlay.
      */
     private boolean chaserInReach;
	/**
	 * Hides the field ball while a fielder holds it.
	 */
	private boolean ballShown;
	/**
	 * Set once the chaser releases the throw; from then on the ball moves on each step of
	 * updateThrow.
	 */
	private boolean ballThrown;
	/**
	 * Set once the throw end has been chosen for this ball.
	 */
	private boolean throwEndChosen;
    /**
     * True when the throw goes to the keeper at (703,356), false for the bowler's end.
     */
    private boolean throwToKeeper;
	/**
	 * Set while the over summary is the state-16 screen; innings.showResult runs on each frame it
	 * is set.
	 */
	private boolean overSummary;
	
	/**
	 * Texts for the dismissal card, filled by recordDismissal.
	 */
	private String batterName;
	private String dismissalText; // e.g. "Caught", "Bowled", "LBW"
	private String bowlerName;
	private String runsText;
	private String strikeRateText;
	private String ballsFacedText;
	private String userTeamName;
	private String aiTeamName;
	
	/**
	 * Milestones found by updateBallResult; any of hasFifty, hasCentury or hasFiveWickets makes
	 * nextBall go to the achievement screen.
	 */
	private boolean hasFifty;
	private boolean hasCentury;
	private boolean isFastest;
private boolean hasFiveWickets;
      private boolean hasMilestone;
	private boolean isHatTrick; // Milestone flags
	
	
	private byte drawMode;// Result screen display state: 0 = ball result, 1 = runs scored, 2 = over summary, 3 = match summary
	/**
	 * Set by leaveResultScreen when the next ball needs a new innings or a simulation finished;
	 * the next updateBallResult call then reloads.
	 */
	private boolean isLoadPending;
	/**
	 * Practice message drawn by paintPracticeHint; nextBall clears it.
	 */
	private String hintText;
    /**
     * Tip drawn on the ready screen; state 4 sets a new one and nextBall clears it.
     */
    private String tipText;
	/**
	 * Labels of the pause menu. updateMenu compares them with == against string literals, which
	 * works because literals are interned, so every label must stay a literal.
	 */
	private static String[] menuItems;
 /**
  * Selected row in the current menu, or the selected layout in the field picker.
  */
 private byte menuCursor;
	  /**
	   * Set while the scorecard opened from the pause menu is showing.
	   */
	  private boolean scorecardShown;
   
/**
 * Set while the field layout picker is shown; fieldEditable allows changing the layout.
 */
private boolean fieldSettingsOpen;
    private boolean fieldEditable;
     /**
      * Set while an innings is simulated from the menu; the result screen then goes straight to
      * the match summary.
      */
     private boolean simulating;
    
    // -1 main pause menu, 0 settings, 1 bowler type, 2 batsman type, 3 main menu confirm, 4 exit confirm
      private int subMenu;

       

/**
 * Labels of the settings and practice type submenus, built each time the menu opens.
 */
private static String[] settingsItems;

    private static String[] bowlerTypeItems;
    private static String[] batsmanTypeItems;
    /**
     * Computer shot candidates indexed [cell of the batting zone 0..15][side], where side 0 is
     * used for a negative aimOffset, 1 for zero and 2 for positive. An entry of -1 means leaving
     * the ball on the first pass of planDelivery.
     */
    private int[][][] aiShots;
    

      /**
       * Win or lose image for the match result. It is loaded once, and a non-null value skips the
       * save and reload when the screen opens again.
       */
      private Image resultImage;
	  /**
	   * Parts of the submitted score message: result code, the two team codes and the run rate
	   * text.
	   */
	  private String resultCode;
	   private String userTeamCode;
	  private String aiTeamCode;
	    private String runRateText;

	  
     /**
      * Highlighted result button: 0 submit, 1 and 2 the two link icons.
      */
     private int resultButton;
    private float runRate;

    /**
     * Shows the yes/no prompt for the highlighted button.
     */
    private boolean confirmOpen;


	 /**
	  * Submission outcome flags; buttonsShown shows the button bar.
	  */
	 private boolean submitted;
    private boolean buttonsShown; 
    private boolean submitFailed;

   private Image facebookIcon;
    private Image twitterIcon;
    private Image submitIcon;
    private Image linkSelectIcon;
    private Image submitSelectIcon;
    /**
     * Counts half-rate updates of state 19; play leaves for the result screen once it passes 15.
     */
    private byte boundaryFrames;
  /**
   * Achievement message; null means there is nothing to show.
   */
  private String achievementText;
  
  private Image shieldImage;

    /**
     * Starts a match between the given squads, in state 0.
     */
    public MatchScreen(Player2[] userPlayers, Player2[] aiPlayers, int team1, int team2, boolean userBatsFirst, boolean superOverMode) 
    {
    // Both constructors build the same keyShots and aiShots tables, so a change to one must be
    // copied to the other.
    keyShots = new int[][][]{
        {{0, 1, 3, 4, 5, 6, 7, 8, 9},
         {10, 11, 12, 13, 14, 15, 16, 17, 18},
         {19, 1, 21, 22, 23, 24, 25, 26, 27}
        },
        {{3, 1, 0, 6, 5, 4, 9, 8, 7},
         {12, 11, 10, 15, 14, 13, 18, 17, 16},
         {21, 1, 19, 24, 23, 22, 27, 26, 25}
        }
     };
    // Per-ball and menu fields start cleared.
    wideSignalPending = false;
    bowlerSpeed = 20;
    catchReach = 10;
    runsThisBall = 0;
	overSummary = false;

    isLoadPending = false;
	hintText = null;
    tipText =  null;
	subMenu = -1;
    

 // Sixteen cells of the batting zone, each with shot lists for aimOffset below, at and above zero.
 aiShots = new int[][][]{
    {
        {13, 22, 7, -1},
        {13, 22, 7, -1},
        {13, 22, 7, -1}
    },
    {
        {13, 22, 4, 8, 7, 11, 16, 17, 25},
        {13, 22, 4, 8, 7, 11, 16, 17, 25},
        {13, 22, 4, 8, 7, 11, 16, 17, 25}
    },
    {
        {17, 11, 7, 21, 27, 26, 21, 18},
        {17, 11, 7, 21, 27, 26, 21, 18},
        {17, 11, 7, 21, 27, 26, 21, 18}
    },
    {
        {12, 18, 27, 19, -1},
        {12, 18, 27, 19, -1},
        {12, 18, 27, 19, -1}
    },
    {
        {19, 0, -1},
        {19, 13, 4, 0},
        {19, 13, 7, 21, 0}
    },
    {
        {13, 22, 19, 0, 4, 7, 12, 21},
        {16, 25, 13, 22, 0, 19, 12, 11, 7, 21, 4},
        {16, 25, 17, 26, 12, 19, 18, 27, 11, 7, 4, 21}
    },
    {
        {17, 26, 16, 25, 12, 19, 18, 27, 21},
        {18, 27, 17, 26, 12, 19, 11, 21, 8},
        {18, 27, 12, 11, 21, 19, 9}
    },
    {
        {-1, 6, 19, 12, 27, 9},
        {-1, 9, 9, 12},
        {-1, 9, 6, 12}
    },
    {
        {19, 0, 7},
        {10, 19, 4, 0, 16, 13, 7},
        {10, 19, 4, 0, 16, 13, 7}
    },
    {
        {10, 19, 0, 4},
        {14, 7, 4, 16, 25, 13, 22, 0, 19, 12, 5},
        {14, 4, 6, 17, 26, 12, 19, 18, 27, 11}
    },
    {
        {14, 6, 17, 26, 16, 25, 12, 19, 18, 27},
        {6, 14, 18, 27, 17, 26, 12, 19, 3},
        {6, 12, 9, 18, 3}
    },
    {
        {6, 5, 12, 3},
        {12, 24, 15, 6, -1},
        {24, 15, 12, 6, -1}
    },
    {
        {10, -1},
        {10, 4, 0, 20, -1},
        {10, 0, 4, 3, 14, 20}
    },
    {
        {10, 13, 0, 3, 4, 14, 20},
        {15, 24, 13, 0, 10, 19, 14, 4, 6, 20},
        {15, 24, 20, -1}
    },
    {
        {19, 5, 6, 24, 15},
        {19, 6, 24, 15, -1},
        {24, 15, -1}
    },
    {
        {6, 24, 15, -1},
        {24, 15, 6, -1},
        {24, 15, 6, -1}
    }
};

    // Result screen flags; updateMatchResult sets them again when it loads.
    resultButton = 0;

            confirmOpen = true;
          
            submitted = false;

            buttonsShown = false;


            submitFailed = false;
            

            // Clearing the static flag makes the next updateState call rebuild the maps, camera
            // and Innings for this match.
            initialized = false;
     
         // Static panel images shared with other screens.
         panelImage = Images.load("/patch.png");
            whitePanelImage =  Images.load("/whitepatch.png");  
        stage = -1;

        // The squads are kept as given and handed to Innings on the first updateState call.
        userSquad = userPlayers;
        superOver = superOverMode;
        aiSquad = aiPlayers;
     

        team1Index = team1;
        team2Index = team2;

        this.userBatsFirst = userBatsFirst;
        practice = false;
        isDraw = false;
        // The string table must be loaded before getString reads the prompt text.
        GameUtil.loadStrings("/STR_ID.bin");
        statusText = GameUtil.getString(3);
        // Starts with the intro at its setup step, since stage is -1.
        state = 0;
    }

    /**
     * Starts practice with one squad file for both sides, in state 1. pause leaves states 0 and
     * 1 unchanged.
     */
    public MatchScreen(boolean userBatsFirst) 
    {
        
        // Same key table as the match constructor.
        keyShots = new int[][][]{
			{{0, 1, 3, 4, 5, 6, 7, 8, 9},
			 {10, 11, 12, 13, 14, 15, 16, 17, 18},
			 {19, 1, 21, 22, 23, 24, 25, 26, 27}
			},
			{{3, 1, 0, 6, 5, 4, 9, 8, 7},
			 {12, 11, 10, 15, 14, 13, 18, 17, 16},
			 {21, 1, 19, 24, 23, 22, 27, 26, 25}
			}
		 };
        wideSignalPending = false;
        bowlerSpeed = 20;
        catchReach = 10;
        runsThisBall = 0;
		overSummary = false;

    isLoadPending = false;
	hintText = null;
    tipText =  null;
	subMenu = -1;


        aiShots = new int[][][]{
    {
        {13, 22, 7, -1},
        {13, 22, 7, -1},
        {13, 22, 7, -1}
    },
    {
        {13, 22, 4, 8, 7, 11, 16, 17, 25},
        {13, 22, 4, 8, 7, 11, 16, 17, 25},
        {13, 22, 4, 8, 7, 11, 16, 17, 25}
    },
    {
        {17, 11, 7, 21, 27, 26, 21, 18},
        {17, 11, 7, 21, 27, 26, 21, 18},
        {17, 11, 7, 21, 27, 26, 21, 18}
    },
    {
        {12, 18, 27, 19, -1},
        {12, 18, 27, 19, -1},
        {12, 18, 27, 19, -1}
    },
    {
        {19, 0, -1},
        {19, 13, 4, 0},
        {19, 13, 7, 21, 0}
    },
    {
        {13, 22, 19, 0, 4, 7, 12, 21},
        {16, 25, 13, 22, 0, 19, 12, 11, 7, 21, 4},
        {16, 25, 17, 26, 12, 19, 18, 27, 11, 7, 4, 21}
    },
    {
        {17, 26, 16, 25, 12, 19, 18, 27, 21},
        {18, 27, 17, 26, 12, 19, 11, 21, 8},
        {18, 27, 12, 11, 21, 19, 9}
    },
    {
        {-1, 6, 19, 12, 27, 9},
        {-1, 9, 9, 12},
        {-1, 9, 6, 12}
    },
    {
        {19, 0, 7},
        {10, 19, 4, 0, 16, 13, 7},
        {10, 19, 4, 0, 16, 13, 7}
    },
    {
        {10, 19, 0, 4},
        {14, 7, 4, 16, 25, 13, 22, 0, 19, 12, 5},
        {14, 4, 6, 17, 26, 12, 19, 18, 27, 11}
    },
    {
        {14, 6, 17, 26, 16, 25, 12, 19, 18, 27},
        {6, 14, 18, 27, 17, 26, 12, 19, 3},
        {6, 12, 9, 18, 3}
    },
    {
        {6, 5, 12, 3},
        {12, 24, 15, 6, -1},
        {24, 15, 12, 6, -1}
    },
    {
        {10, -1},
        {10, 4, 0, 20, -1},
        {10, 0, 4, 3, 14, 20}
    },
    {
        {10, 13, 0, 3, 4, 14, 20},
        {15, 24, 13, 0, 10, 19, 14, 4, 6, 20},
        {15, 24, 20, -1}
    },
    {
        {19, 5, 6, 24, 15},
        {19, 6, 24, 15, -1},
        {24, 15, -1}
    },
    {
        {6, 24, 15, -1},
        {24, 15, 6, -1},
        {24, 15, 6, -1}
    }
};

    resultButton = 0;

            confirmOpen = true;
          
            submitted = false;

            buttonsShown = false;


            submitFailed = false;
            
		initialized = false;
 

        isDraw = false;
     
         // Practice starts in state 1 and skips the intro that would load this image.
         loadingImage = Images.load("/loading.png");
     
     
         panelImage = Images.load("/patch.png");
            whitePanelImage =  Images.load("/whitepatch.png"); 
            
        stage = -1;

        // Eleven slots per side, filled from the first eleven entries of one squad file whose name
        // is string 75.
        userSquad = new Player2[11];
        aiSquad = new Player2[11];
        // Both sides use team 14 for names and scores.
        team1Index = 14;
        team2Index = 14;
        superOver = false;
        GameUtil.loadStrings("/STR_ID.bin");
        loadedPlayers  = GameUtil.loadPlayers("/" + GameUtil.getString(75) + ".bin");
       
        statusText = GameUtil.getString(3);

        // Both sides get the same objects, so each Player2 plays for both teams.
        for (int i = 0; i < userSquad.length; ++i) {
            userSquad[i] = loadedPlayers[i];
            aiSquad[i] = loadedPlayers[i];
        }
        loadedPlayers = null;
        this.userBatsFirst = userBatsFirst;
        practice = true;


          // Loading starts here with stage at -1, so its first frame matches no step and only
          // moves the counter to 0; practice loading takes one frame more than a match.
          state = 1;
    }

 
	
	public final void pause()
    {
        // Music stops whatever the state.
        CricketCanvas.stopTrack();
        if ((state != 0) && (state != 1) && (state != 18)) 
        {
            savedState = state;
            // stage at -1 makes updateMenu build its item lists on the next frame.
            stage = -1;
            state = 18;

        }
    }
     /**
      * Clears the milestone flags, then either sets up the field-view cast and layouts for the
      * innings in progress or settles the result flags once the innings is over. It always returns
      * true.
      */
     private boolean setupInnings() 
     {

        hasFifty = false;
        hasCentury = false;
        isFastest = false;
    hasFiveWickets = false;
        hasMilestone = false;
		isHatTrick = false;

        // matchOver is true exactly when the innings is no longer in progress, and that branch
        // only settles the result flags.
        if (!innings.isInProgress()) matchOver = true;
        else matchOver = false;

        if (!matchOver) 
        {
            // Kits are recoloured only when Innings.current is 1. The old sprite images are
            // cleared and runnerImage is nulled first, so they are no longer referenced from here
            // while the recoloured copies are built.
            if (Innings.current == 1) 
            {
                strikerFigure.sprite.clear();
                bowlerFigure.sprite.clear();
                keeperFigure.sprite.clear();
                runnerImage = null;
                // The batter and runner take the batting colours and the keeper the fielding
                // colours, while the bowler figure reloads its own image.
                int[] battingColors = Innings.battingColors();
                strikerFigure.sprite.setImage(Images.recolor(Images.load("/batsman.png"), Innings.baseColors, battingColors));
                bowlerFigure.reload();
                int[] fieldingColors = Innings.fieldingColors();
                keeperFigure.sprite.setImage(Images.recolor(Images.load("/wicketkeeper.png"), Innings.baseColors, fieldingColors));
                int[] runnerColors = Innings.battingColors();
                runnerImage = Images.load("/runner.png");
                runnerImage = Images.recolor(runnerImage, Innings.baseColors, runnerColors);
            }
            // userFieldSetting resets to 0, so the non-batting side always uses the first layout, while
            // aiFieldSetting is drawn at random for the batting side.
            userFieldSetting = 0;

            aiFieldSetting = GameUtil.random(FieldLayouts.formations[0].length);
           System.out.println("````````````` 1 iAICurFieldSetting:" + aiFieldSetting);

            lastBattingFirst = true;
            aiFieldRedrawn = false;
            // bowler is left null here. paintScreen dereferences it once isBowled is
            // set, so it must be assigned before then.
            striker = null;
            nonStriker = null;
            bowler = null;
			// Whether the user bats decides which squad supplies the fielders and which field
			// setting lays them out.
			isBatting = innings.isBatting(-1);
			  fielders = new Fielder[9];
            int position;
            // Sprite id handed out in order to fielders, keeper, bowler and runners.
            int cIdx = 0;
            fieldKeeper = null;
            // a keeper in the squad takes the keeper sprite and is skipped as a fielder
            for (int slot = 0; slot < this.fielders.length; ++slot) 
            {
                Player2 player2;
                if (isBatting) 
                {
                    // When the squad entry is a keeper it takes the keeper sprite and the current
                    // id, and the fielder made next gets the following id, so cIdx moves on twice.
                    if ((player2 = this.userSquad[cIdx]).isKeeper) fieldKeeper = new BatterSprite(703, 356, cIdx++);
                    // aiFieldSetting packs two indices: the group is aiFieldSetting/4 and the column is
                    // aiFieldSetting%4, so 6 picks settings[1][2]. Entries are 1-based positions,
                    // hence the -1 before indexing positionX and positionY.
                    position = FieldLayouts.formations[this.aiFieldSetting/4][this.aiFieldSetting%4][slot] - 1;
                    this.fielders[slot] = new Fielder(FieldLayouts.positionX[position], FieldLayouts.positionY[position], cIdx++);
                }
                else 
                {
                    if ((player2 = this.aiSquad[cIdx]).isKeeper) this.fieldKeeper = new BatterSprite(703, 356, cIdx++);
                    position = FieldLayouts.formations[this.userFieldSetting/4][this.userFieldSetting%4][slot]-1;
                    this.fielders[slot] = new Fielder(FieldLayouts.positionX[position], FieldLayouts.positionY[position], cIdx++);
                }
            }
            // If no keeper turned up, the next entry is checked. If it is not a keeper either, the
            // sprite id is cIdx+2 and cIdx is not advanced. With nine fielders and no keeper this
            // gives fielders 0 to 8, the fieldBowler 9, runners 9 and 10, and the fieldKeeper 11.
            if (this.fieldKeeper == null) 
            {
  				if (isBatting) 
  				{
                    Player2 player2;
                    if ((player2 = this.userSquad[cIdx]).isKeeper) fieldKeeper = new BatterSprite(703, 356, cIdx++);
                    else fieldKeeper = new BatterSprite(703, 356, cIdx+2);
                }
                else 
                { 
                    Player2 player2;
                    if ((player2 = this.aiSquad[cIdx]).isKeeper) fieldKeeper =	new BatterSprite(703, 356, cIdx++);
                    else fieldKeeper =  new BatterSprite(703, 356, cIdx+2);
                }
            }
            fieldBowler = new BallSprite(Teams.bowlerStartX[0], Teams.bowlerStartY[0], cIdx);
            runners = new Ball[2];
            for (int slot = 0; slot < this.runners.length; ++slot) {
                this.runners[slot] = new Ball(Teams.runnerStartX[slot], Teams.runnerStartY[slot], cIdx++);
            }
        }
		else 
        {
            // The result flags are reset before the outcome is read from innings.result().
            playerWon = false;
            isDraw = false;
            superOverPlayed = false;
            if (innings.result() == 1) {
                playerWon = true;
            }
            else if (innings.result() == 0) {
                if (superOver) {
                    isDraw = false;
                    superOverPlayed = true;
                    // A tied super over is decided by the totals stored in Teams.scores for the
                    // two teams.
                    if (Teams.scores[team1Index] > Teams.scores[team2Index]) playerWon = true;
                    else playerWon = false;
                }
                else isDraw = true;
            }
            else playerWon = false;
        }
        return true;
    }
	 

    /**
     * Draws the close-view pitch, the net in practice, the logo and the stumps, broken when
     * isBowled is set.
     */
    private void paintScreen(Graphics g) 
    {
        g.drawImage(pitchBackground, 0, 0, 0);
		
        // Transform 2 is the mirror constant of the MIDP Sprite class, and anchor 24 is TOP|RIGHT
        // at x 176, so the right half of the screen reflects the left.
        g.drawRegion(pitchBackground, 0, 0, pitchBackground.getWidth(), pitchBackground.getHeight(), 2, 176, 0, 24);
		
		if (practice ) 
       	{
            g.drawImage(battingNet, 0, 0, 0);
            g.drawImage(battingNet, 0, 0, 24);
          	g.drawRegion(battingNet, 0, 0, battingNet.getWidth(),	battingNet.getHeight(), 2, 176, 0, 24);
        }

        // The in-game logo is centred at the bottom of the screen with anchor 33, BOTTOM|HCENTER.
        g.drawImage(watermarkLogoInGame, 88, 208, 33);      
       if (isBowled) 
       {
            // Over the wicket gives animation 0 and round the wicket 1. Both paths return, so
            // the animation below is drawn only while isBowled is false.
            if (bowler.isOverTheWicket()) 
			{
                wicketSprites.drawAnimFrame(g, 0, 88, 56);
            	return;
            }
            wicketSprites.drawAnimFrame(g, 1, 88, 56);
			
            return;
        }
        // Standing stumps while no wicket has fallen.
        wicketSprites.drawSprite(g, 8, 88, 56);


    }


    private void paintHud(Graphics graphics) {
        // In practice, the score strip, pitch map and Free Hit tag are all hidden.
        if (!this.practice) {
            // The score strip, target or first-innings tag and score are drawn only before the
            // run-up, in states below 8.
            if (this.state < 8) {
                this.hudSprites.drawSprite(graphics, 0, 88, 0);
                CricketCanvas.smallFont.setStyle(1);
                this.hudSprites.drawSprite(graphics, 30, 88, 0);
                int[] bounds = this.hudSprites.getRegion(30);
                // Overs are completed overs and balls: 45 balls gives "Overs 7.3".
                CricketCanvas.smallFont.drawString(graphics, "Overs " + this.innings.balls(-1) / 6
                        + "." + this.innings.balls(-1) % 6, bounds[0] + 88,
                        bounds[1] + (bounds[3] >> 1) - 1, 6);
                if (Innings.current != 0) {
                    CricketCanvas.smallFont.setStyle(0);
                    this.hudSprites.drawSprite(graphics, 29, 88, 0);
                    bounds = this.hudSprites.getRegion(29);
                    // The chase target is one more than the first innings runs.
                    CricketCanvas.smallFont.drawString(graphics, "Target " + (this.innings.runs(0) + 1), 88 + bounds[0] + (bounds[2] >> 1), bounds[1] + (bounds[3] >> 1) - 1, 3);
                } else {
                    CricketCanvas.smallFont.setStyle(0);
                    this.hudSprites.drawSprite(graphics, 29, 88, 0);
                    bounds = this.hudSprites.getRegion(29);
                    CricketCanvas.smallFont.drawString(graphics, "1st Inns", 88 + bounds[0] + (bounds[2] >> 1), bounds[1] + (bounds[3] >> 1) - 1, 3);
                }
                CricketCanvas.smallFont.setStyle(0);
                this.hudSprites.drawSprite(graphics, 28, 88, 0);
                bounds = this.hudSprites.getRegion(28);
                CricketCanvas.smallFont.drawString(graphics, " " + this.innings.battingTeam(-1) + ": "
                        + this.innings.runs(-1) + "/" + this.innings.wickets(-1),
                        bounds[0] + 88, bounds[1], 20);
            }
            // The ready screen shows sprite 1 where the other states show the mini field with the
            // current layout's dots.
            if (this.state == 4) {
                this.hudSprites.drawSprite(graphics, 1, 88, 0);
            } else {
                graphics.drawImage(this.groundImage, 150, 70, 3);
                if (this.isBatting) {
                    this.drawFieldDots(graphics, 150 - (this.groundImage.getWidth() >> 1),
                            70 - (this.groundImage.getHeight() >> 1),
                            this.groundImage.getWidth(), this.groundImage.getHeight(), this.aiFieldSetting);
                } else {
                    this.drawFieldDots(graphics, 150 - (this.groundImage.getWidth() >> 1),
                            70 - (this.groundImage.getHeight() >> 1),
                            this.groundImage.getWidth(), this.groundImage.getHeight(), this.userFieldSetting);
                }
            }
        }

        if ((this.state <= 5) || (this.state > 10)) {
            /* skip */
        } else {
            if (this.isBatting) {
                // lineMeterAnim starts at 2, so the base frame is 31.
                this.hudSprites.drawSprite(graphics, 31 + this.lineMeterAnim - 2, 30, 75);
                this.hudSprites.drawSprite(graphics, 17 + (this.aiLine << 1), 30, 75);
            } else if (this.state > 6) {
                this.hudSprites.drawSprite(graphics, 31 + this.lineMeterAnim - 2, 30, 160);
                this.hudSprites.drawAnimFrame(graphics, this.lineMeterAnim, 30, 160);
            }
            if (this.isBatting) {
                // Pace meter frames start at 43, so frame 43 + paceLevel shows the pace;
                // updatePace reverses this by subtracting 43 from the meter's frame offset.
                this.hudSprites.drawSprite(graphics, 43 + this.paceLevel, 30, 75);
            } else {
                this.hudSprites.drawAnimFrame(graphics, 0, 30, 160);
            }
            if (this.isBatting) {
                this.hudSprites.drawAnimFrame(graphics, 1, 30, 75);
            } else {
                this.hudSprites.drawAnimFrame(graphics, 1, 30, 160);
            }

            if (this.state > 6) {
                CricketCanvas.smallFont.setStyle(0);
                if (this.isBatting) {
                    // The speed label sits under the meter, at the top for the batting view and
                    // lower down for the bowling view.
                    CricketCanvas.smallFont.drawString(graphics, "" + this.speedKmph + " kmph", 10, 95, 20);
                } else {
                    CricketCanvas.smallFont.drawString(graphics, "" + this.speedKmph + " kmph", 5, 180, 20);
                }
            }
        }

        if (!this.practice) {
            if (this.freeHit && this.frameCounter % 5 < 3) {
                CricketCanvas.smallFont.setStyle(0);
                GameUtil.drawPanel(graphics, new int[]{
                    171 - CricketCanvas.smallFont.stringWidth(" Free Hit "),
                    49,
                    CricketCanvas.smallFont.stringWidth(" Free Hit "),
                    CricketCanvas.smallFont.getHeight() + 2
                }, panelImage);
                CricketCanvas.smallFont.drawString(graphics, "Free Hit ", 171, 50, 24);
            }
        }
    }

    /**
     * Draws the wide message over a panel covering the same sprite region.
     */
    private void paintWide(Graphics graphics) {
        GameUtil.drawPanel(graphics, this.messageSprites.getRegion(11), panelImage);
        this.messageSprites.drawSprite(graphics, 11, 0, 0);
    }

    private void paintNoBall(Graphics graphics) {
        GameUtil.drawPanel(graphics, this.messageSprites.getRegion(9), panelImage);
        this.messageSprites.drawSprite(graphics, 9, 0, 0);
    }

    private void paintNonStriker(Graphics graphics) {
        if (this.practice) {
            return;
        }
        if (this.bowlerFigure.getX() > 88) {
            // The runner image of the non-striker is mirrored and shifted to x=50 once the bowler
            // figure is right of x=88.
            graphics.drawRegion(this.runnerImage, 0, 0, this.runnerImage.getWidth(), this.runnerImage.getHeight(), 2, 50, 165, 33);
            return;
        }
        graphics.drawImage(this.runnerImage, 126, 165, 33);
    }

    /**
     * Only defend (0) and attack have an indicator; normal mode draws nothing.
     */
    private void paintShotMode(Graphics graphics) {
        if (this.isBatting) {
            if (this.shotMode == 0) {
                this.hudSprites.animate(7);
                this.hudSprites.drawAnimFrame(graphics, 7, 20, 40);
                return;
            }

            if (this.shotMode == this.MODE_ATTACK) {
                this.hudSprites.animate(6);
                this.hudSprites.drawAnimFrame(graphics, 6, 20, 40);
            }
        }
    }

    private void paintStrikerMarker(Graphics graphics) {
        // A right-hander's marker sits 5px left of the batter, a left-hander's 5px right. There is
        // none while the striker's place is empty after a wicket.
        if (this.isBatting && this.striker != null) {
            if (this.striker.rightHandBat) {
                this.hudSprites.drawSprite(graphics, 62, this.strikerFigure.offsetX - 5, this.strikerFigure.offsetY);
            } else {
                this.hudSprites.drawSprite(graphics, 62, this.strikerFigure.offsetX + 5, this.strikerFigure.offsetY);
            }
        }
    }

    /**
     * Sprites 55 and 56 form the timing meter, and the label is right-aligned at x 145 with anchor
     * 10, VCENTER|RIGHT.
     */
    private void paintTimingResult(Graphics graphics) {
        int halfHeight;
        int[] bounds = this.hudSprites.getRegion(55);
        halfHeight = bounds[3] >> 1;
        // The timingError is scaled by 8 and clamped to half the sprite-55 height, keeping its sign.
        // With halfHeight 30, timingError 2 gives 16, timingError 5 gives 30 and timingError -5 gives -30.
        this.needleOffset = this.timingError << 3;
        if (Math.abs(this.needleOffset) > halfHeight) {
            this.needleOffset = halfHeight * this.needleOffset / Math.abs(this.needleOffset);
        }

        this.hudSprites.drawSprite(graphics, 55, 160, 50);

        this.hudSprites.drawSprite(graphics, 56, 160, 50);

        /* timing result text */
        CricketCanvas.font.drawString(graphics, this.timingLabels[this.timingLabel], 145, 50, 10);
    }

    /**
     * Advances the match by one frame. state selects the step, and stage at -1 means that
     * step's setup has not run yet.
     */
    public final boolean updateState() {
        if (initialized) {
            this.frameCounter++;
            this.frameCounter %= 100;
            switch (state) {
                case 0: {
                    MatchScreen screen = this;
                    // stage at -1 marks the first frame of a state. The one-off setup runs
                    // and the counter moves to 0, so it does not repeat. Any transition that sets
                    // stage back to -1 makes the target state run its setup again.
                    if (stage == -1) {
                        screen.namesShown = 0;
                        screen.selectionSprites = null;
                        // A fresh sheet is built on every intro, since the end of the walk-in
                        // releases both sheets.
                        screen.selectionSprites = new SpriteSheet("/player_selection.png", "/player_selection.bin");
                        screen.selectionSprites.load();
                        int[] bgRGB = Innings.battingColors();
                        // The walking figures take the batting side's colours for this innings.
                        Image image0 = Images.recolor(Images.load("/bastmanwalk.png"),
                                Innings.baseColors, bgRGB);
                        screen.walkSprites = null;
                        screen.walkSprites = new SpriteSheet(image0, "/fvbatsmanwalk.bin");
                        screen.walkSprites.load();
                        screen.walkTimer = 0;
                        screen.rowStep = screen.selectionSprites.getFrameHeight(2);
                        screen.rowStep++;
                        screen.batsmanUi = null;
                        screen.batsmanUi = Images
                                .load("/newbatsman_UI.png");
                        screen.watermarkLogo = Images
                                .load("/watermark_logo.png");
                        screen.watermarkLogoInGame = Images.load("/watermark_logoingame.png");
                        // introPhase selects the intro phase. 0 waits for key 16 or 262144, 1 is
                        // the tip phase, and 2 is the walk-in. When tips are off, the intro starts
                        // at the walk-in.
                        if (screen.firstIntro) {
                            screen.introPhase = 1;
                        } else {
                            screen.introPhase = 2;
                        }
                        if (screen.isBatting) {
                            int random = GameUtil
                                    .random(screen.battingTips.length);
                            screen.currentTip = screen.battingTips[random];
                        } else {
                            int random = GameUtil
                                    .random(screen.bowlingTips.length);
                            screen.currentTip = screen.bowlingTips[random];
                        }
                        // With scrollY at 304, paintGround shows the field from y 304 behind the
                        // intro.
                        screen.setScroll(0, 304);
                        screen.stage++;
                    }
                    if (screen.introPhase == 0) {
                        if (CricketCanvas.isJustPressed(16)
                                || CricketCanvas
                                .isJustPressed(262144)) {
                            screen.introPhase = 1;
                        }
                    } else if (screen.introPhase == 1) {
                        // Phase 1 lasts until namesShown reaches userSquad.length or key 16 or
                        // 262144 is pressed. userSquad must be set by then, or reading its length
                        // throws NullPointerException.
                        if (screen.namesShown < screen.userSquad.length
                                && !CricketCanvas.isJustPressed(16)
                                && !CricketCanvas
                                .isJustPressed(262144)) {
                            ;
                        } else {
                            screen.introPhase = 2;
                        }
                    } else {
                        // the batsman walks in across the screen
                        screen.walkTimer += 3;
                        // Both walkers animate on every frame of the walk-in.
                        screen.walkSprites.animate(0);
                        screen.walkSprites.animate(1);
                        // At 3 per frame the walk ends after 59 frames, when walkTimer reaches
                        // 177. 176 is the same span used to centre the umpire backdrop.
                        if (screen.walkTimer <= 176
                                && !CricketCanvas.isJustPressed(16)
                                && !CricketCanvas
                                .isJustPressed(262144)) {
                            ;
                        } else {
                            // Only the first intro goes through loading in state 1. firstIntro is
                            // cleared here, so every later intro calls nextBall instead and does
                            // not change state at this point.
                            if (screen.firstIntro) {
                                screen.firstIntro = false;
                                // The loading bar image is loaded just before state 1 needs it.
                                loadingImage = Images.load("/loading.png");
                                screen.state = 1;
                            } else {
                                // Later intros start the next ball directly, since loading has
                                // already happened.
                                screen.nextBall();
                            }
                            // Both sheets are released on either path, leaving selectionSprites and walkSprites null.
                            // Phase 2 may only run again after the setup at stage -1 has
                            // reloaded them.
                            screen.walkSprites.release();
                            screen.walkSprites = null;
                            screen.selectionSprites.release();
                            screen.selectionSprites = null;
                        }
                    }
                    break;
                }
                case 1: {
                    // resources are loaded one step per frame
                    MatchScreen screen = this;
                    // State 1 is entered with stage already at 0, left there by state 0's
                    // setup. Each frame does at most one loading step and then advances the
                    // counter. Steps 1, 5, 8 and 9 do nothing, so loading spans 11 frames before
                    // state 2.
                    if (stage == 0) {
                        screen.frameCounter = 0;
                        // Starting aim point. It lies inside the clamps applied in state 5, where
                        // aimY 75 allows aimX from 65 to 111.
                        screen.aimX = 88;
                        screen.aimY = 75;
                    } else if (screen.stage == 2) {
                        // battingnet.png is loaded only when practice is set.
                        if (screen.practice) {
                            screen.battingNet = Images
                                    .load("/battingnet.png");
                        }
                        // The close-view figures and sprite sheets are built in this step; every
                        // delivery state depends on them.
                        screen.strikerFigure = new Images(130,
                                93, (byte) 0);
                        screen.messageSprites = new SpriteSheet("/ingamemasseges.png", "/ingamemasseges.bin");
                        screen.messageSprites.load();
                        screen.hudSprites = new SpriteSheet("/frame.png", "/frame.bin");
                        screen.hudSprites.load();
                        screen.wicketSprites = new SpriteSheet("/wicket.png", "/wicket.bin");
                        screen.wicketSprites.load();
                        screen.pitchBackground = Images.load("/pitch.png");
                        screen.ballImage = Images.load("/ball.png");
                        screen.ballShadowImage = Images
                                .load("/ballShadow.png");
                        screen.liveLogo = Images.load("/livelogo.png");
                        // The runner takes the batting colours at first load; setupInnings
                        // recolours it for the second innings.
                        int[] bgRGB = Innings.battingColors();
                        screen.runnerImage = Images
                                .load("/runner.png");
                        screen.runnerImage = Images.recolor(screen.runnerImage,
                                Innings.baseColors, bgRGB);
                        // Bowler at (88,160), umpire at (88,190) and keeper at (88,35) on the
                        // close view.
                        screen.bowlerFigure = new Scoreboard(
                                88, 160, (byte) 0);
                        screen.umpireFigure = new Background(
                                88, 190);
                        screen.keeperFigure = new Animator(
                                88, 35);
                        screen.shotData = new int[2][28][3];
                        // Each of the 28 rows has a half for index 0 and a half for index 1. In
                        // every row both halves share the same middle value. Rows of shotData,
                        // shotHeadings and shotStrength line up by index, so adding or moving a row
                        // means editing all three tables.
                        screen.shotData[0][0][0] = 10;
                        screen.shotData[0][0][1] = 6;
                        screen.shotData[0][0][2] = 9;
                        screen.shotData[1][0][0] = 37;
                        screen.shotData[1][0][1] = 6;
                        screen.shotData[1][0][2] = 14;
                        screen.shotData[0][1][0] = 54;
                        screen.shotData[0][1][1] = 6;
                        screen.shotData[0][1][2] = 12;
                        screen.shotData[1][1][0] = 55;
                        screen.shotData[1][1][1] = 6;
                        screen.shotData[1][1][2] = 12;
                        screen.shotData[0][2][0] = 12;
                        screen.shotData[0][2][1] = 8;
                        screen.shotData[0][2][2] = 12;
                        screen.shotData[1][2][0] = 39;
                        screen.shotData[1][2][1] = 8;
                        screen.shotData[1][2][2] = 12;
                        screen.shotData[0][3][0] = 13;
                        screen.shotData[0][3][1] = 5;
                        screen.shotData[0][3][2] = 14;
                        screen.shotData[1][3][0] = 40;
                        screen.shotData[1][3][1] = 5;
                        screen.shotData[1][3][2] = 9;
                        screen.shotData[0][4][0] = 56;
                        screen.shotData[0][4][1] = 5;
                        screen.shotData[0][4][2] = 6;
                        screen.shotData[1][4][0] = 57;
                        screen.shotData[1][4][1] = 5;
                        screen.shotData[1][4][2] = 2;
                        screen.shotData[0][5][0] = 3;
                        screen.shotData[0][5][1] = 8;
                        screen.shotData[0][5][2] = 4;
                        screen.shotData[1][5][0] = 30;
                        screen.shotData[1][5][1] = 8;
                        screen.shotData[1][5][2] = 4;
                        screen.shotData[0][6][0] = 4;
                        screen.shotData[0][6][1] = 5;
                        screen.shotData[0][6][2] = 2;
                        screen.shotData[1][6][0] = 31;
                        screen.shotData[1][6][1] = 5;
                        screen.shotData[1][6][2] = 6;
                        screen.shotData[0][7][0] = 8;
                        screen.shotData[0][7][1] = 5;
                        screen.shotData[0][7][2] = 7;
                        screen.shotData[1][7][0] = 35;
                        screen.shotData[1][7][1] = 5;
                        screen.shotData[1][7][2] = 1;
                        screen.shotData[0][8][0] = 7;
                        screen.shotData[0][8][1] = 6;
                        screen.shotData[0][8][2] = 5;
                        screen.shotData[1][8][0] = 34;
                        screen.shotData[1][8][1] = 6;
                        screen.shotData[1][8][2] = 3;
                        screen.shotData[0][9][0] = 9;
                        screen.shotData[0][9][1] = 5;
                        screen.shotData[0][9][2] = 3;
                        screen.shotData[1][9][0] = 36;
                        screen.shotData[1][9][1] = 5;
                        screen.shotData[1][9][2] = 5;
                        screen.shotData[0][10][0] = 21;
                        screen.shotData[0][10][1] = 6;
                        screen.shotData[0][10][2] = 8;
                        screen.shotData[1][10][0] = 48;
                        screen.shotData[1][10][1] = 6;
                        screen.shotData[1][10][2] = 0;
                        screen.shotData[0][11][0] = 26;
                        screen.shotData[0][11][1] = 7;
                        screen.shotData[0][11][2] = 4;
                        screen.shotData[1][11][0] = 53;
                        screen.shotData[1][11][1] = 7;
                        screen.shotData[1][11][2] = 4;
                        screen.shotData[0][12][0] = 23;
                        screen.shotData[0][12][1] = 7;
                        screen.shotData[0][12][2] = 15;
                        screen.shotData[1][12][0] = 50;
                        screen.shotData[1][12][1] = 7;
                        screen.shotData[1][12][2] = 9;
                        screen.shotData[0][13][0] = 6;
                        screen.shotData[0][13][1] = 5;
                        screen.shotData[0][13][2] = 7;
                        screen.shotData[1][13][0] = 33;
                        screen.shotData[1][13][1] = 5;
                        screen.shotData[1][13][2] = 1;
                        screen.shotData[0][14][0] = 5;
                        screen.shotData[0][14][1] = 5;
                        screen.shotData[0][14][2] = 5;
                        screen.shotData[1][14][0] = 32;
                        screen.shotData[1][14][1] = 5;
                        screen.shotData[1][14][2] = 3;
                        screen.shotData[0][15][0] = 18;
                        screen.shotData[0][15][1] = 5;
                        screen.shotData[0][15][2] = 0;
                        screen.shotData[1][15][0] = 45;
                        screen.shotData[1][15][1] = 5;
                        screen.shotData[1][15][2] = 8;
                        screen.shotData[0][16][0] = 16;
                        screen.shotData[0][16][1] = 6;
                        screen.shotData[0][16][2] = 6;
                        screen.shotData[1][16][0] = 43;
                        screen.shotData[1][16][1] = 6;
                        screen.shotData[1][16][2] = 2;
                        screen.shotData[0][17][0] = 22;
                        screen.shotData[0][17][1] = 5;
                        screen.shotData[0][17][2] = 4;
                        screen.shotData[1][17][0] = 49;
                        screen.shotData[1][17][1] = 5;
                        screen.shotData[1][17][2] = 4;
                        screen.shotData[0][18][0] = 17;
                        screen.shotData[0][18][1] = 5;
                        screen.shotData[0][18][2] = 2;
                        screen.shotData[1][18][0] = 44;
                        screen.shotData[1][18][1] = 5;
                        screen.shotData[1][18][2] = 6;
                        screen.shotData[0][19][0] = 19;
                        screen.shotData[0][19][1] = 10;
                        screen.shotData[0][19][2] = 9;
                        screen.shotData[1][19][0] = 46;
                        screen.shotData[1][19][1] = 10;
                        screen.shotData[1][19][2] = 15;
                        screen.shotData[0][20][0] = 25;
                        screen.shotData[0][20][1] = 6;
                        screen.shotData[0][20][2] = 10;
                        screen.shotData[1][20][0] = 52;
                        screen.shotData[1][20][1] = 6;
                        screen.shotData[1][20][2] = 14;
                        screen.shotData[0][21][0] = 20;
                        screen.shotData[0][21][1] = 7;
                        screen.shotData[0][21][2] = 14;
                        screen.shotData[1][21][0] = 47;
                        screen.shotData[1][21][1] = 7;
                        screen.shotData[1][21][2] = 10;
                        screen.shotData[0][22][0] = 14;
                        screen.shotData[0][22][1] = 7;
                        screen.shotData[0][22][2] = 7;
                        screen.shotData[1][22][0] = 41;
                        screen.shotData[1][22][1] = 7;
                        screen.shotData[1][22][2] = 1;
                        screen.shotData[0][23][0] = 15;
                        screen.shotData[0][23][1] = 7;
                        screen.shotData[0][23][2] = 5;
                        screen.shotData[1][23][0] = 42;
                        screen.shotData[1][23][1] = 7;
                        screen.shotData[1][23][2] = 3;
                        screen.shotData[0][24][0] = 11;
                        screen.shotData[0][24][1] = 6;
                        screen.shotData[0][24][2] = 15;
                        screen.shotData[1][24][0] = 38;
                        screen.shotData[1][24][1] = 6;
                        screen.shotData[1][24][2] = 9;
                        screen.shotData[0][25][0] = 0;
                        screen.shotData[0][25][1] = 10;
                        screen.shotData[0][25][2] = 6;
                        screen.shotData[1][25][0] = 27;
                        screen.shotData[1][25][1] = 10;
                        screen.shotData[1][25][2] = 2;
                        screen.shotData[0][26][0] = 2;
                        screen.shotData[0][26][1] = 10;
                        screen.shotData[0][26][2] = 5;
                        screen.shotData[1][26][0] = 29;
                        screen.shotData[1][26][1] = 10;
                        screen.shotData[1][26][2] = 3;
                        screen.shotData[0][27][0] = 1;
                        screen.shotData[0][27][1] = 10;
                        screen.shotData[0][27][2] = 2;
                        screen.shotData[1][27][0] = 28;
                        screen.shotData[1][27][1] = 10;
                        screen.shotData[1][27][2] = 6;
                        screen.shotHeadings = new int[2][28][];
                        // Entries are direction values for updateLaunch's switch, where values
                        // above 20 are pulled back by two. Rows with one entry always launch the
                        // same way.
                        screen.shotHeadings[0][0] = new int[]{25};
                        screen.shotHeadings[0][1] = new int[]{31};
                        screen.shotHeadings[0][2] = new int[]{31};
                        screen.shotHeadings[0][3] = new int[]{0, 1};
                        screen.shotHeadings[0][4] = new int[]{17, 16};
                        screen.shotHeadings[0][5] = new int[]{10};
                        screen.shotHeadings[0][6] = new int[]{7, 8};
                        screen.shotHeadings[0][7] = new int[]{15, 14};
                        screen.shotHeadings[0][8] = new int[]{10, 11};
                        screen.shotHeadings[0][9] = new int[]{8, 9};
                        screen.shotHeadings[0][10] = new int[]{23, 24};
                        screen.shotHeadings[0][11] = new int[]{10};
                        screen.shotHeadings[0][12] = new int[]{1, 2};
                        screen.shotHeadings[0][13] = new int[]{17, 18};
                        screen.shotHeadings[0][14] = new int[]{10, 11};
                        screen.shotHeadings[0][15] = new int[]{3, 4};
                        screen.shotHeadings[0][16] = new int[]{14, 15};
                        screen.shotHeadings[0][17] = new int[]{10, 11};
                        screen.shotHeadings[0][18] = new int[]{8, 9};
                        screen.shotHeadings[0][19] = new int[]{25};
                        screen.shotHeadings[0][20] = new int[]{25, 26};
                        screen.shotHeadings[0][21] = new int[]{29, 30};
                        screen.shotHeadings[0][22] = new int[]{17, 18};
                        screen.shotHeadings[0][23] = new int[]{10, 11};
                        screen.shotHeadings[0][24] = new int[]{1};
                        screen.shotHeadings[0][25] = new int[]{14, 15};
                        screen.shotHeadings[0][26] = new int[]{10, 11};
                        screen.shotHeadings[0][27] = new int[]{7};
                        screen.shotHeadings[1][0] = new int[]{1};
                        screen.shotHeadings[1][1] = new int[]{31};
                        screen.shotHeadings[1][2] = new int[]{31};
                        screen.shotHeadings[1][3] = new int[]{25};
                        screen.shotHeadings[1][4] = new int[]{6, 7};
                        screen.shotHeadings[1][5] = new int[]{10};
                        screen.shotHeadings[1][6] = new int[]{16, 17};
                        screen.shotHeadings[1][7] = new int[]{8, 9};
                        screen.shotHeadings[1][8] = new int[]{10, 11};
                        screen.shotHeadings[1][9] = new int[]{13, 14};
                        screen.shotHeadings[1][10] = new int[]{3};
                        screen.shotHeadings[1][11] = new int[]{10};
                        screen.shotHeadings[1][12] = new int[]{23, 24};
                        screen.shotHeadings[1][13] = new int[]{6, 7};
                        screen.shotHeadings[1][14] = new int[]{10, 11};
                        screen.shotHeadings[1][15] = new int[]{23, 24};
                        screen.shotHeadings[1][16] = new int[]{7};
                        screen.shotHeadings[1][17] = new int[]{10, 11};
                        screen.shotHeadings[1][18] = new int[]{13, 14};
                        screen.shotHeadings[1][19] = new int[]{2};
                        screen.shotHeadings[1][20] = new int[]{1, 0};
                        screen.shotHeadings[1][21] = new int[]{26};
                        screen.shotHeadings[1][22] = new int[]{6, 7};
                        screen.shotHeadings[1][23] = new int[]{10, 11};
                        screen.shotHeadings[1][24] = new int[]{24};
                        screen.shotHeadings[1][25] = new int[]{8, 9};
                        screen.shotHeadings[1][26] = new int[]{9, 10};
                        screen.shotHeadings[1][27] = new int[]{14};
                        screen.shotStrength = new int[2][28][];
                        // Rows 5 and 11 hold -1 in both halves; updateBallToBat sends shots 5 and
                        // 11 to state 12, so those rows never reach updateLaunch.
                        screen.shotStrength[0][0] = new int[]{10, 2};
                        screen.shotStrength[0][1] = new int[]{-1, -1};
                        screen.shotStrength[0][2] = new int[]{-1, -1};
                        screen.shotStrength[0][3] = new int[]{7, 4};
                        screen.shotStrength[0][4] = new int[]{7, 4};
                        screen.shotStrength[0][5] = new int[]{-1, -1};
                        screen.shotStrength[0][6] = new int[]{7, 4};
                        screen.shotStrength[0][7] = new int[]{7, 4};
                        screen.shotStrength[0][8] = new int[]{7, 4};
                        screen.shotStrength[0][9] = new int[]{7, 4};
                        screen.shotStrength[0][10] = new int[]{13, 3};
                        screen.shotStrength[0][11] = new int[]{-1, -1};
                        screen.shotStrength[0][12] = new int[]{9, 4};
                        screen.shotStrength[0][13] = new int[]{12, 3};
                        screen.shotStrength[0][14] = new int[]{13, 4};
                        screen.shotStrength[0][15] = new int[]{14, 2};
                        screen.shotStrength[0][16] = new int[]{12, 6};
                        screen.shotStrength[0][17] = new int[]{13, 6};
                        screen.shotStrength[0][18] = new int[]{13, 4};
                        screen.shotStrength[0][19] = new int[]{13, 3};
                        screen.shotStrength[0][20] = new int[]{10, 15};
                        screen.shotStrength[0][21] = new int[]{6, 17};
                        screen.shotStrength[0][22] = new int[]{11, 19};
                        screen.shotStrength[0][23] = new int[]{11, 19};
                        screen.shotStrength[0][24] = new int[]{9, 16};
                        screen.shotStrength[0][25] = new int[]{12, 19};
                        screen.shotStrength[0][26] = new int[]{11, 20};
                        screen.shotStrength[0][27] = new int[]{12, 19};
                        screen.shotStrength[1][0] = new int[]{10, 2};
                        screen.shotStrength[1][1] = new int[]{-1, -1};
                        screen.shotStrength[1][2] = new int[]{-1, -1};
                        screen.shotStrength[1][3] = new int[]{8, 5};
                        screen.shotStrength[1][4] = new int[]{7, 4};
                        screen.shotStrength[1][5] = new int[]{-1, -1};
                        screen.shotStrength[1][6] = new int[]{7, 4};
                        screen.shotStrength[1][7] = new int[]{7, 4};
                        screen.shotStrength[1][8] = new int[]{7, 4};
                        screen.shotStrength[1][9] = new int[]{7, 4};
                        screen.shotStrength[1][10] = new int[]{12, 3};
                        screen.shotStrength[1][11] = new int[]{-1, -1};
                        screen.shotStrength[1][12] = new int[]{11, 3};
                        screen.shotStrength[1][13] = new int[]{11, 3};
                        screen.shotStrength[1][14] = new int[]{12, 6};
                        screen.shotStrength[1][15] = new int[]{14, 2};
                        screen.shotStrength[1][16] = new int[]{12, 6};
                        screen.shotStrength[1][17] = new int[]{13, 6};
                        screen.shotStrength[1][18] = new int[]{12, 5};
                        screen.shotStrength[1][19] = new int[]{11, 3};
                        screen.shotStrength[1][20] = new int[]{6, 13};
                        screen.shotStrength[1][21] = new int[]{9, 19};
                        screen.shotStrength[1][22] = new int[]{12, 19};
                        screen.shotStrength[1][23] = new int[]{12, 19};
                        screen.shotStrength[1][24] = new int[]{11, 19};
                        screen.shotStrength[1][25] = new int[]{12, 19};
                        screen.shotStrength[1][26] = new int[]{12, 20};
                        screen.shotStrength[1][27] = new int[]{12, 19};
                        Images.load("/patch.png");
                        // ballLog is created only in this loading step. State 3 clears it for
                        // each new bowler, so state 3 depends on loading having got this far.
                        screen.ballLog = new Vector();
                    } else if (screen.stage == 3) {
                        // Field-view mini field and the backdrop of the boundary message.
                        screen.groundImage = Images.load("/ground.png");
                        screen.boundaryBackdrop = Images.load("/46BG.png");
                    } else if (screen.stage == 4) {
                        // Stats are read from the saved text only in a negative mode. The split
                        // must yield at least statsEnd fields, each a decimal integer. Otherwise
                        // ArrayIndexOutOfBoundsException or NumberFormatException leaves
                        // updateState, since only step 10 catches. Values outside the short range
                        // wrap when cast.
                        if (Innings.getMode() < 0) {
                            screen.careerStats = new short[SaveSlots.statsEnd
                                    - SaveSlots.statsStart];
                            String[] strArray = SaveData
                                    .split(SaveData.text);
                            for (int count = 0; count < screen.careerStats.length; count++) {
                                screen.careerStats[count] = (short) Integer
                                        .parseInt(strArray[SaveSlots.statsStart + count]);
                            }
                        }
                        // The string table is loaded again and the prompt reread.
                        GameUtil.loadStrings("/STR_ID.bin");
                        screen.statusText = GameUtil.getString(3);
                    } else if (screen.stage == 6) {
                        // The field ball is made in its own step.
                        screen.fieldBall = new Ball2();
                    } else if (screen.stage == 7) {
                        screen.miniMapImage = Images.load("/pitch_tv.png");
                        screen.umpireImage = Images.load("/fv_umpire.png");
                        // Shift binds after subtraction, so this is (176 - width) >> 1, which
                        // centres the image: a width of 100 gives 38.
                        screen.miniMapX = 176 - screen.miniMapImage.getWidth() >> 1;
                        // The image sits just above one line of the large font at the bottom of
                        // the 208-pixel screen.
                        screen.miniMapY = 208 - CricketCanvas.font.getHeight() - screen.miniMapImage.getHeight();
                        screen.markerSpan = Teams.markerX[1]
                                - Teams.markerX[0];
                        screen.trackSpan = Teams.trackEnds[1]
                                - Teams.trackEnds[0];
                    } else if (screen.stage == 10) {
                        // nextBall runs only if setupInnings returns normally. A failure in
                        // either skips the rest of this step, but the counter still advances and
                        // loading still finishes.
                        try {
                            screen.setupInnings();
                            screen.nextBall();
                        } catch (Exception e) {
                            // a failed setup leaves the match to start as it is
                        }
                    }
                    screen.stage++;
                    // After step 10 the counter reaches 11, which ends loading and enters state 2
                    // with its setup pending.
                    if (screen.stage == 11) {
                        screen.stage = -1;
                        initialized = true;
                        loadingImage = null;
                        screen.state = 2;
                    }
                    break;
                }
                case 2: {
                    MatchScreen screen = this;
                    // Fills one empty end per frame, striker first. A null from nextBatsman leaves
                    // the slot empty and state 2 tries again next frame.
                    if (screen.striker == null) {
                        screen.striker = screen.innings
                                .nextBatsman();
                        if (screen.striker != null) {
                            // Fielders are placed once a striker arrives, since a left-hander gets
                            // the mirrored layout.
                            screen.placeFielders();
                            screen.striker.setStriker(true);
                            if (screen.nonStriker != null) {
                                screen.state = 3;
                            }
                        }
                    } else if (screen.nonStriker == null) {
                        screen.nonStriker = screen.innings
                                .nextBatsman();
                        if (screen.nonStriker != null) {
                            screen.nonStriker.setStriker(false);
                            screen.state = 3;
                        }
                    } else {
                        // Both ends already filled: only marks the non-striker and moves on.
                        screen.nonStriker.setStriker(false);
                        screen.state = 3;
                    }
                    // The batting figure takes the striker's hand.
                    if (screen.striker != null) {
                        if (screen.striker.rightHandBat) {
                            screen.strikerFigure
                                    .setHand((byte) 0);
                        } else {
                            screen.strikerFigure
                                    .setHand((byte) 1);
                        }
                    }
                    break;
                }
                case 3: {
                    MatchScreen screen = this;
                    // A bowler is picked only when none is set; otherwise state 3 passes straight
                    // to state 4 on the same frame.
                    if (screen.bowler == null) {
                        screen.bowler = screen.innings
                                .nextBowler();
                        // With no bowler available, play stays in state 3 and asks again next
                        // frame.
                        if (screen.bowler == null) {
                            break;
                        }
                        // The line meter and aimOffset limits follow the bowler: a right-arm
                        // off-spinner and a left-arm leg-spinner get meter 4 with -2..5, the other
                        // two spin cases meter 3 with -5..2, and pace meter 2 with -3..3.
                        if (screen.bowler.rightHandBowl) {
                            if (screen.bowler.offSpin) {
                                screen.lineMeterAnim = 4;
                                screen.minOffset = -2;
                                screen.maxOffset = 5;
                            } else if (screen.bowler.legSpin) {
                                screen.lineMeterAnim = 3;
                                screen.minOffset = -5;
                                screen.maxOffset = 2;
                            } else {
                                screen.lineMeterAnim = 2;
                                screen.minOffset = -3;
                                screen.maxOffset = 3;
                            }
                        } else if (screen.bowler.offSpin) {
                            screen.lineMeterAnim = 3;
                            screen.minOffset = -5;
                            screen.maxOffset = 2;
                        } else if (screen.bowler.legSpin) {
                            screen.lineMeterAnim = 4;
                            screen.minOffset = -2;
                            screen.maxOffset = 5;
                        } else {
                            screen.lineMeterAnim = 2;
                            screen.minOffset = -3;
                            screen.maxOffset = 3;
                        }
                        if (screen.bowler.isOverTheWicket()) {
                            screen.bowlerFigure.setSide(1);
                        } else {
                            screen.bowlerFigure.setSide(0);
                        }
                        if (screen.bowler.rightHandBowl) {
                            screen.bowlerFigure.setArm(0);
                        } else {
                            screen.bowlerFigure.setArm(1);
                        }
                        screen.bowlerFigure.setFrame(0);
                        screen.bowlerFigure.reset();
                        screen.bowler.isOverTheWicket();
                        screen.keeperFigure.start(30);
                        // At the first ball of every over after the first, the batters change ends
                        // and the figure takes the new striker's hand.
                        if (screen.innings.getBallInOver() < 1
                                && screen.innings
                                .getOverCount(-1) > 0) {
                            screen.swapBatsmen();
                            if (screen.striker.rightHandBat) {
                                System.out
                                        .println("Striker set to Right hand.");
                                screen.strikerFigure
                                        .setHand((byte) 0);
                            } else {
                                System.out
                                        .println("Striker set to Left hand.");
                                screen.strikerFigure
                                        .setHand((byte) 1);
                            }
                        }
                        screen.ballLog.removeAllElements();
                        // A new over gives the computer a fresh layout from set 2.
                        if (screen.innings.isNewOver()) {
                            screen.aiFieldSetting = GameUtil
                                    .random(FieldLayouts.formations[2].length) + 8;
                        }
                        screen.aiFieldRedrawn = false;
                    }
                    screen.state = 4;
                    screen.stage = -1;
                    break;
                }
                case 4: {
                    MatchScreen screen = this;
                    if (stage == -1) {
                        // The ready-screen tip is picked once, at setup.
                        if (screen.isBatting) {
                            int random = GameUtil
                                    .random(screen.battingTips.length);
                            screen.tipText = screen.battingTips[random];
                        } else {
                            int random = GameUtil
                                    .random(screen.bowlingTips.length);
                            screen.tipText = screen.bowlingTips[random];
                        }
                        screen.stage++;
                    }
                    // Key 64 saves the current state in savedState and enters state 18, so play can
                    // resume where it left off. The same pattern repeats in states 5, 7, 8 and 10.
                    if (CricketCanvas.isJustPressed(64)) {
                        screen.savedState = screen.state;
                        screen.stage = -1;
                        screen.state = 18;
                    } else if (CricketCanvas.isJustPressed(32)) {
                        // Key 32 leads to state 18 only when fielding and outside practice, and sets
                        // catching and swing first.
                        if (!screen.isBatting && !screen.practice) {
                            screen.fieldSettingsOpen = true;
                            screen.fieldEditable = true;
                            screen.savedState = screen.state;
                            screen.stage = -1;
                            screen.state = 18;
                        }
                    } else if (CricketCanvas.isJustPressed(16)
                            || CricketCanvas.isJustPressed(262144)) {
                        // Key 16 or 262144 leaves the ready screen for aiming with its setup
                        // pending.
                        screen.state = 5;
                        screen.stage = -1;
                    }
                    break;
                }
                case 5: {
                    MatchScreen screen = this;
                    // stage is not advanced here, so initAiming runs on every frame until
                    // something moves the counter off -1.
                    if (stage == -1) {
                        screen.prepareDelivery();
                    }
                    if (CricketCanvas.isJustPressed(64)) {
                        screen.savedState = screen.state;
                        screen.stage = -1;
                        screen.state = 18;
                        break;
                    }
                    if (CricketCanvas.isJustPressed(32)
                            && !screen.isBatting && !screen.practice) {
                        screen.fieldSettingsOpen = true;
                        screen.fieldEditable = true;
                        screen.savedState = screen.state;
                        screen.stage = -1;
                        screen.state = 18;
                        break;
                    }
                    if (!screen.isBatting) {
                        if (CricketCanvas.isJustPressed(16)
                                || CricketCanvas
                                .isJustPressed(262144)) {
                            screen.state = 6;
                        }
                        // The aim point moves by its velocity on every frame; keys only change the
                        // velocity, so the marker keeps drifting the last chosen way. nextBall
                        // starts both velocities at 1.
                        screen.aimY += screen.aimVelY;
                        screen.aimX += screen.aimVelX;
                        // Up is key 4 or 16384, down 8 or 131072, left 1 or 32768 and right 2 or
                        // 65536.
                        if (CricketCanvas.isHeld(4)
                                || CricketCanvas
                                .isJustPressed(16384)) {
                            screen.aimVelY = -1;
                        }
                        if (CricketCanvas.isHeld(8)
                                || CricketCanvas
                                .isJustPressed(131072)) {
                            screen.aimVelY = 1;
                        }
                        if (CricketCanvas.isHeld(1)
                                || CricketCanvas
                                .isJustPressed(32768)) {
                            screen.aimVelX = -1;
                        }
                        if (CricketCanvas.isHeld(2)
                                || CricketCanvas
                                .isJustPressed(65536)) {
                            screen.aimVelX = 1;
                        }
                        // aimY stays within 58..93, a band 35 deep. The aimX limits below depend
                        // on this band.
                        if (screen.aimY <= 58) {
                            screen.aimY = 58;
                        }
                        if (screen.aimY >= 93) {
                            screen.aimY = 93;
                        }
                        // the aim area narrows towards the far end of the pitch
                        int narrowing = (screen.aimY - 58) * 60 / 4
                                / 35;
                        // Worked numbers: aimY 58 gives 0 and an aimX range of 58..118. aimY 75
                        // gives 7 and 65..111. aimY 93 gives 15 and 73..103. Multiplying before
                        // dividing keeps the steps whole, and the largest product is only 35 * 60
                        // = 2100.
                        int minAimX = narrowing + 58;
                        int maxAimX = 118 - narrowing;
                        if (screen.aimX <= minAimX) {
                            screen.aimX = minAimX;
                        }
                        if (screen.aimX >= maxAimX) {
                            screen.aimX = maxAimX;
                        }
                    } else {
                        if (screen.timer > 0) {
                            screen.timer--;
                        }
                        // Needs the timer to be spent and the aim point to sit exactly on the
                        // target. aimX and aimY are not moved anywhere in this branch.
                        if (screen.timer <= 0
                                && screen.aimX == screen.ballTargetX
                                && screen.aimY == screen.ballTargetY) {
                            if (screen.isBatting) {
                                screen.randomChoice = GameUtil.random(10);
                                screen.gameModeUnused = screen.randomChoice;
                            }
                            screen.stage = -1;
                            screen.state = 6;
                        }
                    }
                    screen.strikerFigure.update();
                    break;
                }
                case 6:
                    updatePace();
                    break;
                case 7: {
                    MatchScreen screen = this;
                    if (stage == -1) {
                        // Gives a 50-frame timer. Fatigue is taken from angle once per
                        // delivery, and no lower bound is applied here.
                        screen.timer = 50;
                        screen.angle -= screen.bowler.getFatigue();
                        screen.stage++;
                    }
                    if (screen.isBatting) {
                        // The user batter can shuffle across with keys 1 and 2 and change shot
                        // mode while the line meter runs.
                        if (CricketCanvas.isHeld(1)) {
                            screen.strikerFigure.move(0);
                        }
                        if (CricketCanvas.isHeld(2)) {
                            screen.strikerFigure.move(1);
                        }
                        if (CricketCanvas.isJustPressed(2048)) {
                            screen.shotMode = screen.MODE_ATTACK;
                        }
                        if (CricketCanvas.isJustPressed(4096)) {
                            screen.shotMode = 0;
                        }
                        if (CricketCanvas.isJustPressed(8192)) {
                            screen.shotMode = screen.MODE_NORMAL;
                        }
                    }
                    if (CricketCanvas.isJustPressed(64)) {
                        screen.savedState = screen.state;
                        screen.stage = -1;
                        screen.state = 18;
                    } else if (CricketCanvas.isJustPressed(32)
                            && !screen.isBatting && !screen.practice) {
                        screen.fieldSettingsOpen = true;
                        screen.fieldEditable = true;
                        screen.savedState = screen.state;
                        screen.stage = -1;
                        screen.state = 18;
                    } else {
                        boolean result2 = false;
                        if (screen.timer > 0) {
                            screen.timer--;
                        }
                        if (!screen.isBatting) {
                            // Keys 1 and 2 nudge aimOffset one step at a time while the user
                            // bowls.
                            if (CricketCanvas.isJustPressed(1)) {
                                screen.aimOffset--;
                            } else if (CricketCanvas
                                    .isJustPressed(2)) {
                                screen.aimOffset++;
                            }
                            // Keeps aimOffset within the minOffset..maxOffset range set for this bowler in
                            // state 3.
                            if (screen.aimOffset < screen.minOffset) {
                                screen.aimOffset = screen.minOffset;
                            }
                            if (screen.aimOffset > screen.maxOffset) {
                                screen.aimOffset = screen.maxOffset;
                            }
                        } else if (screen.timer <= 0) {
                            // The batting side's meter releases itself once the timer reaches 0.
                            result2 = true;
                        }
                        screen.strikerFigure.update();
                        screen.umpireFigure.update();
                        if (!screen.isBatting) {
                            // The line meter animates only when the user bowls; its frame is what
                            // the release reads.
                            screen.hudSprites.animate(screen.lineMeterAnim);
                        }
                        screen.hudSprites.animate(1);
                        // Reads as (fielding and key 16 or 262144 pressed) or screen. The batting
                        // side therefore never releases by key here, only once its timer has run
                        // out.
                        if (!screen.isBatting && (CricketCanvas.isJustPressed(16)
                                || CricketCanvas.isJustPressed(262144)) || result2) {
                            int meterFrame = screen.hudSprites.getFrameOffset(screen.lineMeterAnim,
                                    screen.hudSprites.getCurrentFrame(screen.lineMeterAnim));
                            if (!screen.isBatting) {
                                // Turns the meter's frame offset into an aim step. Offset 17 gives
                                // 0, 25 gives 4, and 10 gives -3 because integer division
                                // truncates toward zero. This overwrites any value the arrow keys
                                // set above, and the result is not clamped to minOffset..maxOffset
                                // afterwards.
                                screen.aimOffset = (meterFrame - 17) / 2;
                            }
                            // The keeper figure restarts from frame 0 for the run-up.
                            screen.keeperFigure.setFrame(0);
                            screen.stage = -1;
                            screen.state = 8;
                        }
                    }
                    break;
                }
                case 8: {
                    MatchScreen screen = this;
                    if (stage == -1) {
                        // planDelivery fixes the computer shot or the crease timing and moves
                        // stage to 0, so it runs once per delivery.
                        screen.planDelivery();
                    }
                    if (CricketCanvas.isJustPressed(2048)) {
                        screen.shotMode = screen.MODE_ATTACK;
                    }
                    if (CricketCanvas.isJustPressed(4096)) {
                        screen.shotMode = 0;
                    }
                    if (CricketCanvas.isJustPressed(8192)) {
                        screen.shotMode = screen.MODE_NORMAL;
                    }
                    if (CricketCanvas.isJustPressed(64)) {
                        screen.savedState = screen.state;
                        screen.stage = -1;
                        screen.state = 18;
                    } else if (screen.timer > 0) {
                        // The run-up waits while timer is positive; planDelivery leaves it at 0,
                        // so the figures start moving on the first frame.
                        screen.timer--;
                    } else {
                        screen.strikerFigure.update();
                        screen.bowlerFigure.update();
                        screen.keeperFigure.update();
                        screen.umpireFigure.update();
                        if (screen.isBatting) {
                            if (CricketCanvas.isHeld(1)) {
                                screen.strikerFigure.move(0);
                            }
                            if (CricketCanvas.isHeld(2)) {
                                screen.strikerFigure.move(1);
                            }
                        } else if (screen.aiStepsAcross) {
                            // A pending search turns the camera once toward the aim point, left
                            // when aimX is below the camera x. The flag is then cleared so the
                            // turn does not repeat.
                            if (screen.aimX < screen.strikerFigure.offsetX) {
                                screen.strikerFigure.turn(0);
                            } else {
                                screen.strikerFigure.turn(1);
                            }
                            screen.aiStepsAcross = false;
                        }
                        // The delivery ends once the bowlerFigure reports finished. If isNoBall
                        // is set, umpireFigure animation 2 is started first.
                        if (screen.bowlerFigure.isFinished()) {
                            if (screen.isNoBall) {
                                screen.umpireFigure.play(2);
                            }
                            screen.state = 9;
                        }
                    }
                    break;
                }
                case 9:
                    updateBallToBat();
                    break;
                case 10: {
                    MatchScreen screen = this;
                    if (CricketCanvas.isJustPressed(64)) {
                        screen.savedState = screen.state;
                        screen.stage = -1;
                        screen.state = 18;
                        break;
                    } else {
                        screen.ballX += screen.velX;
                        screen.ballY += screen.velY;
                        screen.ballHeight += screen.velZ;
                    }
                    // positions are kept in hundredths of a pixel
                    screen.screenX = screen.ballX / 100;
                    // Height lifts the ball up the screen by two thirds of its value. ballY
                    // 15000 with ballHeight 3000 gives 150 - 20 = 130. Each division truncates, so a
                    // height under 150 hundredths adds nothing.
                    screen.screenY = screen.ballY / 100
                            - 2 * screen.ballHeight / 100 / 3;
                    screen.strikerFigure.update();
                    if (screen.keeperFigure.moving) {
                        screen.keeperFigure.update();
                    }
                    screen.umpireFigure.update();
                    // timer is decremented with no floor. The reset below needs the timer
                    // negative, practice set, and key 16 or 262144 pressed.
                    screen.timer--;
                    if (screen.timer >= 0
                            || !screen.practice
                            || !(CricketCanvas.isJustPressed(16) || CricketCanvas
                            .isJustPressed(262144))) {
                        ;
                    } else {
                        // In practice the rest of the ball can be skipped once the timer has run
                        // out.
                        screen.nextBall();
                        screen.stage = -1;
                    }
                    // Nothing changes while the ball is inside the area isInRect checks with 10,
                    // 10, 156, 188. Once it leaves, a real match goes to state 13, and a
                    // practice batting session picks a hint.
                    if (GameUtil.hitTest(screen.screenX, screen.screenY, 10, 10, 156, 188)) {
                        ;
                    } else {
                        if (!screen.practice) {
                            screen.state = 13;
                        } else if (screen.isBatting
                                && screen.hintText == null) {
                            if (screen.timingLabel == 0) {
                                screen.hintText = "Great timing";
                            } else {
                                screen.hintText = "Time the ball better to achieve the best results.";
                            }
                        }
                        screen.stage = -1;
                    }
                    break;
                }
                case 11:
                    updateBallPassed();
                    break;
                case 12:
                    updateAtStumps();
                    break;
                case 13:
                    updateLaunch();
                    break;
                case 14:
                    updateInPlay();
                    break;
                case 15:
                    updateThrow();
                    break;
                case 16:
                    updateBallResult();
                    break;
                case 17:
                    return updateMatchResult();
                case 18:
                    return updateMenu();
                case 19:
                    updateBoundary();
                    break;
                case 20:
                    updateAchievement();
                    break;
                default:
                    break;
            }
            return true;
        } else {
            // The first call only loads the shared maps, camera, pitch image and innings, then
            // returns; the states start on the next call. Both maps are read at the same 24 by 46
            // size. Innings receives userSquad and aiSquad as they stand at this moment.
            collisionMap = GameUtil.loadMap("/mapdatacollision.bin", 24,
                    46, true);
            tileMap = GameUtil.loadMap("/mapdata.bin", 24,
                    46, true);
            camera = new Camera("/mapTiles.png", "/ground_patch.png",
                    34, 34);
            fieldPitchImage = Images.load("/fv_pitch.png");
            innings = new Innings(userSquad, aiSquad, userBatsFirst,
                    Teams.matchOvers[matchLength], practice);
            // initialized is static, so once it is set, every MatchScreen instance skips this block.
            initialized = true;
        }
        return true;
    }

	// Returns direction flags: 1 or 2 for vertical, 4 or 8 for horizontal movement.
	private static int getDirection(int fromX, int fromY, int targetX, int targetY) {
        int direction = 0;
        int dy = Math.abs(targetY - fromY);
        int dx = Math.abs(targetX - fromX);
        // Flag 2 means the target is lower on screen, 1 higher, 8 to the right and 4 to the left.
        // An axis counts when its signed gap times 9/5 beats the other gap: dx 10 and dy 10 give
        // 2|8 = 10, dx 10 and dy 3 give only 8, and equal points give 0.
        if(9 * (targetY - fromY) / 5 > dx)
            direction = 2;
        else
        if(9 * (targetY - fromY) / 5 < dx * -1)
            direction = 1;
        // Both tests can pass together, giving the diagonals 5, 6, 9 and 10; 3 and 7 cannot occur
        // since 1 and 2 exclude each other.
        if(9 * (targetX - fromX) / 5 > dy)
            direction |= 8;
        else
        if(9 * (targetX - fromX) / 5 < dy * -1)
            direction |= 4;
        return direction;
	}

	/**
	 * Turns a fielder toward a point by setting frame frameOffset plus 0 for up, 1 up-right, 2
	 * right, 3 down-right, 4 down, 5 down-left, 6 left or 7 up-left. It returns false and leaves
	 * the frame when the target is at the fielder's spot, so callers can fall back to another
	 * target.
	 */
	private static boolean steerSprite(Fielder fielder, int targetX, int targetY, int frameOffset) {
		switch (getDirection(fielder.x, fielder.y, targetX, targetY)) {
		case 1:
			fielder.setFrame(frameOffset);
			return true;
		case 2:
			fielder.setFrame(frameOffset + 4);
			return true;
		case 4:
			fielder.setFrame(frameOffset + 6);
			return true;
		case 5:
			fielder.setFrame(frameOffset + 7);
			return true;
		case 6:
			fielder.setFrame(frameOffset + 5);
			return true;
		case 8:
			fielder.setFrame(frameOffset + 2);
			return true;
		case 9:
			fielder.setFrame(frameOffset + 1);
			return true;
		case 10:
			fielder.setFrame(frameOffset + 3);
			return true;
		case 3:
		case 7:
		default:
			return false;
		}
	}

	/**
	 * Keeper version of steerSprite: frames 0 to 7 in the same order, frameOffset unused, and
	 * false when there is no direction.
	 */
	private static boolean steerKeeper(BatterSprite keeper, int targetX, int targetY, int frameOffset) {
		switch (getDirection(keeper.x, keeper.y, targetX, targetY)) {
		case 1:
			keeper.setFrame(0);
			return true;
		case 2:
			keeper.setFrame(4);
			return true;
		case 4:
			keeper.setFrame(6);
			return true;
		case 5:
			keeper.setFrame(7);
			return true;
		case 6:
			keeper.setFrame(5);
			return true;
		case 8:
			keeper.setFrame(2);
			return true;
		case 9:
			keeper.setFrame(1);
			return true;
		case 10:
			keeper.setFrame(3);
			return true;
		case 0:
		default:
			return false;
		}
	}

	// Draws the screen of the current state, then the field label and the soft keys.
	public final void paint(Graphics graphics) {
		// Before the first updateState pass, the screen is black with the loading bar at the
		// current stage.
		if (!initialized) {
			graphics.setColor(0);
			graphics.fillRect(0, 0, 176, 208);
			graphics.setColor(0xFF, 0xFF, 0xFF);
			GameUtil.drawLoading(graphics, stage, loadingImage, panelImage);
			graphics.setColor(0, 0, 0);
			return;
		}
		switch (state) {
		case 0:
			paintIntro(graphics);
			break;
		case 1:
			paintLoading(graphics);
			break;
		case 2:
			paintBattingSetup(graphics);
			break;
		case 3:
			paintBowlingSetup(graphics);
			break;
		case 4:
			paintReady(graphics);
			break;
		case 5:
			paintAim(graphics);
			break;
		case 6:
			paintPace(graphics);
			break;
		case 7:
			paintLine(graphics);
			break;
		case 8:
			paintRunUp(graphics);
			break;
		case 9:
			paintBallToBat(graphics);
			break;
		case 10:
			paintContact(graphics);
			break;
		case 11:
			paintBallPassed(graphics);
			break;
		case 12:
			paintAtStumps(graphics);
			break;
		case 13:
			paintLaunch(graphics);
			break;
		case 14:
			paintInPlay(graphics);
			break;
		case 15:
			paintThrow(graphics);
			break;
		case 16:
			paintBallResult(graphics);
			break;
		case 17:
			paintMatchResult(graphics);
			break;
		case 18:
			paintMenu(graphics);
			break;
		case 19:
			paintBoundary(graphics);
			break;
		case 20:
			paintAchievement(graphics);
			break;
		}
		// The menu, result, setup and title states, and state 16 in draw mode 3, draw their own
		// keys. The rest get the soft keys here, plus the FIELD label while bowling in states 4 to
		// 7 and outside practice.
		if (state != 2 && state != 3 && state != 0 && state != 1 && state != 18 && state != 17 && (state != 16 || drawMode != 3))
			if (state >= 4 && state < 8 && !isBatting) {
				if (!practice) {
					graphics.setColor(162, 56, 27);
					graphics.fillRect(3, 205 - CricketCanvas.smallFont.getHeight(), CricketCanvas.smallFont.stringWidth(" FIELD "), CricketCanvas.smallFont.getHeight());
					graphics.setColor(0);
					graphics.drawRect(3, 205 - CricketCanvas.smallFont.getHeight(), CricketCanvas.smallFont.stringWidth(" FIELD "), CricketCanvas.smallFont.getHeight());
					graphics.drawRect(4, 205 - CricketCanvas.smallFont.getHeight() + 1, CricketCanvas.smallFont.stringWidth(" FIELD ") - 2, CricketCanvas.smallFont.getHeight() - 2);
					CricketCanvas.smallFont.setStyle(0);
					CricketCanvas.smallFont.drawString(graphics, " FIELD", 4, 205, 36);
				}
				CricketCanvas.drawSoftKeys(graphics, "", "IGM");
			} else {
				CricketCanvas.drawSoftKeys(graphics, "", "IGM");
			}
	}

	/**
	 * Paints the screen of a given state without the soft keys; menus and result screens use it to
	 * show the paused or previous state underneath.
	 */
	private void paintForState(Graphics graphics, int i) {
		switch (i) {
		case 0:
			paintIntro(graphics);
			return;

		case 1:
			paintLoading(graphics);
			return;

		case 2:
			paintBattingSetup(graphics);
			return;

		case 3:
			paintBowlingSetup(graphics);
			return;

		case 4:
			paintReady(graphics);
			return;

		case 5:
			paintAim(graphics);
			return;

		case 6:
			paintPace(graphics);
			return;

		case 7:
			paintLine(graphics);
			return;

		case 8:
			paintRunUp(graphics);
			return;

		case 9:
			paintBallToBat(graphics);
			return;

		case 10:
			paintContact(graphics);
			return;

		case 11:
			paintBallPassed(graphics);
			return;

		case 12:
			paintAtStumps(graphics);
			return;

		case 13:
			paintLaunch(graphics);
			return;

		case 14:
			paintInPlay(graphics);
			return;

		case 15:
			paintThrow(graphics);
			return;

		case 16:
			paintBallResult(graphics);
			return;

		case 17:
			paintMatchResult(graphics);
			return;

		case 18:
			paintMenu(graphics);
			return;

		case 19:
			paintBoundary(graphics);
			return;

		case 20:
			paintAchievement(graphics);
			break;
		}
	}

	// Draws the field, players and balls, then the prompts and the progress markers.
	private void paintField(Graphics graphics) {
		paintGround(graphics);
		// Field objects are drawn in field coordinates by moving the origin by the scroll, and the
		// move is undone before the overlays.
		graphics.translate(-scrollX, -scrollY);
		// The ball is hidden while a fielder holds it.
		if (ballShown)
			fieldBall.paint(graphics);
		for (int j = 0; j < fielders.length; j++)
			fielders[j].paint(graphics);

		BatterSprite.sheet.drawAnimFrame(graphics, fieldKeeper.frame, fieldKeeper.x, fieldKeeper.y);
		for (int k = 0; k < runners.length; k++) {
			Ball runner = runners[k];
			Ball.sheet.drawAnimFrame(graphics, runner.frame, runner.x, runner.y);
		}

		BallSprite.sheet.drawAnimFrame(graphics, fieldBowler.frame, fieldBowler.x, fieldBowler.y);
		graphics.drawImage(umpireImage, 910, 420, 33);
		graphics.translate(scrollX, scrollY);
		if (!practice && isNoBall && frameCounter % 5 < 3) {
			CricketCanvas.smallFont.setStyle(0);
			GameUtil.drawPanel(graphics, new int[] {
					171 - CricketCanvas.smallFont.stringWidth(" No Ball "), 50, CricketCanvas.smallFont.stringWidth(" No Ball "), CricketCanvas.smallFont.getHeight()
			}, panelImage);
			CricketCanvas.smallFont.drawString(graphics, "No Ball ", 171, 50, 24);
		}
		// The batting side sees the run prompt, which blinks and becomes the cancel prompt while a
		// run is on.
		if (isBatting && frameCounter % 5 < 3 && state != 16 && state != 18) {
			String s1;
			if (!runCancelled && isRunning)
				s1 = "Press 2 to Cancel Run";
			else
				s1 = "Press 8 to Run";
			GameUtil.drawPanel(graphics, new int[] {
					88 - CricketCanvas.smallFont.stringWidth(s1) / 2 - 5, 208 - CricketCanvas.smallFont.getHeight(), CricketCanvas.smallFont.stringWidth(s1) + 10, CricketCanvas.smallFont.getHeight()
			}, panelImage);
			CricketCanvas.smallFont.drawString(graphics, s1, 88, 208, 33);
		}
		// Markers are drawn relative to (miniMapX, miniMapY), and the origin is restored afterwards so
		// later drawing is unaffected.
		graphics.translate(miniMapX, miniMapY);
		graphics.drawImage(miniMapImage, 0, -8, 0);
		graphics.setColor(0, 0, 0);
		// The marker moves from markerX by markerSpan / trackSpan per unit of ball travel;
		// trackSpan must be nonzero. With width 40, range 200 and a ball 100 past
		// trackEnds[0], it moves 20 pixels. The second marker mirrors this from trackEnds[1],
		// moving left.
		int j1 = markerSpan * (runners[0].x - Teams.trackEnds[0]) / trackSpan;
		graphics.setColor(0, 0, 0);
		graphics.fillRect(Teams.markerX[0] + j1 - 2, Teams.markerY[0] - 10, 4, 4);
		int k1 = markerSpan * (Teams.trackEnds[1] - runners[1].x) / trackSpan;
		graphics.setColor(0, 0, 0);
		graphics.fillRect(Teams.markerX[1] - k1 - 2, Teams.markerY[1] - 10, 4, 4);
		graphics.translate(-miniMapX, -miniMapY);
	}

	/**
	 * Draws the tiles at the camera offset, then the pitch strip at its fixed field position.
	 */
	private void paintGround(Graphics graphics) {
		camera.drawTiles(graphics, tileMap, 176, 208);
		graphics.translate(-scrollX, -scrollY);
		graphics.drawImage(fieldPitchImage, 673, 344, 0);
		graphics.translate(scrollX, scrollY);
	}
	private void paintIntro(Graphics graphics) {
		// Nothing is drawn until state 0's setup has loaded the sheets.
		if (stage == -1)
			return;
		paintGround(graphics);
		if (introPhase == 0)
			return;
		if (introPhase == 1) {
			GameUtil.drawPanel(graphics, selectionSprites.getRegion(15), panelImage);
			selectionSprites.drawSprite(graphics, 15, 0, 0);
			CricketCanvas.font.setStyle(0);
			CricketCanvas.font.drawString(graphics, "Team Sheets", 10, 12, 6);
			// One more name row is revealed every second frame until all slots show. aiSquad
			// must be at least as long as userSquad.
			if (namesShown < userSquad.length && frameCounter % 2 == 0)
				namesShown++;
			CricketCanvas.font.setStyle(1);
			// Team names head the two columns at x 35 and 140, anchored TOP|HCENTER.
			CricketCanvas.font.drawString(graphics, innings.homeName, 35, 26, 17);
			CricketCanvas.font.drawString(graphics, innings.awayName, 140, 26, 17);
			CricketCanvas.smallFont.setStyle(1);
			int i1 = 26;
			for (int j1 = 0; j1 < userSquad.length; j1++) {
				// rowStep is added as the vertical step between rows.
				i1 += rowStep;
				selectionSprites.drawSprite(graphics, 1, 0, i1);
				CricketCanvas.smallFont.setStyle(0);
				if (j1 < namesShown) {
					CricketCanvas.smallFont.drawString(graphics, userSquad[j1].name.trim(), 35, i1, 17);
					CricketCanvas.smallFont.drawString(graphics, aiSquad[j1].name.trim(), 140, i1, 17);
				}
			}

			CricketCanvas.smallFont.setStyle(0);
			if (frameCounter % 5 < 3)
				CricketCanvas.smallFont.drawString(graphics, statusText, 88, 198, 3);
			return;
		}
		if (introPhase == 2) {
			// The walk-in screen shows fixed match-day texts and the chosen tip under two walking
			// figures.
			graphics.drawImage(watermarkLogo, 50, 60, 20);
			walkSprites.drawAnimFrame(graphics, 0, walkTimer, 104);
			walkSprites.drawAnimFrame(graphics, 1, walkTimer - 15, 119);
			graphics.drawImage(batsmanUi, 171, 5, 24);
			CricketCanvas.smallFont.setStyle(1);
			CricketCanvas.smallFont.drawString(graphics, "Day : Sunny", 138, 17, 33);
			CricketCanvas.smallFont.setStyle(0);
			CricketCanvas.smallFont.drawString(graphics, "Temp : 39 c", 138, 32, 33);
			CricketCanvas.smallFont.drawString(graphics, "Humidity : 78%", 138, 44, 33);
			GameUtil.drawPanel(graphics, new int[] {
					0, 117, 176, 72
			}, panelImage);
			CricketCanvas.font.setStyle(1);
			CricketCanvas.font.drawString(graphics, "TIPS", 88, 125, 17);
			CricketCanvas.smallFont.setStyle(0);
			System.out.println("strCurHelp:" + currentTip);
			CricketCanvas.smallFont.drawWrapped(graphics, currentTip, 88, 156, 3, 165);
			CricketCanvas.smallFont.setStyle(0);
			if (frameCounter % 5 < 3)
				CricketCanvas.smallFont.drawString(graphics, " Press 5 to Skip ", 88, 198, 3);
			return;
		}
	}
	private void paintLoading(Graphics graphics) {
		// Step 0 of loading draws nothing; later steps draw the bar at the current step.
		if (stage == 0)
			return;
		GameUtil.drawLoading(graphics, stage, loadingImage, panelImage);
		CricketCanvas.font.setStyle(1);
	}

	private void paintBattingSetup(Graphics graphics) {
		// Once both ends are filled the frame draws nothing, since state 3 follows.
		if (striker != null && nonStriker != null)
			return;
		// Only the user's batting in a match draws the batsman picker; other cases draw nothing
		// here.
		if (isBatting && !practice) {
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, 176, 208);
			paintScreen(graphics);
			innings.drawBattingSetup(graphics);
		}
	}

	private void paintBowlingSetup(Graphics graphics) {
		// Only the user's bowling in a match draws the bowler picker.
		if (isBatting || practice)
			return;
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, 176, 208);
		paintScreen(graphics);
		innings.drawBowlingSetup(graphics);
	}

	private void paintReady(Graphics graphics) {
		// Drawn only after state 4's setup has chosen the tip.
		if (stage == -1)
			return;
		paintScreen(graphics);
		if (!practice) {
			keeperFigure.paint(graphics);
			umpireFigure.paint(graphics);
		}
		strikerFigure.paint(graphics);
		bowlerFigure.paint(graphics);
		paintNonStriker(graphics);
		if (!practice) {
			graphics.setColor(162, 56, 27);
			graphics.fillRect(3, 205 - CricketCanvas.smallFont.getHeight(), CricketCanvas.smallFont.stringWidth(" FIELD "), CricketCanvas.smallFont.getHeight());
			graphics.setColor(0);
			graphics.drawRect(3, 205 - CricketCanvas.smallFont.getHeight(), CricketCanvas.smallFont.stringWidth(" FIELD "), CricketCanvas.smallFont.getHeight());
			graphics.drawRect(4, 205 - CricketCanvas.smallFont.getHeight() + 1, CricketCanvas.smallFont.stringWidth(" FIELD ") - 2, CricketCanvas.smallFont.getHeight() - 2);
			CricketCanvas.smallFont.setStyle(0);
			CricketCanvas.smallFont.drawString(graphics, " FIELD", 4, 205, 36);
		}
		CricketCanvas.drawSoftKeys(graphics, "", "IGM");
		paintHud(graphics);
		// At the first ball of an over, the bowler card shows name, arm and type, and the sum of
		// bowling form and skill.
		if (!practice && innings.getBallInOver() < 1) {
			graphics.drawImage(batsmanUi, 80, 150, 24);
			CricketCanvas.smallFont.setStyle(1);
			CricketCanvas.smallFont.drawString(graphics, bowler.name.trim(), 48, 162, 33);
			String s1;
			if (bowler.rightHandBowl)
				s1 = "RH ";
			else
				s1 = "LH ";
			if (bowler.offSpin)
				s1 = s1 + "Off Break";
			else
			if (bowler.legSpin)
				s1 = s1 + "Leg Break";
			else
			if (bowler.medium)
				s1 = s1 + "Med";
			else
			if (bowler.fastMedium)
				s1 = s1 + "Fast Med";
			else
				s1 = s1 + "Fast";
			CricketCanvas.smallFont.setStyle(0);
			CricketCanvas.smallFont.drawString(graphics, s1, 48, 175, 33);
			String s3 = "Attribute: " + (bowler.bowlingForm + bowler.bowlingSkill);
			CricketCanvas.smallFont.drawString(graphics, s3, 48, 190, 33);
		}
		if (!practice && isBatting) {
			CricketCanvas.smallFont.setStyle(1);
			graphics.drawImage(batsmanUi, 96, 40, 0);
			CricketCanvas.smallFont.drawString(graphics, striker.name.trim(), 128, 52, 33);
			CricketCanvas.smallFont.setStyle(0);
			// Before facing a ball the card shows hand and attribute, afterwards runs, balls and
			// strike rate.
			if (striker.ballsFaced < 1) {
				String s2;
				if (striker.rightHandBat)
					s2 = "Right Hand Bat";
				else
					s2 = "Left Hand Bat";
				CricketCanvas.smallFont.drawString(graphics, s2, 128, 65, 33);
				String s4 = "Attribute: " + (striker.battingSkill + striker.battingForm);
				CricketCanvas.smallFont.drawString(graphics, s4, 128, 80, 33);
			} else {
				int stats[] = null;
				if (striker != null)
					stats = (new int[] {
							striker.runs, striker.ballsFaced
					});
				String runsText = "" + stats[0] + " (" + stats[1] + ")";
				CricketCanvas.smallFont.drawString(graphics, "Runs: " + runsText, 128, 65, 33);
				// ballsFaced is at least 1 in this branch, so the divisions cannot fail. The
				// integer part is runs * 100 / balls and the decimal the next digit: 10 runs off
				// 13 balls gives "76.9".
				String strikeRate = "" + (stats[0] * 100 / stats[1]) + "." + (stats[0] * 1000 / stats[1] % 10);
				CricketCanvas.smallFont.drawString(graphics, "S/R: " + strikeRate, 128, 80, 33);
			}
		}
		if (!practice)
			paintOverLog(graphics);
		CricketCanvas.smallFont.setStyle(0);
		String s;
		if (isBatting)
			s = "Press 5 When Ready To Bat";
		else
			s = "Press 5 To Start Bowling";
		CricketCanvas.smallFont.stringWidth(s);
		// A one-line panel across the screen centre carries the blinking start prompt.
		GameUtil.drawPanel(graphics, new int[] {
				0, 104 - (CricketCanvas.smallFont.getHeight() >> 1), 176, CricketCanvas.smallFont.getHeight()
		}, panelImage);
		if (frameCounter % 5 < 3) {
			if (isBatting)
				CricketCanvas.smallFont.drawString(graphics, "Press 5 When Ready To Bat", 88, 104, 3);
			else
				CricketCanvas.smallFont.drawString(graphics, "Press 5 To Start Bowling", 88, 104, 3);
		}
		// Tips show on every sixth delivery, and not while the result screen paints this state.
		if (state != 16 && tipText != null && deliveryCount % 6 == 0) {
			GameUtil.drawPanel(graphics, new int[] {
					0, 130, 176, 52
			}, panelImage);
			CricketCanvas.font.setStyle(1);
			CricketCanvas.font.drawString(graphics, "TIPS", 88, 130, 17);
			CricketCanvas.smallFont.setStyle(0);
			CricketCanvas.smallFont.drawWrapped(graphics, tipText, 88, 156, 3, 165);
		}
	}

	// Draws the balls of the current over, then empty slots for the balls still to come.
	private void paintOverLog(Graphics graphics) {
		int count = ballLog.size();
		int base = 0;
		// The log shows at most eight 14-pixel slots: the last logged balls, then an empty slot
		// for each ball left in the over. With 5 entries after 3 legal balls, 5 + 3 = 8 exceeds 6,
		// so the row starts further left at 32 and shows entries 0 to 4 plus 3 empty slots.
		if (count + (6 - innings.getBallInOver()) > 6)
			base = 32;
		else
			base = 46;
		int left = base + 7;
		byte row = 0;
		CricketCanvas.smallFont.setStyle(1);
		// Starting at count - 8 + balls left keeps the total at eight, and the i1 > -1 test skips
		// negative starts.
		for (int i1 = (count - 8) + (6 - innings.getBallInOver()); i1 < count; i1++)
			if (i1 > -1) {
				String s = (String)ballLog.elementAt(i1);
				hudSprites.drawSprite(graphics, 40, left + row * 14, 201);
				CricketCanvas.smallFont.drawString(graphics, s, left + row * 14, 201, 3);
				row++;
			}

		for (int j1 = count; j1 < count + (6 - innings.getBallInOver()); j1++) {
			hudSprites.drawSprite(graphics, 3, left + row * 14, 201);
			row++;
		}

	}

	// Picks the delivery target from the weighted 4x4 grid and starts the bowling animation.
	private void prepareDelivery() {
		// Spinners get the smaller divisor, so the same aimOffset turns them further at the
		// bounce.
		if (bowler.isSpinner())
			angleDivisor = 5;
		else
			angleDivisor = 7;
		if (!isBatting)
			;
		else {
			// A right-hander with the bowler left of 88, or a left-hander with the bowler right
			// of it, gets the off-side zone.
			if (striker.rightHandBat && bowlerFigure.getX() < 88
					|| !striker.rightHandBat && bowlerFigure.getX() > 88) {
				// aiTargetArea is the same array as Teams.aiTargetArea, so these writes change it for
				// every holder. Its slots are x, y, width and height.
				aiTargetArea[2] = offZone[0];
				aiTargetArea[3] = offZone[1];
			} else {
				aiTargetArea[2] = legZone[0];
				aiTargetArea[3] = legZone[1];
			}
			// The target area's left edge: a right-hander's starts 5/8 of its width left of 88, a
			// left-hander's 3/8.
			if (striker.rightHandBat)
				aiTargetArea[0] = 88 - (aiTargetArea[2] * 5) / 8;
			else
				aiTargetArea[0] = 88 - (aiTargetArea[2] * 3) / 8;
			// Its top is the batter's y.
			aiTargetArea[1] = strikerFigure.offsetY;
			if (bowler.offSpin)
				activeWeights = offSpinWeights;
			else
			if (bowler.legSpin)
				activeWeights = legSpinWeights;
			else
				activeWeights = paceWeights;
			// A left-hander gets a mirrored copy; the shared tables stay as they are.
			if (!striker.rightHandBat)
				activeWeights = mirrorGrid(activeWeights);
			// The weights sum to 100, so the running total passes any roll from 0 to 99 inside the
			// grid.
			int roll = GameUtil.random(100);
			int total = 0;
out:		for (int i = 0; i < 4; i++) {
				for (int l1 = 0; l1 < 4; l1++) {
					total += activeWeights[(i << 2) + l1];
					if (roll >= total)
						continue;
					// Cells are a quarter of the area's width and height. With aiTargetArea[2] = 40,
					// each cell is 10 wide, and column 2 starts at aiTargetArea[0] + 20.
					int cellX = aiTargetArea[0] + l1 * (aiTargetArea[2] >> 2);
					int cellY = aiTargetArea[1] + i * (aiTargetArea[3] >> 2);
					int cellWidth = aiTargetArea[2] >> 2;
					int cellHeight = aiTargetArea[3] >> 2;
					ballTargetX = cellX + GameUtil.random(cellWidth);
					ballTargetY = cellY + GameUtil.random(cellHeight);
					break out;
				}

			}

		}
		// The striker's stance animation depends on the figure's side.
		if (strikerFigure.side == 0)
			strikerFigure.setAnimation(24);
		else
			strikerFigure.setAnimation(51);
		// The picked target becomes the marker position only while batting. When bowling, aimX
		// and aimY keep their current values for paintAimMarker.
		if (isBatting) {
			aimX = ballTargetX;
			aimY = ballTargetY;
		}
		timer = 0;
		// Moves to the next stage once the target and the striker animation are set.
		stage++;
	}

	private void paintAim(Graphics graphics) {
		paintScreen(graphics);
		if (!practice) {
			keeperFigure.paint(graphics);
			umpireFigure.paint(graphics);
		}
		strikerFigure.paint(graphics);
		bowlerFigure.paint(graphics);
		paintNonStriker(graphics);
		paintAimMarker(graphics);
		hudSprites.animate(5);
		paintHud(graphics);
		paintShotMode(graphics);
		paintStrikerMarker(graphics);
	}

	private void paintAimMarker(Graphics graphics) {
		if (stage == -1)
			return;
		if (!isBatting)
			hudSprites.drawAnimFrame(graphics, 5, aimX, aimY);
	}

	// Returns a copy of a 4x4 grid with each row mirrored from left to right.
	private static int[] mirrorGrid(int grid[]) {
		int values[] = new int[16];
		System.arraycopy(grid, 0, values, 0, 16);
		// Swaps columns 0 and 3, then 1 and 2, in each row of the copy.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 2; j++) {
				int k = values[j + (i << 2)];
				values[j + (i << 2)] = values[((4 - j) - 1) + (i << 2)];
				values[((4 - j) - 1) + (i << 2)] = k;
			}

		}
		return values;
	}

    /**
     * Handles the pace meter: the user bowler stops it, the batting side moves on at once, and the
     * chosen pace sets flight time, speed, release angle and the ball's velocities toward the aim
     * point.
     */
    private void updatePace() {
        if (this.stage == -1) {
            this.timer = 0;
            ++this.stage;
        }
        if (CricketCanvas.isJustPressed(64)) {
            this.savedState = this.state;
            this.stage = -1;
            this.state = 18;
            return;
        }
        // Only possible while fielding and outside practice. It also sets both flags before leaving.
        if (CricketCanvas.isJustPressed(32) && !this.isBatting && !this.practice) {
            this.fieldSettingsOpen = true;
            this.fieldEditable = true;
            this.savedState = this.state;
            this.stage = -1;
            this.state = 18;
            return;
        }
        if (this.isBatting) {
            if (CricketCanvas.isJustPressed(2048)) {
                this.shotMode = this.MODE_ATTACK;
            }
            if (CricketCanvas.isJustPressed(4096)) {
                this.shotMode = 0;
            }
            if (CricketCanvas.isJustPressed(8192)) {
                this.shotMode = this.MODE_NORMAL;
            }
        }
        if (!this.isBatting) {
            // Keys 8 and 4 step the pace down and up; the value is replaced by the meter frame on
            // release.
            if (CricketCanvas.isJustPressed(8)) {
                --this.paceLevel;
            }
            else if (CricketCanvas.isJustPressed(4)) {
                ++this.paceLevel;
            }
            // Keeps paceLevel within 0..10, which the /10 interpolations below rely on.
            if (this.paceLevel < 0) {
                this.paceLevel = 0;
            }
            if (this.paceLevel > 10) {
                this.paceLevel = 10;
            }
        }
        this.strikerFigure.update();
        if (!this.isBatting) {
            this.hudSprites.animate(0);
        }
        this.hudSprites.animate(1);
        // When the user bats, the computer's pace is taken as it stands and the delivery starts on
        // the first frame.
        boolean startNow = true;
        if (!this.isBatting) {
            startNow = false;
        }
        if (this.timer > 0) {
            --this.timer;
        }
        if ((!this.isBatting && CricketCanvas.isJustPressed(16)) || CricketCanvas.isJustPressed(262144) || startNow) {
            if (!this.isBatting) {
                this.paceLevel = this.hudSprites.getFrameOffset(0, this.hudSprites.getCurrentFrame(0)) - 43;
            }
            if (this.bowler.isSpinner()) {
                this.flightFrames = this.spinFlightFrames[0];
                // Interpolates linearly from the first entry at paceLevel 0 to the second at 10.
                // For a spinner at offset 5: 34 - 8*5/10 = 30.
                this.flightFrames -= (this.spinFlightFrames[0] - this.spinFlightFrames[1]) * this.paceLevel / 10;
            }
            else {
                this.flightFrames = this.paceFlightFrames[0];
                this.flightFrames -= (this.paceFlightFrames[0] - this.paceFlightFrames[1]) * this.paceLevel / 10;
            }
            // The speed table follows the bowler type; anything not fast, fast-medium or medium
            // uses spinSpeeds.
            if (this.bowler.fast) {
                this.speedRange = this.fastSpeeds;
            }
            else if (this.bowler.fastMedium) {
                this.speedRange = this.fastMediumSpeeds;
            }
            else if (this.bowler.medium) {
                this.speedRange = this.mediumSpeeds;
            }
            else {
                this.speedRange = this.spinSpeeds;
            }
            this.speedSpan = this.speedRange[1] - this.speedRange[0];
            // A fast bowler at pace 5: 120 + 30*5/10 = 135 kmph.
            this.speedKmph = this.speedRange[0] + this.speedSpan * this.paceLevel / 10;
            // Full pace risks a no-ball on rolls below 20 of 100.
            if (this.paceLevel >= 10) {
                if (GameUtil.random(100) < 20) {
                    this.isNoBall = true;
                }
            }
            this.bowlerFigure.prepare();
            // The ball starts at the bowler figure's release x, the fixed release y and the
            // release height, all times 100.
            this.releaseX = this.bowlerFigure.getStartX();
            this.ballX = this.releaseX * 100;
            this.ballY = this.releaseY * 100;
            this.ballHeight = this.releaseHeight * 100;
            // Pre-bounce frame count, scaled from flightFrames by how far aimY sits below
            // releaseY over a span of releaseY+16. With aimY 84 and flightFrames 28: 66*28/166 =
            // 11. It must stay nonzero, since the next three lines and the spinner drop divide by
            // it.
            this.framesToBounce = (this.releaseY - this.aimY) * this.flightFrames / (this.releaseY - -16);
            this.framesAfterBounce = this.flightFrames - this.framesToBounce;
            this.velX = (this.aimX - this.releaseX) * 100 / this.framesToBounce;
            this.velY = (this.aimY - this.releaseY) * 100 / this.framesToBounce;
            this.velZ = (0 - this.releaseHeight) * 100 / this.framesToBounce;
            // Pace tilts by up to paceAngleRange degrees (45 down to 37). Spin tilts by up to
            // spinAngleRange degrees (45 down to 30).
            this.angle = 45 - this.paceLevel * this.paceAngleRange / 10;
            if (this.bowler.isSpinner()) {
                this.angle = 45 - this.paceLevel * this.spinAngleRange / 10;
                this.velZ = 1;
                // Spinners get a per-frame increment instead of a fixed vertical speed. Summed
                // over frames 0..n-1, i.e. n(n-1)/2 steps, it covers -releaseHeight*100. For n = 11:
                // -7500/55 = -136.
                this.spinGravity = (0 - this.releaseHeight) * 100 / (this.framesToBounce * (this.framesToBounce - 1) / 2);
            }
            if (this.isBatting) {
                final int abs = Math.abs(this.maxOffset - this.minOffset + 1);
                final int pick = GameUtil.random(abs * (abs + 1) / 2);
                int step = 0;
                // triangular distribution: step grows until its running sum reaches pick
                for (int i = 0; i < pick; i += step) {
                    ++step;
                }
                if (this.aimX < 88) {
                    this.aiLine = this.minOffset + abs - step + 1;
                }
                else {
                    this.aiLine = this.minOffset + step - 1;
                }
                this.aiLine = GameUtil.random(abs) + this.minOffset;
                this.aimOffset = this.aiLine;
            }
            // stage at -1 sends state 7 to its setup.
            this.stage = -1;
            // paintLine reads this countdown: the marker blinks while the timer is 15..39 and
            // stays steady below 15.
            this.timer = 40;
            this.state = 7;
        }
    }

    private void paintPace(final Graphics graphics) {
        this.paintScreen(graphics);
        if (this.practice) {
        }
        else {
            this.keeperFigure.paint(graphics);
            this.umpireFigure.paint(graphics);
        }
        this.strikerFigure.paint(graphics);
        this.bowlerFigure.paint(graphics);
        this.paintNonStriker(graphics);
        this.paintShotMode(graphics);
        // The batting side sees no aim marker or HUD here.
        if (this.isBatting) {
            return;
        }
        if (!this.isBatting) {
            this.hudSprites.drawAnimFrame(graphics, 5, this.aimX, this.aimY);
        }
        this.paintHud(graphics);
    }

    private void paintLine(final Graphics graphics) {
        this.paintScreen(graphics);
        if (this.practice) {
        }
        else {
            this.keeperFigure.paint(graphics);
            this.umpireFigure.paint(graphics);
        }
        this.strikerFigure.paint(graphics);
        this.bowlerFigure.paint(graphics);
        this.paintNonStriker(graphics);
        this.paintHud(graphics);
        this.paintShotMode(graphics);
        this.paintStrikerMarker(graphics);
        if (this.timer < 40 && this.isBatting) {
            if (this.timer < 15) {
                this.hudSprites.drawSprite(graphics, 57, this.aimX, this.aimY);
            }
            else if (this.frameCounter % 5 < 3) {
                this.hudSprites.drawSprite(graphics, 57, this.aimX, this.aimY);
            }
        }
    }

    /**
     * When the user bowls, picks the computer batter's shot from the cell of the batting zone the
     * ball pitches in, with a second pass from one step across if none fits, then times the shot.
     * Either way it sets creaseFrame and ballCreaseX, clears timer and moves stage to 0.
     */
    private void planDelivery() {
        if (!this.isBatting) {
            // The zone takes the off zone's width and height.
            this.battingZone[2] = this.offZone[0];
            this.battingZone[3] = this.offZone[1];
            boolean firstPass = true;
            // The loop runs at most twice: the first pass from where the batter stands, the
            // second, once aiStepsAcross is set, from one step toward the aim point.
            while (true) {
                if (this.aiStepsAcross) {
                    int batterX = this.strikerFigure.offsetX;
                    if (!firstPass) {
                        if (this.aimX < this.strikerFigure.offsetX) {
                            batterX -= this.strikerFigure.step;
                        }
                        else {
                            batterX += this.strikerFigure.step;
                        }
                    }
                    // The figure is set up to step across, facing the aim point.
                    this.strikerFigure.targetStep = this.strikerFigure.step;
                    if (this.strikerFigure.side == 0) {
                        this.strikerFigure.setAnimation(62);
                    }
                    else {
                        this.strikerFigure.setAnimation(63);
                    }
                    if (this.aimX < this.strikerFigure.offsetX) {
                        this.strikerFigure.facingRight = false;
                    }
                    else {
                        this.strikerFigure.facingRight = true;
                    }
                    if (this.striker.rightHandBat) {
                        // A right-hander's zone starts 6/8 of its width left of the batter, a
                        // left-hander's 2/8.
                        this.battingZone[0] = batterX - this.battingZone[2] * 6 / 8;
                    }
                    else {
                        this.battingZone[0] = batterX - (this.battingZone[2] << 1) / 8;
                    }
                }
                else {
                    if (this.striker.rightHandBat) {
                        this.battingZone[0] = this.strikerFigure.offsetX - this.battingZone[2] * 6 / 8;
                    }
                    else {
                        this.battingZone[0] = this.strikerFigure.offsetX - (this.battingZone[2] << 1) / 8;
                    }
                }
                // The zone top is 15 pixels above the batter.
                this.battingZone[1] = this.strikerFigure.offsetY - 15;
                int[] zones;
                if (this.bowler.offSpin) {
                    zones = this.offSpinZones;
                }
                else if (this.bowler.legSpin) {
                    zones = this.legSpinZones;
                }
                else {
                    zones = this.paceZones;
                }
                // A left-hander uses the mirrored grid.
                if (!this.striker.rightHandBat) {
                    zones = mirrorGrid(zones);
                }
                // find the 4x4 cell of the batting zone that the ball passes through
                search:
                for (int i = 0; i < 4; ++i) {
                    for (int j = 0; j < 4; ++j) {
                        if (GameUtil.hitTest(this.aimX, this.aimY, this.battingZone[0] + j * (this.battingZone[2] >> 2), this.battingZone[1] + i * (this.battingZone[3] >> 2), this.battingZone[2] >> 2, this.battingZone[3] >> 2)) {
                            // The cell index is row*4 + column, from 0 to 15, and indexes both the
                            // zone weights and aiShots.
                            final int cell = (i << 2) + j;
                            // Percent chance of taking a shot from another side. The bonus is
                            // indexed by difficulty, so difficulty must be 0..2. Negative sums become
                            // 0.
                            this.sideChangeChance = zones[cell];
                            this.sideChangeChance += this.skillBonus[difficulty];
                            if (this.sideChangeChance < 0) {
                                this.sideChangeChance = 0;
                            }
                            int side = 1;
                            // The side list follows the sign of aimOffset: 0 for negative, 1 for
                            // zero and 2 for positive.
                            if (this.aimOffset > 0) {
                                side = 2;
                            }
                            if (this.aimOffset < 0) {
                                side = 0;
                            }
                            int[] shots = this.aiShots[cell][side];
                            // A side change picks one of the two other lists at random.
                            if (GameUtil.random(100) < this.sideChangeChance) {
                                final Vector vector = new Vector();
                                for (int other = 0; other < 3; ++other) {
                                    if (other != side) {
                                        vector.addElement(new Integer(other));
                                    }
                                }
                                shots = this.aiShots[cell][((Integer) vector.elementAt(GameUtil.random(vector.size()))).intValue()];
                            }

                            GameUtil.random(100);

                            // Redraws until the shot suits the bowler: shots 19 and 12 are not
                            // played against pace, 20 not against spin, and the second pass never
                            // leaves the ball.
                            do {
                                this.aiShot = shots[GameUtil.random(shots.length)];
                            } while (((this.bowler.fast || this.bowler.fastMedium || this.bowler.medium) && (this.aiShot == 19 || this.aiShot == 12)) || (this.bowler.isSpinner() && this.aiShot == 20) || (!firstPass && this.aiShot == -1));
                            break search;
                        }
                    }
                }
                // Ends the loop when a shot was found or on the second pass; only a first pass
                // with no shot goes round again.
                if (this.aiShot != -1 || !firstPass) {
                    if (this.aiShot == -1 && !firstPass) {
                        this.aiShot = 1;
                    }

                    // A remaining -1 becomes shot 1.
                    if (this.aiShot == -1) {
                        this.aiShot = 1;
                    }

                    // Shot 19 against pace becomes shot 20.
                    if (this.aiShot == 19 && (this.bowler.fast || this.bowler.fastMedium || this.bowler.medium)) {
                        this.aiShot = 20;
                    }

                    // aiTiming starts at the shot's ideal contact frame from shotData.
                    this.aiTiming = this.shotData[this.strikerFigure.side][this.aiShot][1];
                    System.out.println("iBatsmanAIShotSelection:::" + this.aiShot + "iBatsmanAITiming" + this.aiTiming);
                    final int skill = this.striker.battingSkill;
                    // Batting skill 5 or more keeps the exact timing; skill 3 shifts it by one
                    // frame on 2 rolls of 5.
                    if (GameUtil.random(5) >= skill) {
                        if (GameUtil.random(2) == 1) {
                            ++this.aiTiming;
                        }
                        else {
                            --this.aiTiming;
                        }
                    }
                    // Frames from the bounce to the crease. With aimY 84 and framesAfterBounce 17:
                    // (62-84)*17/(-100) = 3, so creaseFrame is 11 + 3 = 14.
                    final int framesToCrease = (62 - this.aimY) * this.framesAfterBounce / (-16 - this.aimY);
                    this.creaseFrame = this.framesToBounce + framesToCrease;
                    System.out.println("iBatsmanAIShotSelection" + this.aiShot + "iBatsmanAITiming" + this.aiTiming + "iBallingFramesTillBatsmanCrease" + this.creaseFrame);
                    break;
                }
                this.aiStepsAcross = true;
                firstPass = false;
            }
        }
        else {
            final int framesToCrease = (62 - this.aimY) * this.framesAfterBounce / (-16 - this.aimY);
            this.creaseFrame = this.framesToBounce + framesToCrease;
        }
        // ballCreaseX starts at the aim point; updateBallToBat replaces it at the bounce.
        this.ballCreaseX = this.aimX * 100;
        this.timer = 0;
        ++this.stage;
    }

    private void paintRunUp(final Graphics graphics) {
        if (this.stage == -1) {
            return;
        }
        this.paintScreen(graphics);
        graphics.drawImage(this.liveLogo, 5, 5, 20);
        // The batting side sees the pitching marker blink; the bowling side sees the animated aim
        // marker.
        if (this.isBatting) {
            if (this.frameCounter % 5 < 3) {
                this.hudSprites.drawSprite(graphics, 57, this.aimX, this.aimY);
            }
        }
        else {
            this.hudSprites.drawAnimFrame(graphics, 5, this.aimX, this.aimY);
        }
        if (this.practice) {
        }
        else {
            this.keeperFigure.paint(graphics);
            this.umpireFigure.paint(graphics);
        }
        this.strikerFigure.paint(graphics);
        this.paintNonStriker(graphics);
        this.bowlerFigure.paint(graphics);
        this.paintShotMode(graphics);
        this.paintHud(graphics);
    }

	/**
	 * Update logic for the active batting phase: ball motion, animations,
	 * player input shot selection, collision and state transitions.
	 */
	private void updateBallToBat() {

		// deliveryFrame counts frames from release; setup zeroes it once per delivery.
		if (stage == -1) {
			deliveryFrame = 0;
			stage++;
		}
		if (CricketCanvas.isJustPressed(64)) {
			savedState = state;
			stage = -1;
			state = 18;
			return;
		}
		// The ball moves one frame, in hundredths.
		ballX += velX;
		ballY += velY;
		ballHeight += velZ;
		//
		deliveryFrame++;
		//
		if (bowler.isSpinner()) {
			// spinGravity acts as gravity. It adds -500 to the vertical speed each frame until the
			// first bounce sets it to 0.
			velZ += spinGravity;
		}
		// When the height reaches zero the ball bounces. The horizontal speed is re-aimed at
		// ballCreaseX and the vertical speed is flipped. framesAfterBounce must be non-zero here. With releaseX
		// 52, flightFrames 35 and angle 45, the target is 5200 + 35*velX + aimOffset*800, since
		// 45/10 is 4 in integer division.
		if (ballHeight <= 0) {
			ballCreaseX = (releaseX * 100) + (velX * flightFrames);
			ballCreaseX += (((aimOffset * 100) << 1) * (angle / angleDivisor));
			velX = (ballCreaseX - (aimX * 100)) / framesAfterBounce;
			velY = ((-16 - aimY) * 100) / framesAfterBounce;
			velZ = -velZ;
			ballHeight = 0;
			// A spinner loses half its rebound speed and stops accelerating after the bounce.
			if (bowler.isSpinner()) {
				velZ >>= 1;
				spinGravity = 0;
			}
		}
		// Positions and height are kept times 100. The ball is drawn raised by two thirds of its
		// height: ballHeight 7500 lifts it (2*7500/100)/3 = 50 pixels.
		screenX = (ballX / 100);
		screenY = (ballY / 100);
		screenY -= (2 * ballHeight / 100) / 3;

		strikerFigure.update();
		bowlerFigure.update();
		if (isBatting) {
			if (CricketCanvas.isJustPressed(2048)) {
				shotMode = MODE_ATTACK;
			}
			if (CricketCanvas.isJustPressed(4096)) {
				shotMode = 0;
			}
			if (CricketCanvas.isJustPressed(8192)) {
				shotMode = MODE_NORMAL;
			}
			// Only one shot is taken per delivery. nextBall clears shotChosen.
			if (shotChosen == false) {
				// The figure's side picks the keyShots half, shotMode the row, and the pressed key
				// the slot.
				byte anim = strikerFigure.side;
				// Key 128 is slot 0; attack against pace gives a right-hander shot 20, and normal
				// against pace gives a left-hander shot 3.
				if (CricketCanvas.isJustPressed(128)) {
					if (shotMode == MODE_ATTACK) {
						if (this.striker.rightHandBat) {
							if (bowler.fast || bowler.fastMedium
									|| bowler.medium) {
								shot = 20;
								shotChosen = true;
							} else {
								// Every shot chosen here indexes shotData[side]. The
								// overrides 20 and 3 therefore need shotData rows that long.
								shot = keyShots[anim][shotMode][0];
								shotChosen = true;
							}
						} else {
							shot = keyShots[anim][shotMode][0];
							shotChosen = true;
						}
					} else if (shotMode == MODE_NORMAL) {
						if (striker.rightHandBat == false) {
							if (bowler.fast || bowler.fastMedium
									|| bowler.medium) {
								shot = 3;
								shotChosen = true;
							} else {
								shot = keyShots[anim][shotMode][0];
								shotChosen = true;
							}
						} else {
							shot = keyShots[anim][shotMode][0];
							shotChosen = true;
						}
					} else {
						shot = keyShots[anim][shotMode][0];
						shotChosen = true;
					}
				} else if (CricketCanvas.isJustPressed(16384)) {
					shot = keyShots[anim][shotMode][1];
					// A slot-1 shot is upgraded from 1 to 2 when aimY is above 84.
					if (shot == 1) {
						if (aimY > 84) {
							shot = 2;
						}
					}
					shotChosen = true;
				} else if (CricketCanvas.isJustPressed(256)) {
					if (shotMode == MODE_ATTACK) {
						if (striker.rightHandBat == false) {
							if (bowler.fast || bowler.fastMedium
									|| bowler.medium) {
								shot = 20;
								shotChosen = true;
							} else {
								shot = keyShots[anim][shotMode][2];
								shotChosen = true;
							}
						} else {
							shot = keyShots[anim][shotMode][2];
							shotChosen = true;
						}
					} else if (shotMode == MODE_NORMAL) {
						if (striker.rightHandBat) {
							if (bowler.fast || bowler.fastMedium
									|| bowler.medium) {
								shot = 3;
								shotChosen = true;
							} else {
								shot = keyShots[anim][shotMode][2];
								shotChosen = true;
							}
						} else {
							shot = keyShots[anim][shotMode][2];
							shotChosen = true;
						}
					} else {
						shot = keyShots[anim][shotMode][2];
						shotChosen = true;
					}
				} else if (CricketCanvas.isJustPressed(32768)) {
					shot = keyShots[anim][shotMode][3];
					shotChosen = true;
				} else if (CricketCanvas.isJustPressed(262144)) {
					shot = keyShots[anim][shotMode][4];
					shotChosen = true;
				} else if (CricketCanvas.isJustPressed(65536)) {
					shot = keyShots[anim][shotMode][5];
					shotChosen = true;

				} else if (CricketCanvas.isJustPressed(512)) {
					shot = keyShots[anim][shotMode][6];
					shotChosen = true;
				} else if (CricketCanvas.isJustPressed(131072)) {
					shot = keyShots[anim][shotMode][7];
					if (shot == 1) {
						// Slot 7 upgrades shot 1 to 2 when the ball is more than 40 pixels high,
						// 4000 hundredths.
						if (ballHeight > 4000) {
							shot = 2;
						}
					}
					shotChosen = true;
				} else if (CricketCanvas.isJustPressed(1024)) {
					shot = keyShots[anim][shotMode][8];
					shotChosen = true;
				}
				// The figure starts the shot's animation from shotData column 0.
				if (shotChosen) {
					strikerFigure.setAnimation(shotData[strikerFigure.side][shot][0]);
				}
			}
		} else {
			// The computer side plays its shot aiTiming frames before creaseFrame. aiShot
			// must be set by then, because nextBall leaves it at -1.
			if (shotChosen == false) {
				if (deliveryFrame == (creaseFrame - aiTiming)) {
					shot = aiShot;
					strikerFigure.setAnimation(shotData[strikerFigure.side][shot][0]);
					shotChosen = true;
				}
			}
		}
		// The keeper animation is picked 5 frames before creaseFrame, from the bounce target in
		// pixels, in 20-pixel bands starting at 48.
		if (deliveryFrame == creaseFrame - 5) {
			if ((ballCreaseX / 100) < 48) {
				keeperFigure.setAnimation(0x01);
			} else if ((ballCreaseX / 100) < 68) {
				keeperFigure.setAnimation(0x03);
			} else if ((ballCreaseX / 100) < 88) {
				keeperFigure.setAnimation(0x02);
			} else if ((ballCreaseX / 100) < 108) {
				keeperFigure.setAnimation(0x06);
			} else if ((ballCreaseX / 100) < 128) {
				keeperFigure.setAnimation(0x07);
			} else {
				keeperFigure.setAnimation(0x05);
			}
			keeperFigure.moving = true;
		}
		// The keeper moves only once it has been started.
		if (keeperFigure.moving) {
			keeperFigure.update();
		}
		umpireFigure.update();
		//
		if (ballY / 100 < (strikerFigure.offsetY + 30)
				&& ballY / 100 > (strikerFigure.offsetY - 15)) {
			// This block runs while the ball's ground y is between 15 above and 30 below the
			// batter's y.
			int battingForm = striker.battingForm;
			int[] currentBatZone = strikerFigure.sprite.getPoints(strikerFigure.animation);
			currentBatZone[0] += strikerFigure.offsetX;
			currentBatZone[1] += strikerFigure.offsetY;
			// The user bat zone grows by (battingForm - 5) * 4 plus the difficulty reach, spread
			// around its centre: form 7 adds 8 plus the reach.
			int tmp = (battingForm - 5) << 2;
			int u = tmp + strikerFigure.userReach[difficulty];
			currentBatZone[0] -= (u >> 1);
			currentBatZone[1] -= (u >> 1);
			currentBatZone[2] += u;
			currentBatZone[3] += u;
			if (isBatting == false) {
				currentBatZone = strikerFigure.sprite.getPoints(strikerFigure.animation);
				currentBatZone[0] += strikerFigure.offsetX;
				currentBatZone[1] += strikerFigure.offsetY;
				// The computer bat zone grows by 10 plus its reach, whatever the form.
				int u2 = 10 + (strikerFigure.aiReach[difficulty]);
				currentBatZone[0] -= (u2 >> 1);
				currentBatZone[1] -= (u2 >> 1);
				currentBatZone[2] += u2;
				currentBatZone[3] += u2;
			}
			// A hit needs a chosen shot and the ball inside the enlarged bat zone.
			if (shotChosen
					&& GameUtil.hitTest(screenX, screenY,
							currentBatZone[0], currentBatZone[1],
							currentBatZone[2], currentBatZone[3])) {
				// A ball meeting the top 5 pixels of the zone is an edge.
				if (GameUtil.hitTest(screenX, screenY, currentBatZone[0],
						currentBatZone[1], currentBatZone[2], 5)) {
					edgeHit = true;
				}
				shotHeading = shotData[strikerFigure.side][shot][2];
				// The frame the swing has reached at contact decides the timing.
				int contactFrame = strikerFigure.sprite.getCurrentFrame(strikerFigure.animation);
				needleOffset = shotData[strikerFigure.side][shot][1]
						- contactFrame;
				// Hitting the ideal frame is perfect: vibration, the mode's lift, and the heading
				// unchanged.
				if (shotData[strikerFigure.side][shot][1] == contactFrame) {
					CricketCanvas.vibrate(200);
					timingLabel = 0;
					velZ = shotLift[shotMode];
				} else if (shotData[strikerFigure.side][shot][1] < contactFrame) {
					// An early contact turns the heading back one step, and a contact before frame
					// 2 is labelled too early.
					timingLabel = TIMING_EARLY;
					if (contactFrame < 2) {
						// too early
						timingLabel = TIMING_TOO_EARLY;
					}
					// Adding 16 before the modulo keeps the index in 0..15 when shotHeading is
					// 0. shotHeading must already be within 0..15.
					shotHeading = (shotHeading + 16 - 1) % 16;
					velZ = shotLift[shotMode];
				} else if (shotData[strikerFigure.side][shot][1] > contactFrame) {
					// A late contact turns the heading forward one step, and one within the last
					// two frames of the animation is too late.
					timingLabel = TIMING_LATE;
					int lastIndex = strikerFigure.sprite.getCount(strikerFigure.animation);
					if (contactFrame > (lastIndex - 2)) {
						timingLabel = TIMING_TOO_LATE;
					}
					shotHeading = (shotHeading + 1) % 16;
					velZ = shotLift[shotMode];
				}
				// Speed is 1000 hundredths per unit step, so heading 0 moves the ball 20 pixels
				// right per frame.
				velX = directionTable[shotHeading][0] * 1000;
				velY = directionTable[shotHeading][1] * 1000;
				timingError = shotData[strikerFigure.side][shot][1]
						- contactFrame;
				state = 10;
				// State 10 carries the ball with a 30-frame timer.
				timer = 30;
				// Shots 5 and 11 go to the stumps state instead of the contact view.
				if (shot == 11 || shot == 5) {
					stage = -1;
					state = 12;
					return;
				}
			} else if (GameUtil.hitTest(screenX, screenY, strikerFigure.offsetX - 18,
					strikerFigure.offsetY - 30, 26, 30)
					&& GameUtil.hitTest(screenX, screenY, stumps[0],
							stumps[1] + 10, stumps[2], stumps[3])
					&& ((striker.rightHandBat && aimX < strikerFigure.offsetX && aimOffset < 0) || (striker.rightHandBat==false
							&& aimX > strikerFigure.offsetX && aimOffset > 0))) {
				// soft block
				velX = 0;
				velY = 0;
				velZ = 0;
				stage = -1;
				// LBW needs the ball in the batter's body box and over the stumps box moved 10
				// down, with, for a right-hander, an aim left of the batter and a negative offset,
				// or the mirror for a left-hander.
				isLbw = true;
				stage = -1;
				state = 12;
				return;
			}
		} else if (ballY / 100 < (strikerFigure.offsetY - 10)
				&& GameUtil.hitTest(screenX, screenY, stumps[0],
						stumps[1], stumps[2], stumps[3])) {
			System.out.println("BOWLED");
			velX = 0;
			velY = 0;
			velZ = 0;
			// A ball past the crease line that meets the stumps is bowled.
			isBowled = true;
			stage = -1;
			stage = -1;
			state = 12;
			return;
		} else if (ballY / 100 < (strikerFigure.offsetY - 10)
				&& GameUtil.hitTest(screenX, screenY, strikerFigure.offsetX - 13,
						strikerFigure.offsetY - 60, 26, 60)) {
			System.out.println("3333333333333333333");
			// A ball striking the batter's body, but not LBW, also goes to the stumps state,
			// without an out.
			stage = -1;
			state = 12;
		} else if (ballY / 100 < (strikerFigure.offsetY - 15)) {
			System.out.println("44444444444444444444444444");
			// Otherwise, once well past the batter, it is a passed ball.
			stage = -1;
			state = 11;
		}
	}
	/**
	 * Reset the per-delivery state so the next delivery starts from a clean
	 * configuration.
	 */
	private void nextBall() {
		// Counts deliveries for the tip and hint cycles.
		deliveryCount++;
		timingLabel = 0;
		// The close-view ball returns to the release point at release height.
		ballX = (releaseX * 100);
		ballY = (releaseY * 100);
		ballHeight = (releaseHeight * 100);
		aimVelX = 1;
		aimVelY = 1;
		flightFrames = defaultFlightFrames;
		// A new field setting is drawn whenever the batting-first flag changes. placeFielders
		// reads row aiFieldSetting/4 and column aiFieldSetting%4, so the +4 and +8 offsets select rows 1
		// and 2 only while each row holds at most four layouts.
		if (lastBattingFirst != innings.isBattingFirst()) {
			lastBattingFirst = innings.isBattingFirst();
			aiFieldSetting = GameUtil.random(FieldLayouts.formations[1].length) + 4;
			System.out.println("````````````` 2 iAICurFieldSetting:"
					+ aiFieldSetting);
		}
		// After 12 balls the field is re-drawn once. aiFieldRedrawn blocks further draws.
		if (innings.ballsBowled > 12
				&& !aiFieldRedrawn) {
			aiFieldRedrawn = true;
			if (lastBattingFirst) {
				aiFieldSetting = GameUtil.random(FieldLayouts.formations[0].length);
			} else {
				aiFieldSetting = GameUtil.random(FieldLayouts.formations[2].length) + 8;
			}
			System.out.println("````````````` 3 iAICurFieldSetting:"
					+ aiFieldSetting);
		}
		shotMode = MODE_NORMAL;
		shotChosen = false;
		bowlerFigure.reset();
		shotHeading = -1;
		// The field-view bowler's current spot becomes its saved one, while the runners go back to
		// their saved spots.
		fieldBowler.prevX = fieldBowler.x;
		fieldBowler.prevY = fieldBowler.y;
		for (int i = 0; i < runners.length; i++) {
			runners[i].x = runners[i].prevX;
			runners[i].y = runners[i].prevY;
		}
		isRunning = false;
		boundaryHit = false;
		isSix = isFour = false;
		isCaught = false;
		runsThisBall = 0;
		runnersHome = false;
		runCancelled = false;
		isRunOut = false;
		aiMayRun = true;
		chaserFollowsBall = false;
		throwEndChosen = false;
		ballThrown = false;
		edgeHit = false;
		throwToKeeper = false;
		chaserInReach = false;
		ballShown = true;
		// The next state is the ready screen when all three players are set, else batsman
		// selection.
		if (striker != null && nonStriker != null
				&& bowler != null) {
			stage = -1;
			defaultState = 4;
		} else {
			stage = -1;
			defaultState = 2;
		}
		// A milestone from the last ball routes through the achievement screen first.
		if (hasFifty || hasCentury || hasFiveWickets) {
			stage = -1;
			state = 20;
		} else {
			state = defaultState;
		}
		// freeHit carries over a wide and is set after a no-ball.
		// This must run before both flags are cleared below.
		if (isWide == false) {
			freeHit = false;
		}
		if (isNoBall) {
			freeHit = true;
		}
		isWide = false;
		isNoBall = false;
		isLbw = false;
		isBowled = false;
		keeperGathered = false;
		deliveryFrame = 0;
		aiShot = -1;
		angle = 45;
		// The stumps are stood up again.
		wicketSprites.setFrame(1);
		wicketSprites.setFrame(0);
		umpireFigure.play(0);
		if (striker != null) {
			if (striker.rightHandBat) {
				strikerFigure.setHand((byte) 0);
			} else {
				strikerFigure.setHand((byte) 1);
			}
		}
		// Fielders are placed after the side is set and aiFieldSetting is chosen, since both feed
		// placeFielders.
		placeFielders();
		// The keeper stops until the next delivery starts it.
		keeperFigure.moving = false;
		aiStepsAcross = false;
		if (matchOver) {
			System.out.println("Came in STATE_MATCH_RESULT");
			stage = -1;
			state = 17;
		}
		hintText = null;
		tipText = null;
	}

	/**
	 * Position the fielding team on the field according to the current field
	 * setting.
	 */
	private void placeFielders() {
		for (int i = 0; i < fielders.length; i++) {
			int idxP = -1;
			if (isBatting) {
				idxP = FieldLayouts.formations[aiFieldSetting / 4][aiFieldSetting % 4][i] - 1;
			} else {
				idxP = FieldLayouts.formations[userFieldSetting / 4][userFieldSetting % 4][i] - 1;
			}
			// Without a striker, or for a right-hander, the layout's positions apply; a
			// left-hander uses the alternate tables.
			if (striker == null) {
				fielders[i].setPosition(FieldLayouts.positionX[idxP], FieldLayouts.positionY[idxP]);
			} else {
				if (striker.rightHandBat == true) {
					fielders[i].setPosition(FieldLayouts.positionX[idxP],
							FieldLayouts.positionY[idxP]);
				} else {
					fielders[i].setPosition(FieldLayouts.altXs[idxP],
							FieldLayouts.altYs[idxP]);
				}
			}
			// Each fielder faces (703,356) using frame set 32.
			steerSprite(fielders[i], 703, 356, 32);
		}
	}
	private void paintBallToBat(Graphics g) {
		paintScreen(g);
		g.drawImage(liveLogo, 5, 5, Graphics.TOP | Graphics.LEFT);
		int shadowX = ballX / 100;
		int shadowY = ballY / 100;
		shadowY -= ((2 * ballHeight / 100) / 3);
		// The ball image is drawn 5 pixels above the raised position used by updateBallToBat, and
		// the shadow at ground level.
		shadowY -= 5;
		if (!practice) {
			// The keeper shows its moving drawing once started, else its idle one.
			if (keeperFigure.moving) {
				keeperFigure.paint(g);
			} else {
				keeperFigure.drawIdle(g);
			}
			umpireFigure.paint(g);
		}
		strikerFigure.paint(g);

		paintNonStriker(g);
		// ballShadowImage sits at ground position. ballImage is drawn at the raised position, matching
		// screenY in updateBallToBat.
		g.drawImage(ballShadowImage, ballX / 100, ballY / 100, Graphics.HCENTER
				| Graphics.VCENTER);
		g.drawImage(ballImage, shadowX, shadowY, Graphics.HCENTER | Graphics.VCENTER);
		bowlerFigure.paint(g);
		int[] currentBatZone = strikerFigure.sprite.getPoints(strikerFigure.animation);
		currentBatZone[0] += strikerFigure.offsetX;
		currentBatZone[1] += strikerFigure.offsetY;
		paintShotMode(g);
		paintHud(g);
	}

	private void paintContact(Graphics g) {
		paintScreen(g);
		int shadowX = ballX / 100;
		int shadowY = ballY / 100;
		shadowY -= ((2 * ballHeight / 100) / 3);
		if (!practice) {
			if (keeperFigure.moving) {
				keeperFigure.paint(g);
			} else {
				keeperFigure.drawIdle(g);
			}
			umpireFigure.paint(g);
		}
		strikerFigure.paint(g);
		paintNonStriker(g);
		g.drawImage(ballShadowImage, ballX / 100, ballY / 100, Graphics.HCENTER
				| Graphics.VCENTER);
		g.drawImage(ballImage, shadowX, shadowY, Graphics.HCENTER | Graphics.VCENTER);
		bowlerFigure.paint(g);
		paintShotMode(g);
		//
		CricketCanvas.font.setStyle(0);
		// The batting side also sees the timing meter.
		if (isBatting) {
			paintTimingResult(g);
			if ((frameCounter % 5) < 3) {
				CricketCanvas.smallFont.drawString(g, statusText, 88, 208, Graphics.BOTTOM
						| Graphics.HCENTER);
			}
		} else {
			if ((frameCounter % 5) < 3) {
				CricketCanvas.smallFont.drawString(g, statusText, 88, 208, Graphics.BOTTOM
						| Graphics.HCENTER);
			}
		}
		if (practice) {
			paintPracticeHint(g);
		}
	}

	private void updateBallPassed() {
		if (stage == -1) {
			// Setup arms the wide signal and restarts the counter.
			wideSignalPending = true;
			timer = 0;
			stage++;
		}
		strikerFigure.update();
		if (keeperFigure.moving) {
			keeperFigure.update();
		}
		umpireFigure.update();

		if (striker.rightHandBat) {
			// A ball outside the batting line counts as a wide unless it is already a no-ball.
			if (ballX / 100 < 51
					|| (ballX / 100 > 102 && ballX / 100 > strikerFigure.offsetX)) {
				if (isNoBall == false) {
					isWide = true;
				}
			}
		} else {
			// A left-hander's wide band mirrors the right-hander's: left of 73 and of the batter,
			// or right of 124.
			if ((ballX / 100 < 73 && ballX / 100 < strikerFigure.offsetX)
					|| ballX / 100 > 124) {
				if (isNoBall == false) {
					isWide = true;
				}
			}
		}
		// wideSignalPending makes the umpire's wide signal start only once per delivery.
		if (isWide && wideSignalPending) {
			wideSignalPending = false;
			umpireFigure.play(1);
		}
		if (CricketCanvas.isJustPressed(64)) {
			savedState = state;
			stage = -1;
			state = 18;
			return;
		}
		timer++;
		// The screen ends on key 16, key 262144, or after 16 updates. In practice, it resets
		// directly instead of going to state 16.
		if (CricketCanvas.isJustPressed(16)
				|| CricketCanvas.isJustPressed(262144) || timer > 15) {
			// The passed-ball screen stays as the background of the result screen.
			previousState = state;
			runsThisBall = -1;
			if (practice) {
				nextBall();
			} else {
				state = 16;
			}
			stage = -1;
		}
	}

	private void paintBallPassed(Graphics g) {
		paintScreen(g);
		if (!practice) {
			keeperFigure.paint(g);
			umpireFigure.paint(g);
		}
		bowlerFigure.paint(g);

		strikerFigure.paint(g);
		paintNonStriker(g);

		// A wide is drawn in preference to a no-ball.
		if (isWide) {
			paintWide(g);
		} else if (isNoBall) {
			paintNoBall(g);
		}
		paintHud(g);
	}

    
    /**
     * Runs once per struck ball: places the ball at the crease, turns the shot's strength, lift
     * and heading into the field ball's launch, picks the chaser and goes to state 14.
     */
    private void updateLaunch() {
        if(this.stage == -1) {
        
            this.fieldBall.x = Teams.creaseX[0];
            this.fieldBall.y = Teams.creaseY[0];
            // Field height starts from the close-view height divided by 250: 7500 gives 30.
            this.fieldBall.height = ballHeight/250;
            
            // Centres the view on the ball.
            setScroll(this.fieldBall.x - 88, this.fieldBall.y - 104);
            
            timer = 10;
            
            int lift = 0, direction, strength;

            {

                // One of the shot's candidate directions is picked at random.
                int choice = GameUtil.random(shotHeadings[strikerFigure.side][shot].length);

                strength = shotStrength[strikerFigure.side][shot][0];
                lift = shotStrength[strikerFigure.side][shot][1];
                // Strength over 4 loses up to half at random, and lift loses up to half: strength
                // 12 becomes 7 to 12.
                int reduction = GameUtil.random(strength >> 1);
                if(strength > 4){
                    strength -= reduction;
                }
                lift -= GameUtil.random(lift >> 1);
                //side edge
                if (this.edgeHit) {  
                    // An edge replaces both with a weak strength of 0 to 4 and a lift of 5 to 14.
                    strength = GameUtil.random(5);
                    lift = 5 + GameUtil.random(10);
                } else if(timingError == 0){
                    if (shotMode == MODE_ATTACK) {
                        strength += GameUtil.random(3);
                        lift += GameUtil.random(5);
                    } else if (shotMode == 0) {
                        strength += GameUtil.random(2);
                    } else {
                        strength += GameUtil.random(5);
                    }
                }

                // Reduces the timingError to its sign (-1, 0 or 1) so the heading shifts by at most one
                // step. For example timingError -3 becomes -1.
                int tmpInput = timingError;
                if (tmpInput != 0) {
                    tmpInput /= Math.abs(tmpInput);
                }

                direction = this.shotHeadings[strikerFigure.side][shot][choice] + tmpInput;
            }
            
            
            // Flight and roll power start equal; the direction switch below adjusts each.
            fieldBall.flightPower = strength;
            fieldBall.rollPower = strength;
            fieldBall.lift = lift;
            fieldBall.bounceFactor = 2;
            fieldBall.bounced = false;
            fieldBall.lofted = false;
            fieldBall.rolling = false;

            System.out.println("In FV Ball ********** iDir:"+direction);
            // Values 21 and up are pulled back by two, so raw 23..30 land on cases 21..28 and raw
            // 21..22 share cases 19..20. Anything outside 0..28 after this, such as -1 from a zero
            // entry plus timingError -1, falls to the default zero heading.
            if (direction > 20) {
                direction -= 2;
            } 
            // the direction index picks the heading and adjusts the shot's power
            switch (direction) {
                case 0:
                    fieldBall.dirX = 0;
                    fieldBall.dirY = -3;
                    break;
                case 1:
                    fieldBall.dirX = 1;
                    fieldBall.dirY = -3;
                    break;
                case 2:
                    fieldBall.dirX = 2;
                    fieldBall.dirY = -3;
                    fieldBall.flightPower -= fieldBall.flightPower / 6;
                    fieldBall.rollPower -= fieldBall.rollPower / 8;
                    break;
                case 3:
                    fieldBall.dirX = 2;
                    fieldBall.dirY = -2;
                    fieldBall.flightPower += fieldBall.flightPower / 8;
                    fieldBall.rollPower += fieldBall.rollPower / 8;
                    break;
                case 4:
                    fieldBall.dirX = 3;
                    fieldBall.dirY = -2;
                    break;
                case 5:
                    fieldBall.dirX = 3;
                    fieldBall.dirY = -1;
                    fieldBall.flightPower += fieldBall.flightPower / 8;
                    fieldBall.rollPower += fieldBall.rollPower / 2;
                    break;
                case 6:
                    fieldBall.dirX = 3;
                    fieldBall.dirY = -1;
                    fieldBall.flightPower += fieldBall.flightPower / 3;
                    fieldBall.rollPower += fieldBall.rollPower / 8;
                    break;
                case 7:
                    fieldBall.dirX = 3;
                    fieldBall.dirY = -1;
                    fieldBall.flightPower += fieldBall.flightPower / 6;
                    fieldBall.rollPower -= fieldBall.rollPower / 2;
                    fieldBall.bounceFactor = 6;
                    break;
                case 8:
                    fieldBall.dirX = 3;
                    fieldBall.dirY = 0;
                    fieldBall.flightPower += fieldBall.flightPower / 3;
                    break;
                case 9:
                    fieldBall.dirX = 3;
                    fieldBall.dirY = 1;
                    fieldBall.flightPower += fieldBall.flightPower / 6;
                    fieldBall.rollPower -= fieldBall.rollPower / 2;
                    fieldBall.bounceFactor = 6;
                    break;
                case 10:
                    fieldBall.dirX = 3;
                    fieldBall.dirY = 1;
                    fieldBall.flightPower += fieldBall.flightPower / 5;
                    fieldBall.rollPower += fieldBall.rollPower / 6;
                    break;
                case 11:
                    fieldBall.dirX = 3;
                    fieldBall.dirY = 2;
                    fieldBall.flightPower += fieldBall.flightPower / 8;
                    fieldBall.rollPower -= fieldBall.rollPower / 4;
                    fieldBall.bounceFactor = 3;
                    break;
                case 12:
                    fieldBall.dirX = 3;
                    fieldBall.dirY = 2;
                    fieldBall.rollPower -= fieldBall.rollPower / 8;
                    fieldBall.bounceFactor = 3;
                    break;
                case 13:
                    fieldBall.dirX = 2;
                    fieldBall.dirY = 2;
                    fieldBall.flightPower += fieldBall.flightPower / 6;
                    fieldBall.rollPower += fieldBall.rollPower / 6;
                    break;
                case 14:
                    fieldBall.dirX = 2;
                    fieldBall.dirY = 3;
                    fieldBall.flightPower -= fieldBall.flightPower / 8;
                    fieldBall.rollPower -= fieldBall.rollPower / 8;
                    break;
                case 15:
                    fieldBall.dirX = 1;
                    fieldBall.dirY = 3;
                    break;
                case 16:
                    fieldBall.dirX = 0;
                    fieldBall.dirY = 3;
                    fieldBall.flightPower += fieldBall.flightPower / 8;
                    fieldBall.rollPower += fieldBall.rollPower / 8;
                    break;
                case 17:
                    fieldBall.dirX = -1;
                    fieldBall.dirY = 3;
                    break;
                case 18:
                    fieldBall.dirX = -2;
                    fieldBall.dirY = 3;
                    fieldBall.flightPower -= fieldBall.flightPower >> 3;
                    fieldBall.rollPower -= fieldBall.rollPower >> 3;
                    break;
                case 19:
                    fieldBall.dirX = -2;
                    fieldBall.dirY = 2;
                    fieldBall.flightPower += fieldBall.flightPower / 8;
                    fieldBall.rollPower += fieldBall.rollPower / 8;
                    break;
                case 20:
                    fieldBall.dirX = -2;
                    fieldBall.dirY = 2;
                    fieldBall.flightPower += fieldBall.flightPower / 4;
                    break;
                case 21:
                    fieldBall.dirX = -3;
                    fieldBall.dirY = 1;
                    fieldBall.rollPower += fieldBall.rollPower / 4;
                    break;
                case 22:
                    fieldBall.dirX = -3;
                    fieldBall.dirY = 1;
                    fieldBall.flightPower += fieldBall.flightPower / 8;
                    fieldBall.rollPower -= fieldBall.rollPower / 4;
                    break;
                case 23:
                    fieldBall.dirX = -3;
                    fieldBall.dirY = 0;
                    fieldBall.flightPower += fieldBall.flightPower / 6;
                    break;
                case 24:
                    fieldBall.dirX = -3;
                    fieldBall.dirY = -1;
                    fieldBall.flightPower += fieldBall.flightPower / 8;
                    break;
                case 25:
                    fieldBall.dirX = -3;
                    fieldBall.dirY = -2;
                    break;
                case 26:
                    fieldBall.dirX = -2;
                    fieldBall.dirY = -2;
                    fieldBall.flightPower += fieldBall.flightPower / 6;
                    fieldBall.rollPower += fieldBall.rollPower / 6;
                    break;
                case 27:
                    fieldBall.dirX = -2;
                    fieldBall.dirY = -3;
                    fieldBall.flightPower -= fieldBall.flightPower / 8;
                    fieldBall.rollPower -= fieldBall.rollPower / 8;
                    break;
                case 28:
                    fieldBall.dirX = -1;
                    fieldBall.dirY = -3;
                    break;
                default:
                    fieldBall.dirX = 0;
                    fieldBall.dirY = 0;
                    break;
            }
                   // currentLift and tick restart before launch works out the flight.
                   fieldBall.currentLift = fieldBall.lift;
                    fieldBall.tick = 0;
                        fieldBall.launch();
            this.fieldBowler.setFrame(0);
            // The runners take states 2 and 3 for the start of play.
            this.runners[0].setState(2);
            this.runners[1].setState(3);

            this.chaser = null;

            pickChaser();

            // Advances the ball three steps before the keeper is steered toward it.
            fieldBall.update();
            fieldBall.update();
            fieldBall.update();

            steerKeeper(this.fieldKeeper, this.fieldBall.x, this.fieldBall.y, 0);

            // The setup moves straight to state 14 and leaves stage at 0, so state 14's paint
            // starts at once.
            this.state = 14;
            
            stage++;
            // paintInPlay shows the timing meter while this is positive; updateInPlay counts it
            // down.
            this.timer = 8;
        }

        if(timer != 0) {
            timer--;
        }
    }
    
    /**
     * Picks the fielder nearest to where the ball lands, if it is still in the air after a lofted
     * hit, or else to where it stops, and sends that fielder there; every fielder turns toward the
     * ball.
     */
    private void pickChaser() {
        int targetX, targetY, minDist = 2000;

        if((fieldBall.lofted) && !fieldBall.bounced) {
            targetX = fieldBall.bounceX;
            targetY = fieldBall.bounceY;
        } else {
            targetX = fieldBall.stopX;
            targetY = fieldBall.stopY;
        }

        for(int i = 0; i < this.fielders.length; i++) {
            int dist = chebyshevDistance(targetX, targetY, this.fielders[i].x, this.fielders[i].y);

            steerSprite(this.fielders[i], fieldBall.x, fieldBall.y, 0x20);

            // Ties keep the earlier fielder.
            if(minDist > dist) {
                minDist = dist;
                this.chaser = this.fielders[i];
            }
        }

        // chaser is only set by a fielder closer than 2000 on the Chebyshev measure. updateLaunch
        // clears it just before calling this, so at least one fielder must be within that range.
        this.chaser.trackTarget(targetX, targetY);

        steerSprite(this.chaser, targetX, targetY, 0);
    }
    
    private void paintLaunch(Graphics graphics) {
        if(this.stage == -1) {
            return;
        }

        paintField(graphics);

        graphics.translate(-this.scrollX, -this.scrollY);

        graphics.drawImage(this.liveLogo, 0x5, 0x5, Graphics.TOP | Graphics.LEFT);

        CricketCanvas.smallFont.setStyle(0x1);

        // The ball and fielders are drawn a second time over the field.
        this.fieldBall.paint(graphics);

        for(int i = 0; i < this.fielders.length; i++) {
            this.fielders[i].paint(graphics);
        }

        graphics.translate(this.scrollX, this.scrollY);
    }

    // Chebyshev distance: the larger of the horizontal and vertical gaps
    private static int chebyshevDistance(int x1, int y1, int x2, int y2) {
        // (0,0) to (3,-7) gives 7.
        if (Math.abs(x2 - x1) > Math.abs(y2 - y1)) {
            return Math.abs(x2 - x1);
        }
        return Math.abs(y2 - y1);
    }

    /**
     * One frame of live play: running input, the ball, the fielders, the chase, catches,
     * boundaries and the field bowler's walk, with the view following the ball.
     */
    private void updateInPlay() {
        boolean reached;
        int bouncedBefore;
        int distance;
        boolean nearX;
        boolean nearY;
        int distanceY;

        if (CricketCanvas.isJustPressed(0x40)) {
            this.savedState = this.state;
            this.stage = -1;
            this.state = 18;
            return;
        }

        //Bat kick Process for kicking run
        if (isRunning) {
            //StumpingProcess
            if (isBatting && !runCancelled && CricketCanvas.isJustPressed(0x4000)) { //0x4000
                // Key 0x4000 sends the batters back; a later 0x20000 sets them running again.
                runCancelled = true;
                // The parity of runsThisBall tells which runner is at which end. Stumping gives
                // the runners the opposite states to a normal run start.
                if (runsThisBall % 2 != 0) {
                    runners[0].setState(0);
                    runners[1].setState(1);
                } else {
                    runners[1].setState(0);
                    runners[0].setState(1);
                }
            } else if (isBatting && CricketCanvas.isJustPressed(0x20000)) { //0x20000
                //RunProcess
                runCancelled = false;
                if (runsThisBall % 2 == 0) {
                    runners[0].setState(0);
                    runners[1].setState(1);
                } else {
                    runners[1].setState(0);
                    runners[0].setState(1);
                }
            }

        } else if ((isBatting && CricketCanvas.isJustPressed(0x20000))
                || (!isBatting && aiMayRun)) { //0x20000
            //Default running variable
            isRunning = true;
            // A new run sends the two runners toward opposite ends, chosen by the parity of runs
            // so far.
            if (runsThisBall % 2 == 0) {
                runners[0].setState(0);
                runners[1].setState(1);
            } else {
                runners[1].setState(0);
                runners[0].setState(1);
            }
        }
        
        if (this.timer > 0) {
            --this.timer;
        }

        // Everything below runs on even frames only, so the field view moves at half the frame
        // rate.
        if (this.frameCounter % 0x2 != 0) {
            return;
        }

        if (isRunning) {
            if (runsThisBall % 2 == 0) {
                if (runCancelled) {
                    runnersHome = runners[0].runTo(Teams.creaseX[0], Teams.creaseY[0]);
                    // The runTo call comes before "&& runnersHome" so the second runner is always
                    // stepped. With the operands swapped, short-circuiting would freeze that
                    // runner whenever the first had not yet arrived.
                    runnersHome = runners[1].runTo(Teams.creaseX[1], Teams.creaseY[1]) && runnersHome;
                } else {
                    runnersHome = runners[0].runTo(Teams.runEndX[1], Teams.runEndY[1]);
                    runnersHome = runners[1].runTo(Teams.runEndX[0], Teams.runEndY[0]) && runnersHome;
                }
                // On arrival the runners take states 3 and 2 after a completed run, 2 and 3 after
                // a cancelled one.
                if (runnersHome) {
                    if (!runCancelled) {
                        runners[0].setState(0x3);
                        runners[1].setState(0x2);
                    } else {
                        runners[0].setState(0x2);
                        runners[1].setState(0x3);
                    }
                }
            } else {
                if (runCancelled) {
                    runnersHome = runners[0].runTo(Teams.runEndX[1], Teams.runEndY[1]);
                    runnersHome = runners[1].runTo(Teams.runEndX[0], Teams.runEndY[0]) && runnersHome;
                } else {
                    runnersHome = runners[0].runTo(Teams.creaseX[0], Teams.creaseY[0]);
                    runnersHome = runners[1].runTo(Teams.creaseX[1], Teams.creaseY[1]) && runnersHome;
                }
                if (runnersHome) {
                    if (runCancelled) {
                        runners[0].setState(0x3);
                        runners[1].setState(0x2);
                    } else {
                        runners[0].setState(0x2);
                        runners[1].setState(0x3);
                    }
                }
            }
            // A completed run adds one; a cancelled one only ends the running.
            if (runnersHome) {
                if (!runCancelled) {
                    ++runsThisBall;
                }
                isRunning = false;
                runCancelled = false;
                runnersHome = false;

            }
        }

        runners[0].update();
        runners[1].update();

        // The bounce state is recorded before the ball moves, so a first bounce this frame can be
        // detected.
        bouncedBefore = fieldBall.bounced ? 1 : 0;

        // The ball stops while the chaser is in reach of it.
        if (!this.chaserInReach) {
            fieldBall.update();
        }

        for (int i = 0; i < this.fielders.length; ++i) {

            if (this.chaserInReach && (this.fielders[i] == this.chaser)) {
                // A false return from the chasing fielder ends the chase. If the ball had not
                // bounced, was at least 5 high, and was neither a no-ball nor a free hit, the
                // catch ends the ball with state 0x10. Otherwise play passes to state 15.
                if (!this.chaser.update()) {
                    // a clean catch before the ball has bounced
                    if (!fieldBall.bounced && fieldBall.height >= 0x5 && !isNoBall && !freeHit) {
                        CricketCanvas.vibrate(200);
                        aiMayRun = false;
                        isRunning = false;
                        isCaught = true;
                        this.stage = -1;
                        previousState = state;
                        this.state = 0x10;
                        return;
                    }

                    this.stage = -1;

                    steerKeeper(this.fieldKeeper, this.fieldBall.x, this.fieldBall.y, 0);

                    this.state = 15;
                    return;
                }

                if (this.chaser.collectedBall()) {
                    ballShown = false;
                }
            } else {
                this.fielders[i].update();
            }
        }

        this.fieldBowler.update();

        if (!this.chaserInReach) {

            // The first bounce moves the target, so the chaser is picked again.
            if ((bouncedBefore != 0) != fieldBall.bounced) {
                pickChaser();
            }

            distance = chebyshevDistance(this.fieldBall.x, this.fieldBall.y, chaser.x, chaser.y);

            // The computer stops running once a fielder is in reach of a low ball.
            if (!isBatting && (this.catchReach << 1) >= distance && fieldBall.height <= 25) {
                aiMayRun = false;

            }

            // Reach is twice catchReach on the Chebyshev measure, and the ball must be no higher
            // than 25. If steering to the ball fails, the fielder is steered toward the keeper
            // instead.
            if ((this.catchReach << 1) >= distance && (fieldBall.height <= 25)) {
                System.out.println("/////////////////////// Coming 1");
                // A ball still in the air and at least 5 high uses frame set 24 (8|16) and is
                // hidden; otherwise set 8.
                if (!fieldBall.bounced && (fieldBall.height >= 0x5)) {
                if (!steerSprite(this.chaser, this.fieldBall.x, this.fieldBall.y, 0x8 | 0x10)) {

                        steerSprite(this.chaser, this.fieldKeeper.x, this.fieldKeeper.y, 0x8 | 0x10);
                    }
                    this.ballShown = false;
                } else if (!steerSprite(this.chaser, this.fieldBall.x, this.fieldBall.y, 0x8)) {
                    steerSprite(this.chaser, this.fieldKeeper.x, this.fieldKeeper.y, 0x8);
                }

                this.chaserInReach = true;
            } else {
                this.chaserInReach = false;
            }

            // the ball has left the field or reached a boundary cell
            {
                // 0x61c and 0x330 are 1564 and 816, the same field size setScroll uses. Inside
                // those bounds the position maps to a 34-pixel cell of collisionMap, row from y and
                // column from x. Cell values 0 and 14 count as a boundary.
                reached = (this.fieldBall.x < 0x0) || (this.fieldBall.x > 0x61c);
                if (!reached) {
                    if ((this.fieldBall.y < 0x0) || (this.fieldBall.y > 0x330)) {
                        reached = true;
                    } else if((collisionMap[this.fieldBall.y/34][this.fieldBall.x/34] == 0) || 
                        (collisionMap[this.fieldBall.y/34][this.fieldBall.x/34] == 14)) {
                        reached = true;
                    }
                }
            }

            if (reached) {
                steerSprite(this.chaser, this.fieldBall.x, this.fieldBall.y, 0x20);

                boundaryHit = true;

                // A bounced ball reaching the boundary sets isFour; a ball that has not bounced
                // sets isSix. Either way play moves to state 19.
                if (fieldBall.bounced) {
                    CricketCanvas.vibrate(200);
                    CricketCanvas.playTrack(1);
                    isFour = true;
                } else {
                    CricketCanvas.vibrate(200);
                    CricketCanvas.playTrack(1);
                    isSix = true;
                }

                // The boundary screen counts its own frames from zero.
                this.boundaryFrames = 0;

                this.state = 19;

            } else if (!this.chaserInReach) {
                if (fieldBall.bounced) {
                    // When the fielder is exactly 5 from the stop point on both axes, chaserFollowsBall is set
                    // and the fielder follows the live ball from then on. Nothing in this method
                    // clears chaserFollowsBall.
                    nearX = (Math.abs(fieldBall.stopX - this.chaser.x) == 5);
                    nearY = (Math.abs(fieldBall.stopY - this.chaser.y) == 5);

                    if (nearX && nearY) {
                        this.chaserFollowsBall = true;
                        
                    }
                    
                    if (this.chaserFollowsBall) {
                         chaser.trackTarget(this.fieldBall.x, this.fieldBall.y);
                        steerSprite(this.chaser, this.fieldBall.x, this.fieldBall.y, 0);
                        
                    } else {
                        
                         chaser.trackTarget(fieldBall.stopX, fieldBall.stopY);
                        steerSprite(this.chaser, this.fieldBall.stopX, this.fieldBall.stopY, 0);
                    }
                } else {
                    // Before the bounce, the chaser runs to the landing point.
                    chaser.trackTarget(fieldBall.bounceX, fieldBall.bounceY);
                    steerSprite(this.chaser, fieldBall.bounceX, fieldBall.bounceY, 0);
                }
            }
            
        } else {
            // In reach, the chaser tracks the ball itself.
            chaser.trackTarget(this.fieldBall.x, this.fieldBall.y);
        }

        // move the fieldBowler one step towards the wicket
        int targetX = Teams.wicketX[1];
        int targetY = Teams.wicketY[1];

        if (this.fieldBowler.x + this.fieldBowler.stepX < targetX) {
            this.fieldBowler.x += this.fieldBowler.stepX;
        } else if (this.fieldBowler.x - this.fieldBowler.stepX > targetX) {
            this.fieldBowler.x -= this.fieldBowler.stepX;
        } else {
            this.fieldBowler.x = targetX;
        }
        if (this.fieldBowler.y + this.fieldBowler.stepY < targetY) {
            this.fieldBowler.y += this.fieldBowler.stepY;
        } else if (this.fieldBowler.y - this.fieldBowler.stepY > targetY) {
            this.fieldBowler.y -= this.fieldBowler.stepY;
        } else {
            this.fieldBowler.y = targetY;
        }
        
        distance = Math.abs(this.fieldBowler.x - targetX);
        
        distanceY = Math.abs(this.fieldBowler.y - targetY);
        
        // Steps are recomputed so the longer axis moves at full speed and the shorter in
        // proportion, plus one: speed 4 with gaps 40 and 10 gives steps 4 and 2. Equal gaps keep
        // the old steps.
        if (distance > distanceY) {
            this.fieldBowler.stepX = this.fieldBowler.speed;
            this.fieldBowler.stepY = (distanceY * this.fieldBowler.speed) / distance;
            ++this.fieldBowler.stepY;
        } else if (distance < distanceY) {
            this.fieldBowler.stepX = (distance * this.fieldBowler.speed) / distanceY;
            this.fieldBowler.stepY = this.fieldBowler.speed;
            ++this.fieldBowler.stepX;
        }

        reached = (this.fieldBowler.x == targetX) && (this.fieldBowler.y == targetY);
        
        if (reached) {
            // Faces the fieldBowler by the direction toward (703,356) once it has arrived.
            // Directions without a case keep the current frame.
            switch (getDirection(this.fieldBowler.x, this.fieldBowler.y, 703, 356)) {
                case 1:
                    this.fieldBowler.setFrame(1);
                    break;
                case 2:
                    this.fieldBowler.setFrame(5);
                    break;
                case 4:
                    this.fieldBowler.setFrame(7);
                    break;
                case 5:
                    this.fieldBowler.setFrame(8);
                    break;
                case 6:
                    this.fieldBowler.setFrame(6);
                    break;
                case 8:
                    this.fieldBowler.setFrame(3);
                    break;
                case 9:
                    this.fieldBowler.setFrame(2);
                    break;
                case 10:
                    this.fieldBowler.setFrame(4);
                    break;
            }
        }
        
        // The view centres on the ball: 0xb0 >> 1 is 88 and 0xd0 >> 1 is 104.
        this.setScroll(this.fieldBall.x - (0xb0 >> 1), this.fieldBall.y - (0xd0 >> 1));
    }

    private void paintInPlay(Graphics graphics) {

        if (this.stage == -1) {
            return;
        }
        paintField(graphics);
        //hud display
        graphics.drawImage(this.liveLogo, 5, 5, Graphics.TOP | Graphics.LEFT);
        
        // The timing meter stays up while the launch timer runs.
        if (isBatting && this.timer > 0) {
            paintTimingResult(graphics);
        }
    }

    /**
     * Clamps the top-left of a 176x208 view inside the 1564x816 field. The upper limits are
     * 1564-176=1388 and 816-208=608; for example i=1450 gives scrollX=1388. The camera gets the
     * negated offsets.
     */
    private void setScroll(int i, int j) {
        if (i >= 0 && i + 176 <= 1564) {
            scrollX = i;
        } else if (i < 0) {
            scrollX = 0;
        } else if (i + 176 > 1564) {
            scrollX = 1388;
        }
        if (j >= 0 && j + 208 <= 816) {
            scrollY = j;
        } else if (j < 0) {
            scrollY = 0;
        } else if (j + 208 > 816) {
            scrollY = 608;
        }
        this.camera.setOffset(-scrollX, -scrollY);
    }
    
    /**
     * One frame of the return: picks the throw end once, keeps the runners' input and movement,
     * releases the throw once the chaser has the ball, and ends the ball at the receiver, as a run
     * out if the batters are still running.
     */
    private void updateThrow() {
        boolean reached;

        if (this.stage == -1) {   
            this.stage++;
        }
        
        if (CricketCanvas.isJustPressed(0x40)) {
            this.savedState = this.state;
            this.stage = -1;
            this.state = 18;
            return;
        }

        // Chosen once per return: throwToKeeper is true when (703,356) is strictly nearer the ball than
        // the wicket, and ties go to the wicket.
        if (!throwEndChosen) {
            throwToKeeper = chebyshevDistance(fieldBall.x, fieldBall.y, 703, 356) < chebyshevDistance(fieldBall.x, fieldBall.y, Teams.wicketX[1], Teams.wicketY[1]);
            if (throwToKeeper) {
                steerSprite(this.chaser, 703, 356, 0x10);
            } else {
                steerSprite(this.chaser, Teams.wicketX[1], Teams.wicketY[1], 0x10);
            }
            throwEndChosen = true;
        }

        //Bat kick Process for kicking run
        if (isRunning) {
            //StumpingProcess
            if (isBatting && !runCancelled && CricketCanvas.isJustPressed(0x4000)) { //0x4000
                runCancelled = true;
                if (runsThisBall % 2 != 0) {
                    runners[0].setState(0);
                    runners[1].setState(1);
                } else {
                    runners[1].setState(0);
                    runners[0].setState(1);
                }
            } else if (isBatting && CricketCanvas.isJustPressed(0x20000)) { //0x20000
                //RunProcess
                runCancelled = false;
                if (runsThisBall % 2 == 0) {
                    runners[0].setState(0);
                    runners[1].setState(1);
                } else {
                    runners[1].setState(0);
                    runners[0].setState(1);
                }
            }

        } else if ((isBatting && CricketCanvas.isJustPressed(0x20000))
                || (!isBatting && aiMayRun)) { //0x20000
            //Default running variable
            isRunning = true;
            if (runsThisBall % 2 == 0) {
                runners[0].setState(0);
                runners[1].setState(1);
            } else {
                runners[1].setState(0);
                runners[0].setState(1);
            }
        }
        
        // As in updateInPlay, movement happens on even frames only.
        if (this.frameCounter % 0x2 != 0) {
            return;

        }
        
        // The run bookkeeping repeats updateInPlay's, so the two must stay alike.
        if (isRunning) {
            if (runsThisBall % 2 == 0) {
                if (runCancelled) {
                    runnersHome = runners[0].runTo(Teams.creaseX[0], Teams.creaseY[0]);
                    runnersHome = runners[1].runTo(Teams.creaseX[1], Teams.creaseY[1]) && runnersHome;
                } else {
                    runnersHome = runners[0].runTo(Teams.runEndX[1], Teams.runEndY[1]);
                    runnersHome = runners[1].runTo(Teams.runEndX[0], Teams.runEndY[0]) && runnersHome;
                }
                if (runnersHome) {
                    if (!runCancelled) {
                        runners[0].setState(0x3);
                        runners[1].setState(0x2);
                    } else {
                        runners[0].setState(0x2);
                        runners[1].setState(0x3);
                    }
                }
            } else {
                if (runCancelled) {
                    runnersHome = runners[0].runTo(Teams.runEndX[1], Teams.runEndY[1]);
                    runnersHome = runners[1].runTo(Teams.runEndX[0], Teams.runEndY[0]) && runnersHome;
                } else {
                    runnersHome = runners[0].runTo(Teams.creaseX[0], Teams.creaseY[0]);
                    runnersHome = runners[1].runTo(Teams.creaseX[1], Teams.creaseY[1]) && runnersHome;
                }
                if (runnersHome) {
                    if (runCancelled) {
                        runners[0].setState(0x3);
                        runners[1].setState(0x2);
                    } else {
                        runners[0].setState(0x2);
                        runners[1].setState(0x3);
                    }
                }
            }
            if (runnersHome) {
                if (!runCancelled) {
                    ++runsThisBall;
                }
                isRunning = false;
                runCancelled = false;
                runnersHome = false;

            }
        }

        runners[0].update();
        runners[1].update();
        
        if (throwEndChosen) {
            for (int i = 0; i < this.fielders.length; ++i) {
                this.fielders[i].update();
                if (this.fielders[i] == this.chaser) {
                    // Once the chaser has the ball it is shown again and thrown toward the chosen
                    // end.
                    reached = this.chaser.collectedBall();
                    if (reached) {
                        ballThrown = true;
                        this.chaserInReach = false;
                        ballShown = true;
                        
                        int[] angles = Fielder.directions.vectorFor(this.chaser.direction);
                        
                        if (throwToKeeper) {
                            fieldBall.throwTo(703, 356, -angles[1]);
                        } else {
                            fieldBall.throwTo(Teams.wicketX[1], Teams.wicketY[1], -angles[1]);
                        }
                    }
                }
            }
        }
        // The ball moves only after the release.
        if (ballThrown) {
            fieldBall.update();
        }
        
        this.setScroll(this.fieldBall.x - (0xb0 >> 1), this.fieldBall.y - (0xd0 >> 1));
        
        // The ball is taken when it comes within catchReach of the receiver: the fieldKeeper
        // for the (703,356) end, otherwise the fieldBowler.
        if (throwToKeeper) {
            reached = (this.catchReach >= chebyshevDistance(fieldBall.x, fieldBall.y, fieldKeeper.x, fieldKeeper.y));   
        } else {
            reached = (this.catchReach >= chebyshevDistance(fieldBall.x, fieldBall.y, fieldBowler.x, fieldBowler.y));
        }
        if (reached) {
            ballShown = false;
            // A throw arriving while the batters are running is a run out; which batter is out is
            // settled in updateBallResult from throwToKeeper and the run parity.
            if (isRunning) {
                isRunOut = true;
                CricketCanvas.vibrate(200);
                if (runsThisBall % 2 == 0 && !runCancelled) {
                    System.out.println("NON STRIKER OUT");
                } else {
                    System.out.println("STRIKER OUT");
                }
            }
            
                this.stage = -1;

            // The field view stays as the background of the result screen.
            previousState = state;
            this.state = 0x10;

            return;
        }
    }
    private void paintThrow(Graphics graphics2D){
        if(stage==-1) return; 
        paintField(graphics2D);
        graphics2D.drawImage(liveLogo,5,5,Graphics.TOP|Graphics.LEFT);
    }  
    /**
     * Fills the dismissal card texts for an out. The dismissal codes match those passed to
     * innings.recordBall: 4 caught, 3 run out, 2 LBW and 1 bowled; 5 also reads Caught and 0 reads
     * not out.
     */
    private void recordDismissal(Player2 batsman, Player2 bowler) { 
    	 if (isCaught || isRunOut  || isLbw  || isBowled ){//out
	         batterName = batsman.name.trim();  
	         String ballResultText = "";  
	
	         if (batsman.dismissal == 5){  
	             ballResultText = "Caught";  
	         }else if (batsman.dismissal == 4){  
	             ballResultText = "Caught";  
	         }else if (batsman.dismissal == 1){  
	             ballResultText = "Bowled";  
	         }else if (batsman.dismissal == 2){  
	             ballResultText = "LBW";  
	         }else if (batsman.dismissal == 3){  
	             ballResultText = "Run Out";  
	         }else if (batsman.dismissal == 0){  
	             ballResultText = ballResultText + "not out";  
	         }   
	         dismissalText = ballResultText;
	         bowlerName = bowler.name.trim();  
	         int ballsFaced = batsman.ballsFaced;  
	         int runsScored = batsman.runs;  
	         runsText = runsScored+"";  
	         String ballsFacedStr = ballsFaced+"";  
	         ballsFacedText = ballsFacedStr;  
	         // The strike rate is whole: 23 runs off 17 balls gives 135, and no balls gives 0.
	         if(ballsFaced==0){  
	             strikeRateText = "S/R 0";  
	         }else{  
	             strikeRateText = "S/R "+ ((runsScored * 100) / ballsFaced);  
	         }  
	         if (!isBatting) {  
	        	 System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
	             // A wicket counts toward the career total only when the user is bowling.
	             careerStats[2]++;//wickets +1 
	         } 
    	 }
    }
    
    /**
     * simulating or a finished innings defers the reload to updateBallResult through isLoadPending.
     * Otherwise the match is reset for the next ball right away.
     */
    private void leaveResultScreen(){   
    	
    	if (simulating){
			isLoadPending = true;
		}else if (innings.isOver()){
			isLoadPending = true;
		} else {
			// bowler is cleared when ballEvent() returns 6. This is the same value that
			// opens the over summary.
			if (innings.getBallInOver() == 6){
				bowler = null ;
			}
			nextBall();
		}
         
    	System.out.println("unLoadStateResultScreen bLoadingStep:"+stage);
        overSummary=false;   
    }  
    
    private void updateBallResult(){ 
    		// A pending reload runs setupInnings and nextBall; state 0 then replays the intro for
    		// the new innings, unless the match is over and nextBall has already chosen state 17.
    		if (isLoadPending){
    			setupInnings();
    			nextBall(); 
    	        if (!matchOver) {
    	            // state is forced back to 0 only when matchOver is false.
    	            state = 0;
    	        }
    	        stage = -1;
    			isLoadPending = false;
    			simulating = false;
    			if (overSummary){
    				innings.showResult();
    			}
    			return;
    		}
         
            if(stage==-1) {
                hasFifty=false;
                hasCentury=false;
                isFastest=false;
                hasFiveWickets=false;
                hasMilestone=false;
                isHatTrick=false;
                // Team names come from the string table at 60 plus the team index.
                userTeamName = GameUtil.getString(60+team1Index);
                aiTeamName = GameUtil.getString(60+team2Index);
                // simulating records nothing and goes straight to the match summary.
                if( simulating){ 
                    drawMode = 3;  
                } else {
                    // These two flags charge one to bowler, and they also add one to the
                    // count written into ballLog below.
                    if (isWide || isNoBall){  
                        innings.recordBall(bowler, 1);    
                    }   
                	else innings.recordBall(striker, bowler);
                    // A no-ball or free hit cancels LBW and bowled for this ball and passes the
                    // striker to Innings.resetStrike.
                    if(isNoBall || freeHit){  
                        isLbw=false;  
                        isBowled=false;  
                        Innings.resetStrike(striker);  
                    }   
                    // If both flags are set, isSix wins and gives 6. isFour gives 4.
                    if(isSix) {    
                        runsThisBall =6;    
                    }  
                    else if(isFour){       
                    	runsThisBall =4;    
                    }   

                    // runsThisBall is -1 when nothing was scored. Runs are not credited on a
                    // catch.
                    if(runsThisBall >0 && !isCaught){   
                        innings.recordBall(striker, bowler, runsThisBall);  
                    }   
                 
                    if(isBatting) {  
                        // The else-if chain records at most one milestone per ball, striker first.
                        if (striker!=null && striker.reachedFifty()) {   
                            System.out.println("strikcer 50");  
                            hasFifty=true;  
                        }  
                        else if (striker!=null && striker.reachedHundred()) {  
                            System.out.println("strikcer 100");    
                            hasCentury=true;   
                        }  
                        else if (nonStriker!=null && nonStriker.reachedFifty()) {    
                            System.out.println("non strikcer 50");    
                            hasFifty=true;   
                        }  
    
                        else if (nonStriker!=null && nonStriker.reachedHundred()) {  
                            System.out.println("non strikcer 100");    
                            hasCentury=true;   
                        }  
                    } else {  
                        // This is only provisional. It is kept below only if wickets reaches 5
                        // once this ball is recorded, so it marks going from 4 to 5 wickets on
                        // this ball.
                        if(bowler.wickets==4) {    
                            hasFiveWickets=true; 
                        }  
                    }
                    if (isBatting) {
                        if(striker==null) {
                            hasFifty=false;    
                            hasCentury=false;
	                    } else {
	                    	int storedValue; 
	                        if(hasFifty){  
	                            // careerStats[3] and careerStats[4] hold the fewest balls for a
	                            // fifty and a hundred; 0 means none yet, so the first one is
	                            // always the fastest.
	                            storedValue = careerStats[3];
	                            if(storedValue==0 || storedValue>striker.ballsFaced) {    
	                                isFastest=true; 
	                                careerStats[3] = striker.ballsFaced; 
		                    	} 
		                    } else if(hasCentury) {
	                            storedValue = careerStats[4];   
	                            if(storedValue==0 || storedValue>striker.ballsFaced) {    
	                                isFastest=true;   
	                                careerStats[4] = striker.ballsFaced; 
		                    	} 
		                    }  
	                        // careerStats[10] keeps the highest score.
	                        storedValue = careerStats[10];    
	                        if(storedValue<striker.runs) {    
	                            careerStats[10] = striker.runs;
		                    } 
                        }
                    }
	                // A catch is recorded with code 4.
	                if (isCaught){
	                    innings.recordBall(striker, bowler, (byte) 4);  
	                    String batterNameWithDismissal = striker.name.trim()+" caught";  
	                
	                    // With an odd run count the ends change before the catch is applied, so
	                    // nonStriker then holds the original striker. Either branch dismisses the
	                    // original striker.
	                    if(runsThisBall %2!=0){ 
	                    	swapBatsmen();  
	                        recordDismissal(nonStriker, bowler);
	                        nonStriker.atCrease = false;
	                        nonStriker=null; 
	                    } else {
	                    	striker.atCrease = false;  
	                        recordDismissal(striker, bowler);
	                        striker=null;
	                    }   
	                } else if(isRunOut){  
	                    // throwToKeeper picks the batter who is out, and its meaning depends on parity.
	                    // With an even count it is the original non-striker, and with an odd count
	                    // it is the original striker. Whichever slot is set to null is the one
	                    // left empty for the next batter.
	                    if(runsThisBall %2==0) {  
	                        if(throwToKeeper){  
	                            innings.recordBall(nonStriker, bowler, (byte) 3);    
	                            swapBatsmen();    
	                            striker.atCrease = false;  
	                            recordDismissal(striker, bowler);
	                            striker=null;
	                        }else{  
	                            innings.recordBall(striker, bowler, (byte) 3);  
	                            swapBatsmen();    
	                            nonStriker.atCrease = false;
	                            recordDismissal(nonStriker, bowler);
	                            nonStriker=null; 
	                        }  
	                    }else{  
	                        if(throwToKeeper){  
	                            innings.recordBall(striker, bowler, (byte) 3);    
	                            striker.atCrease = false;
	                            recordDismissal(striker, bowler);
	                            striker=null; 
			                }else{  
			                    innings.recordBall(nonStriker, bowler, (byte) 3);    
	                            nonStriker.atCrease = false;
	                            recordDismissal(nonStriker, bowler);
	                            nonStriker=null;
			                }  
			            }
	                } else if (isLbw) {
	                    // LBW is recorded with code 2 and bowled with code 1, both against the
	                    // striker.
	                    innings.recordBall(striker, bowler, (byte) 2);  
                        striker.atCrease = false;
	                    recordDismissal(striker, bowler);
	                    striker=null;
			        } else if (isBowled) {
			            innings.recordBall(striker, bowler, (byte) 1);  
			            striker.atCrease = false;
		                    recordDismissal(striker, bowler);
		                    striker = null;
			        }  

	                overSummary=false;    
	                // Without a dismissal, odd runs change ends: 3 runs swaps the batters, 2 does
	                // not.
	                if(!isCaught && !isLbw && !isBowled && !isRunOut) {    
	                        if(runsThisBall %2!=0 && runsThisBall >0 ) {  
	                    	swapBatsmen();            
	                	}  
	                }  
	                // innings.endBall closes the ball after all runs and dismissals are recorded.
	                innings.endBall(); 
	                if(!isBatting) {  
	                    if(hasFiveWickets && bowler.wickets!=5) {    
	                        hasFiveWickets=false; 
	                    }   
	                    // A five-wicket haul adds one to careerStats[5].
	                    if(hasFiveWickets){
	                        careerStats[5] = (short) (careerStats[5]+1);
		                }     
	                    int bestWickets =careerStats[11];
	                    int bestRuns =careerStats[12];
	                    // Best bowling means more wickets, or the same wickets for fewer runs.
	                    if(bowler.wickets >bestWickets || (bowler.wickets==bestWickets && bestRuns>bowler.runsConceded)) { 
	                            careerStats[11] = bowler.wickets;    
	                            careerStats[12] = bowler.runsConceded; 
	                    	} 
	                } 
                    // Log entry: "W" for an out, otherwise the runs, with one added for isWide
                    // or isNoBall. A count of -1 is logged as "0" or "1".
                    if(isCaught || isRunOut || isLbw || isBowled ) {
                	    ballLog.addElement("W");
                    }else{  
                        if(isWide || isNoBall){
                            if(runsThisBall >-1)  	ballLog.addElement((runsThisBall +1 ) +"");  
                            else ballLog.addElement("1");  
                        }else{  
                            if(runsThisBall >-1) ballLog.addElement(runsThisBall +"");  
                            else ballLog.addElement("0");  
	                    }  
                    }  

                    // Screen choice: a dismissal or keeper take shows the ball result, runs show
                    // the runs panel, the end of an over its summary, the end of the innings the
                    // match summary, and anything else moves on at once.
                    if(keeperGathered||isCaught||isRunOut||isLbw||isBowled ) {  
                        drawMode=0;  
                    } else {  
	                    if( !boundaryHit &&   runsThisBall >-1 ) {  
	                    	drawMode=1;  
	                    } else if(innings.getBallInOver()== 6){  
	                        overSummary=true; 
	                        drawMode = 2;  
	                    } else if (innings.isOver()){  
		                    drawMode = 3;
	                    } else {
	                        leaveResultScreen();  
	                    }  
	                }   
                }
	            // This runs on every settlement, including the simulating path, so the result flags
	            // are current before the summary is drawn.
	            if(Innings.current>0 && innings.isOver()) {  

	                playerWon = false;  
	                isDraw = false;
	                superOverPlayed = false;
	                if (innings.result()==1) {
	                    playerWon = true;  
                    } else if (innings.result()==0) {  
                        if (superOver) {  
	                        superOverPlayed = true;  
	                        isDraw = false;  
	                        if(Teams.scores[team1Index] > Teams.scores[team2Index]) {
	                        	playerWon = true;  		
		                    }else {
		                    	playerWon = false;  
								}  
		                } else {
							isDraw = true;
		                }  		                
	                } else {
	                    playerWon = false; 
                    } 
	            } 
	            stage++;   
        	 }
            // The pause menu is reachable from every result screen except the match summary.
            if(drawMode!=3  && CricketCanvas.isJustPressed(64) ){

                savedState=state; 
                stage = -1; 
                state =18;   
                return; 
            } 
            if(CricketCanvas.isJustPressed(16) || 
            		(CricketCanvas.isJustPressed(262144))) {
                // Key 16 or 262144 steps through the screens: from runs or a ball result to the
                // over summary at the sixth ball, to the match summary at the innings end, else on
                // to the next ball.
                if(drawMode>0 ) {   
                    if(overSummary) {  
                        if(innings.isOver()){  
                            overSummary=false; 
	                        drawMode = 3; 
                        } else {  
                            leaveResultScreen();   
                        }      
	                }else if(innings.getBallInOver()== 6  && drawMode<2){  
                        drawMode=2;   
                        overSummary=true;  
                    }else if(innings.isOver() && drawMode <3){  
                        overSummary=false;  
                        drawMode = 3;  
	                
	                } else {
	                    leaveResultScreen(); 
	    	        }      	
	    	    }else if( isRunOut || isCaught ||  isLbw || isBowled ){  
	                // After a dismissal card, the key opens the over summary.
	                overSummary=true;  
	                drawMode=2;   
	            } else {
	            	// A plain ball shows the runs panel once, then a summary or the next ball.
	            	if (!boundaryHit && drawMode <1 &&  runsThisBall >-1) {
	                    drawMode=1;
	            	}else {
	            		if (innings.getBallInOver() == 6 ) { 
	                        overSummary=true;  
	                        drawMode=2;   
	                    } else if (innings.isOver()) {
		                    overSummary=false;  
		                    drawMode = 3;  
	                    } else {
	                    	leaveResultScreen();   
	                    }
	            	} 
	            }  
	        }
         
            // The over summary is refreshed through innings.showResult on each frame it shows.
            if(!isLoadPending && overSummary) {   
	            innings.showResult();
	        }  
     } 
	    private void paintBallResult(Graphics graphics2D) {
	        if(stage==-1) return; 
	
	        // drawMode 2 has no branch of its own. Every place that sets it also sets overSummary, so
	        // the over summary is drawn here.
	        if (overSummary) {
	            paintScreen(graphics2D);
	            innings.paint(graphics2D); 
	        } else if (drawMode==0)  { 
	            // The previous state's screen is painted under the result card.
	            paintForState(graphics2D,previousState);
	        
	            if (isCaught || isRunOut  || isLbw  || isBowled ) {//out  
	                GameUtil.drawPanel(graphics2D, messageSprites.getRegion(7), panelImage);  
	                messageSprites.drawSprite(graphics2D,7,0,0); 
	                GameUtil.drawPanel(graphics2D, Teams.sheetLeft, panelImage);  
	                GameUtil.drawPanel(graphics2D, Teams.sheetRight, panelImage);  
	                  
	                CricketCanvas.font.setStyle(1);
	                CricketCanvas.font.drawString(graphics2D, batterName, 20, 100, Graphics.TOP | Graphics.LEFT); 
	                CricketCanvas.font.drawString(graphics2D,runsText,165, 100, Graphics.TOP | Graphics.RIGHT);

	                CricketCanvas.smallFont.setStyle(0); 
	                CricketCanvas.smallFont.drawString(graphics2D, dismissalText,20, 115, Graphics.TOP | Graphics.LEFT);  

	                // A run out card shows no bowler.
	                if(!isRunOut ){
	                    CricketCanvas.smallFont.drawString(graphics2D, "b "+bowlerName,165, 115, Graphics.TOP | Graphics.RIGHT);
	                }  
	                CricketCanvas.smallFont.drawString(graphics2D, "Balls Faced: "+ballsFacedText,20, 130, Graphics.TOP | Graphics.LEFT);  
	                CricketCanvas.smallFont.drawString(graphics2D, strikeRateText,165, 130,Graphics.TOP | Graphics.RIGHT); 
	            }else {
	                // A ball taken by the keeper with no out gets its own message.
	                GameUtil.drawPanel(graphics2D, messageSprites.getRegion(8), panelImage); 
	                messageSprites.drawSprite(graphics2D,8,0,0); 
	            } 
	        } else if (drawMode==1) {
	            paintForState(graphics2D,previousState);
	         	graphics2D.drawImage(liveLogo,5,5,Graphics.TOP|Graphics.LEFT);
	            // Runs 0 to 3 have their own message; boundaries are announced in state 19.
	            if(runsThisBall ==0) {  
	                GameUtil.drawPanel(graphics2D, messageSprites.getRegion(10), panelImage);  
	                messageSprites.drawSprite(graphics2D,10,0,0);  
	            }else if(runsThisBall ==1){  
	                GameUtil.drawPanel(graphics2D, messageSprites.getRegion(0), panelImage);  
	                messageSprites.drawSprite(graphics2D,0,0,0);  
	            }else if(runsThisBall ==2){  
	                GameUtil.drawPanel(graphics2D, messageSprites.getRegion(1), panelImage);  
	                messageSprites.drawSprite(graphics2D,1,0,0);  
	            } else if(runsThisBall ==3){  
	                GameUtil.drawPanel(graphics2D, messageSprites.getRegion(2), panelImage);  
	                messageSprites.drawSprite(graphics2D,2,0,0);  
	            }  
	        } else if (drawMode==3) {
	            paintGround(graphics2D);
	  
	            GameUtil.drawPanel(graphics2D, menuSprites.getRegion(17), panelImage);
	            menuSprites.drawSprite(graphics2D,17,0,0);
	            CricketCanvas.font.setStyle(0);
	            CricketCanvas.font.drawString(graphics2D, "Match Summary", 10, 54, Graphics.LEFT | Graphics.VCENTER);  
	            menuSprites.drawSprite(graphics2D,1,0,80);
	            menuSprites.drawSprite(graphics2D,1,0,100); 
	            if(userBatsFirst) {
	            	CricketCanvas.font.drawString(graphics2D, userTeamName, 10, 80, Graphics.TOP  | Graphics.LEFT);	
	    	     }else { 
	    	    	 CricketCanvas.font.drawString(graphics2D, aiTeamName, 10, 80, Graphics.TOP  | Graphics.LEFT);
	    	     }
	            if(!userBatsFirst) {
	            	CricketCanvas.font.drawString(graphics2D, userTeamName, 10, 100, Graphics.TOP  | Graphics.LEFT);
		     }else { 
		    	 CricketCanvas.font.drawString(graphics2D, aiTeamName, 10, 100, Graphics.TOP  | Graphics.LEFT);
		     } 
                // First innings line: runs/wickets and overs as completed overs and balls.
                CricketCanvas.smallFont.drawString(graphics2D, innings.runs(0)+"/"+innings.wickets(0), 88, 80,Graphics.TOP | Graphics.HCENTER);  
                CricketCanvas.smallFont.drawString(graphics2D, "in "+(innings.balls(0)/6)+"."+(innings.balls(0)%6)+" Overs",132, 80,Graphics.TOP | Graphics.HCENTER);  
                // The second row shows its score only once the second innings has started.
                if(Innings.current!=0) {  
                    CricketCanvas.font.setStyle(1);
	                CricketCanvas.smallFont.drawString(graphics2D, innings.runs(1)+"/"+innings.wickets(1), 88, 100,Graphics.TOP | Graphics.HCENTER); 
	                CricketCanvas.smallFont.drawString(graphics2D, "in "+(innings.balls(1)/6)+"."+(innings.balls(1)%6)+" Overs",132, 100,Graphics.TOP | Graphics.HCENTER);    
		
	                if(superOver && superOverPlayed) {
	                    if(playerWon) { 
	                    	CricketCanvas.font.drawString(graphics2D, userTeamName+" WON IN SUPER OVERS ", 88, 125, Graphics.HCENTER | Graphics.VCENTER);
		            	} else {
		            		CricketCanvas.font.drawString(graphics2D, aiTeamName+" WON IN SUPER OVERS ", 88, 125, Graphics.HCENTER | Graphics.VCENTER);
		            	}
		            } else if (isDraw) {
		            	CricketCanvas.font.drawString(graphics2D, "MATCH DRAW", 88, 125, Graphics.HCENTER | Graphics.VCENTER);
		            } else if (playerWon) { 
		                if(userBatsFirst) {
		                	CricketCanvas.font.drawString(graphics2D, userTeamName+" WON BY "+(innings.runs(0)- innings.runs(1))+" RUNS", 88, 125, Graphics.HCENTER | Graphics.VCENTER);
		                }else { 
		                    // A chasing win is by the wickets left out of 10 in the second
		                    // innings; a batting-first win is by the run margin.
		                    CricketCanvas.font.drawString(graphics2D,userTeamName+" WON BY "+(10- innings.wickets(1))+" WICKETS", 88, 125, Graphics.HCENTER | Graphics.VCENTER);  
		                }   
	                }else { 
	                    if(userBatsFirst) {
	                        CricketCanvas.font.drawString(graphics2D, aiTeamName+" WON BY "+(10- innings.wickets(1))+" WICKETS", 88, 125, Graphics.HCENTER | Graphics.VCENTER);
		                }else { 
		                	CricketCanvas.font.drawString(graphics2D, aiTeamName+" WON BY "+(innings.runs(0)- innings.runs(1))+" RUNS", 88, 125, Graphics.HCENTER | Graphics.VCENTER);
		                }  
		            }  
	            } else { 
	            	CricketCanvas.smallFont.drawString(graphics2D, "Yet to bat", 132, 100,Graphics.TOP | Graphics.HCENTER);
	            }  
	            // While the reload is pending, Loading replaces the blinking prompt.
	            if(isLoadPending) { 
	            	CricketCanvas.smallFont.drawString(graphics2D, "Loading...", 90, 198, Graphics.HCENTER | Graphics.VCENTER);
	            }else if (frameCounter%5<3) {  
	            	CricketCanvas.smallFont.drawString(graphics2D, statusText, 88, 198, Graphics.HCENTER | Graphics.VCENTER);  
	            }
	        } 
	        CricketCanvas.smallFont.setStyle(0);
	        // Blinking prompt box below the result panels
	        if( drawMode<3  && frameCounter%5<3) { 
		        GameUtil.drawPanel(graphics2D,  
		                new int[]{88-(CricketCanvas.smallFont.stringWidth(statusText)>>1)-5, 208-CricketCanvas.smallFont.getHeight()-2,CricketCanvas.smallFont.stringWidth(statusText)+10, CricketCanvas.smallFont.getHeight()+2}, panelImage);  
		        CricketCanvas.smallFont.drawString(graphics2D, statusText, 91, 207,Graphics.BOTTOM | Graphics.HCENTER);  
	        }
	    }
	    /**
	     * Exchanges the two batters and moves each to the other end; both must be set.
	     */
	    private void swapBatsmen() { 
    
		        striker.switchEnds();
		        nonStriker.switchEnds();   
	            Player2 tmpPlayer = striker;      
	            striker = nonStriker;   
	            nonStriker = tmpPlayer;  
		    }  
		  
	    
		 /**
		  * Settles a ball that reached the keeper or stumps: the ball slows to a stop over 8
		  * frames, the keeper may gather it, an out is signalled, and play then moves to the
		  * result screen or, in practice, the next ball.
		  */
		 private void updateAtStumps() { 
			    if(stage==-1) {
			    	
		            velX= 0;     
		            // velY halves every frame, 1333, 666, 333 and so on, about 26 pixels over the
		            // 8 frames. velZ brings the height to zero in three frames.
		            velY=1333; 
		            velZ=(0-ballHeight)/3;
		            timer=0;

		            // When the keeperFigure finishes, it is pinned to the current track point and set
		            // to state 4, and keeperGathered is set.
		            if (keeperFigure.isDone()) {
		                int targetX = keeperFigure.track.xAt(keeperFigure.step, keeperFigure.track.segment(keeperFigure.step));
		                int targetY = keeperFigure.track.yAt(keeperFigure.step, keeperFigure.track.segment(keeperFigure.step));
		                keeperFigure.targetX = targetX;
		                keeperFigure.targetY = targetY;
		                keeperFigure.setAnimation(4);
		                keeperGathered=true;
		            }    
		            if(isBowled) {   
		                // A bowled ball drops to the ground and moves right one pixel a frame for
		                // the 8 frames.
		                ballHeight = 0;   
			            velX=100; 
			            velY=0; 
			            velZ=0;  
			        }   
		            // These flags cancel any out, the same way as during settlement in updateBallResult.
		            if(isNoBall || freeHit) {   
		            	isCaught=false;
		                isLbw=false; 
		                isBowled=false; 
		            } 
		            else if(isLbw || isBowled) {   
		                if(isBatting) { 
		                    // The hint names the out from the user's side: a batting tip or praise
		                    // for the bowling.
		                    hintText = "Concentrate on your shot selection and timing.";   
                		}else {   
		                    hintText = "Well bowled";   
		            	}  
	                    // The striker plays the out animation for its hand.
	                    if(striker.rightHandBat){   
	                        strikerFigure.setAnimation(60);        
	                    } else { 
	                        strikerFigure.setAnimation(61);  
	                    }    
		            	umpireFigure.play(3);
			            bowlerFigure.reset();  
		            }
		            stage++;     
			    }
		        if(timer<8){
		            ballX+=velX;
		            ballY+=velY;
		            ballHeight+=velZ;
		            velY>>=1;
		            if(ballHeight<0){
			            ballHeight=0;  
		                velZ=0; 
		            }  
		            timer++;
		        }  
		        screenX = ballX/100; 
		        // Screen position uses the same two-thirds lift as the other ball states.
		        screenY = (ballY/100)-((2*ballHeight/100)/3); 
		        keeperFigure.update(); 
		        strikerFigure.update(); 
		    	// The broken-wicket animation follows the bowler's side.
		    	if(bowler.isOverTheWicket()){
		    		wicketSprites.animate(0);
	    	    }else{ 
	    	    	wicketSprites.animate(1); 
		    	} 
		        // While the umpireFigure's mode 3 animation is playing, the device vibrates on every
		        // frame.
		        boolean outSignal = umpireFigure.mode==3;
		        if(outSignal && !umpireFigure.isDone()){  
		            outSignal = true;
		  
		            CricketCanvas.vibrate(200);    
		        } else outSignal = false; 
		        // Stays while the out signal is not playing and the ball is bowled, LBW or still
		        // moving; any other ball leaves after its 8 frames.
		        if(!outSignal && (isBowled || isLbw || timer<8)){      
		            return;
		        } 
		        stage=-1; 
		        runsThisBall =-1; 
                // The stumps screen stays as the background of the result screen.
                previousState=state;
		        if(practice)nextBall();
		        else state = 16;
		        // stage is set again after nextBall, so the next handler starts at its setup
		        // step whatever nextBall left.
		        stage=-1; 
		    } 

  private void paintAtStumps(Graphics g)
  {
    paintScreen(g);
    if (!this.practice)
    {
      this.umpireFigure.paint(g);
      this.keeperFigure.paint(g);
    }
    // While isBowled is set the ball goes under the strikerFigure and fielders. Otherwise it is drawn
    // after the bowlerFigure so it stays on top.
    if (this.isBowled)
    {
      // ballX and ballY are kept in hundredths of a pixel, so 12345 is drawn at 123.
      g.drawImage(this.ballShadowImage, this.ballX / 100, this.ballY / 100, 3);
      g.drawImage(this.ballImage, this.screenX, this.screenY, 3);
    }
    this.strikerFigure.paint(g);
    paintStrikerMarker(g);
    // An LBW or bowled shows the bowler's appeal pose.
    if ((!this.isLbw) && (!this.isBowled))
      this.bowlerFigure.paint(g);
    else
      this.bowlerFigure.paintAppeal(g);
    if (!this.isBowled)
    {
      g.drawImage(this.ballShadowImage, this.ballX / 100, this.ballY / 100, 3);
      g.drawImage(this.ballImage, this.screenX, this.screenY, 3);
    }
    if (this.isWide)
      paintWide(g);
    else if (this.isNoBall)
      paintNoBall(g);
    paintNonStriker(g);
    // The message panel is painted only in practice.
    if (!this.practice)
      return;
    paintPracticeHint(g);
  }

  private void paintPracticeHint(Graphics g)
  {
    // The result panel is drawn only on frames where deliveryCount is a multiple of 4, so it blinks.
    if ((this.hintText == null) || (this.deliveryCount % 4 != 0))
      return;
    GameUtil.drawPanel(g, new int[] { 0, 130, 176, 52 }, panelImage);
    CricketCanvas.smallFont.setStyle(0);
    CricketCanvas.smallFont.drawWrapped(g, this.hintText, 88, 156, 3, 165);
    CricketCanvas.smallFont.drawString(g, this.statusText, 88, 208, 33);
  }

  private void resume()
  {
    // Returns to the state saved in savedState, which is how every branch resumes play.
    this.state = this.savedState;
  }

  /**
   * Runs the pause menu and its submenus; it returns false only after MAIN MENU is confirmed, and
   * true otherwise.
   */
  private boolean updateMenu()
  {
    if (this.stage == -1)
    {
      // The lists are rebuilt on each opening, except when the field picker was opened from play.
      if (!this.fieldSettingsOpen)
      {
        settingsItems = new String[] { "SOUND", "VIBRATION" };
        bowlerTypeItems = new String[] { "FAST", "OFF SPIN", "LEG SPIN" };
        batsmanTypeItems = new String[] { "LEFT HAND", "RIGHT HAND" };
        // Practice adds the batsman and bowler type items, and a bowling side gets the side
        // change.
        if (this.practice)
        {
          if (this.isBatting)
            menuItems = new String[] { "RESUME", "BATSMAN TYPE", "BOWLER TYPE", "SETTINGS", "MAIN MENU", "EXIT" };
          else
            menuItems = new String[] { "RESUME", "BATSMAN TYPE", "BOWLER TYPE", "CHANGE BOWLING SIDE", "SETTINGS", "MAIN MENU", "EXIT" };
        }
        else if (this.isBatting)
          menuItems = new String[] { "RESUME", "SCORECARD", "SETTINGS", "MAIN MENU", "EXIT" };
        else
          menuItems = new String[] { "RESUME", "CHANGE BOWLING SIDE", "SCORECARD", "SETTINGS", "MAIN MENU", "EXIT" };
        // Outside the ready screen the menu is cut to four items.
        if (this.savedState != 4)
          menuItems = new String[] { "RESUME", "SETTINGS", "MAIN MENU", "EXIT" };
      }
      // Each opening starts at the first row with the scorecard closed.
      this.menuCursor = 0;
      this.scorecardShown = false;
      this.simulating = false;
      // Moves stage from -1 to 0 so the lists and selection are built only once per opening.
      this.stage++;
    }
    if (this.subMenu != -1)
    {
      switch (this.subMenu)
      {
      default:
        break;
      case 0:
        if ((CricketCanvas.isJustPressed(4)) || (CricketCanvas.isJustPressed(16384)))
        {
          // Adding length - 1 before the modulo moves up with wrap-around and never goes negative:
          // with 2 items, row 0 goes to row 1.
          this.menuCursor = ((byte)((this.menuCursor + settingsItems.length - 1) % settingsItems.length));
        }
        else if ((CricketCanvas.isJustPressed(8)) || (CricketCanvas.isJustPressed(131072)))
        {
          this.menuCursor = ((byte)((this.menuCursor + 1) % settingsItems.length));
        }
        else if ((CricketCanvas.isJustPressed(32)) || (CricketCanvas.isJustPressed(16)) || (CricketCanvas.isJustPressed(262144)))
        {
          if (this.menuCursor == 0)
          {
            // Sound and vibration toggle; turning one on plays a track or a short vibration.
            CricketCanvas.bSound = (!CricketCanvas.bSound);
            if (CricketCanvas.bSound)
              CricketCanvas.playTrack(2);
            else
              CricketCanvas.stopTrack();
          }
          else
          {
            CricketCanvas.bVibrate = (!CricketCanvas.bVibrate);
            if (CricketCanvas.bVibrate)
              CricketCanvas.vibrate(200);
          }
        }
        else if (CricketCanvas.isJustPressed(64))
        {
          this.subMenu = -1;
        }
        break;
      case 1:
        if ((CricketCanvas.isJustPressed(4)) || (CricketCanvas.isJustPressed(16384)))
        {
          this.menuCursor = ((byte)((this.menuCursor + bowlerTypeItems.length - 1) % bowlerTypeItems.length));
        }
        else if ((CricketCanvas.isJustPressed(8)) || (CricketCanvas.isJustPressed(131072)))
        {
          this.menuCursor = ((byte)((this.menuCursor + 1) % bowlerTypeItems.length));
        }
        else if ((CricketCanvas.isJustPressed(32)) || (CricketCanvas.isJustPressed(16)) || (CricketCanvas.isJustPressed(262144)))
        {
          this.subMenu = -1;
          // A practice bowler type always becomes right-arm, then the meter, offsets and figure
          // are set as in state 3.
          this.bowler.rightHandBowl = true;
          switch (this.menuCursor)
          {
          case 0:
            this.bowler.fast = true;
            this.bowler.offSpin = false;
            this.bowler.legSpin = false;
            break;
          case 1:
            this.bowler.offSpin = true;
            this.bowler.fast = false;
            this.bowler.legSpin = false;
            break;
          case 2:
            this.bowler.legSpin = true;
            this.bowler.fast = false;
            this.bowler.offSpin = false;
            break;
          default:
            break;
          }
          // The field is laid out again for the new bowler.
          placeFielders();
          if (this.bowler.rightHandBowl)
          {
            if (this.bowler.offSpin)
            {
              this.lineMeterAnim = 4;
              this.minOffset = -2; this.maxOffset = 5;
            }
            else if (this.bowler.legSpin)
            {
              System.out.println("trace2");
              this.lineMeterAnim = 3;
              this.minOffset = -5; this.maxOffset = 2;
            }
            else
            {
              System.out.println("trace3");
              this.lineMeterAnim = 2;
              this.minOffset = -3; this.maxOffset = 3;
            }
          }
          else if (this.bowler.offSpin)
          {
            System.out.println("trace4");
            this.lineMeterAnim = 3;
            this.minOffset = -5; this.maxOffset = 2;
          }
          else if (this.bowler.legSpin)
          {
            System.out.println("trace5");
            this.lineMeterAnim = 4;
            this.minOffset = -2; this.maxOffset = 5;
          }
          else
          {
            System.out.println("trace6");
            this.lineMeterAnim = 2;
            this.minOffset = -3; this.maxOffset = 3;
          }
          if (this.bowler.isOverTheWicket())
          {
            this.bowlerFigure.setSide(1);
          }
          else
          {
            this.bowlerFigure.setSide(0);
          }
          if (this.bowler.rightHandBowl)
          {
            this.bowlerFigure.setArm(0);
          }
          else
          {
            this.bowlerFigure.setArm(1);
          }
          this.bowlerFigure.setFrame(0);
          this.bowlerFigure.reset();
        }
        else if (CricketCanvas.isJustPressed(64))
        {
          this.subMenu = -1;
        }
        break;
      case 2:
        if ((CricketCanvas.isJustPressed(4)) || (CricketCanvas.isJustPressed(16384)))
        {
          this.menuCursor = ((byte)((this.menuCursor + batsmanTypeItems.length - 1) % batsmanTypeItems.length));
        }
        else if ((CricketCanvas.isJustPressed(8)) || (CricketCanvas.isJustPressed(131072)))
        {
          this.menuCursor = ((byte)((this.menuCursor + 1) % batsmanTypeItems.length));
        }
        else if ((CricketCanvas.isJustPressed(32)) || (CricketCanvas.isJustPressed(16)) || (CricketCanvas.isJustPressed(262144)))
        {
          this.subMenu = -1;
          // Row 0 makes the practice batter a left-hander and row 1 a right-hander, and the field
          // is mirrored to suit.
          if (this.menuCursor == 0)
          {
            this.striker.rightHandBat = false;
            this.strikerFigure.setHand((byte)1);
            placeFielders();
          }
          else
          {
            this.striker.rightHandBat = true;
            this.strikerFigure.setHand((byte)0);
            placeFielders();
          }
        }
        else if (CricketCanvas.isJustPressed(64))
        {
          this.subMenu = -1;
        }
        break;
      case 3:
        if ((CricketCanvas.isJustPressed(32)) || (CricketCanvas.isJustPressed(16)) || (CricketCanvas.isJustPressed(262144)))
        {
          // A confirmed MAIN MENU sets CricketGame.step to -1 and returns false through
          // updateState.
          CricketGame.step = -1;
          return false;
        }
        if (CricketCanvas.isJustPressed(64))
          this.subMenu = -1;
        break;
      case 4:
        if ((CricketCanvas.isJustPressed(32)) || (CricketCanvas.isJustPressed(16)) || (CricketCanvas.isJustPressed(262144)))
        {
          // A confirmed EXIT closes the application.
          MBL_DEFAULT.midlet.destroyApp(true);
        }
        else if (CricketCanvas.isJustPressed(64))
        {
          this.subMenu = -1;
        }
        break;
      }
      return true;
    }

    if (this.scorecardShown)
    {
      // The scorecard returns to the menu once innings reports it closed.
      if (!this.innings.isScorecardOpen())
      {
        this.scorecardShown = false;
      }
    }
    else if (this.fieldSettingsOpen)
    {
      // Key 64 leaves the picker without changing the layout.
      if (CricketCanvas.isJustPressed(64))
      {
        resume();
        this.fieldSettingsOpen = false;
      }
      else if ((CricketCanvas.isJustPressed(1)) || (CricketCanvas.isJustPressed(32768)))
      {
        // With lastBattingFirst the selection wraps over 4 layouts, otherwise over all 12. The index
        // packs set and layout as set * 4 + layout, so 7 means set 1, layout 3.
        if (this.lastBattingFirst)
          this.menuCursor = ((byte)((this.menuCursor + 4 - 1) % 4));
        else
          this.menuCursor = ((byte)((this.menuCursor + 12 - 1) % 12));
      }
      else if ((CricketCanvas.isJustPressed(2)) || (CricketCanvas.isJustPressed(65536)))
      {
        // The same wrap applies moving right: over 4 layouts with lastBattingFirst, otherwise over
        // 12.
        if (this.lastBattingFirst)
          this.menuCursor = ((byte)((this.menuCursor + 1) % 4));
        else
          this.menuCursor = ((byte)((this.menuCursor + 1) % 12));
      }
      else if (((CricketCanvas.isJustPressed(32)) || (CricketCanvas.isJustPressed(16)) || (CricketCanvas.isJustPressed(262144))) && (this.fieldEditable))
      {
        // Select applies the highlighted layout only when editing is allowed, then resumes and
        // repositions the fielders.
        this.userFieldSetting = this.menuCursor;
        resume();
        placeFielders();
        this.fieldSettingsOpen = false;
        this.menuCursor = 0;
      }
    }
    else if ((CricketCanvas.isJustPressed(4)) || (CricketCanvas.isJustPressed(16384)))
    {
      this.menuCursor = ((byte)((this.menuCursor + menuItems.length - 1) % menuItems.length));
    }
    else if ((CricketCanvas.isJustPressed(8)) || (CricketCanvas.isJustPressed(131072)))
    {
      this.menuCursor = ((byte)((this.menuCursor + 1) % menuItems.length));
    }
    else if ((CricketCanvas.isJustPressed(32)) || (CricketCanvas.isJustPressed(16)) || (CricketCanvas.isJustPressed(262144)))
    {
      // Items are matched by reference to the literals used when the lists were built.
      if (menuItems[this.menuCursor] == "RESUME")
        resume();
      else if (menuItems[this.menuCursor] == "SIMULATE INNING")
      {
        // Simulation goes straight to the result screen with the paused state underneath.
        this.previousState = this.savedState;
        this.simulating = true;
        this.innings.simulate();
        this.state = 16;
        this.stage = -1;
      }
      else if (menuItems[this.menuCursor] == "CHANGE BOWLING SIDE")
      {
        resume();
        // The bowling side is switched only when paused from the ready screen.
        if (this.savedState == 4)
          this.bowlerFigure.switchSide();
      }
      else if (menuItems[this.menuCursor] == "SCORECARD")
      {
        // The scorecard stays open until innings reports it closed.
        this.innings.openScorecard();
        this.scorecardShown = true;
      }
      else if (menuItems[this.menuCursor] == "Field Settings")
      {
        // The picker opens on the current layout, and it is editable only when paused between the
        // ready screen and the run-up.
        this.menuCursor = ((byte)this.userFieldSetting);
        if ((this.savedState >= 4) && (this.savedState < 8))
          this.fieldEditable = true;
        else
          this.fieldEditable = false;
        this.fieldSettingsOpen = true;
      }
      else if (menuItems[this.menuCursor] == "MAIN MENU")
      {
        this.subMenu = 3;
      }
      else if (menuItems[this.menuCursor] == "SETTINGS")
      {
        this.menuCursor = 0;
        this.subMenu = 0;
      }
      else if (menuItems[this.menuCursor] == "BOWLER TYPE")
      {
        this.menuCursor = 0;
        this.subMenu = 1;
      }
      else if (menuItems[this.menuCursor] == "BATSMAN TYPE")
      {
        this.menuCursor = 0;
        this.subMenu = 2;
      }
      else if (menuItems[this.menuCursor] == "EXIT")
      {
        this.subMenu = 4;
      }
    }
    else if (CricketCanvas.isJustPressed(64))
    {
      resume();
    }
    return true;
  }

  private void paintMenu(Graphics g)
  {
    // Nothing is drawn until updateMenu has built the label arrays, so the submenu lists are
    // never read while still null.
    if (this.stage == -1)
      return;
    if (this.subMenu != -1)
    {
      switch (this.subMenu)
      {
      case 0:
        paintForState(g, this.savedState);
        // Every submenu dims the paused screen with the white panel.
        GameUtil.drawPanel(g, new int[] { 0, 0, 176, 208 }, whitePanelImage);
        String[] list = new String[settingsItems.length];
        // Works on a copy so the ON/OFF labels never overwrite the shared settingsItems entries.
        System.arraycopy(settingsItems, 0, list, 0, settingsItems.length);
        if (CricketCanvas.bSound)
          list[0] = "SOUND ON";
        else
          list[0] = "SOUND OFF";
        if (CricketCanvas.bVibrate)
          list[1] = "VIBRATION ON";
        else
          list[1] = "VIBRATION OFF";
        drawMenuList(g, list, this.menuCursor, menuSprites);
        CricketCanvas.drawSoftKeys(g, "Select", "Back");
        break;
      case 1:
        paintForState(g, this.savedState);
        GameUtil.drawPanel(g, new int[] { 0, 0, 176, 208 }, whitePanelImage);
        drawMenuList(g, bowlerTypeItems, this.menuCursor, menuSprites);
        CricketCanvas.drawSoftKeys(g, "Select", "Back");
        break;
      case 2:
        paintForState(g, this.savedState);
        GameUtil.drawPanel(g, new int[] { 0, 0, 176, 208 }, whitePanelImage);
        drawMenuList(g, batsmanTypeItems, this.menuCursor, menuSprites);
        CricketCanvas.drawSoftKeys(g, "Select", "Back");
        break;
      case 3:
        paintForState(g, this.savedState);
        GameUtil.drawPanel(g, new int[] { 0, 0, 176, 208 }, whitePanelImage);
        // A confirmation panel is centred on the screen.
        GameUtil.drawPanel(g, new int[] { 0, 78, 176, 52 }, panelImage);
        CricketCanvas.smallFont.setStyle(0);
        CricketCanvas.font.drawWrapped(g, "Are you sure? Your current progress will be lost.", 88, 104, 3, 165);
        CricketCanvas.drawSoftKeys(g, "Select", "Back");
        break;
      case 4:
        paintForState(g, this.savedState);
        GameUtil.drawPanel(g, new int[] { 0, 0, 176, 208 }, whitePanelImage);
        GameUtil.drawPanel(g, new int[] { 0, 78, 176, 52 }, panelImage);
        CricketCanvas.smallFont.setStyle(0);
        CricketCanvas.smallFont.drawWrapped(g, "Are you sure You want to Exit ?", 88, 104, 3, 165);
        CricketCanvas.drawSoftKeys(g, "Select", "Back");
        break;
      default:
        break;
      }
      return;
    }

    if (this.scorecardShown)
    {
      paintForState(g, this.savedState);
      GameUtil.drawPanel(g, new int[] { 0, 0, 176, 208 }, whitePanelImage);
      this.innings.paint(g);
      CricketCanvas.drawSoftKeys(g, "", "Back");
    }
    else if (this.fieldSettingsOpen)
    {
      paintForState(g, this.savedState);
      GameUtil.drawPanel(g, new int[] { 0, 0, 176, 208 }, whitePanelImage);
      if (this.fieldEditable)
      {
        // The picker draws the ground with the highlighted layout's dots, its set name and number,
        // and arrows at both sides.
        int[] bounds = this.hudSprites.getRegion(58);
        GameUtil.drawPanel(g, bounds, panelImage);
        this.hudSprites.drawSprite(g, 58, 0, 0);
        this.hudSprites.drawSprite(g, 59, bounds[0] + (bounds[2] >> 1), bounds[1] + (bounds[3] >> 1));
        drawFieldDots(g, bounds[0] + (bounds[2] >> 1) - (this.groundImage.getWidth() >> 1), bounds[1] + (bounds[3] >> 1) - (this.groundImage.getHeight() >> 1), this.groundImage.getWidth(), this.groundImage.getHeight(), this.menuCursor);
        CricketCanvas.drawSoftKeys(g, "Select", "Back");
        CricketCanvas.smallFont.setStyle(0);
        CricketCanvas.smallFont.drawString(g, FieldLayouts.setNames[(this.menuCursor / 4)] + " " + (this.menuCursor % 4 + 1), 88, 55, 3);
        menuSprites.drawSprite(g, 16, 44, 55);
        menuSprites.drawSprite(g, 15, 132, 55);
      }
      else
      {
        CricketCanvas.smallFont.setStyle(0);
        // The warning is shown for 3 of every 5 frameCounter values, which makes it flash.
        if (this.frameCounter % 5 < 3)
          CricketCanvas.smallFont.drawString(g, "Change Field Setting Before Bowler Runs", 88, 20, 33);
        CricketCanvas.drawSoftKeys(g, "", "Back");
      }
    }
    else {
      paintForState(g, this.savedState);
      GameUtil.drawPanel(g, new int[] { 0, 0, 176, 208 }, whitePanelImage);
      drawMenuList(g, menuItems, this.menuCursor, menuSprites);
      CricketCanvas.drawSoftKeys(g, "Select", "Back");
    }
  }

  private static void drawMenuList(Graphics g, String[] list, int sel, SpriteSheet h)
  {
    // Rows are the font height plus 15 apart and centred on y 104: with a 12-pixel font and 4
    // items, the rows start at 104 - 54 = 50.
    int h1 = 15 + CricketCanvas.font.getHeight();
    int y = 104 - (h1 * list.length >> 1);
    for (int i = 0; i < list.length; i++)
    {
      // The selected row gets sprite 2 and the bold style, the others sprite 1.
      if (i == sel)
      {
        CricketCanvas.font.setStyle(1);
        h.drawSprite(g, 2, 88, y);
      }
      else
      {
        CricketCanvas.font.setStyle(0);
        h.drawSprite(g, 1, 88, y);
      }
      CricketCanvas.font.drawString(g, list[i], 88, y, 3);
      y += h1;
    }
  }

  private void drawFieldDots(Graphics g, int x, int y, int w, int h, int n)
  {
    // Layout positions are on a 200 by 200 grid scaled into the image less a one-pixel border:
    // posX 100 with width 62 gives 60*100/200 = 30. Each dot is a 4-pixel square centred on its
    // point.
    g.setColor(16773120);
    w -= 2;
    h -= 2;
    for (int i = 0; i < FieldLayouts.formations[(n / 4)][(n % 4)].length; i++)
    {
      int j = FieldLayouts.formations[(n / 4)][(n % 4)][i] - 1;
      int dy = 0;
      int dx = 0;
      dx = FieldLayouts.posX[j] * w / 200;
      dy = FieldLayouts.posY[j] * h / 200;
      int x2 = 0;
      // mirror the positions for a left-handed batsman
      if ((this.striker == null) || (this.striker.rightHandBat))
        x2 = x + dx;
      else
        x2 = x + (w - dx);
      g.fillRect(x2 - 2, y + dy - 2, 4, 4);
    }
  }

	/**
	 * Loads the result screen once, then handles keys. The flags choose the overlay: buttonsShown shows
	 * the button bar, confirmOpen the yes/no prompt, submitted the success message and submitFailed the
	 * retry prompt. Returns false only when key 64 is pressed with nothing to dismiss.
	 */
	private boolean updateMatchResult() {
		if (stage == -1) {
			System.out.println("Coming loadStateMatchResult");
			if (resultImage == null) {

				MatchScreen screen = this;
				
				// The saved record is read, the career stats copied in with a win or loss added,
				// and written back once.
				String[] slots = SaveData.read(SaveData.recordName);

				for (int i = 0; i < screen.careerStats.length; i++) {
					// the match result is counted in the matching record
					if (i == 6 && playerWon) {
						slots[SaveSlots.statsStart
								+ i] = "" + (screen.careerStats[i] + 1);
						continue;
					}
					// A loss counts in slot 7 only when the match is not a draw; a draw adds to
					// neither slot.
					if (i == 7 && !playerWon	&& !isDraw) {
						slots[SaveSlots.statsStart
								+ i] = "" + (screen.careerStats[i] + 1);
						continue;
					}
					slots[SaveSlots.statsStart
							+ i] = "" + screen.careerStats[i];
				}
				SaveData.save(SaveData.recordName,
						slots);

				screen.facebookIcon = Images.load("/facebook.png");
				screen.twitterIcon = Images.load("/twitter.png");
				screen.submitIcon = Images.load("/submit.png");
				screen.linkSelectIcon = Images.load("/linkSelect.png");
				screen.submitSelectIcon = Images.load("/submitSelect.png");
				screen.confirmOpen = false;
				screen.submitted = false;
				screen.buttonsShown = true;
				screen.submitFailed = false;
				screen.resultButton = 0;
				// Each team name maps to a two-digit code for the score message, with "01" for any
				// other team.
				if (screen.userTeamName.equalsIgnoreCase("Australia")) {
					screen.userTeamCode = "10";
				} else if (screen.userTeamName.equalsIgnoreCase("India")) {
					screen.userTeamCode = "09";
				} else if (screen.userTeamName.equalsIgnoreCase("Sri Lanka")) {
					screen.userTeamCode = "08";
				} else if (screen.userTeamName.equalsIgnoreCase("South Africa")) {
					screen.userTeamCode = "07";
				} else if (screen.userTeamName.equalsIgnoreCase("England")) {
					screen.userTeamCode = "06";
				} else if (screen.userTeamName.equalsIgnoreCase("Pakistan")) {
					screen.userTeamCode = "05";
				} else if (screen.userTeamName.equalsIgnoreCase("New Zealand")) {
					screen.userTeamCode = "04";
				} else if (screen.userTeamName.equalsIgnoreCase("West Indies")) {
					screen.userTeamCode = "03";
				} else if (screen.userTeamName.equalsIgnoreCase("Bangladesh")) {
					screen.userTeamCode = "02";
				} else {
					screen.userTeamCode = "01";
				}
				if (screen.aiTeamName.equalsIgnoreCase("Australia")) {
					screen.aiTeamCode = "10";
				} else if (screen.aiTeamName.equalsIgnoreCase("India")) {
					screen.aiTeamCode = "09";
				} else if (screen.aiTeamName.equalsIgnoreCase("Sri Lanka")) {
					screen.aiTeamCode = "08";
				} else if (screen.aiTeamName.equalsIgnoreCase("South Africa")) {
					screen.aiTeamCode = "07";
				} else if (screen.aiTeamName.equalsIgnoreCase("England")) {
					screen.aiTeamCode = "06";
				} else if (screen.aiTeamName.equalsIgnoreCase("Pakistan")) {
					screen.aiTeamCode = "05";
				} else if (screen.aiTeamName.equalsIgnoreCase("New Zealand")) {
					screen.aiTeamCode = "04";
				} else if (screen.aiTeamName.equalsIgnoreCase("West Indies")) {
					screen.aiTeamCode = "03";
				} else if (screen.aiTeamName.equalsIgnoreCase("Bangladesh")) {
					screen.aiTeamCode = "02";
				} else {
					screen.aiTeamCode = "01";
				}
				// run rate: runs per six balls of the user's innings, the first when the user
				// batted first
				if (screen.userBatsFirst) {
					// runs*6/balls is integer division before the cast, so the rate has no
					// fraction: 125 runs off 120 balls gives 750/120 = 6, text 6.0.
					screen.runRate = (float) (screen.innings.runs(0) * 6 / screen.innings.balls(0));
				} else {
					screen.runRate = (float)  (screen.innings.runs(- 1) * 6 / screen.innings.balls(- 1));
				}
				System.out.println("strRunRate : " + screen.runRateText);
				// Rates under 10 get a leading zero, so 9.0 becomes "09.0" and 10.0 stays "10.0".
				if (screen.runRate >= 10) {
					screen.runRateText = String.valueOf(screen.runRate);
				} else {
					screen.runRateText = "0" + String.valueOf(screen.runRate);
				}
				System.out.println("aiTeamName : " + screen.aiTeamName
						+ " iAIAttrib :" + screen.aiTeamCode);
				System.out.println("userTeamName : " + screen.userTeamName
						+ " iUserAttrib :" + screen.userTeamCode);
				int[] kitColors;
				// The result figure wears the fielding colours if the user batted first, else the
				// batting colours.
				if (screen.userBatsFirst) {
					kitColors = Innings.fieldingColors();
				} else {
					kitColors = Innings.battingColors();
				}
				screen.resultImage = Images.load("/bowler_win.png");
				// A win uses result code 3 and the win images, anything else code 0 and the lose
				// images; the draw code is set when painting.
				if (playerWon) {
					screen.resultCode = "3";
					if (screen.userBatsFirst) {
						screen.resultImage = Images.load("/bowler_win.png");
						screen.resultImage = Images.recolor(
								screen.resultImage,
								Innings.baseColors,
								kitColors);
					} else {
						screen.resultImage = Images.load("/batsman_win.png");
						screen.resultImage = Images.recolor(
								screen.resultImage,
								Innings.baseColors,
								kitColors);
					}
				} else {
					screen.resultCode = "0";
					if (screen.userBatsFirst) {
						screen.resultImage = Images.load("/bowler_lose.png");
						screen.resultImage = Images.recolor(
								screen.resultImage,
								Innings.baseColors,
								kitColors);
					} else {
						screen.resultImage = Images.load("/batsman_lose.png");
						screen.resultImage = Images.recolor(
								screen.resultImage,
								Innings.baseColors,
								kitColors);
					}
				}
			} // if resultImage==null
			stage++;
		} // stage==-1
		if (CricketCanvas.isJustPressed(32)) {
			// Key 32 answers yes: button 0 sends the score, and buttons 1 and 2 open a link.
			if (confirmOpen) {
				switch (resultButton) {
					case 0 :
						{
							System.out.println("fRunrate : " + runRate);
							// The message joins "HSCORE ", the result code, both team codes and
							// the run rate text without separators.
							if (ScoreSubmitter
									.send("HSCORE " + resultCode
											+ "" + userTeamCode
											+ "" + aiTeamCode
											+ "" + runRateText)) {
								System.out.println(""
									+ resultCode + ":"
									+ userTeamCode + ":"
									+ aiTeamCode + ":"
									+ runRateText);
								System.out.println("Successfully send");
								submitted = true;
							} else {
								System.out.println("fails");
								submitFailed = true;
							}
							confirmOpen = false;
							buttonsShown = false;
							break;
						}
					case 1 :
						{
							try {
								// The link opens through the MIDlet's platformRequest; a failure
								// is only logged.
								MBL_DEFAULT.midlet
										.platformRequest("http://twitter.com/examplegame");
							} catch (Exception oException) {
								System.out.println("Link fail --- "
										+ oException.toString());
							}
							buttonsShown = true;
							break;
						}
					case 2 :
						{
							try {
								MBL_DEFAULT.midlet
										.platformRequest("http://www.facebook.com/plugins/likebox.php?href=http://www.facebook.com/pages/Example-Game/100000000000000");
							} catch (Exception oException) {
								System.out.println("Link fail --- "
										+ oException.toString());
							}
							buttonsShown = true;
							break;
						}
				}
				confirmOpen = false;
			} else if (submitted || buttonsShown || resultButton == 0) {
				if ((resultButton == 0) && submitFailed) {
					confirmOpen = true;
					submitFailed = false;
				}
			} else {
				buttonsShown = true;
				confirmOpen = false;
			}
		}
		// Key 64 backs out one layer: a success message returns to the buttons, an open prompt or
		// failure closes; otherwise it returns false and the result screen ends.
		if (CricketCanvas.isJustPressed(64)) {
			if (submitted) {
				submitted = false;
				buttonsShown = true;
			} else if (resultButton == 0 || confirmOpen) {
				if (confirmOpen || submitFailed) {
					confirmOpen = false;
					buttonsShown = true;
					submitFailed = false;
				} else
					return false;
			} else
				return false;
		}
		// Key 16 or 0x40000 asks to confirm the highlighted button.
		if ((CricketCanvas.isJustPressed(16) || CricketCanvas
				.isJustPressed(0x40000))
				&& buttonsShown) {
			buttonsShown = false;
			confirmOpen = true;
		}
		// Key 1 moves to the next button and key 2 back, wrapping over the three.
		if (CricketCanvas.isJustPressed(1)) {
			resultButton++;
			if (resultButton > 2) {
				resultButton = 0;
			}
		}
		if (CricketCanvas.isJustPressed(2)) {
			resultButton--;
			if (resultButton < 0) {
				resultButton = 2;
			}
		}
		return true;
	}

	private void paintMatchResult(Graphics graphics) {
		if (stage == -1) {
			return;
		}
		paintScreen(graphics);

		keeperFigure.paint(graphics);
		strikerFigure.paint(graphics);
		bowlerFigure.paint(graphics);

		umpireFigure.paint(graphics);
		paintNonStriker(graphics);
		paintAimMarker(graphics);
		CricketCanvas.font.setStyle(1);
		if (isDraw) {
			// A drawn match sets result code 1 here, replacing the code chosen at load.
			resultCode = "1";
			GameUtil.drawPanel(graphics,
					messageSprites.getRegion(14),
					panelImage);
			messageSprites.drawSprite(graphics,
					14, 0, 0);
		} else if (playerWon) {
			GameUtil.drawPanel(graphics,
					messageSprites.getRegion(5),
					panelImage);
			messageSprites.drawSprite(graphics,
					5, 0, 0);
		} else {
			GameUtil.drawPanel(graphics,
					messageSprites.getRegion(6),
					panelImage);
			messageSprites.drawSprite(graphics,
					6, 0, 0);
		}
		// The win or lose figure is not drawn for a draw.
		if (!isDraw) {
			graphics.drawImage(resultImage, 88, 84, 3);
		}
		// The button bar sits in a box across the bottom, sized to the icon height.
		if (buttonsShown) {
			GameUtil.drawBox(graphics,
					new int[]{
						0,
						174 - facebookIcon.getHeight() / 2 - 5,
						176,
						facebookIcon.getHeight() + 10
					});

			graphics.drawImage(facebookIcon, 100, 174, 3);
			graphics.drawImage(twitterIcon, 150, 174, 3);
			graphics.drawImage(submitIcon, 40, 174, 3);
			// highlight the selected button
			switch (resultButton) {
				case 0 :
					graphics.drawImage(submitSelectIcon, 40, 174, 3);
					break;
				case 1 :
					graphics.drawImage(linkSelectIcon, 150, 174, 3);
					break;
				case 2 :
					graphics.drawImage(linkSelectIcon, 100, 174, 3);
					break;
				default:
					break;
			}
			CricketCanvas.drawSoftKeys(graphics, "",
					"Back");
			return;
		}
		
		// The prompt text depends on the highlighted button.
		if (confirmOpen) {
			int[] bar = {
				0,
				174 - facebookIcon.getHeight() / 2 - 5,
				176,
				facebookIcon.getHeight() + 10
			};
			GameUtil.drawBox(graphics,
					bar);
			CricketCanvas.font.setStyle(0);
			switch (resultButton) {
				case 0 :
					CricketCanvas.font.drawWrapped(graphics,
							"Do you want to submit your score?",
							88, bar[1]
									+ bar[3]
									/ 2, 3,
							bar[2]);
					break;
				case 1 :
				case 2 :
					CricketCanvas.font.drawWrapped(graphics,
							"Are you sure?",
							88, bar[1]
									+ bar[3]
									/ 2, 3,
							bar[2]);
					break;
				default:
					break;
			}
			CricketCanvas.drawSoftKeys(graphics, "Yes",
					"No");
			return;
		}
		
		
		int[] bar = {
			0,
			174 - facebookIcon.getHeight() / 2 - 5,
			176,
			facebookIcon.getHeight() + 10
		};
		// After a send, the box reports success or offers a retry for the submit button.
		if (submitted && resultButton == 0) {
			GameUtil.drawBox(graphics, bar);
			CricketCanvas.font.setStyle(0);
			CricketCanvas.font.drawWrapped(graphics,
					"Score Submitted Successfully",
					88, bar[1]
							+ bar[3] / 2, 3,
					bar[2]);
		} else if (submitFailed && resultButton == 0) {
			GameUtil.drawBox(graphics, bar);
			CricketCanvas.font.setStyle(0);
			CricketCanvas.font.drawWrapped(graphics,
					"Sending fail. Retry?",
					88, bar[1]
							+ bar[3] / 2, 3,
					bar[2]);
			CricketCanvas.drawSoftKeys(graphics, "Yes",
					"No");
			return;
		}
		CricketCanvas.drawSoftKeys(graphics, "",
				"Back");
	}

	

	
	
	/**
	 * Updates state step for match playing
	 */

	private void updateBoundary() {

		// Runs on even frames only, like the rest of the field view.
		if ((frameCounter % 2) != 0) {
			return;
		}
		runners[0].update();
		runners[1].update();
		// The fieldBall object is updated only inside 0..1564 by 0..816.
		if (fieldBall.x >= 0 && fieldBall.x <= 1564
				&& fieldBall.y >= 0 && fieldBall.y <= 816) {
			this.fieldBall.update();
		}
		for (int i = 0; i < fielders.length; i++) {
			fielders[i].update();
		}

		fieldBowler.update();

		// After the counter has passed 15, on the 17th half-rate step, play moves to the result
		// screen with this state painted underneath.
		if (boundaryFrames > 15) {
			previousState = state;
			stage = -1;
			state = 16;
		} else {
			boundaryFrames++;
		}
	}

	/**
	 * Paints the field and, for a while, the direction markers.
	 */
	private void paintBoundary(Graphics graphics) {
		if (stage == -1) {
			return;
		}
		paintField(graphics);

		// The message shows while the counter is under 25, which covers the whole of state 19.
		if (boundaryFrames < 25) {
			MatchScreen screen = this;
			graphics.drawImage(screen.liveLogo, 5, 5, 20);
			// A six and a four each draw the backdrop centred on their message region.
			if (screen.isSix) {
				int[] rect = screen.messageSprites.getRegion(4);
				int x = rect[0] + (rect[2] >> 1);
				int y = rect[1] + (rect[3] >> 1);
				graphics.drawImage(screen.boundaryBackdrop, x, y, 3);
				screen.messageSprites.drawSprite(graphics, 4, 0, 0);
			}
			if (screen.isFour) {
				int[] rect = screen.messageSprites.getRegion(3);
				int x = rect[0] + (rect[2] >> 1);
				int y = rect[1] + (rect[3] >> 1);
				graphics.drawImage(screen.boundaryBackdrop, x, y, 3);
				screen.messageSprites.drawSprite(graphics, 3, 0, 0);
			}
		}
	}

	/**
	 * Clearing the text makes the next call to updateAchievement load again.
	 */
	private void clearAchievement() {
		achievementText = null;
		shieldImage = null;
	}

	/**
	 * Loads and updates the achievement screen.
	 */

	private void updateAchievement() {

		// Setup runs when stage is -1 or no text is loaded.
		if (stage != -1 && achievementText != null) {

		} else {
			System.out.println("Coming loadStateAchievement");
			MatchScreen screen = this;
			System.out.println("Came loadStateAchievement");

			screen.shieldImage = Images.load("/shield.png");
			screen.achievementText = null;
			if (screen.hasFifty) {
				// careerStats[1] counts fifties and careerStats[0] centuries: the message shows
				// the next count, then the stat is raised.
				int achieved = screen.careerStats[1];
				if (screen.isFastest) {
					screen.achievementText = "You have Scored Fastest Fifty";
				} else {
					screen.achievementText = "You have Scored " + (achieved + 1)
							+ "Fifty";
				}
				screen.careerStats[1] = (short) (screen.careerStats[1] + 1);
			} else if (screen.hasCentury) {
				int achieved = screen.careerStats[0];
				if (screen.isFastest) {
					screen.achievementText = "You have Scored Fastest Century";
				} else {
					screen.achievementText = "You have Scored " + (achieved + 1)
							+ "Century";
				}
				screen.careerStats[0] = (short) (screen.careerStats[0] + 1);
			} else if (screen.hasFiveWickets) {
				// careerStats[5] was already raised in updateBallResult, so the count shown
				// includes this haul.
				int achieved = screen.careerStats[5];
				screen.achievementText = achieved
						+ " Times you have taken 5 Wicket";
			}
			// Leaving setup moves stage to 0 so the screen is painted from the next frame.
			screen.stage++;
			// nothing to show: go straight back
			if (screen.achievementText == null) {
				screen.clearAchievement();
				screen.stage = -1;
				screen.state = screen.defaultState;
			}
		}
		// Key 16 or 0x40000 clears the screen and returns to defaultState with its setup pending.
		if (CricketCanvas.isJustPressed(16) || CricketCanvas.isJustPressed(0x40000)) {
			clearAchievement();
			stage = -1;
			state = defaultState;
		}
	}

	private void paintAchievement(Graphics graphics) {
		System.out.println("paintStateAchievement bLoadingStep:" + stage);
		if (stage == -1 || achievementText == null) {
			return;
		}
		paintScreen(graphics);
		keeperFigure.paint(graphics);

		strikerFigure.paint(graphics);
		bowlerFigure.paint(graphics);

		umpireFigure.paint(graphics);
		paintNonStriker(graphics);
		paintAimMarker(graphics);
		CricketCanvas.font.setStyle(1);
		
		// A century uses message 16; a fifty or five wickets uses the region of message 15, and
		// five wickets writes its own text instead of the sprite.
		if (hasCentury) {
			GameUtil.drawPanel(graphics,
					messageSprites.getRegion(16),
					panelImage);
		} else if (hasFifty) {
			GameUtil.drawPanel(graphics,
					messageSprites.getRegion(15),
					panelImage);
		} else if (hasFiveWickets) {
			GameUtil.drawPanel(graphics,
					messageSprites.getRegion(15),
					panelImage);
		}
		if (hasCentury) {
			messageSprites.drawSprite(graphics,
					16, 0, 0);
		} else if (hasFifty) {
			messageSprites.drawSprite(graphics,
					15, 0, 0);
		} else if (hasFiveWickets) {
			CricketCanvas.smallFont.drawString(graphics,
					"5 Wickets", 88, 100, 33);
		}
		if (hasFiveWickets) {
			CricketCanvas.smallFont.drawString(graphics,
					"Well Bowled", 88, 115, 33);
		} else {
			CricketCanvas.smallFont.drawString(graphics,
					"Well Played", 88, 115, 33);
		}
		// A panel 88 wide is centred on the screen at y 200.
		GameUtil.drawPanel(graphics, new int[]{
			88 - 88 / 2 + 0,
			200,
			88,
			60
		}, panelImage);

		// The shield is centred at (88,140) with anchor 3, HCENTER|VCENTER.
		graphics.drawImage(shieldImage, 88, 140, 3);
		String text = "Press 5 To Continue";
		if ((frameCounter % 5) < 3) // blinking effect
		{
			GameUtil.drawPanel(graphics, new int[]{
				88 - CricketCanvas.smallFont.stringWidth(text) / 2 - 5,
				208 - CricketCanvas.smallFont.getHeight(),
				CricketCanvas.smallFont.stringWidth(text) + 10,
				CricketCanvas.smallFont.getHeight()
			}, panelImage);
			CricketCanvas.smallFont.drawString(graphics,
					text, 88, 208, 33);
		}
	}
}
