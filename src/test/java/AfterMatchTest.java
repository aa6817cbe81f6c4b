/*
 * Plays matches through the Phone harness and checks what follows a ball: stats in the save
 * record, the fifty achievement, the in-match menu, field settings and score posting. Tests steer
 * MatchScreen with simulated key frames, wait on its state numbers with playUntil, and read
 * private fields through Phone.get or reflection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

/** After the ball: the result and stats, achievements, the match menu, field settings, the score. */
public class AfterMatchTest {

    /**
     * Plays until state 17 and steps one more keyless frame before the caller inspects the match.
     */
    private static MatchScreen toResult(boolean batFirst) throws Exception {
        final MatchScreen match = Phone.toMatch(batFirst);
        Phone.playUntil(new Phone.Check() {
            public boolean done() { return match.state == 17; }
        });
        Phone.frame(0);
        return match;
    }

    /**
     * Reads the record afresh on each call; the index counts from statsStart, so 6 is wins and 7
     * is losses.
     */
    private static int stat(int index) {
        return Integer.parseInt(SaveData.read(SaveData.recordName)[SaveSlots.statsStart + index]);
    }

    @Test
    public void aWonMatchAddsAWinThatTheStatsScreenShows() throws Exception {
        Phone.playNow();
        int wins = stat(6);
        int losses = stat(7);
        // Plays at least one match, alternating who bats first, until one is won, with fifteen
        // matches as the limit; each loss that is not a draw must reach the losses stat at once.
        for (int match = 0; match == 0 || !MatchScreen.playerWon; match++) {
            assertTrue("no match won", match < 15);
            toResult(match % 2 == 0);
            if (!MatchScreen.playerWon) {
                losses += MatchScreen.isDraw ? 0 : 1;
                assertEquals(losses, stat(7));
            }
        }
        assertEquals(wins + 1, stat(6));
        assertEquals(losses, stat(7));
        assertFalse(Phone.frame(Phone.K_SOFT_RIGHT));
        // Calls the private updateStats directly; its shown array is indexed like the record, so
        // wins sit at statsStart + 6.
        CricketCanvas.subState = -1;
        Method stats = CricketCanvas.class.getDeclaredMethod("updateStats");
        stats.setAccessible(true);
        stats.invoke(Phone.canvas);
        String[] shown = (String[]) Phone.get(Phone.canvas, CricketCanvas.class, "Stats");
        assertEquals("" + (wins + 1), shown[SaveSlots.statsStart + 6]);
    }

    @Test
    public void aFiftyShowsItsAchievementAndCounts() throws Exception {
        final MatchScreen match = Phone.toMatch(true);
        Phone.playUntil(new Phone.Check() {
            public boolean done() { return match.state == 4; }
        });
        Player2[] batsmen = { (Player2) Phone.get(match, "striker"), (Player2) Phone.get(match, "nonStriker") };
        // Both batsmen on 49 with runsBefore 49, so the next run either of them scores makes
        // reachedFifty true for that batsman.
        for (int i = 0; i < 2; i++) {
            batsmen[i].runs = 49;
            batsmen[i].runsBefore = 49;
        }
        final short[] stats = (short[]) Phone.get(match, "careerStats");
        int fifties = stats[1];
        // Their runs start at 98 together, so passing 98 back in state 4 without reaching state 20
        // means a fifty went by unmarked, and the next assertion fails.
        Phone.playUntil(new Phone.Check() {
            public boolean done() { return match.state == 20 || match.state == 4 && batsmen[0].runs + batsmen[1].runs > 98; }
        });
        assertEquals(20, match.state);
        Phone.frame(0);
        assertNotNull(Phone.get(match, "achievementText"));
        assertEquals(fifties + 1, stats[1]);
        // Fire dismisses the achievement and must return the match to its defaultState.
        Phone.frame(Phone.K_FIRE);
        assertEquals(Phone.get(match, "defaultState"), new Integer(match.state));
    }

    @Test
    public void theMatchMenuResumesWhereItLeftAndLeavesForTheMainMenu() throws Exception {
        final MatchScreen match = Phone.toMatch(true);
        Phone.playUntil(new Phone.Check() {
            public boolean done() { return match.state == 4; }
        });
        // Opening the menu directly puts the match in state 18; then down and fire show the
        // scorecard, soft-right hides it, and up and fire resume play in state 4.
        Phone.game.updateMatchView();
        assertEquals(18, match.state);
        Phone.frame(0);
        Phone.frame(Phone.K_DOWN);
        Phone.frame(Phone.K_FIRE);
        assertTrue(((Boolean) Phone.get(match, "scorecardShown")).booleanValue());
        Phone.frame(Phone.K_SOFT_RIGHT);
        assertFalse(((Boolean) Phone.get(match, "scorecardShown")).booleanValue());
        Phone.frame(Phone.K_UP);
        Phone.frame(Phone.K_FIRE);
        assertEquals(4, match.state);
        // Soft-right, a keyless frame, two ups and fire reach subMenu 3; one more fire leaves the
        // match, with gameState 2 afterwards.
        Phone.frame(Phone.K_SOFT_RIGHT);
        Phone.frame(0);
        Phone.frame(Phone.K_UP);
        Phone.frame(Phone.K_UP);
        Phone.frame(Phone.K_FIRE);
        assertEquals(3, ((Number) Phone.get(match, "subMenu")).intValue());
        assertFalse(Phone.frame(Phone.K_FIRE));
        assertEquals(2, Phone.gameState());
    }

    @Test
    public void fieldSettingsMoveTheFielders() throws Exception {
        final MatchScreen match = Phone.toMatch(false);
        Phone.playUntil(new Phone.Check() {
            public boolean done() { return match.state == 4; }
        });
        // With the player bowling, soft-left opens the menu in state 18; two rights and fire
        // choose field setting 2 and return to state 4.
        Phone.frame(Phone.K_SOFT_LEFT);
        assertEquals(18, match.state);
        Phone.frame(0);
        Phone.frame(Phone.K_RIGHT);
        Phone.frame(Phone.K_RIGHT);
        Phone.frame(Phone.K_FIRE);
        assertEquals(4, match.state);
        assertEquals(2, ((Number) Phone.get(match, "userFieldSetting")).intValue());
        Fielder[] fielders = (Fielder[]) Phone.get(match, "fielders");
        boolean right = ((Player2) Phone.get(match, "striker")).rightHandBat;
        for (int i = 0; i < fielders.length; i++) {
            // Formation entries are 1-based positions, so 1 is subtracted; left-handed strikers
            // take y from altYs instead of positionY.
            int position = FieldLayouts.formations[0][2][i] - 1;
            assertEquals(FieldLayouts.positionX[position], fielders[i].x);
            assertEquals(right ? FieldLayouts.positionY[position] : FieldLayouts.altYs[position], fielders[i].y);
        }
    }

    @Test
    public void aSubmittedScoreReachesTheServer() throws Exception {
        final StringBuffer received = new StringBuffer();
        // The post lands here only if the Score-Server property names this address and path.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 18099), 0);
        server.createContext("/score", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                for (int c; (c = in.read()) >= 0;) {
                    received.append((char) c);
                }
                // A 200 reply is what makes ScoreSubmitter.send answer true.
                exchange.sendResponseHeaders(200, 2);
                OutputStream out = exchange.getResponseBody();
                out.write("OK".getBytes());
                out.close();
            }
        });
        server.start();
        try {
            MatchScreen match = toResult(true);
            Innings innings = (Innings) Phone.get(match, "innings");
            // Integer division happens before the float: 45 runs in 30 balls gives 270 / 30 = 9,
            // shown as "09.0" after the zero pad below 10.
            float rate = innings.runs(0) * 6 / innings.balls(0);
            assertEquals((rate < 10 ? "0" : "") + rate, Phone.get(match, "runRateText"));
            Phone.frame(Phone.K_FIRE);
            Phone.frame(Phone.K_SOFT_LEFT);
            assertTrue(((Boolean) Phone.get(match, "submitted")).booleanValue());
            assertEquals("HSCORE " + Phone.get(match, "resultCode") + "10" + Phone.get(match, "aiTeamCode")
                    + Phone.get(match, "runRateText"), received.toString());
        } finally {
            // Stopping in finally frees port 18099 even when an assertion fails.
            server.stop(0);
        }
    }
}
