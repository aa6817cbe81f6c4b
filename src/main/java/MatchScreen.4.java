import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Match screen: draws the field, the players and the overlays of each match state.
public final class MatchScreen {

	private Ball2 hud;
    private Images images;
    private Scoreboard scoreboard;
    private Animator animator;
    private Background batsman;

    public static int gameMode = 1;
    private String statusText;
    private byte stage = -1;
    private static boolean initialized;
    static boolean assetsLoaded;
    private Innings innings;

	private SpriteSheet sprites;
	private SpriteSheet selectionAnim;
	private Image ballImage4;
	private Image backdropImage;
	private Image batsmanUi;
	private Image ballImage;
	private Image backImage;
	private Player2 batsmanProfile;
	private Player2 batterPlayer;
	private Player2 lowerButton;
	private Player2[] batterSlots;
	private Player2[] awaySquad;

	private Fielder[] actors;

	private BallSprite ball;
	private BatterSprite batterSprite;
	private Ball[] balls;
	private int[][] fieldLayout;
	private Camera camera;

	private Image overlayImage2;
	private Image gloveImage;
	private Image boundaryImage;

	// Offset and scale of the progress markers drawn over the boundary image.
	private int batX;
	private int batY;
	private int progressWidth;
	private int progressRange;

	private static Image loadingImage;
	public static Image panelImage;

	private boolean isBatting = true;

	public int state = -1;

	private boolean paused = false;

	private byte frameCounter;
	private SpriteSheet animator2;
	private SpriteSheet ballAnim;
	private int introPhase = 0;
	private int walkTimer = 0;
    private int overs;
	private String currentTip;
	private int tipIndex = 0;
	private Vector ballLog;
	private int ballX3;
	private int ballPower;
	private int ballTargetX;
	private int ballTargetY;
	private int dropInterval = 10;

	private int[] offZone = Teams.offZone;
	private int[] legZone = Teams.legZone;
	private int[] defenceWeights = {2, 7, 7, 2, 3, 25, 15, 2, 1, 15, 8, 1, 0, 6, 6, 0};
	private int[] fieldWeightsB = {2, 6, 4, 1, 5, 28, 14, 1, 5, 25, 3, 0, 0, 5, 1, 0};
	private int[] fieldWeightsC = {1, 4, 4, 2, 1, 12, 30, 8, 1, 8, 20, 5, 0, 2, 2, 0};
	private int[] shotArea = Teams.shotArea;
	private int[] activeWeights = defenceWeights;
	private boolean ballHitSide = false;
	private int animTick = 0;

	// Camera offset of the field view.
	private int ballZ;
	private int ballDistance;

    private int timer;
	private boolean canRun;
	private boolean isStumped;
	private boolean isFour;
	private byte drawMode;
	private String tipMessage;

	// Returns direction flags: 1 or 2 for vertical, 4 or 8 for horizontal movement.
	private static int getDirection(int fromX, int fromY, int targetX, int targetY) {
        // The vertical flags 1 and 2 exclude each other, as do 4 and 8. Results 3 and 7 never
        // occur, and equal points give 0.
        int direction = 0;
        int dy = Math.abs(targetY - fromY);
        int dx = Math.abs(targetX - fromX);
        if(9 * (targetY - fromY) / 5 > dx)
            direction = 2;
        else
        if(9 * (targetY - fromY) / 5 < dx * -1)
            direction = 1;
        if(9 * (targetX - fromX) / 5 > dy)
            direction |= 8;
        else
        if(9 * (targetX - fromX) / 5 < dy * -1)
            direction |= 4;
        return direction;
	}

	/**
	 * Frames run clockwise from frameOffset: up 0, up-right 1, right 2, down-right 3, down 4,
	 * down-left 5, left 6, up-left 7. With no direction the frame is left unchanged and false is
	 * returned.
	 */
	private static boolean steerSprite(Fielder animator, int targetX, int targetY, int frameOffset) {
		switch (getDirection(animator.x, animator.y, targetX, targetY)) {
		case 1:
			animator.setFrame(frameOffset);
			return true;
		case 2:
			animator.setFrame(frameOffset + 4);
			return true;
		case 4:
			animator.setFrame(frameOffset + 6);
			return true;
		case 5:
			animator.setFrame(frameOffset + 7);
			return true;
		case 6:
			animator.setFrame(frameOffset + 5);
			return true;
		case 8:
			animator.setFrame(frameOffset + 2);
			return true;
		case 9:
			animator.setFrame(frameOffset + 1);
			return true;
		case 10:
			animator.setFrame(frameOffset + 3);
			return true;
		case 3:
		case 7:
		default:
			return false;
		}
	}

	/**
	 * Same frame order as steerSprite, but always from frame 0, so frameOffset is ignored.
	 */
	private static boolean steerBatter(BatterSprite animator, int targetX, int targetY, int frameOffset) {
		switch (getDirection(animator.x, animator.y, targetX, targetY)) {
		case 1:
			animator.setFrame(0);
			return true;
		case 2:
			animator.setFrame(4);
			return true;
		case 4:
			animator.setFrame(6);
			return true;
		case 5:
			animator.setFrame(7);
			return true;
		case 6:
			animator.setFrame(5);
			return true;
		case 8:
			animator.setFrame(2);
			return true;
		case 9:
			animator.setFrame(1);
			return true;
		case 10:
			animator.setFrame(3);
			return true;
		case 0:
		default:
			return false;
		}
	}

	// Draws the screen of the current state, then the field label and the soft keys.
	public final void paint(Graphics graphics) {
		// Until initialization finishes, only the loading screen is drawn over the whole 176x208
		// screen.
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
			paintTeamSheets(graphics);
			break;
		case 1:
			paintTitle(graphics);
			break;
		case 2:
			paintBatting(graphics);
			break;
		case 3:
			paintBowling(graphics);
			break;
		case 4:
			paintInnings(graphics);
			break;
		case 5:
			paintDelivery(graphics);
			break;
		case 6:
			paintBowling2(graphics);
			break;
		case 7:
			paintBatting2(graphics);
			break;
		case 8:
			paintScoreboard(graphics);
			break;
		case 9:
			paintField2(graphics);
			break;
		case 10:
			paintBatting3(graphics);
			break;
		case 11:
			paintBowling3(graphics);
			break;
		case 12:
			paintScene(graphics);
			break;
		case 13:
			drawField(graphics);
			break;
		case 14:
			drawOverlay(graphics);
			break;
		case 15:
			drawBadge(graphics);
			break;
		case 16:
			paintState(graphics);
			break;
		case 17:
			paintMatchResult(graphics);
			break;
		case 18:
			paintMenu(graphics);
			break;
		case 19:
			paintHud(graphics);
			break;
		case 20:
			paintAchievement(graphics);
			break;
		}
		// The menu, result, setup and title states, and state 16 in draw mode 3, draw their own
		// keys. The rest get the soft keys here, plus the FIELD label while bowling in states 4 to
		// 7 and not paused.
		if (state != 2 && state != 3 && state != 0 && state != 1 && state != 18 && state != 17 && (state != 16 || drawMode != 3))
			if (state >= 4 && state < 8 && !isBatting) {
				if (!paused) {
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
	 * Same dispatch as paint, but without the field label and soft keys drawn afterwards.
	 */
	private void paintForState(Graphics graphics, int i) {
		switch (i) {
		case 0:
			paintTeamSheets(graphics);
			return;

		case 1:
			paintTitle(graphics);
			return;

		case 2:
			paintBatting(graphics);
			return;

		case 3:
			paintBowling(graphics);
			return;

		case 4:
			paintInnings(graphics);
			return;

		case 5:
			paintDelivery(graphics);
			return;

		case 6:
			paintBowling2(graphics);
			return;

		case 7:
			paintBatting2(graphics);
			return;

		case 8:
			paintScoreboard(graphics);
			return;

		case 9:
			paintField2(graphics);
			return;

		case 10:
			paintBatting3(graphics);
			return;

		case 11:
			paintBowling3(graphics);
			return;

		case 12:
			paintScene(graphics);
			return;

		case 13:
			drawField(graphics);
			return;

		case 14:
			drawOverlay(graphics);
			return;

		case 15:
			drawBadge(graphics);
			return;

		case 16:
			paintState(graphics);
			return;

		case 17:
			paintMatchResult(graphics);
			return;

		case 18:
			paintMenu(graphics);
			return;

		case 19:
			paintHud(graphics);
			return;

		case 20:
			paintAchievement(graphics);
			break;
		}
	}

	// Draws the field, players and balls, then the prompts and the progress markers.
	private void paintField(Graphics graphics) {
		paintGrass(graphics);
		// Field objects are drawn in world space, shifted by the camera offset. The shift is
		// undone before the prompts, so those stay fixed on screen.
		graphics.translate(-ballZ, -ballDistance);
		if (isFour)
			hud.draw(graphics);
		for (int j = 0; j < actors.length; j++)
			actors[j].draw(graphics);

		BatterSprite runner = batterSprite;
		Graphics graphics2 = graphics;
		BatterSprite sprite = runner;
		BatterSprite.sheet.drawAnimFrame(graphics2, sprite.frame, sprite.x, sprite.y);
		for (int k = 0; k < balls.length; k++) {
			Ball entry = balls[k];
			Graphics graphics3 = graphics;
			Ball current = entry;
			Ball.sheet.drawAnimFrame(graphics3, current.frame, current.x, current.y);
		}

		BallSprite ballSprite = ball;
		Graphics graphics4 = graphics;
		BallSprite shown = ballSprite;
		BallSprite.sheet.drawAnimFrame(graphics4, shown.frame, shown.x, shown.y);
		graphics.drawImage(overlayImage2, 910, 420, 33);
		graphics.translate(ballZ, ballDistance);
		// frameCounter % 5 < 3 shows the prompt for 3 of every 5 frames, which makes it blink.
		if (!paused && ballHitSide && frameCounter % 5 < 3) {
			CricketCanvas.smallFont.setStyle(0);
			GameUtil.drawPanel(graphics, new int[] {
					171 - CricketCanvas.smallFont.stringWidth(" No Ball "), 50, CricketCanvas.smallFont.stringWidth(" No Ball "), CricketCanvas.smallFont.getHeight()
			}, panelImage);
			CricketCanvas.smallFont.drawString(graphics, "No Ball ", 171, 50, 24);
		}
		if (isBatting && frameCounter % 5 < 3 && state != 16 && state != 18) {
			String s1;
			if (!isStumped && canRun)
				s1 = "Press 2 to Cancel Run";
			else
				s1 = "Press 8 to Run";
			GameUtil.drawPanel(graphics, new int[] {
					88 - CricketCanvas.smallFont.stringWidth(s1) / 2 - 5, 208 - CricketCanvas.smallFont.getHeight(), CricketCanvas.smallFont.stringWidth(s1) + 10, CricketCanvas.smallFont.getHeight()
			}, panelImage);
			CricketCanvas.smallFont.drawString(graphics, s1, 88, 208, 33);
		}
		// Markers are drawn relative to (batX, batY), and the origin is restored afterwards so
		// later drawing is unaffected.
		graphics.translate(batX, batY);
		graphics.drawImage(boundaryImage, 0, -8, 0);
		graphics.setColor(0, 0, 0);
		// The marker moves from markerX by progressWidth / progressRange per unit of ball travel;
		// progressRange must be nonzero. With width 40, range 200 and a ball 100 past
		// trackEnds[0], it moves 20 pixels. The second marker mirrors this from trackEnds[1],
		// moving left.
		int j1 = progressWidth * (balls[0].x - Teams.trackEnds[0]) / progressRange;
		graphics.setColor(0, 0, 0);
		graphics.fillRect(Teams.markerX[0] + j1 - 2, Teams.markerY[0] - 10, 4, 4);
		int k1 = progressWidth * (Teams.trackEnds[1] - balls[1].x) / progressRange;
		graphics.setColor(0, 0, 0);
		graphics.fillRect(Teams.markerX[1] - k1 - 2, Teams.markerY[1] - 10, 4, 4);
		graphics.translate(-batX, -batY);
	}

	private void paintGrass(Graphics graphics) {
		Camera cam = camera;
		Graphics g = graphics;
		int[][] grid = fieldLayout;
		cam.drawTiles(g, grid, 176, 208);
		graphics.translate(-ballZ, -ballDistance);
		graphics.drawImage(gloveImage, 673, 344, 0);
		graphics.translate(ballZ, ballDistance);
	}
	private void paintTeamSheets(Graphics graphics) {
		if (stage == -1)
			return;
		paintGrass(graphics);
		// Phase 0 shows only the grass. Phase 1 is the team sheet, and phase 2 the conditions and
		// tips.
		if (introPhase == 0)
			return;
		if (introPhase == 1) {
			GameUtil.drawPanel(graphics, animator2.getFrameBounds(15), panelImage);
			animator2.drawFrame(graphics, 15, 0, 0);
			CricketCanvas.font.setStyle(0);
			CricketCanvas.font.drawString(graphics, "Team Sheets", 10, 12, 6);
			// One more name row is revealed every second frame until all slots show. awaySquad
			// must be at least as long as batterSlots.
			if (tipIndex < batterSlots.length && frameCounter % 2 == 0)
				tipIndex++;
			CricketCanvas.font.setStyle(1);
			CricketCanvas.font.drawString(graphics, innings.homeName, 35, 26, 17);
			CricketCanvas.font.drawString(graphics, innings.awayName, 140, 26, 17);
			CricketCanvas.smallFont.setStyle(1);
			int i1 = 26;
			for (int j1 = 0; j1 < batterSlots.length; j1++) {
				// overs is added as the vertical step between rows.
				i1 += overs;
				animator2.drawFrame(graphics, 1, 0, i1);
				CricketCanvas.smallFont.setStyle(0);
				if (j1 < tipIndex) {
					CricketCanvas.smallFont.drawString(graphics, batterSlots[j1].name.trim(), 35, i1, 17);
					CricketCanvas.smallFont.drawString(graphics, awaySquad[j1].name.trim(), 140, i1, 17);
				}
			}

			CricketCanvas.smallFont.setStyle(0);
			if (frameCounter % 5 < 3)
				CricketCanvas.smallFont.drawString(graphics, statusText, 88, 198, 3);
			return;
		}
		if (introPhase == 2) {
			graphics.drawImage(ballImage, 50, 60, 20);
			ballAnim.drawAnimFrame(graphics, 0, walkTimer, 104);
			ballAnim.drawAnimFrame(graphics, 1, walkTimer - 15, 119);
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
			System.out.println(new StringBuffer().append("strCurHelp:").append(currentTip).toString());
			CricketCanvas.smallFont.drawWrapped(graphics, currentTip, 88, 156, 3, 165);
			CricketCanvas.smallFont.setStyle(0);
			if (frameCounter % 5 < 3)
				CricketCanvas.smallFont.drawString(graphics, " Press 5 to Skip ", 88, 198, 3);
			return;
		}
	}
	private void paintTitle(Graphics graphics) {
		if (stage == 0)
			return;
		GameUtil.drawLoading(graphics, stage, loadingImage, panelImage);
		CricketCanvas.font.setStyle(1);
	}

	private void paintBatting(Graphics graphics) {
		if (batterPlayer != null && lowerButton != null)
			return;
		if (isBatting && !paused) {
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, 176, 208);
			paintScreen(graphics);
			innings.drawBattingSetup(graphics);
		}
	}

	private void paintBowling(Graphics graphics) {
		if (isBatting || paused)
			return;
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, 176, 208);
		paintScreen(graphics);
		innings.drawBowlingSetup(graphics);
	}

	private void paintInnings(Graphics graphics) {
		if (stage == -1)
			return;
		paintScreen(graphics);
		if (!paused) {
			animator.drawLayer(graphics);
			batsman.draw(graphics);
		}
		images.draw(graphics);
		scoreboard.draw(graphics);
		paintShadow(graphics);
		if (!paused) {
			graphics.setColor(162, 56, 27);
			graphics.fillRect(3, 205 - CricketCanvas.smallFont.getHeight(), CricketCanvas.smallFont.stringWidth(" FIELD "), CricketCanvas.smallFont.getHeight());
			graphics.setColor(0);
			graphics.drawRect(3, 205 - CricketCanvas.smallFont.getHeight(), CricketCanvas.smallFont.stringWidth(" FIELD "), CricketCanvas.smallFont.getHeight());
			graphics.drawRect(4, 205 - CricketCanvas.smallFont.getHeight() + 1, CricketCanvas.smallFont.stringWidth(" FIELD ") - 2, CricketCanvas.smallFont.getHeight() - 2);
			CricketCanvas.smallFont.setStyle(0);
			CricketCanvas.smallFont.drawString(graphics, " FIELD", 4, 205, 36);
		}
		CricketCanvas.drawSoftKeys(graphics, "", "IGM");
		paintOverlay(graphics);
		// The bowler card shows only before the first ball of the over.
		if (!paused && innings.getBallsBowled() < 1) {
			graphics.drawImage(batsmanUi, 80, 150, 24);
			CricketCanvas.smallFont.setStyle(1);
			Player2 bowler = batsmanProfile;
			CricketCanvas.smallFont.drawString(graphics, new StringBuffer().append("").append(bowler.name.trim()).toString(), 48, 162, 33);
			bowler = batsmanProfile;
			String s1;
			if (bowler.rightHandBowl)
				s1 = "RH ";
			else
				s1 = "LH ";
			bowler = batsmanProfile;
			// Checked in order: off break, leg break, medium, fast medium, and otherwise fast.
			if (bowler.offBreak)
				s1 = new StringBuffer().append(s1).append("Off Break").toString();
			else
			if (bowler.legBreak)
				s1 = new StringBuffer().append(s1).append("Leg Break").toString();
			else
			if (bowler.medium)
				s1 = new StringBuffer().append(s1).append("Med").toString();
			else
			if (bowler.fastMedium)
				s1 = new StringBuffer().append(s1).append("Fast Med").toString();
			else
				s1 = new StringBuffer().append(s1).append("Fast").toString();
			CricketCanvas.smallFont.setStyle(0);
			CricketCanvas.smallFont.drawString(graphics, new StringBuffer().append("").append(s1).toString(), 48, 175, 33);
			bowler = batsmanProfile;
			String s3 = new StringBuffer().append("Attribute: ").append(bowler.bowlingForm + bowler.bowlingSkill).toString();
			CricketCanvas.smallFont.drawString(graphics, new StringBuffer().append("").append(s3).toString(), 48, 190, 33);
		}
		if (!paused && isBatting) {
			CricketCanvas.smallFont.setStyle(1);
			graphics.drawImage(batsmanUi, 96, 40, 0);
			Player2 batter = batterPlayer;
			CricketCanvas.smallFont.drawString(graphics, new StringBuffer().append("").append(batter.name.trim()).toString(), 128, 52, 33);
			CricketCanvas.smallFont.setStyle(0);
			batter = batterPlayer;
			if (batter.ballsFaced < 1) {
				batter = batterPlayer;
				String s2;
				if (batter.rightHandBat)
					s2 = "Right Hand Bat";
				else
					s2 = "Left Hand Bat";
				CricketCanvas.smallFont.drawString(graphics, new StringBuffer().append("").append(s2).toString(), 128, 65, 33);
				batter = batterPlayer;
				String s4 = new StringBuffer().append("Attribute: ").append(batter.battingSkill + batter.battingForm).toString();
				CricketCanvas.smallFont.drawString(graphics, new StringBuffer().append("").append(s4).toString(), 128, 80, 33);
			} else {
				int stats[] = null;
				if (batterPlayer != null)
					stats = (new int[] {
							batterPlayer.runs, batterPlayer.ballsFaced
					});
				String runsText = new StringBuffer().append("").append(stats[0]).append(" (").append(stats[1]).append(")").toString();
				CricketCanvas.smallFont.drawString(graphics, new StringBuffer().append("Runs: ").append(runsText).toString(), 128, 65, 33);
				// ballsFaced is at least 1 in this branch, so the divisions cannot fail. The
				// integer part is runs * 100 / balls: 7 runs off 4 balls gives 175 and remainder
				// 0, so "175.0".
				String strikeRate = new StringBuffer().append("").append(stats[0] * 100 / stats[1]).append(".").append(stats[0] * 100 % stats[1]).toString();
				CricketCanvas.smallFont.drawString(graphics, new StringBuffer().append("S/R: ").append(strikeRate).toString(), 128, 80, 33);
			}
		}
		if (!paused)
			paintCommentary(graphics);
		CricketCanvas.smallFont.setStyle(0);
		String s;
		if (isBatting)
			s = "Press 5 When Ready To Bat";
		else
			s = "Press 5 To Start Bowling";
		CricketCanvas.smallFont.stringWidth(s);
		GameUtil.drawPanel(graphics, new int[] {
				0, 104 - (CricketCanvas.smallFont.getHeight() >> 1), 176, CricketCanvas.smallFont.getHeight()
		}, panelImage);
		if (frameCounter % 5 < 3) {
			if (isBatting)
				CricketCanvas.smallFont.drawString(graphics, "Press 5 When Ready To Bat", 88, 104, 3);
			else
				CricketCanvas.smallFont.drawString(graphics, "Press 5 To Start Bowling", 88, 104, 3);
		}
		if (state != 16 && tipMessage != null && animTick % 6 == 0) {
			GameUtil.drawPanel(graphics, new int[] {
					0, 130, 176, 52
			}, panelImage);
			CricketCanvas.font.setStyle(1);
			CricketCanvas.font.drawString(graphics, "TIPS", 88, 130, 17);
			CricketCanvas.smallFont.setStyle(0);
			CricketCanvas.smallFont.drawWrapped(graphics, tipMessage, 88, 156, 3, 165);
		}
	}

	// Draws the balls of the current over, then empty slots for the balls still to come.
	private void paintCommentary(Graphics graphics) {
		// Eight slots are always drawn: the last 8 - remaining logged balls, then one empty slot
		// per ball still to bowl. With 10 entries and 2 bowled, 4 remain, so entries 6 to 9 and 4
		// empty slots are drawn.
		int count = ballLog.size();
		int base = 0;
		// When the logged and remaining balls together exceed six, the row starts further left so
		// the 14-pixel slots still fit.
		if (count + (6 - innings.getBallsBowled()) > 6)
			base = 32;
		else
			base = 46;
		int left = base + 7;
		byte row = 0;
		CricketCanvas.smallFont.setStyle(1);
		for (int i1 = (count - 8) + (6 - innings.getBallsBowled()); i1 < count; i1++)
			if (i1 > -1) {
				String s = (String)ballLog.elementAt(i1);
				sprites.drawFrame(graphics, 40, left + row * 14, 201);
				CricketCanvas.smallFont.drawString(graphics, s, left + row * 14, 201, 3);
				row++;
			}

		for (int j1 = count; j1 < count + (6 - innings.getBallsBowled()); j1++) {
			sprites.drawFrame(graphics, 3, left + row * 14, 201);
			row++;
		}

	}

	// Picks the delivery target from the weighted 4x4 grid and starts the bowling animation.
	private void prepareDelivery() {
		// Spinners get the shorter drop interval.
		if (batsmanProfile.isSpinner())
			dropInterval = 5;
		else
			dropInterval = 7;
		if (!isBatting)
			;
		else {
			Player2 batter = batterPlayer;
			if (batter.rightHandBat && scoreboard.getX() < 88) {
				batter = batterPlayer;
				if (!batter.rightHandBat && scoreboard.getX() > 88) {
					// shotArea is the same array as Teams.shotArea, so these writes change it for
					// every holder. Its slots are x, y, width and height.
					shotArea[2] = offZone[0];
					shotArea[3] = offZone[1];
				} else {
					shotArea[2] = legZone[0];
					shotArea[3] = legZone[1];
				}
			} else {
				shotArea[2] = legZone[0];
				shotArea[3] = legZone[1];
			}
			batter = batterPlayer;
			if (batter.rightHandBat)
				shotArea[0] = 88 - (shotArea[2] * 5) / 8;
			else
				shotArea[0] = 88 - (shotArea[2] * 3) / 8;
			Images bowlerImages = images;
			shotArea[1] = bowlerImages.y;
			batter = batsmanProfile;
			if (batter.offBreak)
				activeWeights = fieldWeightsB;
			else
			if (batter.legBreak)
				activeWeights = fieldWeightsC;
			else
				activeWeights = defenceWeights;
			Player2 striker = batterPlayer;
			// The table is mirrored in place, and activeWeights points at one of the shared field
			// arrays. The flipped order therefore stays for later deliveries that pick the same
			// table.
			if (!striker.rightHandBat)
				mirrowarray(activeWeights);
			int roll = GameUtil.random(100);
			int total = 0;
// Each weight table sums to 100, the same range passed to random(100), so the running total passes
// the roll in exactly one cell. A roll of 100 or more would pick no cell and keep the previous
// target.
out:		for (int i = 0; i < 4; i++) {
				for (int l1 = 0; l1 < 4; l1++) {
					// Weights are row-major. Row i is the vertical quarter of the shot area and l1
					// the horizontal quarter.
					total += activeWeights[(i << 2) + l1];
					if (roll >= total)
						continue;
					// Cells are a quarter of the area's width and height. With shotArea[2] = 40,
					// each cell is 10 wide, and column 2 starts at shotArea[0] + 20.
					int cellX = shotArea[0] + l1 * (shotArea[2] >> 2);
					int cellY = shotArea[1] + i * (shotArea[3] >> 2);
					int cellWidth = shotArea[2] >> 2;
					int cellHeight = shotArea[3] >> 2;
					ballTargetX = cellX + GameUtil.random(cellWidth);
					ballTargetY = cellY + GameUtil.random(cellHeight);
					break out;
				}

			}

		}
		Images current;
		current = images;
		if (current.mode == 0)
			current.setAnimation(24);
		else
			current.setAnimation(51);
		// The picked target becomes the marker position only while batting. When bowling, ballX3
		// and ballPower keep their current values for paintRunnerSprite.
		if (isBatting) {
			ballX3 = ballTargetX;
			ballPower = ballTargetY;
		}
		timer = 0;
		// Moves to the next stage once the target and the bowler animation are set.
		stage++;
	}

	private void paintDelivery(Graphics graphics) {
		paintScreen(graphics);
		if (!paused) {
			animator.drawLayer(graphics);
			batsman.draw(graphics);
		}
		images.draw(graphics);
		scoreboard.draw(graphics);
		paintShadow(graphics);
		paintRunnerSprite(graphics);
		sprites.animate(5);
		paintOverlay(graphics);
		paintHint(graphics);
		paintFielder(graphics);
	}

	private void paintRunnerSprite(Graphics graphics) {
		if (stage == -1)
			return;
		if (!isBatting)
			sprites.drawAnimFrame(graphics, 5, ballX3, ballPower);
	}

	// Mirrors each row of a 4x4 grid from left to right.
	private static void mirrowarray(int values[]) {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 2; j++) {
				int k = values[j + (i << 2)];
				values[j + (i << 2)] = values[((4 - j) - 1) + (i << 2)];
				values[((4 - j) - 1) + (i << 2)] = k;
			}

		}

	}


}
