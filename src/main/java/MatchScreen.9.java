import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MatchScreen
{
  private Images batter;
  private Scoreboard scoreboard;
  private Background stump;
  private Animator otherAnim;
  private boolean paused = false;
  public static int gameMode = 1;
  private String footerText;
  // -1 until the pause menu has been built
  private byte menuState = -1;
  private static boolean init;
  static boolean assetsLoaded;
  private Innings innings;
  private SpriteSheet sprites;
  private Image matchBg;
  private Image ballImage1;
  private Player2 bowlerProfile;
  private Player2 batterPlayer;
  public static Image panelImage;
  private static Image backgroundImage;
  public static SpriteSheet menuAnim;
  private int inputIndex = 0;
  private boolean sideFixed = true;
  public int state = -1;
  /**
   * The state to go back to when the menu closes. paintMenu also paints it under each menu panel.
   */
  private int nextState = -1;
  private Image ballImage2;
  private Image ballImage3;
  private Image crowdImage;
  private byte blinkCounter;
  private int prevState;
  private int ballX2 = 0;
  private int ballY2 = 0;
  private int minOffset = -5;
  private int maxOffset = 5;
  private int cursorAccel = 2;
  private int ballScreenX;
  private int ballScreenY;
  private boolean isMiss = false;
  private boolean isInnerMiss = false;
  private boolean isShot = false;
  private boolean showBall = false;
  private boolean awaitingInput;
  private int frameTime = 0;
  private String gameWonText;
  private static String[] menuItems;
  private byte menuIndex;
  private boolean showingScorecard;
  private boolean fieldSettingsOpen;
  private boolean fieldEditable;
  private boolean simulating;
  // -1 main pause menu, 0 settings, 1 bowler type, 2 batsman type, 3 main menu confirm, 4 exit confirm
  private int subMenu;
  private static String[] shotNames;
  private static String[] bowlNames;
  private static String[] fielderNames;

  private void paintMatch(Graphics g)
  {
    paintScreen(g);
    if (!this.paused)
    {
      this.stump.paint(g);
      this.otherAnim.paint(g);
    }
    // While showBall is set the ball goes under the batter and fielders. Otherwise it is drawn
    // after the scoreboard so it stays on top.
    if (this.showBall)
    {
      // ballX2 and ballY2 are kept in hundredths of a pixel, so 12345 is drawn at 123.
      g.drawImage(this.ballImage3, this.ballX2 / 100, this.ballY2 / 100, 3);
      g.drawImage(this.ballImage2, this.ballScreenX, this.ballScreenY, 3);
    }
    this.batter.paint(g);
    paintFielder(g);
    if ((!this.isShot) && (!this.showBall))
      this.scoreboard.paint(g);
    else
      this.scoreboard.paintOverlay(g);
    if (!this.showBall)
    {
      g.drawImage(this.ballImage3, this.ballX2 / 100, this.ballY2 / 100, 3);
      g.drawImage(this.ballImage2, this.ballScreenX, this.ballScreenY, 3);
    }
    if (this.isMiss)
      paintWicket(g);
    else if (this.isInnerMiss)
      paintBowler(g);
    paintShadow(g);
    // The message panel is painted only while paused.
    if (!this.paused)
      return;
    paintMessage(g);
  }

  private void paintMessage(Graphics g)
  {
    // The result panel is drawn only on frames where frameTime is a multiple of 4, so it blinks.
    if ((this.gameWonText == null) || (this.frameTime % 4 != 0))
      return;
    GameUtil.drawPanel(g, new int[] { 0, 130, 176, 52 }, panelImage);
    GameCanvas.smallFont.setStyle(0);
    GameCanvas.smallFont.drawWrapped(g, this.gameWonText, 88, 156, 3, 165);
    GameCanvas.smallFont.drawString(g, this.footerText, 88, 208, 33);
  }

  private void resetFrame()
  {
    // Returns to the state saved in nextState, which is how every branch resumes play.
    this.state = this.nextState;
  }

  /**
   * Handles keys for the pause menu and its submenus. Back in a submenu returns to the main list,
   * and Back in the main list resumes play.
   */
  private boolean handleInput()
  {
    if (this.menuState == -1)
    {
      if (!this.fieldSettingsOpen)
      {
        // The submenu lists are rebuilt on every opening, before the main list is picked.
        shotNames = new String[] { "SOUND", "VIBRATION" };
        bowlNames = new String[] { "FAST", "OFF SPIN", "LEG SPIN" };
        fielderNames = new String[] { "LEFT HAND", "RIGHT HAND" };
        if (this.paused)
        {
          if (this.sideFixed)
            menuItems = new String[] { "RESUME", "BATSMAN TYPE", "BOWLER TYPE", "SETTINGS", "MAIN MENU", "EXIT" };
          else
            menuItems = new String[] { "RESUME", "BATSMAN TYPE", "BOWLER TYPE", "CHANGE BOWLING SIDE", "SETTINGS", "MAIN MENU", "EXIT" };
        }
        else if (this.sideFixed)
          menuItems = new String[] { "RESUME", "SCORECARD", "SETTINGS", "MAIN MENU", "EXIT" };
        else
          menuItems = new String[] { "RESUME", "CHANGE BOWLING SIDE", "SCORECARD", "SETTINGS", "MAIN MENU", "EXIT" };
        // This overrides every list chosen above. The longer menus, with scorecard, side and type
        // items, appear only when the state to resume is 4.
        if (this.nextState != 4)
          menuItems = new String[] { "RESUME", "SETTINGS", "MAIN MENU", "EXIT" };
      }
      this.menuIndex = 0;
      this.showingScorecard = false;
      this.simulating = false;
      // Moves menuState from -1 to 0 so the lists and selection are built only once per opening.
      this.menuState++;
    }
    // An open submenu takes all keys and returns early, so the main list ignores input until Back
    // sets subMenu to -1.
    if (this.subMenu != -1)
    {
      switch (this.subMenu)
      {
      default:
        break;
      case 0:
        if ((GameCanvas.isJustPressed(4)) || (GameCanvas.isJustPressed(16384)))
        {
          // Adding length - 1 before % steps back with wrap-around and keeps the result
          // non-negative. With 3 items, 0 becomes (0 + 3 - 1) % 3 = 2.
          this.menuIndex = ((byte)((this.menuIndex + shotNames.length - 1) % shotNames.length));
        }
        else if ((GameCanvas.isJustPressed(8)) || (GameCanvas.isJustPressed(131072)))
        {
          this.menuIndex = ((byte)((this.menuIndex + 1) % shotNames.length));
        }
        else if ((GameCanvas.isJustPressed(32)) || (GameCanvas.isJustPressed(16)) || (GameCanvas.isJustPressed(262144)))
        {
          if (this.menuIndex == 0)
          {
            GameCanvas.soundOn = (!GameCanvas.soundOn);
            if (GameCanvas.soundOn)
              GameCanvas.playTrack(2);
            else
              GameCanvas.stopTrack();
          }
          else
          {
            GameCanvas.vibrateOn = (!GameCanvas.vibrateOn);
            if (GameCanvas.vibrateOn)
              GameCanvas.vibrate(200);
          }
        }
        else if (GameCanvas.isJustPressed(64))
        {
          this.subMenu = -1;
        }
        break;
      case 1:
        if ((GameCanvas.isJustPressed(4)) || (GameCanvas.isJustPressed(16384)))
        {
          this.menuIndex = ((byte)((this.menuIndex + bowlNames.length - 1) % bowlNames.length));
        }
        else if ((GameCanvas.isJustPressed(8)) || (GameCanvas.isJustPressed(131072)))
        {
          this.menuIndex = ((byte)((this.menuIndex + 1) % bowlNames.length));
        }
        else if ((GameCanvas.isJustPressed(32)) || (GameCanvas.isJustPressed(16)) || (GameCanvas.isJustPressed(262144)))
        {
          this.subMenu = -1;
          // typeChosen is set before the checks below, so on this path they always take the
          // typeChosen branches.
          this.bowlerProfile.typeChosen = true;
          switch (this.menuIndex)
          {
          case 0:
            this.bowlerProfile.fast = true;
            this.bowlerProfile.offSpin = false;
            this.bowlerProfile.legSpin = false;
            break;
          case 1:
            this.bowlerProfile.offSpin = true;
            this.bowlerProfile.fast = false;
            this.bowlerProfile.legSpin = false;
            break;
          case 2:
            this.bowlerProfile.legSpin = true;
            this.bowlerProfile.fast = false;
            this.bowlerProfile.offSpin = false;
            break;
          default:
            break;
          }
          refreshPlayers();
          if (this.bowlerProfile.typeChosen)
          {
            if (this.bowlerProfile.offSpin)
            {
              // Off spin skews the cursor offset range toward positive values and leg spin mirrors
              // it. The fast range stays symmetric.
              this.cursorAccel = 4;
              this.minOffset = -2; this.maxOffset = 5;
            }
            else if (this.bowlerProfile.legSpin)
            {
              System.out.println("trace2");
              this.cursorAccel = 3;
              this.minOffset = -5; this.maxOffset = 2;
            }
            else
            {
              System.out.println("trace3");
              this.cursorAccel = 2;
              this.minOffset = -3; this.maxOffset = 3;
            }
          }
          else if (this.bowlerProfile.offSpin)
          {
            System.out.println("trace4");
            this.cursorAccel = 3;
            this.minOffset = -5; this.maxOffset = 2;
          }
          else if (this.bowlerProfile.legSpin)
          {
            System.out.println("trace5");
            this.cursorAccel = 4;
            this.minOffset = -2; this.maxOffset = 5;
          }
          else
          {
            System.out.println("trace6");
            this.cursorAccel = 2;
            this.minOffset = -3; this.maxOffset = 3;
          }
          if (this.bowlerProfile.isLeftArm())
          {
            this.scoreboard.setArm(1);
          }
          else
          {
            this.scoreboard.setArm(0);
          }
          if (this.bowlerProfile.typeChosen)
          {
            this.scoreboard.setBowlerMode(0);
          }
          else
          {
            this.scoreboard.setBowlerMode(1);
          }
          this.scoreboard.setStage(0);
          this.scoreboard.restart();
        }
        else if (GameCanvas.isJustPressed(64))
        {
          this.subMenu = -1;
        }
        break;
      case 2:
        if ((GameCanvas.isJustPressed(4)) || (GameCanvas.isJustPressed(16384)))
        {
          this.menuIndex = ((byte)((this.menuIndex + fielderNames.length - 1) % fielderNames.length));
        }
        else if ((GameCanvas.isJustPressed(8)) || (GameCanvas.isJustPressed(131072)))
        {
          this.menuIndex = ((byte)((this.menuIndex + 1) % fielderNames.length));
        }
        else if ((GameCanvas.isJustPressed(32)) || (GameCanvas.isJustPressed(16)) || (GameCanvas.isJustPressed(262144)))
        {
          this.subMenu = -1;
          if (this.menuIndex == 0)
          {
            // Item 0 is "LEFT HAND": it clears rightHanded and gives the batter hand 1. Item 1
            // gives hand 0.
            this.batterPlayer.rightHanded = false;
            this.batter.setHand((byte)1);
            refreshPlayers();
          }
          else
          {
            this.batterPlayer.rightHanded = true;
            this.batter.setHand((byte)0);
            refreshPlayers();
          }
        }
        else if (GameCanvas.isJustPressed(64))
        {
          this.subMenu = -1;
        }
        break;
      case 3:
        if ((GameCanvas.isJustPressed(32)) || (GameCanvas.isJustPressed(16)) || (GameCanvas.isJustPressed(262144)))
        {
          Game.step = -1;
          // This is the only path that returns false. Game.step is set first.
          return false;
        }
        if (GameCanvas.isJustPressed(64))
          this.subMenu = -1;
        break;
      case 4:
        if ((GameCanvas.isJustPressed(32)) || (GameCanvas.isJustPressed(16)) || (GameCanvas.isJustPressed(262144)))
        {
          MBL_DEFAULT.instance.destroyApp(true);
        }
        else if (GameCanvas.isJustPressed(64))
        {
          this.subMenu = -1;
        }
        break;
      }
      return true;
    }

    if (this.showingScorecard)
    {
      if (!this.innings.isScorecardOpen())
      {
        this.showingScorecard = false;
      }
    }
    else if (this.fieldSettingsOpen)
    {
      if (GameCanvas.isJustPressed(64))
      {
        resetFrame();
        this.fieldSettingsOpen = false;
      }
      else if ((GameCanvas.isJustPressed(1)) || (GameCanvas.isJustPressed(32768)))
      {
        // With awaitingInput the selection wraps over 4 layouts, otherwise over all 12. The index
        // packs set and layout as set * 4 + layout, so 7 means set 1, layout 3.
        if (this.awaitingInput)
          this.menuIndex = ((byte)((this.menuIndex + 4 - 1) % 4));
        else
          this.menuIndex = ((byte)((this.menuIndex + 12 - 1) % 12));
      }
      else if ((GameCanvas.isJustPressed(2)) || (GameCanvas.isJustPressed(65536)))
      {
        if (this.awaitingInput)
          this.menuIndex = ((byte)((this.menuIndex + 1) % 4));
        else
          this.menuIndex = ((byte)((this.menuIndex + 1) % 12));
      }
      else if (((GameCanvas.isJustPressed(32)) || (GameCanvas.isJustPressed(16)) || (GameCanvas.isJustPressed(262144))) && (this.fieldEditable))
      {
        // Remembers the chosen layout so reopening field settings starts on it.
        this.inputIndex = this.menuIndex;
        resetFrame();
        placeFielders();
        this.fieldSettingsOpen = false;
        this.menuIndex = 0;
      }
    }
    else if ((GameCanvas.isJustPressed(4)) || (GameCanvas.isJustPressed(16384)))
    {
      this.menuIndex = ((byte)((this.menuIndex + menuItems.length - 1) % menuItems.length));
    }
    else if ((GameCanvas.isJustPressed(8)) || (GameCanvas.isJustPressed(131072)))
    {
      this.menuIndex = ((byte)((this.menuIndex + 1) % menuItems.length));
    }
    else if ((GameCanvas.isJustPressed(32)) || (GameCanvas.isJustPressed(16)) || (GameCanvas.isJustPressed(262144)))
    {
      // Labels are compared by reference. This matches only because every menuItems entry is a
      // string literal, and equal literals share one interned object. A label built at run time,
      // or one that is never put in menuItems, can never match.
      if (menuItems[this.menuIndex] == "RESUME")
        resetFrame();
      else if (menuItems[this.menuIndex] == "SIMULATE INNING")
      {
        this.prevState = this.nextState;
        this.simulating = true;
        this.innings.simulate();
        this.state = 16;
        this.menuState = -1;
      }
      else if (menuItems[this.menuIndex] == "CHANGE BOWLING SIDE")
      {
        resetFrame();
        if (this.nextState == 4)
          this.scoreboard.switchSide();
      }
      else if (menuItems[this.menuIndex] == "SCORECARD")
      {
        this.innings.openScorecard();
        this.showingScorecard = true;
      }
      else if (menuItems[this.menuIndex] == "Field Settings")
      {
        this.menuIndex = ((byte)this.inputIndex);
        // Field layouts can be changed only when the state to resume is 4 to 7.
        if ((this.nextState >= 4) && (this.nextState < 8))
          this.fieldEditable = true;
        else
          this.fieldEditable = false;
        this.fieldSettingsOpen = true;
      }
      else if (menuItems[this.menuIndex] == "MAIN MENU")
      {
        this.subMenu = 3;
      }
      else if (menuItems[this.menuIndex] == "SETTINGS")
      {
        this.menuIndex = 0;
        this.subMenu = 0;
      }
      else if (menuItems[this.menuIndex] == "BOWLER TYPE")
      {
        this.menuIndex = 0;
        this.subMenu = 1;
      }
      else if (menuItems[this.menuIndex] == "BATSMAN TYPE")
      {
        this.menuIndex = 0;
        this.subMenu = 2;
      }
      else if (menuItems[this.menuIndex] == "EXIT")
      {
        this.subMenu = 4;
      }
    }
    else if (GameCanvas.isJustPressed(64))
    {
      resetFrame();
    }
    return true;
  }

  /**
   * Each branch first paints the state being resumed and then covers it with the full-screen
   * panel.
   */
  private void paintMenu(Graphics g)
  {
    // Nothing is drawn until handleInput has built the label arrays, so the submenu lists are
    // never read while still null.
    if (this.menuState == -1)
      return;
    if (this.subMenu != -1)
    {
      switch (this.subMenu)
      {
      case 0:
        paintState(g, this.nextState);
        GameUtil.drawPanel(g, new int[] { 0, 0, 176, 208 }, backgroundImage);
        String[] list = new String[shotNames.length];
        // Works on a copy so the ON/OFF labels never overwrite the shared shotNames entries.
        System.arraycopy(shotNames, 0, list, 0, shotNames.length);
        if (GameCanvas.soundOn)
          list[0] = "SOUND ON";
        else
          list[0] = "SOUND OFF";
        if (GameCanvas.vibrateOn)
          list[1] = "VIBRATION ON";
        else
          list[1] = "VIBRATION OFF";
        drawMenuList(g, list, this.menuIndex, menuAnim);
        GameCanvas.drawSoftKeys(g, "Select", "Back");
        break;
      case 1:
        paintState(g, this.nextState);
        GameUtil.drawPanel(g, new int[] { 0, 0, 176, 208 }, backgroundImage);
        drawMenuList(g, bowlNames, this.menuIndex, menuAnim);
        GameCanvas.drawSoftKeys(g, "Select", "Back");
        break;
      case 2:
        paintState(g, this.nextState);
        GameUtil.drawPanel(g, new int[] { 0, 0, 176, 208 }, backgroundImage);
        drawMenuList(g, fielderNames, this.menuIndex, menuAnim);
        GameCanvas.drawSoftKeys(g, "Select", "Back");
        break;
      case 3:
        paintState(g, this.nextState);
        GameUtil.drawPanel(g, new int[] { 0, 0, 176, 208 }, backgroundImage);
        GameUtil.drawPanel(g, new int[] { 0, 78, 176, 52 }, panelImage);
        GameCanvas.smallFont.setStyle(0);
        GameCanvas.font.drawWrapped(g, "Are you sure? Your current progress will be lost.", 88, 104, 3, 165);
        GameCanvas.drawSoftKeys(g, "Select", "Back");
        break;
      case 4:
        paintState(g, this.nextState);
        GameUtil.drawPanel(g, new int[] { 0, 0, 176, 208 }, backgroundImage);
        GameUtil.drawPanel(g, new int[] { 0, 78, 176, 52 }, panelImage);
        GameCanvas.smallFont.setStyle(0);
        GameCanvas.smallFont.drawWrapped(g, "Are you sure You want to Exit ?", 88, 104, 3, 165);
        GameCanvas.drawSoftKeys(g, "Select", "Back");
        break;
      default:
        break;
      }
      return;
    }

    if (this.showingScorecard)
    {
      paintState(g, this.nextState);
      GameUtil.drawPanel(g, new int[] { 0, 0, 176, 208 }, backgroundImage);
      this.innings.paint(g);
      GameCanvas.drawSoftKeys(g, "", "Back");
    }
    else if (this.fieldSettingsOpen)
    {
      paintState(g, this.nextState);
      GameUtil.drawPanel(g, new int[] { 0, 0, 176, 208 }, backgroundImage);
      if (this.fieldEditable)
      {
        int[] bounds = this.sprites.getFrameBounds(58);
        GameUtil.drawPanel(g, bounds, panelImage);
        this.sprites.drawFrame(g, 58, 0, 0);
        // Halving the bounds width and height gives the centre of the field frame, where frame 59
        // and the dot box are placed.
        this.sprites.drawFrame(g, 59, bounds[0] + (bounds[2] >> 1), bounds[1] + (bounds[3] >> 1));
        drawFieldDots(g, bounds[0] + (bounds[2] >> 1) - (this.crowdImage.getWidth() >> 1), bounds[1] + (bounds[3] >> 1) - (this.crowdImage.getHeight() >> 1), this.crowdImage.getWidth(), this.crowdImage.getHeight(), this.menuIndex);
        GameCanvas.drawSoftKeys(g, "Select", "Back");
        GameCanvas.smallFont.setStyle(0);
        // Shows the set name and a 1-based layout number. For index 7 that is setNames[1] followed
        // by "4".
        GameCanvas.smallFont.drawString(g, new StringBuffer().append(FieldData.setNames[(this.menuIndex / 4)]).append(" ").append(this.menuIndex % 4 + 1).toString(), 88, 55, 3);
        menuAnim.drawFrame(g, 16, 44, 55);
        menuAnim.drawFrame(g, 15, 132, 55);
      }
      else
      {
        GameCanvas.smallFont.setStyle(0);
        // The warning is shown for 3 of every 5 blinkCounter values, which makes it flash.
        if (this.blinkCounter % 5 < 3)
          GameCanvas.smallFont.drawString(g, "Change Field Setting Before Bowler Runs", 88, 20, 33);
        GameCanvas.drawSoftKeys(g, "", "Back");
      }
    }
    else {
      paintState(g, this.nextState);
      GameUtil.drawPanel(g, new int[] { 0, 0, 176, 208 }, backgroundImage);
      drawMenuList(g, menuItems, this.menuIndex, menuAnim);
      GameCanvas.drawSoftKeys(g, "Select", "Back");
    }
  }

  private static void drawMenuList(Graphics g, String[] list, int sel, SpriteSheet h)
  {
    int h1 = 15 + GameCanvas.font.getLineHeight();
    // Centres the list on y = 104. The shift binds looser than *, so this halves the whole height.
    // With h1 = 25 and 5 items, y starts at 104 - 62 = 42.
    int y = 104 - (h1 * list.length >> 1);
    for (int i = 0; i < list.length; i++)
    {
      if (i == sel)
      {
        GameCanvas.font.setStyle(1);
        h.drawFrame(g, 2, 88, y);
      }
      else
      {
        GameCanvas.font.setStyle(0);
        h.drawFrame(g, 1, 88, y);
      }
      GameCanvas.font.drawString(g, list[i], 88, y, 3);
      y += h1;
    }
  }

  private void drawFieldDots(Graphics g, int x, int y, int w, int h, int n)
  {
    g.setColor(16773120);
    w -= 2;
    h -= 2;
    // Layout entries are 1-based indices into posX/posY, and positions are scaled from a 0..200
    // range. With a 52-pixel box, w becomes 50 and posX 100 maps to 100 * 50 / 200 = 25.
    for (int i = 0; i < FieldData.layouts[(n / 4)][(n % 4)].length; i++)
    {
      int j = FieldData.layouts[(n / 4)][(n % 4)][i] - 1;
      int dy = 0;
      int dx = 0;
      // Integer division rounds each dot toward the box origin.
      dx = FieldData.posX[j] * w / 200;
      dy = FieldData.posY[j] * h / 200;
      int x2 = 0;
      // mirror the positions for a left-handed batsman
      if ((this.batterPlayer == null) || (this.batterPlayer.rightHanded))
        x2 = x + dx;
      else
        x2 = x + (w - dx);
      g.fillRect(x2 - 2, y + dy - 2, 4, 4);
    }
  }
}
