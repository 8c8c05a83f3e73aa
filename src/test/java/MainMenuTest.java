import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 2: the main menu's seven entries wrap both ways; continue needs a save. */
public class MainMenuTest extends GameHarness {

	@Test
	public void entriesCycleAndContinueWithoutASaveShowsTheNotice() throws Exception {
		toMainMenu(false);
		assertEquals(0, MainMenu.menuIndex);
		step(UP, 6);
		step(LEFT, 5);
		step(RIGHT, 6);
		step(DOWN, 0);
		step(DOWN, 1);
		final MainMenu menu = (MainMenu) canvas.currentScreen;
		tapUntil(CENTRE, "the no-save notice", () -> (Boolean) field(MainMenu.class, menu, "showNoArchive"));
		assertEquals(menu, canvas.currentScreen);
		step(UP, 0);
		assertEquals(false, field(MainMenu.class, menu, "showNoArchive"));
		tapUntil(CENTRE, MenuScreen.class);
	}

	static void step(int[] box, int entry) throws Exception {
		waitFor("menu entry " + entry, () -> {
			press(box);
			return MainMenu.menuIndex == entry;
		});
	}
}
