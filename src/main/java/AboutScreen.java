/*
 * Draws the about page and handles taps on it; update and onRelease do nothing, so all behaviour
 * is in paint and onPress. paint draws one of two views, chosen by the static showingTouchHelp
 * flag: a black page with a single hint line, or the background, a centred splash image and a
 * bottom button image picked by MainMenu.menuIndex. onPress checks the tap against rectangles held
 * in MainCanvas statics. It can leave the help view, open an external page through the MIDlet,
 * return to screen 3 or set canvas.stopped. Layout fields are computed once from battleImages on a
 * fixed 240x360 canvas.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

// 关于游戏画面
public final class AboutScreen extends GameScreen {
	/**
	 * These initialisers run during construction, so GameImages.battleImages must be loaded first;
	 * a null entry gives size 0 through Draw.imageWidth and Draw.imageHeight.
	 */
	private int splashWidth = Draw.imageWidth(GameImages.battleImages[11]);// 中央图标的宽度
	private int splashHeight = Draw.imageHeight(GameImages.battleImages[11]);// 中央图标的高度
	/**
	 * Centred on the 240x360 canvas, e.g. an image 100 wide gives splashX = (240 - 100) / 2 = 70.
	 */
	private int splashX = (240 - splashWidth) / 2;// 中央图标的X坐标
	private int splashY = (360 - splashHeight) / 2;// 中央图标的Y坐标
	private int buttonWidth = Draw.imageWidth(GameImages.battleImages[12]);// 底部按钮图标的宽度
	private int buttonHeight = Draw.imageHeight(GameImages.battleImages[12]);// 底部按钮图标的高度
	private int buttonX = (240 - buttonWidth) / 2;// 底部按钮图标的X坐标
	/**
	 * The button sits flush with the bottom edge: a 40-high image gives buttonY = 320.
	 */
	private int buttonY = 360 - buttonHeight;// 底部按钮图标的Y坐标
	/**
	 * Static, so the flag keeps its value across screen switches until a tap on the centre box
	 * clears it.
	 */
	public static boolean showingTouchHelp = false;// 是否显示触控帮助

	public AboutScreen(MainCanvas canvas) {
		super(canvas);
	}

	public final void update() {

	}

	public final void paint(Graphics g) {
		// 显示触控操作信息
		if (showingTouchHelp) {
			g.setClip(0, 0, 240, 360);
			g.setColor(0x000000);
			g.fillRect(0, 0, 240, 360);
			g.setColor(0xffffff);
			// The BOTTOM | HCENTER anchor puts the text's bottom edge on the vertical middle (y
			// 180), centred at x 120.
			g.drawString("触摸中心键返回", 120,
					180, Graphics.BOTTOM | Graphics.HCENTER);

			// Returning here skips the normal page, so only the hint is visible in this mode.
			return;
		}

		// 设置显示区域
		g.setClip(0, 0, 240, 360);
		// 显示背景图标
		Draw.drawImage(g, GameImages.battleImages[10], 0, 0);
		// 显示中央图标
		Draw.drawImage(g, GameImages.battleImages[11], splashX, splashY);
		// 根据菜单选项选择底部按钮图标
		if (MainMenu.menuIndex == 2) {
			// Menu index 2 shows image 15 and any other index shows image 12, matching the two
			// actions of the right-hand button below.
			Draw.drawImage(g, GameImages.battleImages[15], buttonX, buttonY);
		} else {
			Draw.drawImage(g, GameImages.battleImages[12], buttonX, buttonY);
		}
	}

	public final void onPress(int pointerX, int pointerY) {
		if (showingTouchHelp) {
			if (pointerX >= MainCanvas.centerX
					&& pointerX <= MainCanvas.centerX + MainCanvas.boxWidth
					&& pointerY >= MainCanvas.centerY
					&& pointerY <= MainCanvas.centerY + MainCanvas.boxHeight) {

				// The flag is cleared before switching, so the next visit starts on the normal
				// page.
				showingTouchHelp = false;
				canvas.switchScreen((byte) 3);
			}

			return;
		}

		// 左下按钮：打开外部链接
		if (pointerX >= MainCanvas.leftColumnX
				&& pointerX <= MainCanvas.leftColumnX + MainCanvas.itemWidth
				&& pointerY >= MainCanvas.bottomRowY
				&& pointerY <= MainCanvas.bottomRowY + MainCanvas.footerHeight) {
			// The platform may throw ConnectionNotFoundException, and canvas.stopped is set only
			// when the request returns normally.
			try {
				TTMIDlet.midlet.platformRequest("http://moregames.example/go");
				canvas.stopped = true;

			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
		}
		// 右下按钮
		if (pointerX >= MainCanvas.rightColumnX
				&& pointerX <= MainCanvas.rightColumnX + MainCanvas.itemWidth
				&& pointerY >= MainCanvas.bottomRowY
				&& pointerY <= MainCanvas.bottomRowY + MainCanvas.footerHeight) {
			// 根据菜单选项返回菜单或停止
			if (MainMenu.menuIndex == 2) {
				// Menu index 2 returns to screen 3, index 6 sets canvas.stopped, and any other
				// index ignores this button.
				canvas.switchScreen((byte) 3);
			} else if (MainMenu.menuIndex == 6) {
				canvas.stopped = true;
			}
		}
	}

	public final void onRelease(int releaseX, int releaseY) {
	}
}
