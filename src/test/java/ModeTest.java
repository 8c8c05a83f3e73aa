/*
 * Goes into the mode screen and back out to the main menu. It then picks a mode with down and
 * centre, setting mode 1, and steps back to mode 0. The two passes through to the character select
 * set Draw.pendingFlag and currentFlag to 2 and then to 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 3: versus or story, then easy or hard; right soft goes back a step. */
public class ModeTest extends GameHarness {

	@Test
	public void modeAndDifficultySetTheFlags() throws Exception {
		toMainMenu(false);
		tapUntil(CENTRE, MenuScreen.class);
		// Right soft on the mode screen's first step leaves for the main menu.
		tap(RIGHT_SOFT);
		waitForScreen(MainMenu.class);
		tapUntil(CENTRE, MenuScreen.class);

		tap(DOWN);
		tap(CENTRE);
		assertEquals((byte) 1, field(MenuScreen.class, canvas.currentScreen, "mode"));
		tap(RIGHT_SOFT);
		assertEquals((byte) 0, field(MenuScreen.class, canvas.currentScreen, "mode"));
		tap(CENTRE);
		tap(DOWN);
		tap(CENTRE);
		assertEquals(2, Draw.pendingFlag);
		assertEquals(2, Draw.currentFlag);
		waitForScreen(UpgradeScene.class);

		tap(RIGHT_SOFT);
		waitForScreen(MenuScreen.class);
		tap(CENTRE);
		tap(CENTRE);
		assertEquals(1, Draw.pendingFlag);
		assertEquals(1, Draw.currentFlag);
		waitForScreen(UpgradeScene.class);
	}
}
