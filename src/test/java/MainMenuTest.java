/*
 * Steps the main menu both ways: up from 0 wraps to 6 and down from 6 wraps to 0. Continue, at
 * entry 1 with no save, sets showNoArchive, moving to entry 0 clears it, and centre then opens
 * MenuScreen.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 2: the main menu's seven entries wrap both ways; continue needs a save. */
public class MainMenuTest extends GameHarness {

	@Test
	public void entriesCycleAndContinueWithoutASaveShowsTheNotice() throws Exception {
		toMainMenu(false);
		assertEquals(0, MainMenu.menuIndex);
		menuEntry(UP, 6);
		menuEntry(LEFT, 5);
		menuEntry(RIGHT, 6);
		menuEntry(DOWN, 0);
		menuEntry(DOWN, 1);
		final MainMenu menu = (MainMenu) canvas.currentScreen;
		tapUntil(CENTRE, "the no-save notice", () -> (Boolean) field(MainMenu.class, menu, "showNoArchive"));
		assertEquals(menu, canvas.currentScreen);
		menuEntry(UP, 0);
		assertEquals(false, field(MainMenu.class, menu, "showNoArchive"));
		tapUntil(CENTRE, MenuScreen.class);
	}
}
