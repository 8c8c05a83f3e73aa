/*
 * Draws the main menu from the battle picture set and turns taps into menu moves and screen
 * changes. paint lays out a fixed scene, then shows one row of the menu sheet, either still or
 * during a two-stage interlaced slide. onPress acts only while the row is still: it steps
 * menuIndex through 0..6 with wraparound and starts the slide. onRelease on the centre box acts on
 * the current row. update reloads the save record each time it runs.
 */
import javax.microedition.lcdui.Graphics;

public final class MainMenu extends GameScreen {

	/**
	 * Row of the menu sheet being shown, 0..6. It is static and so outlives a MainMenu, but the
	 * constructor resets it.
	 */
	public static byte menuIndex = 0;
	/**
	 * 0 means still, 2 means sliding out to the left, and 1 means sliding back in; only 0 accepts
	 * taps.
	 */
	private byte phase = 0;
	private int slideStep = 20;
	/**
	 * battleImages[9] is split into seven equal rows, one per menu entry; for example, a 140-pixel
	 * sheet gives 20-pixel cells. These initializers read it, so the battle set must be in place
	 * before a MainMenu is built.
	 */
	private int cellHeight = Draw.imageHeight(GameImages.battleImages[9]) / 7;
	private int panelWidth = Draw.imageWidth(GameImages.battleImages[9]);
	/**
	 * Centres the panel across the 240-pixel width and places it two cells above the bottom; with
	 * 20-pixel cells, panelY is 320.
	 */
	private int panelX = (240 - panelWidth) / 2;
	private int panelY = 360 - (cellHeight << 1);
	private int slideX = panelX;
	private int slideTargetX = panelX;
	private boolean showNoArchive = false;

	private void handleMenuChoice(byte type) {
		switch (type) {
		case 0:
			SkillManager.resetState();
			break;
		case 1:
			SkillManager.refreshState();
			break;
		}
		// Switches to screen 4 only when the last menu picture, Pic_PlayMenu, is non-null;
		// otherwise the state is still reset or refreshed, but the screen stays.
		if (GameImages.menuImages[GameImages.menuImageCount - 1] != null) {
			canvas.switchScreen((byte) 4);
		}
	}

	public MainMenu(MainCanvas canvas) {
		super(canvas);
		// Opens on the continue row when the save flag is set.
		if (SaveStore.saveData[0] == 0) {
			menuIndex = 0;
		} else {
			menuIndex = 1;
		}
	}

	@Override
	public void update() {
		SaveStore.loadRecord();
	}

	@Override
	public void paint(Graphics graphics) {
		graphics.setClip(0, 0, 240, 360);
		Draw.drawImage(graphics,
				GameImages.battleImages[GameImages.battleImageCount - 8], 0, 0);
		int menuLayer = 2;
		// The scene is anchored on battleImages[1]. It is centred and then moved 7 pixels left,
		// and startY works out to 180 for any even height, so its centre line sits mid-screen.
		int startX = (240 - Draw.imageWidth(GameImages.battleImages[GameImages.battleImageCount - 15])) / 2 - 7;
		int startY = Draw.imageHeight(GameImages.battleImages[GameImages.battleImageCount - 15]) / 2
				+ (360 - Draw.imageHeight(GameImages.battleImages[GameImages.battleImageCount - 15])) / 2;
		graphics.setClip(0, 0, 240, 360);
		Draw.drawImageRegion(
				graphics,
				GameImages.battleImages[GameImages.battleImageCount - 9],
				0,
				0,
				Draw.imageWidth(GameImages.battleImages[GameImages.battleImageCount - 9]),
				Draw.imageHeight(GameImages.battleImages[GameImages.battleImageCount - 9]),
				menuLayer,
				startX,
				startY
						- Draw.imageHeight(GameImages.battleImages[GameImages.battleImageCount - 11])
						- 10);
		Draw.drawImage(
				graphics,
				GameImages.battleImages[GameImages.battleImageCount - 10],
				startX
						+ Draw.imageWidth(GameImages.battleImages[GameImages.battleImageCount - 16])
						+ 10,
				startY
						- Draw.imageHeight(GameImages.battleImages[GameImages.battleImageCount - 11])
						+ 10);
		Draw.drawImage(
				graphics,
				GameImages.battleImages[GameImages.battleImageCount - 11],
				startX
						+ Draw.imageWidth(GameImages.battleImages[GameImages.battleImageCount - 16])
						* 3 / 2 + 3,
				startY
						- Draw.imageHeight(GameImages.battleImages[GameImages.battleImageCount - 11])
						/ 2 + 12);
		Draw.drawImage(
				graphics,
				GameImages.battleImages[GameImages.battleImageCount - 12],
				startX + 6,
				startY
						- Draw.imageHeight(GameImages.battleImages[GameImages.battleImageCount - 12])
						/ 2);
		Draw.drawImage(
				graphics,
				GameImages.battleImages[GameImages.battleImageCount - 16],
				startX
						+ Draw.imageWidth(GameImages.battleImages[GameImages.battleImageCount - 16])
						- 10,
				startY
						- Draw.imageHeight(GameImages.battleImages[GameImages.battleImageCount - 16])
						/ 2 + 5);
		Draw.drawImage(
				graphics,
				GameImages.battleImages[GameImages.battleImageCount - 14],
				startX
						- Draw.imageWidth(GameImages.battleImages[GameImages.battleImageCount - 14])
						/ 2 + 5,
				startY
						- Draw.imageHeight(GameImages.battleImages[GameImages.battleImageCount - 14])
						/ 8);
		Draw.drawImage(
				graphics,
				GameImages.battleImages[GameImages.battleImageCount - 13],
				startX
						+ Draw.imageWidth(GameImages.battleImages[GameImages.battleImageCount - 16])
						/ 2
						+ Draw.imageWidth(GameImages.battleImages[GameImages.battleImageCount - 13])
						/ 2 - 10, startY + 10);
		// Shows only the left five sixths of battleImages[1], e.g. 120 of 144 pixels.
		graphics.setClip(startX,
				startY,
				Draw.imageWidth(GameImages.battleImages[GameImages.battleImageCount - 15])
						/ 6 * 5,
				Draw.imageHeight(GameImages.battleImages[GameImages.battleImageCount - 15]));
		Draw.drawImage(graphics, GameImages.battleImages[GameImages.battleImageCount - 15],
				startX, startY);
		// Redraws battleImages[3] inside a fixed 11x20 window, so that piece lies on top of
		// battleImages[1], which was drawn after it.
		graphics.setClip(
				153,
				207,
				11,
				20);
		Draw.drawImage(
				graphics,
				GameImages.battleImages[GameImages.battleImageCount - 13],
				startX
						+ Draw.imageWidth(GameImages.battleImages[GameImages.battleImageCount - 16])
						/ 2
						+ Draw.imageWidth(GameImages.battleImages[GameImages.battleImageCount - 13])
						/ 2 - 10, startY + 10);
		switch (phase) {
		case 0:
			// Shifts the sheet up by whole cells so the clip shows row menuIndex; with 20-pixel
			// cells and menuIndex 3, rows 60 to 79 of the sheet appear.
			graphics.setClip(panelX, panelY, panelWidth, cellHeight);
			Draw.drawImage(graphics, GameImages.battleImages[GameImages.battleImageCount - 7], panelX, panelY
					- cellHeight * menuIndex);
			break;
		case 1:
			if (slideX < panelX) {
				slideX += slideStep;
				// Even strips, each cellHeight/32 tall and spaced twice that apart, follow slideX;
				// a sheet under 32 rows tall makes the strips zero height, so nothing shows during
				// the slide.
				for (int i = 0; i < cellHeight / 2; i++) {
					graphics.setClip(slideX, panelY
							+ (cellHeight / 32 << 1) * i, 240,
							cellHeight / 32);
					Draw.drawImage(graphics, GameImages.battleImages[GameImages.battleImageCount - 7], slideX,
							panelY - cellHeight * menuIndex);
				}
				slideTargetX -= slideStep;
				// Odd strips are offset by one strip height and follow slideTargetX, which moves
				// the other way, giving the interlaced split.
				for (int i = 0; i < cellHeight / 2; i++) {
					graphics.setClip(panelX, panelY + (cellHeight / 32)
							+ (cellHeight / 32 << 1) * i,
							240, cellHeight / 32);
					Draw.drawImage(graphics, GameImages.battleImages[GameImages.battleImageCount - 7], slideTargetX, panelY
							- cellHeight * menuIndex);
				}
			} else {
				// With panelX 50, stage 2 takes slideX 50, 30, 10, -10, and stage 1 brings it back
				// through 10 and 30 to 50, so it ends exactly on panelX.
				phase = 0;
			}
			break;
		case 2:
			// Reached right after a tap; on the paint where slideX has dropped to 0 or below, the
			// slide turns back into stage 1.
			if (slideX > 0) {
				slideX -= slideStep;
				for (int i = 0; i < cellHeight / 2; i++) {
					graphics.setClip(slideX, panelY
							+ (cellHeight / 32 << 1) * i, 240,
							cellHeight / 32);
					Draw.drawImage(graphics, GameImages.battleImages[GameImages.battleImageCount - 7], slideX,
							panelY - cellHeight * menuIndex);
				}
				slideTargetX += slideStep;
				for (int i = 0; i < cellHeight / 2; i++) {
					graphics.setClip(panelX, panelY + (cellHeight / 32)
							+ (cellHeight / 32 << 1) * i,
							240, cellHeight / 32);
					Draw.drawImage(graphics, GameImages.battleImages[GameImages.battleImageCount - 7], slideTargetX, panelY
							- cellHeight * menuIndex);
				}
			} else {
				phase = 1;
			}
			break;
		}
		// The no-save notice stays until the next tap that moves the menu; it is centred using a
		// fixed width per character.
		if (showNoArchive) {
			graphics.setClip(0, 0, 240, 360);
			graphics.setColor(0xffff00);
			graphics.setFont(Draw.font);
			String notice = "没有存档，不能进入…";
			graphics.drawString(notice,
					(240 - Draw.charWidth * notice.length()) / 2,
					360 - Draw.fontHeight, 0);
		}
	}

	public void onPress(int x, int y) {
		if (phase == 0) {
			if ((x >= MainCanvas.slot3X && x <= MainCanvas.slot3X + MainCanvas.boxWidth)
					&& (y >= MainCanvas.slot3Y && y <= MainCanvas.slot3Y + MainCanvas.boxHeight)
					|| (x >= MainCanvas.slot1X && x <= MainCanvas.slot1X + MainCanvas.boxWidth)
					&& (y >= MainCanvas.slot1Y && y <= MainCanvas.slot1Y + MainCanvas.boxHeight)) {
				showNoArchive = false;
				phase = 2;
				// Steps back with wraparound, from 0 to 6; menuIndex is changed before the slide,
				// so the slide already shows the new row.
				if (--menuIndex < 0) {
					menuIndex = 6;
				}
			}
			if ((x >= MainCanvas.slot2X && x <= MainCanvas.slot2X + MainCanvas.boxWidth)
					&& (y >= MainCanvas.slot2Y && y <= MainCanvas.slot2Y + MainCanvas.boxHeight)
					|| (x >= MainCanvas.slot4X && x <= MainCanvas.slot4X + MainCanvas.boxWidth)
					&& (y >= MainCanvas.slot4Y && y <= MainCanvas.slot4Y + MainCanvas.boxHeight)) {
				showNoArchive = false;
				phase = 2;
				if (++menuIndex > 6) {
					menuIndex = 0;
				}
			}
		}
	}

	public void onRelease(int x, int y) {
		// Acts only while the row is still and the release lands in the centre box.
		if (phase == 0
				&& (x >= MainCanvas.centerX && x <= MainCanvas.centerX + MainCanvas.boxWidth)
				&& (y >= MainCanvas.centerY && y <= MainCanvas.centerY + MainCanvas.boxHeight)) {
			switch (menuIndex) {
			case 0:
				handleMenuChoice((byte) 0);
				break;
			case 1:
				// Continue needs the save flag; without it, the notice is shown instead.
				if (SaveStore.saveData[0] != 0) {
					handleMenuChoice((byte) 1);
				} else {
					showNoArchive = true;
				}
				break;
			case 2:
				canvas.switchScreen((byte) 16);
				break;
			case 3:
				canvas.switchScreen((byte) 10);
				break;
			case 4:
				canvas.switchScreen((byte) 9);
				break;
			case 5:
				canvas.switchScreen((byte) 11);
				break;
			case 6:
				canvas.switchScreen((byte) 17);
				break;
			}
		}
	}
}
