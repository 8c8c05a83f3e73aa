import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: logo, sound choice, loading with a hint, the opening, the title, centre to the main menu. */
public class StartUpTest extends GameHarness {

	@Test
	public void soundOnLeadsThroughLoadingAndTitleToMainMenu() throws Exception {
		assertTrue(canvas.currentScreen instanceof FlowScene);
		toMainMenu(true);
		assertTrue(music.enabled);
		assertEquals(0, MainMenu.menuIndex);
		assertTrue(GameImages.battleImages[GameImages.battleImageCount - 1] != null);
	}
}
