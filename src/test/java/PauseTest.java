/*
 * Plays a versus round and works its pause menu through MainScreen.controller, reading pauseStage
 * and pauseItem. Settings and help each return to the paused round, resume gives state 1, and quit
 * needs a confirm.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 11: the pause menu: settings and help come back to it, resume, and quit with a confirm. */
public class PauseTest extends GameHarness {

	@Test
	public void pauseMenuPicksSettingsHelpResumeAndQuit() throws Exception {
		toMainMenu(false);
		toCharacterSelect(0, false, false);
		startRound(0);
		StateHolder menu = MainScreen.controller;
		pause();
		assertEquals(1, menu.pauseStage);

		// From the first item, down twice reaches settings and then help. Up twice comes back to
		// resume.
		tap(DOWN);
		tap(CENTRE);
		waitForScreen(OptionsScene.class);
		tap(RIGHT_SOFT);
		waitForScreen(MainScreen.class);
		assertEquals(2, MainScreen.state);
		tap(DOWN);
		tap(CENTRE);
		waitForScreen(HelpScreen.class);
		tap(RIGHT_SOFT);
		waitForScreen(MainScreen.class);
		tap(UP);
		tap(UP);
		tap(CENTRE);
		waitFor("play", () -> MainScreen.state == 1);
		assertEquals(0, menu.pauseStage);

		pause();
		// From the first item, up wraps to item 3, quit. Centre raises pauseStage to 2, and right
		// soft cancels back to 1.
		tap(UP);
		assertEquals(3, menu.pauseItem);
		tap(CENTRE);
		assertEquals(2, menu.pauseStage);
		tap(RIGHT_SOFT);
		assertEquals(1, menu.pauseStage);
		tap(CENTRE);
		tap(LEFT_SOFT);
		waitForScreen(MainMenu.class);
	}
}
