/*
 * Runs the in-game screen of a tile board game. update advances one tick and keeps the static
 * state number, paint draws the layer for that state, and onPress and onRelease test touch points
 * against MainCanvas hit boxes. State 1 is play with the GameBoard running. States 8, 9 and 10 are
 * timed banners that hold the board and then return to 1. State 6 is a result overlay whose
 * animation paint advances itself, and states 4 and 7 are tallies opened by presses. The shared
 * StateHolder carries the pause stage and menu selection. SkillManager, Draw and SaveStore static
 * fields carry the values that the states read and change.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Extends GameScreen. The inherited canvas field supplies the hidden flag and switchScreen, which
 * the state handlers use.
 */
public final class MainScreen extends GameScreen {
   /**
    * Selects the result overlay's part: 0 plays the shake, 1 shows the final numbers. onPress sets
    * it to 0 each time it enters state 6, so the animation replays for each result.
    */
   private byte resultPhase = 0;
   /**
    * Counts paints in result phase 0. Values 0..7 shake the portrait, the paints that leave it at
    * 8..14 draw it centred, and reaching 15 switches to phase 1 and resets it.
    */
   private byte resultTick = 0;
   /**
    * Tick counter shared by states 6, 8, 9 and 10, which update increments. Each state resets it
    * to 0 when it hands back to state 1, so the next timed state starts from zero. In state 10,
    * paint also reads it to choose banner or flash.
    */
   private int timer = 0;
   /**
    * Scroll offset for the banner band in paint states 8, 9 and 10. It gains 20 px per paint and
    * wraps to 0 once it exceeds 240, for example 240 then 260 then 0. A second copy drawn at
    * scrollX-240 fills the gap on the left.
    */
   private int scrollX = 0;
   private int noticeW = Draw.imageSizes[8][0];
   private int noticeH = Draw.imageSizes[8][1];
   /**
    * Centres the notice image on the 240x360 screen. For example, a 200 px wide image gets x =
    * (240-200)/2 = 20.
    */
   private int noticeX = (240 - this.noticeW)/2;
   private int noticeY = (360 - this.noticeH)/2;
   private int retryW = Draw.imageSizes[9][0];
   private int retryH = Draw.imageSizes[9][1];
   /**
    * Centres the retry image, drawn in state 5, the same way.
    */
   private int retryX = (240 - this.retryW)/2;
   private int retryY = (360 - this.retryH)/2;
   /**
    * Indexed by the values held in Draw.slots, so those values must stay within 0..7. getSlotX and
    * the state-8 banner subtract the entry from an x position, so a negative entry moves the
    * portrait right.
    */
   private byte[] portraitOffsets = {-8, 30, 19, 9, -7, -10, -2, 29};
   /**
    * Right-aligns playerImages[11] against the 240 px screen width and centres it vertically. The
    * skill arrow reuses this x so it sits directly above the image.
    */
   private int sideX = 240 - Draw.imageWidth(GameImages.playerImages[11]);
   private int sideY = (360 - Draw.imageHeight(GameImages.playerImages[11]))/2;
   private int menuW = Draw.imageSizes[32][0];
   private int menuH = Draw.imageSizes[32][1];
   /**
    * The pause menu panel, image 32, is centred on the screen. The item and cursor positions below
    * are derived from it.
    */
   private int menuX = (240 - menuW)/2;
   private int menuY = (360 - menuH)/2;
   private int itemW = Draw.imageSizes[33][0];
   /**
    * Image 33 stacks four menu labels vertically, so one label's height is a quarter of the image
    * height.
    */
   private int itemH = Draw.imageSizes[33][1]/4;
   private int itemGap = 20;
   private int itemX = menuX + (menuW - itemW)/2;
   private int itemY = menuY + (menuW - (itemW + itemGap))/2;
   /**
    * The cursor bar is 20 px wider than a label and 10 px tall. It is centred horizontally on the
    * panel and vertically on the first label row.
    */
   private int cursorW = itemW + 20;
   private int cursorH = 10;
   private int cursorX = menuX + (menuW - cursorW)/2;
   private int cursorY = itemY + (itemH - cursorH)/2;
   /**
    * The hint bubble grows in three stages during the result shake. Each stage pairs a clip width
    * and height with a draw x. The visible image columns start at clipX minus drawX, that is 0, 33
    * and 92, and span 32, 63 and 103 px.
    */
   private int[] tipClipW = { 32, 63, 103 };
   private int[] tipClipH = { 76, 110, 132 };
   private int[] tipDrawX = { 148, 93, -28 };
   private int[] tipClipX = { 148, 126, 64 };
   private int tipY = 79;
   /**
    * In state 10, paint raises this counter once per paint after the banner. update ends states 10
    * and 6 once it exceeds 5 and then resets it to 0.
    */
   private byte flashStep = 0;
   /**
    * Set by a confirmed hint tap when matchCount is below 4. While it is set, update advances
    * effectFrame once per tick and paint draws that frame over the three saved cells.
    */
   private boolean effectActive = false;
   /**
    * Public flag that is false while the hint effect plays. update sets it back to true, together
    * with clearing effectActive, when the effect ends.
    */
   public boolean effectDone = true;
   /**
    * Frame index 0..6 into the arrays below. update resets it to 0 when it passes 6, so an effect
    * shows seven frames.
    */
   private byte effectFrame = 0;
   /**
    * The first three frames are exactly one tile. The later four are larger, and frameOffX and
    * frameOffY pull their top-left corner up and left of the cell.
    */
   private byte[] frameW = { GameBoard.tileWidth, GameBoard.tileWidth, GameBoard.tileWidth, 40, 47, 33, 29 };
   private byte[] frameH = { GameBoard.tileHeight, GameBoard.tileHeight, GameBoard.tileHeight, 39, 47, 43, 31 };
   private byte[] frameOffX = { 0, 0, 0, 12, 15, 8, 6 };
   private byte[] frameOffY = { 0, 0, 0, 11, 17, 12, 7 };
   // horizontal offsets of the animation frames inside gameViewImages[27]
   private int[] frameSrcX = { 0, GameBoard.tileWidth, GameBoard.tileWidth << 1, GameBoard.tileWidth * 3, GameBoard.tileWidth * 3 + 40, GameBoard.tileWidth * 3 + 40 + 47, GameBoard.tileWidth * 3 + 40 + 47 + 33 };
   /**
    * Counts 0..6 while a skill charge is held. paint shows the first arrow frame for values 0..2
    * and the second for 3..6, which gives a blink.
    */
   private byte blinkTick = 0;
   /**
    * Image 30 holds two arrow frames, so one frame is half its width. arrowY places the arrow's
    * bottom edge on the side image's top edge.
    */
   private byte arrowW = (byte)(Draw.imageSizes[30][0]/2);
   private byte arrowH = (byte)Draw.imageSizes[30][1];
   private int arrowX = sideX;
   private int arrowY = sideY-arrowH;
   private byte btnW = (byte)Draw.imageSizes[34][0];
   private byte btnH = (byte)Draw.imageSizes[34][1];
   private byte btnX = 2;
   /**
    * Places the button in the bottom-left corner with a 2 px margin. For example, a 30 px tall
    * button gets y = 360-30-2 = 328.
    */
   private int btnY = 360-btnH-2;
   private byte iconW = (byte)Draw.imageSizes[35][0];
   private byte iconH = (byte)Draw.imageSizes[35][1];
   /**
    * Centres the icon inside the button. Both values are bytes, so the button and icon must stay
    * small enough for the sum to fit in -128..127.
    */
   private byte iconX = (byte)(btnX+(btnW-iconW)/2);
   private int iconY = btnY+(btnH-iconH)/2;
   /**
    * Board model created in the constructor with this screen as its owner. update, paint and the
    * touch handlers all read and change its flags.
    */
   GameBoard grid;
   /**
    * Static, so it is replaced each time a MainScreen is built. Through it the handlers reach
    * pauseStage, pauseItem and, via engine, the active grid and canvas.
    */
   static StateHolder controller;
   /**
    * Static screen state read by update, paint and both touch handlers. It is shared by all
    * instances, and every exit from a timed state returns it to 1.
    */
   public static byte state = 0;
   /**
    * update enters state 9 only while this is not 1. Entering sets it to 1, and the state-9
    * countdown runs only while it stays 1.
    */
   public byte skillFlag = 0;

   /**
    * Both slots use the same base x, namely half the difference between 360 and image 0's height
    * plus half a tile, to which image 0's width is added. The slot value's portrait offset is then
    * subtracted. For example, slot value 1 (offset 30) gives base+width-30. Any other slot number
    * returns 0.
    */
   private int getSlotX(byte slot) {
      switch(slot) {
         case 0:
            return ((360 - Draw.imageSizes[0][1]) / 2 + GameBoard.tileWidth / 2 + Draw.imageSizes[0][0] - portraitOffsets[Draw.slots[0]]);
         case 1:
            return ((360 - Draw.imageSizes[0][1]) / 2 + GameBoard.tileWidth / 2 + Draw.imageSizes[0][0] - portraitOffsets[Draw.slots[1]]);
      }
      return (0);
   }

   /**
    * Splits the 360 px height into two 180 px halves and centres portrait 0 in the top half and
    * portrait 1 in the bottom half. For example, a 100 px tall portrait gives y = 40 for slot 0
    * and 220 for slot 1. Other slot numbers give 0.
    */
   private static int getSlotY(byte slot) {
      switch(slot) {
         case 0:
            return ((180 - Draw.imageHeight(GameImages.playerPortraits[0])) / 2);
         case 1:
            return (180 + (180 - Draw.imageHeight(GameImages.playerPortraits[1])) / 2);
      }
      return (0);
   }

   private static void drawBackground(Graphics g) {
      // Resets the clip to the full screen first, because a clip left over from the previous draw
      // would otherwise cut off the background.
      g.setClip(0, 0, 240, 360);
      Draw.drawImage(g, GameImages.backgroundImage, 0, 0);
   }

   /**
    * Draws the board, then the preview, matches and score in that order, so each later layer sits
    * on top of the earlier ones.
    */
   private void drawBoard(Graphics g) {
      grid.drawBoard(g);
      grid.drawNext(g);
      grid.drawMatches(g);
      grid.drawScore(g);
   }

   /**
    * Builds the board, installs a new shared controller and sets state 1, so the next update runs
    * play straight away.
    */
   public MainScreen(MainCanvas canvas) {
      super(canvas);
      this.grid = new GameBoard(this);
      controller = new StateHolder(this);
      canvas.screenManager.getScene((byte)1);
      state = 1;
   }

   /**
    * Advances the screen by one tick. Play and the non-timed states run the board and the skill
    * timers. States 8, 9, 10 and 6 only count toward their exit back to state 1.
    */
   public final void update() {
      int col;
      
      // While the canvas is hidden, which opening the pause menu sets, nothing advances. The state
      // is forced to 2 so paint shows the frozen board with the menu.
      if (this.canvas.hidden) {
         state = 2;
         return;
      }
      // Every state except the four timed ones lets the board advance, including tally states 4
      // and 7.
      if ((state != 8) && (state != 9) && (state != 10) && (state != 6)){
         this.grid.update();
         // When slot 0 holds value 5 and charge is available, each column whose cell two rows
         // below GameBoard.startRow is filled bumps SkillManager.cursor and reallocates tempCells
         // to the new length. Once cursor passes 4, the screen enters state 8.
         if (Draw.slots[0] == 5) {
            if (SkillManager.skillCharge > 0) {
               for (col = 0; col < GameBoard.cols; col++) {
                  if (GameBoard.tiles[GameBoard.startRow+2][col] != -1) {
                     // This allocation happens once per filled column per tick, so cursor can
                     // climb by several in a single update.
                     SkillManager.tempCells = new int[SkillManager.cursor+1];
                     SkillManager.cursor++;
                     if (SkillManager.cursor > 4)
                        state = 8;
                  }
               }
            }
         }
         // The blink counter only moves while a charge exists, so the arrow stops on whatever
         // frame it reached when the charge ran out.
         if (SkillManager.skillCharge > 0) {
            this.blinkTick++;
            if (this.blinkTick > 6)
               this.blinkTick = 0;
         }
         // the board stays frozen for 300 ticks
         if (SkillManager.slowActive) {
            // Speed is forced to 0 on every slowed tick, which overrides any other change to it.
            // On the tick where slowTimer reaches 301, the normal speed is recomputed and the slow
            // state is cleared.
            SkillManager.slowTimer++;
            GameBoard.speed = 0;
            if (SkillManager.slowTimer > 300) {
               GameBoard.speed = GameBoard.computeSpeed();
               SkillManager.slowActive = false;
               SkillManager.slowTimer = 0;
            }
         }
         // castSkill is called on every tick while skillActive holds, not just once.
         if (SkillManager.skillActive)
            SkillManager.castSkill();
         // State 9 starts only when currentFlag is 2, no hint effect is playing, the timing slot's
         // match row has a first entry other than -1, and skillFlag has not yet been set.
         if ((Draw.currentFlag == 2) && (!this.effectActive) && (this.grid.matches[SkillManager.timingSlot][0] != -1) && (this.skillFlag != 1)) {
            this.skillFlag = 1;
            state = 9;
         }
         // Trace: a confirmed hint sets effectFrame to 0. Ticks one through six raise it to 1..6,
         // and on the seventh tick it becomes 7, so the effect ends and its state is reset.
         if (this.effectActive) {
            this.effectFrame++;
            if (this.effectFrame > 6) {
               this.effectActive = false;
               this.effectDone = true;
               this.effectFrame = 0;
               // A matchCount of 4 or more makes the grid re-scan for matches as soon as the
               // effect finishes.
               if (this.grid.matchCount >= 4)
                  this.grid.findMatches();
               // This restores the frame delay that paint() sets to 5 ms while effect frames are
               // drawn.
               Draw.frameDelay = 65;
               return;
            }
         }
      } else if (state == 8) {
         // State 8 runs for 21 ticks, because timer must exceed 20. It then reverses the cells for
         // the slot-0 value and spends the charge by setting skillCharge to 0.
         this.timer++;
         if (this.timer > 20) {
            state = 1;
            SkillManager.applyEffect(Draw.slots[0]);
            SkillManager.skillCharge = 0;
            this.timer = 0;
            return;
         }
      } else if (state == 9) {
         // After 21 counted ticks, skillActive is set and the skill is cast once at once. From
         // then on, the state-1 branch keeps calling castSkill each tick.
         if (this.skillFlag == 1) {
            this.timer++;
            if (this.timer > 20) {
               state = 1;
               SkillManager.skillActive = true;
               SkillManager.castSkill();
               this.timer = 0;
               return;
            }
         }
      } else if (state == 10) {
         // State 10 exits on flashStep, which paint advances, rather than on its own timer. The
         // timer still decides in paint when the banner gives way to the flash.
         this.timer++;
         if (this.flashStep > 5) {
            state = 1;
            this.flashStep = 0;
            this.timer = 0;
            return;
         }
      } else if (state == 6) {
         this.timer++;
         if (this.flashStep > 5) {
            state = 1;
            this.flashStep = 0;
            this.timer = 0;
         }
      }
   }

   /**
    * Draws the layers every state shares: background, both slot portraits, the frame image and the
    * side image. It then draws the layer for the current state and finally requests garbage
    * collection.
    */
   public final void paint(Graphics g) {
      drawBackground(g);
      Draw.drawImage(g, GameImages.playerPortraits[0], getSlotX((byte)0), getSlotY((byte)0));
      Draw.drawImage(g, GameImages.playerPortraits[1], getSlotX((byte)1), getSlotY((byte)1));
      // The frame image uses the same base x as getSlotX, shifted 18 px left and 20 px up.
      Draw.drawImage(g, GameImages.gameViewImages[0], -18 + (360 - Draw.imageSizes[0][1])/2 + GameBoard.tileWidth / 2, -20 + (360 - Draw.imageSizes[0][1])/2);
      Draw.drawImage(g, GameImages.playerImages[11], sideX, sideY);
      switch (state) {
        case 1: {
          this.drawBoard(g);
          // The slow-effect indicator in the top-left corner exists only for slot values 4 and 7.
          // Any other value draws nothing while slowed.
          if (SkillManager.slowActive) {
            if (Draw.slots[0] == 4) {
               g.setClip(2, 2, Draw.imageSizes[19][0], Draw.imageSizes[19][1]);
               Draw.drawImage(g, GameImages.gameViewImages[19], 2, 2);
            } else if (Draw.slots[0] == 7) {
               g.setClip(2, 2, Draw.imageSizes[20][0], Draw.imageSizes[20][1]);
               Draw.drawImage(g, GameImages.gameViewImages[20], 2, 2);
            }
          }
          int castW = Draw.imageSizes[24][0];
          int castH = Draw.imageSizes[24][1];
          // castX and readyX centre images 24 and 25 across image 0's width, starting from the
          // shared base x, at y = 2.
          int castX = (360 - Draw.imageSizes[0][1])/2 + GameBoard.tileWidth/2 + (Draw.imageSizes[0][0] - castW)/2;
          int readyW = Draw.imageSizes[25][0];
          int readyH = Draw.imageSizes[25][1];
          int readyX = (360 - Draw.imageSizes[0][1])/2 + GameBoard.tileWidth/2 + (Draw.imageSizes[0][0] - readyW)/2;
          // skillType 0 shows image 25 and type 1 shows image 24. Any other type draws no
          // indicator.
          if (SkillManager.skillActive) {
            switch (SkillManager.skillType) {
               case 0:
                  g.setClip(readyX, 2, readyW, readyH);
                  Draw.drawImage(g, GameImages.gameViewImages[25], readyX, 2);
                  break;
               case 1:
                  g.setClip(castX, 2, castW, castH);
                  Draw.drawImage(g, GameImages.gameViewImages[24], castX, 2);
                  break;
            }
          }
          if (SkillManager.skillCharge > 0) {
            // gameViewImages[30] holds two arrow frames side by side. The clip is one frame wide,
            // so shifting the draw left by arrowW shows the second frame.
            g.setClip(arrowX, arrowY, arrowW, arrowH);
            if (blinkTick < 3)
              Draw.drawImage(g, GameImages.gameViewImages[30], arrowX, arrowY);
            else
              Draw.drawImage(g, GameImages.gameViewImages[30], arrowX-arrowW, arrowY);
          }
          if (this.effectActive) {
            // Each of the three savedCells gets the same frame. frameSrcX picks that frame's
            // horizontal strip inside gameViewImages[27]. frameOffX and frameOffY recentre the
            // larger frames 3..6 on the cell. For example, frame 4 is 47x47 and drawn 15 px left
            // and 17 px up.
            for (int cell = 0; cell < 3; cell++) {
               int cellX = grid.savedCells[cell][0];
               int cellY = grid.savedCells[cell][1];
               Draw.frameDelay = 5;
               switch (effectFrame) {
                  case 1:
                  case 0:
                     g.setClip(cellX-frameOffX[effectFrame], cellY-frameOffY[effectFrame], frameW[effectFrame], frameH[effectFrame]);
                     Draw.drawImage(g, GameImages.gameViewImages[27], cellX-frameOffX[effectFrame]-frameSrcX[effectFrame], cellY-frameOffY[effectFrame]);
                     break;
                  case 2:
                     g.setClip(cellX-frameOffX[2], cellY-frameOffY[2], frameW[2], frameH[2]);
                     Draw.drawImage(g, GameImages.gameViewImages[27], cellX-frameOffX[2]-frameSrcX[2], cellY-frameOffY[2]);
                     break;
                  case 3:
                     g.setClip(cellX-frameOffX[3],cellY-frameOffY[3],frameW[3],frameH[3]);
                     Draw.drawImage(g, GameImages.gameViewImages[27],  cellX - frameOffX[3] - frameSrcX[3], cellY-frameOffY[3]);
                       break;
                  case 4:
                        g.setClip(cellX-frameOffX[4],cellY-frameOffY[4],frameW[4],frameH[4]);
                        Draw.drawImage(g, GameImages.gameViewImages[27],  cellX - frameOffX[4] - frameSrcX[4], cellY-frameOffY[4]);
                        break;
                  case 5:
                     g.setClip(cellX-frameOffX[5],cellY-frameOffY[5],frameW[5],frameH[5]);
                       Draw.drawImage(g, GameImages.gameViewImages[27],  cellX - frameOffX[5] - frameSrcX[5], cellY-frameOffY[5]);
                       break;
                  case 6:
                        g.setClip(cellX-frameOffX[6],cellY-frameOffY[6],frameW[6],frameH[6]);
                        Draw.drawImage(g, GameImages.gameViewImages[27], cellX - frameOffX[6] - frameSrcX[6], cellY-frameOffY[6]);
                        break;
               }
            }
            Draw.frameDelay = 65;
         }
         // The button and its icon are drawn under the button's clip, so the icon is cut to the
         // button's bounds.
         g.setClip(btnX, btnY, btnW, btnH);
         Draw.drawImage(g, GameImages.gameViewImages[34], btnX, btnY);
         Draw.drawImage(g, GameImages.gameViewImages[35], iconX, iconY);
         break;
        }
        case 2:
         // The board is drawn but not advanced, because update stays in state 2 while the canvas
         // is hidden.
         drawBoard(g);
         // The menu appears for any non-zero pause stage. Stage 2 also stacks the confirmation
         // dialog on top of it.
         if (controller.pauseStage != 0) {
            g.setClip(menuX, menuY, menuW, menuH);
            Draw.drawImage(g, GameImages.gameViewImages[32], menuX, menuY);
            // The cursor bar moves down by itemH+itemGap for each item. controller.pauseItem must
            // stay within 0..3 to land on one of the four items.
            Draw.fillRect(g, 0xFF00, cursorX, cursorY+(itemH+itemGap)*controller.pauseItem, cursorW, cursorH);
            for (int i = 0; i < 4; i++) {
               g.setClip(itemX, itemY+(itemH+itemGap)*i, itemW, itemH);
               // gameViewImages[33] stacks four item labels vertically, each itemH tall.
               // Subtracting itemH*i brings the i-th label into its clipped row.
               Draw.drawImage(g, GameImages.gameViewImages[33], itemX, itemY+(itemH+itemGap)*i-(itemH*i));
            }
         }
         if (controller.pauseStage == 2) {
            // The dialog is a 200x100 box at (20,110) whose prompt is centred on x 120, the screen
            // centre. The right-hand label starts at 220 minus two character widths minus 5, so a
            // two-character label ends 5 px inside the box.
            g.setClip(20, 110, 200, 100);
            Draw.drawStripedRect(g, 2, 0, 0xFFFFFF, 20, 110, 200, 100);
            g.setFont(Draw.font);
            g.setColor(0xFFFF00);
            g.drawString("确定返回主菜单？", 120, 180, Graphics.HCENTER|Graphics.BOTTOM);
            g.setColor(0xFFFFFF);
            g.drawString("确定",25, 210-Draw.fontHeight-5, 0);
            g.drawString("返回",220-(Draw.charWidth<<1)-5, 210-Draw.fontHeight-5, 0);
         }
         break;
        case 3:
         drawBoard(g);
         g.setClip(noticeX, noticeY, noticeW, noticeH); 
         Draw.drawImage(g, GameImages.gameViewImages[8], noticeX, noticeY);
         break;
        case 4:
         // The tally replaces the board with full-screen image 4 and keeps only the matches and
         // score on top.
         Draw.drawImage(g, GameImages.gameViewImages[4], 0, 0);
         grid.drawMatches(g);
         grid.drawScore(g);
         break;
        case 5:
         // Shows the retry panel over the board. A centre tap handled in onPress then charges the
         // retry, provided the grid is blocked.
         drawBoard(g);
         g.setClip(retryX, retryY, retryW, retryH); 
         Draw.drawImage(g, GameImages.gameViewImages[9], retryX, retryY);
         break;
        // Result overlay. resultPhase 0 plays a shake lasting about 15 paints, then phase 1 shows
        // the final numbers. The portrait is index 1 while clearing and 0 otherwise.
        case 6: {
         drawBackground(g);
         int portrait = grid.clearing ? 1 : 0;
         int portraitX = (240-Draw.imageWidth(GameImages.playerPortraits[portrait]))/2;
         int portraitY = (360-Draw.imageHeight(GameImages.playerPortraits[portrait]))/2;
         // Labels and numbers sit on the row just below the centred portrait.
         int labelY = portraitY+Draw.imageHeight(GameImages.playerPortraits[portrait]);
         int shakeX;
         int shakeY;
         switch(resultPhase) {
         case 0:
            // shake the portrait while the hint bubble grows
            switch(resultTick) {
            case 0:
               shakeX = (240-Draw.imageWidth(GameImages.playerPortraits[portrait]))/2+15;
               shakeY = (360-Draw.imageHeight(GameImages.playerPortraits[portrait]))/2;
               g.setClip(shakeX, shakeY, Draw.imageWidth(GameImages.playerPortraits[portrait]), Draw.imageHeight(GameImages.playerPortraits[portrait]));
               Draw.drawImage(g, GameImages.playerPortraits[portrait], shakeX, shakeY);
               g.setClip(tipClipX[0], tipY, tipClipW[0], tipClipH[0]);
               Draw.drawImage(g, GameImages.gameViewImages[16], tipDrawX[0], tipY);
               break;
            case 1:
               shakeX = (240-Draw.imageWidth(GameImages.playerPortraits[portrait]))/2-15;
               shakeY = (360-Draw.imageHeight(GameImages.playerPortraits[portrait]))/2;
               g.setClip(shakeX, shakeY, Draw.imageWidth(GameImages.playerPortraits[portrait]), Draw.imageHeight(GameImages.playerPortraits[portrait]));
               Draw.drawImage(g, GameImages.playerPortraits[portrait], shakeX, shakeY);
               g.setClip(tipClipX[0], tipY, tipClipW[0], tipClipH[0]);
               Draw.drawImage(g, GameImages.gameViewImages[16], tipDrawX[0], tipY);
               break;
            case 2:
               shakeX = (240-Draw.imageWidth(GameImages.playerPortraits[portrait]))/2+10;
               shakeY = (360-Draw.imageHeight(GameImages.playerPortraits[portrait]))/2;
               g.setClip(shakeX, shakeY, Draw.imageWidth(GameImages.playerPortraits[portrait]), Draw.imageHeight(GameImages.playerPortraits[portrait]));
               Draw.drawImage(g, GameImages.playerPortraits[portrait], shakeX, shakeY);
               g.setClip(tipClipX[1], tipY, tipClipW[1], tipClipH[1]);
               Draw.drawImage(g, GameImages.gameViewImages[16], tipDrawX[1], tipY);
               break;
            case 3:
               shakeX = (240-Draw.imageWidth(GameImages.playerPortraits[portrait]))/2-10;
               shakeY = (360-Draw.imageHeight(GameImages.playerPortraits[portrait]))/2;
               g.setClip(shakeX, shakeY, Draw.imageWidth(GameImages.playerPortraits[portrait]), Draw.imageHeight(GameImages.playerPortraits[portrait]));
               Draw.drawImage(g, GameImages.playerPortraits[portrait], shakeX, shakeY);
               g.setClip(tipClipX[1], tipY, tipClipW[1], tipClipH[1]);
               Draw.drawImage(g, GameImages.gameViewImages[16], tipDrawX[1], tipY);
               break;
            case 4:
               shakeX = (240-Draw.imageWidth(GameImages.playerPortraits[portrait]))/2+7;
               shakeY = (360-Draw.imageHeight(GameImages.playerPortraits[portrait]))/2;
               g.setClip(shakeX, shakeY, Draw.imageWidth(GameImages.playerPortraits[portrait]), Draw.imageHeight(GameImages.playerPortraits[portrait]));
               Draw.drawImage(g, GameImages.playerPortraits[portrait], shakeX, shakeY);
               g.setClip(tipClipX[2], tipY, tipClipW[2], tipClipH[2]);
               Draw.drawImage(g, GameImages.gameViewImages[16], tipDrawX[2], tipY);
               break;
            case 5:
               shakeX = (240-Draw.imageWidth(GameImages.playerPortraits[portrait]))/2-7;
               shakeY = (360-Draw.imageHeight(GameImages.playerPortraits[portrait]))/2;
               g.setClip(shakeX, shakeY, Draw.imageWidth(GameImages.playerPortraits[portrait]), Draw.imageHeight(GameImages.playerPortraits[portrait]));
               Draw.drawImage(g, GameImages.playerPortraits[portrait], shakeX, shakeY);
               g.setClip(tipClipX[2], tipY, tipClipW[2], tipClipH[2]);
               Draw.drawImage(g, GameImages.gameViewImages[16], tipDrawX[2], tipY);
               break;
            case 6:
               shakeX = (240-Draw.imageWidth(GameImages.playerPortraits[portrait]))/2+5;
               shakeY = (360-Draw.imageHeight(GameImages.playerPortraits[portrait]))/2;
               g.setClip(shakeX, shakeY, Draw.imageWidth(GameImages.playerPortraits[portrait]), Draw.imageHeight(GameImages.playerPortraits[portrait]));
               Draw.drawImage(g, GameImages.playerPortraits[portrait], shakeX, shakeY);
               break;
            case 7:
               shakeX = (240-Draw.imageWidth(GameImages.playerPortraits[portrait]))/2-5;
               shakeY = (360-Draw.imageHeight(GameImages.playerPortraits[portrait]))/2;
               g.setClip(shakeX, shakeY, Draw.imageWidth(GameImages.playerPortraits[portrait]), Draw.imageHeight(GameImages.playerPortraits[portrait]));
               Draw.drawImage(g, GameImages.playerPortraits[portrait], shakeX, shakeY);
               break;
            }
            // Clips one third of image 5, starting at the portrait's x plus half of image 5's
            // width, and draws the image a third further left. The visible part is therefore the
            // image's middle third.
            g.setClip(portraitX+
                  Draw.imageWidth(GameImages.gameViewImages[5])/2,
                  labelY, 
                  Draw.imageWidth(GameImages.gameViewImages[5])/3,
                  Draw.imageHeight(GameImages.gameViewImages[5]));
            Draw.drawImage(g, GameImages.gameViewImages[5],
                  portraitX+Draw.imageWidth(GameImages.gameViewImages[5])/2-Draw.imageWidth(GameImages.gameViewImages[5])/3,
                  labelY);
            // The non-clearing number draws under this 240 px strip, while the clearing branch
            // widens the clip to the full screen first.
            g.setClip(portraitX,
                  portraitY+Draw.imageHeight(GameImages.playerPortraits[portrait]),
                  240,
                  Draw.imageHeight(GameImages.gameViewImages[11]));
            // While clearing, the shown cost is attack (currentTable[slot][3]) times grid.score, or
            // just the attack when the score is 0. Otherwise half the attack is shown. This
            // matches what onPress subtracts.
            if (grid.clearing) {
               if (grid.score != 0) {
                  g.setClip(0,0,240,360);
                  Draw.drawNum(g, 
                                 GameImages.gameViewImages[11],
                                 portraitX+Draw.imageWidth(GameImages.gameViewImages[5]),
                                 labelY,
                                 10,
                                 grid.score*SkillManager.currentTable[
                                      Draw.slots[0]][3]);
               } else {
                  g.setClip(0,0,240,360);
                  Draw.drawNum(g, 
                                 GameImages.gameViewImages[11],
                                 portraitX+Draw.imageWidth(GameImages.gameViewImages[5]), 
                                 labelY,
                                 10,
                                 SkillManager.currentTable[Draw.slots[0]][3]);
               }
            } else {
                  Draw.drawNum(g, 
                                 GameImages.gameViewImages[11],
                                 portraitX+Draw.imageWidth( GameImages.gameViewImages[5]), 
                                 labelY,
                                 10,
                                 SkillManager.currentTable[Draw.slots[0]][3]/2);
            }
            // The tick is raised after the shake frame is drawn. With tick 7, case 7 draws and the
            // tick becomes 8, so the centred portrait is also drawn that same paint. Ticks 8..13
            // draw only the centred copy, and tick 14 becomes 15 and switches phase. Phase 0
            // therefore lasts 15 paints.
            resultTick++;
            if (resultTick >= 8 && resultTick < 15) {
               g.setClip(portraitX, portraitY, 
                         Draw.imageWidth(GameImages.playerPortraits[portrait]),
                         Draw.imageHeight(GameImages.playerPortraits[portrait]));
               Draw.drawImage(g, GameImages.playerPortraits[portrait], portraitX, portraitY);
            }
            if (resultTick == 15) {
               resultPhase = 1;
               resultTick = 0;
            }
            break;
         case 1:
            g.setClip(portraitX, portraitY, 
                      Draw.imageWidth(GameImages.playerPortraits[portrait]),
                      Draw.imageHeight(GameImages.playerPortraits[portrait]));
            Draw.drawImage(g, GameImages.playerPortraits[portrait], portraitX, portraitY);
            if (grid.clearing) {
               // While clearing, it shows the current strength, the separator, then the full
               // strength. A strength of 0 or below is shown as 0.
               if (SkillManager.opponentStrength > 0) {
                  // Draw.drawNum returns the x just past the last digit. The separator glyph is the
                  // third part of gameViewImages[5], so it is drawn shifted left by two thirds of
                  // the image width. The target number follows 32 px later.
                  int numEnd = Draw.drawNum(g, GameImages.gameViewImages[11] , 64, labelY, 10, SkillManager.opponentStrength);
                  // Clips one third of image 5 at the x returned by the previous drawNum.
                  g.setClip(numEnd,labelY,Draw.imageWidth(GameImages.gameViewImages[5])/3,Draw.imageHeight(GameImages.gameViewImages[5]));
                  Draw.drawImage(g,GameImages.gameViewImages[5], numEnd-(Draw.imageWidth(GameImages.gameViewImages[5])/3<<1),labelY);
                  Draw.drawNum(g, GameImages.gameViewImages[11], numEnd+32, labelY, 10, SkillManager.opponentFullStrength);
               } else {
                  int numEnd = Draw.drawNum(g, GameImages.gameViewImages[11], 64, labelY, 10, 0);
                  g.setClip(numEnd,labelY,Draw.imageWidth(GameImages.gameViewImages[5])/3,Draw.imageHeight(GameImages.gameViewImages[5]));
                  Draw.drawImage(g, GameImages.gameViewImages[5], numEnd-(Draw.imageWidth(GameImages.gameViewImages[5])/3<<1),labelY);
                  Draw.drawNum(g, GameImages.gameViewImages[11], numEnd+32, labelY, 10, SkillManager.opponentFullStrength);
               }
            } else {
               // When not clearing, it shows the slot's table entry 2, or 0 when that entry is not
               // positive, then the separator, then table entry 1.
               if (SkillManager.currentTable[Draw.slots[0]][2] > 0) {
				      int numEnd = Draw.drawNum(g, GameImages.gameViewImages[11], 64, labelY, 10, SkillManager.currentTable[Draw.slots[0]][2]);
				      g.setClip(numEnd,labelY,Draw.imageWidth(GameImages.gameViewImages[5])/3,Draw.imageHeight(GameImages.gameViewImages[5]));
				      Draw.drawImage(g,GameImages.gameViewImages[5], numEnd-(Draw.imageWidth(GameImages.gameViewImages[5])/3<<1),labelY);
					   Draw.drawNum(g, GameImages.gameViewImages[11], numEnd+32, labelY, 10, SkillManager.currentTable[Draw.slots[0]][1]);
				} else {
				   int numEnd = Draw.drawNum(g, GameImages.gameViewImages[11], 64, labelY, 10, 0);
				   g.setClip(numEnd,labelY,Draw.imageWidth(GameImages.gameViewImages[5])/3,Draw.imageHeight(GameImages.gameViewImages[5]));
				   Draw.drawImage(g, GameImages.gameViewImages[5], numEnd-(Draw.imageWidth(GameImages.gameViewImages[5])/3<<1),labelY);
					Draw.drawNum(g, GameImages.gameViewImages[11], numEnd+32, labelY, 10, SkillManager.currentTable[Draw.slots[0]][1]);
			      }
            }
            break;
         }
         break;
        }
        case 7: {
           // The state-7 tally draws only portrait 0, centred, and does not draw the board.
           drawBackground(g);
           int portraitX = (240-Draw.imageWidth(GameImages.playerPortraits[0]))/2;
           int portraitY = (360-Draw.imageHeight(GameImages.playerPortraits[0]))/2;
           int labelY = portraitY+Draw.imageHeight(GameImages.playerPortraits[0]);
           g.setClip(portraitX, portraitY, 
                     Draw.imageWidth(GameImages.playerPortraits[0]),
                     Draw.imageHeight(GameImages.playerPortraits[0]));
           Draw.drawImage(g, GameImages.playerPortraits[0], portraitX, portraitY);
           // Here the clip x equals the draw x, so the first third of image 5 shows, 3 px past
           // three tiles from the board's left edge.
           g.setClip(grid.boardLeft+GameBoard.tileWidth*3+3, labelY, Draw.imageSizes[5][0]/3,Draw.imageSizes[5][1]);
           Draw.drawImage(g, GameImages.gameViewImages[5], grid.boardLeft+GameBoard.tileWidth*3+3, labelY);
           // With currentFlag 2 the displayed gain is triple the score. A score of 0 still shows
           // the minimum, 3 or 1. This mirrors the fanCount update in onPress.
           if (Draw.currentFlag == 2) {
               if (grid.score != 0) {
                 Draw.drawNum(g, GameImages.gameViewImages[11], grid.boardLeft+GameBoard.tileWidth*3+Draw.imageSizes[5][0]/2, labelY, 10, grid.score*3);
               } else {
                 Draw.drawNum(g, GameImages.gameViewImages[11], grid.boardLeft+GameBoard.tileWidth*3+Draw.imageSizes[5][0]/2, labelY, 10, 3);
               }
           } else {
               if (grid.score != 0) {
                 Draw.drawNum(g, GameImages.gameViewImages[11], grid.boardLeft+GameBoard.tileWidth*3+Draw.imageSizes[5][0]/2, labelY, 10, grid.score);
               } else {
                 Draw.drawNum(g, GameImages.gameViewImages[11], grid.boardLeft+GameBoard.tileWidth*3+Draw.imageSizes[5][0]/2, labelY, 10, 1);
               }
           }
           break;
        }
        case 8: {
           // Badge strip image 18 holds eight rows, so one badge is an eighth of its height. The
           // badge is right-aligned 10 px from the screen edge and centred on the band.
           int bandH = Draw.imageSizes[17][1];
           int bandY = (360-bandH)/2;
           int badgeW = Draw.imageSizes[18][0];
           int badgeH = Draw.imageSizes[18][1]/8;
           int badgeX = 240-Draw.imageSizes[18][0]-10;
           int badgeY = bandY+(bandH-badgeH)/2;
           scrollX = scrollX+20;
           if (scrollX > 240)
               scrollX = 0;
           g.setClip(0, bandY, 240, bandH);
           // Fills the whole band with a tinted rectangle before the scrolling image and portrait
           // are drawn over it.
           Draw.drawColorRect(g, 0, bandY, 240, bandH, 0x00FF00, 180);
           Draw.drawImage(g, GameImages.gameViewImages[17], scrollX,bandY);
           Draw.drawImage(g, GameImages.gameViewImages[17], -240+scrollX,bandY);
           // Portrait 0 is shifted left by its slot's offset, with its y set from the band bottom
           // minus a third of image 0's height.
           Draw.drawImage(g, GameImages.playerPortraits[0], 0-portraitOffsets[Draw.slots[0]], bandY+bandH-Draw.imageSizes[0][1]/3);
           g.setClip(badgeX, badgeY, badgeW, badgeH);
           // gameViewImages[18] is eight badges stacked vertically. Draw.slots[0] selects one, so
           // it must be 0..7.
           Draw.drawImage(g, GameImages.gameViewImages[18], badgeX, badgeY-badgeH*Draw.slots[0]);
           break;
        }
        case 9: {
           int bandH = Draw.imageSizes[17][1];
           int bandY = (360-bandH)/2;
           int badgeW = Draw.imageSizes[21][0];
           int badgeH = Draw.imageSizes[21][1]/3;
           int badgeX = 240-Draw.imageSizes[18][0]-10;
           int badgeY = bandY+(bandH-badgeH)/2;
           scrollX = scrollX+20;
           if (scrollX > 240)
                scrollX = 0;
           g.setClip(0, bandY, 240, bandH);
           Draw.drawColorRect(g, 0, bandY, 240, bandH, 0x00FF00, 180);
           Draw.drawImage(g, GameImages.gameViewImages[17], scrollX, bandY);
           Draw.drawImage(g, GameImages.gameViewImages[17], -240+scrollX, bandY);
           // Slot value 7 uses image 23 at x -17 in place of image 22 at x 21. Both are lifted by
           // two thirds of their height from the band bottom.
           if (Draw.slots[1] != 7) {
            Draw.drawImage(g, GameImages.gameViewImages[22], 21, bandY+bandH-(Draw.imageSizes[22][1]/3<<1));
           } else {
            Draw.drawImage(g, GameImages.gameViewImages[23],-17, bandY+bandH-(Draw.imageSizes[23][1]/3<<1));
           }
           g.setClip(badgeX, badgeY, badgeW, badgeH);
           // gameViewImages[21] stacks three badges. skillType selects one, so it must be 0..2.
           Draw.drawImage(g, GameImages.gameViewImages[21], badgeX, badgeY-badgeH*SkillManager.skillType);
           break;
        }
        case 10: {
           int bandH = Draw.imageSizes[17][1];
           int bandY = (360-bandH)/2;
           int badgeW = Draw.imageSizes[21][0];
           int badgeH = Draw.imageSizes[21][1]/3;
           int badgeX = 240-Draw.imageSizes[18][0]-10;
           int badgeY = bandY+(bandH-badgeH)/2;
           byte beamX;
           byte beamMidX;
           byte beamEndX;
           // The beam is 79 px wide and centred on the board. Later frames reuse the same clip x
           // and shift the image left by 64, then by 126 more, to show the next strip of
           // gameViewImages[26]. These values are stored in bytes, so they must stay within
           // -128..127.
           beamX = (byte)((360- Draw.imageSizes[0][1])/2 +GameBoard.tileWidth/2 + (Draw.imageSizes[0][0]-79)/2);
           beamMidX = (byte) (beamX-64);
           beamEndX = (byte) (beamX-64-62);
           // For its first 15 ticks, state 10 shows the banner with the third badge of image 21
           // (row offset badgeH*2).
           if (timer < 15) {
                scrollX = scrollX+20;
                if (scrollX > 240)
                     scrollX = 0;
                g.setClip(0, bandY, 240, bandH);
                Draw.drawColorRect(g, 0, bandY, 240, bandH, 0x00FF00, 180);
                Draw.drawImage(g, GameImages.gameViewImages[17], scrollX,bandY);
                Draw.drawImage(g, GameImages.gameViewImages[17], -240+scrollX,bandY);
                Draw.drawImage(g, GameImages.gameViewImages[23],-17, bandY+bandH-Draw.imageSizes[23][1]/2);
                g.setClip(badgeX, badgeY, badgeW, badgeH);
                Draw.drawImage(g, GameImages.gameViewImages[21],badgeX , badgeY-(badgeH<<1));
            } else {
                   // screen flash followed by the beam frames
                   grid.drawBoard(g);
                   // flashStep is raised before the switch. Starting from 0, it fills black at 1
                   // and white at 2, then draws the dimmed beam strips at 3, 4 and 5. update
                   // returns to state 1 once the value passes 5.
                   flashStep++;
                   switch(flashStep) {
                   case 0:
                        g.setClip(0,0,240,360);
                        Draw.fillRect(g,0xFFFFFF, 0,0,240, 360);
                        break;
                   case 1:
                        g.setClip(0,0,240,360);
                        Draw.fillRect(g,0, 0,0,240, 360);
                        break;
                   case 2:
                        g.setClip(0,0,240,360);
                        Draw.fillRect(g,0xFFFFFF, 0,0,240, 360);
                        break;
                   case 3:
                        g.setClip(0,0,240,360);
                        // Darkens the whole screen with a black overlay, then clips to the 79 px
                        // beam column before drawing.
                        Draw.drawColorRect(g, 0,0,240, 360,0, 150);
                        g.setClip(beamX, 0,79,360);
                        Draw.drawImage(g, GameImages.gameViewImages[26],beamX , 0);
                        break;
                    case 4:
                     g.setClip(0,0,240,360);
                     Draw.drawColorRect(g, 0,0,240, 360,0, 150);
                     g.setClip(beamX, 0,64,360);
                     Draw.drawImage(g, GameImages.gameViewImages[26],beamMidX , 0);
                        break;   
                   case 5:
                        g.setClip(0,0,240,360);
                        Draw.drawColorRect(g, 0,0,240, 360,0, 150);
                        g.setClip(beamX, 0,62,360);
                        Draw.drawImage(g, GameImages.gameViewImages[26],beamEndX , 0);
                        break;
                    
                   }
            }
            break;
        }
         }
      // Requests a collection after every frame.
      System.gc();
    }

    /**
     * Handles a press at (i, j). Pause stages 1 and 2 consume the press for the menu, so the
     * gameplay boxes are skipped. The skill box check at the end runs in every stage. Each call
     * ends with a 100 ms sleep.
     */
    public final void onPress(int i, int j) {
      boolean hasNext = true;
      StateHolder ctrl = controller;
      switch(ctrl.pauseStage) {
        case 1:
         // The slot3 and slot1 boxes move the selection up and wrap from 0 to 3. The slot2 and
         // slot4 boxes below move it down and wrap from 3 to 0.
         if (((i >= MainCanvas.slot3X) && (i <= (MainCanvas.slot3X+MainCanvas.boxWidth)) && (j >= MainCanvas.slot3Y) && (j <= (MainCanvas.slot3Y+MainCanvas.boxHeight)))
             || ((i >= MainCanvas.slot1X) && (i <= (MainCanvas.slot1X+MainCanvas.boxWidth)) && (j >= MainCanvas.slot1Y) && (j <= (MainCanvas.slot1Y+MainCanvas.boxHeight)))) {
            ctrl.pauseItem--;
            if (ctrl.pauseItem < 0)
                ctrl.pauseItem = 3;
         }
         if (((i >= MainCanvas.slot2X) && (i <= (MainCanvas.slot2X+MainCanvas.boxWidth)) && (j >= MainCanvas.slot2Y) && (j <= (MainCanvas.slot2Y+MainCanvas.boxHeight)))
             || ((i >= MainCanvas.slot4X) && (i <= (MainCanvas.slot4X+MainCanvas.boxWidth)) && (j >= MainCanvas.slot4Y) && (j <= (MainCanvas.slot4Y+MainCanvas.boxHeight)))) {
            ctrl.pauseItem++;
            if (ctrl.pauseItem > 3)
                ctrl.pauseItem = 0;
         }
         // The centre box acts on the selection. Item 0 resumes play by clearing fast, hidden and
         // the stage. Items 1 and 2 switch to canvas screens 10 and 9. Item 3 opens the
         // confirmation, which is stage 2.
         if ((i >= MainCanvas.centerX) && (i <= (MainCanvas.centerX+MainCanvas.boxWidth)) && (j >= MainCanvas.centerY) && (j <= (MainCanvas.centerY+MainCanvas.boxHeight))) {
             switch(ctrl.pauseItem) {
                case 0:
                    ctrl.engine.grid.fast = false;
                    ctrl.pauseStage = 0;
                    ctrl.engine.canvas.hidden = false;
                    state = 1;
                    break;
                case 1:
                    ctrl.engine.canvas.switchScreen((byte)10);
                    break;
                case 2:
                    ctrl.engine.canvas.switchScreen((byte)9);
                    break;
                case 3:
                    ctrl.pauseStage = 2;
                    break;
            }
         }
         // The right footer also resumes. Unlike centre item 0, it resets the selection to the
         // first item.
         if ((i >= MainCanvas.rightColumnX) && (i <= (MainCanvas.rightColumnX+MainCanvas.itemWidth)) && (j >= MainCanvas.bottomRowY) && (j <= (MainCanvas.bottomRowY+MainCanvas.footerHeight))) {
            ctrl.engine.grid.fast = false;
            ctrl.pauseStage = 0;
            ctrl.engine.canvas.hidden = false;
            state = 1;
            ctrl.pauseItem = 0;
         }
         hasNext = false;
         break;
        case 2:
         // The left footer confirms leaving. It resets the grid and pause state, picks main menu
         // index 0 or 1 depending on whether save slot 0 is 0, and switches to screen 12. The
         // right footer returns to the menu, which is stage 1.
         if ((i >= MainCanvas.leftColumnX) && (i <= (MainCanvas.leftColumnX+MainCanvas.itemWidth)) && (j >= MainCanvas.bottomRowY) && (j <= (MainCanvas.bottomRowY + MainCanvas.footerHeight))) {
            ctrl.pauseItem = 0;
            ctrl.pauseStage = 0;
            ctrl.engine.canvas.hidden = false;
            state = 1;
            ctrl.engine.grid.reset();
            IntroScene.storyStage = 0;
            Draw.loadTarget = 1;
            if (SaveStore.saveData[0] == 0) {
               MainMenu.menuIndex =0;
            } else {
               MainMenu.menuIndex = 1;
            }
            ctrl.engine.canvas.switchScreen((byte)12);
         }
         if ((i >= MainCanvas.rightColumnX) && (i <= (MainCanvas.rightColumnX+MainCanvas.itemWidth)) && (j >= MainCanvas.bottomRowY) && (j <= (MainCanvas.bottomRowY + MainCanvas.footerHeight))) {
            ctrl.pauseStage = 1;
         }
         hasNext = false;
         break;
      }
      if (hasNext) {
      // Each movement box is ignored while the canvas is hidden. slot3 lowers the cursor column,
      // slot4 raises it, and slot2 turns on fast mode, which onRelease turns off again.
      if ((i >= MainCanvas.slot3X) && (i <= (MainCanvas.slot3X+MainCanvas.boxWidth)) && (j >= MainCanvas.slot3Y) && (j <= (MainCanvas.slot3Y+MainCanvas.boxHeight))) {
         if (!canvas.hidden) {
            grid.cursorCol--;
            grid.moveCursor(true);
         }
      }   
      if ((i >= MainCanvas.slot4X) && (i <= (MainCanvas.slot4X+MainCanvas.boxWidth)) && (j >= MainCanvas.slot4Y) && (j <= (MainCanvas.slot4Y+MainCanvas.boxHeight))) {
         if (!canvas.hidden) {
            grid.cursorCol++;
            grid.moveCursor(false);
         }
      } 
      if ((i >= MainCanvas.slot2X) && (i <= (MainCanvas.slot2X+MainCanvas.boxWidth)) && (j >= MainCanvas.slot2Y) && (j <= (MainCanvas.slot2Y+MainCanvas.boxHeight))) {
         if (!canvas.hidden)
            grid.fast = true;
      }
      // After the game ends, a centre press opens the tally (state 4). A later centre
      // press in state 4, once clearTimer reaches 10, charges the cost and starts the result
      // overlay. Because these are in an if/else, one press never does both.
      if (grid.ended && (i >= MainCanvas.centerX) && (i <= (MainCanvas.centerX+MainCanvas.boxWidth)) && (j >= MainCanvas.centerY) && (j <= (MainCanvas.centerY+MainCanvas.boxHeight))) {
         state = 4;
         grid.clearing = true;
         grid.ended = false;
         grid.showHints = false;
      } else if (grid.clearing && (grid.clearTimer >= 10) && (state == 4) && (i >= MainCanvas.centerX) && (i <= (MainCanvas.centerX+MainCanvas.boxWidth)) && (j >= MainCanvas.centerY) && (j <= (MainCanvas.centerY+MainCanvas.boxHeight))) {
         // Worked example: with table entry 3 equal to 2 and a score of 3, strength drops by 6.
         // With a score of 0 it drops by 2.
         if (grid.score != 0) {
            // The cost is currentTable[slot][3] times the score, with a minimum of one unit when
            // the score is 0. Strength may go negative, and state 7 treats that as a loss.
            SkillManager.opponentStrength = SkillManager.opponentStrength-SkillManager.currentTable[Draw.slots[0]][3]*grid.score;
         } else {
            SkillManager.opponentStrength = SkillManager.opponentStrength-SkillManager.currentTable[Draw.slots[0]][3];
         }
         // fanCount and the save are only touched when pendingFlag is 2. The gain is tripled
         // when currentFlag is also 2.
         if (Draw.pendingFlag == 2) {
            // Worked example: a score of 4 adds 12 with currentFlag 2 and 4 otherwise. A score of
            // 0 adds 1 either way.
            if (grid.score != 0) {
               if (Draw.currentFlag ==2) {
                  SkillManager.fanCount = SkillManager.fanCount+grid.score*3;
               } else {
                  SkillManager.fanCount = SkillManager.fanCount+grid.score;
               }
            } else {
               SkillManager.fanCount++;
            }
            // Marks the save as enabled and then writes the score, after fanCount has been
            // updated.
            SaveStore.markEnabled();
            SaveStore.saveScore();
         }
         // Entering state 6 restarts the overlay at phase 0, tick 0, so the shake always plays
         // before the numbers.
         resultTick = 0;
         state = 6;
         resultPhase = 0;
      }
      if (grid.blocked && (state == 5) && (i >= MainCanvas.centerX) && (i <= (MainCanvas.centerX+MainCanvas.boxWidth)) && (j >= MainCanvas.centerY) && (j <= (MainCanvas.centerY+MainCanvas.boxHeight))) {
         // The grid is reset before the retry cost is charged, and the state 6 overlay then shows
         // that cost as half the table entry.
         grid.reset();
         // A retry costs half of currentTable[slot][3] from the slot's remaining count, using
         // integer division. For example, a cost of 5 takes 2.
         SkillManager.currentTable[Draw.slots[0]][2] = SkillManager.currentTable[Draw.slots[0]][2] - SkillManager.currentTable[Draw.slots[0]][3]/2;
         resultTick = 0;
         state = 6;
         resultPhase = 0;
      }
      if (grid.showHints && (i >= MainCanvas.centerX) && (i <= (MainCanvas.centerX+MainCanvas.boxWidth)) && (j >= MainCanvas.centerY) && (j <= (MainCanvas.centerY+MainCanvas.boxHeight))) {
         // With fewer than 4 matches and currentFlag 2, a random destroy runs first. If the grid
         // then reports destroyed, the tap does nothing more.
         if (grid.matchCount < 4 && Draw.currentFlag == 2)
             grid.randomDestroy();
         if (!grid.destroyed) {
             // Copies the three highlighted cells' x and y into savedCells, where paint draws the
             // effect frames.
             for (int cell = 0; cell < 3; cell++) {
                 for (int axis = 0; axis < 2; axis++) {
                     grid.savedCells[cell][axis] = grid.highlights[cell][axis];
                 }
             }
             if (grid.matchCount < 4) {
                effectActive = true;
                effectDone = false;
             }
             grid.won = true;
         }
      } else if ((i >= MainCanvas.rightBoxX) && (i <= (MainCanvas.rightBoxX+MainCanvas.boxWidth)) && (j >= MainCanvas.rowTopY) && (j <= (MainCanvas.rowTopY+MainCanvas.boxHeight))) {
         if (grid.showHints)
             grid.matched = true;
      } else if ((i >= MainCanvas.gridX1) && (i <= (MainCanvas.gridX1+MainCanvas.boxWidth)) && (j >= MainCanvas.gridY1) && (j <= (MainCanvas.gridY1+MainCanvas.boxHeight))) {
         grid.stopped = true;
      }
      // Checked after the branches above in the same press, so it acts in state 7 on a centre tap.
      if (state == 7) {
          if ((i >= MainCanvas.centerX) && (i <= (MainCanvas.centerX+MainCanvas.boxWidth)) && (j >= MainCanvas.centerY) && (j <= (MainCanvas.centerY+MainCanvas.boxHeight))) {
                state = 1;
                // Closing the tally with non-negative strength simply restarts. A negative
                // strength moves slot 1 forward and goes to screen 12. Once slot 1 is already 7,
                // the screen switches to 14 instead.
                if (SkillManager.opponentStrength >= 0) {
                   grid.reset();
                } else {
                      if (Draw.slots[1] != 7) {
                         // storyStage is not incremented on the step from 6 to 7.
                         if (Draw.slots[1] != 6)
                            IntroScene.storyStage++;
                        // Slot 1 is advanced and applied through setSlot before the switch to
                        // screen 12. The game view images are then released.
                        Draw.slots[1]++;
                        Draw.loadTarget = 4;
                        grid.reset();
                        Draw.setSlot((byte)1, Draw.slots[1]);
                        canvas.switchScreen((byte)12);
                        GameImages.releaseGameView();
                     } else {
                        grid.reset();
                        state = 1;
                        IntroScene.storyStage = 7;
                        canvas.switchScreen((byte)14);
                     }
                }
          }
      } 
      }
      // This check sits outside the stage test, but it acts only in state 1 with a charge held.
      // Slot value 5 is excluded because update spends that charge through its own column scan.
      if (((i >= MainCanvas.gridX2) && (i <= (MainCanvas.gridX2+MainCanvas.boxWidth)) && (j >= MainCanvas.gridY2) && (j <= (MainCanvas.gridY2+MainCanvas.boxHeight)))) {
            if (Draw.slots[0] != 5) {
               if (state == 1) {
                 if (SkillManager.skillCharge > 0)
                     state = 8;
               }
            }
      }
      // Sleeps the calling thread 100 ms after every press. An interrupt simply ends the sleep
      // early.
      try {
            Thread.sleep(100L);
      } catch(InterruptedException ignored) {}
    }

    /**
     * Handles a release. In stage 0, a tap on the left footer opens the pause menu, but only
     * during plain play with no hint, end, retry or tally active. In stage 3, any release
     * in the screen area closes it.
     */
    public final void onRelease(int v, int i) {
      // Only stage 0 sets hasNext, so fast-mode release and result-overlay taps are ignored while
      // any pause stage is open.
      boolean hasNext = false;
      StateHolder ctrl = controller;
      switch(ctrl.pauseStage) {
        case 0:
         if (ctrl.pauseStage == 0) {
            if ((v >= MainCanvas.leftColumnX) && (v <= (MainCanvas.leftColumnX+MainCanvas.itemWidth)) && (i >= MainCanvas.bottomRowY) && (i <= (MainCanvas.bottomRowY + MainCanvas.footerHeight))) {
               if ((state == 1) && (!ctrl.engine.grid.showHints) && (!ctrl.engine.grid.ended) && (!ctrl.engine.grid.blocked) && (!ctrl.engine.grid.clearing)) {
                  ctrl.engine.canvas.hidden = true;
                  ctrl.pauseStage = 1;
               }
            }
         }
         hasNext = true;
         break;
        case 3:
         // Stage 3 closes on any release within x 0..640 and y 0..360, and also clears fast mode.
         if ((v >= 0) && (v <= 640) && (i >= 0) && (i <= 360)) {
            ctrl.engine.grid.fast = false;
            ctrl.pauseStage = 0;
         }
         break;
      }
      if (hasNext) {
      // Releasing the slot2 box ends the fast mode that pressing it started.
      if ((v >= MainCanvas.slot2X) && (v <= (MainCanvas.slot2X+MainCanvas.boxWidth)) && (i >= MainCanvas.slot2Y) && (i <= (MainCanvas.slot2Y+MainCanvas.boxHeight))) {
         grid.fast = false;
      }
       if (state == 6) {
          if (resultPhase == 1) {
             // The result overlay only accepts the centre tap in phase 1, after the animation.
             // pendingFlag 2 and pendingFlag 1 each decide between continuing, restarting and
             // leaving through canvas screens 12 or 15, based on the strength or the remaining
             // count.
             if ((v >= MainCanvas.centerX) && (v <= (MainCanvas.centerX+MainCanvas.boxWidth)) && (i >= MainCanvas.centerY) && (i <= (MainCanvas.centerY+MainCanvas.boxHeight))) {
              // With pendingFlag 2, a clearing result moves to the state 7 tally. Otherwise play
              // restarts while the slot's count is positive, and the game switches to screen 15
              // when it is not.
              if (Draw.pendingFlag == 2) {
                if (grid.clearing) {
                  state = 7;
                  resultPhase = 0;
                } else {
                   if (SkillManager.currentTable[Draw.slots[0]][2] > 0) {
                      grid.blocked = false;
                      state = 1;
                      grid.reset();
                      resultPhase = 0;
                   } else {
                      grid.blocked = false;
                      grid.reset();
                      state = 1;
                      canvas.switchScreen((byte)15);
                   }
                }
              } else if (Draw.pendingFlag == 1) {
                // With pendingFlag 1, a clearing result restarts on non-negative strength and
                // otherwise loads target 3 via screen 12. A non-clearing result restarts while the
                // count is positive and otherwise loads target 1 via screen 12.
                if (grid.clearing) {
                  if (SkillManager.opponentStrength >= 0) {
                     grid.reset();
                     grid.clearing = false;
                     state = 1;
                     resultPhase = 0;
                  } else {
                     state = 1;
                     Draw.loadTarget = 3;
                     grid.reset();
                     canvas.switchScreen((byte)12);
                     GameImages.releaseGameView();
                  }
                } else {
                   if (SkillManager.currentTable[Draw.slots[0]][2] > 0) {
                      grid.blocked = false;
                      state = 1;
                      grid.reset();
                      resultPhase = 0;
                   } else {
                      state = 1;
                      Draw.loadTarget = 1;
                      grid.reset();
                      canvas.switchScreen((byte)12);
                      GameImages.releaseGameView();
                   }
                }
              } 
             }
          }
       }
      }
      // Sleeps the calling thread 100 ms after every release, matching onPress.
      try {
            Thread.sleep(100L);
      } catch(InterruptedException ignored) {}
    }


}
