/*
 * Runs a phone game's screens as a state machine on a loop thread, and paint draws whichever
 * screen the shared state field names. Each pass of run turns the key bits gathered by the key
 * callbacks into a set of newly pressed keys, updates the current screen, repaints synchronously
 * and sleeps so passes come about six times a second. A screen is entered by setting state and
 * putting subState to -1. Its first pass loads its strings, images and sprites and bumps subState,
 * and paint skips several screens until that has happened. Leaving a screen nulls or releases what
 * it loaded, and the main menu reloads its resources on every return. Music and vibration go
 * through static helpers gated by the bSound and bVibrate settings, while hideNotify and
 * showNotify pause and resume the current screen.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The Runnable side is the game loop: startGame hands this object to a new thread, and its run
 * method keeps going until stopGame raises the stop flag.
 */
public final class CricketCanvas extends Canvas implements Runnable {

    // Key bits built by keyToAction
    private static final int KEY_LEFT       = 1;
    /**
     * Each constant is a different power of two, so any set of held keys fits in one int and a
     * mask can be tested with a single AND.
     */
    private static final int KEY_RIGHT      = 2;
    private static final int KEY_UP         = 4;
    private static final int KEY_DOWN       = 8;
    private static final int KEY_FIRE       = 16;
    private static final int KEY_SOFT_LEFT  = 32;
    private static final int KEY_SOFT_RIGHT = 64;
    private static final int KEY_NUM1       = 128;
    private static final int KEY_NUM3       = 256;
    private static final int KEY_NUM7       = 512;
    private static final int KEY_NUM9       = 1024;
    private static final int KEY_NUM0       = 2048;
    private static final int KEY_STAR       = 4096;
    private static final int KEY_POUND      = 8192;
    private static final int KEY_NUM2       = 16384;
    private static final int KEY_NUM4       = 32768;
    private static final int KEY_NUM6       = 65536;
    private static final int KEY_NUM8       = 131072;
    private static final int KEY_NUM5       = 262144;
	
	/**
	 * Created by startGame and dropped by stopGame; the loop itself ends only through
	 * cGameStopFlag, not through this reference.
	 */
	private Thread gameThread ;
    /**
     * Static and loaded once in the constructor, so every screen and the static drawing helpers
     * share the same font and its current style.
     */
    public static BitmapFont font ;
    /**
     * run, paint, hideNotify and showNotify dereference this without a null check whenever state
     * is 10, so it must be set before state becomes 10.
     */
    private MatchScreen cur ;
    private static SpriteSheet softKeySprites ;
    public static int state = -1 ;  //0: logos, 1: intro, 2: main menu, 4: help, 5: settings, 6: about, 7: exit, 8: match, 13: stats
    /**
     * -1 means the current screen still has to load; its loader increments it to 0, and several
     * paint cases draw nothing while it is still -1.
     */
    public static int subState = -1 ;
    /**
     * Read at the top of each loop pass, so after stopGame the current pass finishes, including
     * its sleep, before run returns.
     */
    private static boolean cGameStopFlag = false;

    /**
     * Holds the time the previous sleep ended, so the next pass's elapsed time covers only its
     * update and paint.
     */
    private static long lastTimeMs = System.currentTimeMillis();
    /**
     * Set by sizeChanged for any width other than 176; while it is true paint draws only the
     * orientation prompt.
     */
    private boolean wrongOrientation;
    private String orientationPrompt;
    /**
     * Snapshot of currentKeysPressed taken once per loop pass, used to tell new presses from keys
     * that were already down.
     */
    private static int lastKeysPressed;
    /**
     * Live set of held keys; key callbacks on the UI thread set and clear its bits at any moment,
     * even in the middle of a pass.
     */
    private static int currentKeysPressed;
    /**
     * Recomputed at the start of each pass and read through isJustPressed, so a press is reported
     * for exactly one pass.
     */
    private static int keysJustPressed;
    // Keys let go before the loop saw them down
    private static int keysTapped;
    private static Image lblSyn ;
    public static Image lblSplash ;
    private static Image lblSponsor ;
    /**
     * Number of passes the logo screen lasts; loadLogos sets it to 50.
     */
    private int isplTime;
    /**
     * Pass counter that is never reset. It times the logo switch, then keeps counting through the
     * intro, where it drives the blinking start prompt.
     */
    private int isplCtr = 0 ;
    private String isplStrSound;
    /**
     * True while the intro asks whether to play sound; choosing with a soft key clears it and
     * shows the title screen instead.
     */
    private boolean bIsplPlayS = true ;
    private Image imgIntro ;
    private Image imgSnd ;
    private Image imgTitle ;
    /**
     * Set by paint the first time the title screen is drawn; run ignores the start key until then.
     */
    private boolean bIsplInpEn = false ;
    private String isplStrStart ;
    public static String LFT ;
    public static String RIT ; 
    public static String isplVerNo ;
    private static String yesLabel;
    private static String noLabel;
    /**
     * Play counter from the save record: read and incremented on intro load, then written back
     * when the player leaves the intro.
     */
    private int gameCntr ;
    
    /**
     * Main menu labels in display order; the selection logic compares entries by reference with
     * the bar fields below, so both must hold the same String objects.
     */
    private static String[] bars ;
    private String barPlayNow ;
    private String barSettings ;
    private String barHelp ;
    private String barAbout ;
    private String barStats ;
    private String barExit ;
    private static SpriteSheet menuSprites ;
    private Image imgBg ;
    private Image imgPnl ;
    private Image imgWPnl ;
    public static Image imgLogo;
    private static Image imgBike;
    
    private CricketGame game ;
    private MatchScreen cur2 ;
    public static BitmapFont smallFont ;
    /**
     * One selection index shared by the main menu, settings and help. Those screens reset it, so
     * the menu highlight after returning is whatever they left.
     */
    private static  int bSel = 0 ;
    private boolean bIsHelp = false ;
    private String insStr1;
    private String insStr2;
    private String insStr3;
    private String insStr4;
    private String[] Ins ;
    /**
     * Scroll offset in pixels for the help and about text; it starts at -10 and drawWrappedText
     * shifts the text up by this amount.
     */
    private int bMovement ;
    private byte insCount ;
    /**
     * Set by paint from drawWrappedText and read by run for the scroll limits, so a limit check
     * uses the height measured in the previous frame.
     */
    private int textHeight  ;
    /**
     * Number of help pages the left and right keys cycle through; initHelp sets it to 3.
     */
    private int pageCount	;
    private int nHLehgt = 45 ;
    /**
     * Static sound switch read by playTrack; set by the intro's yes or no choice and toggled in
     * settings.
     */
    public static boolean bSound = false;
    public static boolean bVibrate = false ;
    private String aboutStr;
    /**
     * Vertical pen position inside drawWrappedText, moved down by each run of text and each gap.
     */
    private int curr_y = 208 ;
    private static int  runHeight = 0; 
    /**
     * Save record read when the stats screen opens; paint reads entries six and seven past
     * SaveSlots.statsStart as matches won and lost.
     */
    private String  	Stats[] ;
    /**
     * True while the stats screen shows its yes or no confirmation before opening the leaderboard.
     */
    private boolean bStat = false ;
    static {
        // Asks the platform for its default font once when the class loads; the returned font is
        // not kept.
        Font.getDefaultFont();
    }
    /**
     * The one active media player; playTrack stops and clears it before creating another, so at
     * most one track plays.
     */
    private static Player player = null ;
    /**
     * playTrack indexes this array by id: the menu starts id 0, and turning sound on in settings
     * starts id 2.
     */
    private static String musicResources[] = { "intro.mid", "crowd.amr", "shot.amr", };
    private static int currentSong = -1 ;
    /**
     * Guards hideNotify so a second hide without a show in between does nothing; showNotify clears
     * it.
     */
    private boolean pause ;
	 
    /**
     * Loads the main bitmap font and the soft key sprite sheet before any screen runs, because
     * paint and drawSoftKeys use both on every screen.
     */
    public CricketCanvas() {
    
    	 font = new BitmapFont("/whitefont.png" , "/whitefont.bin" , (byte)4 , (byte)2 , (byte)0 ); //Main Font
         int colors[] = { 0xffffffff-1, 0xffacacac};
         int mapping[] = { 0xffc4030c, 0xffc4030c };
         // loadColors takes two parallel arrays, one entry of mapping for each entry of colors;
         // its result is only printed.
         int result = font.loadColors(colors,mapping); //Load Custom Colors
         System.out.println("LoadFont:"+result);
         
         softKeySprites = new SpriteSheet("/softkey.png", "softkey.bin");  //Loads spriteSheet
         softKeySprites.load();
        
        setFullScreenMode(true);  
        
    }
        
    /**
     * Starts the loop thread and points it at the logo screen. subState keeps whatever value it
     * had, and it starts out as -1, so the first start loads the logos.
     */
    public final void startGame() {
        
    	gameThread  = new Thread ( this );
        gameThread.start();
        cGameStopFlag = false ;
        state = 0 ;
    }
    
    /**
     * Only raises the flag; run stops at the top of its next pass rather than at once.
     */
    public final void stopGame() {
    
        cGameStopFlag = true;
        gameThread = null ; 
    }

    /**
     * Each pass computes this pass's key edges, runs one update step for the current state, paints
     * that state, then sleeps to hold the frame rate.
     */
    public final void run() {
        
        while (!cGameStopFlag) {
            
            // A key counts as just pressed only if it is down now and was not down on the previous
            // pass. For example, last = KEY_UP (4) and current = KEY_UP | KEY_FIRE (20) give 16,
            // so only fire is new. A key pressed and let go since the previous pass is new too.
            keysJustPressed = (~lastKeysPressed & currentKeysPressed) | keysTapped;
            // Cleared once folded in, so a tap counts for this pass only.
            keysTapped = 0;
            // Saved after the edge calculation so the next pass compares against the keys seen on
            // this one.
            lastKeysPressed = currentKeysPressed;
            
            // Each case reads input for one screen. A case that changes state and sets subState to
            // -1 makes the next pass run the new screen's loading step.
            switch (state)
            {   
            case 0: /* Logos */
                
            	// loadLogos bumps subState, so the load runs once even though paint may call it
            	// too.
            	if(subState == -1){
            		loadLogos() ;
            	}
            	// With isplTime 50 the logos last 51 passes, roughly 8.5 seconds at about 166 ms a
            	// pass; paint shows the sponsor image up to pass 40 and the other logo after that.
            	if(isplCtr > isplTime){
            		// Dropping the references lets the logo images be collected once the intro
            		// starts.
            		lblSyn = null ; 
            		lblSponsor = null ;
            		subState = -1 ;
            		state++ ; //Show Introduction
            	}
            	isplCtr++ ; 
            	break ;
            	
            case 1: /* Introduction */
                
                if (subState == -1) // First run
                {
                	
                	// Loads the string table once for the intro; the soft key labels yes, no, LFT
                	// and RIT come from it and stay set in static fields for later screens.
                	GameUtil.loadStrings("/STR_ID.bin");
                	this.imgIntro 	= Images.load("/splash.png");
                	this.imgTitle 	= Images.load("/title.png");
                	this.imgSnd 	= Images.load("/sound.png");
                	imgLogo			= Images.load("/karizmalogo.png");
                	imgBike 		= Images.load("/bike.png");
                	lblSplash		= Images.load("/logo2.png");
                	isplStrStart	= GameUtil.getString(3);
                	bIsplPlayS  = true;
                    isplStrSound = GameUtil.getString(6) ;
                    
                    // The counter slot must hold decimal digits for parseInt; the only try block
                    // in run surrounds the sleep, not this step.
                    gameCntr = Integer.parseInt(SaveData.read(SaveData.recordName)[SaveSlots.counterSlot]);
                    gameCntr++;
                    imgPnl			= Images.load("/patch.png");
                    LFT = GameUtil.getString(20);
                    RIT	= GameUtil.getString(21);
                    isplVerNo = GameUtil.getString(27);
                    yesLabel	= GameUtil.getString(1);
                	noLabel	= GameUtil.getString(2);
                	
                    subState++;
                }
                // Soft left means yes to sound and soft right means no. Both only act while the
                // question is showing, and then hide it.
                if (isJustPressed(KEY_SOFT_LEFT))
                {
                    if (bIsplPlayS)
                    {
                        this.bSound = true;
                        bIsplPlayS = false;
                    }
                }
                else if (isJustPressed(KEY_SOFT_RIGHT))
                {
                    if (bIsplPlayS)
                    {
                    	bSound = false;
                        bIsplPlayS = false;
                    }
                }
                  
                // After the sound choice, fire or 5 leaves the intro, but only once paint has
                // drawn the title screen and set bIsplInpEn.
                if (!bIsplPlayS)
                {
                    if ((isJustPressed(KEY_FIRE) || isJustPressed(KEY_NUM5)) && bIsplInpEn)
                    {
                        this.imgIntro = null;
                        imgTitle = null;
                        imgSnd  = null;
                        isplStrStart = null;
                        isplStrSound = null;
                        
                        String s[] ;
                        // Reads the record again and replaces just the counter slot, so the other
                        // saved values are written back unchanged.
                        s = SaveData.read(SaveData.recordName);
                        s[SaveSlots.counterSlot] = ""+gameCntr;
                        SaveData.save(SaveData.recordName,s);
                         
                        subState = -1 ;
                        state++ ; //Show Main Menu
                    }
                    // Counting here keeps the start prompt blinking in paint, where it shows for 6
                    // passes and hides for 6.
                    isplCtr++;
                }
                break;
            
            case 2: /*Main Menu*/
            
            	// The menu reloads whenever it is re-entered with subState -1. This brings back
            	// the menuSprites and selectionSprites that Play Now unloads, which the help, settings,
            	// about and stats screens draw with.
            	if(subState == -1 || bars == null){
            		
            		// The small font and the strings are reloaded on each menu entry, since the
            		// match path unloads menu resources.
            		smallFont = new BitmapFont("/smallFont.png" , "/smallFont.bin" , (byte)3 , (byte)2 , (byte)-2 );
                    int colors[] = { 0xffffffff-1};
                    int mapping[] = { 0xff000000};
                    smallFont.loadColors(colors,mapping); //Load Custom Colors
             		
                    GameUtil.loadStrings("/STR_ID.bin");
            		barPlayNow = GameUtil.getString(13) ;
            		barSettings = GameUtil.getString(17) ;
            		barHelp = GameUtil.getString(14) ;
            		barAbout	= GameUtil.getString(18);
            		barExit	= GameUtil.getString(19);
            		barStats = GameUtil.getString(15);
            		// The selection sprite sheet loaded here is also what help, about and stats
            		// draw their arrows and boxes from.
            		selectionSprites = new SpriteSheet("/player_selection.png", "/player_selection.bin");
                    selectionSprites.load();
            		// The order of this array is the on-screen order, and bSel indexes into it.
            		bars = new String[]{barPlayNow,barSettings,barStats,barHelp,barAbout,barExit} ;
            		menuSprites = new SpriteSheet("/menu.png", "/menu.bin");
                    menuSprites.load();
            		
                    imgBg			= Images.load("/splash.png");
                    Images.load("/arrow_patch.png");
                    // Does nothing when sound is off; otherwise the menu track restarts on each
                    // menu entry.
                    playTrack(0);
                    
                    // The panel image may already be loaded by the intro, so it is only loaded
                    // when missing.
                    if(imgPnl == null)
                    {
                    	imgPnl			= Images.load("/patch.png");  
                    }
                    if(imgWPnl == null)
                    {
                    	imgWPnl			= Images.load("/whitepatch.png");  
                    }
            		subState++ ;
            	}
            	
                if ((isJustPressed(KEY_UP) || isJustPressed(KEY_NUM2)) )
                {
                	// Adding length minus one moves back one item without going negative: with 6
                	// items, 0 becomes 5.
                	bSel = (bSel + bars.length - 1) % bars.length;
                	
                }
                else if ((isJustPressed(KEY_DOWN) || isJustPressed(KEY_NUM8)) )
                {
                    // Moving down past the last item wraps: with 6 items, 5 becomes 0.
                    bSel = (bSel + 1) % bars.length;
                }
                else if ((isJustPressed(KEY_SOFT_LEFT) || isJustPressed(KEY_FIRE) || isJustPressed(KEY_NUM5)) )
                {
                    // Reference comparison works because bars was filled from these same fields
                    // during the load above.
                    if (bars[bSel] == barPlayNow)  // Play Now
                    {
                        // Starting a match releases the menu sprites and images and stops the
                        // music; bars itself is kept, and the next menu entry rebuilds it.
                        state = 8 ;
                        game = new CricketGame ();
                        barPlayNow = null ; 
                		barSettings = null ;
                		barHelp = null ;
                		barAbout	= null ;
                		barExit	= null ;
                		menuSprites.release();
                		menuSprites = null ;
                		selectionSprites.release();
                		selectionSprites = null ;
                		imgBg = null ;
                		stopTrack(); 
                        subState = -1;
                    }
                    else if (bars[bSel] == barHelp) // Help
                    {
                    	subState = -1;
                        state = 4 ;
                        
                    }
                    else if(bars[bSel] == barSettings) // Settings
                    {
                    	 subState = -1;
                    	 state = 5;
                    }
                    else if(bars[bSel] == barStats)   //Stats
                    {
                    	subState = -1 ;
                    	state = 13 ;
                    }
                    else if(bars[bSel] == barAbout){  //About
                    	subState = -1 ;
                    	state = 6 ;
                    }
                    else if(bars[bSel] == barExit) {  //Exit
                    	// subState is left as it is, since paint draws the exit screen without
                    	// checking it.
                    	state = 7 ;	
                    }
                    
                }
                break;
                
            case 4 : // Help Features
            	
            	// initHelp loads the help strings, resets the page and scroll, and bumps subState.
            	if(subState == -1){
            		initHelp();
            	}
            	if(bIsHelp)
            	{
            		 // Soft right returns to the menu with subState -1, so the menu reloads; the
            		 // scroll is reset for the next visit.
            		 if (isJustPressed(KEY_SOFT_RIGHT))
                     {
            			 subState = -1;
                         this.insStr1 = null;
            			 this.insStr2 = null;
            			 this.insStr3 = null;
            			 this.insStr4 = null;
            			 state = 2;
            			 bIsHelp = true;
            			 bMovement = -10;
            			 nHLehgt = 45;
            			 
                     }
            		 else if (isHeld(KEY_UP) || isHeld(KEY_NUM2))
                     {
                         if (bMovement >= 0)
                         {
                        	 bMovement = bMovement - 10;
                        	 nHLehgt = nHLehgt + 20;
                         }
                         
                     }
            		 else if (isHeld(KEY_DOWN) || isHeld(KEY_NUM8))
                     {
            			// Down keeps going while more than 77 pixels of text lie past the offset;
            			// textHeight comes from the previous paint.
            			if(((this.textHeight-bMovement) > 77))
            			{
                            bMovement = bMovement + 10;
                            nHLehgt = nHLehgt - 10;
            			}
                     }
            		 else if (bSel == 0 && (isJustPressed(KEY_LEFT) || isJustPressed(KEY_NUM4)))
                     {
            			 bMovement = -10;
            			 // Adding pageCount - 1 steps back one page without going negative. With 3
            			 // pages, page 0 goes back to 2.
            			 insCount = (byte) ((insCount+3-1) % pageCount); 
                     
                     }
                     else if (bSel == 0 && (isJustPressed(KEY_RIGHT) || isJustPressed(KEY_NUM6)))
                     {
                    	 // Paging resets the scroll to the top. Right wraps after the last page:
                    	 // with 3 pages, page 2 goes to 0.
                    	 bMovement = -10;
                    	 nHLehgt = 45;
                    	 insCount = (byte) ((insCount+1) % pageCount);  
                    	  
                     }
            		
            	}
                
                break;
                
            case 5  : //Settings
            	
            		// Entering settings resets the highlight to the sound row.
            		if(subState == -1){
            			bSel	= 0 ;
            			subState++ ;
            		}
            		if (isJustPressed(KEY_UP) || isJustPressed(KEY_DOWN))
            		{
	                    // With only two rows, up and down both flip between rows 0 and 1.
	                    bSel = (bSel + 1) % 2;
            		}
            		else if(isJustPressed(KEY_LEFT) || isJustPressed(KEY_NUM4) || isJustPressed(KEY_RIGHT) || isJustPressed(KEY_NUM6))
                    {
            			if(bSel == 0){
            				// The assignment flips bSound and the if tests the new value. Turning
            				// sound on plays track 2, which passes playTrack's bSound check
            				// because the flag is already true.
            				if(this.bSound = !this.bSound)
            					playTrack(2);
            				else 
            					stopTrack();
            					
            			}
            			else {
            				// Flips bVibrate; vibrate runs only when the new value is true, so
            				// turning it on gives a short 100 ms buzz.
            				if(this.bVibrate = !this.bVibrate)
            						vibrate(100);
            			}
                    }
            		if(isJustPressed(KEY_SOFT_RIGHT)) 
            		{
            			subState = -1 ;
            			state = 2 ;
            		}
            	break ;
            	
            case 6 : //About
            	// initAbout loads the about text, resets the scroll to -10 and bumps subState.
            	if(subState == -1){
            		initAbout();
            	}
            	
            	if (isJustPressed(KEY_SOFT_RIGHT))
                {
                	subState = -1;
                    this.aboutStr = null ; 
                    state = 2;
                   
                }
            	else if (isHeld(KEY_UP) || isHeld(KEY_NUM2))
                {
            		// The offset starts at -10 and moves in 20 pixel steps, so Up brings it back
            		// to -10, where the >= 0 test stops it.
            		if(bMovement >= 0)
            		{
                    bMovement = bMovement - 20;
            		}
                }
            	else  if (isHeld(KEY_DOWN) || isHeld(KEY_NUM8))
                {
                       // 104 is the same clip height paint passes to drawWrappedText for the about
                       // text, so scrolling stops when the last part of the text fits.
                       if(((this.textHeight-bMovement) > 104))
                       {
                    		bMovement = bMovement + 20;
                       }
                }
            	
            	break ;
            
            case 7 : // Exit
            	 
            	if (isJustPressed(KEY_SOFT_LEFT))
                {
            		// Soft left confirms the exit and ends the application through destroyApp.
            		MBL_DEFAULT.midlet.destroyApp(true);
                }
            	else if(isJustPressed(KEY_SOFT_RIGHT))
            	{
            		subState = -1 ; 
            		state = 2 ; //Go Back to Main Menu.
            	}
            	break ;
            case 8: // Match
                
            		   // update returning false ends the match; state goes to the menu before game
            		   // is nulled, so paint does not reach the null game.
            		   if (!game.update())
	                    {
	                        subState = -1;
	                        state = 2 ;
	                        game = null;
	                    } 
	               	
                break;
                
		  case 10: //Match Screen
                
			 		 // The same rule holds for the match screen: when updateState returns false,
			 		 // control goes back to the main menu.
			 		 if (!cur.updateState())
                    {
                        cur = null;
                        subState = -1;
                        state = 2 ;
                    }
               
                break;
                
		  case 11: //Result Screen
                
		         // The result screen leaves the same way, when its updateState returns false.
		         if (!cur2.updateState())
                   {
                       cur2 = null;
                       subState = -1;
                       state = 2 ;
                   }  
              
               break;
               
		  case 13: //Check Stats
              
	              // updateStats loads the record on entry and handles the confirmation and back
	              // keys.
	              updateStats();
             
              break;
                  	
                
            }
            // serviceRepaints blocks until paint has run, so each frame shows the state just
            // updated and paint does not overlap the next update.
            repaint();
            serviceRepaints();
            
            try
            {
                // renderTimeMs is the time since the previous sleep ended, which covers this
                // pass's update and paint.
                long currTimeMs = System.currentTimeMillis();
                long renderTimeMs = currTimeMs - lastTimeMs;
                // The target frame is 1000 / 6 = 166 ms. The time since the previous sleep ended
                // is subtracted, with a floor of 10 ms: 100 ms elapsed sleeps 66 ms, and 200 ms
                // elapsed sleeps 10 ms.
                long sleepTimeMs = (1000 / 6) - renderTimeMs;
                
                // The 10 ms floor means a slow pass still yields the thread for a little while.
                if (sleepTimeMs < 10) sleepTimeMs = 10;
                Thread.sleep(sleepTimeMs);
                // Taken after the sleep, so the next pass measures only its own work.
                lastTimeMs = System.currentTimeMillis();
            }
            catch (Exception e)
            {
                // Catches what sleep throws, such as an interrupt, prints a message and lets the
                // loop carry on.
                System.out.println("Error in cGame canvas Run");
            }
             
        }
    }
    
    /**
     * Only a width of 176 is accepted. Any other width shows the rotate prompt and pauses through
     * hideNotify, and going back to 176 resumes through showNotify.
     */
    public final void sizeChanged(int newWidth, int newHeight) {
        
    	setFullScreenMode(true);
        if (newWidth != 176) { 
            wrongOrientation = true;
            orientationPrompt = "Please switch to Portrait View";
            hideNotify();
            return;
        }
        wrongOrientation = false;
        showNotify(); 
    }
    
    /**
     * ORs in the key's bit; the loop turns it into a just-pressed event on its next pass.
     */
    public final void keyPressed(int keyCode) {
    
        currentKeysPressed |= keyToAction(keyCode);
        
        keyToAction(keyCode);    
        
    }
    
    /**
     * A repeat sets a bit that is already set, so it keeps isHeld true but raises no new
     * just-pressed event.
     */
    public final void keyRepeated(int keyCode) {
        
        currentKeysPressed |= keyToAction(keyCode);
    }
    
    public final void keyReleased(int keyCode) {
    
        // A key released before any pass saw it down was never in lastKeysPressed, so it is
        // recorded as a tap. For example, fire pressed and released within one frame still gives
        // bit 16 on the next pass.
        keysTapped |= keyToAction(keyCode) & ~lastKeysPressed;
        currentKeysPressed &= ~keyToAction(keyCode);
    }
    
    /**
     * Maps a platform key code to one action bit, or to 0 for keys it does not know, so ORing an
     * unknown key changes nothing.
     */
    private static int keyToAction(int keyCode) {
    
        int out = 0;
        
        switch (keyCode)
        {
            case -1: out = KEY_UP;                     break;
            case -2: out = KEY_DOWN;                   break;
            case -3: out = KEY_LEFT;                   break;
            case -4: out = KEY_RIGHT;                  break;
            case -5: out = KEY_FIRE;                   break;
            case -6: out = KEY_SOFT_LEFT;              break;
            case -7: out = KEY_SOFT_RIGHT;             break;
                
            case '#': out = KEY_POUND;                 break;
            case '*': out = KEY_STAR;                  break;
                
            // QWERTY letters mirror the number pad
            case 'r':
            case 'R':
            case '1': out = KEY_NUM1;                  break;
            case 't':
            case 'T':
            case '2': out = KEY_NUM2;                  break;
            case 'y':
            case 'Y':
            case '3': out = KEY_NUM3;                  break;
            case 'f':
            case 'F':
            case '4': out = KEY_NUM4;                  break;
            case 'g':
            case 'G':
            case '5': out = KEY_NUM5;                  break;
            case 'h':
            case 'H':
            case '6': out = KEY_NUM6;                  break;
            case 'v':
            case 'V':
            case '7': out = KEY_NUM7;                  break;
            case 'b':
            case 'B':
            case '8': out = KEY_NUM8;                  break;
            case 'n':
            case 'N':
            case '9': out = KEY_NUM9;                  break;
            case 'm':
            case 'M':
            case '0': out = KEY_NUM0;                  break;
        }
        
        // Handle other devices' layout
        if (out == 0 && MBL_DEFAULT.canvas.getKeyName(keyCode).toUpperCase().indexOf("SOFT") >= 0)
        {
            if (MBL_DEFAULT.canvas.getKeyName(keyCode).toUpperCase().indexOf("1") >= 0)
                out = KEY_SOFT_LEFT;
           
            else if (MBL_DEFAULT.canvas.getKeyName(keyCode).toUpperCase().indexOf("L") >= 0)
                out = KEY_SOFT_LEFT;
            
            if (MBL_DEFAULT.canvas.getKeyName(keyCode).toUpperCase().indexOf("2") >= 0)
                out = KEY_SOFT_RIGHT;
      
           
            else if (MBL_DEFAULT.canvas.getKeyName(keyCode).toUpperCase().indexOf("R") >= 0)
                out = KEY_SOFT_RIGHT;
           
        }
        return out;
    }
    
    /**
     * True only when every bit in the mask is among this pass's new presses; the set is fixed at
     * the start of the pass.
     */
    public static boolean isJustPressed(int key)
    {
        return ((keysJustPressed & key) == key) ? true : false;
    }
    
    /**
     * Reads the live held set, so the answer follows key events even in the middle of a pass.
     */
    public static boolean isHeld(int key)
    {
        return ((currentKeysPressed & key) == key) ? true : false;
    }
    
    /**
     * Loaded on main menu entry and released when a match starts; help, about and stats draw with
     * it.
     */
    private SpriteSheet selectionSprites ;
    
    /**
     * Draws the screen named by state. Most screens draw nothing until run has finished loading
     * them, while the logo screen can load its images from here.
     */
    public final void paint(Graphics g) {
        
        if (wrongOrientation) {  //Screen Orientation Check
            g.setColor(0xffffff);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0x535353);
            g.fillRect(0, (getHeight() >> 1) - 20, getWidth(), 40);
            font.setStyle(0);
            font.drawString(g, orientationPrompt, 104, 88, Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        
        switch(state){
        
        	case 0: /* Logos */
        		 
        		// Covers a paint that arrives before run's first pass; loadLogos bumps subState,
        		// so only one of the two callers loads.
        		if(subState == -1){
        			loadLogos();	
        		}
        		
        			g.setColor(0xffffff);
        			g.fillRect(0 , 0 , 176, 208);
        			// isplCtr up to 40 shows the sponsor image, and after 40 the other logo until
        			// run moves on at 51.
        			if(isplCtr>40)
        				g.drawImage(lblSyn  , 88 , 104 , Graphics.HCENTER | Graphics.VCENTER);
        			else
        				g.drawImage(lblSponsor  , 88 , 104 , Graphics.HCENTER | Graphics.VCENTER);	
        	        
        		break;
        	
        	case 1: /* Intro */
        		
        		// Nothing is drawn until run has loaded the intro images and strings.
        		if(subState != -1){
        		if (bIsplPlayS)
                {
        			g.setColor(0xffffff);
        			g.fillRect(0 , 0 , 176, 208);
        			
        			// The panel is centred on y 104 with 5 pixels of padding above and below the
        			// text: for a font height of 12 its top is 93 and its height 22.
        			GameUtil.drawPanel(g, new int[] {0, 104-font.getHeight()/2-5,176, font.getHeight()+10} , imgPnl);
        			g.drawImage(imgSnd , 88 , 104-font.getHeight()-10 , Graphics.HCENTER | Graphics.BOTTOM);
        			g.drawImage(lblSplash  , 88 , 156 , Graphics.HCENTER | Graphics.VCENTER);
        			font.setStyle(0);
        			font.drawString(g, this.isplStrSound  , 88 , 104 , Graphics.HCENTER | Graphics.VCENTER);
        			drawSoftKeys(g, yesLabel, noLabel);
        		
                }
                else
                {	
                	
                	g.drawImage(imgIntro , 88 , 104 , Graphics.HCENTER | Graphics.VCENTER);
                	g.drawImage(imgTitle , 0 , 208 , Graphics.LEFT | Graphics.BOTTOM );
                	g.drawImage(imgLogo , 0  , 0 , Graphics.LEFT | Graphics.TOP);
                	g.drawImage(imgBike , 176  , 0 , Graphics.RIGHT | Graphics.TOP);
                	// Setting this here is what lets run accept the start key, so the key only
                	// works after this screen has been painted once.
                	bIsplInpEn = true;
                    if (bIsplInpEn)
                    {
                    	font.setStyle(0);
                    	// isplCtr modulo 12 below 6 shows the prompt for 6 passes and hides it for
                    	// the next 6.
                    	if(((isplCtr % 12) < 6))
                        {
                    		// The panel is 10 pixels wider than the text and centred on x 88,
                    		// sitting on the bottom edge of the 208 pixel screen.
                    		GameUtil.drawPanel(g , new int[] {88-font.stringWidth(isplStrStart)/2-5 , 208-font.getHeight(),font.stringWidth(isplStrStart)+10 , font.getHeight() } , imgPnl );
                    		font.drawString(g, isplStrStart , 88 , 208 , Graphics.HCENTER | Graphics.BOTTOM );
                    		
                    	}
                    }
                     
                }
                
        		}
        		break ;
        		
        	case 2 : /* Main Menu */
        		
        		if(subState != -1){
        			GameUtil.clearScreen(g);
        			menuSprites.drawSprite(g, 0 , 0 , 0x0);	
        			g.drawImage(imgLogo, 170  , 12  , Graphics.RIGHT | Graphics.TOP);
        			font.setStyle(0);
        			font.drawString(g, "MAIN MENU" , 10 , 22, Graphics.VCENTER | Graphics.LEFT);
        			// drawMenu lays out the rows and highlights the entry at bSel.
        			drawMenu(g, bars, bSel, menuSprites);
        			drawSoftKeys(g, LFT, "");
        		}
        		break;
        		
        	case 4 : //How to Play
        		
        		if(subState != -1){
        			drawBackground(g);
        			
        			font.setStyle(0);
        		
                	if(!bIsHelp)
                	{
                		drawSoftKeys(g, LFT, RIT);
                	}
                	else
                		drawSoftKeys(g, "", RIT);
                	
                	// The help view draws a panel, the page title and the wrapped text, with
                	// arrows showing which ways the text can scroll.
                	if(bIsHelp)
                	{
                		GameUtil.drawPanel(g,   menuSprites.getRegion(12) , imgPnl );       		
                		 menuSprites.drawSprite(g, 12 ,0, 0);
                         // The up arrow shows once the text is scrolled, meaning the offset is 0
                         // or more, and only off the first page.
                         if(bMovement>=0 && ((insCount)>0 || bSel ==1)){
                     	    selectionSprites.drawSprite(g, 14, 88, 200);
                     	   System.out.println("paint up arrow...bMovement : "+bMovement);
                        }
                        // The down arrow uses the same 77 pixel test run uses to allow scrolling,
                        // so it shows exactly when Down would still move the text.
                        if(((this.textHeight-bMovement) > 77) && ((insCount)>0 || bSel ==1)){
                     	    selectionSprites.drawSprite(g, 11, 88, 200);
                                             
                    	}
                		 if(bSel== 1){
                	 		    
                             font.drawString(g,"Game Modes" , 88, 12 , Graphics.HCENTER | Graphics.VCENTER);
                             this.textHeight = drawWrappedText(g, insStr1, 0,  45, 176, 130, bMovement);
                             
                		 }
                		 else{
                			 menuSprites.drawSprite(g , 16 , 22, 12);
                    		 menuSprites.drawSprite(g , 15 , 154, 12);
                    		 menuSprites.drawSprite(g , 16 , 22, 12);
                    		 menuSprites.drawSprite(g , 15 , 154, 12);
                		 
                			if((insCount)==0 ){
                				font.drawString(g,"Menu Controls" , 88, 12 , Graphics.HCENTER | Graphics.VCENTER);
                                // Page 0 is drawn with offset 0, so it stays at the top whatever
                                // bMovement holds.
                                this.textHeight = drawWrappedText(g, insStr2, 0,  45, 176, 130, 0);
                              
                			}
                      	  	else if((insCount)==1 ){        	  	 
                             font.drawString(g,"Batting Controls" , 88, 12 , Graphics.HCENTER | Graphics.VCENTER);
                             g.setClip(0, 45, 176, 130);	 
                             this.textHeight = drawWrappedText(g, insStr3, 0,  45, 176, 130, bMovement);
                              
                			}
                			else if((insCount)==2 ){
                             font.drawString(g,"Bowling Controls" , 88, 12 , Graphics.HCENTER | Graphics.VCENTER);
                    		 g.setClip(0, 45, 176, 130);
                             this.textHeight = drawWrappedText(g, insStr4, 0,  45, 176, 130, bMovement);
                            
                			}
                		
                	  } 
                	}
                	
                 }    
        		break ;
        		
        	// The highlight bar and the left and right arrows sit on the selected row, at y 100
        	// for sound or y 150 for vibrate, with each label 25 pixels above its value.
        	case 5 : //Settings
        		
        		if(subState != -1){
        			drawBackground(g);
        			 menuSprites.drawSprite(g, 0 ,0, 0x0);
             		 g.drawImage(imgLogo, 170  , 12  , Graphics.RIGHT | Graphics.TOP);     		
                	 GameUtil.drawBox(g, menuSprites.getRegion(3) );
                	 menuSprites.drawSprite(g, 3 ,0, 0);
             		 font.drawString(g, "Settings" , 10 , 22, Graphics.VCENTER | Graphics.LEFT);
             		font.setStyle(0);
               	 font.drawString(g, "Sound",88 , 75, Graphics.HCENTER | Graphics.VCENTER);
               	font.setStyle(0);
               	font.drawString(g, "Vibrate",88 , 125, Graphics.HCENTER | Graphics.VCENTER);   
               	
               	 if(bSel == 0){
               		menuSprites.drawSprite(g, 4 ,88,100);
               		menuSprites.drawSprite(g , 16 , 48, 100 );
              		menuSprites.drawSprite(g , 15 , 128, 100 );
               	 }
               	 else{
               		menuSprites.drawSprite(g, 4 ,88,150);
               		menuSprites.drawSprite(g , 16 , 48, 150 );
               		menuSprites.drawSprite(g , 15 , 128, 150 );
               	 }
                   smallFont.setStyle(0);
               	 // The On or Off values are drawn in the small font centred inside the highlight
               	 // bar positions.
               	 if(this.bSound)
						smallFont.drawString(g, "On", 88, 100, Graphics.HCENTER | Graphics.VCENTER);
				else
						smallFont.drawString(g, "Off", 88, 100, Graphics.HCENTER | Graphics.VCENTER);
               	 
               	if(this.bVibrate)
               			smallFont.drawString(g, "On", 88, 150, Graphics.HCENTER | Graphics.VCENTER);
				else
               			smallFont.drawString(g, "Off", 88, 150, Graphics.HCENTER | Graphics.VCENTER);
               	
               	font.setStyle(0);
               	 drawSoftKeys(g, "", RIT);
               	 
        		}
        		
        		break ;
        		
        	case 6 : //About
        		
        		// About text is clipped to 104 pixels from y 45; the arrows at y 198 follow the
        		// same scroll limits as run.
        		if(subState != -1){
        			drawBackground(g);
        			GameUtil.drawBox(g, menuSprites.getRegion(12));
        			menuSprites.drawSprite(g, 12 ,0, 0);
                	font.setStyle(0);
                	font.drawString(g,barAbout ,88 , 12, Graphics.HCENTER | Graphics.VCENTER);
                	drawSoftKeys(g, "", RIT);
                	this.textHeight = drawWrappedText(g, aboutStr, 0, 45, 176, 104, bMovement);
                	if(bMovement >= 0){
                	    selectionSprites.drawSprite(g, 14, 88, 198);
                	}
                   if(((this.textHeight-bMovement) > 104)){
                	    selectionSprites.drawSprite(g, 11, 88, 198);
                       
                	}
        		}
        				
        		break ;
        		
        	case 7 : // Exit
        		
        		// The exit screen draws without a subState check, using the background images
        		// loaded by the main menu.
        		drawBackground(g);
        		GameUtil.drawPanel(g, new int[] {0 , 78 , 176, 52} , imgPnl );
        		font.setStyle(1);
        		font.drawWrapped(g ,"Are you sure you want to Exit ?",  88 , 104 ,  Graphics.HCENTER|Graphics.VCENTER , 154);
        		drawSoftKeys(g, "YES", "NO");
        		break;
        		
        	
        	case 8 : //Game Screen 
        			// The match draws itself; game is set before state becomes 8.
        			game.paint(g);
        		
        		break ;
        	case 10 : //Match Screen 
        		cur.paint(g);
	    		
	    		break ;
        	case 11 : //Result Screen 
        		cur2.paint(g);
	    		
	    		break ;
        		
        	  	
        	case 13 : // Player Info
                
            if(subState != -1){
        			drawBackground(g);
        			// The stats box takes its region from the selection sprites, with the top
        			// moved to 35 and the height set to 50.
        			int[] statsBox = selectionSprites.getRegion(18) ;
                    statsBox[1] = 35 ;
                    statsBox[3] = 50;
                    GameUtil.drawBox(g, statsBox);
                    menuSprites.drawSprite(g, 12 ,0, 0);
                	font.setStyle(0);
                	font.drawString(g,barStats ,88 , 12, Graphics.HCENTER | Graphics.VCENTER);
                   
                	    int x =0 ;
                	    int t = 0 ;                    
                	    String str = null ;
                	    smallFont.setStyle(0);
                	   str = "Matches Won: "+ Stats[SaveSlots.statsStart+6];
                	   smallFont.drawString(g ,str ,88 , x+45  , Graphics.HCENTER | Graphics.TOP);
                	   // Moves down one small-font line so the losses line sits under the wins
                	   // line.
                	   x+=smallFont.getHeight();
                	   
               	   
               	   str = "Matches Lost: "+ Stats[SaveSlots.statsStart+7];
               	   smallFont.drawString(g ,str ,88 , x+45  , Graphics.HCENTER | Graphics.TOP);
               	   
               	   // The leaderboard button spans x 10 to 166 and y 119 to 149, so its label is
               	   // centred at y 134.
               	   int[] leaderboardBox = { 10 , 119 ,156,30};
                   GameUtil.drawBox(g, leaderboardBox);
                   font.drawString(g , "Check Leaderboard", 88 ,leaderboardBox[1]+leaderboardBox[3]/2, Graphics.HCENTER|Graphics.VCENTER );
                   // While the confirmation is open, paint draws Yes and No and returns before the
                   // usual soft keys and hint.
                   if(bStat){
                	   	int[] confirmBox = { 0 , 158,176,30};
                	    GameUtil.drawBox(g, confirmBox);
                	    font.setStyle(0);
                	    font.drawWrapped(g ,"Are you sure?", 88, (confirmBox[1]+confirmBox[3]/2), Graphics.HCENTER|Graphics.VCENTER,confirmBox[2]);
                       	drawSoftKeys(g, "Yes", "No");
                       	return;
                   }
                   else{
                	   
                	   drawSoftKeys(g, "", RIT);
                	   font.setStyle(1);
                	   font.drawWrapped(g , "Press 5 to Check Leaderboard", 88, 198, Graphics.HCENTER|Graphics.VCENTER,110);
                    }
            }
        
        		
        		break;
        	
        } 
    }
    
    
    /**
     * Loads the two logo images and sets the screen's length in passes. Bumping subState makes run
     * and paint skip this on later calls.
     */
    private void loadLogos() {
        
        this.lblSyn 	= Images.load("/synLogo.png");
        this.lblSponsor 	= Images.load("/sponser.png");
        this.isplTime = 50;
        subState++;
        
    }

    /**
     * Rows start at y 62 and step by 15 plus the font height: with a 12 pixel font they sit at 62,
     * 89, 116 and so on. The active row gets sprite 2 and font style 1, the others sprite 1 and
     * style 0.
     */
    public static void drawMenu(Graphics g, String items[], int activeIndex, SpriteSheet menuSprites)
    {
        int _x = 88 ;
        int y = 62 ;
        int h = 15+font.getHeight();
        
        for (int loop = 0; loop <items.length; y += h, loop++)
        {
            if (loop == activeIndex)
            {
                font.setStyle(1);
                menuSprites.drawSprite(g, 2 ,88,y);
            }
            else
            {
                font.setStyle(0);
                menuSprites.drawSprite(g, 1 ,88,y);
            }
            font.drawString(g, items[loop], _x, y, Graphics.HCENTER | Graphics.VCENTER);
           
        }
        
    }
    
    /**
     * Draws a soft key icon only for labels it recognises, compared without regard to case: Yes or
     * Select, Next and IGM on the left at x 3, and No, Back and IGM on the right at x 173. Any
     * other label draws nothing.
     */
    public static void drawSoftKeys(Graphics g, String softLeft, String softRight)
    {
        if (softLeft != null && softLeft != ""  && softLeft != " ")
        {
        	if (softLeft.equalsIgnoreCase("Yes") || softLeft.equalsIgnoreCase("Select")){
        		
        		softKeySprites.drawSprite(g,3,3,205);
        	}
        	else if (softLeft.equalsIgnoreCase("Next")){
        		softKeySprites.drawSprite(g,1,3,205);
        	}
        	else if (softLeft.equalsIgnoreCase("IGM")){
        		softKeySprites.drawSprite(g,2,3,205);
        	}
        		
        }
        if (softRight != null && softRight != "" && softRight != " ")
        {
        	if (softRight.equalsIgnoreCase("No"))
	        {
        		softKeySprites.drawSprite(g,4,173,205);
	        }
        	else if(softRight.equalsIgnoreCase("Back")){
        		softKeySprites.drawSprite(g,0,173,205);
        	}
        	else if(softRight.equalsIgnoreCase("IGM")){
        		softKeySprites.drawSprite(g,2,173,205);
        	}
        	
        }
    }
    
	/**
	 * Draws the splash image and then covers the whole 176 by 208 screen with the white panel, so
	 * both menu images must already be loaded.
	 */
	private void drawBackground(Graphics g){
		
		g.drawImage(this.imgBg ,0,0,0);
		GameUtil.drawPanel(g, new int[]{0,0,176,208},this.imgWPnl);
		
	}
	
	/**
	 * Loads the four help texts, puts help on its first page with the scroll at -10 and the
	 * selection at 0, then bumps subState so it runs once per visit.
	 */
	private void initHelp(){
		
		bIsHelp = true;
		Ins = new String[8];
		GameUtil.loadStrings("/STR_ID.bin");
    	
    	insStr1 = GameUtil.getString(30);
    	insStr2 = GameUtil.getString(32);
    	insStr3 = GameUtil.getString(33);
    	insStr4 = GameUtil.getString(34);
		for(int i = 0 ; i < Ins.length ;i++ ){
			
			Ins[i] = GameUtil.getString(i+90);
		
		}
		
		bMovement = -10 ;
		bSel = 0 ;
		insCount = 0 ;
		pageCount = 3 ;
		Images.load("/instruction.png");
		subState = subState+1 ;
		
	}
	
	/**
	 * Reloads barAbout for the title and the about text, resets the scroll and bumps subState.
	 */
	private void initAbout(){
		GameUtil.loadStrings("/STR_ID.bin");

    	barAbout	= GameUtil.getString(18);
    	GameUtil.getString(0);
    	aboutStr = GameUtil.getString(29);
    	
		try 
		{
			MBL_DEFAULT.midlet.getAppProperty("MIDlet-Version");
		} 
		catch (Exception err) 
		{
		} 
		
		bMovement = -10 ;
		subState++ ;
		
	}

	// A backslash followed by 'n' adds a gap, followed by 'h' it starts a heading line
	private int drawWrappedText(Graphics g, String str, int x, int y, int width, int height, int YMov)
	{	
		font.setStyle(1);
		smallFont.setStyle(0);
		// Clips to the text area starting at y 45, so text scrolled above it or running past the
		// given height is hidden.
		g.setClip(0, 45, 176,height);
		
		String s= str;
		
		this.curr_y = 45-YMov;
		int ctr=0, ih =0;
		for(int i = 0 ; i < s.length() ; i++)
		{
			int header = 0;
			String stringSoFar = "";
			// A backslash bumps both counters. The character after it decides the marker: 'n'
			// completes a gap and 'h' completes a heading. The counters are cleared when a marker
			// completes or a run starts.
			if(s.charAt(i) == '\\')
			{
				ctr++;
				ih++;
			}
			else
			{
				if( s.charAt(i) == 'n'){
					ctr++;
				}
				if( s.charAt(i) == 'h'){
					ih++;
				}
				
				// A backslash followed by n leaves ctr at 2, so this adds an 8 pixel gap and draws
				// nothing.
				if(ctr == 2){ 
					ctr = ih = 0 ;
					curr_y+=8;
				}
				else 
				{
					if(ih == 2)
					{
						ctr = ih = 0 ;
						header = 1;
						// Skips the h so the heading run starts at the character after it.
						i++;
					}
					
					// Collects characters up to the next backslash or the end of the string as one
					// run. Its first letter counts toward no marker.
					ctr = ih = 0 ;
					for( ; i < s.length() && s.charAt(i) != '\\' ; i++)
					{
						stringSoFar += s.charAt(i);
					}
					
					// The height is measured with the font and width the run is drawn with.
					runHeight = (header != 0 ? font : smallFont).wrappedHeight(stringSoFar, 150);
					if(header != 0)
						font.drawWrapped(g, stringSoFar, 88, curr_y, 17, 150);
					else
						smallFont.drawWrapped(g, stringSoFar, 88, curr_y, 17, 150);
					curr_y+= runHeight;
					// The inner loop stops on a backslash; stepping back one lets the outer loop's
					// increment land on that backslash, so it is read as the start of the next
					// marker.
					i--;
				}
			}
		}
		
		// Restores the full screen clip so drawing after this call is not cut to the text area.
		g.setClip(0, 0, 176,208);
		return (curr_y-45+YMov);
		
	}
	
/**
 * Fire or 5 opens the confirmation, soft left while it is open asks the platform to open the
 * leaderboard address, and soft right closes the confirmation or, when it is closed, returns to
 * the menu.
 */
private void updateStats()
{
	 if(subState == -1)
	 {
		 Stats = SaveData.read(SaveData.recordName) ;
		 subState++ ;
		 bStat = false ;
	 }
	 if(isJustPressed(KEY_SOFT_LEFT) && bStat)
     {
		 bStat = false ;
		  // platformRequest can throw when the platform cannot handle the request; the exception
		  // is printed and the stats screen stays open.
		  try {
  	    	 MBL_DEFAULT.midlet.platformRequest("http://m.leaderboard.example");
	  	     }
		      catch(Exception e){
		    	  System.out.println("Link fail --- "+e.toString());
	   	      }
     	
     }
	
	if (isJustPressed(KEY_SOFT_RIGHT))
    {
		if(!bStat){
			subState = -1 ;
	        state = 2 ;
	        Stats = null ;
		}
		else {
			bStat = false ;
		}
    }
 
	if( (isJustPressed(KEY_FIRE) || isJustPressed(KEY_NUM5)))
	{
		 bStat = true ;
		
	}
		
}
	
/**
 * Plays the track with this index once sound is on and the id is not negative. An id past the
 * array end throws inside the try and ends in stopTrack.
 */
public static  void playTrack(int id){
	
    if (!bSound) {
      return;
    }
    if (id < 0)
    {
      return;
    }
    // Stopping first leaves player null, so a missing resource below leaves nothing playing.
    stopTrack();
    try
    {
      // The leading slash makes the resource path absolute, so it is looked up from the root of
      // the application's resources.
      InputStream in = "".getClass().getResourceAsStream("/" + musicResources[id]);
      if (in != null) {
        
    	  String url = musicResources[id];
	      String contentType = null;
	      // The content type comes from the file extension; an unknown extension is reported and
	      // null is passed as the type.
	      if (url.endsWith("wav")) {
	        contentType = "audio/x-wav";
	      } else if (url.endsWith("jts")) {
	        contentType = "audio/x-tone-seq";
	      } else if (url.endsWith("mid")) {
	        contentType = "audio/midi";
	      } else if (url.endsWith("amr")) {
	        contentType = "audio/amr";
	      } else if (url.endsWith("qcp")) {
	        contentType = "audio/vnd.qcelp";
	      } else {
            System.out.println("Cannot guess content type from URL: " + url);
        }
	      player = Manager.createPlayer(in, contentType);
       
      }
      // Because stopTrack cleared player first, this is only non-null when a player was just
      // created.
      if (player != null)
      {
        player.start();
        currentSong = id;
      }
    }
    catch (Exception ex)
    {
    	stopTrack();
    }
}
	
	public static void stopTrack() {
		// A closed player is not stopped again. Every path leaves player null.
		if (player != null && player.getState() != Player.CLOSED) {
			try {
				player.stop();
				player.deallocate();
				player.close();
				player = null;
			} catch (Exception ex) {
				player = null;
			}
		}
		player = null;
	}
	
    /**
     * Only vibrates when the vibrate setting is on, for ms milliseconds through
     * MBL_DEFAULT.display.
     */
    public static void vibrate(int ms)
    {
        if (bVibrate)
        {
            MBL_DEFAULT.display.vibrate(ms);
        }
    }
    
    /**
     * Runs when the canvas is hidden or turned to the wrong orientation. It tells the active match
     * or match screen to pause and stops the music, while the loop thread keeps running.
     */
    public final void hideNotify() {
    	
    	if(pause) return ;
		  pause = true;  
		  if(state == 8){
			  game.updateMatchView();
		  }
		  else if(state == 10){
			  cur.pause();
		  }
		  else if(state == 11){
			  cur2.pause() ;
		  }
		  stopTrack();
	
    }
/**
 * On return to the main menu, subState -1 makes the next pass reload the menu, which also restarts
 * its music if sound is on. On the match screen, its state is set to 18. Clearing pause lets the
 * next hideNotify act again.
 */
public final void showNotify(){
	if(state == 2)
    {
  	  subState = -1 ;
  	  
    }
    else if(state == 10){
  	  cur.state = 18 ;
  	  
    }
    pause = false;
}
}
