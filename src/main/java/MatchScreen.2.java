import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MatchScreen {

    static boolean assetsLoaded;
    private static boolean initialized;
    public int state = -1;
    private Innings innings;
    private Scoreboard scoreboard;
    private SpriteSheet sprites;
    private boolean paused = false;
    private boolean isBatting = true;
    private int fieldIndex = 0;
    private int extraDelay = 0;
    private boolean appealed = false;
    private Player2 batterPlayer;
    private Image crowdImage;
    private Images batter;
    private SpriteSheet ballSprites;
    private Image ballImage4;
    private byte frameCounter;
    private int offsetX;
    private int input = 0;
    private int cursorX = 0;
    private int cursorAccel = 2;
    private int frameCounter2;
    private int MODE_ATTACK = 2;
    private int currentKickMode = MODE_NORMAL;
    private int ballSpin = 0;
    private int ballSpeed = 0;
    private String[] resultLabels = {"PERFECT", "TOO EARLY", "EARLY", "TOO LATE", "LATE"};
    public static Image panelImage;

    private void paintOverlay(Graphics graphics) {
        // While paused, the score strip, pitch map and Free Hit tag are all hidden.
        if (!this.paused) {
            if (this.state < 8) {
                this.sprites.draw(graphics, 0, 88, 0);
                Resources.smallFont.setColor(1);
                this.sprites.draw(graphics, 30, 88, 0);
                int[] bounds = this.sprites.getBounds(30);
                // Overs are shown from the legal-ball count: 27 balls gives 27/6 = 4 and 27%6 = 3,
                // so "Overs 4.3".
                Resources.smallFont.drawString(graphics, "Overs " + this.innings.balls(-1) / 6
                        + "." + this.innings.balls(-1) % 6, bounds[0] + 88,
                        bounds[1] + (bounds[3] >> 1) - 1, 6);
                if (Innings.getInningsIndex() != 0) {
                    Resources.smallFont.setColor(0);
                    this.sprites.draw(graphics, 29, 88, 0);
                    bounds = this.sprites.getBounds(29);
                    // Only a non-zero innings index reaches here. The target is one more than
                    // innings 0's runs, so 145 runs gives "Target 146".
                    Resources.smallFont.drawString(graphics, "Target " + (this.innings.runs(0) + 1), 88 + bounds[0] + (bounds[2] >> 1), bounds[1] + (bounds[3] >> 1) - 1, 3);
                } else {
                    Resources.smallFont.setColor(0);
                    this.sprites.draw(graphics, 29, 88, 0);
                    bounds = this.sprites.getBounds(29);
                    Resources.smallFont.drawString(graphics, "1st Inns", 88 + bounds[0] + (bounds[2] >> 1), bounds[1] + (bounds[3] >> 1) - 1, 3);
                }
                Resources.smallFont.setColor(0);
                this.sprites.draw(graphics, 28, 88, 0);
                bounds = this.sprites.getBounds(28);
                Resources.smallFont.drawString(graphics, " " + this.innings.battingTeam(-1) + ": "
                        + this.innings.runs(-1) + "/" + this.innings.wickets(-1),
                        bounds[0] + 88, bounds[1], 20);
            }
            if (this.state == 4) {
                this.sprites.draw(graphics, 1, 88, 0);
            } else {
                graphics.drawImage(this.crowdImage, 150, 70, 3);
                if (this.isBatting) {
                    // The crowd image is centred at (150,70), so this passes its top-left corner
                    // and size as the dot area.
                    this.drawFieldDots(graphics, 150 - (this.crowdImage.getWidth() >> 1),
                            70 - (this.crowdImage.getHeight() >> 1),
                            this.crowdImage.getWidth(), this.crowdImage.getHeight(), this.extraDelay);
                } else {
                    this.drawFieldDots(graphics, 150 - (this.crowdImage.getWidth() >> 1),
                            70 - (this.crowdImage.getHeight() >> 1),
                            this.crowdImage.getWidth(), this.crowdImage.getHeight(), this.fieldIndex);
                }
            }
        }

        // The bat and bowl meters are drawn only for states 6 to 10.
        if ((this.state <= 5) || (this.state > 10)) {
            /* skip */
        } else {
            if (this.isBatting) {
                // cursorAccel starts at 2, so the base frame is 31.
                this.sprites.draw(graphics, 31 + this.cursorAccel - 2, 30, 75);
                // The frame counter is doubled, so only every other frame from 17 onward is used.
                this.sprites.draw(graphics, 17 + (this.frameCounter2 << 1), 30, 75);
            } else if (this.state > 6) {
                this.sprites.draw(graphics, 31 + this.cursorAccel - 2, 30, 160);
                this.sprites.drawMirrored(graphics, this.cursorAccel, 30, 160);
            }
            if (this.isBatting) {
                this.sprites.draw(graphics, 43 + this.offsetX, 30, 75);
            } else {
                this.sprites.drawMirrored(graphics, 0, 30, 160);
            }
            if (this.isBatting) {
                this.sprites.drawMirrored(graphics, 1, 30, 75);
            } else {
                this.sprites.drawMirrored(graphics, 1, 30, 160);
            }

            if (this.state > 6) {
                Resources.smallFont.setColor(0);
                if (this.isBatting) {
                    Resources.smallFont.drawString(graphics, "" + this.cursorX + " kmph", 10, 95, 20);
                } else {
                    Resources.smallFont.drawString(graphics, "" + this.cursorX + " kmph", 5, 180, 20);
                }
            }
        }

        if (!this.paused) {
            // The Free Hit tag is visible for 3 of every 5 frames, which makes it blink.
            if (this.appealed && this.frameCounter % 5 < 3) {
                Resources.smallFont.setColor(0);
                GameUtil.drawPanel(graphics, new int[]{
                    171 - Resources.smallFont.getStringWidth(" Free Hit "),
                    49,
                    Resources.smallFont.getStringWidth(" Free Hit "),
                    Resources.smallFont.getHeight() + 2
                }, panelImage);
                Resources.smallFont.drawString(graphics, "Free Hit ", 171, 50, 24);
            }
        }
    }

    private void paintWicket(Graphics graphics) {
        GameUtil.drawPanel(graphics, this.ballSprites.getBounds(11), panelImage);
        this.ballSprites.draw(graphics, 11, 0, 0);
    }

    private void paintBowler(Graphics graphics) {
        GameUtil.drawPanel(graphics, this.ballSprites.getBounds(9), panelImage);
        this.ballSprites.draw(graphics, 9, 0, 0);
    }

    private void paintShadow(Graphics graphics) {
        if (this.paused) {
            return;
        }
        if (this.scoreboard.getBottomY() > 88) {
            // The shadow is mirrored and shifted to x=50 once the scoreboard's bottom edge passes
            // y=88.
            graphics.drawRegion(this.ballImage4, 0, 0, this.ballImage4.getWidth(), this.ballImage4.getHeight(), 2, 50, 165, 33);
            return;
        }
        graphics.drawImage(this.ballImage4, 126, 165, 33);
    }

    private void paintHint(Graphics graphics) {
        if (this.isBatting) {
            if (this.currentKickMode == 0) {
                this.sprites.select(7);
                this.sprites.drawMirrored(graphics, 7, 20, 40);
                return;
            }

            if (this.currentKickMode == this.MODE_ATTACK) {
                this.sprites.select(6);
                this.sprites.drawMirrored(graphics, 6, 20, 40);
            }
        }
    }

    private void paintFielder(Graphics graphics) {
        if (this.isBatting) {
            // The running marker sits 5px left of the batter, and the standing marker 5px right.
            if (this.batterPlayer.running) {
                this.sprites.draw(graphics, 62, this.batter.offsetX - 5, this.batter.offsetY);
            } else {
                this.sprites.draw(graphics, 62, this.batter.offsetX + 5, this.batter.offsetY);
            }
        }
    }

    private void paintTimingResult(Graphics graphics) {
        int halfHeight;
        int[] bounds = this.sprites.getBounds(55);
        halfHeight = bounds[3] >> 1;
        // The input is scaled by 8 and clamped to half the sprite-55 height, keeping its sign.
        // With halfHeight 30, input 2 gives 16, input 5 gives 30 and input -5 gives -30.
        this.ballSpeed = this.input << 3;
        if (Math.abs(this.ballSpeed) > halfHeight) {
            // Division by zero cannot happen here, because the absolute value must already exceed
            // halfHeight, which is never negative.
            this.ballSpeed = halfHeight * this.ballSpeed / Math.abs(this.ballSpeed);
        }

        this.sprites.draw(graphics, 55, 160, 50);

        this.sprites.draw(graphics, 56, 160, 50);

        /* timing result text */
        Resources.font.drawString(graphics, this.resultLabels[this.ballSpin], 145, 50, 10);
    }
}
