/*
 * Runs the opening sequence. A logo banner shows for a short wait, then the player picks sound on
 * or off with the soft keys, then small logo pieces animate over 13 steps around a centered title
 * before control passes to screen 12. phase moves from 0 to 1 on a timer, from 1 to 2 only through
 * onPress, and stays at 2 until the exit. Each update recomputes every size and slot position from
 * Draw.imageSizes, then sets the coordinates of the pieces that move in the current step. paint
 * only reads those coordinates, and a piece whose x or y is still 0 is skipped, which keeps pieces
 * hidden until their first step.
 */
import javax.microedition.lcdui.Graphics;

public final class FlowScene extends GameScreen {
    /**
     * Scene 1 from the screen manager, used as the sound player for the sound choice and stopped
     * on exit.
     */
    private MusicPlayer music;
    /**
     * 0 is the banner wait, 1 waits for the sound choice and 2 runs the title animation.
     */
    private byte phase = 0;
    private byte step = 0;
    /**
     * Counts updates in phase 0; phase 1 starts once it passes 20, that is on the 21st update.
     */
    private byte timer = 0;
    /**
     * Counts updates within a step; at step 12 it is reused as the wait before leaving.
     */
    private byte stepTimer = 0;
    /**
     * A step advances when stepTimer exceeds this, so with 3 each step lasts 4 updates.
     */
    private byte stepDelay = 3;
    /**
     * X positions of the three slots on the title where the pieces sit; update computes them.
     */
    private int slotX0;
    private int slotX1;
    private int slotX2;
    private int slotY;
    private int bannerW;
    private int bannerH;
    private int bannerX;
    private int bannerY;
    private int titleW;
    private int titleH;
    private int titleX;
    private int titleY;
    private int iconW;
    private int iconH;
    private int leftX;
    private int leftY;
    private int cardW;
    private int cardH;
    private int cardX;
    private int cardY;
    private int coinW;
    private int coinH;
    private int coinX;
    private int coinY;
    private int badgeW;
    private int badgeH;
    private int badgeX;
    private int badgeY;
    private int dropW;
    private int dropH;
    private int dropX;
    private int dropY;
    private int keyW;
    private int keyH;
    private int keyX;
    private int keyY;
    private int rightW;
    private int rightH;
    private int rightX;
    private int rightY;
    private int extraW;
    private int extraH;
    private int extraX;
    private int extraY;

    /**
     * Each drawing helper clips to its piece's own box and skips the piece while either coordinate
     * is 0, so a zero x or y means the piece has not been placed yet.
     */
    private void drawBanner(Graphics g) {
        if (this.bannerX != 0 && this.bannerY != 0) {
            g.setClip(this.bannerX, this.bannerY, this.bannerW, this.bannerH);
            Draw.drawImage(g, GameImages.logoImages[1], this.bannerX, this.bannerY);
        }
    }

    private void drawLeftIcon(Graphics g) {
        if (this.leftX != 0 && this.leftY != 0) {
            g.setClip(this.leftX, this.leftY, this.iconW, this.iconH);
            Draw.drawImage(g, GameImages.logoImages[3], this.leftX, this.leftY);
        }
    }

    private void drawCardIcon(Graphics g) {
        if (this.cardX != 0 && this.cardY != 0) {
            g.setClip(this.cardX, this.cardY, this.cardW, this.cardH);
            Draw.drawImage(g, GameImages.logoImages[4], this.cardX, this.cardY);
        }
    }

    private void drawCoinIcon(Graphics g) {
        if (this.coinX != 0 && this.coinY != 0) {
            g.setClip(this.coinX, this.coinY, this.coinW, this.coinH);
            Draw.drawImage(g, GameImages.logoImages[5], this.coinX, this.coinY);
        }
    }

    private void drawBadgeIcon(Graphics g) {
        if (this.badgeX != 0 && this.badgeY != 0) {
            g.setClip(this.badgeX, this.badgeY, this.badgeW, this.badgeH);
            Draw.drawImage(g, GameImages.logoImages[6], this.badgeX, this.badgeY);
        }
    }

    private void drawDropIcon(Graphics g) {
        if (this.dropX != 0 && this.dropY != 0) {
            g.setClip(this.dropX, this.dropY, this.dropW, this.dropH);
            Draw.drawImage(g, GameImages.logoImages[8], this.dropX, this.dropY);
        }
    }

    private void drawKeyIcon(Graphics g) {
        if (this.keyX != 0 && this.keyY != 0) {
            g.setClip(this.keyX, this.keyY, this.keyW, this.keyH);
            Draw.drawImage(g, GameImages.logoImages[7], this.keyX, this.keyY);
        }
    }

    private void drawRightIcon(Graphics g) {
        if (this.rightX != 0 && this.rightY != 0) {
            g.setClip(this.rightX, this.rightY, this.rightW, this.rightH);
            Draw.drawImage(g, GameImages.logoImages[9], this.rightX, this.rightY);
        }
    }

    public FlowScene(MainCanvas canvas) {
        super(canvas);
        // Logo images are loaded and activated before the first paint reads GameImages.logoImages.
        GameImages.loadLogos();
        GameImages.activateLogos();
        this.timer = 0;
        this.music = (MusicPlayer) canvas.screenManager.getScene((byte) 1);
    }

    public final void update() {
        this.bannerW = Draw.imageSizes[1][0];
        this.bannerH = Draw.imageSizes[1][1];
        // The banner is centered horizontally and set as far from the top as from the sides; for
        // example width 200 gives x = y = 20.
        this.bannerX = (240 - bannerW) / 2;
        this.bannerY = this.bannerX;
        this.titleW = Draw.imageSizes[2][0];
        this.titleH = Draw.imageSizes[2][1];
        this.titleX = (240 - titleW) / 2;
        // The title is centered and lifted 5 pixels; for example height 60 gives (360 - 60) / 2 -
        // 5 = 145.
        this.titleY = (360 - titleH) / 2 - 5;
        this.iconW = Draw.imageSizes[3][0];
        this.iconH = Draw.imageSizes[3][1];
        this.cardW = Draw.imageSizes[4][0];
        this.cardH = Draw.imageSizes[4][1];
        this.coinW = Draw.imageSizes[5][0];
        this.coinH = Draw.imageSizes[5][1];
        this.badgeW = Draw.imageSizes[6][0];
        this.badgeH = Draw.imageSizes[6][1];
        this.dropW = Draw.imageSizes[8][0];
        this.dropH = Draw.imageSizes[8][1];
        this.keyW = Draw.imageSizes[7][0];
        this.keyH = Draw.imageSizes[7][1];
        this.rightW = Draw.imageSizes[9][0];
        this.rightH = Draw.imageSizes[9][1];
        this.extraW = Draw.imageSizes[10][0];
        this.extraH = Draw.imageSizes[10][1];
        // Slots start 12 pixels into the title: with iconW 20 and slotX0 50, slotX1 is 73 and
        // slotX2 is 98, leaving gaps of 3 and 5 pixels between the icons.
        this.slotX0 = this.titleX + 12;
        this.slotX1 = this.slotX0 + this.iconW + 3;
        this.slotX2 = this.slotX0 + (this.iconW << 1) + 8;
        // Centers an icon-high row inside the title; for example titleH 60 and iconH 20 put the
        // row 20 pixels below titleY.
        this.slotY = this.titleY + (this.titleH - this.iconH) / 2;
        // Each step writes only the pieces that move in it. Coordinates set earlier are kept, so a
        // piece a step doesn't mention stays where an earlier step left it, and step 2 changes
        // nothing.
        switch (this.step) {
            case 0:
                this.leftX = this.slotX0;
                this.leftY = this.slotY;
                this.cardX = this.slotX1;
                // The card and coin sit 7 pixels below the left icon; step 1 drops all three by 9.
                this.cardY = this.slotY + 7;
                this.coinX = this.slotX2;
                this.coinY = this.slotY + 7;
                break;
            case 1:
                this.leftX = this.slotX0;
                this.leftY = this.slotY + 9;
                this.cardX = this.slotX1;
                this.cardY = this.slotY + 7 + 9;
                this.coinX = this.slotX2;
                this.coinY = this.slotY + 7 + 9;
                break;
            case 2:
            default:
                break;
            case 3:
                this.badgeX = this.slotX1;
                // This centers the badge on the icon row; badgeH 30 and iconH 20 lift it 5 pixels.
                // Steps 4 to 6 then move it 10 pixels up, down and up while the drop and key
                // pieces swap sides.
                this.badgeY = this.slotY - (this.badgeH - this.iconH) / 2;
                break;
            case 4:
                this.badgeX = this.slotX1;
                this.badgeY = this.slotY - (this.badgeH - this.iconH) / 2 - 10;
                this.dropX = this.slotX0 - 2;
                this.dropY = this.slotY - 8;
                this.keyX = this.slotX2 - 2;
                this.keyY = this.slotY - 8;
                break;
            case 5:
                this.badgeX = this.slotX1;
                this.badgeY = this.slotY - (this.badgeH - this.iconH) / 2 + 10;
                this.dropX = this.slotX2 - 2;
                this.dropY = this.slotY - 8;
                this.keyX = this.slotX0 - 2;
                this.keyY = this.slotY - 8;
                break;
            case 6:
                this.badgeX = this.slotX1;
                this.badgeY = this.slotY - (this.badgeH - this.iconH) / 2 - 10;
                this.dropX = this.slotX0 - 2;
                this.dropY = this.slotY - 8;
                this.keyX = this.slotX2 - 2;
                this.keyY = this.slotY - 8;
                break;
            case 7:
                // From step 7 the left icon moves to the middle slot, and the badge, the right
                // piece and the extra piece take the outer slots.
                this.leftX = this.slotX1;
                this.leftY = this.slotY - 10;
                this.badgeX = this.slotX2;
                this.badgeY = this.slotY - (this.badgeH - this.iconH) / 2 - 10;
                break;
            case 8:
                this.leftX = this.slotX1;
                this.leftY = this.slotY + 10;
                this.badgeX = this.slotX2;
                this.badgeY = this.slotY - (this.badgeH - this.iconH) / 2;
                break;
            case 9:
                this.leftX = this.slotX1;
                this.leftY = this.slotY;
                this.badgeX = this.slotX0;
                this.badgeY = this.slotY - (this.badgeH - this.iconH) / 2 + 10;
                break;
            case 10:
                this.leftX = this.slotX1;
                this.leftY = this.slotY;
                this.rightX = this.slotX0;
                this.rightY = this.slotY - 10;
                break;
            case 11:
                this.leftX = this.slotX1;
                this.leftY = this.slotY;
                this.rightX = this.slotX0;
                this.rightY = this.slotY + 10;
                this.badgeX = this.slotX2;
                this.badgeY = this.slotY - (this.badgeH - this.iconH) / 2 + 10;
                break;
            case 12:
                this.leftX = this.slotX1;
                this.leftY = this.slotY;
                this.rightX = this.slotX0;
                this.rightY = this.slotY;
                // The extra piece is placed only here, so it keeps zero coordinates and stays
                // hidden until step 12.
                this.extraX = this.slotX2;
                this.extraY = this.slotY;
        }

        // Phase 1 has no branch here; it ends only through onPress.
        if (this.phase == 0) {
            this.timer = (byte) (this.timer + 1);
            if (this.timer > 20) {
                this.phase = 1;
            }
        } else if (this.phase == 2) {
            // Draw.frameDelay is set to 30 on every tick during the animation and to 65 when
            // leaving this scene.
            Draw.frameDelay = 30;
            // Steps advance only below 12, and the clamp holds step at 12 once it is reached.
            if (this.step < 12) {
                this.stepTimer = (byte) (this.stepTimer + 1);
                if (this.stepTimer > this.stepDelay) {
                    this.stepTimer = 0;
                    this.step = (byte) (this.step + 1);
                    if (this.step > 12) {
                        this.step = 12;
                    }
                }
            } else {
                // At step 12 stepTimer counts up from the 0 set by the last advance, so the final
                // picture holds for 51 updates before the music stops and screen 12 is entered
                // with Draw.loadTarget 0.
                this.stepTimer = (byte) (this.stepTimer + 1);
                if (this.stepTimer > 50) {
                    this.music.stop();
                    Draw.loadTarget = 0;
                    this.canvas.switchScreen((byte) 12);
                    Draw.frameDelay = 65;
                }
            }
        }

    }

    public final void paint(Graphics g) {
        // Backdrop image 0 is drawn under every phase.
        g.setClip(0, 0, 240, 360);
        Draw.drawImage(g, GameImages.logoImages[0], 0, 0);
        switch (this.phase) {
            case 0:
                this.drawBanner(g);
                break;
            case 1:
                this.drawBanner(g);
                g.setClip(0, 0, 240, 360);
                // The anchors are MIDP Graphics constants: 17 centers the image horizontally by
                // its top edge, 40 pins its bottom-right corner and 36 its bottom-left corner, so
                // image 12 appears in both bottom corners.
                g.drawImage(GameImages.logoImages[11], 120, 316, 17);
                g.drawImage(GameImages.logoImages[12], 238, 358, 40);
                g.drawImage(GameImages.logoImages[12], 2, 358, 36);
                // The 11 by 11 clips each show one part of image 11: at x 7 its top-left square,
                // and at x 222, with the image drawn at 211, the square 11 pixels further in.
                g.setClip(7, 342, 11, 11);
                g.drawImage(GameImages.logoImages[11], 7, 342, 20);
                g.setClip(222, 342, 11, 11);
                g.drawImage(GameImages.logoImages[11], 211, 342, 20);
                g.setClip(0, 0, 240, 360);
                break;
            case 2:
                // The title is drawn before the pieces so that they appear on top of it.
                if (this.titleX != 0 && this.titleY != 0) {
                    g.setClip(this.titleX, this.titleY, this.titleW, this.titleH);
                    Draw.drawImage(g, GameImages.logoImages[2], this.titleX, this.titleY);
                }

                // Several cases fall through: steps 0 and 1 end at step 2's break, step 3 runs
                // into the 4 to 6 group, and step 11 adds the badge before step 10's drawing. At
                // step 3 the drop and key pieces still have zero coordinates, so their helpers
                // draw nothing.
                switch (this.step) {
                    case 0:
                    case 1:
                        this.drawLeftIcon(g);
                        this.drawCardIcon(g);
                        this.drawCoinIcon(g);
                    case 2:
                    default:
                        break;
                    case 3:
                        this.drawBadgeIcon(g);
                    case 4:
                    case 5:
                    case 6:
                        this.drawBadgeIcon(g);
                        this.drawDropIcon(g);
                        this.drawKeyIcon(g);
                        break;
                    case 7:
                    case 8:
                    case 9:
                        this.drawBadgeIcon(g);
                        this.drawLeftIcon(g);
                        break;
                    case 11:
                        this.drawBadgeIcon(g);
                    case 10:
                        this.drawLeftIcon(g);
                        this.drawRightIcon(g);
                        break;
                    case 12:
                        // Step 12 draws only the left, right and extra pieces; the badge keeps its
                        // coordinates but is not drawn.
                        this.drawLeftIcon(g);
                        this.drawRightIcon(g);
                        if (this.extraX != 0 && this.extraY != 0) {
                            g.setClip(this.extraX, this.extraY, this.extraW, this.extraH);
                            Draw.drawImage(g, GameImages.logoImages[10], this.extraX, this.extraY);
                        }
                        break;
                }
        }

    }

    /**
     * Both soft keys move to phase 2. The left key turns sound on and starts track 3; the right
     * key leaves it off and sets soundChoice to 1. Both are checked separately, so if the key areas
     * overlapped both actions would run, with the right key's settings winning.
     */
    public final void onPress(int x, int y) {
        if (this.phase == 1) {
            if (x >= MainCanvas.leftColumnX && x <= MainCanvas.leftColumnX + MainCanvas.itemWidth && y >= MainCanvas.bottomRowY && y <= MainCanvas.bottomRowY + MainCanvas.footerHeight) {
                this.music.enabled = true;
                this.music.soundChoice = 0;
                this.music.play(this.music.trackNames[3], 1);
                this.phase = 2;
            }

            if (x >= MainCanvas.rightColumnX && x <= MainCanvas.rightColumnX + MainCanvas.itemWidth && y >= MainCanvas.bottomRowY && y <= MainCanvas.bottomRowY + MainCanvas.footerHeight) {
                this.music.enabled = false;
                this.music.soundChoice = 1;
                this.phase = 2;
            }
        }

    }

    /**
     * Nothing happens on release; the sound choice acts on press.
     */
    public final void onRelease(int x, int y) {
    }
}
