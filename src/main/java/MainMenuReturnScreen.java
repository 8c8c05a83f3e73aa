/*
 * Full-screen view that returns the player to the main menu. It draws the intro scene's background
 * with a four-frame animation and a blinking prompt. update advances two counters that paint reads
 * to pick the sprite frame and the text visibility. A press on the canvas's centre button applies
 * a bonus, saves, and switches to scene 12.
 */
import javax.microedition.lcdui.Graphics;

public final class MainMenuReturnScreen extends GameScreen {

    private byte ticks = 0;
    private IntroScene introScreen;
    private String[] menuText = {"按中键返回主菜单"};
    /**
     * The prompt is eight characters, so its width is eight character widths and it is centred in
     * the 240-pixel strip.
     */
    private int textWidth = Draw.charWidth << 3;
    private int lineX = (240 - textWidth) / 2;
    private int lineY = 360 - Draw.fontHeight;
    private byte frame = 0;

    public MainMenuReturnScreen(MainCanvas canvas) {
        super(canvas);
        // Scene 6 must be an IntroScene, or this cast throws ClassCastException.
        introScreen = (IntroScene) canvas.screenManager.getScene((byte) 6);
    }

    public final void update() {
        // ticks cycles through 0..10, and the prompt is drawn only while ticks < 5, so it shows on
        // 5 of every 11 updates.
        ticks = (byte) (ticks + 1);
        if (ticks > 10) {
            ticks = 0;
        }

        // frame cycles through 0..7, and paint maps each pair of values to one sprite frame, so
        // each frame lasts two updates.
        frame = (byte) (frame + 1);
        if (frame > 7) {
            frame = 0;
        }
    }

    public final void paint(Graphics g) {
        IntroScene.drawBackground(g);
        introScreen.drawCells(g);
        introScreen.drawBlink(g);

        // Image 28 is a strip of four equal frames side by side. Clipping to one frame width and
        // shifting the image left by frameW*k exposes frame k.
        int frameW = Draw.imageSizes[28][0] / 4;
        int frameH = Draw.imageSizes[28][1];
        int centerX = (240 - frameW) / 2;
        int centerY = (360 - frameH) / 2;

        switch (frame) {
            case 0:
            case 1: // 第一帧
                g.setClip(centerX, centerY, frameW, frameH);
                Draw.drawImage(g, GameImages.gameViewImages[28], (centerX - (frameW * 0)), centerY);
                break;
            case 2:
            case 3: // 第二帧
                g.setClip(centerX , centerY, frameW, frameH);
                Draw.drawImage(g, GameImages.gameViewImages[28], (centerX - (frameW * 1)), centerY);
                break;
            case 4:
            case 5: // 第三帧
                g.setClip(centerX , centerY, frameW, frameH);
                Draw.drawImage(g, GameImages.gameViewImages[28], (centerX - (frameW * 2)), centerY);
                break;
            case 6:
            case 7: // 第四帧
                g.setClip(centerX , centerY, frameW, frameH);
                Draw.drawImage(g, GameImages.gameViewImages[28], (centerX - (frameW * 3)), centerY);
                break;
        }

        // 闪烁提示文字
        if (ticks < 5) {
            g.setClip(lineX - 1, lineY, 240, 360);
            Draw.drawOutlinedStrings(g, menuText, 0xFFFFFF, 0x000000, lineX, lineY, Draw.fontHeight, 0);
        }
    }

    public final void onPress(int x, int y) {
        // Tests raw canvas coordinates, bounds inclusive, against the left panel's centre button,
        // because pointer events are not translated the way painting is.
        if (x >= MainCanvas.centerX && x <= MainCanvas.centerX + MainCanvas.boxWidth && y >= MainCanvas.centerY && y <= MainCanvas.centerY + MainCanvas.boxHeight) {
            // A bonus is added to SkillManager.fanCount according to Draw.currentFlag before the
            // score is saved.
            if (Draw.currentFlag == 1) {
                SkillManager.fanCount += 200;
            } else if (Draw.currentFlag == 2) {
                SkillManager.fanCount += 1000;
            }
            SaveStore.saveScore();
            // With loadTarget 1, MainCanvas.showNotify resumes trackNames[2] when the canvas is
            // shown again.
            Draw.loadTarget = 1;

            IntroScene.storyStage = 0;
            // Returns to menu entry 0 when the first save slot is 0, and to entry 1 otherwise.
            if (SaveStore.saveData[0] == 0) {
                MainMenu.menuIndex = 0;
            } else {
                MainMenu.menuIndex = 1;
            }
            canvas.switchScreen((byte) 12);
        }
    }

    public final void onRelease(int x, int y) {
    }
}
