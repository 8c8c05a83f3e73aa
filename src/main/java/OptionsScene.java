/*
 * Lets the player turn game music on or off through the MusicPlayer scene, sharing its soundChoice
 * and enabled fields. A press on either option box only stores a pending soundChoice, and paint
 * marks it with a red bar. Releasing the left soft key applies the choice: 0 enables music and
 * plays track 2, and 1 disables it and stops playback. The back key on press discards the pending
 * choice. Both exits go to screen 8 when loadTarget is 4, otherwise to screen 3.
 */
import javax.microedition.lcdui.Graphics;

public final class OptionsScene extends GameScreen {

	private MusicPlayer soundSettings;
	private String[] musicLabels;
	private String[] openLabels;
	private String[] closeLabels;
	private byte labelX;
	private byte labelY;
	private byte textX;

//----------

	public OptionsScene (MainCanvas c) {
		super(c);
		musicLabels = new String[] {"游戏音乐："};
		openLabels = new String[] {"打开"};
		closeLabels = new String[] {"关闭"};
		labelX = 50;
		labelY = 120;
		// Centres a two-character label: with a charWidth of 12, textX = (240 - 24) / 2 = 108,
		// which fits in a byte.
		textX = (byte) ((240 - (Draw.charWidth << 1)) / 2);
		// The cast holds because SceneManager builds a MusicPlayer for id 1. getScene creates it
		// here if it does not exist yet.
		soundSettings = (MusicPlayer) c.screenManager.getScene((byte) 1);
	}

//----------

	public final void update () {
	}

	public final void paint (Graphics g) {
		g.setClip(0, 0, 240, 360);
		Draw.drawStrings(g, musicLabels, 16777215, labelX, labelY, Draw.fontHeight);
		if (soundSettings.soundChoice == 0) {
			// The bar's y centres a 5 px bar on the row two font heights below labelY, beside the
			// open label. The next branch uses the row four heights below, beside the close label.
			Draw.fillRect(g, 16711680, 95, labelY + (Draw.fontHeight << 1) + (Draw.fontHeight - 5) / 2, 50, 5);
		} else if (soundSettings.soundChoice == 1) {
			Draw.fillRect(g, 16711680, 95, labelY + (Draw.fontHeight << 2) + (Draw.fontHeight - 5) / 2, 50, 5);
		}
		Draw.drawOutlinedStrings(g, openLabels, 0, 16777215, textX, labelY + (Draw.fontHeight << 1), Draw.fontHeight, 0);
		Draw.drawOutlinedStrings(g, closeLabels, 0, 16777215, textX, labelY + (Draw.fontHeight << 2), Draw.fontHeight, 0);
		// Soft keys: the clip shows the first label on the left and the second on the right
		String[] buttons = new String[] {"确定", "返回"};
		g.setClip(2, 360 - Draw.fontHeight, Draw.charWidth << 1, Draw.fontHeight);
		Draw.drawStrings(g, buttons, 16777215, 2, 360 - Draw.fontHeight, Draw.fontHeight);
		g.setClip(240 - (Draw.charWidth << 1), 360 - Draw.fontHeight, Draw.charWidth << 1, Draw.fontHeight);
		// Drawing starts one row higher, so the second label lands in the clipped bottom row while
		// the first is cut off.
		Draw.drawStrings(g, buttons, 16777215, 240 - (Draw.charWidth << 1), 360 - (Draw.fontHeight << 1), Draw.fontHeight);
	}

	public final void onPress (int x, int y) {
		// Only the pending choice changes here. Nothing is played or stopped until the confirm
		// release.
		if (x >= MainCanvas.slot1X && x <= MainCanvas.slot1X + MainCanvas.boxWidth && y >= MainCanvas.slot1Y && y <= MainCanvas.slot1Y + MainCanvas.boxHeight) {
			soundSettings.soundChoice = 0;
		}
		if (x >= MainCanvas.slot2X && x <= MainCanvas.slot2X + MainCanvas.boxWidth && y >= MainCanvas.slot2Y && y <= MainCanvas.slot2Y + MainCanvas.boxHeight) {
			soundSettings.soundChoice = 1;
		}
		if (x >= MainCanvas.rightColumnX && x <= MainCanvas.rightColumnX + MainCanvas.itemWidth && y >= MainCanvas.bottomRowY && y <= MainCanvas.bottomRowY + MainCanvas.footerHeight) {
			// loadTarget 4 returns to screen 8; any other value returns to screen 3.
			if (Draw.loadTarget == 4) {
				canvas.switchScreen((byte) 8);
			} else {
				canvas.switchScreen((byte) 3);
			}
			// Leaving with the back key drops the pending choice and sets soundChoice back to match
			// the current enabled state.
			if (soundSettings.enabled) {
				soundSettings.soundChoice = 0;
			} else {
				soundSettings.soundChoice = 1;
			}
		}
	}

	public final void onRelease (int x, int y) {
		// Confirm acts on release, while option selection and back act on press. A soundChoice
		// other than 0 or 1 leaves everything unchanged and stays on this screen.
		if (x >= MainCanvas.leftColumnX && x <= MainCanvas.leftColumnX + MainCanvas.itemWidth && y >= MainCanvas.bottomRowY && y <= MainCanvas.bottomRowY + MainCanvas.footerHeight) {
			switch (soundSettings.soundChoice) {
				case 0:
					soundSettings.enabled = true;
					if (Draw.loadTarget == 4) {
						// The track starts before the screen switch, in both branches.
						soundSettings.play(soundSettings.trackNames[2], -1);
						canvas.switchScreen((byte) 8);
					} else {
						soundSettings.play(soundSettings.trackNames[2], -1);
						canvas.switchScreen((byte) 3);
					}
				break;
				case 1:
					soundSettings.enabled = false;
					soundSettings.stop();
					if (Draw.loadTarget == 4) {
						canvas.switchScreen((byte) 8);
					} else {
						canvas.switchScreen((byte) 3);
					}
				break;
			}
		}
	}

}
