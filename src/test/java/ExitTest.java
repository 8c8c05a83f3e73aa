import org.junit.Test;

/** Job 16: exit asks first: left soft back to the menu, right soft through to quitting. */
public class ExitTest extends GameHarness {

	@Test
	public void exitQuitsThroughTheLastScreen() throws Exception {
		toMainMenu(false);
		openMenuEntry(UP, 6, TitleScreen.class);
		tap(LEFT_SOFT);
		waitForScreen(MainMenu.class);
		openMenuEntry(UP, 6, TitleScreen.class);
		tap(RIGHT_SOFT);
		// Quitting passes through AboutScreen, and right soft there ends the MIDlet.
		waitForScreen(AboutScreen.class);
		tap(RIGHT_SOFT);
		waitFor("the MIDlet to quit", () -> TTMIDlet.midlet == null);
	}
}
