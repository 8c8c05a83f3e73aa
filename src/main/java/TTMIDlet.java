/*
 * MIDlet entry point: the constructor stores the instance in midlet and makes a new MainCanvas
 * current. startApp and pauseApp forward to the canvas, and quit notifies the platform and clears
 * midlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class TTMIDlet extends MIDlet {

	public static TTMIDlet midlet;

//----------

	private static MainCanvas canvas;

//----------

	public TTMIDlet () {
		midlet = this;
		canvas = new MainCanvas();
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void destroyApp (boolean unconditional) {
	}

	protected void pauseApp () {
		canvas.hideNotify();
	}

	protected void startApp () {
		canvas.showNotify();
	}

	public static void quit () {
		midlet.notifyDestroyed();
		midlet.destroyApp(true);
		midlet = null;
	}

}
