/*
 * Opens the about page from main menu entry 5 and checks its fourth text line; left soft leaves
 * the page open and right soft returns to the main menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 14: the about page and back. */
public class AboutTest extends GameHarness {

	@Test
	public void aboutShowsTheTextAndRightSoftGoesBack() throws Exception {
		toMainMenu(false);
		openMenuEntry(UP, 5, AboutScene.class);
		assertEquals("版本1.0", ((String[]) field(AboutScene.class, canvas.currentScreen, "aboutLines"))[3]);
		tap(LEFT_SOFT);
		assertEquals(AboutScene.class, canvas.currentScreen.getClass());
		tap(RIGHT_SOFT);
		waitForScreen(MainMenu.class);
	}
}
