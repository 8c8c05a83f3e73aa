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

		// Right soft discards the choice, so music stays on.
		openSettings();
		tap(DOWN);
		tap(RIGHT_SOFT);
		assertTrue(music.enabled);
		assertEquals(0, music.soundChoice);

		openSettings();
		tap(DOWN);
		tap(LEFT_SOFT);
		assertFalse(music.enabled);
		assertNull(field(MusicPlayer.class, music, "player"));
		waitForScreen(MainMenu.class);

		// a tune loaded while music is off gives way to the next one played
		music.play(music.trackNames[3], 1);
		Player kept = (Player) field(MusicPlayer.class, music, "player");
		music.enabled = true;
		music.play(music.trackNames[2], -1);
		assertEquals(Player.CLOSED, kept.getState());
		assertEquals(Player.STARTED, ((Player) field(MusicPlayer.class, music, "player")).getState());
	}

	static void openSettings() throws Exception {
		openMenuEntry(DOWN, 3, OptionsScene.class);
	}
}
