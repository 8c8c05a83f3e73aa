/*
 * Opens help from main menu entry 4 and walks all four topics by reading the private helpTexts,
 * selected, mode and listY fields. Each topic must hold more than 11 lines with a non-empty third
 * line.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 13: four help topics, each opened, scrolled and closed; none is empty. */
public class HelpTest extends GameHarness {

	@Test
	public void everyTopicOpensScrollsAndGoesBack() throws Exception {
		toMainMenu(false);
		openMenuEntry(UP, 4, HelpScreen.class);
		HelpScreen help = (HelpScreen) canvas.currentScreen;
		String[][] topics = (String[][]) field(HelpScreen.class, help, "helpTexts");
		for (int topic = 0; topic < 4; topic++) {
			assertEquals((byte) topic, field(HelpScreen.class, help, "selected"));
			// Even topics open with centre and odd ones with left soft, so both keys are shown to
			// open a topic.
			tap(topic % 2 == 0 ? CENTRE : LEFT_SOFT);
			assertEquals((byte) 1, field(HelpScreen.class, help, "mode"));
			assertTrue(topics[topic].length > 11);
			assertTrue(topics[topic][2].length() > 0);
			// At the top, down keeps listY at 0, and up then moves it by one font height.
			tap(DOWN);
			assertEquals(0, field(HelpScreen.class, help, "listY"));
			tap(UP);
			assertEquals(Draw.fontHeight, field(HelpScreen.class, help, "listY"));
			tap(RIGHT_SOFT);
			assertEquals((byte) 0, field(HelpScreen.class, help, "mode"));
			// Down moves the selection to the next topic before the next pass.
			tap(DOWN);
		}
		tap(RIGHT_SOFT);
		waitForScreen(MainMenu.class);
	}
}
