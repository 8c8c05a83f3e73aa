/*
 * Draws a two-row menu on a 240×360 screen and, once a row is chosen, an overlay with a second
 * two-way pick. The result is a request for screen 12. In mode 0, touches move selected between
 * the rows, and a release on the centre box opens the overlay (mode 1). In the overlay, touches
 * move pick. A press on the centre box stores both choices in Draw.pendingFlag and
 * Draw.currentFlag, sets Draw.loadTarget to 3 and switches screens. paint reads mode, selected and
 * pick on every call, so the input handlers only need to change these three fields.
 */
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends GameScreen {

    /**
     * 0 shows the menu rows; 1 also shows the overlay on top of them and routes touches to the
     * second pick.
     */
    private byte mode = 0;
    /**
     * Row of the menu marker, kept at 0 or 1 by the wrap-around in onPress.
     */
    private byte selected = 0;
    /**
     * Row of the overlay marker, 0 or 1; reset to 0 whenever the overlay closes or confirms.
     */
    private byte pick = 0;
    private int itemWidth = Draw.imageWidth(GameImages.menuImages[1]);
    private int itemHeight = Draw.imageHeight(GameImages.menuImages[1]);
    private int itemX = (240 - this.itemWidth) / 3;
    /**
     * Centres one row pitch (item height plus 35) in the 360-pixel height; the second row then
     * sits one pitch lower, the same pitch paint and the marker use.
     */
    private int itemY = (360 - (this.itemHeight + 35)) / 2;
    private int buttonWidth = Draw.imageWidth(GameImages.menuImages[3]);
    /**
     * menuImages[3] is a strip of three equal frames stacked vertically, so one button is a third
     * of its height.
     */
    private int buttonHeight = Draw.imageHeight(GameImages.menuImages[3]) / 3;
    private int buttonX = (240 - this.buttonWidth) / 3;
    /**
     * Centres a button vertically on the first item row.
     */
    private int buttonY = this.itemY + (this.itemHeight - this.buttonHeight) / 2;
    private int iconWidth = Draw.imageWidth(GameImages.menuImages[2]);
    private int iconHeight = Draw.imageHeight(GameImages.menuImages[2]);
    private int iconX;
    private int iconY;
    private byte panelWidth;
    private byte panelHeight;
    private int panelX;
    private int panelY;
    private byte tileWidth;
    private byte tileHalfHeight;
    private byte padX;
    private byte padY;
    private int tileX;
    private int tileY;
    private byte tileGap;
    private int resultX;
    private int resultY;
    private int titleX;
    private int titleY;

    public MenuScreen(MainCanvas mainCanvas) {
        super(mainCanvas);
        // The marker sits just right of the item rows, vertically centred on the item's top edge.
        this.iconX = this.itemX + this.itemWidth;
        this.iconY = this.itemY - this.iconHeight / 2;
        this.panelWidth = (byte)Draw.imageWidth(GameImages.menuImages[4]);
        this.panelHeight = (byte)Draw.imageHeight(GameImages.menuImages[4]);
        this.panelX = (240 - this.panelWidth) / 2;
        this.panelY = (360 - this.panelHeight) / 2;
        this.tileWidth = (byte)Draw.imageWidth(GameImages.menuImages[5]);
        // menuImages[5] holds two frames stacked vertically; each overlay tile shows one half.
        this.tileHalfHeight = (byte)(Draw.imageHeight(GameImages.menuImages[5]) / 2);
        this.padX = 5;
        this.padY = 8;
        this.tileX = this.padX + this.panelX;
        this.tileY = this.padY + this.panelY - this.tileHalfHeight;
        // The gap equals one full frame, so overlay rows are three half-heights apart: row 1
        // starts at tileY + 3 * tileHalfHeight.
        this.tileGap = (byte)(this.tileHalfHeight << 1);
        // The result marker sits a third of a tile width right of the tiles, centred on the tile
        // row's top edge.
        this.resultX = this.tileX + this.tileWidth + this.tileWidth / 3;
        this.resultY = this.tileY - this.iconHeight / 2;
        this.titleX = (240 - Draw.imageWidth(GameImages.menuImages[6])) / 2;
        this.titleY = (360 - Draw.imageHeight(GameImages.menuImages[6])) / 2;
    }

    public final void update() {
    }

    public final void paint(Graphics g) {
        // Layers are painted back to front: background, rows, buttons, marker, then the overlay,
        // so the overlay covers everything under it.
        Draw.drawImage(g, GameImages.menuImages[0], 0, 0);

        int i;
        for(i = 0; i < 2; ++i) {
            Draw.drawImage(g, GameImages.menuImages[1], this.itemX, this.itemY + (this.itemHeight + 35) * i);
        }

        for(i = 0; i < 2; ++i) {
            // Clipping to one frame's window and shifting the strip up by buttonHeight * i shows
            // frame i in row i; e.g. row 1 draws the strip at buttonY + pitch - buttonHeight,
            // exposing its second frame.
            g.setClip(this.buttonX, this.buttonY + (this.itemHeight + 35) * i, this.buttonWidth, this.buttonHeight);
            Draw.drawImage(g, GameImages.menuImages[3], this.buttonX, this.buttonY + (this.itemHeight + 35) * i - this.buttonHeight * i);
        }

        // The menu marker is hidden while the overlay is up.
        if (this.mode != 1) {
            g.setClip(this.iconX, this.iconY + (this.itemHeight + 35) * this.selected, this.iconWidth, this.iconHeight);
            Draw.drawImage(g, GameImages.menuImages[2], this.iconX, this.iconY + (this.itemHeight + 35) * this.selected);
        }

        if (this.mode == 1) {
            // The clip is reset to the full screen first, because the loops above leave it on the
            // last button's window.
            g.setClip(0, 0, 240, 360);
            Draw.drawColorRect(g, 0, 0, 240, 360, 0, 180);
            Draw.drawImage(g, GameImages.menuImages[6], this.titleX, this.titleY);

            for(byte row = 0; row < 2; ++row) {
                // Same framing as the buttons: row r clips to one half-height window and offsets
                // the strip by r half-heights to show frame r.
                g.setClip(this.tileX, this.tileY + (this.tileHalfHeight + this.tileGap) * row, this.tileWidth, this.tileHalfHeight);
                Draw.drawImage(g, GameImages.menuImages[5], this.tileX, this.tileY + (this.tileHalfHeight + this.tileGap) * row - this.tileHalfHeight * row);
            }

            // The overlay marker follows pick using the overlay row pitch, not the menu pitch.
            g.setClip(this.resultX, this.resultY + (this.tileHalfHeight + this.tileGap) * this.pick, this.iconWidth, this.iconHeight);
            Draw.drawImage(g, GameImages.menuImages[2], this.resultX, this.resultY + (this.tileHalfHeight + this.tileGap) * this.pick);
        }

    }

    /**
     * The mode-0 block runs before the mode-1 block, and the mode-0 block never sets mode to 1, so
     * a single press is handled by only one of them.
     */
    public final void onPress(int x, int y) {
        if (this.mode == 0) {
            // Either the slot3 or the slot1 box moves up; with two rows, 0 wraps to 1, so up and
            // down both toggle the row.
            if (x >= MainCanvas.slot3X && x <= MainCanvas.slot3X + MainCanvas.boxWidth && y >= MainCanvas.slot3Y && y <= MainCanvas.slot3Y + MainCanvas.boxHeight || x >= MainCanvas.slot1X && x <= MainCanvas.slot1X + MainCanvas.boxWidth && y >= MainCanvas.slot1Y && y <= MainCanvas.slot1Y + MainCanvas.boxHeight) {
                --this.selected;
                if (this.selected < 0) {
                    this.selected = 1;
                }
            }

            // Either the slot2 or the slot4 box moves down, wrapping 1 back to 0.
            if (x >= MainCanvas.slot2X && x <= MainCanvas.slot2X + MainCanvas.boxWidth && y >= MainCanvas.slot2Y && y <= MainCanvas.slot2Y + MainCanvas.boxHeight || x >= MainCanvas.slot4X && x <= MainCanvas.slot4X + MainCanvas.boxWidth && y >= MainCanvas.slot4Y && y <= MainCanvas.slot4Y + MainCanvas.boxHeight) {
                ++this.selected;
                if (this.selected > 1) {
                    this.selected = 0;
                }
            }

            // The bottom-right footer box leaves the menu, but only once the last battle image is
            // loaded; the first save-data byte chooses the MainMenu entry (0 when it is zero, else
            // 1).
            if (x >= MainCanvas.rightColumnX && x <= MainCanvas.rightColumnX + MainCanvas.itemWidth && y >= MainCanvas.bottomRowY && y <= MainCanvas.bottomRowY + MainCanvas.footerHeight) {
                if (GameImages.battleImages[GameImages.battleImageCount - 1] != null) {
                    if (SaveStore.saveData[0] == 0) {
                        MainMenu.menuIndex = 0;
                    } else {
                        MainMenu.menuIndex = 1;
                    }

                    this.canvas.switchScreen((byte)3);
                }

                // Mode and pick are reset even when the screen switch did not happen.
                this.mode = 0;
                this.pick = 0;
            }
        }

        if (this.mode == 1) {
            if (x >= MainCanvas.slot3X && x <= MainCanvas.slot3X + MainCanvas.boxWidth && y >= MainCanvas.slot3Y && y <= MainCanvas.slot3Y + MainCanvas.boxHeight || x >= MainCanvas.slot1X && x <= MainCanvas.slot1X + MainCanvas.boxWidth && y >= MainCanvas.slot1Y && y <= MainCanvas.slot1Y + MainCanvas.boxHeight) {
                this.pick = 0;
            }

            if (x >= MainCanvas.slot2X && x <= MainCanvas.slot2X + MainCanvas.boxWidth && y >= MainCanvas.slot2Y && y <= MainCanvas.slot2Y + MainCanvas.boxHeight || x >= MainCanvas.slot4X && x <= MainCanvas.slot4X + MainCanvas.boxWidth && y >= MainCanvas.slot4Y && y <= MainCanvas.slot4Y + MainCanvas.boxHeight) {
                this.pick = 1;
            }

            // Confirm: selected becomes pendingFlag (row 0 gives 1, row 1 gives 2) and pick
            // becomes currentFlag the same way; afterwards all three fields reset, so the menu
            // opens fresh next time.
            if (x >= MainCanvas.centerX && x <= MainCanvas.centerX + MainCanvas.boxWidth && y >= MainCanvas.centerY && y <= MainCanvas.centerY + MainCanvas.boxHeight) {
                switch(this.selected) {
                    case 0:
                        Draw.pendingFlag = 1;
                        break;
                    case 1:
                        Draw.pendingFlag = 2;
                }

                if (this.pick == 0) {
                    Draw.currentFlag = 1;
                } else {
                    Draw.currentFlag = 2;
                }

                // SkillScreen.update reads load target 3 to release other image groups, load the
                // player images and switch to screen 5.
                Draw.loadTarget = 3;
                this.canvas.switchScreen((byte)12);
                this.mode = 0;
                this.selected = 0;
                this.pick = 0;
            }

            // In overlay mode, the footer box closes the overlay and leaves selected unchanged.
            if (x >= MainCanvas.rightColumnX && x <= MainCanvas.rightColumnX + MainCanvas.itemWidth && y >= MainCanvas.bottomRowY && y <= MainCanvas.bottomRowY + MainCanvas.footerHeight) {
                this.mode = 0;
                this.pick = 0;
            }
        }

    }

    /**
     * A release on the centre box opens the overlay, so choosing a row and confirming it take
     * separate touches.
     */
    public final void onRelease(int x, int y) {
        if (x >= MainCanvas.centerX && x <= MainCanvas.centerX + MainCanvas.boxWidth && y >= MainCanvas.centerY && y <= MainCanvas.centerY + MainCanvas.boxHeight) {
            // A selected value of 2 instead requests load target 5 directly, without the overlay.
            if (this.selected != 2) {
                this.mode = 1;
            } else {
                Draw.loadTarget = 5;
                this.canvas.switchScreen((byte)12);
                this.mode = 0;
            }
        }

    }

}
