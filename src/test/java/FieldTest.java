/*
 * Steps Ball2 and Fielder with update and checks where they end. The hit helper places a ball at
 * 724,372 and 10 high, gives it equal flight and roll power, and calls launch, which sets lofted
 * without moving it. The tests then check the first bounce and the stop against the points launch
 * computed, a throw to a set point, and a fielder's run to his target.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The ball and the fielders in the field view. */
public class FieldTest {

    private static Ball2 hit(int power, int lift, int dirX, int dirY) {
        Ball2 ball = new Ball2();
        ball.x = 724;
        ball.y = 372;
        ball.height = 10;
        ball.flightPower = power;
        ball.rollPower = power;
        ball.lift = lift;
        ball.currentLift = lift;
        ball.bounceFactor = 2;
        ball.dirX = dirX;
        ball.dirY = dirY;
        ball.launch();
        return ball;
    }

    @Test
    public void aHitComesDownAndStopsWhereLaunchSaid() {
        Ball2 ball = hit(12, 8, 2, -3);
        assertTrue(ball.lofted);
        assertEquals(724, ball.x);
        assertEquals(10, ball.height);
        int bounceX = -1;
        int bounceY = -1;
        // 200 updates are taken as enough for the ball to land and stop; the first position seen
        // with bounced set is the one checked.
        for (int i = 0; i < 200; i++) {
            ball.update();
            if (ball.bounced && bounceX < 0) {
                bounceX = ball.x;
                bounceY = ball.y;
            }
        }
        assertEquals(ball.bounceX, bounceX);
        assertEquals(ball.bounceY, bounceY);
        assertEquals(ball.stopX, ball.x);
        assertEquals(ball.stopY, ball.y);
        // With dirX 2 and dirY -3 the ball keeps rolling the way it was hit after the bounce, so x
        // grows and y shrinks.
        assertTrue(ball.stopX > ball.bounceX && ball.stopY < ball.bounceY);
    }

    @Test
    public void aThrowReachesItsTarget() {
        Ball2 ball = hit(10, 2, 3, 0);
        // The target is 21 left of and 16 above the start; within 30 updates the ball must be
        // there with height 0.
        ball.throwTo(703, 356, 1);
        for (int i = 0; i < 30; i++) {
            ball.update();
        }
        assertEquals(703, ball.x);
        assertEquals(356, ball.y);
        assertEquals(0, ball.height);
    }

    @Test
    public void aFielderRunsToHisTargetAndStops() {
        Fielder fielder = new Fielder(100, 100, 0);
        // With no target yet, update reports no movement.
        assertFalse(fielder.update());
        fielder.trackTarget(135, 80);
        assertFalse(fielder.collectedBall());
        int steps = 0;
        while (fielder.update()) {
            steps++;
        }
        // From 100,100 to 135,80 is 35 across and 20 up; four updates return true before one
        // returns false, leaving the fielder exactly on the target.
        assertEquals(4, steps);
        assertTrue(fielder.collectedBall());
        assertEquals(135, fielder.x);
        assertEquals(80, fielder.y);
    }
}
