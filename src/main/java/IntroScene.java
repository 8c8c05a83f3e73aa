/*
 * Runs a pre-level screen and the short animation that follows it. While state is 0, paint draws
 * the background, the finished cells, the blinking current cell and two corner buttons, and
 * onPress either starts the animation or leaves for screen 12. While state is 1, each paint call
 * both draws and advances the animation through animStep 0 to 4: two portraits slide in from the
 * right one after the other, the background shakes, image 0 drops and bounces, and then it holds.
 * update only waits for animStep to reach 5, then switches to screen 8 and rewinds the sequence,
 * so the animation only moves while paint keeps being called.
 */
import javax.microedition.lcdui.Graphics;

public final class IntroScene extends GameScreen {

	/**
	 * 0 shows the cell screen and takes presses; 1 runs the animation, and onPress ignores input
	 * there.
	 */
	private byte state;
	private byte phase;
	/**
	 * Static, so the current cell survives a rebuilt scene and can be set from outside. The cell
	 * tables cover indices 0 to 7 only.
	 */
	public static byte storyStage;
	/**
	 * Step of the animation in phase 1, raised only by paint; 5 is the end signal read by update.
	 */
	private byte animStep;
	/**
	 * Per-step frame counter for the shake, the bounce and the final hold. It must be 0 when each
	 * of those steps starts.
	 */
	private byte animTimer;
	private int dropStartY;
	private int dropY;
	/**
	 * One horizontal adjustment per value of Draw.slots, so slots[0] and slots[1] must lie in
	 * 0..7.
	 */
	private byte[] xOffsets;
	private int playerX;
	private int opponentX;
	private byte flashTimer;
	private boolean flashVisible;

//----------

	// Fixed screen positions of the eight cells
	private static int cellBaseX (int index) {
		switch (index) {
			case 0: return 67;
			case 1: return 186;
			case 2: return 118;
			case 3: return 198;
			case 4: return 176;
			case 5: return 70;
			case 6: return 54;
			case 7: return 240;
			default: return 0;
		}
	}

	private static int cellBaseY (int index) {
		switch (index) {
			case 0: return 6;
			case 1: return 31;
			case 2: return 77;
			case 3: return 123;
			case 4: return 192;
			case 5: return 215;
			case 6: return 128;
			case 7: return 320;
			default: return 0;
		}
	}

	/**
	 * Inner offset inside a cell where the frame from the strip image 15 is placed.
	 */
	private int cellX (byte index) {
		return cellBaseX(index) + 13;
	}

	private int cellY (byte index) {
		return cellBaseY(index) + 21;
	}

	/**
	 * Start one portrait width past the right edge, so the slide begins fully off-screen.
	 */
	private static int playerStartX (byte index) {
		if (index == 0) {
			return 240 + Draw.imageWidth(GameImages.playerPortraits[0]);
		}
		if (index == 1) {
			return 240 + Draw.imageWidth(GameImages.playerPortraits[1]);
		}
		return 0;
	}

	/**
	 * Both portraits share the base x derived from image 0 and the tile width, and each is shifted
	 * left by the xOffsets entry chosen through its own slot.
	 */
	private int playerTargetX (byte index) {
		if (index == 0) {
			return (360 - Draw.imageSizes[0][1]) / 2 + GameBoard.tileWidth / 2 + Draw.imageSizes[0][0] - xOffsets[Draw.slots[0]];
		}
		if (index == 1) {
			return (360 - Draw.imageSizes[0][1]) / 2 + GameBoard.tileWidth / 2 + Draw.imageSizes[0][0] - xOffsets[Draw.slots[1]];
		}
		return 0;
	}

	/**
	 * Portrait 0 is centred vertically in the top 180 px and portrait 1 in the bottom 180 px.
	 */
	private static int playerTargetY (byte index) {
		if (index == 0) {
			return (180 - Draw.imageHeight(GameImages.playerPortraits[0])) / 2;
		}
		if (index == 1) {
			return 180 + (180 - Draw.imageHeight(GameImages.playerPortraits[1])) / 2;
		}
		return 0;
	}

	public static void drawBackground (Graphics g) {
		g.setClip(0, 0, 240, 360);
		Draw.drawImage(g, GameImages.gameViewImages[12], 0, 0);
	}

	public final void drawCells (Graphics g) {
		// Cells below storyStage are drawn solid; the cell at storyStage itself is drawn blinking
		// by drawBlink.
		for (byte i = 0; i < storyStage; i++) {
			g.setClip(cellBaseX(i), cellBaseY(i), Draw.imageSizes[13][0], Draw.imageSizes[13][1]);
			// A slots[0] below 4 picks frame image 13 and 4 or more picks image 14. Both branches
			// then draw the same frame of image 15.
			if (Draw.slots[0] < 4) {
				Draw.drawImage(g, GameImages.gameViewImages[13], cellBaseX(i), cellBaseY(i));
				g.setClip(cellX(i), cellY(i), Draw.imageSizes[15][0], Draw.imageSizes[15][1] / 8);
				// Image 15 holds eight frames stacked vertically. The clip shows one eighth, and
				// the image is raised by slots[0] frames; for example, with a height of 160 and
				// slots[0] = 3, it is drawn 60 px higher, so rows 60 to 79 fill the clip.
				Draw.drawImage(g, GameImages.gameViewImages[15], cellX(i), cellY(i) - Draw.slots[0] * Draw.imageSizes[15][1] / 8);
			} else {
				Draw.drawImage(g, GameImages.gameViewImages[14], cellBaseX(i), cellBaseY(i));
				g.setClip(cellX(i), cellY(i), Draw.imageSizes[15][0], Draw.imageSizes[15][1] / 8);
				Draw.drawImage(g, GameImages.gameViewImages[15], cellX(i), cellY(i) - Draw.slots[0] * Draw.imageSizes[15][1] / 8);
			}
		}
	}

	public final void drawBlink (Graphics g) {
		g.setClip(cellBaseX(storyStage), cellBaseY(storyStage), Draw.imageSizes[13][0], Draw.imageSizes[13][1]);
		if (flashVisible) {
			if (Draw.slots[0] < 4) {
				Draw.drawImage(g, GameImages.gameViewImages[13], cellBaseX(storyStage), cellBaseY(storyStage));
				g.setClip(cellX(storyStage), cellY(storyStage), Draw.imageSizes[15][0], Draw.imageSizes[15][1] / 8);
				Draw.drawImage(g, GameImages.gameViewImages[15], cellX(storyStage), cellY(storyStage) - Draw.slots[0] * Draw.imageSizes[15][1] / 8);
			} else {
				Draw.drawImage(g, GameImages.gameViewImages[14], cellBaseX(storyStage), cellBaseY(storyStage));
				g.setClip(cellX(storyStage), cellY(storyStage), Draw.imageSizes[15][0], Draw.imageSizes[15][1] / 8);
				Draw.drawImage(g, GameImages.gameViewImages[15], cellX(storyStage), cellY(storyStage) - Draw.slots[0] * Draw.imageSizes[15][1] / 8);
			}
		}
		// The blink timer advances once per drawBlink call, so the visibility toggles every 6
		// paints: 6 frames shown, then 6 hidden.
		flashTimer += 1;
		if (flashTimer > 5) {
			flashVisible = !flashVisible;
			flashTimer = 0;
		}
	}

	private static void drawTitle (Graphics g) {
		g.setClip(0, 0, 240, 360);
		Draw.drawImage(g, GameImages.backgroundImage, 0, 0);
	}

	private void drawLeftPiece (Graphics g) {
		if (playerX > playerTargetX((byte) 0)) {
			Draw.drawImage(g, GameImages.playerPortraits[0], playerX, playerTargetY((byte) 0));
			// Moves 50 px per frame; once playerX reaches or passes the target, the portrait is
			// drawn exactly at the target, so an overshoot never shows. For example, 300 → 250 →
			// 200 → 150, then 100 is drawn at a target of 120.
			playerX -= 50;
		} else {
			Draw.drawImage(g, GameImages.playerPortraits[0], playerTargetX((byte) 0), playerTargetY((byte) 0));
		}
	}

	private void drawRightPiece (Graphics g) {
		if (opponentX > playerTargetX((byte) 1)) {
			Draw.drawImage(g, GameImages.playerPortraits[1], opponentX, playerTargetY((byte) 1));
			opponentX -= 50;
		} else {
			Draw.drawImage(g, GameImages.playerPortraits[1], playerTargetX((byte) 1), playerTargetY((byte) 1));
		}
	}

	public IntroScene (MainCanvas c) {
		super(c);
		phase = 0;
		state = 0;
		animStep = 0;
		animTimer = 0;
		// dropStartY is one image height above the screen, so the drop begins off-screen. It is
		// also kept as the value dropY is reset to.
		dropStartY = 0 - Draw.imageHeight(GameImages.gameViewImages[0]);
		// playerX and opponentX are set only here, so a later run of the sequence finds the
		// portraits already at their targets and passes steps 0 and 1 at once.
		dropY = dropStartY;
		xOffsets = new byte[] {-8, 30, 19, 9, -7, -10, -2, 29};
		playerX = playerStartX((byte) 0);
		opponentX = playerStartX((byte) 1);
		flashTimer = 0;
		flashVisible = false;
	}

//----------

	public final void update () {
		// This resets the sequence fields for the next visit; playerX, opponentX and storyStage
		// are left as they are.
		if (animStep == 5) {
			canvas.switchScreen((byte) 8);
			// Puts back the frame delay that steps 2 and 3 raised to 100 and 150.
			Draw.frameDelay = 65;
			phase = 0;
			state = 0;
			animStep = 0;
			animTimer = 0;
			dropY = dropStartY;
			Draw.slideLeft = -240;
			Draw.slideRight = 240;
		}
	}

	public final void paint (Graphics g) {
		switch (state) {
			case 0:
				drawBackground(g);
				drawCells(g);
				drawBlink(g);
				// The sizes are cast to byte, so a dimension over 127 would wrap to a negative
				// value.
				byte h = (byte) Draw.imageSizes[34][0];
				byte w1 = (byte) Draw.imageSizes[34][1];
				// The right button sits 5 px from the right and bottom edges. The left button
				// reuses the same y, and each icon is centred within its box.
				int x2 = 240 - w1 - 5;
				int y2 = 360 - h - 5;
				byte w2 = (byte) Draw.imageSizes[37][0];
				byte h2 = (byte) Draw.imageSizes[37][1];
				int x3 = 5 + (w1 - w2) / 2;
				int y3 = y2 + 0 + (h - h2) / 2;
				byte w3 = (byte) Draw.imageSizes[36][0];
				byte h3 = (byte) Draw.imageSizes[36][1];
				int x4 = x2 + 0 + (w1 - w3) / 2;
				int y4 = y2 + 0 + (h - h3) / 2;
				g.setClip(5, y2, w1, h);
				Draw.drawImageRegion(g, GameImages.gameViewImages[34], 0, 0, h, w1, 4, 5, y2);
				Draw.drawImage(g, GameImages.gameViewImages[37], x3, y3);
				g.setClip(x2, y2, w1, h);
				Draw.drawImageRegion(g, GameImages.gameViewImages[34], 0, 0, h, w1, 4, x2, y2);
				Draw.drawImage(g, GameImages.gameViewImages[36], x4, y4);
			return;
			case 1:
				switch (phase) {
					case 0:
						switch (animStep) {
							case 0:
								Draw.drawSlide(g, GameImages.backgroundImage);
								// The slide ends as soon as either edge value crosses 0. update
								// later resets both edges to ±240 for the next slide.
								if (Draw.slideLeft >= 0 || Draw.slideRight <= 0) {
									animStep++;
								}
							break;
							case 1:
								drawTitle(g);
							break;
						}
						g.setColor(16711935);
						g.drawString("Dilog", 0, 0, 0);
					return;
					case 1:
						drawTitle(g);
						switch (animStep) {
							case 0:
								drawLeftPiece(g);
								// The sequence advances once the portrait is within 10 px of its
								// target. In the trace above, playerX = 100 is below 130, so step
								// 1 starts on the next frame.
								if (playerX < playerTargetX((byte) 0) + 10) {
									animStep++;
								}
							break;
							case 1:
								drawLeftPiece(g);
								drawRightPiece(g);
								if (opponentX < playerTargetX((byte) 1) + 10) {
									animStep++;
								}
							break;
							case 2:
								// Shake the background for a few frames
								Draw.frameDelay = 100;
								g.setClip(0, 0, 240, 360);
								switch (animTimer) {
									case 0:
										Draw.drawImage(g, GameImages.backgroundImage, -3, -1);
									break;
									case 1:
										Draw.drawImage(g, GameImages.backgroundImage, -3, 0);
									break;
									case 2:
										Draw.drawImage(g, GameImages.backgroundImage, 4, 0);
									break;
									case 3:
										Draw.drawImage(g, GameImages.backgroundImage, 0, 3);
									break;
									case 4:
										Draw.drawImage(g, GameImages.backgroundImage, 5, 2);
									break;
									case 5:
										Draw.drawImage(g, GameImages.backgroundImage, -2, -4);
									break;
									case 6:
										Draw.drawImage(g, GameImages.backgroundImage, 3, 0);
									break;
									case 7:
										Draw.drawImage(g, GameImages.backgroundImage, 0, -3);
									break;
									case 8:
										Draw.drawImage(g, GameImages.backgroundImage, 2, 4);
									break;
									case 9:
										Draw.drawImage(g, GameImages.backgroundImage, 2, 0);
									break;
								}
								drawLeftPiece(g);
								drawRightPiece(g);
								animTimer++;
								// animTimer runs 0 to 10, so the shake lasts 11 frames; only
								// values 0 to 9 have an offset.
								if (animTimer > 10) {
									animStep++;
									animTimer = 0;
								}
							break;
							case 3:
								Draw.frameDelay = 150;
								drawLeftPiece(g);
								drawRightPiece(g);
								g.setClip(0, 0, 240, 360);
								// The image drops 100 px per frame until dropY is no longer
								// negative. It is then pinned to 0 and steps through four bounce
								// positions.
								if (dropY < 0) {
									// Example: with an image 250 px high, dropY goes -250, -150,
									// -50 and then 50, so the image is drawn at y -270, -170 and
									// -70, and the next frame pins it to 0.
									Draw.drawImage(g, GameImages.gameViewImages[0], (360 - Draw.imageSizes[0][1]) / 2 + GameBoard.tileWidth / 2 - 18, dropY - 20);
									dropY += 100;
								} else {
									dropY = 0;
									switch (animTimer) {
										case 0:
											Draw.drawImage(g, GameImages.gameViewImages[0], (360 - Draw.imageSizes[0][1]) / 2 + GameBoard.tileWidth / 2 - 18, -10);
										break;
										case 1:
											Draw.drawImage(g, GameImages.gameViewImages[0], (360 - Draw.imageSizes[0][1]) / 2 + GameBoard.tileWidth / 2 - 18, -25);
										break;
										case 2:
											Draw.drawImage(g, GameImages.gameViewImages[0], (360 - Draw.imageSizes[0][1]) / 2 + GameBoard.tileWidth / 2 - 18, -15);
										break;
										case 3:
											Draw.drawImage(g, GameImages.gameViewImages[0], (360 - Draw.imageSizes[0][1]) / 2 + GameBoard.tileWidth / 2 - 18, (360 - Draw.imageSizes[0][1]) / 2 - 20);
										break;
									}
								}
								// The counter only runs after pinning, so the frame on which dropY
								// turns positive does not count. The four bounce frames then draw
								// at y -10, -25, -15 and the rest position, and animTimer 4 ends
								// the step.
								if (dropY == 0) {
									animTimer++;
								}
								if (animTimer > 3) {
									animStep++;
									animTimer = 0;
								}
							break;
							case 4:
								drawLeftPiece(g);
								drawRightPiece(g);
								g.setClip(0, 0, 240, 360);
								Draw.drawImage(g, GameImages.gameViewImages[0], (360 - Draw.imageSizes[0][1]) / 2 + GameBoard.tileWidth / 2 - 18, (360 - Draw.imageSizes[0][1]) / 2 - 20);
								// animTimer was reset to 0 by step 3, so the image holds at rest
								// for 4 frames before animStep becomes 5.
								animTimer++;
								if (animTimer > 3) {
									animStep++;
								}
							break;
						}
					return;
				}
			return;
		}
	}

	public final void onPress (int x, int y) {
		switch (state) {
			case 0:
				// The left soft key or the centre box starts the intro directly at phase 1. The
				// right soft key clears storyStage and opens screen 12 with loadTarget 2.
				if (x >= MainCanvas.leftColumnX && x <= MainCanvas.leftColumnX + MainCanvas.itemWidth && y >= MainCanvas.bottomRowY && y <= MainCanvas.bottomRowY + MainCanvas.footerHeight
				|| x >= MainCanvas.centerX && x <= MainCanvas.centerX + MainCanvas.boxWidth && y >= MainCanvas.centerY && y <= MainCanvas.centerY + MainCanvas.boxHeight) {
					// The two checks are separate ifs, so a press can only match one region at a
					// time if the regions do not overlap.
					state = 1;
					phase = 1;
				}
				if (x >= MainCanvas.rightColumnX && x <= MainCanvas.rightColumnX + MainCanvas.itemWidth && y >= MainCanvas.bottomRowY && y <= MainCanvas.bottomRowY + MainCanvas.footerHeight) {
					storyStage = 0;
					Draw.loadTarget = 2;
					canvas.switchScreen((byte) 12);
				}
			break;
		}
	}

	public final void onRelease (int x, int y) {
	}

}
