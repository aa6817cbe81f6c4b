import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds one match's squads, sprites, fielding tables and the flags that setupInnings and
 * paintScreen read. Several flags are static, so every instance shares them.
 */
public final class MatchScreen {

    private Ball2 hud;

    private Images batter;
    private Scoreboard scoreboard;
    private Animator animator;
    private Background batsman;

     private boolean paused = false;   

     public static int gameMode = 1;
    private String statusText;
    private byte stage = -1;
    private static boolean initialized;
    static boolean isBowling;
        static boolean assetsLoaded;
    static boolean playerWon;
     static boolean isDraw;
    private static boolean superOver;
    private static boolean superOverPlayed;

    private Innings innings;


    private SpriteSheet sprites;
    private SpriteSheet animator2;
    private Image ballImage4;


    private Image backdropImage;
    private Image batsmanUi;
    private Image ballImage;
    private Image backImage;
    private Image overlayImage;

    private Player2 batsmanProfile;
    private Player2 batterPlayer;
    private Player2 lowerButton;

    private Player2[] batterSlots;
    private Player2[] awaySquad;
    private Player2[] loadedSlots;

    private Fielder[] actors;
    private Fielder bowler;
    private BallSprite ball;
    private BatterSprite batterSprite;

    private Ball[] balls;

    public static int team1Index;
    public static int team2Index;
    private int[][] fieldLayout;
    public static int[][] ballTable;

    private Camera camera;

    private Image overlayImage2;
    private Image gloveImage;
    private Image boundaryImage;

    private int ballX;
    private int ballY;
    private int batX;
    private int batY;

    private static Image loadingImage;
    public static Image panelImage;
    private static Image backgroundImage;
    public static SpriteSheet menuAnim;

    private int fieldIndex = 0;
    private int extraDelay = 0;
    private short[] ballSpeeds;

    private boolean isBatting = true;
    private boolean showHints = true;
    private boolean bowling = true;

    public int state = -1;
    private int savedState = -1;
    private int defaultState = -1;

    
    private Image pitchBackground;
    private Image ballImage2;
    private Image ballImage3;
    private Image crowdImage;

        
    private  byte frameCounter;
    private int previousState;
    private SpriteSheet selectionAnim;
     private SpriteSheet ballAnim;
    private int introPhase = 0;
    private int walkTimer = 0;
    private int overs;
    private String[] tipTexts = {"Play Safe: Use Defensive shots to minimize the risk factor", 
    "Big Shots: Use Aggressive shots to score more runs but at a risk", 
    "Field Positions: Keep the opponent's field settings in mind while picking your shots.", 
    "Timing: Monitor the bowler's speed to help timing the shots.", 
    "Tip: Shot directions & force depend on your timing.Time your shots well!", 
    "Tip: Player attributes affect their cricketing skills.", 
    "Tip: Good batting attributes improve the batsman's timing and connection."};
    private String[] fieldTips = {"Setting the field: Bowl to your field to get the best results.", 
    "Line and Length: Bowl a good line and length to keep a check on the run-rate.", 
    "Get Wickets: Bowling a good line & length will get you more wickets.", 
    "Extras: Avoid bowling wides and gifting opponent's runs.", "Change Sides: Switch bowling side to change the angle of your deliveries."};
    
private String currentTip;
private int tipIndex = 0;
    private SpriteSheet ballSprites;
     private Image battingNet;
   private Vector ballLog;
    private int ballX2 = 0;
    private int ballY2 = 0;
    private int animSpeed = 0;
    private int velX;
    private int velY;
    private int velZ;
    private int ballX3;
    private int ballPower;
    private int cursorVelX;
    private int cursorVelY;
    private int ballTargetX;
    private int ballTargetY;
    private int pitchX = 52;
    private int meterMax = 150;
    /**
     * meterMid is half of meterMax: 75 of 150.
     */
    private int meterMid = 75;
    private int dropInterval = 10;
    private int meterOffset = 35;
    /**
     * offZone, legZone, shotArea, ballBounds and fieldAngles refer to the Teams arrays themselves,
     * so writing through them here changes Teams.
     */
    private int[] offZone = Teams.offZone;
    private int[] legZone = Teams.legZone;
    /**
     * Each of these 4x4 weight grids sums to 100; for this one the rows give 18+45+25+12.
     */
    private int[] defenceWeights = {2, 7, 7, 2,
        3, 25, 15, 2,
        1, 15, 8, 1,
        0, 6, 6, 0
    };
    private int[] fieldWeightsB = {2, 6, 4, 1,
        5, 28, 14, 1,
        5, 25, 3, 0,
        0, 5, 1, 0
    };
    private int[] fieldWeightsC = {1, 4, 4, 2,
        1, 12, 30, 8,
        1, 8, 20, 5,
        0, 2, 2, 0
    };
    private int[] shotArea = Teams.shotArea;
    /**
     * activeWeights starts as the defenceWeights array itself, so a write through either name
     * shows in both.
     */
    private int[] activeWeights = defenceWeights;
    private int randomChoice;
    private int gameModeUnused;

    private int fieldOffset;
    private int batHeight;
    private int boundaryCount;
    private int[] hitOffsetsA = {28, 21};
    private int[] hitOffsetsB = {34, 26};
    private int[] defaultRange = {70, 150};
    private int[] driveRange = {120, 150};
    private int[] cutRange = {110, 140};
    private int[] pullRange = {90, 120};
    private int[] leaveRange = {70, 110};
    /**
     * Computed at construction as 70 - 150 = -80, so it is negative. It relies on defaultRange
     * being declared above it.
     */
    private int rangeDelta = defaultRange[0] - defaultRange[1];
    private int[] rangeF = {34, 21};
    private int cursorX = 0;
    private int cursorStep = 8;
    private int cursorMax = 15;
    private int aimOffset;
    private int minOffset = -5;
    private int maxOffset = 5;
    private int cursorAccel = 2;
    private int frameCounter2;
    private int pauseFrames = 0;
    private int selectedIdx = -1;
    private int delayOffset = 10;
    private int frameTotal = 0;
    private int[] ballBounds = Teams.ballBounds;
    private boolean hasSearched = false;
    private int[] skillBonus = {10, 0, -10};
    private int[] defaultZones = {0, 5, 15, 5,
        0, 5, 5, 0,
        0, 15, 5, 0,
        10, 5, 5, 0
    };
    private int[] aggressiveZones = {5, 10, 15, 0,
        5, 10, 5, 0,
        5, 15, 5, 0,
        5, 10, 5, 0
    };
    private int[] defensiveZones = {0, 10, 15, 5,
        0, 10, 5, 0,
        0, 10, 10, 5,
        0, 10, 5, 0
    };
    private int MODE_DEFEND = 0;
    private int MODE_NORMAL = 1;
    private int MODE_ATTACK = 2;
    private int currentKickMode = MODE_NORMAL;
    private boolean shotChosen = false;
   private int screenX;
    private int screenY;
  private int lastTiming=0;


private int floorY = -500;
private int ceilingY = 0;
 private int angle=45;
 private int ballLift;

  private int ballSpin = 0;
 private int ballSpeed = 0;
    private int ballBounce = 0;
 /**
  * These values index resultLabels, where 0 is PERFECT.
  */
 private int TIMING_TOO_EARLY = 1;
 private int TIMING_EARLY = 2;
 private int TIMING_TOO_LATE = 3;
 private int TIMING_LATE = 4;
 private String[] resultLabels = {"PERFECT", "TOO EARLY", 	"EARLY",
									"TOO LATE",
									"LATE"};
     
private boolean edgeHit = false;
private int input = 0;
private boolean ballMissed = false;
private boolean ballHitSide = false;
private boolean bowled = false;
private boolean caught = false;
private boolean ballVisible = false;
private boolean appealed = false;
 private int[] fieldAngles = Teams.fieldAngles; 
 private int[] speedTable = {0, 50, 100};
    private int[] fielderSpeedA  = {80, 80, 80};
    private int[] fielderSpeedB  = {80, 80, 80};
    private int[] fielderSpeedC  = {80, 80, 80};
    private int[] fielderSpeedD   = {80, 80, 80};
    private int[] fielderSpeedE   = {80, 80, 80};
    private int[] fielderSpeedF	= {80, 80, 80};
private int activeFielder = -1;
    /**
     * The 16 offsets walk the border of a 5x5 square around the origin, starting at (2,0), and
     * each is one step from the one before.
     */
    private int[][] directionTable  = {{2, 0}, {2, 1}, {2, 2}, 
        {1, 2}, {0, 2}, {-1, 2}, 
        {-2, 2}, {-2, 1}, {-2, 0}, {-2, -1},
        {-2, -2}, {-1, -2}, {0, -2}, {1, -2}, {2, -2}, {2, -1}};
    private boolean awaitingInput;
    private boolean deliveryPending;
    private int animTick = 0;
private int[][][] placementA;
    private int[][][] fieldPositions;
    private int[][][] cellCounts;

    
private int[][][] cellOffsets;
    private boolean ballInAir;
    private int ballZ;
    private int ballDistance;
    private int bowlerSpeed;
    private int timer;
    private boolean goalLeft;
    private boolean goalRight;
    private boolean ballDropped;
    private int fieldCursor;
    private int fieldCounter;
    
   
    
     private boolean hitResult;
     private boolean canRun;
     private boolean isStumped;
     private boolean aiKick;
     private boolean isRunOut;
     private boolean isBye;
     private boolean chasing;
	private boolean isFour;
	private boolean isSix;
	private boolean extraFlag;
    private boolean isMaiden;
	private boolean isOver;
	
	private String batterName;
	private String dismissalText;
	private String bowlerName;
	private String runsText;
	private String overText;
	private String ballsFacedText;
	private String batterName2;
	private String aiTeam;
	
	private boolean hasFifty;
	private boolean hasCentury;
	private boolean isFastest;
private boolean ballVisible2;
      private boolean hasMilestone;
	private boolean isHatTrick;
	
	
	private byte drawMode;
	private boolean isLoadPending;
	private String hintText;
    private String teamName;
	private static String[] fieldNames;
 private byte bowlType;
	  private boolean running;
   
private boolean canSwing;
    private boolean canCatch;
     private boolean canRun2;
    
      private int lastBall;

       

private static String[] shotNames;

    private static String[] bowlNames;
    private static String[] fielderNames;
    private int[][][] fieldPlacements;
    

      private Image crowdBackdrop;
	  private String resultCode;
	   private String ballTypeName;
	  private String aiAttribute;
	    private String oversText;

	  
     private int menuIndex;
    private float menuAlpha;

    private boolean confirmOpen;


	 private boolean isTimed;
    private boolean isDirty; 
    private boolean isFocused;

   private Image facebookIcon;
    private Image icon2;
    private Image icon3;
    private Image icon4;
    private Image icon5;
    private byte elapsed;
  private String achievementText;
  
  private Image shieldImage;

    /**
     * Starts from the given squads, unpaused, in state 0.
     */
    public MatchScreen(Player2[] squad, Player2[] homeTeam, int team1, int team2, boolean bowling, boolean superOverMode) 
    {
    int[] ai_behavior = {11, 1, 2, 8, 7, 5, 8, 7, 5, 10, 7, 3, 9, 7, 4, 8, 7, 6, 11, 1, 1, 9, 7, 3, 8, 7, 6};
    // This table is built identically in the other constructor, so an edit must be made in both.
    placementA = new int[][][]{
        {{0, 1, 3, 4, 5, 6, 7, 8, 9},
         {10, 11, 12, 13, 14, 15, 16, 17, 18},
         {19, 1, 21, 22, 23, 24, 25, 26, 27}
        },
        {{3, 1, 0, 6, 5, 4, 9, 8, 7},
         {12, 11, 10, 15, 14, 13, 18, 17, 16},
         {21, 1, 19, 24, 23, 22, 27, 26, 25}
        }
     };
    ballInAir = false;
    bowlerSpeed = 20;
    fieldCursor = 10;
    fieldCounter = 0;
	isOver = false;
    int[] gameScore = {-1, -1, -1, -1};

    isLoadPending = false;
	hintText = null;
    teamName =  null;
	lastBall = -1;
    

 // This table is also built identically in the other constructor. Rows differ in length, and -1
 // appears both at the start and at the end of rows, so neither a fixed length nor a trailing -1
 // can be assumed.
 fieldPlacements = new int[][][]{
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

    menuIndex = 0;

            confirmOpen = true;
          
            isTimed = false;

            isDirty = false;


            isFocused = false;
            

            // initialized is static, so building any new screen resets it for all readers. The
            // static panel and background images are reloaded too.
            initialized = false;
     
         panelImage = Images.load("/patch.png");
            backgroundImage =  Images.load("/whitepatch.png");  
        stage = -1;

        batterSlots = squad;
        superOver = superOverMode;
        awaySquad = homeTeam;
     

        team1Index = team1;
        team2Index = team2;

        this.bowling = bowling;
        paused = false;
        isDraw = false;
        // Strings must be loaded before getString(3) below.
        GameUtil.loadStrings("/STR_ID.bin");
        statusText = GameUtil.getString(3);
        state = 0;
    }

    /**
     * Starts with one squad file for both sides, paused, in state 1. endMatch leaves states 0 and
     * 1 unchanged.
     */
    public MatchScreen(boolean bowling) 
    {
        
        int[] ai_behavior = {11, 1, 2, 8, 7, 5, 8, 7, 5, 10, 7, 3, 9, 7, 4, 8, 7, 6, 11, 1, 1, 9, 7, 3, 8, 7, 6};
        placementA = new int[][][]{
			{{0, 1, 3, 4, 5, 6, 7, 8, 9},
			 {10, 11, 12, 13, 14, 15, 16, 17, 18},
			 {19, 1, 21, 22, 23, 24, 25, 26, 27}
			},
			{{3, 1, 0, 6, 5, 4, 9, 8, 7},
			 {12, 11, 10, 15, 14, 13, 18, 17, 16},
			 {21, 1, 19, 24, 23, 22, 27, 26, 25}
			}
		 };
        ballInAir = false;
        bowlerSpeed = 20;
        fieldCursor = 10;
        fieldCounter = 0;
		isOver = false;
        int[] gameScore = {-1, -1, -1, -1};

    isLoadPending = false;
	hintText = null;
    teamName =  null;
	lastBall = -1;


        // Must stay identical to the table in the other constructor.
        fieldPlacements = new int[][][]{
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

    menuIndex = 0;

            confirmOpen = true;
          
            isTimed = false;

            isDirty = false;


            isFocused = false;
            
		initialized = false;
 

        isDraw = false;
     
         loadingImage = Images.load("/loading.png");
     
     
         panelImage = Images.load("/patch.png");
            backgroundImage =  Images.load("/whitepatch.png"); 
            
        stage = -1;

        batterSlots = new Player2[11];
        awaySquad = new Player2[11];
        // Both team indices get the same value, so team1Index and team2Index name the same entry.
        team1Index = 14;
        team2Index = 14;
        superOver = false;
        GameUtil.loadStrings("/STR_ID.bin");
        // The file name is string 75. The file must hold at least eleven players, since both sides
        // copy the first eleven. Both sides receive the same Player2 objects.
        loadedSlots  = GameUtil.loadPlayers(new StringBuffer().append("/").append(GameUtil.getString(75)).append(".bin").toString());
       
        statusText = GameUtil.getString(3);

        for (int i = 0; i < batterSlots.length; ++i) {
            batterSlots[i] = loadedSlots[i];
            awaySquad[i] = loadedSlots[i];
        }
        // The loaded array is dropped once its players are copied.
        loadedSlots = null;
        this.bowling = bowling;
        paused = true;


          state = 1;
    }

 
	
	public final void endMatch()
    {
        // The track stops even when the state is left unchanged.
        CricketCanvas.stopTrack();
        // States 0, 1 and 18 are not switched. A second call while already in 18 therefore does
        // not overwrite savedState with 18, and the state to return to survives.
        if ((state != 0) && (state != 1) && (state != 18)) 
        {
            savedState = state;
            stage = -1;
            state = 18;

        }
    }
     private boolean setupInnings() 
     {

        hasFifty = false;
        hasCentury = false;
        isFastest = false;
    ballVisible2 = false;
        hasMilestone = false;
		isHatTrick = false;

        // isBowling is true exactly when the innings is no longer in progress, and that branch
        // only settles the result flags.
        if (!innings.isInProgress()) isBowling = true;
        else isBowling = false;

        if (!isBowling) 
        {
            // Kits are recoloured only when Innings.current is 1. The old sprite images are
            // cleared and ballImage4 is nulled first, so they are no longer referenced from here
            // while the recoloured copies are built.
            if (Innings.current == 1) 
            {
                batter.sprite.clear();
                scoreboard.sprite.clear();
                animator.sprite.clear();
                ballImage4 = null;
                int[] battingColors = Innings.battingColors();
                batter.sprite.setImage(Images.recolor(Images.load("/batsman.png"), Innings.sourcePalette, battingColors));
                scoreboard.reload();
                int[] fieldingColors = Innings.fieldingColors();
                animator.sprite.setImage(Images.recolor(Images.load("/wicketkeeper.png"), Innings.sourcePalette, fieldingColors));
                // The runner takes the batting colours, the same as the batsman.
                int[] runnerColors = Innings.battingColors();
                ballImage4 = Images.load("/runner.png");
                ballImage4 = Images.recolor(ballImage4, Innings.sourcePalette, runnerColors);
            }
            // fieldIndex resets to 0, so the non-batting side always uses the first layout, while
            // extraDelay is drawn at random for the batting side.
            fieldIndex = 0;

            extraDelay = GameUtil.random(FieldLayouts.settings[0].length);
           System.out.println(new StringBuffer().append("````````````` 1 iAICurFieldSetting:").append(extraDelay).toString());

            awaitingInput = true;
            deliveryPending = false;
            // batsmanProfile is left null here. paintScreen dereferences it once ballVisible is
            // set, so it must be assigned before then.
            batterPlayer = null;
            lowerButton = null;
            batsmanProfile = null;
			isBatting = innings.isBatting(-1);
			  actors = new Fielder[9];
            int team;
            // cIdx is a running squad index, and each value also becomes a sprite id. A keeper
            // found at a slot costs one extra index, so the fielder placed in that slot is the
            // next player. With one keeper or none, the loop and the check below read squad
            // indices up to 9. Each further keeper pushes that one higher, so both squads need at
            // least that many entries.
            int cIdx = 0;
            batterSprite = null;
            // a keeper in the squad takes the keeper sprite and is skipped as a fielder
            for (int slot = 0; slot < this.actors.length; ++slot) 
            {
                Player2 player2;
                if (isBatting) 
                {
                    if ((player2 = this.batterSlots[cIdx]).isKeeper) batterSprite = new BatterSprite(703, 356, cIdx++);
                    // extraDelay packs two indices: the group is extraDelay/4 and the column is
                    // extraDelay%4, so 6 picks settings[1][2]. Entries are 1-based positions,
                    // hence the -1 before indexing positionX and positionY.
                    team = FieldLayouts.settings[this.extraDelay/4][this.extraDelay%4][slot] - 1;
                    this.actors[slot] = new Fielder(FieldLayouts.positionX[team], FieldLayouts.positionY[team], cIdx++);
                }
                else 
                {
                    if ((player2 = this.awaySquad[cIdx]).isKeeper) this.batterSprite = new BatterSprite(703, 356, cIdx++);
                    team = FieldLayouts.settings[this.fieldIndex/4][this.fieldIndex%4][slot]-1;
                    this.actors[slot] = new Fielder(FieldLayouts.positionX[team], FieldLayouts.positionY[team], cIdx++);
                }
            }
            // If no keeper turned up, the next entry is checked. If it is not a keeper either, the
            // sprite id is cIdx+2 and cIdx is not advanced. With nine fielders and no keeper this
            // gives fielders 0 to 8, the ball sprite 9, balls 9 and 10, and the keeper sprite 11.
            if (this.batterSprite == null) 
            {
  				if (isBatting) 
  				{
                    Player2 player2;
                    if ((player2 = this.batterSlots[cIdx]).isKeeper) batterSprite = new BatterSprite(703, 356, cIdx++);
                    else batterSprite = new BatterSprite(703, 356, cIdx+2);
                }
                else 
                { 
                    Player2 player2;
                    if ((player2 = this.awaySquad[cIdx]).isKeeper) batterSprite =	new BatterSprite(703, 356, cIdx++);
                    else batterSprite =  new BatterSprite(703, 356, cIdx+2);
                }
            }
            ball = new BallSprite(Teams.ballSpriteX[0], Teams.ballSpriteY[0], cIdx);
            balls = new Ball[2];
            for (int slot = 0; slot < this.balls.length; ++slot) {
                this.balls[slot] = new Ball(Teams.ballSlotX[slot], Teams.ballSlotY[slot], cIdx++);
            }
        }
		else 
        {
            playerWon = false;
            isDraw = false;
            superOverPlayed = false;
            // A result() of 1 is a win and 0 is a tie; any other value is a loss. In super-over
            // mode a tie is decided on Teams.scores, and equal scores there count as not won.
            // Outside super-over mode a tie is a draw.
            if (innings.result() == 1) {
                playerWon = true;
            }
            else if (innings.result() == 0) {
                if (superOver) {
                    isDraw = false;
                    superOverPlayed = true;
                    if (Teams.scores[team1Index] > Teams.scores[team2Index]) playerWon = true;
                    else playerWon = false;
                }
                else isDraw = true;
            }
            else playerWon = false;
        }
        // Always returns true.
        return true;
    }
	 

    private void paintScreen(Graphics g) 
    {
        g.drawImage(pitchBackground, 0, 0, 0);
		
        // Transform 2 is Sprite.TRANS_MIRROR and anchor 24 is TOP|RIGHT, so a mirrored copy is
        // drawn with its right edge at x 176 beside the plain copy at x 0.
        g.drawRegion(pitchBackground, 0, 0, pitchBackground.getWidth(), pitchBackground.getHeight(), 2, 176, 0, 24);
		
		if (paused ) 
       	{
            g.drawImage(battingNet, 0, 0, 0);
            g.drawImage(battingNet, 0, 0, 24);
          	g.drawRegion(battingNet, 0, 0, battingNet.getWidth(),	battingNet.getHeight(), 2, 176, 0, 24);
        }

        // Anchor 33 is BOTTOM|HCENTER, so the overlay is centred on x 88, half of 176, with its
        // bottom at y 208.
        g.drawImage(overlayImage, 88, 208, 33);      
       if (ballVisible) 
       {
            Player2 crease;
            // Left-handed batsmen get frame 0 and all others get frame 1. Both paths return, so
            // the animation below is drawn only while ballVisible is false.
            if ((crease = batsmanProfile).isLeftHanded) 
			{
                animator2.drawFrame(g, 0, 88, 56);
            	return;
            }
            animator2.drawFrame(g, 1, 88, 56);
			
            return;
        }
        animator2.drawAnimation(g, 8, 88, 56);


    }
}
