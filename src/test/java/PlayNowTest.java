/*
 * Drives Play Now without the game thread: Phone.playNow stops the canvas's thread once and builds
 * a new CricketGame, and each Phone.frame runs one update and paint with one set of keys held. The
 * game states seen here are 7 while loading, 2 for Choose Sides, 3 for Pick your XI, 4 before the
 * toss choice and 8 for the match. Teams, squads and the XIs are read by reflection from
 * CricketGame's fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Play Now, through CricketGame frame by frame as the canvas drives it. */
public class PlayNowTest {

    private static Object game(String name) throws Exception {
        return Phone.get(Phone.game, CricketGame.class, name);
    }

    private static void toSides() throws Exception {
        Phone.playNow();
        // Loading (7) lasts at least ten frames, and two more bring Choose Sides (2).
        for (int i = 0; i < 10; i++) {
            assertEquals(7, Phone.gameState());
            Phone.frame(0);
        }
        Phone.frame(0);
        Phone.frame(0);
        assertEquals(2, Phone.gameState());
    }

    @Test
    public void chooseSidesKeepsHomeAndAwayApartAndGoesBack() throws Exception {
        toSides();
        // Home starts at index 0, the team named by string 60.
        assertEquals(GameUtil.getString(60), game("homeTeam"));
        Phone.frame(Phone.K_RIGHT);
        // From home 0 and away 1, the indices the screen shows again after going back, RIGHT moves
        // home to 1 and away takes 0: the two swap rather than share a team.
        assertEquals(1, CricketGame.homeIndex);
        assertEquals(0, CricketGame.awayIndex);
        for (int i = 0; i < 30; i++) {
            // Mixed LEFT and RIGHT presses must never leave both sides on one team.
            Phone.frame(i % 3 == 0 ? Phone.K_LEFT : Phone.K_RIGHT);
            assertTrue(CricketGame.homeIndex != CricketGame.awayIndex);
        }
        Phone.frame(Phone.K_FIRE);
        // FIRE moves the cursor to the away side (1), where RIGHT must also keep the two apart.
        assertEquals(1, ((Integer) game("cursor")).intValue());
        for (int i = 0; i < 30; i++) {
            Phone.frame(Phone.K_RIGHT);
            assertTrue(CricketGame.homeIndex != CricketGame.awayIndex);
        }
        // Back and two frames return to Choose Sides with indices 0 and 1; a second Back leaves
        // Play Now for the canvas's main menu.
        Phone.frame(Phone.K_SOFT_RIGHT);
        Phone.frame(0);
        Phone.frame(0);
        assertEquals(2, Phone.gameState());
        assertEquals(0, CricketGame.homeIndex);
        assertEquals(1, CricketGame.awayIndex);
        Phone.frame(Phone.K_SOFT_RIGHT);
        assertEquals(2, CricketCanvas.state);
    }

    @Test
    public void pickYourXiSwapsAReserveIn() throws Exception {
        toSides();
        // FIRE twice confirms both sides, and two frames later Pick your XI (3) shows the home
        // squad.
        Phone.frame(Phone.K_FIRE);
        Phone.frame(Phone.K_FIRE);
        Phone.frame(0);
        Phone.frame(0);
        assertEquals(3, Phone.gameState());
        Player2[] squad = (Player2[]) Phone.get(null, CricketGame.class, "squad");
        assertTrue(squad.length > 11);
        Player2 opener = squad[0];
        Player2 reserve = squad[12];
        // FIRE takes squad[0], twelve DOWNs reach squad[12], a reserve past the eleven, and FIRE
        // swaps the two in the squad array.
        Phone.frame(Phone.K_FIRE);
        for (int i = 0; i < 12; i++) {
            Phone.frame(Phone.K_DOWN);
        }
        Phone.frame(Phone.K_FIRE);
        assertSame(reserve, squad[0]);
        assertSame(opener, squad[12]);
        // SOFT_LEFT goes on to state 4 with homePlayers as an eleven headed by the reserve.
        Phone.frame(Phone.K_SOFT_LEFT);
        assertEquals(4, Phone.gameState());
        Player2[] home = (Player2[]) Phone.get(null, CricketGame.class, "homePlayers");
        assertEquals(11, home.length);
        assertSame(reserve, home[0]);
        // Each SOFT_RIGHT steps back one screen: 4 to 3, then 3 to 2.
        Phone.frame(Phone.K_SOFT_RIGHT);
        assertEquals(3, Phone.gameState());
        Phone.frame(Phone.K_SOFT_RIGHT);
        assertEquals(2, Phone.gameState());
    }

    @Test
    public void theTossStartsTheMatchWithBothXis() throws Exception {
        MatchScreen match = Phone.toMatch(false);
        assertNotNull(match);
        assertEquals(8, Phone.gameState());
        Player2[] home = (Player2[]) Phone.get(null, CricketGame.class, "homePlayers");
        // The match gets the very arrays CricketGame holds; batting second leaves userBatsFirst
        // false, and team1Index is the home index.
        assertSame(home, Phone.get(match, "userSquad"));
        assertSame(Phone.get(null, CricketGame.class, "awayPlayers"), Phone.get(match, "aiSquad"));
        assertFalse(((Boolean) Phone.get(match, "userBatsFirst")).booleanValue());
        assertEquals(CricketGame.homeIndex, MatchScreen.team1Index);
        assertNotNull(MatchScreen.menuSprites);
    }
}
