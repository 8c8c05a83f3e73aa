/*
 * Runs a loading screen that swaps image groups and music according to Draw.loadTarget, while
 * drawing a progress bar and a random hint. update is a two-state machine. State 0 spends three
 * frames choosing random bar styles and a hint. State 1 advances step once per frame, releasing
 * and loading image groups while step is 1 to 9. At step 10 it activates the groups, starts the
 * target's music and switches screens. paint draws nothing in state 0; in state 1 it shows step of
 * the nine bar cells as reached, and step and state reset to 0 at each switch.
 */
import javax.microedition.lcdui.Graphics;

public final class SkillScreen extends GameScreen {

    /**
     * Shared MusicPlayer, fetched from scene 1; stopped while loading and started for the target
     * screen.
     */
    private MusicPlayer music;
    /**
     * 0 picks random visuals; 1 loads images and draws the progress bar.
     */
    private byte state = 0;
    /**
     * Frame counter: counts randomising frames in state 0 (up to 3) and loading frames in state 1
     * (up to slotCount + 1).
     */
    private byte step = 0;
    private int gridX;
    private int gridY;
    private byte cellWidth;
    private byte cellHeight;
    private byte cellGap = 2;
    private int imageWidth;
    private int imageHeight;
    private int imageX;
    private int imageY;
    private int slotCount = 9;
    private int leftIndex = 0;
    /**
     * Fill colours for bar cells not yet reached; rightIndex stays within 0..2, so only the first
     * three entries are ever chosen.
     */
    private int[] colors = {65280, 16711935, 255, 7763574, 16711680, 16776960};
    private int rightIndex = 0;
    /**
     * Each inner array is one hint drawn as stacked lines; hintIndex selects among the nine.
     */
    private String[][] hints = {{"按【0】键可发动技能"}, {"【困难】模式很难的…"}, {"每个人物的技能不同"}, {"【困难】模式会获得", "更多的【番数】"}, {"获得的【番数】用处", "很大"}, {"复活需要用【番数】", "兑换"}, {"没有体力就不能继续游", "戏了"}, {"平胡是不会获得", "【番数】的"}, {"人物技能每局只能发动", "一次"}};
    private int hintIndex = 0;

    public SkillScreen(MainCanvas mainCanvas) {
        super(mainCanvas);
        // The cast requires scene 1 in the screen manager to be the MusicPlayer.
        this.music = (MusicPlayer)mainCanvas.screenManager.getScene((byte)1);
        GameImages.loadGameImages();
        // Game images are loaded and activated here because paint draws gameImages[0] and
        // gameImages[1].
        GameImages.activateGameImages();
        this.imageWidth = Draw.imageSizes[1][0];
        this.imageHeight = Draw.imageSizes[1][1];
        this.imageX = (240 - this.imageWidth) / 2;
        // The picture is centred horizontally and placed one image height above the vertical
        // centre.
        this.imageY = (360 - this.imageHeight) / 2 - this.imageHeight;
        this.cellWidth = (byte)(Draw.imageSizes[0][0] / 9);
        // The bar's sheet is cut into a 9-column, 4-row grid, and one cell of it fills one bar
        // slot.
        this.cellHeight = (byte)(Draw.imageSizes[0][1] / 4);
        // Centres nine cells plus their gaps; e.g. a cell width of 20 and gap 2 give (240 - 22 *
        // 9) / 2 = 21.
        this.gridX = (240 - (this.cellWidth + this.cellGap) * this.slotCount) / 2;
        // Leaves one cell height of margin below the bar.
        this.gridY = 360 - (this.cellHeight << 1);
    }

    public final void update() {
        switch(this.state) {
            case 0: {
                // Pick new random indices, each different from the previous one
                int previous = this.leftIndex;

                int next;
                do {
                    // Shifting right by one clears the sign bit, so the remainder is 0..2 rather
                    // than possibly negative.
                    next = (Draw.random.nextInt() >>> 1) % 3;
                } while(previous == next);

                this.leftIndex = next;
                previous = this.rightIndex;

                do {
                    next = (Draw.random.nextInt() >>> 1) % 3;
                } while(previous == next);

                this.rightIndex = next;
                previous = this.hintIndex;

                do {
                    // Nine choices, one for each hint.
                    next = (Draw.random.nextInt() >>> 1) % 9;
                } while(previous == next);

                this.hintIndex = next;
                // After the third frame (step 3), the last picks stay and loading begins with step
                // reset.
                ++this.step;
                if (this.step > 2) {
                    this.state = 1;
                    this.step = 0;
                    return;
                }
                break;
            }
            case 1:
                ++this.step;
                // step reaches 10 on the tenth frame of state 1, after nine loading frames.
                if (this.step > this.slotCount) {
                    // Loading finished: start the music and switch to the target screen
                    switch(Draw.loadTarget) {
                        case 0:
                            // Music starts only when enabled; the loading frames have already
                            // stopped the previous track.
                            if (this.music.enabled) {
                                this.music.play(this.music.trackNames[1], -1);
                            }

                            // Activation follows the loads done in earlier frames; for target 0,
                            // the people, battle and menu groups become live before screen 2
                            // opens.
                            GameImages.activatePeopleImages();
                            GameImages.activateBattleImages();
                            GameImages.activateMenuImages();
                            this.canvas.switchScreen((byte)2);
                            this.step = 0;
                            this.state = 0;
                            return;
                        case 1:
                            if (this.music.enabled) {
                                this.music.play(this.music.trackNames[1], -1);
                            }

                            GameImages.activateBattleImages();
                            GameImages.activateMenuImages();
                            this.canvas.switchScreen((byte)3);
                            this.step = 0;
                            this.state = 0;
                            return;
                        case 2:
                            if (this.music.enabled) {
                                this.music.play(this.music.trackNames[1], -1);
                            }

                            GameImages.activateBattleImages();
                            GameImages.activateMenuImages();
                            this.canvas.switchScreen((byte)4);
                            this.step = 0;
                            this.state = 0;
                            return;
                        case 3:
                            if (this.music.enabled) {
                                this.music.play(this.music.trackNames[0], -1);
                            }

                            GameImages.activatePlayerImages();
                            this.canvas.switchScreen((byte)5);
                            this.step = 0;
                            this.state = 0;
                            return;
                        case 4:
                            if (this.music.enabled) {
                                this.music.play(this.music.trackNames[2], -1);
                            }

                            GameImages.activateGameView();
                            // Both start at the strength of the opponent, Draw.slots[1].
                            SkillManager.opponentStrength = SkillManager.getStrength(Draw.slots[1]);
                            SkillManager.opponentFullStrength = SkillManager.opponentStrength;
                            // pendingFlag 1 leads to screen 8 and 2 to screen 6; with any other
                            // value no switch happens, but step and state still reset, so the
                            // cycle restarts from the randomising state.
                            if (Draw.pendingFlag == 1) {
                                this.canvas.switchScreen((byte)8);
                            } else if (Draw.pendingFlag == 2) {
                                this.canvas.switchScreen((byte)6);
                            }

                            this.step = 0;
                            this.state = 0;
                            return;
                        case 5:
                            if (this.music.enabled) {
                                this.music.play(this.music.trackNames[2], -1);
                            }

                            GameImages.activateVersusView();
                            this.canvas.switchScreen((byte)7);
                            this.step = 0;
                            this.state = 0;
                            return;
                        default:
                            return;
                    }
                }

                // Still loading: release the old images and load the ones for the target screen
                this.music.stop();
                switch(Draw.loadTarget) {
                    case 0:
                        // The last slot of each image array marks its group as loaded: non-null
                        // means the group is still in memory.
                        if (GameImages.logoImages[GameImages.logoCount - 1] != null) {
                            GameImages.releaseLogos();
                            this.canvas.screenManager.clearScene((byte)0);
                        }

                        // Loading waits until the logos are gone and is skipped once the people
                        // images are present, so the group loads once across the nine frames.
                        if (GameImages.logoImages[GameImages.logoCount - 1] != null || GameImages.peopleImages[GameImages.peopleImageCount - 1] != null) {
                            return;
                        }

                        GameImages.loadPeopleImages();
                        GameImages.loadBattleImages();
                        GameImages.loadMenuImages();
                        return;
                    case 1:
                        if (GameImages.gameViewImages[GameImages.gameViewImageCount - 1] != null) {
                            GameImages.releaseGameView();
                        }

                        // Battle and menu images load only after the game view is released, and
                        // only if the battle images are absent.
                        if (GameImages.gameViewImages[GameImages.gameViewImageCount - 1] != null || GameImages.battleImages[GameImages.battleImageCount - 1] != null) {
                            return;
                        }

                        GameImages.loadBattleImages();
                        GameImages.loadMenuImages();
                        return;
                    case 2:
                        if (GameImages.playerImages[GameImages.playerImageCount - 1] != null) {
                            GameImages.releasePlayerImages();
                        }

                        // The game-view marker gates releasing both the versus view and the game
                        // view.
                        if (GameImages.gameViewImages[GameImages.gameViewImageCount - 1] != null) {
                            GameImages.releaseVersusView();
                            GameImages.releaseGameView();
                        }

                        // Loading here waits until the player, battle and menu groups are all
                        // absent.
                        if (GameImages.playerImages[GameImages.playerImageCount - 1] != null || GameImages.battleImages[GameImages.battleImageCount - 1] != null || GameImages.menuImages[GameImages.menuImageCount - 1] != null) {
                            return;
                        }

                        GameImages.loadBattleImages();
                        GameImages.loadMenuImages();
                        return;
                    case 3:
                        // Target 3 clears the people images with scene 2, then the game view and
                        // the battle and menu images, before loading the player images.
                        if (GameImages.peopleImages[GameImages.peopleImageCount - 1] != null) {
                            GameImages.releasePeopleImages();
                            this.canvas.screenManager.clearScene((byte)2);
                        }

                        if (GameImages.gameViewImages[GameImages.gameViewImageCount - 1] != null) {
                            GameImages.releaseGameView();
                        }

                        if (GameImages.battleImages[GameImages.battleImageCount - 1] != null) {
                            GameImages.releaseBattleImages();
                        }

                        if (GameImages.menuImages[GameImages.menuImageCount - 1] != null) {
                            GameImages.releaseMenuImages();
                        }

                        // Player images load only when all five groups are absent, which also
                        // keeps them from loading twice.
                        if (GameImages.gameViewImages[GameImages.gameViewImageCount - 1] != null || GameImages.peopleImages[GameImages.peopleImageCount - 1] != null || GameImages.battleImages[GameImages.battleImageCount - 1] != null || GameImages.menuImages[GameImages.menuImageCount - 1] != null || GameImages.playerImages[GameImages.playerImageCount - 1] != null) {
                            return;
                        }

                        GameImages.loadPlayerImages();
                        return;
                    case 4:
                        // Target 4 drops the player images and loads the game view once both
                        // groups are absent.
                        if (GameImages.playerImages[GameImages.playerImageCount - 1] != null) {
                            GameImages.releasePlayerImages();
                        }

                        if (GameImages.playerImages[GameImages.playerImageCount - 1] != null || GameImages.gameViewImages[GameImages.gameViewImageCount - 1] != null) {
                            return;
                        }

                        GameImages.loadGameView();
                        return;
                    case 5:
                        // Target 5 releases battle and menu images, then calls loadVersusView on
                        // each loading frame.
                        if (GameImages.battleImages[GameImages.battleImageCount - 1] != null) {
                            GameImages.releaseBattleImages();
                        }

                        if (GameImages.menuImages[GameImages.menuImageCount - 1] != null) {
                            GameImages.releaseMenuImages();
                        }

                        GameImages.loadVersusView();
                        return;
                    default:
                        return;
                }
            default:
                break;
        }
    }

    public final void paint(Graphics g) {
        // Nothing is drawn during the three randomising frames.
        if (this.state != 0) {
            Draw.drawImage(g, GameImages.gameImages[1], this.imageX, this.imageY);
            // The hint block is centred as if ten characters wide, starting at y 180, with one
            // font height per line.
            Draw.drawStrings(g, this.hints[this.hintIndex], 16777215, (240 - Draw.charWidth * 10) / 2, 180, Draw.fontHeight);

            int i;
            for(i = 0; i < this.slotCount; ++i) {
                // This clip, covering the first step cells, limits only the white fill; the
                // setClip below replaces it rather than narrowing it.
                g.setClip(this.gridX, this.gridY, (this.cellWidth + this.cellGap) * this.step, this.cellHeight);
                g.setColor(16777215);
                g.fillRoundRect(this.gridX + (this.cellWidth + this.cellGap) * i, this.gridY, this.cellWidth, this.cellHeight, 30, 5);
                g.setClip(this.gridX + (this.cellWidth + this.cellGap) * i, this.gridY, this.cellWidth, this.cellHeight);
                // Shifting the sheet left by cellWidth * i and up by cellHeight * leftIndex
                // exposes column i of row leftIndex inside cell i, nudged 1 pixel left and 2 down;
                // e.g. leftIndex 2 shows the third row.
                Draw.drawImage(g, GameImages.gameImages[0], this.gridX + (this.cellWidth + this.cellGap) * i - this.cellWidth * i - 1, this.gridY - this.cellHeight * this.leftIndex + 2);
            }

            for(i = 0; i < this.slotCount; ++i) {
                // Clipping from the end of the reached cells onward paints the coloured fill over
                // every cell not yet reached, covering the sheet images drawn there; e.g. step 4
                // leaves cells 0 to 3 white with their image and cells 4 to 8 coloured.
                g.setClip(this.gridX + (this.cellWidth + this.cellGap) * this.step, this.gridY, (this.cellWidth + this.cellGap) * this.slotCount, this.cellHeight);
                g.setColor(this.colors[this.rightIndex]);
                g.fillRoundRect(this.gridX + (this.cellWidth + this.cellGap) * i, this.gridY, this.cellWidth, this.cellHeight, 30, 5);
            }
        }

    }

    public final void onPress(int x, int y) {
    }

    public final void onRelease(int x, int y) {
    }

}
