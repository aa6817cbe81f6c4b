import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The rules and score of a match of two innings between the user's XI and the computer's. Each
 * innings counts its legal balls, runs and wickets from the balls recorded and ends after ten
 * wickets, its overs, or a chase that passes the target. The user picks the batsmen and bowlers
 * of the user's side on screen; the computer picks its own.
 */
public final class Innings {

    /** The innings being played: 0 the first, 1 the second. */
    public static int current;
    private static int mode;
    private static boolean userBatsFirst;
    /** The kit colour in the players' art, swapped for a team's kit colour. */
    public static int[] baseColors = { 0xff0000ff };
    // One kit colour a team, by team index (14 is the practice side)
    private static int[] kitColors = { 0xffe8c800, 0xff1060d0, 0xff0020a0, 0xff007040, 0xff3050c0,
            0xff00a040, 0xff202020, 0xff800020, 0xff009050, 0xffd02020, 0xffe05000, 0xff40a0e0,
            0xff00a0a0, 0xff600080, 0xffffffff };

    private Player2[] userSide;
    private Player2[] aiSide;
    private int overs;
    private int[] totalRuns = new int[2];
    private int[] totalWickets = new int[2];
    private int[] totalBalls = new int[2];
    /** Legal balls of the innings being played. */
    public int ballsBowled;
    private int ballInOver;
    private Player2 lastBowler;
    public String homeName;
    public String awayName;
    private int cursor;
    private boolean scorecardOpen;
    private int page;

    /**
     * overs is the length of each innings; practice marks a practice session.
     */
    public Innings(Player2[] userSide, Player2[] aiSide, boolean userBatsFirst, int overs, boolean practice) {
        this.userSide = userSide;
        this.aiSide = aiSide;
        Innings.userBatsFirst = userBatsFirst;
        this.overs = overs;
        mode = practice ? 3 : -1;
        current = 0;
        homeName = GameUtil.getString(60 + MatchScreen.team1Index);
        awayName = GameUtil.getString(60 + MatchScreen.team2Index);
    }

    /**
     * -1 in a match, 3 in practice.
     */
    public static int getMode() {
        return mode;
    }

    public static int[] battingColors() {
        return new int[] { kitColors[battingTeam()] };
    }

    public static int[] fieldingColors() {
        int team = battingTeam() == MatchScreen.team1Index ? MatchScreen.team2Index : MatchScreen.team1Index;
        return new int[] { kitColors[team] };
    }

    private static int battingTeam() {
        return (current == 0) == userBatsFirst ? MatchScreen.team1Index : MatchScreen.team2Index;
    }

    /**
     * Cancels the striker's dismissal, as after a no-ball or on a free hit.
     */
    public static void resetStrike(Player2 batter) {
        batter.dismissal = 0;
    }

    /**
     * True while the innings being played goes on. When the first innings is over it starts the
     * second and answers true; when the second is over, false.
     */
    public boolean isInProgress() {
        if (!isOver()) {
            return true;
        }
        if (current == 0) {
            current = 1;
            ballsBowled = 0;
            ballInOver = 0;
            lastBowler = null;
            return true;
        }
        return false;
    }

    public boolean isOver() {
        return totalWickets[current] >= 10 || totalBalls[current] >= overs * 6
                || (current == 1 && totalRuns[1] > totalRuns[0]);
    }

    /**
     * Whether the user's side bats in innings i, -1 being the one played.
     */
    public boolean isBatting(int i) {
        return ((i < 0 ? current : i) == 0) == userBatsFirst;
    }

    public boolean isBattingFirst() {
        return current == 0;
    }

    public String battingTeam(int i) {
        return isBatting(i) ? homeName : awayName;
    }

    public int runs(int i) {
        return totalRuns[i < 0 ? current : i];
    }

    public int wickets(int i) {
        return totalWickets[i < 0 ? current : i];
    }

    public int balls(int i) {
        return totalBalls[i < 0 ? current : i];
    }

    public int getOverCount(int i) {
        return balls(i) / 6;
    }

    /**
     * Legal balls of the over being bowled: 6 after its last ball, 0 once the next bowler is in.
     */
    public int getBallInOver() {
        return ballInOver;
    }

    public boolean isNewOver() {
        return ballInOver == 0;
    }

    /**
     * 1 when the user's side has more runs, 0 when level, -1 when fewer.
     */
    public int result() {
        int user = totalRuns[userBatsFirst ? 0 : 1];
        int ai = totalRuns[userBatsFirst ? 1 : 0];
        return user > ai ? 1 : (user == ai ? 0 : -1);
    }

    /** A wide or a no-ball: its runs go to the bowler and the total. */
    public void recordBall(Player2 bowler, int extra) {
        bowler.runsConceded += extra;
        totalRuns[current] += extra;
    }

    /** A legal ball. */
    public void recordBall(Player2 batter, Player2 bowler) {
        batter.ballsFaced++;
        bowler.ballsBowled++;
        ballsBowled = ++totalBalls[current];
        ballInOver++;
    }

    public void recordBall(Player2 batter, Player2 bowler, int runs) {
        batter.runs += runs;
        bowler.runsConceded += runs;
        totalRuns[current] += runs;
    }

    /** A dismissal; a run out (3) is not the bowler's wicket. */
    public void recordBall(Player2 batter, Player2 bowler, byte how) {
        batter.dismissal = how;
        totalWickets[current]++;
        if (how != 3) {
            bowler.wickets++;
        }
    }

    /**
     * Closes the ball: the next ball's milestones count from the runs made by now.
     */
    public void endBall() {
        Player2[] side = isBatting(-1) ? userSide : aiSide;
        for (int i = 0; i < side.length; i++) {
            side[i].runsBefore = side[i].runs;
        }
    }

    /**
     * The next batsman in, or null while the user is still choosing.
     */
    public Player2 nextBatsman() {
        Vector list = candidates(true);
        Player2 chosen = null;
        if (!isBatting(-1)) {
            chosen = (Player2) list.elementAt(0);
        } else if (choose(list.size())) {
            chosen = (Player2) list.elementAt(cursor);
        }
        if (chosen != null) {
            chosen.atCrease = true;
            cursor = 0;
        }
        return chosen;
    }

    /**
     * The bowler of the next over, never the bowler of the last one, or null while the user is
     * still choosing. The computer takes its best bowler.
     */
    public Player2 nextBowler() {
        Vector list = candidates(false);
        Player2 chosen = null;
        if (isBatting(-1)) {
            for (int i = 0; i < list.size(); i++) {
                Player2 player = (Player2) list.elementAt(i);
                if (chosen == null || player.bowlingSkill + player.bowlingForm > chosen.bowlingSkill + chosen.bowlingForm) {
                    chosen = player;
                }
            }
        } else if (choose(list.size())) {
            chosen = (Player2) list.elementAt(cursor);
        }
        if (chosen != null) {
            lastBowler = chosen;
            ballInOver = 0;
            cursor = 0;
        }
        return chosen;
    }

    private Vector candidates(boolean batting) {
        Player2[] side = isBatting(-1) == batting ? userSide : aiSide;
        Vector list = new Vector();
        for (int i = 0; i < side.length; i++) {
            Player2 player = side[i];
            if (batting ? !player.atCrease && player.dismissal == 0 : !player.isKeeper && player != lastBowler) {
                list.addElement(player);
            }
        }
        return list;
    }

    // Up and down move the cursor; fire, 5 or the left soft key choose
    private boolean choose(int count) {
        if (CricketCanvas.isJustPressed(4) || CricketCanvas.isJustPressed(16384)) {
            cursor = (cursor + count - 1) % count;
        } else if (CricketCanvas.isJustPressed(8) || CricketCanvas.isJustPressed(131072)) {
            cursor = (cursor + 1) % count;
        } else if (CricketCanvas.isJustPressed(16) || CricketCanvas.isJustPressed(262144)
                || CricketCanvas.isJustPressed(32)) {
            return true;
        }
        return false;
    }

    public void drawBattingSetup(Graphics g) {
        drawChoice(g, "Select Batsman", candidates(true));
    }

    public void drawBowlingSetup(Graphics g) {
        drawChoice(g, "Select Bowler", candidates(false));
    }

    private void drawChoice(Graphics g, String title, Vector list) {
        GameUtil.drawPanel(g, new int[] { 0, 20, 176, 170 }, MatchScreen.panelImage);
        CricketCanvas.font.setStyle(0);
        CricketCanvas.font.drawString(g, title, 88, 30, Graphics.HCENTER | Graphics.TOP);
        int y = 50;
        for (int i = 0; i < list.size(); i++, y += CricketCanvas.smallFont.getHeight() + 2) {
            Player2 player = (Player2) list.elementAt(i);
            CricketCanvas.smallFont.setStyle(i == cursor ? 1 : 0);
            String line = player.name.trim();
            if (player.ballsBowled > 0) {
                line += "  " + player.ballsBowled / 6 + "." + player.ballsBowled % 6 + "-" + player.runsConceded + "-" + player.wickets;
            }
            CricketCanvas.smallFont.drawString(g, line, 20, y, Graphics.LEFT | Graphics.TOP);
        }
        CricketCanvas.smallFont.setStyle(0);
        CricketCanvas.drawSoftKeys(g, "Select", "");
    }

    public void openScorecard() {
        scorecardOpen = true;
        page = 0;
    }

    /**
     * While the scorecard is open, left and right turn its page and Back closes it.
     */
    public boolean isScorecardOpen() {
        showResult();
        if (CricketCanvas.isJustPressed(64)) {
            scorecardOpen = false;
        }
        return scorecardOpen;
    }

    /**
     * Left and right turn the scorecard between batting and bowling.
     */
    public void showResult() {
        if (CricketCanvas.isJustPressed(1) || CricketCanvas.isJustPressed(2)) {
            page = 1 - page;
        }
    }

    /**
     * The scorecard of the innings being played.
     */
    public void paint(Graphics g) {
        GameUtil.drawPanel(g, new int[] { 0, 0, 176, 190 }, MatchScreen.panelImage);
        CricketCanvas.font.setStyle(0);
        CricketCanvas.font.drawString(g, battingTeam(-1) + " " + runs(-1) + "/" + wickets(-1) + " ("
                + balls(-1) / 6 + "." + balls(-1) % 6 + ")", 88, 4, Graphics.HCENTER | Graphics.TOP);
        Player2[] side = isBatting(-1) == (page == 0) ? userSide : aiSide;
        int y = 22;
        CricketCanvas.smallFont.setStyle(0);
        for (int i = 0; i < side.length; i++) {
            Player2 player = side[i];
            String figures;
            if (page == 0 && (player.atCrease || player.dismissal != 0)) {
                figures = player.runs + (player.dismissal == 0 ? "*" : "") + " (" + player.ballsFaced + ")";
            } else if (page == 1 && player.ballsBowled > 0) {
                figures = player.ballsBowled / 6 + "." + player.ballsBowled % 6 + "-" + player.runsConceded + "-" + player.wickets;
            } else {
                continue;
            }
            CricketCanvas.smallFont.drawString(g, player.name.trim(), 6, y, Graphics.LEFT | Graphics.TOP);
            CricketCanvas.smallFont.drawString(g, figures, 170, y, Graphics.RIGHT | Graphics.TOP);
            y += CricketCanvas.smallFont.getHeight() + 2;
        }
        CricketCanvas.smallFont.drawString(g, page == 0 ? "Batting  >" : "<  Bowling", 88, 176, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Plays out the rest of the innings at random, a ball at a time, into the totals.
     */
    public void simulate() {
        while (!isOver()) {
            int outcome = GameUtil.random(8);
            totalBalls[current]++;
            if (outcome == 5) {
                totalWickets[current]++;
            } else if (outcome < 7) {
                totalRuns[current] += outcome;
            } else {
                totalRuns[current] += 6;
            }
        }
        ballsBowled = totalBalls[current];
    }
}
