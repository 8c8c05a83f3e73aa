import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

/** Job 1: logo, sound choice, loading with a hint, the opening, the title, centre to the main menu. */
public class StartUpTest extends GameHarness {

	@Test
	public void soundOnLeadsThroughLoadingAndTitleToMainMenu() throws Exception {
		// Before any tap, the first screen is the FlowScene.
		assertTrue(canvas.currentScreen instanceof FlowScene);
		toMainMenu(true);
		assertTrue(music.enabled);
		// the logo's tune lasts until the title's replaces it, and that one plays on at the menu
		assertEquals(Player.STARTED, ((Player) field(MusicPlayer.class, music, "player")).getState());
		assertEquals(0, MainMenu.menuIndex);
		// The last battle image is loaded by the time the menu shows.
		assertTrue(GameImages.battleImages[GameImages.battleImageCount - 1] != null);
	}
}
