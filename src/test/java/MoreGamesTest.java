import org.junit.Test;
import org.microemu.app.ui.Message;

/** Job 15: more games asks the platform to open the link and then quits; right soft goes back. */
public class MoreGamesTest extends GameHarness {

	@Test
	public void leftSoftRequestsTheLinkAndQuits() throws Exception {
		final StringBuffer requests = new StringBuffer();
		// The link request shows up as an emulator message, so its text is collected.
		Message.addListener((level, title, text, throwable) -> requests.append(text));
		toMainMenu(false);
		openMenuEntry(DOWN, 2, AboutScreen.class);
		tap(RIGHT_SOFT);
		waitForScreen(MainMenu.class);
		openMenuEntry(DOWN, 2, AboutScreen.class);
		// Left soft sends the request, and then the MIDlet quits.
		tap(LEFT_SOFT);
		waitFor("the link request", () -> requests.toString().contains("http://moregames.example/go"));
		waitFor("the MIDlet to quit", () -> TTMIDlet.midlet == null);
	}
}
