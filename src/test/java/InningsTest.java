/*
 * Tests Innings on the Australia and India squads loaded from their .bin files, with the user side
 * batting first. With these constructor arguments an innings ends after six legal balls. The index
 * -1 reads the current innings and 0 the first, and the static Innings.current tells which one is
 * on. legalBalls records each ball through both recordBall forms and then endBall, the order every
 * ball here follows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The match's rules and score, as Innings keeps them. */
public class InningsTest {

    private Player2[] user;
    private Player2[] ai;
    private Innings innings;

    @Before
    public void twoSides() {
        GameUtil.loadStrings("/STR_ID.bin");
        user = GameUtil.loadPlayers("/australia.bin");
        ai = GameUtil.loadPlayers("/india.bin");
        innings = new Innings(user, ai, true, 1, false);
    }

    private void legalBalls(int count, int runs) {
        for (int i = 0; i < count; i++) {
            // The form without runs comes first, then the form with runs, and endBall closes the
            // ball; aFiftyCountsOnlyOnTheBallThatMakesIt shows endBall also clears a milestone
            // just reached.
            innings.recordBall(user[0], ai[8]);
            innings.recordBall(user[0], ai[8], runs);
            innings.endBall();
        }
    }

    @Test
    public void extrasAddRunsButNoBall() {
        // The bowler-and-number form records an extra: 1 run goes to the side and to the bowler,
        // but no ball is counted. Totals: 1 + 2 × 3 = 7 runs, 2 balls, 6 runs to the batsman, 7
        // conceded.
        innings.recordBall(ai[8], 1);
        legalBalls(2, 3);
        assertEquals(7, innings.runs(-1));
        assertEquals(2, innings.balls(-1));
        assertEquals(2, innings.getBallInOver());
        assertEquals(6, user[0].runs);
        assertEquals(2, user[0].ballsFaced);
        assertEquals(7, ai[8].runsConceded);
    }

    @Test
    public void anInningsEndsWithItsOversAndTheSecondStartsAfterIt() {
        legalBalls(5, 1);
        assertFalse(innings.isOver());
        legalBalls(1, 1);
        assertTrue(innings.isOver());
        // ballInOver stays at 6 once the innings is over. Play has moved to the second innings
        // (current 1), where the user is not batting.
        assertEquals(6, innings.getBallInOver());
        assertTrue(innings.isInProgress());
        assertEquals(1, Innings.current);
        assertFalse(innings.isBatting(-1));
        // runs(0) is the finished first innings of six singles; the current innings has no balls
        // yet.
        assertEquals(6, innings.runs(0));
        assertEquals(0, innings.balls(-1));
    }

    @Test
    public void tenWicketsEndAnInningsAndARunOutIsNotTheBowlers() {
        for (int i = 0; i < 9; i++) {
            // A byte third argument gives a dismissal kind instead of runs. Kind 1 for nine
            // batsmen credits all nine to the bowler; kind 3 for the tenth ends the innings
            // without adding a wicket to the bowler.
            innings.recordBall(user[i], ai[8], (byte) 1);
        }
        assertFalse(innings.isOver());
        innings.recordBall(user[9], ai[8], (byte) 3);
        assertTrue(innings.isOver());
        assertEquals(9, ai[8].wickets);
        assertEquals(3, user[9].dismissal);
    }

    @Test
    public void theChaseEndsOnceTheTargetIsPassedAndDecidesTheResult() {
        legalBalls(6, 2);
        // The first innings made 12, so the chase needs 13. A six leaves the user ahead (result
        // 1), a second six ties it (0, still going), and a single passes the target (-1, over).
        innings.isInProgress();
        legalBalls(1, 6);
        assertFalse(innings.isOver());
        assertEquals(1, innings.result());
        legalBalls(1, 6);
        assertEquals(0, innings.result());
        assertFalse(innings.isOver());
        legalBalls(1, 1);
        assertTrue(innings.isOver());
        assertEquals(-1, innings.result());
        assertFalse(innings.isInProgress());
    }

    @Test
    public void theComputerNeverBowlsTwoOversRunning() {
        // The AI's first bowler is never the keeper. Asking again gives a different bowler and
        // starts a new over.
        Player2 first = innings.nextBowler();
        assertFalse(first.isKeeper);
        assertEquals(0, innings.getBallInOver());
        Player2 second = innings.nextBowler();
        assertNotSame(first, second);
        assertTrue(innings.isNewOver());
    }

    @Test
    public void theComputerSendsItsBatsmenInByOrder() {
        // With false the AI bats first, sending batsmen from ai in order (ai[0] opens) and marking
        // each atCrease.
        innings = new Innings(user, ai, false, 1, false);
        Player2 opener = innings.nextBatsman();
        assertTrue(opener.atCrease);
        assertNotSame(opener, innings.nextBatsman());
        assertEquals(ai[0], opener);
    }

    @Test
    public void aFiftyCountsOnlyOnTheBallThatMakesIt() {
        // One ball of 48 leaves the batsman short; a four on the next makes 52. reachedFifty is
        // true only until endBall closes that ball.
        legalBalls(1, 48);
        assertFalse(user[0].reachedFifty());
        innings.recordBall(user[0], ai[8]);
        innings.recordBall(user[0], ai[8], 4);
        assertTrue(user[0].reachedFifty());
        innings.endBall();
        assertFalse(user[0].reachedFifty());
    }
}
