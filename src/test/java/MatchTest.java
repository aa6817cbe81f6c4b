/*
 * Plays whole matches through Phone: toMatch sets up the sides and the toss, and playUntil feeds
 * keys frame by frame until a Check holds. Each test stops just before a ball is settled, notes
 * the scores from MatchScreen's private fields, runs one keyless frame and checks what that frame
 * changed. The screen states used here are 16 with stage -1 for a ball about to be settled, 4
 * between balls, 5 before a delivery and 17 once the match is decided.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** A match played frame by frame through MatchScreen as CricketGame drives it. */
public class MatchTest {

    private static boolean flag(MatchScreen match, String name) throws Exception {
        // Private fields are read by reflection through Phone.get, boxed, and then unwrapped here.
        return ((Boolean) Phone.get(match, name)).booleanValue();
    }

    private static int number(MatchScreen match, String name) throws Exception {
        return ((Number) Phone.get(match, name)).intValue();
    }

    /** True when a ball has just ended and is about to be settled. */
    private static boolean settling(MatchScreen match) throws Exception {
        return match.state == 16 && number(match, "stage") == -1 && !flag(match, "isLoadPending");
    }

    private static boolean out(MatchScreen match) throws Exception {
        // Any of the four dismissal flags counts; the callers add their own no-ball and free-hit
        // checks.
        return flag(match, "isCaught") || flag(match, "isRunOut") || flag(match, "isLbw") || flag(match, "isBowled");
    }

    @Test
    public void aBallHitForRunsAddsThemToTheSideAndTheBatsman() throws Exception {
        final MatchScreen match = Phone.toMatch(true);
        Phone.playUntil(new Phone.Check() {
            public boolean done() throws Exception {
                // Outs and extras are left out so that every run goes to the batsman; below, the
                // six and four flags win over runsThisBall when the count is worked out.
                return settling(match) && !out(match) && !flag(match, "isWide") && !flag(match, "isNoBall")
                        && (number(match, "runsThisBall") > 0 || flag(match, "isSix") || flag(match, "isFour"));
            }
        });
        Innings innings = (Innings) Phone.get(match, "innings");
        int runs = flag(match, "isSix") ? 6 : flag(match, "isFour") ? 4 : number(match, "runsThisBall");
        Player2 striker = (Player2) Phone.get(match, "striker");
        int total = innings.runs(-1);
        int own = striker.runs;
        // The keyless frame settles the ball: the side, the striker and the ball log must each
        // gain exactly these runs.
        Phone.frame(0);
        assertEquals(total + runs, innings.runs(-1));
        assertEquals(own + runs, striker.runs);
        Vector log = (Vector) Phone.get(match, "ballLog");
        // The log keeps each ball as text, here the runs as a number string.
        assertEquals("" + runs, log.lastElement());
    }

    @Test
    public void aWicketBringsTheNextBatsmanIn() throws Exception {
        MatchScreen last = null;
        // A match can end with no wicket that counts: then another is played
        for (int played = 0; last == null || last.state == 17; played++) {
            // If ten matches give no wicket that counts, the test fails.
            assertTrue("no wicket fell", played < 10);
            final MatchScreen playing = last = Phone.toMatch(true);
            Phone.playUntil(new Phone.Check() {
                public boolean done() throws Exception {
                    // Stopping at state 17 leaves last.state at 17, which makes the outer loop
                    // play another match.
                    return playing.state == 17
                            || settling(playing) && out(playing) && !flag(playing, "isNoBall") && !flag(playing, "freeHit");
                }
            });
        }
        final MatchScreen match = last;
        Innings innings = (Innings) Phone.get(match, "innings");
        int wickets = innings.wickets(-1);
        Player2 striker = (Player2) Phone.get(match, "striker");
        Player2 other = (Player2) Phone.get(match, "nonStriker");
        Phone.frame(0);
        assertEquals(wickets + 1, innings.wickets(-1));
        // The dismissed batsman can be at either end, so whichever has a nonzero dismissal is
        // taken; 0 means not out.
        Player2 gone = striker.dismissal != 0 ? striker : other;
        assertTrue(gone.dismissal != 0);
        assertFalse(gone.atCrease);
        assertEquals("W", ((Vector) Phone.get(match, "ballLog")).lastElement());
        Phone.playUntil(new Phone.Check() {
            // By state 4 the next ball is being set up, and neither end may still hold the
            // dismissed batsman.
            public boolean done() { return match.state == 4; }
        });
        assertNotSame(gone, Phone.get(match, "striker"));
        assertNotSame(gone, Phone.get(match, "nonStriker"));
        assertNotNull(Phone.get(match, "nonStriker"));
    }

    @Test
    public void aBatsmanBowledWithoutAShotIsOutOnTheCard() throws Exception {
        MatchScreen match = null;
        // With shots off, playUntil sends no key as a delivery comes (state 9).
        Phone.shots = false;
        // Without shots a match can still end with no one bowled or LBW: then another is played
        for (int played = 0; match == null || match.state == 17; played++) {
            assertTrue("no batsman bowled", played < 10);
            final MatchScreen playing = match = Phone.toMatch(true);
            Phone.playUntil(new Phone.Check() {
                public boolean done() throws Exception {
                    return playing.state == 17 || settling(playing) && (flag(playing, "isBowled") || flag(playing, "isLbw"))
                            && !flag(playing, "isNoBall") && !flag(playing, "freeHit");
                }
            });
        }
        // Restored before the asserts, since a failing assert would otherwise leave later tests in
        // this JVM without shots.
        Phone.shots = true;
        Innings innings = (Innings) Phone.get(match, "innings");
        int wickets = innings.wickets(-1);
        Player2 striker = (Player2) Phone.get(match, "striker");
        Phone.frame(0);
        assertEquals(wickets + 1, innings.wickets(-1));
        // Dismissal 1 is bowled and 2 is LBW; drawMode must be back at 0 once the ball is settled.
        assertEquals(flag(match, "isBowled") ? 1 : 2, striker.dismissal);
        assertEquals(0, number(match, "drawMode"));
    }

    @Test
    public void aLeftArmBowlerAimsAtALeftHandersOffSideWithTheTablesMirroredForHimAlone() throws Exception {
        final MatchScreen match = Phone.toMatch(true);
        Phone.playUntil(new Phone.Check() {
            public boolean done() { return match.state == 5; }
        });
        ((Player2) Phone.get(match, "striker")).rightHandBat = false;
        Scoreboard bowler = (Scoreboard) Phone.get(match, "bowlerFigure");
        bowler.setArm(1);
        bowler.prepare();
        String[] tables = { "paceWeights", "offSpinWeights", "legSpinWeights" };
        String[] before = new String[3];
        for (int i = 0; i < 3; i++) {
            // The tables are copied as strings so that any later change to the shared arrays shows
            // up in the comparison.
            before[i] = Arrays.toString((int[]) Phone.get(match, tables[i]));
        }
        Phone.frame(0);
        // The AI's target area at index 2 must equal offZone[0], and all three weight tables must
        // be unchanged after the frame.
        assertEquals(Teams.offZone[0], Teams.aiTargetArea[2]);
        for (int i = 0; i < 3; i++) {
            assertEquals(before[i], Arrays.toString((int[]) Phone.get(match, tables[i])));
        }
    }

    @Test
    public void sixLegalBallsEndTheOverAndBringANewBowler() throws Exception {
        final MatchScreen match = Phone.toMatch(false);
        Phone.playUntil(new Phone.Check() {
            public boolean done() { return match.state == 4; }
        });
        Player2 first = (Player2) Phone.get(match, "bowler");
        final Innings innings = (Innings) Phone.get(match, "innings");
        Phone.playUntil(new Phone.Check() {
            // Six balls in this innings with the screen back in state 4 means ball six is settled
            // and the next over has been set up.
            public boolean done() { return innings.balls(-1) == 6 && match.state == 4; }
        });
        assertEquals(1, innings.getOverCount(-1));
        assertEquals(0, innings.getBallInOver());
        assertNotSame(first, Phone.get(match, "bowler"));
    }

    @Test
    public void theSecondInningsChasesAndTheMatchIsDecided() throws Exception {
        final MatchScreen match = Phone.toMatch(true);
        Phone.playUntil(new Phone.Check() {
            public boolean done() { return match.state == 17; }
        });
        Innings innings = (Innings) Phone.get(match, "innings");
        assertEquals(1, Innings.current);
        assertTrue(innings.isOver());
        // The chase ends at ten wickets, at matchOvers for the chosen length times six balls, or
        // once the second side passes the first.
        assertTrue(innings.wickets(1) == 10 || innings.balls(1) == Teams.matchOvers[CricketGame.matchLength] * 6
                || innings.runs(1) > innings.runs(0));
        // The user batted first, so a higher first total is the user's win and equal totals a
        // draw.
        assertEquals(innings.runs(0) > innings.runs(1), MatchScreen.playerWon);
        assertEquals(innings.runs(0) == innings.runs(1), MatchScreen.isDraw);
    }
}
