/*
 * Shows a fixed about page with no state of its own. paint clears the screen, stacks the lines of
 * aboutLines centred under each other, and draws the back label in a clipped box at the bottom
 * right. A press inside the bottom-right soft-key rectangle switches to screen 3.
 */
import javax.microedition.lcdui.Graphics;

public final class AboutScene extends GameScreen {

	private String[] backLabel;
	private String[] aboutLines;

//----------

	public AboutScene (MainCanvas c) {
		super(c);
		backLabel = new String[] {"返回"};
		aboutLines = new String[] {"西游降妖传", "之", "麻将风云", "版本1.0", "示例星辰", "数码娱乐", "工作室", "客服电话", "000-00000000", "客服邮箱", "service@mail.example"};
	}

//----------

	public final void update () {
	}

	public final void paint (Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 360);
		for (int i = 0; i < aboutLines.length; i++) {
			g.setColor(16777215);
			g.drawString(aboutLines[i], 240 / 2, 50 + (2 + Draw.fontHeight) * i, 33);
		}
		g.setClip(240 - (Draw.charWidth << 1) - 1, 360 - Draw.fontHeight - 1, (Draw.charWidth << 1) + 1, Draw.fontHeight + 1);
		Draw.drawStrings(g, backLabel, 16777215, 240 - (Draw.charWidth << 1), 360 - Draw.fontHeight, Draw.fontHeight);
	}

	public final void onPress (int x, int y) {
		if (x >= MainCanvas.rightColumnX && x <= MainCanvas.rightColumnX + MainCanvas.itemWidth && y >= MainCanvas.bottomRowY && y <= MainCanvas.bottomRowY + MainCanvas.footerHeight) {
			canvas.switchScreen((byte) 3);
		}
	}

	public final void onRelease (int x, int y) {
	}

}
