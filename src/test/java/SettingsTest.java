import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

/** Job 12: up turns music on, down off; the left soft key applies, the right one goes back. */
public class SettingsTest extends GameHarness {

	@Test
	public void leftSoftAppliesTheMusicChoice() throws Exception {
		toMainMenu(false);
		openSettings();
		tap(UP);
		tap(LEFT_SOFT);
		assertTrue(music.enabled);
		assertEquals(Player.STARTED, ((Player) field(MusicPlayer.class, music, "player")).getState());
		waitForScreen(MainMenu.class);

		openSettings();
		tap(DOWN);
		tap(RIGHT_SOFT);
		assertTrue(music.enabled);
		assertEquals(0, music.trackIndex);

		openSettings();
		tap(DOWN);
		tap(LEFT_SOFT);
		assertFalse(music.enabled);
		assertNull(field(MusicPlayer.class, music, "player"));
		waitForScreen(MainMenu.class);
	}

	static void openSettings() throws Exception {
		openMenuEntry(DOWN, 3, OptionsScene.class);
	}
}
