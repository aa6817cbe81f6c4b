import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MatchScreen {
    private Ball2 hud;
    private Animator animator2;
    private boolean isBowlerShot = false;
    public static int level = 1;
    private String message;
    private static boolean initialized;
    private Settings settings;
    private Image titleImage;
    private Image iconImage;
    private Image backImage;
    private Fielder[] actors;
    private Fielder bowler;
    private SpriteSheet batter;
    private BallSprite ball;
    private BatterSprite batterSprite;
    private Ball[] balls;
    private Camera camera;
    public static int[][] ballTable;
    public static Image sharedImage;
    private boolean isBatting = true;
    public int state = -1;
    private int savedState = -1;
    private byte frameCounter;
    private int previousState;
    /**
     * Used as the horizontal scroll offset, kept within 0..1388 by setScroll.
     */
    private int ballZ;
    /**
     * Used as the vertical scroll offset, kept within 0..608 by setScroll.
     */
    private int ballDistance;
    private int timer;
    public static int gameMode;
    private int[][][] cellCounts;
    private int[][][] cellOffsets;
    private int animSpeed = 0;
    private int MODE_ATTACK = 2;
    private int currentKickMode = MODE_NORMAL;
    private int lastTiming = 0;
    private boolean goalLeft;
    private boolean goalRight;
    private boolean ballDropped;
    private boolean edgeHit = false;
    private int input = 0;
    private int fieldCursor;
    private int fieldCounter = 0;
    private boolean hitResult;
    private boolean canRun;
    private boolean isStumped;
    private boolean aiKick;
    private boolean isRunOut;
    private boolean isBye;
    private boolean ballHitSide = false;
    private boolean appealed = false;
    private boolean chasing;
    static boolean assetsLoaded;
    private byte stage = -1;
    private boolean isFour;
    private boolean isSix;
    private boolean extraFlag;
    private boolean isMaiden;
    private byte elapsed;

    
    private void updateServe() {
        // Setup runs once per serve. stage is -1 on entry, and the increment below moves it off -1
        // so later calls only count down the timer.
        if(this.stage == -1) {
        
            this.hud.x = Teams.creaseX[0];
            this.hud.y = Teams.creaseY[0];
            this.hud.height = animSpeed/250;
            
            // Centres the 176x208 view on the ball, using half widths 88 and 104.
            setScroll(this.hud.x - 88, this.hud.y - 104);
            
            timer = 10;
            
            int xHidden = 0, direction, strenth;

            {

                int iStraight = GameUtil.random(cellCounts[batter.style][lastTiming].length);

                strenth = cellOffsets[batter.style][lastTiming][0];
                xHidden = cellOffsets[batter.style][lastTiming][1];
                int tempVal = GameUtil.random(strenth >> 1);
                // Only shots stronger than 4 have a random part of half their strength removed.
                if(strenth > 4){
                    strenth -= tempVal;
                }
                xHidden -= GameUtil.random(xHidden >> 1);
                //side edge
                if (this.edgeHit) {  
                    strenth = GameUtil.random(5);
                    xHidden = 5 + GameUtil.random(10);
                } else if(input == 0){
                    if (currentKickMode == MODE_ATTACK) {
                        strenth += GameUtil.random(3);
                        xHidden += GameUtil.random(5);
                    } else if (currentKickMode == 0) {
                        strenth += GameUtil.random(2);
                    } else {
                        strenth += GameUtil.random(5);
                    }
                }

                // Reduces the input to its sign (-1, 0 or 1) so the heading shifts by at most one
                // step. For example input -3 becomes -1.
                int tmpInput = input;
                if (tmpInput != 0) {
                    tmpInput /= Math.abs(tmpInput);
                }

                direction = this.cellCounts[batter.style][lastTiming][iStraight] + tmpInput;
            }
            
            int xTmp = strenth;
            int yTmp = xHidden;
            
            hud.flightPower = xTmp;
            hud.rollPower = xTmp;
            hud.lift = yTmp;
            hud.bounceFactor = 2;
            hud.bounced = false;
            hud.lofted = false;
            hud.rolling = false;

            System.out.println("In FV Ball ********** iDir:"+direction);
            // Values 21 and up are pulled back by two, so raw 23..30 land on cases 21..28 and raw
            // 21..22 share cases 19..20. Anything outside 0..28 after this, such as -1 from a zero
            // entry plus input -1, falls to the default zero heading.
            if (direction > 20) {
                direction -= 2;
            } 
            // the direction index picks the heading and adjusts the shot's power
            switch (direction) {
                case 0:
                    hud.dirX = 0;
                    hud.dirY = -3;
                    break;
                case 1:
                    hud.dirX = 1;
                    hud.dirY = -3;
                    break;
                case 2:
                    hud.dirX = 2;
                    hud.dirY = -3;
                    hud.flightPower -= hud.flightPower / 6;
                    hud.rollPower -= hud.rollPower / 8;
                    break;
                case 3:
                    hud.dirX = 2;
                    hud.dirY = -2;
                    hud.flightPower += hud.flightPower / 8;
                    hud.rollPower += hud.rollPower / 8;
                    break;
                case 4:
                    hud.dirX = 3;
                    hud.dirY = -2;
                    break;
                case 5:
                    hud.dirX = 3;
                    hud.dirY = -1;
                    hud.flightPower += hud.flightPower / 8;
                    hud.rollPower += hud.rollPower / 2;
                    break;
                case 6:
                    hud.dirX = 3;
                    hud.dirY = -1;
                    hud.flightPower += hud.flightPower / 3;
                    hud.rollPower += hud.rollPower / 8;
                    break;
                case 7:
                    hud.dirX = 3;
                    hud.dirY = -1;
                    hud.flightPower += hud.flightPower / 6;
                    hud.rollPower -= hud.rollPower / 2;
                    hud.bounceFactor = 6;
                    break;
                case 8:
                    hud.dirX = 3;
                    hud.dirY = 0;
                    hud.flightPower += hud.flightPower / 3;
                    break;
                case 9:
                    hud.dirX = 3;
                    hud.dirY = 1;
                    hud.flightPower += hud.flightPower / 6;
                    hud.rollPower -= hud.rollPower / 2;
                    hud.bounceFactor = 6;
                    break;
                case 10:
                    hud.dirX = 3;
                    hud.dirY = 1;
                    hud.flightPower += hud.flightPower / 5;
                    hud.rollPower += hud.rollPower / 6;
                    break;
                case 11:
                    hud.dirX = 3;
                    hud.dirY = 2;
                    hud.flightPower += hud.flightPower / 8;
                    hud.rollPower -= hud.rollPower / 4;
                    hud.bounceFactor = 3;
                    break;
                case 12:
                    hud.dirX = 3;
                    hud.dirY = 2;
                    hud.rollPower -= hud.rollPower / 8;
                    hud.bounceFactor = 3;
                    break;
                case 13:
                    hud.dirX = 2;
                    hud.dirY = 2;
                    hud.flightPower += hud.flightPower / 6;
                    hud.rollPower += hud.rollPower / 6;
                    break;
                case 14:
                    hud.dirX = 2;
                    hud.dirY = 3;
                    hud.flightPower -= hud.flightPower / 8;
                    hud.rollPower -= hud.rollPower / 8;
                    break;
                case 15:
                    hud.dirX = 1;
                    hud.dirY = 3;
                    break;
                case 16:
                    hud.dirX = 0;
                    hud.dirY = 3;
                    hud.flightPower += hud.flightPower / 8;
                    hud.rollPower += hud.rollPower / 8;
                    break;
                case 17:
                    hud.dirX = -1;
                    hud.dirY = 3;
                    break;
                case 18:
                    hud.dirX = -2;
                    hud.dirY = 3;
                    hud.flightPower -= hud.flightPower >> 3;
                    hud.rollPower -= hud.rollPower >> 3;
                    break;
                case 19:
                    hud.dirX = -2;
                    hud.dirY = 2;
                    hud.flightPower += hud.flightPower / 8;
                    hud.rollPower += hud.rollPower / 8;
                    break;
                case 20:
                    hud.dirX = -2;
                    hud.dirY = 2;
                    hud.flightPower += hud.flightPower / 4;
                    break;
                case 21:
                    hud.dirX = -3;
                    hud.dirY = 1;
                    hud.rollPower += hud.rollPower / 4;
                    break;
                case 22:
                    hud.dirX = -3;
                    hud.dirY = 1;
                    hud.flightPower += hud.flightPower / 8;
                    hud.rollPower -= hud.rollPower / 4;
                    break;
                case 23:
                    hud.dirX = -3;
                    hud.dirY = 0;
                    hud.flightPower += hud.flightPower / 6;
                    break;
                case 24:
                    hud.dirX = -3;
                    hud.dirY = -1;
                    hud.flightPower += hud.flightPower / 8;
                    break;
                case 25:
                    hud.dirX = -3;
                    hud.dirY = -2;
                    break;
                case 26:
                    hud.dirX = -2;
                    hud.dirY = -2;
                    hud.flightPower += hud.flightPower / 6;
                    hud.rollPower += hud.rollPower / 6;
                    break;
                case 27:
                    hud.dirX = -2;
                    hud.dirY = -3;
                    hud.flightPower -= hud.flightPower / 8;
                    hud.rollPower -= hud.rollPower / 8;
                    break;
                case 28:
                    hud.dirX = -1;
                    hud.dirY = -3;
                    break;
                default:
                    hud.dirX = 0;
                    hud.dirY = 0;
                    break;
            }
                   hud.currentLift = hud.lift;
                    hud.tick = 0;
                        hud.launch();
            this.ball.setFrame(0);
            this.balls[0].setState(2);
            this.balls[1].setState(3);

            this.bowler = null;

            // Must run after launch, since the fielder target comes from the bounce and stop
            // points launch computes.
            pickNearestPlayer();

            // Advances the ball three steps before the batter is steered toward it.
            hud.update();
            hud.update();
            hud.update();

            steerBatter(this.batterSprite, this.hud.x, this.hud.y, 0);

            this.state = 14;
            
            stage++;
            this.timer = 8;
        }

        if(timer != 0) {
            timer--;
        }
    }
    
    private void pickNearestPlayer() {
        int targetX, targetY, minDist = 2000;

        // While a lofted ball has not yet bounced, fielders aim for its landing spot; otherwise
        // they aim for where it will stop.
        if((hud.lofted) && !hud.bounced) {
            targetX = hud.bounceX;
            targetY = hud.bounceY;
        } else {
            targetX = hud.stopX;
            targetY = hud.stopY;
        }

        // Every fielder is first steered toward the ball's current position with flag 0x20. The
        // nearest one is then re-steered to the target. Ties keep the earlier fielder because the
        // comparison is strict.
        for(int i = 0; i < this.actors.length; i++) {
            int dist = chebyshevDistance(targetX, targetY, this.actors[i].x, this.actors[i].y);

            steerSprite(this.actors[i], hud.x, hud.y, 0x20);

            if(minDist > dist) {
                minDist = dist;
                this.bowler = this.actors[i];
            }
        }

        // bowler is only set by a fielder closer than 2000 on the Chebyshev measure. updateServe
        // clears it just before calling this, so at least one fielder must be within that range.
        this.bowler.assignTarget(targetX, targetY);

        steerSprite(this.bowler, targetX, targetY, 0);
    }
    
    private void drawField(Graphics graphics) {
        if(this.stage == -1) {
            return;
        }

        paintField(graphics);

        // Shifts drawing into field coordinates by the scroll offsets. The matching translate at
        // the end must stay, because the same Graphics is reused by later drawing.
        graphics.translate(-this.ballZ, -this.ballDistance);

        graphics.drawImage(this.backImage, 0x5, 0x5, Graphics.TOP | Graphics.LEFT);

        GameCanvas.smallFont.setStyle(0x1);

        this.hud.paint(graphics);

        for(int i = 0; i < this.actors.length; i++) {
            this.actors[i].paint(graphics);
        }

        graphics.translate(this.ballZ, this.ballDistance);
    }

    // Chebyshev distance: the larger of the horizontal and vertical gaps
    private static int chebyshevDistance(int x1, int y1, int x2, int y2) {
        if (Math.abs(x2 - x1) > Math.abs(y2 - y1)) {
            return Math.abs(x2 - x1);
        }
        return Math.abs(y2 - y1);
    }

    private void updateGame() {
        boolean reached;
        int oldDirection;
        int distance;
        boolean runLeft;
        boolean runRight;
        int angle;

        // Key 0x40 saves the current state and switches to state 18. stage is reset to -1 so the
        // saved state re-initialises when it resumes.
        if (GameCanvas.isJustPressed(0x40)) {
            this.savedState = this.state;
            this.stage = -1;
            this.state = 18;
            return;
        }

        //Bat kick Process for kicking run
        if (canRun) {
            //StumpingProcess
            if (isBatting && !isStumped && GameCanvas.isJustPressed(0x4000)) { //0x4000
                isStumped = true;
                // The parity of fieldCounter tells which runner is at which end. Stumping gives
                // the runners the opposite states to a normal run start.
                if (fieldCounter % 2 != 0) {
                    balls[0].setState(0);
                    balls[1].setState(1);
                } else {
                    balls[1].setState(0);
                    balls[0].setState(1);
                }
            } else if (isBatting && GameCanvas.isJustPressed(0x20000)) { //0x20000
                //RunProcess
                isStumped = false;
                if (fieldCounter % 2 == 0) {
                    balls[0].setState(0);
                    balls[1].setState(1);
                } else {
                    balls[1].setState(0);
                    balls[0].setState(1);
                }
            }

        } else if ((isBatting && GameCanvas.isJustPressed(0x20000))
                || (!isBatting && aiKick)) { //0x20000
            //Default running variable
            canRun = true;
            if (fieldCounter % 2 == 0) {
                balls[0].setState(0);
                balls[1].setState(1);
            } else {
                balls[1].setState(0);
                balls[0].setState(1);
            }
        }
        
        if (this.timer > 0) {
            --this.timer;
        }

        // Everything below runs only on even frames, so movement goes at half the frame rate. The
        // timer above still counts every frame.
        if (this.frameCounter % 0x2 != 0) {
            return;
        }

        if (canRun) {
            if (fieldCounter % 2 == 0) {
                if (isStumped) {
                    hitResult = balls[0].runTo(Teams.creaseX[0], Teams.creaseY[0]);
                    // The runTo call comes before "&& hitResult" so the second runner is always
                    // stepped. With the operands swapped, short-circuiting would freeze that
                    // runner whenever the first had not yet arrived.
                    hitResult = balls[1].runTo(Teams.creaseX[1], Teams.creaseY[1]) && hitResult;
                } else {
                    hitResult = balls[0].runTo(Teams.runEndX[1], Teams.runEndY[1]);
                    hitResult = balls[1].runTo(Teams.runEndX[0], Teams.runEndY[0]) && hitResult;
                }
                if (hitResult) {
                    if (!isStumped) {
                        balls[0].setState(0x3);
                        balls[1].setState(0x2);
                    } else {
                        balls[0].setState(0x2);
                        balls[1].setState(0x3);
                    }
                }
            } else {
                if (isStumped) {
                    hitResult = balls[0].runTo(Teams.runEndX[1], Teams.runEndY[1]);
                    hitResult = balls[1].runTo(Teams.runEndX[0], Teams.runEndY[0]) && hitResult;
                } else {
                    hitResult = balls[0].runTo(Teams.creaseX[0], Teams.creaseY[0]);
                    hitResult = balls[1].runTo(Teams.creaseX[1], Teams.creaseY[1]) && hitResult;
                }
                if (hitResult) {
                    if (isStumped) {
                        balls[0].setState(0x3);
                        balls[1].setState(0x2);
                    } else {
                        balls[0].setState(0x2);
                        balls[1].setState(0x3);
                    }
                }
            }
            // A completed run is counted only when the runners did not turn back. The counter's
            // parity then swaps which end each runner starts from.
            if (hitResult) {
                if (!isStumped) {
                    ++fieldCounter;
                }
                canRun = false;
                isStumped = false;
                hitResult = false;

            }
        }

        balls[0].update();
        balls[1].update();

        oldDirection = hud.bounced ? 1 : 0;

        if (!this.chasing) {
            hud.update();
        }

        for (int i = 0; i < this.actors.length; ++i) {

            if (this.chasing && (this.actors[i] == this.bowler)) {
                // A false return from the chasing fielder ends the chase. If the ball had not
                // bounced, was at least 5 high, had not hit the side and no appeal was made, the
                // catch ends the ball with state 0x10. Otherwise play passes to state 15.
                if (!this.bowler.update()) {
                    // a clean catch before the ball has bounced
                    if (!hud.bounced && hud.height >= 0x5 && !ballHitSide && !appealed) {
                        GameCanvas.vibrate(200);
                        aiKick = false;
                        canRun = false;
                        ballDropped = true;
                        this.stage = -1;
                        previousState = state;
                        this.state = 0x10;
                        return;
                    }

                    this.stage = -1;

                    steerBatter(this.batterSprite, this.hud.x, this.hud.y, 0);

                    this.state = 15;
                    return;
                }

                if (this.bowler.collectedBall()) {
                    isFour = false;
                }
            } else {
                this.actors[i].update();
            }
        }

        this.ball.update();

        if (!this.chasing) {

            // After a bounce the chase target moves from the bounce point to the stop point, so
            // the nearest fielder can change.
            if ((oldDirection != 0) != hud.bounced) {
                pickNearestPlayer();
            }

            distance = chebyshevDistance(this.hud.x, this.hud.y, bowler.x, bowler.y);

            // A computer-controlled batting side stops running once a fielder is within reach of a
            // low ball.
            if (!isBatting && (this.fieldCursor << 1) >= distance && hud.height <= 25) {
                aiKick = false;

            }

            // Reach is twice fieldCursor on the Chebyshev measure, and the ball must be no higher
            // than 25. If steering to the ball fails, the fielder is steered toward the batter
            // instead.
            if ((this.fieldCursor << 1) >= distance && (hud.height <= 25)) {
                System.out.println("/////////////////////// Coming 1");
                if (!hud.bounced && (hud.height >= 0x5)) {
                if (!steerSprite(this.bowler, this.hud.x, this.hud.y, 0x8 | 0x10)) {

                        steerSprite(this.bowler, this.batterSprite.x, this.batterSprite.y, 0x8 | 0x10);
                    }
                    this.isFour = false;
                } else if (!steerSprite(this.bowler, this.hud.x, this.hud.y, 0x8)) {
                    steerSprite(this.bowler, this.batterSprite.x, this.batterSprite.y, 0x8);
                }

                this.chasing = true;
            } else {
                this.chasing = false;
            }

            // the ball has left the field or reached a boundary cell
            {
                // 0x61c and 0x330 are 1564 and 816, the same field size setScroll uses. Inside
                // those bounds the position maps to a 34-pixel cell of ballTable, row from y and
                // column from x. Cell values 0 and 14 count as a boundary.
                reached = (this.hud.x < 0x0) || (this.hud.x > 0x61c);
                if (!reached) {
                    if ((this.hud.y < 0x0) || (this.hud.y > 0x330)) {
                        reached = true;
                    } else if((ballTable[this.hud.y/34][this.hud.x/34] == 0) || 
                        (ballTable[this.hud.y/34][this.hud.x/34] == 14)) {
                        reached = true;
                    }
                }
            }

            if (reached) {
                steerSprite(this.bowler, this.hud.x, this.hud.y, 0x20);

                assetsLoaded = true;

                // A bounced ball reaching the boundary sets goalRight; a ball that has not bounced
                // sets goalLeft. Either way play moves to state 19.
                if (hud.bounced) {
                    GameCanvas.vibrate(200);
                    GameCanvas.playTrack(1);
                    goalRight = true;
                } else {
                    GameCanvas.vibrate(200);
                    GameCanvas.playTrack(1);
                    goalLeft = true;
                }

                this.elapsed = 0;

                this.state = 19;

            } else if (!this.chasing) {
                if (hud.bounced) {
                    // When the fielder is exactly 5 from the stop point on both axes, isBye is set
                    // and the fielder follows the live ball from then on. Nothing in this method
                    // clears isBye.
                    runLeft = (Math.abs(hud.stopX - this.bowler.x) == 5);
                    runRight = (Math.abs(hud.stopY - this.bowler.y) == 5);

                    if (runLeft && runRight) {
                        this.isBye = true;
                        
                    }
                    
                    if (this.isBye) {
                         bowler.trackTarget(this.hud.x, this.hud.y);
                        steerSprite(this.bowler, this.hud.x, this.hud.y, 0);
                        
                    } else {
                        
                         bowler.trackTarget(hud.stopX, hud.stopY);
                        steerSprite(this.bowler, this.hud.stopX, this.hud.stopY, 0);
                    }
                } else {
                    bowler.trackTarget(hud.bounceX, hud.bounceY);
                    steerSprite(this.bowler, hud.bounceX, hud.bounceY, 0);
                }
            }
            
        } else {
            bowler.trackTarget(this.hud.x, this.hud.y);
        }

        // move the ball sprite one step towards the wicket
        int targetX = Teams.wicketX[1];
        int targetY = Teams.wicketY[1];

        // Snaps to the target once it is within one step, so the sprite never oscillates around
        // it.
        if (this.ball.x + this.ball.stepX < targetX) {
            this.ball.x += this.ball.stepX;
        } else if (this.ball.x - this.ball.stepX > targetX) {
            this.ball.x -= this.ball.stepX;
        } else {
            this.ball.x = targetX;
        }
        if (this.ball.y + this.ball.stepY < targetY) {
            this.ball.y += this.ball.stepY;
        } else if (this.ball.y - this.ball.stepY > targetY) {
            this.ball.y -= this.ball.stepY;
        } else {
            this.ball.y = targetY;
        }
        
        distance = Math.abs(this.ball.x - targetX);
        
        angle = Math.abs(this.ball.y - targetY);
        
        // The longer axis moves at full speed and the shorter is scaled to it, so the path stays
        // roughly straight. For example dx=100, dy=30, speed=6 gives stepX=6, stepY=180/100+1=2.
        // The +1 keeps the short-axis step from dropping to zero. When dx equals dy the previous
        // steps are kept.
        if (distance > angle) {
            this.ball.stepX = this.ball.speed;
            this.ball.stepY = (angle * this.ball.speed) / distance;
            ++this.ball.stepY;
        } else if (distance < angle) {
            this.ball.stepX = (distance * this.ball.speed) / angle;
            this.ball.stepY = this.ball.speed;
            ++this.ball.stepX;
        }

        reached = (this.ball.x == targetX) && (this.ball.y == targetY);
        
        if (reached) {
            // Faces the ball sprite by the direction toward (703,356) once it has arrived.
            // Directions without a case keep the current frame.
            switch (getDirection(this.ball.x, this.ball.y, 703, 356)) {
                case 1:
                    this.ball.setFrame(1);
                    break;
                case 2:
                    this.ball.setFrame(5);
                    break;
                case 4:
                    this.ball.setFrame(7);
                    break;
                case 5:
                    this.ball.setFrame(8);
                    break;
                case 6:
                    this.ball.setFrame(6);
                    break;
                case 8:
                    this.ball.setFrame(3);
                    break;
                case 9:
                    this.ball.setFrame(2);
                    break;
                case 10:
                    this.ball.setFrame(4);
                    break;
            }
        }
        
        // 0xb0>>1 and 0xd0>>1 are 88 and 104, half of the view, so the ball stays centred.
        this.setScroll(this.hud.x - (0xb0 >> 1), this.hud.y - (0xd0 >> 1));
    }

    private void drawOverlay(Graphics graphics) {

        if (this.stage == -1) {
            return;
        }
        paintField(graphics);
        //hud display
        graphics.drawImage(this.backImage, 5, 5, Graphics.TOP | Graphics.LEFT);
        
        if (isBatting && this.timer > 0) {
            paintTimingResult(graphics);
        }
    }

    /**
     * Clamps the top-left of a 176x208 view inside the 1564x816 field. The upper limits are
     * 1564-176=1388 and 816-208=608; for example i=1450 gives ballZ=1388. The camera gets the
     * negated offsets.
     */
    private void setScroll(int i, int j) {
        if (i >= 0 && i + 176 <= 1564) {
            ballZ = i;
        } else if (i < 0) {
            ballZ = 0;
        } else if (i + 176 > 1564) {
            ballZ = 1388;
        }
        if (j >= 0 && j + 208 <= 816) {
            ballDistance = j;
        } else if (j < 0) {
            ballDistance = 0;
        } else if (j + 208 > 816) {
            ballDistance = 608;
        }
        this.camera.setOffset(-ballZ, -ballDistance);
    }
    
    private void updateInPlay() {
        boolean reached;

        if (this.stage == -1) {   
            this.stage++;
        }
        
        if (GameCanvas.isJustPressed(0x40)) {
            this.savedState = this.state;
            this.stage = -1;
            this.state = 18;
            return;
        }

        // Chosen once per return: isMaiden is true when (703,356) is strictly nearer the ball than
        // the wicket, and ties go to the wicket.
        if (!extraFlag) {
            isMaiden = chebyshevDistance(hud.x, hud.y, 703, 356) < chebyshevDistance(hud.x, hud.y, Teams.wicketX[1], Teams.wicketY[1]);
            if (isMaiden) {
                steerSprite(this.bowler, 703, 356, 0x10);
            } else {
                steerSprite(this.bowler, Teams.wicketX[1], Teams.wicketY[1], 0x10);
            }
            extraFlag = true;
        }

        //Bat kick Process for kicking run
        if (canRun) {
            //StumpingProcess
            if (isBatting && !isStumped && GameCanvas.isJustPressed(0x4000)) { //0x4000
                isStumped = true;
                if (fieldCounter % 2 != 0) {
                    balls[0].setState(0);
                    balls[1].setState(1);
                } else {
                    balls[1].setState(0);
                    balls[0].setState(1);
                }
            } else if (isBatting && GameCanvas.isJustPressed(0x20000)) { //0x20000
                //RunProcess
                isStumped = false;
                if (fieldCounter % 2 == 0) {
                    balls[0].setState(0);
                    balls[1].setState(1);
                } else {
                    balls[1].setState(0);
                    balls[0].setState(1);
                }
            }

        } else if ((isBatting && GameCanvas.isJustPressed(0x20000))
                || (!isBatting && aiKick)) { //0x20000
            //Default running variable
            canRun = true;
            if (fieldCounter % 2 == 0) {
                balls[0].setState(0);
                balls[1].setState(1);
            } else {
                balls[1].setState(0);
                balls[0].setState(1);
            }
        }
        
        if (this.frameCounter % 0x2 != 0) {
            return;

        }
        
        if (canRun) {
            if (fieldCounter % 2 == 0) {
                if (isStumped) {
                    hitResult = balls[0].runTo(Teams.creaseX[0], Teams.creaseY[0]);
                    hitResult = balls[1].runTo(Teams.creaseX[1], Teams.creaseY[1]) && hitResult;
                } else {
                    hitResult = balls[0].runTo(Teams.runEndX[1], Teams.runEndY[1]);
                    hitResult = balls[1].runTo(Teams.runEndX[0], Teams.runEndY[0]) && hitResult;
                }
                if (hitResult) {
                    if (!isStumped) {
                        balls[0].setState(0x3);
                        balls[1].setState(0x2);
                    } else {
                        balls[0].setState(0x2);
                        balls[1].setState(0x3);
                    }
                }
            } else {
                if (isStumped) {
                    hitResult = balls[0].runTo(Teams.runEndX[1], Teams.runEndY[1]);
                    hitResult = balls[1].runTo(Teams.runEndX[0], Teams.runEndY[0]) && hitResult;
                } else {
                    hitResult = balls[0].runTo(Teams.creaseX[0], Teams.creaseY[0]);
                    hitResult = balls[1].runTo(Teams.creaseX[1], Teams.creaseY[1]) && hitResult;
                }
                if (hitResult) {
                    if (isStumped) {
                        balls[0].setState(0x3);
                        balls[1].setState(0x2);
                    } else {
                        balls[0].setState(0x2);
                        balls[1].setState(0x3);
                    }
                }
            }
            if (hitResult) {
                if (!isStumped) {
                    ++fieldCounter;
                }
                canRun = false;
                isStumped = false;
                hitResult = false;

            }
        }

        balls[0].update();
        balls[1].update();
        
        if (extraFlag) {
            for (int i = 0; i < this.actors.length; ++i) {
                this.actors[i].update();
                if (this.actors[i] == this.bowler) {
                    reached = this.bowler.collectedBall();
                    if (reached) {
                        isSix = true;
                        this.chasing = false;
                        isFour = true;
                        
                        // The throw uses the negated second component of the fielder's facing
                        // vector.
                        int[] angles = Fielder.directions.vectorFor(this.bowler.direction);
                        
                        if (isMaiden) {
                            hud.throwTo(703, 356, -angles[1]);
                        } else {
                            hud.throwTo(Teams.wicketX[1], Teams.wicketY[1], -angles[1]);
                        }
                    }
                }
            }
        }
        // The ball stays still until a fielder has collected it.
        if (isSix) {
            hud.update();
        }
        
        this.setScroll(this.hud.x - (0xb0 >> 1), this.hud.y - (0xd0 >> 1));
        
        // The ball is taken when it comes within fieldCursor of the receiver: the batter sprite
        // for the (703,356) end, otherwise the ball sprite.
        if (isMaiden) {
            reached = (this.fieldCursor >= chebyshevDistance(hud.x, hud.y, batterSprite.x, batterSprite.y));   
        } else {
            reached = (this.fieldCursor >= chebyshevDistance(hud.x, hud.y, ball.x, ball.y));
        }
        if (reached) {
            isFour = false;
            // Arriving while the runners are still between ends is a run out. The run parity and
            // the stumped flag decide which runner is out.
            if (canRun) {
                isRunOut = true;
                GameCanvas.vibrate(200);
                if (fieldCounter % 2 == 0 && !isStumped) {
                    System.out.println("NON STRIKER OUT");
                } else {
                    System.out.println("STRIKER OUT");
                }
            }
            
                this.stage = -1;

            previousState = state;
            this.state = 0x10;

            return;
        }
    }
    
		
}
