/**
 * One player of a squad: the attributes read from the squad file and the figures of the match.
 */
public final class Player2 {

    /** Padded in the squad file; trimmed where shown. */
    public String name;
    public int battingSkill;
    public int battingForm;
    public int bowlingSkill;
    public int bowlingForm;
    public boolean isKeeper;
    public boolean rightHandBat;
    public boolean rightHandBowl;
    boolean overTheWicket;
    // Bowling type: one of these is set
    public boolean fast;
    public boolean fastMedium;
    public boolean medium;
    public boolean offSpin;
    public boolean legSpin;

    public short runs;
    public short ballsFaced;
    public short wickets;
    public short runsConceded;
    public short ballsBowled;
    /** 0 not out, 1 bowled, 2 LBW, 3 run out, 4 and 5 caught. */
    public int dismissal;
    public boolean atCrease;
    public boolean striker;
    // Runs before the ball being played; Innings.endBall moves it on
    short runsBefore;

    public boolean isOverTheWicket() {
        return overTheWicket;
    }

    public boolean isSpinner() {
        return offSpin || legSpin;
    }

    /**
     * Overs bowled so far in the match.
     */
    public int getFatigue() {
        return ballsBowled / 6;
    }

    public void switchEnds() {
        striker = !striker;
    }

    public void setStriker(boolean striker) {
        this.striker = striker;
    }

    /**
     * True only on the ball that takes the batsman to 50.
     */
    public boolean reachedFifty() {
        return runs >= 50 && runsBefore < 50;
    }

    public boolean reachedHundred() {
        return runs >= 100 && runsBefore < 100;
    }
}
