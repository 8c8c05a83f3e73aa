/*
 * Shows a pay-to-continue screen over the intro scene's background. An animated sprite, a
 * bottom-left icon and a bottom-right button sit under a full-screen overlay that grows more
 * opaque, and the touch handlers let the player spend 50 of SkillManager.fanCount to continue.
 * update only advances the sprite frame and the overlay alpha. paint and both touch handlers
 * branch on the exchanging flag, which switches between the idle view and the exchange dialog,
 * while selection picks the dialog's prompt or its not-enough message. Both ways out reset
 * fadeAlpha and call canvas.switchScreen(12), each with its own Draw.loadTarget.
 */
import javax.microedition.lcdui.Graphics;

public final class ExchangeScene extends GameScreen {
    /**
     * Scene 6 from the screen manager, cast to IntroScene; only its cell and blink drawing are
     * reused here.
     */
    private IntroScene background;
    /**
     * Alpha passed to the full-screen overlay rectangle; it grows by 20 per update up to 180 and
     * is reset to 0 whenever the scene is left.
     */
    private int fadeAlpha = 0;
    private boolean exchanging = false;
    /**
     * Animation counter cycling 0 to 5; paint shows each of the three sprite frames for two
     * counts.
     */
    private byte frame = 0;
    private byte iconW = (byte) Draw.imageSizes[33][0];
    /**
     * Only a quarter of image 33's height is kept, so the clip in paint shows just the top quarter
     * of that image.
     */
    private byte iconH = (byte) (Draw.imageSizes[33][1] / 4);
    private byte iconX = 5;
    /**
     * Bottom-left placement with a 5-pixel margin on the 240 by 360 screen; for example iconH 20
     * gives iconY 335.
     */
    private int iconY = 360 - iconH - 5;
    private byte buttonW = (byte) Draw.imageSizes[36][0];
    private byte buttonH = (byte) Draw.imageSizes[36][1];
    /**
     * Bottom-right placement with the same 5-pixel margin; for example buttonW 50 gives buttonX
     * 185.
     */
    private int buttonX = 240 - buttonW - 5;
    private int buttonY = 360 - buttonH - 5;
    /**
     * 0 shows the exchange prompt and 1 the not-enough message; only the touch handlers change it.
     */
    private byte selection = 0;

    public ExchangeScene(MainCanvas canvas) {
        super(canvas);
        this.background = (IntroScene) canvas.screenManager.getScene((byte) 6);
    }

    public final void update() {
        // Wraps after 5, so the counter runs 0, 1, 2, 3, 4, 5, 0.
        this.frame = (byte) (this.frame + 1);
        if (this.frame > 5) {
            this.frame = 0;
        }

        // Starting from 0 the alpha reaches its cap of 180 on the ninth update.
        this.fadeAlpha += 20;
        if (this.fadeAlpha > 180) {
            this.fadeAlpha = 180;
        }

    }

    public final void paint(Graphics g) {
        // Background is drawn first, then the overlay over the whole screen, so only what is drawn
        // after the overlay stays undimmed.
        IntroScene.drawBackground(g);
        this.background.drawCells(g);
        this.background.drawBlink(g);
        g.setClip(0, 0, 240, 360);
        Draw.drawColorRect(g, 0, 0, 240, 360, 0, this.fadeAlpha);
        // Image 29 is a strip of three equal frames; the clip stays on the centered box while the
        // draw position shifts left by 0, w or 2w, so only one frame shows.
        int w = Draw.imageSizes[29][0] / 3;
        int h = Draw.imageSizes[29][1];
        int frameX = (240 - w) / 2;
        int y = (360 - h) / 2;
        if (!this.exchanging) {
            switch (this.frame) {
                case 0:
                case 1:
                    g.setClip(frameX, y, w, h);
                    Draw.drawImage(g, GameImages.gameViewImages[29], frameX - 0, y);
                    break;
                case 2:
                case 3:
                    g.setClip(frameX, y, w, h);
                    Draw.drawImage(g, GameImages.gameViewImages[29], frameX - w, y);
                    break;
                case 4:
                case 5:
                    g.setClip(frameX, y, w, h);
                    Draw.drawImage(g, GameImages.gameViewImages[29], frameX - (w << 1), y);
            }
        }

        if (!this.exchanging) {
            g.setClip(this.iconX, this.iconY, this.iconW, this.iconH);
            Draw.drawImage(g, GameImages.gameViewImages[33], this.iconX, this.iconY);
        }

        if (!this.exchanging) {
            g.setClip(this.buttonX, this.buttonY, this.buttonW, this.buttonH);
            Draw.drawImage(g, GameImages.gameViewImages[36], this.buttonX, this.buttonY);
        }

        int dialogW = Draw.imageSizes[37][0];
        int dialogH = Draw.imageSizes[37][1];
        // These locals shadow the button fields and place the dialog buttons from image 37's size;
        // for example dialogW 60 and dialogH 20 give x 165 and y 245.
        int buttonX = 230 - dialogW - 5;
        int buttonY = 270 - dialogH - 5;
        // The prompt says continuing the game needs 50 fan and asks whether to exchange; the error
        // lines say there are not enough fan and the game cannot continue.
        String[] prompt = new String[]{"继续游戏需要用", "50番兑换…", "是否兑换？"};
        String[] errorMsg = new String[]{"没有足够的番数…", "不能继续游戏…"};
        if (this.exchanging) {
            Draw.drawStripedRect(g, 3, 7763574, 0, 10, 90, 220, 180);
            switch (this.selection) {
                case 0:
                    g.setColor(65280);
                    g.setFont(Draw.font);
                    // The current fan count comes first, and the prompt lines follow, each one
                    // font height lower.
                    g.drawString("当前番数：" + SkillManager.fanCount, 15, 90 + 2, 0);
                    Draw.drawStrings(g, prompt, 16776960, 15, 90 + Draw.fontHeight + 2, Draw.fontHeight);
                    Draw.drawImage(g, GameImages.gameViewImages[37], 15, buttonY);
                    Draw.drawImage(g, GameImages.gameViewImages[36], buttonX, buttonY);
                    break;
                case 1:
                    // The not-enough state drops image 37 and keeps only image 36 at the right.
                    Draw.drawStrings(g, errorMsg, 16776960, 15, 90 + 2, Draw.fontHeight);
                    Draw.drawImage(g, GameImages.gameViewImages[36], buttonX, buttonY);
            }
        }

    }

    public final void onPress(int x, int y) {
        if (!this.exchanging) {
            // While idle, a press in the right soft-key area leaves without exchanging; menuIndex
            // follows save byte 0.
            if (x >= MainCanvas.rightColumnX && x <= MainCanvas.rightColumnX + MainCanvas.itemWidth && y >= MainCanvas.bottomRowY && y <= MainCanvas.bottomRowY + MainCanvas.footerHeight) {
                this.fadeAlpha = 0;
                IntroScene.storyStage = 0;
                if (SaveStore.saveData[0] == 0) {
                    MainMenu.menuIndex = 0;
                } else {
                    MainMenu.menuIndex = 1;
                }

                Draw.loadTarget = 1;
                this.canvas.switchScreen((byte) 12);
            }
        } else if (x >= MainCanvas.leftColumnX && x <= MainCanvas.leftColumnX + MainCanvas.itemWidth && y >= MainCanvas.bottomRowY && y <= MainCanvas.bottomRowY + MainCanvas.footerHeight) {
            // The exchange goes ahead only with at least 50 fan: for example 120 becomes 70,
            // saveScore writes it to the record store, and play resumes through resetState or
            // refreshState depending on save byte 0. With fewer than 50 the dialog stays open and
            // switches to the error message.
            if (SkillManager.fanCount >= 50) {
                this.exchanging = false;
                SkillManager.fanCount -= 50;
                SaveStore.saveScore();
                this.fadeAlpha = 0;
                if (SaveStore.saveData[0] == 0) {
                    SkillManager.resetState();
                } else {
                    SkillManager.refreshState();
                }

                Draw.loadTarget = 4;
                this.canvas.switchScreen((byte) 12);
            } else {
                this.selection = 1;
            }
        }

    }

    public final void onRelease(int x, int y) {
        if (!this.exchanging) {
            // Opening and closing the dialog happen on release, while quitting and confirming
            // happen on press; a release in the right area closes the dialog from either message.
            if (x >= MainCanvas.leftColumnX && x <= MainCanvas.leftColumnX + MainCanvas.itemWidth && y >= MainCanvas.bottomRowY && y <= MainCanvas.bottomRowY + MainCanvas.footerHeight) {
                this.exchanging = true;
                this.selection = 0;
            }
        } else if (x >= MainCanvas.rightColumnX && x <= MainCanvas.rightColumnX + MainCanvas.itemWidth && y >= MainCanvas.bottomRowY && y <= MainCanvas.bottomRowY + MainCanvas.footerHeight) {
            this.exchanging = false;
        }

    }
}
