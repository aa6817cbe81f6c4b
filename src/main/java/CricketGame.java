/*
 * Runs the game's menus and setup screens as a state machine: update() reads key presses through
 * CricketCanvas and moves this.state between loading (7), side choice (2), single team pick (9), a
 * two-row choice screen (1), squad ordering (3), toss (4), the live match (8) and the options menu
 * (10), and paint() draws whichever state is current. The static step acts as a per-screen init
 * flag: a state does its setup while step is -1 and then increments it, so every transition must
 * put step back to -1 for the next screen to set itself up. The menu and selection sprite sheets
 * are released when a match starts and rebuilt when it ends. The static squad arrays filled on the
 * squad screen are handed to MatchScreen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main game flow controller — manages menus and navigation.
 */
public final class CricketGame {
	/**
	 * Screen currently handled by update() and paint(); the constructor starts it at 7, the
	 * loading sequence.
	 */
	private int state = -1;
	/**
	 * Per-screen init flag shared with the helpers: -1 means the current state has not run its
	 * setup yet, and 0 or more means setup is done; paint() draws nothing for most states until it
	 * leaves -1.
	 */
	public static int step = -1;
	/**
	 * Current match mode; 3 is practice, 1 and 2 keep saved progress.
	 */
	private static int matchMode;
	private SpriteSheet menuSprites;
	private Image splashImage;
	private Image patchImage;
	private Image whitePatchImage;

	/**
	 * Frame counter used to pace the loading sequence and animate the loading bar; update() wraps
	 * it to 0..9 for states that reach the end of the switch, while states 0, 1, 8 and 10 return
	 * before it advances.
	 */
	private byte tick;

	private MatchScreen matchView;
	private boolean ready;

	/**
	 * Labels for the options menu, kept as the exact String references of resumeLabel and
	 * restartLabel so updateOptions() can identify the chosen entry with ==.
	 */
	private static String[] options;
	private static int optionIndex = 0;

	private String homeTeam;
	private String awayTeam;
	private int awayStrength;
	private int homeStrength;

	/**
	 * Index into Teams.matchOvers, copied into MatchScreen.matchLength when a match starts;
	 * resetSelection() sets it back to 1.
	 */
	public static int matchLength = 2;
	/**
	 * Index into Teams.names chosen on the second row of state 1.
	 */
	public static int rightChoice = 0;

	/**
	 * The two playing XIs, eleven slots each, filled by loadSquad() from the first eleven entries
	 * of squad; squad holds the whole file-loaded list being reordered on screen 3.
	 */
	private static Player2[] homePlayers;
	private static Player2[] awayPlayers;
	private static Player2[] squad;

	private SpriteSheet selectionSprites;

	/**
	 * Squad row marked for a swap on screen 3, or -1 when nothing is marked.
	 */
	private int swapIndex = -1;
	/**
	 * Height of one squad row in pixels: the frame height of selection sprite 2 plus one pixel of
	 * spacing.
	 */
	private int rowHeight;
	/**
	 * Wraps 0..9 on screen 3 and drives the blinking hint in drawSquad().
	 */
	private byte blinkTimer;
	/**
	 * 0 or 1: the highlighted option on the toss screen (Heads/Tails, or BAT/BOWL where 0 means
	 * bat).
	 */
	private static int tossChoice = 0;
	/**
	 * True while the player still has to call the coin; tossDone records whether the player may
	 * then pick bat or bowl.
	 */
	private boolean tossPending;
	private boolean tossDone;
	private String electingTeam;
	private boolean batFirst = false;
	private int teamCount;
	/**
	 * Shared by several screens: on screens 1 and 2 it selects row 0 or 1, and on screen 3 it is
	 * the index of the highlighted squad row.
	 */
	private int cursor;
	private Image backgroundImage;
	/**
	 * Team indices: 60 plus an index gives the team's name string, 75 plus the index gives its
	 * player file name, and the index is also the flag frame number.
	 */
	public static int homeIndex;
	public static int awayIndex;
	/**
	 * Loaded when screens 2 and 9 set themselves up; releaseFlags() frees it when screen 2 is
	 * left.
	 */
	private SpriteSheet flagSprites;
	private String resumeLabel;
	private String restartLabel;
	/**
	 * True while the options menu shows the "progress will be lost" prompt, which changes what the
	 * confirm and 64 keys do.
	 */
	private boolean confirmReset;

	/**
	 * Loads the images for the loading screen and starts in state 7 with step -1 and tick 0, so
	 * the first update() calls begin loading the menu assets one step per frame.
	 */
	public CricketGame() {
		this.ready = false;
		this.splashImage = Images.load("/loading.png");
		this.patchImage = Images.load("/patch.png");
		this.whitePatchImage = Images.load("/whitepatch.png");
		this.tick = 0;
		matchMode = -1;
		this.state = 7;
		step = -1;
		tick = 0;
	}

	/**
	 * Expects flagSprites to have been loaded by screen 2's setup; resetting step makes whichever
	 * state comes next run its own setup.
	 */
	private void releaseFlags() {
		this.flagSprites.release();
		this.flagSprites = null;
		step = -1;
	}

	/**
	 * Resets both choices and moves on to squad selection.
	 */
	private void resetSelection() {
		// Sets matchLength to 1 rather than its field default of 2; step stays at -1 so screen 3
		// runs its setup on the next update().
		matchLength = 1;
		rightChoice = 0;
		step = -1;
		this.state = 3;
	}

	/**
	 * Stores the current squad as the home side, then loads the away squad.
	 */
	private static void loadSquad() {
		// Requires squad to hold at least eleven players, because both copies run over the full
		// eleven slots; squad order at this point is whatever the player arranged on screen 3.
		for (int i = 0; i < homePlayers.length; i++) {
			homePlayers[i] = squad[i];
		}
		// Replaces squad with the away team's player file, so after this call squad no longer
		// holds the home list.
		squad = GameUtil.loadPlayers("/" + GameUtil.getString(75 + awayIndex) + ".bin");
		for (int i = 0; i < awayPlayers.length; i++) {
			awayPlayers[i] = squad[i];
		}
		step = -1;
	}

	/**
	 * Team list with batting/bowling columns, reserves, scrolling, blink hint when selecting.
	 */
	private void drawSquad(Graphics graphics) {
		// Nothing is drawn until update() has run screen 3's setup and loaded squad.
		if (step == -1) {
			return;
		}

		GameUtil.clearScreen(graphics);
		drawBackground(graphics);
		GameUtil.drawPanel(graphics, this.selectionSprites.getRegion(0), this.patchImage);
		this.selectionSprites.drawSprite(graphics, 0, 0, 0);

		CricketCanvas.font.setStyle(0);
		CricketCanvas.font.drawString(graphics, "Pick your XI", 10, 10, 6);
		CricketCanvas.font.setStyle(1);
		CricketCanvas.smallFont.setStyle(0);
		CricketCanvas.font.drawString(graphics, "Name", 32, 30, 3);
		CricketCanvas.font.drawString(graphics, "Attribute", 125, 30, 3);
		CricketCanvas.smallFont.drawString(graphics, "Batting", 100, 40, 3);
		CricketCanvas.smallFont.drawString(graphics, "Bowling", 150, 40, 3);

		// First row sits one and a half rows below the column headings; with a rowHeight of 12
		// that is 30 + 12 + 6 = 48.
		int drawY = 30 + this.rowHeight + (this.rowHeight >> 1);
		// Nine rows are visible and the list scrolls so the cursor stays on the ninth once it
		// passes row 8. For a 15-player squad, cursor 12 gives rows 4..12, and cursor 14 gives 6,
		// clamped by the check below, so rows 6..14 are shown.
		int scrollTop = this.cursor - 8;
		if (scrollTop < 0) {
			scrollTop = 0;
		} else if (scrollTop > squad.length - 9 - 1) {
			scrollTop = squad.length - 9;
		}

		if (this.cursor > 0) {
			this.selectionSprites.drawSprite(graphics, 14, 88, 187);
		} else {
			this.selectionSprites.drawSprite(graphics, 13, 88, 187);
		}
		if (this.cursor < squad.length - 1) {
			this.selectionSprites.drawSprite(graphics, 11, 88, 187);
		} else {
			this.selectionSprites.drawSprite(graphics, 12, 88, 187);
		}

		// Row sprite priority is: marked for swap (4), then cursor (2), then the first eleven (1,
		// the playing XI), then reserves (3).
		for (int i = scrollTop; i < scrollTop + 9; i++) {
			if (this.swapIndex == i) {
				this.selectionSprites.drawSprite(graphics, 4, 0, drawY);
			} else if (i == this.cursor) {
				this.selectionSprites.drawSprite(graphics, 2, 0, drawY);
			} else if (i < 11) {
				this.selectionSprites.drawSprite(graphics, 1, 0, drawY);
			} else {
				this.selectionSprites.drawSprite(graphics, 3, 0, drawY);
			}

			if (this.swapIndex == i || i == this.cursor) {
				CricketCanvas.smallFont.setStyle(1);
			} else {
				CricketCanvas.smallFont.setStyle(0);
			}

			CricketCanvas.smallFont.drawString(graphics, squad[i].name.trim(), 8, drawY, 20);
			CricketCanvas.smallFont.drawString(graphics, "" + (squad[i].battingSkill + squad[i].battingForm), 100, drawY, 17);
			CricketCanvas.smallFont.drawString(graphics, "" + (squad[i].bowlingSkill + squad[i].bowlingForm), 150, drawY, 17);

			// After the eleventh player an extra row gap is added holding the "Reserves" caption,
			// which shifts all later rows down.
			if (i == 10) {
				drawY += this.rowHeight;
				CricketCanvas.smallFont.drawString(graphics, "Reserves", 88, drawY, 17);
			}
			drawY += this.rowHeight;
		}

		CricketCanvas.smallFont.setStyle(0);
		// blinkTimer runs 0..9, so the hint shows on values 0, 1, 2, 5, 6 and 7, six frames in
		// every ten.
		if (this.blinkTimer % 5 < 3) {
			if (this.swapIndex == -1) {
				CricketCanvas.smallFont.drawString(graphics, "Press 5 To Select", 88, 198, 3);
			} else {
				CricketCanvas.smallFont.drawString(graphics, "Press 5 To Swap", 88, 198, 3);
			}
		}

		CricketCanvas.drawSoftKeys(graphics, CricketCanvas.LFT, CricketCanvas.RIT);
	}

	private boolean updateOptions() {
		if (step == -1) {
			try {
				// If loading the strings throws, the exception is dropped and the labels keep
				// their previous values.
				GameUtil.loadStrings("/STR_ID.bin");
				this.resumeLabel = GameUtil.getString(37);
				this.restartLabel = GameUtil.getString(38);
			} catch (Exception e) {
			}

			options = new String[] { this.resumeLabel, this.restartLabel };
			optionIndex = 0;
			this.confirmReset = false;
			step++;
		}

		// Key 64 either leaves for state 0, which forwards to side selection, or cancels the
		// confirmation prompt without leaving.
		if (CricketCanvas.isJustPressed(64)) {
			if (!this.confirmReset) {
				this.state = 0;
				step = -1;
				tick = 0;
			} else {
				this.confirmReset = false;
			}
		} else if (CricketCanvas.isJustPressed(32) || CricketCanvas.isJustPressed(16)
				|| CricketCanvas.isJustPressed(262144)) {
			if (!this.confirmReset) {
				// Compares by reference, which matches because options was built from these same
				// two fields.
				if (options[optionIndex] == this.resumeLabel) {
					return false;
				}
				if (options[optionIndex] == this.restartLabel) {
					this.confirmReset = true;
				}
			} else {
				// Clear the saved progress of the current mode
				if (matchMode == 2) {
					String[] fileData = SaveData.read(SaveData.recordName);
					// Entries below SaveSlots.savedSlots become "-1" and the rest become "0",
					// starting from the first entry.
					for (int i = 0; i < fileData.length || i < SaveSlots.totalSlots; i++) {
						if (i < SaveSlots.savedSlots) {
							fileData[i] = "-1";
						} else {
							fileData[i] = "0";
						}
					}
					SaveData.save(SaveData.recordName, fileData);
				} else if (matchMode == 1) {
					String[] fileData = SaveData.read(SaveData.recordName);
					// Same reset for mode 1, but it starts at SaveSlots.firstSlot, so entries
					// before that index keep their saved values.
					for (int i = SaveSlots.firstSlot; i < fileData.length || i < SaveSlots.savedSlots; i++) {
						if (i < SaveSlots.savedSlots) {
							fileData[i] = "-1";
						} else {
							fileData[i] = "0";
						}
					}
					SaveData.save(SaveData.recordName, fileData);
				}

				step = -1;
				this.state = 9;
			}
		} else if (CricketCanvas.isJustPressed(4)) {
			// Wraps in both directions; with two options, index 0 moves back to (0 + 2 - 1) % 2 =
			// 1.
			optionIndex = (optionIndex + options.length - 1) % options.length;
		} else if (CricketCanvas.isJustPressed(8)) {
			optionIndex = (optionIndex + 1) % options.length;
		}

		return true;
	}

	/**
	 * Advances the current screen by one frame. It returns false when screen 1 is confirmed in
	 * mode 1 or 2, when the match ends, or when the options menu resumes; otherwise it returns
	 * true.
	 */
	public final boolean update() {
		switch (this.state) {
		// Pass-through that sets mode 0 and sends the flow to side selection, whose setup resets
		// both team choices.
		case 0:
			this.state = 2;
			matchMode = 0;
			step = -1;
			return true;

		case 1:
			// resetSelection() leaves step at -1 and switches state to 3, so the key handling
			// below runs only on the frame of arrival and the next update() continues on the squad
			// screen.
			if (step == -1) {
				this.resetSelection();
			}

			// Key 64 goes back to team pick (9) in modes 1 and 2, or back to side selection
			// otherwise.
			if (CricketCanvas.isJustPressed(64)) {
				// Return based on game mode
				if (matchMode == 2 || matchMode == 1) {
					this.state = 9;
				} else {
					this.state = 2;
				}

				step = -1;
				step = -1;
				tick = 0;
			} else if (CricketCanvas.isJustPressed(32) || CricketCanvas.isJustPressed(16)
					|| CricketCanvas.isJustPressed(262144)) {
				// In modes 1 and 2, confirming hands control back to the caller through a false
				// result instead of opening the squad screen.
				if (matchMode == 2 || matchMode == 1) {
					return false;
				}

				step = -1;
				this.state = 3;
				step = -1;
				tick = 0;
			} else {
				if (CricketCanvas.isJustPressed(4) || CricketCanvas.isJustPressed(8)) {
					this.cursor = (this.cursor + 1) % 2; // Toggle between the two rows
				} else {
					if (CricketCanvas.isJustPressed(1)) {
						if (this.cursor == 0) {
							// Both values wrap; if Teams.matchOvers had 3 entries, stepping down
							// from 0 gives (0 - 1 + 3) % 3 = 2.
							matchLength = (matchLength - 1 + Teams.matchOvers.length) % Teams.matchOvers.length;
						} else {
							rightChoice = (rightChoice - 1 + Teams.names.length) % Teams.names.length;
						}
					} else if (CricketCanvas.isJustPressed(2)) {
						if (this.cursor == 0) {
							matchLength = (matchLength + 1) % Teams.matchOvers.length;
						} else {
							rightChoice = (rightChoice + 1) % Teams.names.length;
						}
					}
				}
			}
			return true;

		case 2:
			// Setup starts home at team 0 and away at team 1, so the two sides never start on the
			// same team.
			if (step == -1) {
				this.teamCount = 14;
				homeIndex = 0;
				awayIndex = 1;
				this.homeTeam = GameUtil.getString(60 + homeIndex);
				this.awayTeam = GameUtil.getString(60 + awayIndex);
				this.cursor = 0;
				this.flagSprites = new SpriteSheet("/flags.png", "/flags.bin");
				this.flagSprites.load();
				step++;
			}

			// Strength depends only on the team name string and is recomputed every frame; any
			// name not listed here gets 1.
			if (this.homeTeam.equalsIgnoreCase("Australia")) {
				this.homeStrength = 10;
			} else if (this.homeTeam.equalsIgnoreCase("India")) {
				this.homeStrength = 9;
			} else if (this.homeTeam.equalsIgnoreCase("Sri Lanka")) {
				this.homeStrength = 8;
			} else if (this.homeTeam.equalsIgnoreCase("South Africa")) {
				this.homeStrength = 7;
			} else if (this.homeTeam.equalsIgnoreCase("England")) {
				this.homeStrength = 6;
			} else if (this.homeTeam.equalsIgnoreCase("Pakistan")) {
				this.homeStrength = 5;
			} else if (this.homeTeam.equalsIgnoreCase("New Zealand")) {
				this.homeStrength = 4;
			} else if (this.homeTeam.equalsIgnoreCase("West Indies")) {
				this.homeStrength = 3;
			} else if (this.homeTeam.equalsIgnoreCase("Bangladesh")) {
				this.homeStrength = 2;
			} else {
				this.homeStrength = 1;
			}

			if (this.awayTeam.equalsIgnoreCase("Australia")) {
				this.awayStrength = 10;
			} else if (this.awayTeam.equalsIgnoreCase("India")) {
				this.awayStrength = 9;
			} else if (this.awayTeam.equalsIgnoreCase("Sri Lanka")) {
				this.awayStrength = 8;
			} else if (this.awayTeam.equalsIgnoreCase("South Africa")) {
				this.awayStrength = 7;
			} else if (this.awayTeam.equalsIgnoreCase("England")) {
				this.awayStrength = 6;
			} else if (this.awayTeam.equalsIgnoreCase("Pakistan")) {
				this.awayStrength = 5;
			} else if (this.awayTeam.equalsIgnoreCase("New Zealand")) {
				this.awayStrength = 4;
			} else if (this.awayTeam.equalsIgnoreCase("West Indies")) {
				this.awayStrength = 3;
			} else if (this.awayTeam.equalsIgnoreCase("Bangladesh")) {
				this.awayStrength = 2;
			} else {
				this.awayStrength = 1;
			}

			// From the home row, 64 hands control to CricketCanvas by setting its own state; from
			// the away row it goes to state 0, which re-enters this screen with fresh setup.
			if (CricketCanvas.isJustPressed(64)) {
				this.releaseFlags();
				if (this.cursor == 0) {
					CricketCanvas.state = 2;
					CricketCanvas.subState = -1;
				} else {
					this.state = 0;
				}
				step = -1;
				tick = 0;
			} else if (CricketCanvas.isJustPressed(32) || CricketCanvas.isJustPressed(16)
					|| CricketCanvas.isJustPressed(262144)) {
				// Confirm first moves from the home row to the away row; a second confirm frees
				// the flags and goes to state 1.
				if (this.cursor == 0) {
					this.cursor = (this.cursor + 1) % 2;
				} else {
					this.releaseFlags();
					this.state = 1;
					step = -1;
					tick = 0;
				}
			} else if (CricketCanvas.isJustPressed(1)) {
				if (this.cursor == 0) {
					// If the new home index lands on the away team, away is pushed one step past
					// it. For example, home 0 and away 13: stepping home down gives 13, so away
					// becomes (13 + 1) % 14 = 0.
					homeIndex = (homeIndex + this.teamCount - 1) % this.teamCount;
					if (awayIndex == homeIndex) {
						awayIndex = (awayIndex + 1) % this.teamCount;
						this.awayTeam = GameUtil.getString(60 + awayIndex);
					}
					this.homeTeam = GameUtil.getString(60 + homeIndex);
				} else {
					// When the away choice lands on the home team it takes one more step in the
					// same direction. For example, away 1 and home 0: stepping down gives 0, so it
					// moves on to 13.
					awayIndex = (awayIndex + this.teamCount - 1) % this.teamCount;
					if (awayIndex == homeIndex) {
						awayIndex = (awayIndex + this.teamCount - 1) % this.teamCount;
					}
					this.awayTeam = GameUtil.getString(60 + awayIndex);
				}
			} else if (CricketCanvas.isJustPressed(2)) {
				if (this.cursor == 0) {
					homeIndex = (homeIndex + 1) % this.teamCount;
					if (awayIndex == homeIndex) {
						awayIndex = (awayIndex + this.teamCount - 1) % this.teamCount;
						this.awayTeam = GameUtil.getString(60 + awayIndex);
					}
					this.homeTeam = GameUtil.getString(60 + homeIndex);
				} else {
					awayIndex = (awayIndex + 1) % this.teamCount;
					if (awayIndex == homeIndex) {
						awayIndex = (awayIndex + 1) % this.teamCount;
					}
					this.awayTeam = GameUtil.getString(60 + awayIndex);
				}
			}
			break;

		case 3:
			if (step == -1) {
				// Loads the home team's player file from the string at 75 + homeIndex; this list
				// is what the player reorders.
				squad =
					GameUtil.loadPlayers("/" + GameUtil.getString(75 + homeIndex) + ".bin");

				// Eleven slots each, matching the playing XI that loadSquad() copies.
				homePlayers = new Player2[11];
				awayPlayers = new Player2[11];
				this.swapIndex = -1;
				// Needs selectionSprites, which the loading sequence creates and the end of a
				// match rebuilds.
				this.rowHeight = this.selectionSprites.getFrameHeight(2);
				this.rowHeight++;
				this.blinkTimer = 0;
				this.cursor = 0;
				step++;
			}

			if (CricketCanvas.isJustPressed(64)) {
				this.state = 2;
				step = -1;
				tick = 0;
			} else if (CricketCanvas.isJustPressed(32)) {
				// Key 32 ends ordering: the first eleven become the home team, the away squad is
				// loaded, and the toss follows.
				loadSquad();
				this.state = 4;
				step = -1;
				tick = 0;
			} else if (CricketCanvas.isJustPressed(16) || CricketCanvas.isJustPressed(262144)) {
				// The first press marks the cursor row; the second swaps the cursor row with the
				// marked one and clears the mark. Pressing twice on the same row leaves the order
				// unchanged.
				if (this.swapIndex == -1) {
					this.swapIndex = this.cursor;
				} else {
					Player2 temp = squad[this.cursor];
					squad[this.cursor] = squad[this.swapIndex];
					squad[this.swapIndex] = temp;
					this.swapIndex = -1;
				}
			} else if (CricketCanvas.isHeld(4)) {
				this.cursor--;
				if (this.cursor < 0) {
					this.cursor = 0;
				}
			} else if (CricketCanvas.isHeld(8)) {
				this.cursor++;
				if (this.cursor >= squad.length) {
					this.cursor = squad.length - 1;
				}
			}

			// Keeps blinkTimer in 0..9 for the hint blink in drawSquad().
			this.blinkTimer++;
			this.blinkTimer %= 10;
			break;

		case 4:
			// Starts with no coin call pending and tossDone true, so the screen opens directly on
			// the bat or bowl choice; the sheet goes into the static MatchScreen.menuSprites.
			if (step == -1) {
				this.tossPending = false;
				this.tossDone = true;
				tossChoice = 0;
				MatchScreen.menuSprites = new SpriteSheet("/menu.png", "/menu.bin");
				MatchScreen.menuSprites.load();
				step++;
			}

			// The 64 branch does not return, so the key checks below still run on the same frame.
			if (CricketCanvas.isJustPressed(64)) {
				if (matchMode == 3) {
					this.state = 0;
				} else {
					this.state = 3;
				}
				step = -1;
			}

			// Keys 4 and 8 both flip tossChoice between 0 and 1.
			if (CricketCanvas.isJustPressed(4)) {
				tossChoice = 1 - tossChoice;
			} else if (CricketCanvas.isJustPressed(8)) {
				tossChoice = 1 - tossChoice;
			} else if (CricketCanvas.isJustPressed(32) || CricketCanvas.isJustPressed(16)
					|| CricketCanvas.isJustPressed(262144)) {
				// When a coin call is pending, a match with GameUtil.random(2) lets the player
				// choose next; otherwise the away team's name is stored and batFirst is set at
				// random.
				if (this.tossPending) {
					this.tossPending = false;
					int trickResult = GameUtil.random(2);
					if (tossChoice == trickResult) {
						this.tossDone = true;
						tossChoice = 0;
					} else {
						this.tossDone = false;
						// paint() shows this team batting first when batFirst is false and bowling
						// first when it is true.
						this.electingTeam = GameUtil.getString(60 + awayIndex);
						int choice = GameUtil.random(2);
						if (choice == 0) {
							this.batFirst = true;
						} else {
							this.batFirst = false;
						}
					}
				} else {
					// Practice skips the toss result and takes batFirst straight from the BAT or
					// BOWL choice.
					if (matchMode == 3) {
						if (tossChoice == 0) {
							this.batFirst = true;
						} else {
							this.batFirst = false;
						}
						this.state = 8;
						step = -1;
						tick = 0;
					} else {
						// When the toss was lost, batFirst keeps the random value set when the
						// call was resolved.
						if (this.tossDone) {
							if (tossChoice == 0) {
								this.batFirst = true;
							} else {
								this.batFirst = false;
							}
						}
						this.state = 8;
						step = -1;
						tick = 0;
					}
				}
			}
			break;

		case 7:
			// Loading runs only while step stays -1, one step per tick. Ticks 3, 4, 7 and 8 do
			// nothing, which gives the loading bar extra frames. Tick 9 moves to state 0 and drops
			// the splash image.
			if (step == -1) {
				if (tick == 0) {
					this.backgroundImage = Images.load("/splash.png");
				} else if (tick == 1) {
					this.menuSprites = new SpriteSheet("/menu.png", "/menu.bin");
				} else if (tick == 2) {
					this.menuSprites.load();
				} else if (tick != 3 && tick != 4) {
					if (tick == 5) {
						this.selectionSprites = new SpriteSheet("/player_selection.png",
							"/player_selection.bin");
					} else if (tick == 6) {
						this.selectionSprites.load();
					} else if (tick != 7) {
						if (tick == 9) {
							this.state = 0;
							this.splashImage = null;
						}
					}
				}
			}
			break;

		case 8:
			// Setup passes matchLength on through a static field; practice uses the one-argument
			// MatchScreen, while other modes hand over both XIs, both team indices and batFirst.
			if (step == -1) {
				MatchScreen.matchLength = matchLength;
				if (matchMode == 3) {
					this.matchView = new MatchScreen(this.batFirst);
				} else {
					this.matchView = new MatchScreen(homePlayers, awayPlayers, homeIndex, awayIndex,
							this.batFirst, false);
				}
				// The background and both menu sprite sheets are freed for the length of the
				// match; drawBackground() must not run again until they are reloaded below.
				this.backgroundImage = null;
				this.menuSprites.release();
				this.menuSprites = null;
				this.selectionSprites.release();
				this.selectionSprites = null;
				step++;
			}

			// When the match screen reports it has finished, the menu assets are rebuilt and the
			// flow returns to side selection, whose setup runs again because step is -1.
			if (!this.matchView.updateState()) {
				this.matchView = null;
				step = -1;
				this.backgroundImage = Images.load("/splash.png");
				this.menuSprites = new SpriteSheet("/menu.png", "/menu.bin");
				this.menuSprites.load();
				this.selectionSprites = new SpriteSheet("/player_selection.png",
					"/player_selection.bin");
				this.selectionSprites.load();
				step = -1;
				this.state = 2;
				return false;
			}
			return true;

		case 9:
			// Setup picks team 0 and loads the flags; awayIndex keeps whatever value it already
			// held.
			if (step == -1) {
				this.teamCount = 14;
				homeIndex = 0;
				this.homeTeam = GameUtil.getString(60 + homeIndex);
				this.cursor = 0;
				this.flagSprites = new SpriteSheet("/flags.png", "/flags.bin");
				this.flagSprites.load();
				step++;
			}

			if (CricketCanvas.isJustPressed(64)) {
				this.state = 0;
				step = -1;
				tick = 0;
			} else if (CricketCanvas.isJustPressed(32) || CricketCanvas.isJustPressed(16)) {
				this.state = 1;
				step = -1;
				tick = 0;
			} else if (CricketCanvas.isJustPressed(1)) {
				homeIndex = (homeIndex + this.teamCount - 1) % this.teamCount;
				this.homeTeam = GameUtil.getString(60 + homeIndex);
			} else if (CricketCanvas.isJustPressed(2)) {
				homeIndex = (homeIndex + 1) % this.teamCount;
				this.homeTeam = GameUtil.getString(60 + homeIndex);
			}
			break;

		// The options menu returns its own result and skips the tick advance below.
		case 10:
			return updateOptions();
		}

		this.tick++;
		this.tick %= 10;
		return true;
	}

	/**
	 * Draws the current state. For most screens it draws nothing while step is -1, because the
	 * assets and values are set up by update().
	 */
	public final void paint(Graphics graphics) {
		switch (this.state) {
		case 0:
		default:
			break;

		case 1:
			// When step is -1, painting state 1 runs the same redirect to the squad screen that
			// update() does.
			if (step == -1) {
				this.resetSelection();
			} else {
				GameUtil.clearScreen(graphics);
				this.drawBackground(graphics);
				this.menuSprites.drawSprite(graphics, 0, 0, 0);
				GameUtil.drawPanel(graphics, this.menuSprites.getRegion(3), this.patchImage);
				this.menuSprites.drawSprite(graphics, 3, 0, 0);

				CricketCanvas.font.setStyle(0);
				CricketCanvas.smallFont.setStyle(0);
				CricketCanvas.font.drawString(graphics, null, 10, 22, 6);
				CricketCanvas.font.setStyle(1);
				CricketCanvas.font.drawString(graphics, null, 88, 80, 3);

				if (this.cursor == 0) {
					this.menuSprites.drawSprite(graphics, 4, 88, 100);
					this.menuSprites.drawSprite(graphics, 16, 44, 100);
					this.menuSprites.drawSprite(graphics, 15, 132, 100);
				}

				CricketCanvas.smallFont.drawString(graphics, null, 88, 100, 3);
				CricketCanvas.font.drawString(graphics, null, 88, 130, 3);

				if (this.cursor == 1) {
					this.menuSprites.drawSprite(graphics, 4, 88, 150);
					this.menuSprites.drawSprite(graphics, 16, 44, 150);
					this.menuSprites.drawSprite(graphics, 15, 132, 150);
				}
				CricketCanvas.smallFont.drawString(graphics,
					"" + Teams.names[rightChoice], 88, 150, 3);

				CricketCanvas.drawSoftKeys(graphics, CricketCanvas.LFT, CricketCanvas.RIT);
			}
			break;

		case 2: // Home and Away Screen
			// The away box and its arrows appear only once the cursor has moved to row 1.
			if (step == -1) {
				// Hide frame
			} else {
				GameUtil.clearScreen(graphics);
				this.drawBackground(graphics);
				this.menuSprites.drawSprite(graphics, 0, 0, 0);
				graphics.drawImage(CricketCanvas.imgLogo, 170, 12, 24);

				CricketCanvas.font.setStyle(0);
				CricketCanvas.font.drawString(graphics, "Choose Sides", 10, 22, 6);

				GameUtil.drawBox(graphics, this.menuSprites.getRegion(5));
				this.menuSprites.drawSprite(graphics, 5, 0, 0);

				if (this.cursor == 0) {
					this.menuSprites.drawSprite(graphics, 16, 44, 85);
					this.menuSprites.drawSprite(graphics, 15, 132, 85);
				}

				CricketCanvas.font.setStyle(0);
				CricketCanvas.font.drawString(graphics, "" + this.homeTeam, 88, 59, 3);
				CricketCanvas.font.drawString(graphics, "Team Strength : " + this.homeStrength, 88, 100, 3);

				this.flagSprites.drawSprite(graphics, 0 + homeIndex, 88, 85);

				if (this.cursor == 1) {
					GameUtil.drawBox(graphics, this.menuSprites.getRegion(6));
					this.menuSprites.drawSprite(graphics, 6, 0, 0);
					this.menuSprites.drawSprite(graphics, 16, 44, 170);
					this.menuSprites.drawSprite(graphics, 15, 132, 170);
					CricketCanvas.font.setStyle(0);
					CricketCanvas.font.drawString(graphics, "" + this.awayTeam, 88, 142, 3);
					this.flagSprites.drawSprite(graphics, 0 + awayIndex, 88, 170);
					CricketCanvas.font.drawString(graphics, "Team Strength : " + this.awayStrength, 88,
						185, 3);
				}

				CricketCanvas.drawSoftKeys(graphics, CricketCanvas.LFT, CricketCanvas.RIT);
			}
			break;

		case 3: // Custom Team Selection
			this.drawSquad(graphics);
			break;

		case 4: // Toss
			if (step == -1) {
				// Hide frame
			} else {
				GameUtil.clearScreen(graphics);
				this.drawBackground(graphics);

				MatchScreen.menuSprites.drawSprite(graphics, 0, 0, 0);
				graphics.drawImage(CricketCanvas.imgLogo, 170, 12, 24);
				graphics.drawImage(CricketCanvas.lblSplash, 88, 208, 33);

				// Sprite 14 marks the highlighted option and 13 the other in every branch; the
				// branches differ in the coin call, practice choice, won-toss choice or lost-toss
				// message.
				if (this.tossPending) {
					GameUtil.drawBox(graphics, MatchScreen.menuSprites.getRegion(7));
					MatchScreen.menuSprites.drawSprite(graphics, 7, 0, 0);
					CricketCanvas.font.setStyle(0);
					CricketCanvas.font.drawString(graphics, "Toss", 10, 22, 6);
					CricketCanvas.font.setStyle(0);

					if (tossChoice == 0) {
						MatchScreen.menuSprites.drawSprite(graphics, 14, 88, 100);
					} else {
						MatchScreen.menuSprites.drawSprite(graphics, 13, 88, 100);
					}
					CricketCanvas.font.drawString(graphics, "Heads", 88, 100, 3);

					if (tossChoice == 1) {
						MatchScreen.menuSprites.drawSprite(graphics, 14, 88, 130);
					} else {
						MatchScreen.menuSprites.drawSprite(graphics, 13, 88, 130);
					}
					CricketCanvas.font.drawString(graphics, "Tails", 88, 130, 3);
				} else {
					if (matchMode == 3) {
						GameUtil.drawBox(graphics, MatchScreen.menuSprites.getRegion(7));
						MatchScreen.menuSprites.drawSprite(graphics, 7, 0, 0);
						CricketCanvas.font.setStyle(0);
						CricketCanvas.font.drawString(graphics, "Practice", 10, 22, 6);
						CricketCanvas.font.setStyle(1);
						CricketCanvas.font.drawString(graphics, "Please Choose", 88, 90, 3);
						CricketCanvas.font.setStyle(0);

						if (tossChoice == 0) {
							MatchScreen.menuSprites.drawSprite(graphics, 14, 88, 115);
						} else {
							MatchScreen.menuSprites.drawSprite(graphics, 13, 88, 115);
						}
						CricketCanvas.font.drawString(graphics, "BAT", 88, 115, 3);

						if (tossChoice == 1) {
							MatchScreen.menuSprites.drawSprite(graphics, 14, 88, 135);
						} else {
							MatchScreen.menuSprites.drawSprite(graphics, 13, 88, 135);
						}
						CricketCanvas.font.drawString(graphics, "BOWL", 88, 135, 3);
					} else {
						if (this.tossDone) {
							GameUtil.drawBox(graphics, MatchScreen.menuSprites.getRegion(7));
							MatchScreen.menuSprites.drawSprite(graphics, 7, 0, 0);
							CricketCanvas.font.setStyle(0);
							CricketCanvas.font.drawString(graphics, "Toss", 10, 22, 6);
							CricketCanvas.font.drawString(graphics, "Please Choose", 88, 90, 3);
							CricketCanvas.font.setStyle(0);

							if (tossChoice == 0) {
								MatchScreen.menuSprites.drawSprite(graphics, 14, 88, 115);
								CricketCanvas.font.setStyle(1);
							} else {
								MatchScreen.menuSprites.drawSprite(graphics, 13, 88, 115);
								CricketCanvas.font.setStyle(0);
							}
							CricketCanvas.font.drawString(graphics, "BAT", 88, 115, 3);

							if (tossChoice == 1) {
								MatchScreen.menuSprites.drawSprite(graphics, 14, 88, 135);
								CricketCanvas.font.setStyle(1);
							} else {
								MatchScreen.menuSprites.drawSprite(graphics, 13, 88, 135);
								CricketCanvas.font.setStyle(0);
							}
							CricketCanvas.font.drawString(graphics, "BOWL", 88, 135, 3);
						} else {
							GameUtil.drawBox(graphics, MatchScreen.menuSprites.getRegion(7));
							MatchScreen.menuSprites.drawSprite(graphics, 7, 0, 0);
							CricketCanvas.font.setStyle(0);
							CricketCanvas.font.drawString(graphics, "Toss", 10, 22, 6);
							CricketCanvas.font.setStyle(1);
							CricketCanvas.font.drawString(graphics, "You Lost", 88, 75, 3);

							// batFirst is from the player's side, so false means the away team
							// bats.
							if (!this.batFirst) {
								CricketCanvas.font.drawWrapped(graphics,
									this.electingTeam + " Has Elected To Bat First", 88,
									100, 3, 2 * 44);
							} else {
								CricketCanvas.font.drawWrapped(graphics,
									this.electingTeam + " Has Elected To Bowl First", 88,
									100, 3, 2 * 44);
							}
						}
					}
				}

				CricketCanvas.drawSoftKeys(graphics, CricketCanvas.LFT, CricketCanvas.RIT);
			}
			break;

		case 7: // Loading Screen
			if (step == -1) {
				// Paints a black 176 by 208 frame and animates the loading bar with tick.
				graphics.setColor(0);
				graphics.fillRect(0, 0, 176, 208);
				graphics.setColor(0xffffff);
				GameUtil.drawLoading(graphics, this.tick, this.splashImage, this.patchImage);
				graphics.setColor(0);
			}
			break;

		case 8: // Match View
			if (step != -1) {
				this.matchView.paint(graphics);
			}
			break;

		case 9: // Choose Team
			if (step == -1) {
				// Hide frame
			} else {
				GameUtil.clearScreen(graphics);
				this.drawBackground(graphics);
				this.menuSprites.drawSprite(graphics, 0, 0, 0);

				CricketCanvas.font.setStyle(0);
				CricketCanvas.font.drawString(graphics, "Pick A Team", 10, 22, 6);

				GameUtil.drawPanel(graphics, this.menuSprites.getRegion(9), this.patchImage);
				this.menuSprites.drawSprite(graphics, 9, 0, 0);
				this.menuSprites.drawSprite(graphics, 16, 44, 123);
				this.menuSprites.drawSprite(graphics, 15, 132, 123);

				CricketCanvas.font.setStyle(0);
				CricketCanvas.font.drawString(graphics, "" + this.homeTeam, 88, 95, 3);
				this.flagSprites.drawSprite(graphics, 0 + homeIndex, 88, 123);

				CricketCanvas.drawSoftKeys(graphics, CricketCanvas.LFT, CricketCanvas.RIT);
			}
			break;

		case 10: // Options Menu
			if (step != -1) {
				this.drawBackground(graphics);
				this.menuSprites.drawSprite(graphics, 0, 0, 0);
				CricketCanvas.font.setStyle(0);
				CricketCanvas.font.drawString(graphics, "Resume", 10, 22, 6);

				if (!this.confirmReset) {
					CricketCanvas.drawMenu(graphics, options, optionIndex, this.menuSprites);
				} else {
					// The region of menu sprite 3 frames the prompt: the text is centred at x +
					// w/2, y + h/2 and wrapped to the width minus 10.
					int[] patchRegion = this.menuSprites.getRegion(3);
					GameUtil.drawPanel(graphics, patchRegion, this.patchImage);
					this.menuSprites.drawSprite(graphics, 3, 0, 0);
					CricketCanvas.font.setStyle(0);
					CricketCanvas.font.drawWrapped(graphics,
						"Your Progress Will Be Lost, Are You Sure ?", patchRegion[0] + (patchRegion[2] >> 1),
						patchRegion[1] + (patchRegion[3] >> 1), 3,
						patchRegion[2] - 10);
				}

				CricketCanvas.drawSoftKeys(graphics, CricketCanvas.LFT, CricketCanvas.RIT);
			}
			break;
		}
	}

	/**
	 * Needs backgroundImage and whitePatchImage; backgroundImage is null while a match runs.
	 */
	private void drawBackground(Graphics graphics) {
		graphics.drawImage(this.backgroundImage, 0, 0, 0);
		// Lays the white patch over the full 176 by 208 screen on top of the background.
		GameUtil.drawPanel(graphics, new int[] { 0, 0, 176, 208 }, this.whitePatchImage);
	}

	/**
	 * Forwards a pause to the running match only while state 8 is current; in every other state it
	 * does nothing.
	 */
	public final void updateMatchView() {
		if (this.state == 8) {
			this.matchView.pause();
		}
	}
}
