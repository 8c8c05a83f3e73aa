/*
 * Plays a frame-by-frame intro, then waits on a title page for a tap on the centre box. update
 * drives a two-state machine: in state 0 it counts intro frames, and after 27 it restores
 * Draw.frameDelay and enters state 1. In state 1 it reloads the save record and cycles a blink
 * counter. paint draws the frame numbered by stateTimer and sets Draw.frameDelay per frame; in
 * state 1 it draws the menu cluster, banner and blinking hint. onRelease handles the tap: it picks
 * the main menu's start entry from save data, switches to screen 3, frees peopleImages and starts
 * music. All layout is computed in the constructor from GameImages.peopleImages, which must
 * already be loaded.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

// 欢迎画面（开场动画播放完毕后进入标题画面，等待用户点击中键才能进入选单）
public final class TitleScreen2 extends GameScreen {
	private byte state;// 画面状态：0 为开场动画，1 为等待按键
	private byte stateTimer;// 开场动画的帧计数

	private String[] hintText;// 提示文字
	private int hintWidth;// 提示文字宽度(按7个字的宽度计算)
	private int hintX;// 提示文字的X坐标(水平居中)
	private int hintY;// 提示文字的Y坐标(底部)
	private byte blinkTimer;// 提示文字的闪烁计时

	private int imageWidth;// 两侧图片的宽度
	private int imageHeight;// 两侧图片的高度
	private int[] imageXs;// 两侧图片的X坐标(左侧原图,右侧镜像)
	private int imageY;// 两侧图片的Y坐标

	private int logoWidth;// LOGO图标宽度
	private int logoHeight;// LOGO图标高度
	private int logoX;// LOGO图标的X坐标（水平居中）
	private int logoY;// LOGO图标的Y坐标（垂直居中）

	private int titleOffsetX;// 第一个遮挡块相对LOGO的X偏移
	private int titleOffsetX2;// 第二个遮挡块相对LOGO的X偏移
	private byte titleOffsetY;// 第一个遮挡块相对LOGO的Y偏移
	private byte titleOffsetY2;// 第二个遮挡块相对LOGO的Y偏移
	private byte titleWidth;// 第一个遮挡块的宽度
	private byte titleHeight; // 第二个遮挡块的宽度
	private byte[] titleFrames;// 遮挡块逐帧的高度

	private byte panelWidth;// 面板图片第一帧的显示宽度
	private byte panelWidth2;// 面板图片第二帧的显示宽度
	private byte panelWidth3;// 面板图片第三帧的显示宽度
	private int panelX;// 面板的X坐标（水平居中）
	private int panelX1;// 绘制第二帧时图片的X坐标
	private int panelX2;// 绘制第三帧时图片的X坐标

	private int menuX;// 菜单图标的X坐标（以第2个图标水平居中再左移7）
	private int menuCenter;// 菜单图标的Y坐标（以第2个图标垂直居中）

	private int bannerWidth;// 底部横幅图标的宽度
	private int bannerHeight;// 底部横幅图标的高度
	private int bannerX;// 底部横幅图标的X坐标
	private int bannerY;// 底部横幅图标的Y坐标

	private byte exitTick;// 开场动画的总帧数

	private MusicPlayer music;// 音乐播放器

	public TitleScreen2(MainCanvas canvas) {
		super(canvas);
		state = 0;
		stateTimer = 0;

		hintText = new String[] { "\u8bf7\u6309\u4e2d\u952e\u7ee7\u7eed" };
		// Width is taken as seven characters and centred, e.g. charWidth 12 gives hintWidth 84 and
		// hintX 78.
		hintWidth = Draw.charWidth * 7;
		hintX = (240 - hintWidth) / 2;
		// Places the single hint line so its top is one font height above the bottom edge.
		hintY = 360 - Draw.fontHeight;
		blinkTimer = 0;

		imageWidth = Draw.imageWidth(GameImages.peopleImages[8]);
		imageHeight = Draw.imageHeight(GameImages.peopleImages[8]);
		// Left copy x = 120 - (240 - w) / 2 and mirrored copy x = 80 + (240 - w) / 2. Example:
		// width 100 gives 50 and 150.
		imageXs = new int[] {
				120 - (240 - imageWidth) / 2,
				80 + (240 - imageWidth) / 2 };
		imageY = 360 - imageHeight - 30;

		logoWidth = Draw.imageWidth(GameImages.peopleImages[9]);
		logoHeight = Draw.imageHeight(GameImages.peopleImages[9]);
		// Example: a 160x200 logo gives logoX = 120 - 40 = 80 and logoY = 180 - 80 = 100.
		logoX = 120
				- (240 - logoWidth) / 2;
		logoY = 180
				- (360 - logoHeight) / 2;

		titleOffsetX = 62;
		titleOffsetX2 = 78;
		titleOffsetY = 35;
		titleOffsetY2 = 39;

		titleWidth = 11;
		titleHeight = 9;
		// Heights of the two black cover rectangles on intro frames 13, 14 and 15. They shrink to
		// 0, so the covered part of the logo is revealed in steps.
		titleFrames = new byte[] { 4, 2, 0 };

		panelWidth = 79;
		panelWidth2 = 64;
		panelWidth3 = 62;
		panelX = (240 - panelWidth) / 2;
		// The clip always starts at panelX = 80 while the image shifts left. Frame type 1 (image
		// at 1) shows image columns 79 to 142, and type 2 (image at -63) shows columns 143 to 204.
		panelX1 = panelX - panelWidth;
		panelX2 = panelX - panelWidth - panelWidth2;

		// Image 1 centred horizontally and moved 7 left. menuCenter is the middle of the centred
		// image, e.g. height 80 gives 40 + 140 = 180.
		menuX = (((240 - Draw.imageWidth(GameImages.peopleImages[1])) / 2) - 7);
		menuCenter = (Draw.imageHeight(GameImages.peopleImages[1]) / 2)
				+ ((360 - Draw.imageHeight(GameImages.peopleImages[1])) / 2);
		bannerWidth = Draw.imageWidth(GameImages.peopleImages[12]);
		bannerHeight = Draw.imageHeight(GameImages.peopleImages[12]);
		bannerX = (240 - bannerWidth) / 2;
		// The banner is centred horizontally with its bottom 25 pixels above the screen's bottom
		// edge.
		bannerY = 360 - bannerHeight - 25;

		exitTick = 27;

		// Entry 1 of the screen manager must be a MusicPlayer, otherwise this cast throws
		// ClassCastException.
		music = (MusicPlayer)canvas.screenManager
				.getScene((byte) 1);// 取得音乐播放器
	}

	public final void update() {
		switch (state) {
		case 0: {
			// The update that brings stateTimer to 28 also switches to state 1, so paint's state-0
			// branch sees frames 0 to 27 only.
			stateTimer++;// 步骤+1
			for (int i = 0; i < 1; i++) {
				if (stateTimer > exitTick) {
					// 开场动画播放完毕后切换到等待按键状态
					Draw.frameDelay = 65;
					state = 1;
				}
			}
			break;
		}
		case 1: {
			// 读取记录
			SaveStore.loadRecord();

			blinkTimer++;// 等待按键期间提示文字循环闪烁
			// Counts 0 to 10, eleven ticks per cycle; paint shows the hint only while the count is
			// below 5.
			if (blinkTimer > 10) {
				blinkTimer = 0;
			}
			break;
		}
		}
	}

	/**
	 * Type 0 draws image 8 as is at imageXs[0], and type 1 draws it mirrored at imageXs[1]; the
	 * clip is limited to the image's own bounds.
	 */
	private void drawButton(Graphics g, byte buttontype) {// 0为原图,1为镜像
		switch (buttontype) {
		case 0:
			// 设置图片显示区域
			g.setClip(imageXs[buttontype], imageY, imageWidth, imageHeight);

			Draw.drawImage(g, GameImages.peopleImages[8], imageXs[buttontype],
					imageY);

			break;
		case 1:
			// 设置图片显示区域
			g.setClip(imageXs[buttontype], imageY, imageWidth, imageHeight);

			Draw.drawImageRegion(g, GameImages.peopleImages[8], 0, 0,
					imageWidth, imageHeight, Sprite.TRANS_MIRROR,
					imageXs[buttontype], imageY);
			break;
		}

	}

	private void drawLogo(Graphics g) {
		// 设置图片显示区域
		g.setClip(logoX, logoY, logoWidth, logoHeight);

		Draw.drawImage(g, GameImages.peopleImages[9], logoX,
				logoY);

	}

	/**
	 * Clip widths 79, 64 and 62 at the same panelX, combined with the image offsets from the
	 * constructor, show three different slices of image 10 in one place.
	 */
	private void drawPanel(Graphics g, byte covertype) {
		switch (covertype) {
		case 0:
			// 设置图片显示区域
			g.setClip(panelX, 0, panelWidth, 360);

			Draw.drawImage(g, GameImages.peopleImages[10],panelX,
					0);

			break;
		case 1:
			// 设置图片显示区域
			g.setClip(panelX, 0, panelWidth2, 360);

			Draw.drawImage(g, GameImages.peopleImages[10],panelX1,
					0);
			break;

		case 2:
			// 设置图片显示区域
			g.setClip(panelX, 0, panelWidth3, 360);

			Draw.drawImage(g, GameImages.peopleImages[10], panelX2,
					0);
			break;
		}
	}

	private static void drawBackground(Graphics g) {
		// 设置显示区域
		g.setClip(0, 0, 240, 360);
		Draw.drawImage(g, GameImages.peopleImages[11], 0, 0);
	}

	/**
	 * Draws images 0 to 7 as one cluster placed from menuX and the vertical reference y; intro
	 * frames pass menuCenter - 20, menuCenter and menuCenter - 10 to make it bounce. Later draws
	 * cover earlier ones, so the order sets which image is on top.
	 */
	private void drawMenu(Graphics g, int y) {
		// 设置显示区域
		g.setClip(0, 0, 240, 360);

		Draw.drawImageRegion(g, GameImages.peopleImages[7], 0, 0,
				Draw.imageWidth(GameImages.peopleImages[7]),
				Draw.imageHeight(GameImages.peopleImages[7]),
				Sprite.TRANS_MIRROR, menuX, y
						- Draw.imageHeight(GameImages.peopleImages[5]) - 10);

		Draw.drawImage(
				g,
				GameImages.peopleImages[6],
				menuX
						+ Draw.imageWidth(GameImages.peopleImages[0])
						+ 10,
				y - Draw.imageHeight(GameImages.peopleImages[5]) + 10);

		Draw.drawImage(
				g,
				GameImages.peopleImages[5],
				menuX
						+ ((Draw.imageWidth(GameImages.peopleImages[0])) * 3 / 2)
						+ 3,
				y - (Draw.imageHeight(GameImages.peopleImages[5])) / 2 + 12);
		Draw.drawImage(g, GameImages.peopleImages[4], menuX + 6, y
				- (Draw.imageHeight(GameImages.peopleImages[4])) / 2);

		Draw.drawImage(
				g,
				GameImages.peopleImages[0],
				menuX
						+ Draw.imageWidth(GameImages.peopleImages[0])
						- 10,
				y - (Draw.imageHeight(GameImages.peopleImages[0])) / 2 + 5);

		Draw.drawImage(
				g,
				GameImages.peopleImages[2],
				menuX
						- Draw.imageWidth(GameImages.peopleImages[2])
						/ 2 + 5,
				y - Draw.imageHeight(GameImages.peopleImages[2]) / 8);
		Draw.drawImage(
				g,
				GameImages.peopleImages[3],
				menuX
						+ Draw.imageWidth(GameImages.peopleImages[0])
						/ 2
						+ Draw.imageWidth(GameImages.peopleImages[3])
						/ 2 - 10, y + 10);

		// 设置图片显示区域（只显示左侧六分之五）
		g.setClip(menuX, y, Draw.imageWidth(GameImages.peopleImages[1]) / 6 * 5,
				Draw.imageHeight(GameImages.peopleImages[1]));
		Draw.drawImage(g, GameImages.peopleImages[1], menuX, y);

		// 设置图片显示区域，在固定区域内再绘制一次第4个图标
		g.setClip(153, 207, 11, 20);
		Draw.drawImage(
				g,
				GameImages.peopleImages[3],
				menuX
						+ Draw.imageWidth(GameImages.peopleImages[0])
						/ 2
						+ Draw.imageWidth(GameImages.peopleImages[3])
						/ 2 - 10, y + 10);
	}

	public final void paint(Graphics g) {
		switch (state) {
		// --------------- 显示开场动画
		case 0: {
			// -------------- 设置帧间隔
			Draw.frameDelay = 150;
			// Frames 0 to 12 alternate black and white fills. The white frames show the left
			// image, then its mirror, then both plus the logo, and frames 10 and 11 are both
			// black.
			switch (stateTimer) {
			case 0:
				// 黑屏
				Draw.fillRect(g, 0, 0, 0, 240,
						360);
				break;

			case 1:
				// 白屏 -----------------------------1
				Draw.fillRect(g, 0xFFFFFF, 0, 0, 240,
						360);

				drawButton(g, (byte) 0);
				// 用黑色矩形遮住图片的一部分
				Draw.fillRect(g, 0, imageXs[0] + 12, imageY + 31, 28, 24);
				break;

			case 2:
				// 黑屏
				Draw.fillRect(g, 0, 0, 0, 240,
						360);
				break;

			case 3:
				// 白屏 ------------------------------2
				Draw.fillRect(g, 0xFFFFFF, 0, 0, 240,
						360);
				drawButton(g, (byte) 0);
				Draw.fillRect(g, 0, imageXs[0] + 12, imageY + 31, 28, 24);

				break;

			case 4:
				// 黑屏
				Draw.fillRect(g, 0, 0, 0, 240,
						360);
				break;

			case 5:
				// 白屏 -----------------------------3
				Draw.fillRect(g, 0xFFFFFF, 0, 0, 240,
						360);
				drawButton(g, (byte) 1);
				Draw.fillRect(g, 0, imageXs[1] + 10, imageY + 31, 28, 24);
				break;
			case 6:
				// 黑屏
				Draw.fillRect(g, 0, 0, 0, 240,
						360);
				break;
			case 7:
				// 白屏------------------------------4
				Draw.fillRect(g, 0xFFFFFF, 0, 0, 240,
						360);
				drawButton(g, (byte) 1);
				Draw.fillRect(g, 0, imageXs[1] + 10, imageY + 31, 28, 24);
				break;

			case 8:
				// 黑屏
				Draw.fillRect(g, 0, 0, 0, 240,
						360);
				break;
			case 9:
				// 白屏 -------------------5
				Draw.fillRect(g, 0xFFFFFF, 0, 0, 240,
						360);
				drawButton(g, (byte) 0);
				Draw.fillRect(g, 0, imageXs[0] + 12, imageY + 31, 28, 24);

				drawButton(g, (byte) 1);
				Draw.fillRect(g, 0, imageXs[1] + 10, imageY + 31, 28, 24);
				
				drawLogo(g);
				Draw.fillRect(g, 0, logoX + titleOffsetX, logoY
						+ titleOffsetY, 26, 10);

				break;

			case 10:
				// 黑屏
				Draw.fillRect(g, 0, 0, 0, 240,
						360);

				break;
			case 11:
				// 黑屏
				Draw.fillRect(g, 0, 0, 0, 240,
						360);

				break;
			case 12:
				// 白屏 -------------------6
				Draw.fillRect(g, 0xFFFFFF, 0, 0, 240,
						360);
				drawButton(g, (byte) 0);
				Draw.fillRect(g, 0, imageXs[0] + 12, imageY + 31, 28, 24);

				drawButton(g, (byte) 1);
				Draw.fillRect(g, 0, imageXs[1] + 10, imageY + 31, 28, 24);
				
				drawLogo(g);
				Draw.fillRect(g, 0, logoX + titleOffsetX, logoY
						+ titleOffsetY, 26, 10);

				break;
			case 13:
				// Frames 13 to 15 redraw the logo with cover heights 4, 2 and 0 from titleFrames.
				Draw.frameDelay = 250;
				drawLogo(g);
				Draw.fillRect(g, 0, logoX + titleOffsetX, logoY
						+ titleOffsetY, titleWidth, titleFrames[0]);
				Draw.fillRect(g, 0, logoX + titleOffsetX2, logoY
						+ titleOffsetY2, titleHeight, titleFrames[0]);
				break;
			case 14:
				Draw.frameDelay = 250;
				drawLogo(g);
				Draw.fillRect(g, 0, logoX + titleOffsetX, logoY
						+ titleOffsetY, titleWidth, titleFrames[1]);
				Draw.fillRect(g, 0, logoX + titleOffsetX2, logoY
						+ titleOffsetY2, titleHeight, titleFrames[1]);
				break;
			case 15:
				Draw.frameDelay = 250;
				drawLogo(g);
				Draw.fillRect(g, 0, logoX + titleOffsetX, logoY
						+ titleOffsetY, titleWidth, titleFrames[2]);
				Draw.fillRect(g, 0, logoX + titleOffsetX2, logoY
						+ titleOffsetY2, titleHeight, titleFrames[2]);
				break;
			case 16:
				Draw.frameDelay = 300;
				Draw.fillRect(g, 0xffffff, 0, 0, 240,
						360);
				drawLogo(g);
				break;
			case 17:
				// Frames 17 to 21 show panel slices in the order 0, 1, 0, 1, 2.
				Draw.frameDelay = 100;
				drawPanel(g, (byte) 0);
				break;
			case 18:
				Draw.frameDelay = 100;
				drawPanel(g, (byte) 1);
				break;
			case 19:
				Draw.frameDelay = 100;
				drawPanel(g, (byte) 0);
				break;
			case 20:
				Draw.frameDelay = 100;
				drawPanel(g, (byte) 1);
				break;
			case 21:
				Draw.frameDelay = 100;
				drawPanel(g, (byte) 2);
				break;
			case 22:
				Draw.fillRect(g, 0xFFFFFF, 0, 0, 240,
						360);
				break;
			case 23:
				Draw.fillRect(g, 0, 0, 0, 240,
						360);
				break;
			// Frames 24 to 27 move the menu cluster between offsets -20, 0, -10 and 0; the last
			// two draw over background image 11 instead of a plain fill.
			case 24: {// 显示菜单
				Draw.fillRect(g, 0xFFFFFF, 0, 0, 240,
						360);
				drawMenu(g, menuCenter - 20);
				break;
			}
			case 25:
				Draw.fillRect(g, 0, 0, 0, 240,
						360);
				drawMenu(g, menuCenter);
				break;
			case 26:
				drawBackground(g);
				drawMenu(g, menuCenter - 10);
				break;
			case 27:
				drawBackground(g);
				drawMenu(g, menuCenter);
				break;

			
			}
			break;
		}
		// --------------- 显示标题画面
		case 1: {
			// 显示背景
			drawBackground(g);

			drawMenu(g, menuCenter);
			// 显示底部横幅
			// 设置显示区域
			g.setClip(bannerX, bannerY, bannerWidth, bannerHeight);
			Draw.drawImage(g, GameImages.peopleImages[12], bannerX, bannerY);

			// 显示提示信息（闪烁）
			// 设置显示区域
			if (blinkTimer < 5) {
				g.setClip(hintX - 1, hintY, 240,
						360);
				Draw.drawStrings(g, hintText, 0, hintX, hintY, Draw.fontHeight);
			}
			break;
		}

		}

	}

	public final void onPress(int x, int pointerY) {

	}

	public final void onRelease(int releaseX, int releaseY) {
		// Releases are handled only in state 1, and onPress is empty, so taps during the intro do
		// nothing.
		if (state == 1) {// 在标题画面才响应触点事件
			if (releaseX >= MainCanvas.centerX
					&& releaseX <= MainCanvas.centerX + MainCanvas.boxWidth
					&& releaseY >= MainCanvas.centerY
					&& releaseY <= MainCanvas.centerY + MainCanvas.boxHeight) { // 触点释放在中键区域内
				// 资源已加载时才切换画面并释放本画面图片
				if (GameImages.battleImages[GameImages.battleImageCount - 1] != null) {
					// 根据存档数据决定菜单默认选项
					if (SaveStore.saveData[0] == 0) {
						// Save slot 0 at zero selects menu entry 0 and any other value selects
						// entry 1.
						MainMenu.menuIndex = 0;
					} else {
						MainMenu.menuIndex = 1;
					}
					canvas.switchScreen((byte) 3);
					// peopleImages are released only after the switch to screen 3 has been
					// requested.
					GameImages.releasePeopleImages();

				}
				// Runs on every release inside the centre box while music is enabled, whether or
				// not the screen switched.
				if (music.enabled) {
					music.play(music.trackNames[2],
							-1);
				}
			}
		}

	}
}
