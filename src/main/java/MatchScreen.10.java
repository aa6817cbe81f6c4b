import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The Class MatchScreen.
 */
public final class MatchScreen {

	// ============
	// instance members
	// ============

	/** The hud. */
	private Ball2 hud;

	/** The batter. */
	private Images batter;

	/** The scoreboard. */
	private Scoreboard scoreboard;

	/** The animator. */
	private Animator animator;

	/** The batsman. */
	private Background batsman;

	public static int gameMode = 1;

	/** The stage. */
	private byte stage = -1; // current loading stage

	/** The initialized. */
	private static boolean initialized;

	/** The assets loaded. */
	static boolean assetsLoaded;

	/** The user won. */
	static boolean playerWon; 
	/** The is draw. */
	static boolean isDraw;

	/** The innings. */
	private Innings innings;

	private Image backdropImage;

	private Image backImage; 

	/** The batter player. */
	private Player2 batterPlayer; 
	/** The lower button. */
	private Player2 lowerButton;
	private Player2[] batterSlots;

	/** The fielding team. */
	private Fielder[] actors;

	/** The ball sprite. */
	private BallSprite ball;
	
	private Ball[] balls;
	
	public static Image panelImage;

	/**
	 * Counters saved to the stats slots; index 0 counts centuries, 1 fifties, 5 five-wicket
	 * matches, 6 wins and 7 losses.
	 */
	private short[] ballSpeeds;

	/** The b bowling. */
	private boolean bowling = true;// status variable to check if user is bowling or
							// batting

	public int state = -1;
	/**
	 * State restored when the achievement screen closes.
	 */
	private int defaultState = -1;
	private byte frameCounter;
	private int previousState;
	/** The ball sprites. */
	private SpriteSheet ballSprites;

	/** The go left. */
	private boolean goalLeft;

	/** The go right. */
	private boolean goalRight;

	private String batterName2;
	private String aiTeam;
	private boolean hasFifty;
	private boolean hasCentury;
	private boolean isFastest;
	private boolean ballVisible2;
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
	private Image twitterIcon;
	private Image submitIcon;
	private Image linkSelectIcon;
	private Image submitSelectIcon;
	private byte elapsed;
	private String achievementText;
	private Image shieldImage;

	/**
	 * Loads the result screen once, then handles keys. The flags choose the overlay: isDirty shows
	 * the button bar, confirmOpen the yes/no prompt, isTimed the success message and isFocused the
	 * retry prompt. Returns false only when key 64 is pressed with nothing to dismiss.
	 */
	private boolean loadMatchResult() {
		if (stage == -1) {
			System.out.println("Coming loadStateMatchResult");
			// Guarded by the image, so the stats are saved and the counters counted only once per
			// match even if stage goes back to -1.
			if (crowdBackdrop == null) {

				MatchScreen _this = this;
				
				String[] slots = SaveData.getSlots(SaveData.statsStore);

				// Copies every counter into the stats save slots starting at statsStart. A draw
				// leaves both the win and the loss counters unchanged.
				for (int i = 0; i < _this.ballSpeeds.length; i++) {
					// the match result is counted in the matching record
					if (i == 6 && playerWon) {
						slots[SaveSlots.statsStart
								+ i] = "" + (_this.ballSpeeds[i] + 1);
						continue;
					}
					if (i == 7 && !playerWon	&& !isDraw) {
						slots[SaveSlots.statsStart
								+ i] = "" + (_this.ballSpeeds[i] + 1);
						continue;
					}
					slots[SaveSlots.statsStart
							+ i] = "" + _this.ballSpeeds[i];
				}
				SaveData.setSlots(SaveData.statsStore,
						slots);

				_this.facebookIcon = Images.load("/facebook.png");
				_this.twitterIcon = Images.load("/twitter.png");
				_this.submitIcon = Images.load("/submit.png");
				_this.linkSelectIcon = Images.load("/linkSelect.png");
				_this.submitSelectIcon = Images.load("/submitSelect.png");
				_this.confirmOpen = false;
				_this.isTimed = false;
				_this.isDirty = true;
				_this.isFocused = false;
				_this.menuIndex = 0;
				// Team names match case-insensitively to a two-digit code; any name not listed
				// maps to "01". The name must not be null.
				if (_this.batterName2.equalsIgnoreCase("Australia")) {
					_this.ballTypeName = "10";
				} else if (_this.batterName2.equalsIgnoreCase("India")) {
					_this.ballTypeName = "09";
				} else if (_this.batterName2.equalsIgnoreCase("Sri Lanka")) {
					_this.ballTypeName = "08";
				} else if (_this.batterName2.equalsIgnoreCase("South Africa")) {
					_this.ballTypeName = "07";
				} else if (_this.batterName2.equalsIgnoreCase("England")) {
					_this.ballTypeName = "06";
				} else if (_this.batterName2.equalsIgnoreCase("Pakistan")) {
					_this.ballTypeName = "05";
				} else if (_this.batterName2.equalsIgnoreCase("New Zealand")) {
					_this.ballTypeName = "04";
				} else if (_this.batterName2.equalsIgnoreCase("West Indies")) {
					_this.ballTypeName = "03";
				} else if (_this.batterName2.equalsIgnoreCase("Bangladesh")) {
					_this.ballTypeName = "02";
				} else {
					_this.ballTypeName = "01";
				}
				if (_this.aiTeam.equalsIgnoreCase("Australia")) {
					_this.aiAttribute = "10";
				} else if (_this.aiTeam.equalsIgnoreCase("India")) {
					_this.aiAttribute = "09";
				} else if (_this.aiTeam.equalsIgnoreCase("Sri Lanka")) {
					_this.aiAttribute = "08";
				} else if (_this.aiTeam.equalsIgnoreCase("South Africa")) {
					_this.aiAttribute = "07";
				} else if (_this.aiTeam.equalsIgnoreCase("England")) {
					_this.aiAttribute = "06";
				} else if (_this.aiTeam.equalsIgnoreCase("Pakistan")) {
					_this.aiAttribute = "05";
				} else if (_this.aiTeam.equalsIgnoreCase("New Zealand")) {
					_this.aiAttribute = "04";
				} else if (_this.aiTeam.equalsIgnoreCase("West Indies")) {
					_this.aiAttribute = "03";
				} else if (_this.aiTeam.equalsIgnoreCase("Bangladesh")) {
					_this.aiAttribute = "02";
				} else {
					_this.aiAttribute = "01";
				}
				// run rate: runs per six balls
				if (_this.bowling) {
					// The division is done in integer arithmetic before the cast, so the rate has
					// no fraction: 45 runs off 30 balls gives 45*6/30 = 9, stored as 9.0. The ball
					// count must be non-zero here or the division throws.
					_this.menuAlpha = (float) (_this.innings.getRuns(1) * 6 / _this.innings.getBalls(1));
				} else {
					_this.menuAlpha = (float)  (_this.innings.getRuns(- 1) * 6 / _this.innings.getBalls(- 1));
				}
				System.out.println("strRunRate : " + _this.oversText);
				// Rates up to 10 get a leading zero, so 9.0 becomes "09.0" and 12.0 stays "12.0".
				if (_this.menuAlpha > 10) {
					_this.oversText = String.valueOf(_this.menuAlpha);
				} else {
					_this.oversText = "0" + String.valueOf(_this.menuAlpha);
				}
				System.out.println("aiTeamName : " + _this.aiTeam
						+ " iAIAttrib :" + _this.aiAttribute);
				System.out.println("userTeamName : " + _this.batterName2
						+ " iUserAttrib :" + _this.ballTypeName);
				int[] arrTempImageCoordinates;
				if (_this.bowling) {
					arrTempImageCoordinates = Innings.bowlerColors();
				} else {
					arrTempImageCoordinates = Innings.batsmanColors();
				}
				// Every branch below replaces this default with its own recoloured win or lose
				// picture.
				_this.crowdBackdrop = Images.load("/bowler_win.png");
				if (playerWon) {
					_this.resultCode = "3";
					if (_this.bowling) {
						_this.crowdBackdrop = Images.load("/bowler_win.png");
						_this.crowdBackdrop = Images.recolor(
								_this.crowdBackdrop,
								Innings.baseColors,
								arrTempImageCoordinates);
					} else {
						_this.crowdBackdrop = Images.load("/batsman_win.png");
						_this.crowdBackdrop = Images.recolor(
								_this.crowdBackdrop,
								Innings.baseColors,
								arrTempImageCoordinates);
					}
				} else {
					_this.resultCode = "0";
					if (_this.bowling) {
						_this.crowdBackdrop = Images.load("/bowler_lose.png");
						_this.crowdBackdrop = Images.recolor(
								_this.crowdBackdrop,
								Innings.baseColors,
								arrTempImageCoordinates);
					} else {
						_this.crowdBackdrop = Images.load("/batsman_lose.png");
						_this.crowdBackdrop = Images.recolor(
								_this.crowdBackdrop,
								Innings.baseColors,
								arrTempImageCoordinates);
					}
				}
				// Leaving -1 lets the paint method start drawing.
				_this.stage++;
			} // if crowdBackdrop==null
		} // stage==-1
		if (CricketCanvas.isJustPressed(32)) {
			if (confirmOpen) {
				switch (menuIndex) {
					case 0 :
						{
							System.out.println("fRunrate : " + menuAlpha);
							// The message packs the result code, the user team code, the AI team
							// code and the rate with no separators, e.g. "HSCORE " + "3" + "10" +
							// "09" + "09.0" gives "HSCORE 3100909.0".
							if (ScoreSubmitter
									.send("HSCORE " + resultCode
											+ "" + ballTypeName
											+ "" + aiAttribute
											+ "" + oversText)) {
								System.out.println(""
									+ resultCode + ":"
									+ ballTypeName + ":"
									+ aiAttribute + ":"
									+ oversText);
								System.out.println("Successfully send");
								isTimed = true;
							} else {
								System.out.println("fails");
								isFocused = true;
							}
							confirmOpen = false;
							isDirty = false;
							break;
						}
					case 1 :
						{
							try {
								MBL_DEFAULT.instance
										.platformRequest("http://twitter.com/examplegame");
							} catch (Exception oException) {
								System.out.println("Link fail --- "
										+ oException.toString());
							}
							isDirty = true;
							break;
						}
					case 2 :
						{
							try {
								MBL_DEFAULT.instance
										.platformRequest("http://www.facebook.com/plugins/likebox.php?href=http://www.facebook.com/pages/Example-Game/100000000000000");
							} catch (Exception oException) {
								System.out.println("Link fail --- "
										+ oException.toString());
							}
							isDirty = true;
							break;
						}
				}
				confirmOpen = false;
			} else if (isTimed || isDirty || menuIndex == 0) {
				// After a failed send, key 32 on the submit button reopens the prompt to retry.
				if ((menuIndex == 0) && isFocused) {
					confirmOpen = true;
					isFocused = false;
				}
			} else {
				isDirty = true;
				confirmOpen = false;
			}
		}
		if (CricketCanvas.isJustPressed(64)) {
			if (isTimed) {
				isTimed = false;
				isDirty = true;
			} else if (menuIndex == 0 || confirmOpen) {
				if (confirmOpen || isFocused) {
					confirmOpen = false;
					isDirty = true;
					isFocused = false;
				} else
					return false;
			} else
				return false;
		}
		// The prompt opens only while the button bar is showing.
		if ((CricketCanvas.isJustPressed(16) || CricketCanvas
				.isJustPressed(0x40000))
				&& isDirty) {
			isDirty = false;
			confirmOpen = true;
		}
		// The selection wraps within 0 to 2. The painter highlights index 1 at x 150 and index 2
		// at x 100, in line with the link each index opens.
		if (CricketCanvas.isJustPressed(1)) {
			menuIndex++;
			if (menuIndex > 2) {
				menuIndex = 0;
			}
		}
		if (CricketCanvas.isJustPressed(2)) {
			menuIndex--;
			if (menuIndex < 0) {
				menuIndex = 2;
			}
		}
		return true;
	}

	private void paintMatchResult(Graphics graphics) {
		if (stage == -1) {
			return;
		}
		paintScreen(graphics);

		animator.paint(graphics);
		batter.paint(graphics);
		scoreboard.paint(graphics);

		batsman.paint(graphics);
		paintShadow(graphics);
		paintRunner(graphics);
		CricketCanvas.font.setColor(1);
		if (isDraw) {
			// A draw overwrites the result code only while painting, so the "1" reaches the
			// submitted message only after this screen has painted at least once.
			resultCode = "1";
			GameUtil.drawPanel(graphics,
					ballSprites.getRect(14),
					panelImage);
			ballSprites.draw(graphics,
					14, 0, 0);
		} else if (playerWon) {
			GameUtil.drawPanel(graphics,
					ballSprites.getRect(5),
					panelImage);
			ballSprites.draw(graphics,
					5, 0, 0);
		} else {
			GameUtil.drawPanel(graphics,
					ballSprites.getRect(6),
					panelImage);
			ballSprites.draw(graphics,
					6, 0, 0);
		}
		if (!isDraw) {
			// A draw shows no result picture.
			graphics.drawImage(crowdBackdrop, 88, 84, 3);
		}
		if (isDirty) {
			// A band centred on y 174 with 5 pixels of margin: an icon 30 high gives y 154 and
			// height 40.
			GameUtil.drawShade(graphics,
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
			switch (menuIndex) {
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
		
		if (confirmOpen) {
			int[] arrTempImageCoordinates = {
				0,
				174 - facebookIcon.getHeight() / 2 - 5,
				176,
				facebookIcon.getHeight() + 10
			};
			GameUtil.drawShade(graphics,
					arrTempImageCoordinates);
			CricketCanvas.font.setColor(0);
			switch (menuIndex) {
				case 0 :
					CricketCanvas.font.drawWrapped(graphics,
							"Do you want to submit your score?",
							88, arrTempImageCoordinates[1]
									+ arrTempImageCoordinates[3]
									/ 2, 3,
							arrTempImageCoordinates[2]);
					break;
				case 1 :
				case 2 :
					CricketCanvas.font.drawWrapped(graphics,
							"Are you sure?",
							88, arrTempImageCoordinates[1]
									+ arrTempImageCoordinates[3]
									/ 2, 3,
							arrTempImageCoordinates[2]);
					break;
				default:
					break;
			}
			CricketCanvas.drawSoftKeys(graphics, "Yes",
					"No");
			return;
		}
		
		
		int[] arrTempImageCoordinates = {
			0,
			174 - facebookIcon.getHeight() / 2 - 5,
			176,
			facebookIcon.getHeight() + 10
		};
		if (isTimed && menuIndex == 0) {
			GameUtil.drawShade(graphics, arrTempImageCoordinates);
			CricketCanvas.font.setColor(0);
			CricketCanvas.font.drawWrapped(graphics,
					"Score Submitted Successfully",
					88, arrTempImageCoordinates[1]
							+ arrTempImageCoordinates[3] / 2, 3,
					arrTempImageCoordinates[2]);
		} else if (isFocused && menuIndex == 0) {
			GameUtil.drawShade(graphics, arrTempImageCoordinates);
			CricketCanvas.font.setColor(0);
			CricketCanvas.font.drawWrapped(graphics,
					"Sending fail. Retry?",
					88, arrTempImageCoordinates[1]
							+ arrTempImageCoordinates[3] / 2, 3,
					arrTempImageCoordinates[2]);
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

	private void update() {

		// Game objects advance only on even frames, which halves their speed.
		if ((frameCounter % 2) != 0) {
			return;
		}
		balls[0].update();
		balls[1].update();
		// The hud object is updated only inside 0..1564 by 0..816.
		if (hud.x >= 0 && hud.x <= 1564
				&& hud.y >= 0 && hud.y <= 816) {
			this.hud.update();
		}
		for (int i = 0; i < actors.length; i++) {
			actors[i].update();
		}

		ball.update();

		// After 16 counted updates the screen switches to state 16 and starts its loading again.
		// The current state is kept so it can be restored.
		if (elapsed > 15) {
			previousState = state;
			stage = -1;
			state = 16;
		} else {
			elapsed++;
		}
	}

	/**
	 * Paints the field and, for a while, the direction markers.
	 */
	private void paintHud(Graphics graphics) {
		if (stage == -1) {
			return;
		}
		paintField(graphics);

		if (elapsed < 25) {
			Graphics gfx = graphics;
			MatchScreen screen = this;
			gfx.drawImage(screen.backImage, 5, 5, 20);
			if (screen.goalLeft) {
				int[] rect = screen.ballSprites.getRect(4);
				// Centre of the sprite rectangle: {10, 20, 30, 40} gives (25, 40).
				int x = rect[0] + (rect[2] >> 1);
				int y = rect[1] + (rect[3] >> 1);
				// Anchor 3 is HCENTER|VCENTER, so the backdrop sits centred behind the marker.
				gfx.drawImage(screen.backdropImage, x, y, 3);
				screen.ballSprites.draw(gfx, 4, 0, 0);
			}
			if (screen.goalRight) {
				int[] rect = screen.ballSprites.getRect(3);
				int x = rect[0] + (rect[2] >> 1);
				int y = rect[1] + (rect[3] >> 1);
				gfx.drawImage(screen.backdropImage, x, y, 3);
				screen.ballSprites.draw(gfx, 3, 0, 0);
			}
		}
	}

	/**
	 * Clearing the text makes the next call to loadAchievement load again.
	 */
	private void clearAchievement() {
		achievementText = null;
		shieldImage = null;
	}

	/**
	 * Loads and updates the achievement screen.
	 */

	private void loadAchievement() {

		// Loads when not yet loaded or when no text is set. A fifty wins over a century, and both
		// win over five wickets. The counter is raised after the text is built, so the message
		// shows the count plus one.
		if (stage != -1 && achievementText != null) {

		} else {
			System.out.println("Coming loadStateAchievement");
			MatchScreen _this = this;
			System.out.println("Came loadStateAchievement");

			_this.shieldImage = Images.load("/shield.png");
			_this.achievementText = null;
			if (_this.hasFifty) {
				int iAchived = Integer.parseInt("" + _this.ballSpeeds[1]);
				if (_this.isFastest) {
					_this.achievementText = "You have Scored Fastest Fifty";
				} else {
					_this.achievementText = "You have Scored " + (iAchived + 1)
							+ "Fifty";
				}
				_this.ballSpeeds[1] = (short) (_this.ballSpeeds[1] + 1);
			} else if (_this.hasCentury) {
				int iAchived = Integer.parseInt("" + _this.ballSpeeds[0]);
				if (_this.isFastest) {
					_this.achievementText = "You have Scored Fastest Century";
				} else {
					_this.achievementText = "You have Scored " + (iAchived + 1)
							+ "Century";
				}
				_this.ballSpeeds[0] = (short) (_this.ballSpeeds[0] + 1);
			} else if (_this.ballVisible2) {
				int iAchived = Integer
						.parseInt("" + _this.ballSpeeds[5]);
				// The five-wicket count is shown as stored and is not raised here.
				_this.achievementText = iAchived
						+ " Times you have taken 5 Wicket";
			}
			_this.stage++;
			// nothing to show: go straight back
			if (_this.achievementText == null) {
				_this.clearAchievement();
				_this.stage = -1;
				_this.state = _this.defaultState;
			}
		}
		// Either key dismisses the screen and resets loading for the next entry.
		if (CricketCanvas.isJustPressed(16) || CricketCanvas.isJustPressed(0x40000)) {
			clearAchievement();
			stage = -1;
			state = defaultState;
		}
	}

	private void paintAchievement(Graphics graphics) {
		System.out.println("paintStateAchievement bLoadingStep:" + stage);
		// Stays blank until loading has produced a message.
		if (stage == -1 || achievementText == null) {
			return;
		}
		paintScreen(graphics);
		animator.paint(graphics);

		batter.paint(graphics);
		scoreboard.paint(graphics);

		batsman.paint(graphics);
		paintShadow(graphics);
		paintRunner(graphics);
		CricketCanvas.font.setColor(1);
		
		if (hasCentury) {
			GameUtil.drawPanel(graphics,
					ballSprites.getRect(16),
					panelImage);
		} else if (hasFifty) {
			GameUtil.drawPanel(graphics,
					ballSprites.getRect(15),
					panelImage);
		} else if (ballVisible2) {
			// The five-wicket screen reuses the fifty panel.
			GameUtil.drawPanel(graphics,
					ballSprites.getRect(15),
					panelImage);
		}
		if (hasCentury) {
			ballSprites.draw(graphics,
					16, 0, 0);
		} else if (hasFifty) {
			ballSprites.draw(graphics,
					15, 0, 0);
		} else if (ballVisible2) {
			CricketCanvas.smallFont.drawString(graphics,
					"5 Wickets", 88, 100, 33);
		}
		if (ballVisible2) {
			CricketCanvas.smallFont.drawString(graphics,
					"Well Bowled", 88, 115, 33);
		} else {
			// Anchor 33 is HCENTER|BOTTOM, so y is the baseline edge of the text.
			CricketCanvas.smallFont.drawString(graphics,
					"Well Played", 88, 115, 33);
		}
		GameUtil.drawPanel(graphics, new int[]{
			88 - 88 / 2 + 0,
			200,
			88,
			60
		}, panelImage);

		graphics.drawImage(shieldImage, 88, 140, 3);
		Object placeholder = null;
		String text = "Press 5 To Continue";
		// The prompt shows on 3 of every 5 frames.
		if ((frameCounter % 5) < 3) // blinking effect
		{
			// A panel 5 pixels wider than the text on each side, one line high, ending at y 208.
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
