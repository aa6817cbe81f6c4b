import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This screen runs one ball's flight, then settles its outcome into the innings and the stats,
 * then steps through the result, over and match summary panels. The result flags are static and
 * are shared with other screens.
 */
public final class MatchScreen{
	private Images images;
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
	private SpriteSheet animator2;

	private Image ballImage4;
	private Image batsmanUi;
	private Image ballImage;
	private Image backImage;
	private Player2 batsmanProfile;
	private Player2 batterPlayer;
	private Player2 lowerButton; //non striker
	private Player2[] awaySquad;
	private Player2[] loadedSlots;
	public static int team1Index;
	public static int team2Index;
	public static Image panelImage;
	/**
	 * This is a stats table used by index: 2 counts wickets, 3 and 4 hold the fewest balls faced
	 * for a fifty and a hundred, 5 counts balls taking the bowler from 4 to 5 wickets, 10 holds
	 * the highest score, and 11 and 12 hold the best wickets and runs conceded.
	 */
	private short[] ballSpeeds;
	private boolean isBatting = true;
	private boolean bowling = true;
	
    public int state = -1; 
    private int savedState = -1;
    private byte frameCounter;
    private int previousState;
    private SpriteSheet ballSprites;
    private Vector ballLog;
    /**
     * Ball position and height are in hundredths of a pixel, and screenX and screenY divide them
     * by 100.
     */
    private int ballX2=0;
    private int ballY2=0;
    private int animSpeed=0;
    private int velX; 
    private int velY;
    private int velZ;// Ball velocity coefficients
    private int screenX;
    private int screenY;
    private boolean ballMissed=false;
    private boolean ballHitSide=false;
    private boolean bowled=false;
    private boolean caught = false;
    private boolean ballVisible=false;
    private boolean appealed = false;
    private int timer;
    private boolean goalLeft;
    private boolean goalRight;
    private boolean ballDropped;
    private int fieldCounter;// runs scored on this ball
 
    private boolean isRunOut;
    private boolean isMaiden;
    private boolean isOver;
    private String batterName;
    private String dismissalText; // e.g. "Caught", "Bowled", "LBW" 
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
    private boolean isHatTrick; // Milestone flags
    private byte drawMode;// Result screen display state: 0 = ball result, 1 = runs scored, 2 = over summary, 3 = match summary
    private boolean isLoadPending;
    private String hintText;
    private boolean canRun2;
    private void drawBadge(Graphics graphics2D){
        if(stage==-1) return; 
        paintField(graphics2D);
        graphics2D.drawImage(backImage,5,5,Graphics.TOP|Graphics.LEFT);
    }  
    private void recordDismissal(Player2 player, Player2 player2) { 
    	// player2 is the bowler
    	 if (ballDropped || isRunOut  || bowled  || ballVisible ){//out
	         batterName = player.name.trim();  
	         String ballResultText = "";  
	
	         // Codes 5 and 4 both read "Caught". A code outside 0 to 5 leaves the text empty.
	         if (player.dismissal == 5){  
	             ballResultText = "Caught";  
	         }else if (player.dismissal == 4){  
	             ballResultText = "Caught";  
	         }else if (player.dismissal == 1){  
	             ballResultText = "Bowled";  
	         }else if (player.dismissal == 2){  
	             ballResultText = "LBW";  
	         }else if (player.dismissal == 3){  
	             ballResultText = "Run Out";  
	         }else if (player.dismissal == 0){  
	             ballResultText = ballResultText + "not out";  
	         }   
	         dismissalText = ballResultText;
	         bowlerName = player2.name.trim();  
	         int ballsFaced = player.ballsFaced;  
	         int runsScored = player.runs;  
	         runsText = runsScored+"";  
	         String ballsFacedStr = ballsFaced+"";  
	         ballsFacedText = ballsFacedStr;  
	         if(ballsFaced==0){  
	             overText = "S/R 0";  
	         }else{  
	             // Integer division is used here, so 37 runs off 25 balls gives "S/R 148". The
	             // zero check above avoids dividing by zero before the first ball is faced.
	             overText = "S/R "+ ((runsScored * 100) / ballsFaced);  
	         }  
	         if (!isBatting) {  
	        	 System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
	             ballSpeeds[2]++;//wickets +1 
	         } 
    	 }
    }
    
    /**
     * canRun2 or a finished innings defers the reload to updateBallState through isLoadPending.
     * Otherwise the match is reset for the next ball right away.
     */
    private void unloadResultScreen(){   
    	
    	if (canRun2){
			isLoadPending = true;
		}else if (innings.isOver()){
			isLoadPending = true;
		} else {
			// batsmanProfile is cleared when ballEvent() returns 6. This is the same value that
			// opens the over summary.
			if (innings.ballEvent() == 6){
				batsmanProfile = null ;
			}
			resetMatch();
		}
         
    	System.out.println("unLoadStateResultScreen bLoadingStep:"+stage);
        isOver=false;   
    }  
    
    private void updateBallState(){ 
    		// A pending load takes priority over everything else this call. It rebuilds the
    		// innings and then returns, and stage -1 makes the next call settle a new ball.
    		if (isLoadPending){
    			setupInnings();
    			resetMatch(); 
    	        if (!isBowling) {
    	            // state is forced back to 0 only when isBowling is false.
    	            state = 0;
    	        }
    	        stage = -1;
    			isLoadPending = false;
    			canRun2 = false;
    			if (isOver){
    				innings.showResult();
    			}
    			return;
    		}
         
            // stage -1 means this ball's outcome has not been applied yet. The stage++ at the end
            // makes it apply only once.
            if(stage==-1) {
                hasFifty=false;
                hasCentury=false;
                isFastest=false;
                ballVisible2=false;
                hasMilestone=false;
                isHatTrick=false;
                batterName2 = GameUtil.text(60+team1Index);
                aiTeam = GameUtil.text(60+team2Index);
                // canRun2 records nothing and goes straight to the match summary.
                if( canRun2){ 
                    drawMode = 3;  
                } else {
                    // These two flags charge one to batsmanProfile, and they also add one to the
                    // count written into ballLog at 325.
                    if (ballMissed || ballHitSide){  
                        innings.recordBall(batsmanProfile, 1);    
                    }   
                	else innings.recordBall(batterPlayer, batsmanProfile);
                    if(ballHitSide || appealed){  
                        bowled=false;  
                        ballVisible=false;  
                        Innings.resetStrike(batterPlayer);  
                    }   
                    // If both flags are set, goalLeft wins and gives 6. goalRight gives 4.
                    if(goalLeft) {    
                        fieldCounter =6;    
                    }  
                    else if(goalRight){       
                    	fieldCounter =4;    
                    }   

                    // fieldCounter is -1 when nothing was scored. Runs are not credited on a
                    // catch.
                    if(fieldCounter >0 && !ballDropped){   
                        innings.recordBall(batterPlayer, batsmanProfile, fieldCounter);  
                    }   
                 
                    // Because this is an else-if chain, at most one milestone is flagged per ball,
                    // and the striker is checked first.
                    if(isBatting) {  
                        if (batterPlayer!=null && batterPlayer.reachedFifty()) {   
                            System.out.println("strikcer 50");  
                            hasFifty=true;  
                        }  
                        else if (batterPlayer!=null && batterPlayer.reachedHundred()) {  
                            System.out.println("strikcer 100");    
                            hasCentury=true;   
                        }  
                        else if (lowerButton!=null && lowerButton.reachedFifty()) {    
                            System.out.println("non strikcer 50");    
                            hasFifty=true;   
                        }  
    
                        else if (lowerButton!=null && lowerButton.reachedHundred()) {  
                            System.out.println("non strikcer 100");    
                            hasCentury=true;   
                        }  
                    } else {  
                        // This is only provisional. It is kept at 308 only if wickets reaches 5
                        // once this ball is recorded, so it marks going from 4 to 5 wickets on
                        // this ball.
                        if(batsmanProfile.wickets==4) {    
                            ballVisible2=true; 
                        }  
                    }
                    if (isBatting) {
                        if(batterPlayer==null) {
                            hasFifty=false;    
                            hasCentury=false;
	                    } else {
	                    	int storedValue; 
	                        if(hasFifty){  
	                            // A stored value of 0 means no record yet. Otherwise fewer balls
	                            // faced beats the record. Index 3 holds the fifty record, index 4
	                            // the hundred record, and index 10 the highest score.
	                            storedValue = Integer.parseInt(ballSpeeds[3]+"");
	                            if(storedValue==0 || storedValue>batterPlayer.ballsFaced) {    
	                                isFastest=true; 
	                                ballSpeeds[3] = batterPlayer.ballsFaced; 
		                    	} 
		                    } else if(hasCentury) {
	                            storedValue = Integer.parseInt(ballSpeeds[4]+"");   
	                            if(storedValue==0 || storedValue>batterPlayer.ballsFaced) {    
	                                isFastest=true;   
	                                ballSpeeds[4] = batterPlayer.ballsFaced; 
		                    	} 
		                    }  
	                        storedValue = Integer.parseInt(ballSpeeds[10]+"");    
	                        if(storedValue<batterPlayer.runs) {    
	                            ballSpeeds[10] = batterPlayer.runs;
		                    } 
                        }
                    }
	                if (ballDropped){
	                    innings.recordBall(batterPlayer, batsmanProfile, (byte) 4);  
	                    String batterNameWithDismissal = batterPlayer.name.trim()+" caught";  
	                
	                    // With an odd run count the ends change before the catch is applied, so
	                    // lowerButton then holds the original striker. Either branch dismisses the
	                    // original striker.
	                    if(fieldCounter %2!=0){ 
	                    	swapBatsmen();  
	                        recordDismissal(lowerButton, batsmanProfile);
	                        lowerButton.atCrease = false;
	                        lowerButton=null; 
	                    } else {
	                    	batterPlayer.atCrease = false;  
	                        recordDismissal(batterPlayer, batsmanProfile);
	                        batterPlayer=null;
	                    }   
	                } else if(isRunOut){  
	                    // isMaiden picks the batter who is out, and its meaning depends on parity.
	                    // With an even count it is the original non-striker, and with an odd count
	                    // it is the original striker. Whichever slot is set to null is the one
	                    // left empty for the next batter.
	                    if(fieldCounter %2==0) {  
	                        if(isMaiden){  
	                            innings.recordBall(lowerButton, batsmanProfile, (byte) 3);    
	                            swapBatsmen();    
	                            batterPlayer.atCrease = false;  
	                            recordDismissal(batterPlayer, batsmanProfile);
	                            batterPlayer=null;
	                        }else{  
	                            innings.recordBall(batterPlayer, batsmanProfile, (byte) 3);  
	                            swapBatsmen();    
	                            lowerButton.atCrease = false;
	                            recordDismissal(lowerButton, batsmanProfile);
	                            lowerButton=null; 
	                        }  
	                    }else{  
	                        if(isMaiden){  
	                            innings.recordBall(batterPlayer, batsmanProfile, (byte) 3);    
	                            batterPlayer.atCrease = false;
	                            recordDismissal(batterPlayer, batsmanProfile);
	                            batterPlayer=null; 
			                }else{  
			                    innings.recordBall(lowerButton, batsmanProfile, (byte) 3);    
	                            lowerButton.atCrease = false;
	                            recordDismissal(lowerButton, batsmanProfile);
	                            lowerButton=null;
			                }  
			            }
	                } else if (bowled) {
	                    innings.recordBall(batterPlayer, batsmanProfile, (byte) 2);  
                        batterPlayer.atCrease = false;
	                    recordDismissal(batterPlayer, batsmanProfile);
	                    batterPlayer=null;
			        } else if (ballVisible) {
			            innings.recordBall(batterPlayer, batsmanProfile, (byte) 1);  
			            batterPlayer.atCrease = false;
		                    recordDismissal(batterPlayer, batsmanProfile);
		                    batterPlayer = null;
			        }  

	                isOver=false;    
	                // Only balls without a dismissal change ends here, and only on odd positive
	                // runs: 3 runs swap the batters, 4 do not. The dismissal branches above do
	                // their own swapping.
	                if(!ballDropped && !bowled && !ballVisible && !isRunOut) {    
	                        if(fieldCounter %2!=0 && fieldCounter >0 ) {  
	                    	swapBatsmen();            
	                	}  
	                }  
	                innings.endBall(); 
	                if(!isBatting) {  
	                    // The wicket count is checked only after endBall, so it already includes
	                    // this ball.
	                    if(ballVisible2 && batsmanProfile.wickets!=5) {    
	                        ballVisible2=false; 
	                    }   
	                    if(ballVisible2){
	                        ballSpeeds[5] = (short) (ballSpeeds[5]+1);
		                }     
	                    int bestTimes1 =Integer.parseInt(ballSpeeds[11]+"");
	                    int bestTimes2 =Integer.parseInt(ballSpeeds[12]+"");
	                    // The best figures use more wickets first, then fewer runs conceded. For
	                    // example, with a record of 3 for 20, figures of 3 for 18 replace it and 3
	                    // for 25 do not.
	                    if(batsmanProfile.wickets >bestTimes1 || (batsmanProfile.wickets==bestTimes1 && bestTimes2>batsmanProfile.runsConceded)) { 
	                            ballSpeeds[11] = batsmanProfile.wickets;    
	                            ballSpeeds[12] = batsmanProfile.runsConceded; 
	                    	} 
	                } 
                    // Log entry: "W" for an out, otherwise the runs, with one added for ballMissed
                    // or ballHitSide. A count of -1 is logged as "0" or "1".
                    if(ballDropped || isRunOut || bowled || ballVisible ) {
                	    ballLog.addElement("W");
                    }else{  
                        if(ballMissed || ballHitSide){
                            if(fieldCounter >-1)  	ballLog.addElement((fieldCounter +1 ) +"");  
                            else ballLog.addElement("1");  
                        }else{  
                            if(fieldCounter >-1) ballLog.addElement(fieldCounter +"");  
                            else ballLog.addElement("0");  
	                    }  
                    }  

                    // Screen choice: an out or a catch shows panel 0. Runs are shown only while
                    // assets are not loaded. Otherwise an over end shows 2 and an innings end
                    // shows 3, and anything else moves straight on to the next ball.
                    if(caught||ballDropped||isRunOut||bowled||ballVisible ) {  
                        drawMode=0;  
                    } else {  
	                    if( !assetsLoaded &&   fieldCounter >-1 ) {  
	                    	drawMode=1;  
	                    } else if(innings.ballEvent()== 6){  
	                        isOver=true; 
	                        drawMode = 2;  
	                    } else if (innings.isOver()){  
		                    drawMode = 3;
	                    } else {
	                        unloadResultScreen();  
	                    }  
	                }   
                }
	            // This runs on every settlement, including the canRun2 path, so the result flags
	            // are current before the summary is drawn.
	            if(Innings.inningsCount()>0 && innings.isOver()) {  

	                playerWon = false;  
	                isDraw = false;
	                superOverPlayed = false;
	                // A winner of 1 means the player won and 0 means a tie. Any other value counts
	                // as a loss.
	                if (innings.winner()==1) {
	                    playerWon = true;  
                    } else if (innings.winner()==0) {  
                        if (superOver) {  
	                        superOverPlayed = true;  
	                        isDraw = false;  
	                        // In a super over only a strictly higher team1 total sets playerWon.
	                        // Equal totals leave it false.
	                        if(Teams.totals[team1Index] > Teams.totals[team2Index]) {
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
            // Key 64 is ignored on the match summary. It saves state so the screen can be left,
            // and resets stage.
            if(drawMode!=3  && CricketCanvas.isJustPressed(64) ){

                savedState=state; 
                stage = -1; 
                state =18;   
                return; 
            } 
            // Either key steps through the result screens: an out goes to the over summary, and
            // runs go to the over summary, the match summary or the next ball. The match summary
            // goes on to the next ball.
            if(CricketCanvas.isJustPressed(16) || 
            		(CricketCanvas.isJustPressed(262144))) {
                if(drawMode>0 ) {   
                    if(isOver) {  
                        if(innings.isOver()){  
                            isOver=false; 
	                        drawMode = 3; 
                        } else {  
                            unloadResultScreen();   
                        }      
	                }else if(innings.ballEvent()== 6  && drawMode<2){  
                        drawMode=2;   
                        isOver=true;  
                    }else if(innings.isOver() && drawMode <3){  
                        isOver=false;  
                        drawMode = 3;  
	                
	                } else {
	                    unloadResultScreen(); 
	    	        }      	
	    	    }else if( isRunOut || ballDropped ||  bowled || ballVisible ){  
	                isOver=true;  
	                drawMode=2;   
	            } else {
	            	if (!assetsLoaded && drawMode <1 &&  fieldCounter >-1) {
	                    drawMode=1;
	            	}else {
	            		if (innings.ballEvent() == 6 ) { 
	                        isOver=true;  
	                        drawMode=2;   
	                    } else if (innings.isOver()) {
		                    isOver=false;  
		                    drawMode = 3;  
	                    } else {
	                    	unloadResultScreen();   
	                    }
	            	} 
	            }  
	        }
         
            // While the over summary is up and no load is pending, showResult is called on every
            // update.
            if(!isLoadPending && isOver) {   
	            innings.showResult();
	        }  
     } 
	    /**
	     * Nothing is drawn until the ball has been settled.
	     */
	    private void paintState(Graphics graphics2D) {
	        if(stage==-1) return; 
	
	        // drawMode 2 has no branch of its own. Every place that sets it also sets isOver, so
	        // the over summary is drawn here.
	        if (isOver) {
	            paintScreen(graphics2D);
	            innings.paint(graphics2D); 
	        } else if (drawMode==0)  { 
	            paintUnderlay(graphics2D,previousState);
	        
	            if (ballDropped || isRunOut  || bowled  || ballVisible ) {//out  
	                GameUtil.drawBox(graphics2D, ballSprites.frame(7), panelImage);  
	                ballSprites.draw(graphics2D,7,0,0); 
	                GameUtil.drawBox(graphics2D, Teams.sheetLeft, panelImage);  
	                GameUtil.drawBox(graphics2D, Teams.sheetRight, panelImage);  
	                  
	                CricketCanvas.font.setAlign(1);
	                CricketCanvas.font.drawText(graphics2D, batterName, 20, 100, Graphics.TOP | Graphics.LEFT); 
	                CricketCanvas.font.drawText(graphics2D,runsText,165, 100, Graphics.TOP | Graphics.RIGHT);

	                CricketCanvas.smallFont.setAlign(0); 
	                CricketCanvas.smallFont.drawText(graphics2D, dismissalText,20, 115, Graphics.TOP | Graphics.LEFT);  

	                // Run outs have no bowler credited, so the "b" line is left out.
	                if(!isRunOut ){
	                    CricketCanvas.smallFont.drawText(graphics2D, "b "+bowlerName,165, 115, Graphics.TOP | Graphics.RIGHT);
	                }  
	                CricketCanvas.smallFont.drawText(graphics2D, "Balls Faced: "+ballsFacedText,20, 130, Graphics.TOP | Graphics.LEFT);  
	                CricketCanvas.smallFont.drawText(graphics2D, overText,165, 130,Graphics.TOP | Graphics.RIGHT); 
	            }else {
	                GameUtil.drawBox(graphics2D, ballSprites.frame(8), panelImage); 
	                ballSprites.draw(graphics2D,8,0,0); 
	            } 
	        } else if (drawMode==1) {
	            paintUnderlay(graphics2D,previousState);
	         	graphics2D.drawImage(backImage,5,5,Graphics.TOP|Graphics.LEFT);
	            // Only run counts 0 to 3 have a panel frame (10, 0, 1, 2). Other counts draw just
	            // the underlay and the back image.
	            if(fieldCounter ==0) {  
	                GameUtil.drawBox(graphics2D, ballSprites.frame(10), panelImage);  
	                ballSprites.draw(graphics2D,10,0,0);  
	            }else if(fieldCounter ==1){  
	                GameUtil.drawBox(graphics2D, ballSprites.frame(0), panelImage);  
	                ballSprites.draw(graphics2D,0,0,0);  
	            }else if(fieldCounter ==2){  
	                GameUtil.drawBox(graphics2D, ballSprites.frame(1), panelImage);  
	                ballSprites.draw(graphics2D,1,0,0);  
	            } else if(fieldCounter ==3){  
	                GameUtil.drawBox(graphics2D, ballSprites.frame(2), panelImage);  
	                ballSprites.draw(graphics2D,2,0,0);  
	            }  
	        } else if (drawMode==3) {
	            paintGrass(graphics2D);
	  
	            GameUtil.drawBox(graphics2D, Overlay.slots.frame(17), panelImage);
	            Overlay.slots.draw(graphics2D,17,0,0);
	            CricketCanvas.font.setAlign(0);
	            CricketCanvas.font.drawText(graphics2D, "Match Summary", 10, 54, Graphics.LEFT | Graphics.VCENTER);  
	            Overlay.slots.draw(graphics2D,1,0,80);
	            Overlay.slots.draw(graphics2D,1,0,100); 
	            if(bowling) {
	            	CricketCanvas.font.drawText(graphics2D, batterName2, 10, 80, Graphics.TOP  | Graphics.LEFT);	
	    	     }else { 
	    	    	 CricketCanvas.font.drawText(graphics2D, aiTeam, 10, 80, Graphics.TOP  | Graphics.LEFT);
	    	     }
	            if(!bowling) {
	            	CricketCanvas.font.drawText(graphics2D, batterName2, 10, 100, Graphics.TOP  | Graphics.LEFT);
		     }else { 
		    	 CricketCanvas.font.drawText(graphics2D, aiTeam, 10, 100, Graphics.TOP  | Graphics.LEFT);
		     } 
                CricketCanvas.smallFont.drawText(graphics2D, innings.runs(0)+"/"+innings.wickets(0), 88, 80,Graphics.TOP | Graphics.HCENTER);  
                // Overs are shown as whole overs and balls, so 27 balls gives "in 4.3 Overs".
                CricketCanvas.smallFont.drawText(graphics2D, "in "+(innings.balls(0)/6)+"."+(innings.balls(0)%6)+" Overs",132, 80,Graphics.TOP | Graphics.HCENTER);  
                // The second row shows a score only once an innings has been completed. Before
                // that it reads "Yet to bat".
                if(Innings.inningsCount()!=0) {  
                    CricketCanvas.font.setAlign(1);
	                CricketCanvas.smallFont.drawText(graphics2D, innings.runs(1)+"/"+innings.wickets(1), 88, 100,Graphics.TOP | Graphics.HCENTER); 
	                CricketCanvas.smallFont.drawText(graphics2D, "in "+(innings.balls(1)/6)+"."+(innings.balls(1)%6)+" Overs",132, 100,Graphics.TOP | Graphics.HCENTER);    
		
	                if(superOver && superOverPlayed) {
	                    if(playerWon) { 
	                    	CricketCanvas.font.drawText(graphics2D, batterName2+" WON IN SUPER OVERS ", 88, 125, Graphics.HCENTER | Graphics.VCENTER);
		            	} else {
		            		CricketCanvas.font.drawText(graphics2D, aiTeam+" WON IN SUPER OVERS ", 88, 125, Graphics.HCENTER | Graphics.VCENTER);
		            	}
		            } else if (isDraw) {
		            	CricketCanvas.font.drawText(graphics2D, "MATCH DRAW", 88, 125, Graphics.HCENTER | Graphics.VCENTER);
		            } else if (playerWon) { 
		                if(bowling) {
		                	// The run margin is runs(0) minus runs(1), so 150 against 132 gives
		                	// 18. The wicket margin is 10 minus wickets(1), so 3 down gives 7.
		                	CricketCanvas.font.drawText(graphics2D, batterName2+" WON BY "+(innings.runs(0)- innings.runs(1))+" RUNS", 88, 125, Graphics.HCENTER | Graphics.VCENTER);
		                }else { 
		                    CricketCanvas.font.drawText(graphics2D,batterName2+" WON BY "+(10- innings.wickets(1))+" WICKETS", 88, 125, Graphics.HCENTER | Graphics.VCENTER);  
		                }   
	                }else { 
	                    if(bowling) {
	                        CricketCanvas.font.drawText(graphics2D, aiTeam+" WON BY "+(10- innings.wickets(1))+" WICKETS", 88, 125, Graphics.HCENTER | Graphics.VCENTER);
		                }else { 
		                	CricketCanvas.font.drawText(graphics2D, aiTeam+" WON BY "+(innings.runs(0)- innings.runs(1))+" RUNS", 88, 125, Graphics.HCENTER | Graphics.VCENTER);
		                }  
		            }  
	            } else { 
	            	CricketCanvas.smallFont.drawText(graphics2D, "Yet to bat", 132, 100,Graphics.TOP | Graphics.HCENTER);
	            }  
	            if(isLoadPending) { 
	            	CricketCanvas.smallFont.drawText(graphics2D, "Loading...", 90, 198, Graphics.HCENTER | Graphics.VCENTER);
	            }else if (frameCounter%5<3) {  
	            	CricketCanvas.smallFont.drawText(graphics2D, statusText, 88, 198, Graphics.HCENTER | Graphics.VCENTER);  
	            }
	        } 
	        CricketCanvas.smallFont.setAlign(0);
	        // Blinking prompt box below the result panels
	        if( drawMode<3  && frameCounter%5<3) { 
		        // The box is centred on x 88 and padded 5 pixels each side, with its bottom at
		        // 208. For text 60 pixels wide it starts at x 53 and is 70 wide.
		        GameUtil.drawBox(graphics2D,  
		                new int[]{88-(CricketCanvas.smallFont.width(statusText)>>1)-5, 208-CricketCanvas.smallFont.height()-2,CricketCanvas.smallFont.width(statusText)+10, CricketCanvas.smallFont.height()+2}, panelImage);  
		        CricketCanvas.smallFont.drawText(graphics2D, statusText, 91, 207,Graphics.BOTTOM | Graphics.HCENTER);  
	        }
	    }
	    /**
	     * Both batters must be present. Each switches ends before the two references are
	     * exchanged.
	     */
	    private void swapBatsmen() { 
    
		        batterPlayer.switchEnds();
		        lowerButton.switchEnds();   
	            Player2 tmpPlayer = batterPlayer;      
	            batterPlayer = lowerButton;   
	            lowerButton = tmpPlayer;  
		    }  
		  
	    
		 private void updateBallAnimation() { 
			    if(stage==-1) {
			    	
		            velX= 0;     
		            // velY halves on each of the 8 steps: 1333, 666, 333 and so on down to 10. The
		            // total of 2652 moves the ball about 26 pixels.
		            velY=1333; 
		            // Height drops by a third of its starting value per step and is clamped at 0.
		            // For example, 300 goes to 200, 100, then 0.
		            velZ=(0-animSpeed)/3;
		            timer=0;

		            // When the animator finishes, it is pinned to the current track point and set
		            // to state 4, and caught is set.
		            if (animator.isDone()) {
		                int targetX = animator.track.xAt(animator.step, animator.track.segment(animator.step));
		                int targetY = animator.track.yAt(animator.step, animator.track.segment(animator.step));
		                animator.targetX = targetX;
		                animator.targetY = targetY;
		                animator.setState(4);
		                caught=true;
		            }    
		            // For this outcome the ball slides right at 1 pixel per step, with no height
		            // and no vertical movement.
		            if(ballVisible) {   
		                animSpeed = 0;   
			            velX=100; 
			            velY=0; 
			            velZ=0;  
			        }   
		            // These flags cancel any out, the same way as at 182 during settlement.
		            if(ballHitSide || appealed) {   
		            	ballDropped=false;
		                bowled=false; 
		                ballVisible=false; 
		            } 
		            else if(bowled || ballVisible) {   
		                if(isBatting) { 
		                    hintText = "Concentrate on your shot selection and timing.";   
                		}else {   
		                    hintText = "Well bowled";   
		            	}  
	                    if(batterPlayer.altStance){   
	                        images.load(60);        
	                    } else { 
	                        images.load(61);  
	                    }    
		            	batsman.play(3);
			            scoreboard.reset();  
		            }
		            stage++;     
			    }
		        if(timer<8){
		            ballX2+=velX;
		            ballY2+=velY;
		            animSpeed+=velZ;
		            velY>>=1;
		            if(animSpeed<0){
			            animSpeed=0;  
		                velZ=0; 
		            }  
		            timer++;
		        }  
		        screenX = ballX2/100; 
		        // The ball is drawn raised by two thirds of its height in pixels.
		        screenY = (ballY2/100)-((2*animSpeed/100)/3); 
		        animator.update(); 
		        images.advance(); 
		    	if(batsmanProfile.mirrored){
		    		animator2.setFacing(0);
	    	    }else{ 
	    	    	animator2.setFacing(1); 
		    	} 
		        // While the batsman's mode 3 animation is playing, the device vibrates on every
		        // frame.
		        boolean bRunOutAnim = batsman.mode==3;
		        if(bRunOutAnim && !batsman.isDone()){  
		            bRunOutAnim = true;
		  
		            CricketCanvas.vibrate(200);    
		        } else bRunOutAnim = false; 
		        // The method returns early only when that animation is not playing and an out flag
		        // is set or motion is still under way.
		        if(!bRunOutAnim && (ballVisible || bowled || timer<8)){      
		            return;
		        } 
		        stage=-1; 
		        // -1 means no runs yet for the next ball.
		        fieldCounter =-1; 
                // The result screens draw their underlay from this saved state.
                previousState=state;
		        if(paused)resetMatch();
		        else state = 16;
		        // stage is set again after resetMatch, so the next handler starts at its setup
		        // step whatever resetMatch left.
		        stage=-1; 
		    } 
}
