/*
 * Calls the MIDlet's pauseApp and startApp through MicroEmulator's MIDletAccess during a round
 * with sound on. It checks that pausing opens the round's pause menu and that resuming starts a
 * different Player while leaving the round paused.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** Job 18: the host pausing the MIDlet opens the pause menu; resuming restarts the music. */
public class HostPauseTest extends GameHarness {

	@Test
	public void pauseAppOpensThePauseMenuAndStartAppRestartsTheTune() throws Exception {
		toMainMenu(true);
		toCharacterSelect(0, false, false);
		startRound(0);
		MIDletAccess host = MIDletBridge.getMIDletAccess(TTMIDlet.midlet);
		// The player is kept so that after startApp it can be shown to be replaced, not restarted.
		Object tune = field(MusicPlayer.class, music, "player");

		host.pauseApp();
		waitFor("the pause menu", () -> MainScreen.state == 2);
		assertEquals(1, MainScreen.controller.pauseStage);

		host.startApp();
		Player restarted = (Player) field(MusicPlayer.class, music, "player");
		assertNotSame(tune, restarted);
		assertEquals(Player.STARTED, restarted.getState());
		// Resuming the host brings back the music only; the round stays at the pause menu.
		assertEquals(2, MainScreen.state);
	}
}
