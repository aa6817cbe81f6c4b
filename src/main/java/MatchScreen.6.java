import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MatchScreen {
	private Animator animator;
	public static int gameMode = 1;
	private boolean paused = false;
	private Background batsman;
	private String statusText;
	private byte stage = -1;
	private Images images;
	private Innings innings;
	private Scoreboard scoreboard;
	static boolean isBowling;
	private static boolean initialized;
	static boolean assetsLoaded;
	public static Image panelImage;
	public static int team2Index;
	public int state = -1;
	private int savedState = -1;
	private int defaultState = -1;
	private byte frameCounter;
	private AnimationSet animator2;
	private Image frameImage;
	private Image backImage;
	private Image logoImage;
	private Player2 lowerButton;
	private Actor[] actors;
	private BallMarker[] balls;
	private int previousState;
	private int _accelX;
	private int _accelY;
	private int _accelZ;
	private int ballX3;
	private int ballPower;
	private int cursorVelX;
	private int cursorVelY;
	private int pitchX = 52;
	private int meterMax = 150;
	private int meterMid = 75;
	private int dropInterval = 10;
	private int meterOffset = 35;
	private int batHeight;
	private int divisor;
	private int aimOffset;
	private int selectedIdx = -1;
	private int delayOffset = 10;
	private int frameTotal = 0;
	private boolean deliveryDone = false;
	private int MODE_NORMAL = 1;
	private int MODE_ATTACK = 2;
	private int currentKickMode = MODE_NORMAL;
	private boolean shotChosen = false;
	private int screenX;
	private int screenY;
	private int lastTiming = 0;
	private int floorY = -500;
	private int ceilingY = 0;
	private int angle = 45;
	private int ballLift;
	private int ballSpin = 0;
	private int ballSpeed = 0;
	private int TIMING_TOO_EARLY = 1;
	private int TIMING_EARLY = 2;
	private int TIMING_TOO_LATE = 3;
	private int TIMING_LATE = 4;
	private boolean edgeHit = false;
	private int input = 0;
	private boolean ballMissed = false;
	private boolean ballHitSide = false;
	private boolean bowled = false;
	private boolean caught = false;
	private boolean ballVisible = false;
	private boolean appealed = false;
	private int[] fieldAngles = Config.WICKET_RECT;
	private int[] speedTable = {0, 50, 100};
	private int activeFielder = -1;
	private int[][] directionTable = {{2, 0}, {2, 1}, {2, 2}, {1, 2}, {0, 2}, {-1, 2}, {-2, 2}, {-2, 1}, {-2, 0}, {-2, -1},
			{-2, -2}, {-1, -2}, {0, -2}, {1, -2}, {2, -2}, {2, -1}};
	private boolean awaitingInput;
	private boolean deliveryPending;
	private int animTick = 0;
	private int[][][] placementA;
	private int[][][] fieldPositions;
	private boolean ballInAir;
	private int timer;
	private boolean goalLeft;
	private boolean goalRight;
	private boolean ballDropped;
	private int fieldCounter;
	private boolean hitResult;
	private boolean isStumped;
	private boolean isRunOut;
	private boolean aiKick;
	private boolean isBye;
	private boolean isFour;
	private boolean showCricketStats;
	private boolean canRun;
	private boolean isSix;
	private boolean isMaiden;
	private boolean chasing;
	private boolean hasFifty;
	private boolean hasCentury;
	private boolean ballVisible2;
	private String hintText;
	private String teamName;

	/**
	 * Update logic for the active batting phase: ball motion, animations,
	 * player input shot selection, collision and state transitions.
	 */
	private void updatePlay() {

		// stage -1 marks the first frame of a state. Every state change below resets it.
		if (stage == -1) {
			ceilingY = 0;
			stage++;
		}
		// Key 64 pauses. The current state is saved for resuming, and stage -1 makes state 18 run
		// its first-frame setup. The return skips the rest of this frame.
		if (CricketCanvas.isJustPressed(64)) {
			savedState = state;
			stage = -1;
			state = 18;
			return;
		}
		ballX2 += _accelX;
		ballY2 += _accelY;
		animSpeed += _accelZ;
		//
		ceilingY++;
		//
		if (batsmanProfile.isFalling()) {
			// floorY acts as gravity. It adds -500 to the vertical speed each frame until the
			// first bounce sets it to 0.
			_accelZ += floorY;
		}
		// When the height reaches zero the ball bounces. The horizontal speed is re-aimed at
		// ballLift and the vertical speed is flipped. divisor must be non-zero here. With pitchX
		// 52, batHeight 35 and angle 45, the target is 5200 + 35*_accelX + aimOffset*800, since
		// 45/10 is 4 in integer division.
		if (animSpeed <= 0) {
			ballLift = (pitchX * 100) + (_accelX * batHeight);
			ballLift += (((aimOffset * 100) << 1) * (angle / dropInterval));
			_accelX = (ballLift - (ballX3 * 100)) / divisor;
			_accelY = ((-16 - ballPower) * 100) / divisor;
			_accelZ = -_accelZ;
			animSpeed = 0;
			if (batsmanProfile.isFalling()) {
				// After a falling bounce, only half the reflected speed is kept and gravity is
				// switched off.
				_accelZ >>= 1;
				floorY = 0;
			}
		}
		// Positions and height are kept times 100. The ball is drawn raised by two thirds of its
		// height: animSpeed 7500 lifts it (2*7500/100)/3 = 50 pixels.
		screenX = (ballX2 / 100);
		screenY = (ballY2 / 100);
		screenY -= (2 * animSpeed / 100) / 3;

		images.update();
		scoreboard.update();
		if (isBatting) {
			if (CricketCanvas.isJustPressed(2048)) {
				currentKickMode = MODE_ATTACK;
			}
			if (CricketCanvas.isJustPressed(4096)) {
				currentKickMode = 0;
			}
			if (CricketCanvas.isJustPressed(8192)) {
				currentKickMode = MODE_NORMAL;
			}
			// Only one shot is taken per delivery. resetMatch clears shotChosen.
			if (shotChosen == false) {
				byte anim = images.side;
				if (CricketCanvas.isJustPressed(128)) {
					if (currentKickMode == MODE_ATTACK) {
						if (this.batterPlayer.facingLeft) {
							if (batsmanProfile.sliding || batsmanProfile.diving
									|| batsmanProfile.down) {
								lastTiming = 20;
								shotChosen = true;
							} else {
								// Every lastTiming chosen here indexes fieldPositions[side]. The
								// overrides 20 and 3 therefore need fieldPositions rows that long.
								lastTiming = placementA[anim][currentKickMode][0];
								shotChosen = true;
							}
						} else {
							lastTiming = placementA[anim][currentKickMode][0];
							shotChosen = true;
						}
					} else if (currentKickMode == MODE_NORMAL) {
						if (batterPlayer.facingLeft == false) {
							if (batsmanProfile.sliding || batsmanProfile.diving
									|| batsmanProfile.down) {
								lastTiming = 3;
								shotChosen = true;
							} else {
								lastTiming = placementA[anim][currentKickMode][0];
								shotChosen = true;
							}
						} else {
							lastTiming = placementA[anim][currentKickMode][0];
							shotChosen = true;
						}
					} else {
						lastTiming = placementA[anim][currentKickMode][0];
						shotChosen = true;
					}
				} else if (CricketCanvas.isJustPressed(16384)) {
					lastTiming = placementA[anim][currentKickMode][1];
					// A slot-1 shot is upgraded from 1 to 2 when ballPower is above 84.
					if (lastTiming == 1) {
						if (ballPower > 84) {
							lastTiming = 2;
						}
					}
					shotChosen = true;
				} else if (CricketCanvas.isJustPressed(256)) {
					if (currentKickMode == MODE_ATTACK) {
						if (batterPlayer.facingLeft == false) {
							if (batsmanProfile.sliding || batsmanProfile.diving
									|| batsmanProfile.down) {
								lastTiming = 20;
								shotChosen = true;
							} else {
								lastTiming = placementA[anim][currentKickMode][2];
								shotChosen = true;
							}
						} else {
							lastTiming = placementA[anim][currentKickMode][2];
							shotChosen = true;
						}
					} else if (currentKickMode == MODE_NORMAL) {
						if (batterPlayer.facingLeft) {
							if (batsmanProfile.sliding || batsmanProfile.diving
									|| batsmanProfile.down) {
								lastTiming = 3;
								shotChosen = true;
							} else {
								lastTiming = placementA[anim][currentKickMode][2];
								shotChosen = true;
							}
						} else {
							lastTiming = placementA[anim][currentKickMode][2];
							shotChosen = true;
						}
					} else {
						lastTiming = placementA[anim][currentKickMode][2];
						shotChosen = true;
					}
				} else if (CricketCanvas.isJustPressed(32768)) {
					lastTiming = placementA[anim][currentKickMode][3];
					shotChosen = true;
				} else if (CricketCanvas.isJustPressed(262144)) {
					lastTiming = placementA[anim][currentKickMode][4];
					shotChosen = true;
				} else if (CricketCanvas.isJustPressed(65536)) {
					lastTiming = placementA[anim][currentKickMode][5];
					shotChosen = true;

				} else if (CricketCanvas.isJustPressed(512)) {
					lastTiming = placementA[anim][currentKickMode][6];
					shotChosen = true;
				} else if (CricketCanvas.isJustPressed(131072)) {
					lastTiming = placementA[anim][currentKickMode][7];
					// A slot-7 shot is upgraded from 1 to 2 when the ball is more than 40 pixels
					// high.
					if (lastTiming == 1) {
						if (animSpeed > 4000) {
							lastTiming = 2;
						}
					}
					shotChosen = true;
				} else if (CricketCanvas.isJustPressed(1024)) {
					lastTiming = placementA[anim][currentKickMode][8];
					shotChosen = true;
				}
				if (shotChosen) {
					images.setState(fieldPositions[images.side][lastTiming][0]);
				}
			}
		} else {
			// The computer side plays its shot delayOffset frames before frameTotal. selectedIdx
			// must be set by then, because resetMatch leaves it at -1.
			if (shotChosen == false) {
				if (ceilingY == (frameTotal - delayOffset)) {
					lastTiming = selectedIdx;
					images.setState(fieldPositions[images.side][lastTiming][0]);
					shotChosen = true;
				}
			}
		}
		// The bowler animation is picked 5 frames before frameTotal, from the bounce target in
		// pixels, in 20-pixel bands starting at 48.
		if (ceilingY == frameTotal - 5) {
			if ((ballLift / 100) < 48) {
				animator.setAnimation(0x01);
			} else if ((ballLift / 100) < 68) {
				animator.setAnimation(0x03);
			} else if ((ballLift / 100) < 88) {
				animator.setAnimation(0x02);
			} else if ((ballLift / 100) < 108) {
				animator.setAnimation(0x06);
			} else if ((ballLift / 100) < 128) {
				animator.setAnimation(0x07);
			} else {
				animator.setAnimation(0x05);
			}
			animator.ready = true;
		}
		if (animator.ready) {
			animator.update();
		}
		batsman.update();
		//
		if (ballY2 / 100 < (images.offsetY + 30)
				&& ballY2 / 100 > (images.offsetY - 15)) {
			int batZoneSegment = batterPlayer.battingSide;
			int[] currentBatZone = images.fieldLayouts.getPoints(images.layout);
			currentBatZone[0] += images.offsetX;
			currentBatZone[1] += images.offsetY;
			// The bat zone grows by (battingSide - 5)*4 plus the per-mode offset, split evenly on
			// both sides. For battingSide 7 and offset 2, u is 10: the corner moves 5 up and left
			// and the size grows by 10. A negative u shrinks the zone.
			int tmp = (batZoneSegment - 5) << 2;
			int u = tmp + images.ballOffsets[gameMode];
			currentBatZone[0] -= (u >> 1);
			currentBatZone[1] -= (u >> 1);
			currentBatZone[2] += u;
			currentBatZone[3] += u;
			if (isBatting == false) {
				currentBatZone = images.fieldLayouts.getPoints(images.layout);
				currentBatZone[0] += images.offsetX;
				currentBatZone[1] += images.offsetY;
				int u2 = 10 + (images.offsetsTwo[gameMode]);
				currentBatZone[0] -= (u2 >> 1);
				currentBatZone[1] -= (u2 >> 1);
				currentBatZone[2] += u2;
				currentBatZone[3] += u2;
			}
			if (shotChosen
					&& GameUtil.hitTest(screenX, screenY,
							currentBatZone[0], currentBatZone[1],
							currentBatZone[2], currentBatZone[3])) {
				// A contact inside the top 5 pixels of the zone counts as an edge.
				if (GameUtil.hitTest(screenX, screenY, currentBatZone[0],
						currentBatZone[1], currentBatZone[2], 5)) {
					edgeHit = true;
				}
				activeFielder = fieldPositions[images.side][lastTiming][2];
				int mBatZoneSegment = images.fieldLayouts.getIndex(images.layout);
				ballSpeed = fieldPositions[images.side][lastTiming][1]
						- mBatZoneSegment;
				// The shot's expected segment is compared with the segment the ball met. A match
				// is perfect timing. A lower segment is early and turns the direction one step
				// back. A higher segment is late and turns it one step forward.
				if (fieldPositions[images.side][lastTiming][1] == mBatZoneSegment) {
					CricketCanvas.vibrate(200);
					ballSpin = 0;
					_accelZ = speedTable[currentKickMode];
				} else if (fieldPositions[images.side][lastTiming][1] < mBatZoneSegment) {
					ballSpin = TIMING_EARLY;
					if (mBatZoneSegment < 2) {
						// too early
						ballSpin = TIMING_TOO_EARLY;
					}
					// Adding 16 before the modulo keeps the index in 0..15 when activeFielder is
					// 0. activeFielder must already be within 0..15.
					activeFielder = (activeFielder + 16 - 1) % 16;
					_accelZ = speedTable[currentKickMode];
				} else if (fieldPositions[images.side][lastTiming][1] > mBatZoneSegment) {
					ballSpin = TIMING_LATE;
					int lastIndex = images.fieldLayouts.getCount(images.layout);
					if (mBatZoneSegment > (lastIndex - 2)) {
						ballSpin = TIMING_TOO_LATE;
					}
					activeFielder = (activeFielder + 1) % 16;
					_accelZ = speedTable[currentKickMode];
				}
				// directionTable holds 16 compass steps with components in -2..2. Times 1000 in
				// hundredths, each unit moves 10 pixels per frame.
				_accelX = directionTable[activeFielder][0] * 1000;
				_accelY = directionTable[activeFielder][1] * 1000;
				input = fieldPositions[images.side][lastTiming][1]
						- mBatZoneSegment;
				state = 10;
				timer = 30;
				// Shots 5 and 11 skip the state 10 run-out with timer 30 and end the delivery at
				// once.
				if (lastTiming == 11 || lastTiming == 5) {
					stage = -1;
					state = 12;
					return;
				}
			} else if (GameUtil.hitTest(screenX, screenY, images.offsetX - 18,
					images.offsetY - 30, 26, 30)
					&& GameUtil.hitTest(screenX, screenY, fieldAngles[0],
							fieldAngles[1] + 10, fieldAngles[2], fieldAngles[3])
					&& ((batterPlayer.facingLeft && ballX3 < images.offsetX && aimOffset < 0) || (batterPlayer.facingLeft==false
							&& ballX3 > images.offsetX && aimOffset > 0))) {
				// soft block
				_accelX = 0;
				_accelY = 0;
				_accelZ = 0;
				stage = -1;
				bowled = true;
				stage = -1;
				state = 12;
				return;
			}
		} else if (ballY2 / 100 < (images.offsetY - 10)
				&& GameUtil.hitTest(screenX, screenY, fieldAngles[0],
						fieldAngles[1], fieldAngles[2], fieldAngles[3])) {
			System.out.println("BOWLED");
			_accelX = 0;
			_accelY = 0;
			_accelZ = 0;
			ballVisible = true;
			stage = -1;
			stage = -1;
			state = 12;
			return;
		} else if (ballY2 / 100 < (images.offsetY - 10)
				&& GameUtil.hitTest(screenX, screenY, images.offsetX - 13,
						images.offsetY - 60, 26, 60)) {
			System.out.println("3333333333333333333");
			stage = -1;
			state = 12;
		} else if (ballY2 / 100 < (images.offsetY - 15)) {
			System.out.println("44444444444444444444444444");
			stage = -1;
			state = 11;
		}
	}

	private int fieldIndex = 0;
	private int extraDelay = 0;
	private boolean isBatting = true;
	/**
	 * Reset the per-delivery state so the next delivery starts from a clean
	 * configuration.
	 */
	private void resetMatch() {
		animTick++;
		ballSpin = 0;
		ballX2 = (pitchX * 100);
		ballY2 = (meterMax * 100);
		animSpeed = (meterMid * 100);
		cursorVelX = 1;
		cursorVelY = 1;
		batHeight = meterOffset;
		// A new field setting is drawn whenever the batting-first flag changes. placeFielders
		// reads row extraDelay/4 and column extraDelay%4, so the +4 and +8 offsets select rows 1
		// and 2 only while each row holds at most four layouts.
		if (awaitingInput != innings.isBattingFirst()) {
			awaitingInput = innings.isBattingFirst();
			extraDelay = GameUtil.random(FieldLayouts.formations[1].length) + 4;
			System.out.println("````````````` 2 iAICurFieldSetting:"
					+ extraDelay);
		}
		// After 12 balls the field is re-drawn once. deliveryPending blocks further draws.
		if (innings.ballsBowled > 12
				&& !deliveryPending) {
			deliveryPending = true;
			if (awaitingInput) {
				extraDelay = GameUtil.random(FieldLayouts.formations[0].length);
			} else {
				extraDelay = GameUtil.random(FieldLayouts.formations[2].length) + 8;
			}
			System.out.println("````````````` 3 iAICurFieldSetting:"
					+ extraDelay);
		}
		currentKickMode = MODE_NORMAL;
		shotChosen = false;
		scoreboard.reset();
		activeFielder = -1;
		ball.prevX = ball.x;
		ball.prevY = ball.y;
		for (int i = 0; i < balls.length; i++) {
			balls[i].x = balls[i].prevX;
			balls[i].y = balls[i].prevY;
		}
		canRun = false;
		assetsLoaded = false;
		goalLeft = goalRight = false;
		ballDropped = false;
		fieldCounter = 0;
		hitResult = false;
		isStumped = false;
		isRunOut = false;
		aiKick = true;
		isBye = false;
		isFour = false;
		isSix = false;
		edgeHit = false;
		isMaiden = false;
		chasing = false;
		showCricketStats = true;
		if (batterPlayer != null && lowerButton != null
				&& batsmanProfile != null) {
			stage = -1;
			defaultState = 4;
		} else {
			stage = -1;
			defaultState = 2;
		}
		// Milestone flags send play to state 20 before the normal state.
		if (hasFifty || hasCentury || ballVisible2) {
			stage = -1;
			state = 20;
		} else {
			state = defaultState;
		}
		// appealed survives only a delivery that was missed, and is forced on after a side hit.
		// This must run before both flags are cleared below.
		if (ballMissed == false) {
			appealed = false;
		}
		if (ballHitSide) {
			appealed = true;
		}
		ballMissed = false;
		ballHitSide = false;
		bowled = false;
		ballVisible = false;
		caught = false;
		ceilingY = 0;
		selectedIdx = -1;
		angle = 45;
		animator2.setFrame(1);
		animator2.setFrame(0);
		batsman.setState(0);
		if (batterPlayer != null) {
			if (batterPlayer.facingLeft) {
				images.setSide((byte) 0);
			} else {
				images.setSide((byte) 1);
			}
		}
		// Fielders are placed after the side is set and extraDelay is chosen, since both feed
		// placeFielders.
		placeFielders();
		animator.ready = false;
		deliveryDone = false;
		// Bowling overrides whichever state was chosen above.
		if (isBowling) {
			System.out.println("Came in STATE_MATCH_RESULT");
			stage = -1;
			state = 17;
		}
		hintText = null;
		teamName = null;
	}

	/**
	 * Position the fielding team on the field according to the current field
	 * setting.
	 */
	private void placeFielders() {
		for (int i = 0; i < actors.length; i++) {
			int idxP = -1;
			if (isBatting) {
				// Formation entries are 1-based. An entry of 0 gives index -1.
				idxP = FieldLayouts.formations[extraDelay / 4][extraDelay % 4][i] - 1;
			} else {
				idxP = FieldLayouts.formations[fieldIndex / 4][fieldIndex % 4][i] - 1;
			}
			if (batterPlayer == null) {
				actors[i].setPosition(FieldLayouts.xs[idxP], FieldLayouts.ys[idxP]);
			} else {
				// Batsmen facing right use the mirrored coordinate tables.
				if (batterPlayer.facingLeft == true) {
					actors[i].setPosition(FieldLayouts.xs[idxP],
							FieldLayouts.ys[idxP]);
				} else {
					actors[i].setPosition(FieldLayouts.altXs[idxP],
							FieldLayouts.altYs[idxP]);
				}
			}
			steerSprite(actors[i], 703, 356, 32);
		}
	}

	private Image ballImage2;
	private Image ballImage3;
	private Player2 batsmanProfile;
	private Player2 batterPlayer;
	private BallSprite ball;
	private int ballX2 = 0;
	private int ballY2 = 0;
	private int animSpeed = 0;
	private void paintField2(Graphics g) {
		paintScreen(g);
		g.drawImage(backImage, 5, 5, Graphics.TOP | Graphics.LEFT);
		int shadowX = ballX2 / 100;
		int shadowY = ballY2 / 100;
		shadowY -= ((2 * animSpeed / 100) / 3);
		shadowY -= 5;
		if (!paused) {
			if (animator.ready) {
				animator.draw(g);
			} else {
				animator.drawIdle(g);
			}
			batsman.draw(g);
		}
		images.draw(g);

		paintShadow(g);
		// ballImage3 sits at ground position. ballImage2 is drawn at the raised position, matching
		// screenY in updatePlay.
		g.drawImage(ballImage3, ballX2 / 100, ballY2 / 100, Graphics.HCENTER
				| Graphics.VCENTER);
		g.drawImage(ballImage2, shadowX, shadowY, Graphics.HCENTER | Graphics.VCENTER);
		scoreboard.draw(g);
		int[] currentBatZone = images.fieldLayouts.getPoints(images.layout);
		currentBatZone[0] += images.offsetX;
		currentBatZone[1] += images.offsetY;
		paintHint(g);
		paintOverlay(g);
	}

	private void paintBatting3(Graphics g) {
		paintScreen(g);
		int shadowX = ballX2 / 100;
		int shadowY = ballY2 / 100;
		shadowY -= ((2 * animSpeed / 100) / 3);
		if (!paused) {
			if (animator.ready) {
				animator.draw(g);
			} else {
				animator.drawIdle(g);
			}
			batsman.draw(g);
		}
		images.draw(g);
		paintShadow(g);
		g.drawImage(ballImage3, ballX2 / 100, ballY2 / 100, Graphics.HCENTER
				| Graphics.VCENTER);
		g.drawImage(ballImage2, shadowX, shadowY, Graphics.HCENTER | Graphics.VCENTER);
		scoreboard.draw(g);
		paintHint(g);
		//
		CricketCanvas.font.setStyle(0);
		if (isBatting) {
			paintTimingResult(g);
			// The status text blinks: it shows on 3 of every 5 frames.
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
		if (paused) {
			paintMessage(g);
		}
	}

	private void updateSetup() {
		if (stage == -1) {
			ballInAir = true;
			timer = 0;
			stage++;
		}
		images.update();
		if (animator.ready) {
			animator.update();
		}
		batsman.update();

		if (batterPlayer.facingLeft) {
			// A ball outside the batting line counts as missed unless it already hit the side.
			if (ballX2 / 100 < 51
					|| (ballX2 / 100 > 102 && ballX2 / 100 > images.offsetX)) {
				if (ballHitSide == false) {
					ballMissed = true;
				}
			}
		} else {
			if ((ballX2 / 100 < 73 && ballX2 / 100 < images.offsetX)
					|| ballX2 / 100 > 124) {
				if (ballHitSide == false) {
					ballMissed = true;
				}
			}
		}
		// ballInAir makes the batsman's miss animation start only once per delivery.
		if (ballMissed && ballInAir) {
			ballInAir = false;
			batsman.setState(1);
		}
		if (CricketCanvas.isJustPressed(64)) {
			savedState = state;
			stage = -1;
			state = 18;
			return;
		}
		timer++;
		// The screen ends on key 16, key 262144, or after 16 updates. If paused, it resets
		// directly instead of going to state 16.
		if (CricketCanvas.isJustPressed(16)
				|| CricketCanvas.isJustPressed(262144) || timer > 15) {
			previousState = state;
			fieldCounter = -1;
			if (paused) {
				resetMatch();
			} else {
				state = 16;
			}
			stage = -1;
		}
	}

	private void paintBowling3(Graphics g) {
		paintScreen(g);
		if (!paused) {
			animator.draw(g);
			batsman.draw(g);
		}
		scoreboard.draw(g);

		images.draw(g);
		paintShadow(g);

		// A miss is drawn in preference to a side hit.
		if (ballMissed) {
			paintWicket(g);
		} else if (ballHitSide) {
			paintBowler(g);
		}
		paintOverlay(g);
	}
}
