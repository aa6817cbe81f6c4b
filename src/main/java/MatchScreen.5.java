import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MatchScreen {
    private Images batter;
    private Scoreboard scoreboard;
    private Animator animator;
    private Background batsman;
    private boolean paused = false;
    public static int gameMode = 1;
    private byte stage = -1;
    private static boolean initialized;
    static boolean assetsLoaded;
    private SpriteSheet sprites;
    private Image ballImage4;
    private Image backImage;
    private Player2 batsmanProfile;
    private Player2 batterPlayer;
    private boolean isBatting = true;
    public int state = -1;
    private int savedState = -1;
    private byte frameCounter;
    private int ballX2 = 0;
    private int ballY2 = 0;
    private int animSpeed = 0;
    private int velX;
    private int velY;
    private int velZ;
    private int ballX3;
    private int ballPower;
    private int pitchX = 52;
    private int meterMax = 150;
    private int meterMid = 75;
    private int[] offZone = Teams.zoneSize;
    private int fieldOffset;
    private int batHeight;
    private int boundaryCount;
    private int divisor;
    private int[] hitOffsetsA = { 28, 21 };
    private int[] hitOffsetsB = { 34, 26 };
    private int[] defaultRange = { 70, 150 };
    private int[] driveRange = { 120, 150 };
    private int[] cutRange = { 110, 140 };
    private int[] pullRange = { 90, 120 };
    private int[] leaveRange = { 70, 110 };
    private int rangeDelta = defaultRange[0] - defaultRange[1];
    private int cursorX = 0;
    private int cursorStep = 8;
    private int cursorMax = 15;
    private int aimOffset;
    private int minOffset = -5;
    private int maxOffset = 5;
    private int frameCounter2;
    private int pauseFrames = 0;
    private int selectedIdx = -1;
    private int delayOffset = 10;
    private int frameTotal = 0;
    private int[] ballBounds = Teams.zoneBounds;
    private boolean hasSearched = false;
    private int[] skillBonus = { 10, 0, -10 };
    private int[] defaultZones = { 0, 5, 15, 5, 0, 5, 5, 0, 0, 15, 5, 0, 10, 5, 5, 0 };
    private int[] aggressiveZones = { 5, 10, 15, 0, 5, 10, 5, 0, 5, 15, 5, 0, 5, 10, 5, 0 };
    private int[] defensiveZones = { 0, 10, 15, 5, 0, 10, 5, 0, 0, 10, 10, 5, 0, 10, 5, 0 };
    private int MODE_NORMAL = 1;
    private int MODE_ATTACK = 2;
    private int currentKickMode = MODE_NORMAL;
    private int floorY = -500;
    private int angle = 45;
    private int ballLift;
    private boolean ballHitSide = false;
    private int[][][] fieldPositions;
    private int timer;
    private boolean canSwing;
    private boolean canCatch;
    private int[][][] fieldPlacements;

    private void prepareDelivery2() {
        if (this.stage == -1) {
            this.timer = 0;
            ++this.stage;
        }
        // Key 64 opens state 18. savedState records the current state so it can be returned to
        // later.
        if (GameCanvas.isJustPressed(64)) {
            this.savedState = this.state;
            this.stage = -1;
            this.state = 18;
            return;
        }
        // Only possible while fielding and not paused. It also sets both flags before leaving.
        if (GameCanvas.isJustPressed(32) && !this.isBatting && !this.paused) {
            this.canSwing = true;
            this.canCatch = true;
            this.savedState = this.state;
            this.stage = -1;
            this.state = 18;
            return;
        }
        if (this.isBatting) {
            if (GameCanvas.isJustPressed(2048)) {
                this.currentKickMode = this.MODE_ATTACK;
            }
            if (GameCanvas.isJustPressed(4096)) {
                this.currentKickMode = 0;
            }
            if (GameCanvas.isJustPressed(8192)) {
                this.currentKickMode = this.MODE_NORMAL;
            }
        }
        if (!this.isBatting) {
            if (GameCanvas.isJustPressed(8)) {
                --this.fieldOffset;
            }
            else if (GameCanvas.isJustPressed(4)) {
                ++this.fieldOffset;
            }
            // Keeps fieldOffset within 0..10, which the /10 interpolations below rely on.
            if (this.fieldOffset < 0) {
                this.fieldOffset = 0;
            }
            if (this.fieldOffset > 10) {
                this.fieldOffset = 10;
            }
        }
        this.batter.update();
        if (!this.isBatting) {
            this.sprites.animate(0);
        }
        this.sprites.animate(1);
        boolean startNow = true;
        if (!this.isBatting) {
            startNow = false;
        }
        if (this.timer > 0) {
            --this.timer;
        }
        // When batting, startNow is true, so the delivery starts on the first frame without
        // waiting for a key.
        if ((!this.isBatting && GameCanvas.isJustPressed(16)) || GameCanvas.isJustPressed(262144) || startNow) {
            if (!this.isBatting) {
                // When fielding, the final offset comes from the current meter sprite frame rather
                // than from the arrow keys.
                this.fieldOffset = this.sprites.getFrameValue(0, this.sprites.getFrame(0)) - 43;
            }
            if (this.batsmanProfile.isSpinner()) {
                this.batHeight = this.hitOffsetsB[0];
                // Interpolates linearly from the first entry at fieldOffset 0 to the second at 10.
                // For a spinner at offset 5: 34 - 8*5/10 = 30.
                this.batHeight -= (this.hitOffsetsB[0] - this.hitOffsetsB[1]) * this.fieldOffset / 10;
            }
            else {
                this.batHeight = this.hitOffsetsA[0];
                this.batHeight -= (this.hitOffsetsA[0] - this.hitOffsetsA[1]) * this.fieldOffset / 10;
            }
            if (this.batsmanProfile.fast) {
                this.defaultRange = this.driveRange;
            }
            else if (this.batsmanProfile.fastMedium) {
                this.defaultRange = this.cutRange;
            }
            else if (this.batsmanProfile.medium) {
                this.defaultRange = this.pullRange;
            }
            else {
                this.defaultRange = this.leaveRange;
            }
            this.rangeDelta = this.defaultRange[1] - this.defaultRange[0];
            // Same interpolation across the chosen range. For a fast bowler at offset 5: 120 +
            // 30*5/10 = 135.
            this.cursorX = this.defaultRange[0] + this.rangeDelta * this.fieldOffset / 10;
            if (this.fieldOffset >= 10) {
                if (GameUtil.random(100) < 20) {
                    this.ballHitSide = true;
                }
            }
            this.scoreboard.prepare();
            this.pitchX = this.scoreboard.getStartX();
            this.ballX2 = this.pitchX * 100;
            this.ballY2 = this.meterMax * 100;
            this.animSpeed = this.meterMid * 100;
            // Pre-bounce frame count, scaled from batHeight by how far ballPower sits below
            // meterMax over a span of meterMax+16. With ballPower 84 and batHeight 28: 66*28/166 =
            // 11. It must stay nonzero, since the next three lines and the spinner drop divide by
            // it.
            this.boundaryCount = (this.meterMax - this.ballPower) * this.batHeight / (this.meterMax - -16);
            // Frames left after the bounce. planDelivery uses this to time the ball's arrival at
            // the crease.
            this.divisor = this.batHeight - this.boundaryCount;
            // Velocities are in hundredths per frame, to match the *100 fixed-point positions set
            // just above.
            this.velX = (this.ballX3 - this.pitchX) * 100 / this.boundaryCount;
            this.velY = (this.ballPower - this.meterMax) * 100 / this.boundaryCount;
            this.velZ = (0 - this.meterMid) * 100 / this.boundaryCount;
            // Pace tilts by up to cursorStep degrees (45 down to 37). Spin tilts by up to
            // cursorMax degrees (45 down to 30).
            this.angle = 45 - this.fieldOffset * this.cursorStep / 10;
            if (this.batsmanProfile.isSpinner()) {
                this.angle = 45 - this.fieldOffset * this.cursorMax / 10;
                this.velZ = 1;
                // Spinners get a per-frame increment instead of a fixed vertical speed. Summed
                // over frames 0..n-1, i.e. n(n-1)/2 steps, it covers -meterMid*100. For n = 11:
                // -7500/55 = -136.
                this.floorY = (0 - this.meterMid) * 100 / (this.boundaryCount * (this.boundaryCount - 1) / 2);
            }
            if (this.isBatting) {
                // With the default offsets of -5..5 this gives 11 possible aim offsets.
                final int abs = Math.abs(this.maxOffset - this.minOffset + 1);
                final int pick = GameUtil.random(abs * (abs + 1) / 2);
                int step = 0;
                // triangular distribution: step grows until its running sum reaches pick
                for (int i = 0; i < pick; i += step) {
                    ++step;
                }
                if (this.ballX3 < 88) {
                    this.frameCounter2 = this.minOffset + abs - step + 1;
                }
                else {
                    this.frameCounter2 = this.minOffset + step - 1;
                }
                this.frameCounter2 = GameUtil.random(abs) + this.minOffset;
                this.aimOffset = this.frameCounter2;
            }
            this.stage = -1;
            // paintBatting2 reads this countdown: the marker blinks while the timer is 15..39 and
            // stays steady below 15.
            this.timer = 40;
            this.state = 7;
        }
    }

    private void paintBowling2(final Graphics graphics) {
        this.paintScreen(graphics);
        if (this.paused) {
        }
        else {
            this.animator.paintAnimated(graphics);
            this.batsman.paint(graphics);
        }
        this.batter.paint(graphics);
        this.scoreboard.paint(graphics);
        this.paintShadow(graphics);
        this.paintHint(graphics);
        if (this.isBatting) {
            return;
        }
        if (!this.isBatting) {
            this.sprites.drawFrame(graphics, 5, this.ballX3, this.ballPower);
        }
        this.paintOverlay(graphics);
    }

    private void paintBatting2(final Graphics graphics) {
        this.paintScreen(graphics);
        if (this.paused) {
        }
        else {
            this.animator.paintAnimated(graphics);
            this.batsman.paint(graphics);
        }
        this.batter.paint(graphics);
        this.scoreboard.paint(graphics);
        this.paintShadow(graphics);
        this.paintOverlay(graphics);
        this.paintHint(graphics);
        this.paintFielder(graphics);
        if (this.timer < 40 && this.isBatting) {
            if (this.timer < 15) {
                this.sprites.drawSprite(graphics, 57, this.ballX3, this.ballPower);
            }
            else if (this.frameCounter % 5 < 3) {
                this.sprites.drawSprite(graphics, 57, this.ballX3, this.ballPower);
            }
        }
    }

    private void planDelivery() {
        if (!this.isBatting) {
            this.ballBounds[2] = this.offZone[0];
            this.ballBounds[3] = this.offZone[1];
            boolean firstPass = true;
            // The first pass places the zone at the batter's own x. If no shot results, a second
            // pass shifts the zone by one batter step toward the ball and forbids an empty pick.
            while (true) {
                if (this.hasSearched) {
                    int batterX = this.batter.x;
                    if (!firstPass) {
                        if (this.ballX3 < this.batter.x) {
                            batterX -= this.batter.step;
                        }
                        else {
                            batterX += this.batter.step;
                        }
                    }
                    this.batter.targetStep = this.batter.step;
                    if (this.batter.stance == 0) {
                        this.batter.setAnimation(62);
                    }
                    else {
                        this.batter.setAnimation(63);
                    }
                    if (this.ballX3 < this.batter.x) {
                        this.batter.facingRight = false;
                    }
                    else {
                        this.batter.facingRight = true;
                    }
                    if (this.batterPlayer.leftHanded) {
                        // Left-handers' zone starts 6/8 of its width left of the batter.
                        // Right-handers' zone starts 2/8 left.
                        this.ballBounds[0] = batterX - this.ballBounds[2] * 6 / 8;
                    }
                    else {
                        this.ballBounds[0] = batterX - (this.ballBounds[2] << 1) / 8;
                    }
                }
                else {
                    if (this.batterPlayer.leftHanded) {
                        this.ballBounds[0] = this.batter.x - this.ballBounds[2] * 6 / 8;
                    }
                    else {
                        this.ballBounds[0] = this.batter.x - (this.ballBounds[2] << 1) / 8;
                    }
                }
                this.ballBounds[1] = this.batter.y - 15;
                int[] zones;
                if (this.batsmanProfile.aggressive) {
                    zones = this.aggressiveZones;
                }
                else if (this.batsmanProfile.defensive) {
                    zones = this.defensiveZones;
                }
                else {
                    zones = this.defaultZones;
                }
                if (!this.batterPlayer.leftHanded) {
                    mirrorWeights(zones);
                }
                // find the 4x4 cell of the batting zone that the ball passes through
                search:
                for (int i = 0; i < 4; ++i) {
                    for (int j = 0; j < 4; ++j) {
                        // The zone is a 4x4 grid, and each cell is a quarter of the width and
                        // height (truncated by >>2).
                        if (GameUtil.pointInRect(this.ballX3, this.ballPower, this.ballBounds[0] + j * (this.ballBounds[2] >> 2), this.ballBounds[1] + i * (this.ballBounds[3] >> 2), this.ballBounds[2] >> 2, this.ballBounds[3] >> 2)) {
                            // The cell index is row*4 + column, from 0 to 15, and indexes both the
                            // zone weights and fieldPlacements.
                            final int cell = (i << 2) + j;
                            // Percent chance of taking a shot from another side. The bonus is
                            // indexed by gameMode, so gameMode must be 0..2. Negative sums become
                            // 0.
                            this.pauseFrames = zones[cell];
                            this.pauseFrames += this.skillBonus[gameMode];
                            if (this.pauseFrames < 0) {
                                this.pauseFrames = 0;
                            }
                            // Side 0 means aimOffset < 0, side 1 means aimOffset = 0, side 2 means
                            // aimOffset > 0.
                            int side = 1;
                            if (this.aimOffset > 0) {
                                side = 2;
                            }
                            if (this.aimOffset < 0) {
                                side = 0;
                            }
                            int[] shots = this.fieldPlacements[cell][side];
                            if (GameUtil.random(100) < this.pauseFrames) {
                                final Vector<Integer> vector = new Vector<Integer>();
                                for (int other = 0; other < 3; ++other) {
                                    if (other != side) {
                                        vector.addElement(new Integer(other));
                                    }
                                }
                                // Picks uniformly between the two sides that were not aimed for.
                                shots = this.fieldPlacements[cell][(int)vector.elementAt(GameUtil.random(vector.size()))];
                            }

                            final int[] shotWeights = { 25, 60, 15 };
                            GameUtil.random(100);

                            // Re-rolls shots 12 and 19 against pace, shot 20 against spin, and -1
                            // on the second pass. The chosen list needs at least one acceptable
                            // entry, or this never ends.
                            do {
                                this.selectedIdx = shots[GameUtil.random(shots.length)];
                            } while (((this.batsmanProfile.fast || this.batsmanProfile.fastMedium || this.batsmanProfile.medium) && (this.selectedIdx == 19 || this.selectedIdx == 12)) || (this.batsmanProfile.isSpinner() && this.selectedIdx == 20) || (!firstPass && this.selectedIdx == -1));
                            break search;
                        }
                    }
                }
                if (this.selectedIdx != -1 || !firstPass) {
                    if (this.selectedIdx == -1 && !firstPass) {
                        this.selectedIdx = 1;
                    }

                    if (this.selectedIdx == -1) {
                        this.selectedIdx = 1;
                    }

                    if (this.selectedIdx == 19 && (this.batsmanProfile.fast || this.batsmanProfile.fastMedium || this.batsmanProfile.medium)) {
                        this.selectedIdx = 20;
                    }

                    this.delayOffset = this.fieldPositions[this.batter.stance][this.selectedIdx][1];
                    System.out.println("iBatsmanAIShotSelection:::" + this.selectedIdx + "iBatsmanAITiming" + this.delayOffset);
                    final int skill = this.batterPlayer.skill;
                    // Mistiming chance is (5 - skill)/5. A skill of 5 or more never shifts the
                    // timing. A shift is one frame early or late with equal odds.
                    if (GameUtil.random(5) >= skill) {
                        if (GameUtil.random(2) == 1) {
                            ++this.delayOffset;
                        }
                        else {
                            --this.delayOffset;
                        }
                    }
                    // Frames from the bounce to the crease. With ballPower 84 and divisor 17:
                    // (62-84)*17/(-100) = 3, so frameTotal is 11 + 3 = 14.
                    final int framesToCrease = (62 - this.ballPower) * this.divisor / (-16 - this.ballPower);
                    this.frameTotal = this.boundaryCount + framesToCrease;
                    System.out.println("iBatsmanAIShotSelection" + this.selectedIdx + "iBatsmanAITiming" + this.delayOffset + "iBallingFramesTillBatsmanCrease" + this.frameTotal);
                    break;
                }
                this.hasSearched = true;
                firstPass = false;
            }
        }
        else {
            final int framesToCrease = (62 - this.ballPower) * this.divisor / (-16 - this.ballPower);
            this.frameTotal = this.boundaryCount + framesToCrease;
        }
        // Horizontal start in hundredths, the same fixed-point scale as the velocities.
        this.ballLift = this.ballX3 * 100;
        this.timer = 0;
        ++this.stage;
    }

    private void paintScoreboard(final Graphics graphics) {
        // Nothing is drawn until the stage has advanced past its -1 setup value.
        if (this.stage == -1) {
            return;
        }
        this.paintScreen(graphics);
        graphics.drawImage(this.backImage, 5, 5, 20);
        if (this.isBatting) {
            // Shows the marker on 3 of every 5 frames to make it blink.
            if (this.frameCounter % 5 < 3) {
                this.sprites.drawSprite(graphics, 57, this.ballX3, this.ballPower);
            }
        }
        else {
            // The ball marker is drawn before the players so they overlap it.
            this.sprites.drawFrame(graphics, 5, this.ballX3, this.ballPower);
        }
        if (this.paused) {
        }
        else {
            this.animator.paint(graphics);
            this.batsman.paint(graphics);
        }
        this.batter.paint(graphics);
        this.paintShadow(graphics);
        this.scoreboard.paint(graphics);
        this.paintHint(graphics);
        this.paintOverlay(graphics);
    }
}
