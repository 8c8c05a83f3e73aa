/*
 * Plays a story run through the menus: it wins one round, checks that the stage, map slot and
 * opponent strength advance and the fans are saved, then jumps to the last stage and checks that a
 * second win ends at the main-menu return screen with a bonus.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 9: the world map, a stage won, the last opponent beaten and the ending's bonus. */
public class StoryTest extends GameHarness {

	@Test
	public void winsAdvanceTheMapAndTheLastOneEndsTheStory() throws Exception {
		toMainMenu(false);
		toCharacterSelect(0, true, false);
		tap(CENTRE);
		waitForScreen(IntroScene.class);
		assertEquals(0, IntroScene.storyStage);
		tap(RIGHT_SOFT);
		waitForScreen(MenuScreen.class);
		tap(DOWN);
		tap(CENTRE);
		tap(CENTRE);
		waitForScreen(UpgradeScene.class);
		// Starting from zero fans makes each gain exact.
		SkillManager.fanCount = 0;
		MainScreen round = startRound(0);
		assertEquals(0, Draw.slots[1]);

		SkillManager.opponentStrength = 1;
		win(round);
		assertEquals(24, SkillManager.fanCount);
		assertEquals(24, SaveStore.saveData[40]);
		tapUntil(CENTRE, "the gain", () -> MainScreen.state == 7);
		tap(CENTRE);
		waitForScreen(IntroScene.class);
		assertEquals(1, IntroScene.storyStage);
		assertEquals(1, Draw.slots[1]);
		assertEquals(SkillManager.getStrength((byte) 1), SkillManager.opponentStrength);

		// Jumps straight to the final stage instead of winning six more rounds.
		Draw.slots[1] = 7;
		IntroScene.storyStage = 6;
		tap(CENTRE);
		waitForScreen(MainScreen.class);
		waitFor("play", () -> MainScreen.state == 1);
		SkillManager.opponentStrength = 1;
		win(round);
		tapUntil(CENTRE, "the gain", () -> MainScreen.state == 7);
		tap(CENTRE);
		waitForScreen(MainMenuReturnScreen.class);
		tap(CENTRE);
		// Two wins at 24 fans each, plus the 200-fan ending bonus.
		assertEquals(48 + 200, SkillManager.fanCount);
		// The saved count is expected to wrap past 255, so 248 reads back as -8.
		assertEquals(248 - 256, SaveStore.saveData[40]);
		waitForScreen(MainMenu.class);
	}
}
