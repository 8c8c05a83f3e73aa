import org.junit.Test;

/** Job 16: exit asks first: left soft back to the menu, right soft through to quitting. */
public class ExitTest extends GameHarness {

	@Test
	public void exitQuitsThroughTheLastScreen() throws Exception {
		toMainMenu(false);
		openExit();
		tap(LEFT_SOFT);
		waitForScreen(MainMenu.class);
		openExit();
		tap(RIGHT_SOFT);
		waitForScreen(AboutScreen.class);
		tap(RIGHT_SOFT);
		waitFor("the MIDlet to quit", () -> TTMIDlet.midlet == null);
	}

	static void openExit() throws Exception {
		waitFor("menu entry 6", () -> {
			press(UP);
			return MainMenu.menuIndex == 6;
		});
		tapUntil(CENTRE, TitleScreen.class);
	}
}
