/*
 * Shows a screen where eight characters sit in a 2 by 4 touch-navigated grid, the picked one
 * slides into the lower half beside a stat panel, and fan points can be spent to upgrade a
 * character or unlock one of the four in the bottom row. onPress moves the pick, confirms it or
 * completes a purchase, and onRelease opens and closes the popup that paint draws. update only
 * acts after a pick is confirmed, and then switches to screen 12. paint advances the slide
 * animations itself, so each repaint moves them one step. Levels, lock states and the fan balance
 * live in SkillManager's static arrays and are written out through SaveStore after each purchase.
 */
import javax.microedition.lcdui.Graphics;

public final class UpgradeScene extends GameScreen {
   /**
    * Index 0..7 of the picked character. The moves in onPress keep it equal to cursorRow * 4 +
    * cursorCol (row 1, column 2 gives 6), and paint uses both, so they must change together.
    */
   private byte selected = 0;
   /**
    * Current x of the large portrait. It is reset to hiddenX on every move and grows by 50 per
    * paint until it reaches centeredX.
    */
   private int labelX;
   /**
    * Top-left of the grid, computed once in the static block from the size of frame image 9.
    */
   private static int gridOriginX;
   private static int gridOriginY;
   private byte cursorCol;
   private byte cursorRow;
   /**
    * Stays 0 except after the centre box sets 3, which update consumes on its next call.
    */
   private byte phase;
   /**
    * Per-character x,y amounts subtracted from a tile's corner. For example, {40, 10} for
    * character 1 draws its sprite 40 px left of and 10 px above the corner, so the clipped frame
    * shows only the wanted part.
    */
   private byte[][] spriteOffsets;
   private int panelX;
   private int panelY;
   /**
    * Shared x of the panel, the name strip and the level strip while they slide left from 240
    * toward panelX.
    */
   private int slideX;
   private byte textInsetX;
   private byte barWidth;
   private byte barHeight;
   private byte barGap;
   private byte iconOffsetX;
   private byte iconOffsetY;
   private byte rowOffsetY;
   private byte maxStars;
   private byte rows;
   /**
    * Filled icon count for each of the three stat rows, per character. Each value is 1 to 5, never
    * above maxStars.
    */
   private byte[][] starCounts;
   private int offsetX;
   private int bottomGap;
   private int xOffset2;
   private int yOffset;
   /**
    * 0 means no popup, 1 an upgrade offer, 2 an unlock offer, 3 already at the top level, and 4 a
    * character still locked. 5 is a short-lived state after a purchase.
    */
   private byte popupMode;
   private String[] characterNames;

   // x that centres the image in the left half of the screen
   private static int centeredX(byte idx) {
      return (120 - Draw.imageSizes[idx][0]) / 2;
   }

   // x just off the left edge, where the portrait starts sliding in
   private static int hiddenX(byte idx) {
      return 0 - Draw.imageSizes[idx][0];
   }

   /**
    * y that centres the image vertically in the band from 180 to 360, the lower half of the
    * 360-high screen used throughout.
    */
   private static int bottomY(byte idx) {
      return 180 + (180 - Draw.imageSizes[idx][1]) / 2;
   }

   static {
      // Four frames side by side, centred in the 240-wide screen. For a 50-wide frame, (240 - 200)
      // / 2 = 20.
      gridOriginX = (240 - (Draw.imageSizes[9][0] << 2)) / 2;
      // Addition binds before the shift, so this centres two rows of height h + 2 in the top 180
      // px. For h = 40, (180 - 84) / 2 = 48.
      gridOriginY = (180 - (Draw.imageSizes[9][1] + 2 << 1)) / 2;
   }

   public UpgradeScene(MainCanvas canvas) {
      super(canvas);
      this.labelX = hiddenX(this.selected);
      this.cursorCol = 0;
      this.cursorRow = 0;
      this.phase = 0;
      this.spriteOffsets = new byte[][]{{-2, 12}, {40, 10}, {24, 9}, {20, 8}, {0, 12}, {-2, 12}, {2, 13}, {41, 14}};
      this.panelX = 105;
      // Centres the panel image 14 in the lower band like bottomY does, then raises it by 10 px.
      this.panelY = 180 + (180 - Draw.imageSizes[14][1]) / 2 - 10;
      this.slideX = 240;
      this.textInsetX = 5;
      this.barWidth = (byte)Draw.imageWidth(GameImages.playerImages[23]);
      // Image 23 holds three stacked label bands, so one band is a third of its height.
      this.barHeight = (byte)(Draw.imageHeight(GameImages.playerImages[23]) / 3);
      this.barGap = 9;
      this.iconOffsetX = 34;
      this.iconOffsetY = 7;
      this.rowOffsetY = 13;
      this.maxStars = 5;
      this.rows = 3;
      this.starCounts = new byte[][]{{1, 1, 5}, {3, 3, 2}, {4, 2, 1}, {2, 2, 2}, {2, 2, 4}, {3, 4, 2}, {2, 3, 4}, {5, 4, 2}};
      // Centres image 16 on the panel image 14. xOffset2 does the same for image 17, which yOffset
      // places just below the panel. bottomGap is one frame of the eight-frame image 16, so that
      // strip sits directly above the panel.
      this.offsetX = (Draw.imageSizes[14][0] - Draw.imageSizes[16][0]) / 2;
      this.bottomGap = Draw.imageSizes[16][1] / 8;
      this.xOffset2 = (Draw.imageSizes[14][0] - Draw.imageSizes[17][0]) / 2;
      this.yOffset = Draw.imageSizes[14][1];
      this.popupMode = 0;
      this.characterNames = new String[]{"【唐僧】", "【孙悟空】", "【猪八戒】", "【沙和尚】", "【白骨精】", "【蜘蛛精】", "【铁扇公主】", "【牛魔王】"};
   }

   /**
    * Phase 3 is set by the centre box in onPress. Leaving here resets the cursor and selection to
    * 0 and hands over to screen 12 with `loadTarget` set to 4.
    */
   public final void update() {
      if (this.phase == 3) {
         Draw.frameDelay = 65;
         Draw.loadTarget = 4;
         this.phase = 0;
         this.cursorCol = 0;
         this.cursorRow = 0;
         this.selected = 0;
         this.canvas.switchScreen((byte)12);
      }

   }

   public final void paint(Graphics g) {
      Draw.drawImage(g, GameImages.playerImages[8], 0, 0);
      int clipX = 0;
      int clipW = 0;
      int clipY = 0;
      int clipH = 0;
      int gridRow;
      byte tile;
      // Widens the clip of the picked sprite so it can overflow its frame: clipX and clipY move
      // the clip left and up, and clipW and clipH add width and height. For character 1 the clip
      // starts 40 px left, matching spriteOffsets[1][0], and is 70 px wider than a frame.
      switch(this.selected) {
      case 0:
         clipX = 0;
         clipW = 5;
         clipY = 15;
         clipH = 17;
         break;
      case 1:
         clipX = 40;
         clipW = 70;
         clipY = 15;
         clipH = 17;
         break;
      case 2:
         clipX = 40;
         clipW = 80;
         clipY = 15;
         clipH = 17;
         break;
      case 3:
         clipX = 20;
         clipW = 30;
         clipY = 15;
         clipH = 17;
         break;
      case 4:
         clipX = 0;
         clipW = 5;
         clipY = 15;
         clipH = 17;
         break;
      case 5:
         clipX = 0;
         clipW = 5;
         clipY = 15;
         clipH = 17;
         break;
      case 6:
         clipX = 0;
         clipW = 15;
         clipY = 15;
         clipH = 17;
         break;
      case 7:
         clipX = 40;
         clipW = 50;
         clipY = 15;
         clipH = 17;
      }

      tile = 0;

      int gridCol;
      // tile counts 0..7 in reading order, so tile == gridRow * 4 + gridCol, which is how it
      // compares with selected.
      for(gridRow = 0; gridRow < 2; ++gridRow) {
         for(gridCol = 0; gridCol < 4; ++gridCol) {
            // Unpicked tiles get their sprite clipped to the frame interior, 3 px inside each
            // edge. Then come frame image 9 and a drawColorRect over the interior with 100 as its
            // last argument.
            if (this.selected != tile) {
               g.setClip(gridOriginX + Draw.imageSizes[9][0] * gridCol + 3, gridOriginY + (Draw.imageSizes[9][1] + 2) * gridRow + 3, Draw.imageSizes[9][0] - 6, Draw.imageSizes[9][1] - 6);
               Draw.drawImage(g, GameImages.playerImages[tile], gridOriginX + Draw.imageSizes[9][0] * gridCol - this.spriteOffsets[tile][0], gridOriginY + (Draw.imageSizes[9][1] + 2) * gridRow - this.spriteOffsets[tile][1]);
               g.setClip(gridOriginX + Draw.imageSizes[9][0] * gridCol, gridOriginY + (Draw.imageSizes[9][1] + 2) * gridRow, Draw.imageSizes[9][0], Draw.imageSizes[9][1]);
               Draw.drawImage(g, GameImages.playerImages[9], gridOriginX + Draw.imageSizes[9][0] * gridCol, gridOriginY + (Draw.imageSizes[9][1] + 2) * gridRow);
               Draw.drawColorRect(g, gridOriginX + Draw.imageSizes[9][0] * gridCol + 3, gridOriginY + (Draw.imageSizes[9][1] + 2) * gridRow + 3, Draw.imageSizes[9][0] - 6, Draw.imageSizes[9][1] - 6, 0, 100);
               // A bottom-row tile whose slotState entry is -1 is still locked and gets image 13
               // centred in it.
               if (gridRow == 1 && SkillManager.slotState[gridCol] == -1) {
                  Draw.drawImage(g, GameImages.playerImages[13], gridOriginX + (Draw.imageSizes[9][0] - Draw.imageSizes[13][0]) / 2 + Draw.imageSizes[9][0] * gridCol, gridOriginY + (Draw.imageSizes[9][1] - Draw.imageSizes[13][1]) / 2 + (Draw.imageSizes[9][1] + 2));
               }
            }

            // A picked tile on a locked bottom-row slot is drawn like the unpicked ones. A second
            // drawColorRect with 150 at the cursor position then marks it.
            if (this.cursorRow == 1 && SkillManager.slotState[this.cursorCol] == -1 && this.selected == tile) {
               g.setClip(gridOriginX + Draw.imageSizes[9][0] * gridCol + 3, gridOriginY + (Draw.imageSizes[9][1] + 2) * gridRow + 3, Draw.imageSizes[9][0] - 6, Draw.imageSizes[9][1] - 6);
               Draw.drawImage(g, GameImages.playerImages[tile], gridOriginX + Draw.imageSizes[9][0] * gridCol - this.spriteOffsets[tile][0], gridOriginY + (Draw.imageSizes[9][1] + 2) * gridRow - this.spriteOffsets[tile][1]);
               g.setClip(gridOriginX + Draw.imageSizes[9][0] * gridCol, gridOriginY + (Draw.imageSizes[9][1] + 2) * gridRow, Draw.imageSizes[9][0], Draw.imageSizes[9][1]);
               Draw.drawImage(g, GameImages.playerImages[9], gridOriginX + Draw.imageSizes[9][0] * gridCol, gridOriginY + (Draw.imageSizes[9][1] + 2) * gridRow);
               Draw.drawColorRect(g, gridOriginX + Draw.imageSizes[9][0] * gridCol + 3, gridOriginY + (Draw.imageSizes[9][1] + 2) * gridRow + 3, Draw.imageSizes[9][0] - 6, Draw.imageSizes[9][1] - 6, 0, 100);
               if (gridRow == 1 && SkillManager.slotState[gridCol] == -1) {
                  Draw.drawImage(g, GameImages.playerImages[13], gridOriginX + (Draw.imageSizes[9][0] - Draw.imageSizes[13][0]) / 2 + Draw.imageSizes[9][0] * gridCol, gridOriginY + (Draw.imageSizes[9][1] - Draw.imageSizes[13][1]) / 2 + (Draw.imageSizes[9][1] + 2));
               }

               Draw.drawColorRect(g, gridOriginX + Draw.imageSizes[9][0] * this.cursorCol + 3, gridOriginY + (Draw.imageSizes[9][1] + 2) * this.cursorRow + 3, Draw.imageSizes[9][0] - 6, Draw.imageSizes[9][1] - 6, 0, 150);
            } else if (this.cursorRow != 1 || SkillManager.slotState[this.cursorCol] != -1) {
               g.setClip(gridOriginX + Draw.imageSizes[9][0] * this.cursorCol - clipX, gridOriginY + (Draw.imageSizes[9][1] + 2) * this.cursorRow - clipY, Draw.imageSizes[9][0] + clipW, Draw.imageSizes[9][1] + clipH);
               Draw.drawImage(g, GameImages.playerImages[this.selected], gridOriginX + Draw.imageSizes[9][0] * this.cursorCol - this.spriteOffsets[this.selected][0], gridOriginY + (Draw.imageSizes[9][1] + 2) * this.cursorRow - this.spriteOffsets[this.selected][1]);
            }

            ++tile;
         }
      }

      // Slide-in example for a portrait 80 wide: centredX is 20 and the start is -80. Paints draw
      // it at -80, then -30, then at 20 from the third paint on.
      if (this.labelX < centeredX(this.selected)) {
         // A locked pick shows image 10, clipped and placed by image 6's size, instead of the
         // character portrait.
         if (this.cursorRow == 1 && SkillManager.slotState[this.cursorCol] == -1) {
            g.setClip(this.labelX, bottomY((byte)6), Draw.imageSizes[6][0], Draw.imageSizes[6][1]);
            Draw.drawImage(g, GameImages.playerImages[10], this.labelX, bottomY((byte)6));
         } else {
            g.setClip(this.labelX, bottomY(this.selected), Draw.imageSizes[this.selected][0], Draw.imageSizes[this.selected][1]);
            Draw.drawImage(g, GameImages.playerImages[this.selected], this.labelX, bottomY(this.selected));
         }

         this.labelX += 50;
      } else {
         if (this.cursorRow == 1 && SkillManager.slotState[this.cursorCol] == -1) {
            g.setClip(centeredX((byte)6), bottomY((byte)6), Draw.imageSizes[6][0], Draw.imageSizes[6][1]);
            Draw.drawImage(g, GameImages.playerImages[10], centeredX((byte)6), bottomY((byte)6));
         } else {
            g.setClip(centeredX(this.selected), bottomY(this.selected), Draw.imageSizes[this.selected][0], Draw.imageSizes[this.selected][1]);
            Draw.drawImage(g, GameImages.playerImages[this.selected], centeredX(this.selected), bottomY(this.selected));
         }
      }

      // slideX is decremented by up to three blocks per paint, and later blocks see the moved
      // value. From 240, one frame draws the panel at 240, the name strip at 190 and the level
      // strip at 140, leaving 90. After that, each piece is drawn at panelX.
      if (this.slideX > this.panelX) {
         g.setClip(this.slideX, this.panelY, Draw.imageSizes[14][0], Draw.imageSizes[14][1]);
         Draw.drawImage(g, GameImages.playerImages[14], this.slideX, this.panelY);
         this.slideX -= 50;
      } else {
         g.setClip(this.panelX, this.panelY, Draw.imageSizes[14][0], Draw.imageSizes[14][1]);
         Draw.drawImage(g, GameImages.playerImages[14], this.panelX, this.panelY);
      }

      // The condition reduces to "the pick is in the bottom row and locked". The panel then shows
      // image 13 instead of stats, and stats wait until the panel has stopped.
      if (this.selected > 3 && (this.selected <= 3 || SkillManager.slotState[this.selected - 4] == -1)) {
         Draw.drawImage(g, GameImages.playerImages[13], this.panelX + (Draw.imageSizes[14][0] - Draw.imageSizes[13][0]) / 2, this.panelY + (Draw.imageSizes[14][1] - Draw.imageSizes[13][1]) / 2);
      } else if (this.slideX <= this.panelX) {
         int starX = this.panelX + this.iconOffsetX;
         int starY = this.panelY + this.iconOffsetY;
         int rowStep = Draw.imageSizes[15][1] + this.rowOffsetY;
         byte r;
         byte col;
         // stat icons per row: filled ones first, then the fixed row of slots
         for(r = 0; r < this.rows; ++r) {
            for(col = 0; col < this.starCounts[this.selected][r]; ++col) {
               // Rows are rowStep apart. Filled icons show the left 13 px of image 15. The second
               // loop shifts the image 13 px left so all five slots show its next 13 px.
               g.setClip(starX + col * 13, starY + rowStep * r, 13, 13);
               Draw.drawImage(g, GameImages.playerImages[15], starX + col * 13, starY + rowStep * r);
            }

            for(col = 0; col < this.maxStars; ++col) {
               g.setClip(starX + col * 13, starY + rowStep * r, 13, 13);
               Draw.drawImage(g, GameImages.playerImages[15], starX + col * 13 - 13, starY + rowStep * r);
            }
         }

         // stat labels, one third of image 23 per row
         for(r = 0; r < this.rows; ++r) {
            g.setClip(this.panelX + this.textInsetX, this.panelY + this.iconOffsetY + (this.barHeight + this.barGap) * r, this.barWidth, this.barHeight);
            // Shifting the image up by barHeight * r shows band r. For a 30-high image, barHeight
            // is 10, and row 1 is clipped at panelY + 26 with the image drawn at panelY + 16, so
            // image rows 10 to 20 show.
            Draw.drawImage(g, GameImages.playerImages[23], this.panelX + this.textInsetX, this.panelY + this.iconOffsetY + (this.barHeight + this.barGap) * r - this.barHeight * r);
         }
      }

      if (this.slideX > this.panelX) {
         g.setClip(this.slideX + this.offsetX, this.panelY - this.bottomGap, Draw.imageSizes[16][0], Draw.imageSizes[16][1] / 8);
         // Image 16 holds eight frames of height h / 8, one per character. Shifting up by one
         // frame per index shows the picked one.
         Draw.drawImage(g, GameImages.playerImages[16], this.slideX + this.offsetX, this.panelY - this.bottomGap - Draw.imageSizes[16][1] / 8 * this.selected);
         this.slideX -= 50;
      } else {
         g.setClip(this.panelX + this.offsetX, this.panelY - this.bottomGap, Draw.imageSizes[16][0], Draw.imageSizes[16][1] / 8);
         Draw.drawImage(g, GameImages.playerImages[16], this.panelX + this.offsetX, this.panelY - this.bottomGap - Draw.imageSizes[16][1] / 8 * this.selected);
      }

      // The level strip is hidden for locked picks. It shows one of five frames of image 17,
      // chosen by currentTable[selected][0]. onRelease only offers an upgrade while that value is
      // below 4.
      if (this.selected <= 3 || this.selected > 3 && SkillManager.slotState[this.selected - 4] != -1) {
         if (this.slideX > this.panelX) {
            g.setClip(this.slideX + this.xOffset2, this.panelY + this.yOffset, Draw.imageSizes[17][0], Draw.imageSizes[17][1] / 5);
            Draw.drawImage(g, GameImages.playerImages[17], this.slideX + this.xOffset2, this.panelY + this.yOffset - Draw.imageSizes[17][1] / 5 * SkillManager.currentTable[this.selected][0]);
            this.slideX -= 50;
         } else {
            g.setClip(this.panelX + this.xOffset2, this.panelY + this.yOffset, Draw.imageSizes[17][0], Draw.imageSizes[17][1] / 5);
            Draw.drawImage(g, GameImages.playerImages[17], this.panelX + this.xOffset2, this.panelY + this.yOffset - Draw.imageSizes[17][1] / 5 * SkillManager.currentTable[this.selected][0]);
         }
      }

      // There is no case for mode 5, so between a purchase and the touch's release only the
      // striped box is shown.
      if (this.popupMode != 0) {
         g.setClip(10, 90, 220, 180);
         Draw.drawStripedRect(g, 2, 7763574, 0, 10, 90, 220, 180);
         switch(this.popupMode) {
         case 1:
            // With enough points, both footer images 20 and 21 appear. Otherwise only 21 is drawn,
            // and onPress repeats the same check, so a left press changes nothing.
            if (SkillManager.fanCount >= SkillManager.maxScore) {
               g.setClip(10, 90, 220, 180);
               // setColor takes RGB: 16776960 is 0xFFFF00, yellow, for the title lines, and 65280
               // is 0x00FF00, green, for the balance line.
               g.setColor(16776960);
               g.setFont(Draw.font);
               g.drawString(this.characterNames[this.selected] + "升级", 15, 95, 0);
               g.setFont(Draw.font);
               g.drawString("需要用" + SkillManager.maxScore + "番兑换", 15, 95 + Draw.fontHeight, 0);
               g.setFont(Draw.font);
               g.drawString("确定要升级吗？", 15, 95 + (Draw.fontHeight << 1), 0);
               g.setColor(65280);
               g.setFont(Draw.font);
               g.drawString("当前番数：" + SkillManager.fanCount, 15, 95 + Draw.fontHeight * 3, 0);
               Draw.drawImage(g, GameImages.playerImages[20], 15, 270 - Draw.imageSizes[20][1] - 5);
               Draw.drawImage(g, GameImages.playerImages[21], 230 - Draw.imageSizes[20][0] - 5, 270 - Draw.imageSizes[20][1] - 5);
            } else {
               g.setClip(10, 90, 220, 180);
               g.setColor(16776960);
               g.setFont(Draw.font);
               g.drawString(this.characterNames[this.selected] + "升级", 15, 95, 0);
               g.setFont(Draw.font);
               g.drawString("需要用" + SkillManager.maxScore + "番兑换", 15, 95 + Draw.fontHeight, 0);
               g.setFont(Draw.font);
               g.drawString("抱歉…", 15, 95 + (Draw.fontHeight << 1), 0);
               g.setFont(Draw.font);
               g.drawString("现在还不能升级…", 15, 95 + Draw.fontHeight * 3, 0);
               g.setColor(65280);
               g.setFont(Draw.font);
               g.drawString("当前番数：" + SkillManager.fanCount, 15, 95 + (Draw.fontHeight << 2), 0);
               Draw.drawImage(g, GameImages.playerImages[21], 230 - Draw.imageSizes[20][0] - 5, 270 - Draw.imageSizes[20][1] - 5);
            }
            break;
         case 2:
            // Mode 2 is only set for a locked pick of 4..7, so selected - 4 indexes scoreSteps
            // within 0..3.
            if (SkillManager.fanCount >= SkillManager.scoreSteps[this.selected - 4]) {
               g.setClip(10, 90, 220, 180);
               g.setColor(16776960);
               g.setFont(Draw.font);
               g.drawString(this.characterNames[this.selected] + "解锁", 15, 95, 0);
               g.setFont(Draw.font);
               g.drawString("需要用" + SkillManager.scoreSteps[this.selected - 4] + "番兑换", 15, 95 + Draw.fontHeight, 0);
               g.setFont(Draw.font);
               g.drawString("确定要解锁吗？", 15, 95 + (Draw.fontHeight << 1), 0);
               g.setColor(65280);
               g.setFont(Draw.font);
               g.drawString("当前番数：" + SkillManager.fanCount, 15, 95 + Draw.fontHeight * 3, 0);
               Draw.drawImage(g, GameImages.playerImages[20], 15, 270 - Draw.imageSizes[20][1] - 5);
               Draw.drawImage(g, GameImages.playerImages[21], 230 - Draw.imageSizes[20][0] - 5, 270 - Draw.imageSizes[20][1] - 5);
            } else {
               g.setClip(10, 90, 220, 180);
               g.setColor(16776960);
               g.setFont(Draw.font);
               g.drawString(this.characterNames[this.selected] + "解锁", 15, 95, 0);
               g.setFont(Draw.font);
               g.drawString("需要用" + SkillManager.scoreSteps[this.selected - 4] + "番兑换", 15, 95 + Draw.fontHeight, 0);
               g.setFont(Draw.font);
               g.drawString("现在还不能解锁…", 15, 95 + (Draw.fontHeight << 1), 0);
               g.setColor(65280);
               g.setFont(Draw.font);
               g.drawString("当前番数：" + SkillManager.fanCount, 15, 95 + Draw.fontHeight * 3, 0);
               Draw.drawImage(g, GameImages.playerImages[21], 230 - Draw.imageSizes[20][0] - 5, 270 - Draw.imageSizes[20][1] - 5);
            }
            break;
         case 3:
            g.setClip(10, 90, 220, 180);
            g.setColor(16776960);
            g.setFont(Draw.font);
            g.drawString(this.characterNames[this.selected], 15, 95, 0);
            g.setFont(Draw.font);
            g.drawString("已经是最高等级…", 15, 95 + Draw.fontHeight, 0);
            Draw.drawImage(g, GameImages.playerImages[21], 230 - Draw.imageSizes[20][0] - 5, 270 - Draw.imageSizes[20][1] - 5);
            break;
         case 4:
            g.setClip(10, 90, 220, 180);
            g.setColor(16776960);
            g.setFont(Draw.font);
            g.drawString("人物" + this.characterNames[this.selected], 15, 95, 0);
            g.setFont(Draw.font);
            g.drawString("还没有解锁…", 15, 95 + Draw.fontHeight, 0);
            Draw.drawImage(g, GameImages.playerImages[21], 230 - Draw.imageSizes[20][0] - 5, 270 - Draw.imageSizes[20][1] - 5);
         }
      }

      // The footer has two copies of image 22 in the bottom corners with 5 px margins. iconW is
      // half of image 18's width, and iconY centres a two-row icon area in the button.
      int btnW = Draw.imageSizes[22][0];
      int btnH = Draw.imageSizes[22][1];
      int btnX = 240 - btnW - 5;
      int btnY = 360 - btnH - 5;
      int iconW = Draw.imageSizes[18][0] / 2;
      int iconH = Draw.imageSizes[18][1];
      int iconXR = btnX + (btnW - iconW) / 2;
      int iconXL = 5 + (btnW - iconW) / 2;
      int iconY = btnY + (btnH - (iconH << 1)) / 2;
      // The footer buttons are hidden while any popup is open.
      if (this.popupMode == 0) {
         g.setClip(btnX, btnY, btnW, btnH);
         Draw.drawImage(g, GameImages.playerImages[22], btnX, btnY);
         // The clip is half an image wide and two rows high. The first draw shows the left half on
         // top. The second, moved left by iconW + 1 and down by iconH, shows the right half
         // beneath it.
         g.setClip(iconXR, iconY, iconW, iconH << 1);
         Draw.drawImage(g, GameImages.playerImages[21], iconXR, iconY);
         Draw.drawImage(g, GameImages.playerImages[21], iconXR - iconW - 1, iconY + iconH);
         g.setClip(5, btnY, btnW, btnH);
         Draw.drawImage(g, GameImages.playerImages[22], 5, btnY);
         // The left icon is image 19 for a locked pick and image 18 otherwise, matching
         // onRelease's choice between the unlock and upgrade popups.
         if (this.selected > 3 && SkillManager.slotState[this.selected - 4] == -1) {
            g.setClip(iconXL, iconY, iconW, iconH << 1);
            Draw.drawImage(g, GameImages.playerImages[19], iconXL, iconY);
            Draw.drawImage(g, GameImages.playerImages[19], iconXL - iconW - 1, iconY + iconH);
         } else {
            g.setClip(iconXL, iconY, iconW, iconH << 1);
            Draw.drawImage(g, GameImages.playerImages[18], iconXL, iconY);
            Draw.drawImage(g, GameImages.playerImages[18], iconXL - iconW - 1, iconY + iconH);
         }
      }

   }

   public final void onPress(int x, int y) {
      if (this.popupMode == 0) {
         // Up moves between the rows by 4 and toggles cursorRow to match. For example, 6 becomes 2
         // and row 1 becomes row 0, keeping selected equal to cursorRow * 4 + cursorCol.
         if (x >= MainCanvas.slot1X && x <= MainCanvas.slot1X + MainCanvas.boxWidth && y >= MainCanvas.slot1Y && y <= MainCanvas.slot1Y + MainCanvas.boxHeight) {
            // Every move restarts both the portrait and the panel slides.
            this.labelX = hiddenX(this.selected);
            this.slideX = 240;
            if (this.selected - 4 >= 0) {
               this.selected = (byte)(this.selected - 4);
            } else {
               this.selected += 4;
            }

            --this.cursorRow;
            if (this.cursorRow < 0) {
               this.cursorRow = 1;
            }
         }

         if (x >= MainCanvas.slot2X && x <= MainCanvas.slot2X + MainCanvas.boxWidth && y >= MainCanvas.slot2Y && y <= MainCanvas.slot2Y + MainCanvas.boxHeight) {
            this.labelX = hiddenX(this.selected);
            this.slideX = 240;
            if (this.selected + 4 <= 7) {
               this.selected = (byte)(this.selected + 4);
            } else {
               this.selected -= 4;
            }

            ++this.cursorRow;
            if (this.cursorRow > 1) {
               this.cursorRow = 0;
            }
         }

         // Left steps back in reading order with wrap-around. 4 (row 1, col 0) goes to 3 (row 0,
         // col 3), and 0 goes to 7 (row 1, col 3).
         if (x >= MainCanvas.slot3X && x <= MainCanvas.slot3X + MainCanvas.boxWidth && y >= MainCanvas.slot3Y && y <= MainCanvas.slot3Y + MainCanvas.boxHeight) {
            this.labelX = hiddenX(this.selected);
            this.slideX = 240;
            if (this.selected > 0) {
               --this.selected;
            } else {
               this.selected = 7;
            }

            --this.cursorCol;
            if (this.cursorCol < 0) {
               if (this.cursorRow == 0) {
                  this.cursorCol = 3;
                  this.cursorRow = 1;
               } else {
                  this.cursorCol = 3;
                  this.cursorRow = 0;
               }
            }
         }

         // Right mirrors left: 3 goes to 4 on the next row, and 7 wraps to 0 at row 0, col 0.
         if (x >= MainCanvas.slot4X && x <= MainCanvas.slot4X + MainCanvas.boxWidth && y >= MainCanvas.slot4Y && y <= MainCanvas.slot4Y + MainCanvas.boxHeight) {
            this.labelX = hiddenX(this.selected);
            this.slideX = 240;
            if (this.selected < 7) {
               ++this.selected;
            } else {
               this.selected = 0;
            }

            ++this.cursorCol;
            if (this.cursorCol > 3) {
               if (this.cursorRow == 0) {
                  this.cursorCol = 0;
                  this.cursorRow = 1;
               } else {
                  this.cursorCol = 0;
                  this.cursorRow = 0;
               }
            }
         }

         // The centre box shows popup 4 for a locked pick. Otherwise it records the pick through
         // Draw.setSlot and sets phase 3, so the next update leaves the screen.
         if (x >= MainCanvas.centerX && x <= MainCanvas.centerX + MainCanvas.boxWidth && y >= MainCanvas.centerY && y <= MainCanvas.centerY + MainCanvas.boxHeight) {
            if (this.selected > 3 && (this.selected <= 3 || SkillManager.slotState[this.selected - 4] == -1)) {
               this.popupMode = 4;
            } else {
               Draw.setSlot((byte)0, this.selected);
               this.phase = 3;
               if (Draw.pendingFlag == 2) {
                  Draw.slots[1] = 0;
               }
            }
         }
      }

      // Right footer button with no popup open: reset the cursor and selection so the screen opens
      // on the first character next time, then go back to screen 12 with `loadTarget` set to 2.
      if (this.popupMode == 0 && x >= MainCanvas.rightColumnX && x <= MainCanvas.rightColumnX + MainCanvas.itemWidth && y >= MainCanvas.bottomRowY && y <= MainCanvas.bottomRowY + MainCanvas.footerHeight) {
         this.phase = 0;
         this.cursorCol = 0;
         this.cursorRow = 0;
         this.selected = 0;
         Draw.loadTarget = 2;
         this.canvas.switchScreen((byte)12);
      }

      // The left footer while a popup is open completes the purchase for modes 1 and 2. Other
      // modes ignore it, and only onRelease's right footer closes them.
      if (this.popupMode != 0 && x >= MainCanvas.leftColumnX && x <= MainCanvas.leftColumnX + MainCanvas.itemWidth && y >= MainCanvas.bottomRowY && y <= MainCanvas.bottomRowY + MainCanvas.footerHeight) {
         int i;
         switch(this.popupMode) {
         case 1:
            // The balance is checked again here, not only when the popup is drawn. The deduction
            // can never take `fanCount` below zero.
            if (SkillManager.fanCount >= SkillManager.maxScore) {
               for(i = 0; i < 4; ++i) {
                  // Adds each of the character's four skillTable entries to its currentTable row.
                  // Entry 0 is the value that chooses the level frame and drives the below-4
                  // upgrade check.
                  SkillManager.currentTable[this.selected][i] += SkillManager.skillTable[this.selected][i];
               }

               // Example: a balance of 120 with a cost of 100 leaves 20, which the following saves
               // write out.
               SkillManager.fanCount -= SkillManager.maxScore;
               SaveStore.markEnabled();
               SaveStore.saveGrid();
               SaveStore.saveScore();
               // Mode 5 rather than 0 matters here. The release of this same touch lands on the
               // left footer, and with mode 0 onRelease would at once open a new popup.
               this.popupMode = 5;
               return;
            }
            break;
         case 2:
            if (SkillManager.fanCount >= SkillManager.scoreSteps[this.selected - 4]) {
               // A slotState of 0 ends the -1 checks, so the character becomes pickable and its
               // next left footer release offers an upgrade.
               SkillManager.slotState[this.selected - 4] = 0;
               SkillManager.fanCount -= SkillManager.scoreSteps[this.selected - 4];
               SaveStore.markEnabled();
               SaveStore.saveFlags();
               SaveStore.saveScore();
               this.popupMode = 5;
            }
            break;
         default:
            break;
         }
      }

   }

   /**
    * Touch-up handler: the right footer closes any open popup, and the left footer with no popup
    * opens the one that fits the pick.
    */
   public final void onRelease(int x, int y) {
      if (this.popupMode != 0 && x >= MainCanvas.rightColumnX && x <= MainCanvas.rightColumnX + MainCanvas.itemWidth && y >= MainCanvas.bottomRowY && y <= MainCanvas.bottomRowY + MainCanvas.footerHeight) {
         this.popupMode = 0;
      }

      if (this.popupMode == 0 && x >= MainCanvas.leftColumnX && x <= MainCanvas.leftColumnX + MainCanvas.itemWidth && y >= MainCanvas.bottomRowY && y <= MainCanvas.bottomRowY + MainCanvas.footerHeight) {
         // A locked bottom-row pick gets the unlock offer. Otherwise an upgrade is offered while
         // currentTable[selected][0] is below 4, and the top-level notice is shown from 4 on.
         if (this.selected > 3 && SkillManager.slotState[this.selected - 4] == -1) {
            this.popupMode = 2;
         } else if (SkillManager.currentTable[this.selected][0] < 4) {
            this.popupMode = 1;
         } else {
            this.popupMode = 3;
         }
      }

      // popup mode 5 only lasts until the purchasing touch is released
      if (this.popupMode == 5) {
         this.popupMode = 0;
      }

   }
}
