/*
 * Reaches game over in a story round by setting the first character's strength to 1 and losing
 * once, which opens ExchangeScene. With 10 番 the continue is refused and the count kept. With 60,
 * 50 is taken, the remaining 10 is saved at byte 40, and the world map follows with strength back
 * to 5. A second game over is then given up with right soft.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 10: with no strength left a story round ends in game over: 50 番 continue, or give up. */
public class GameOverTest extends GameHarness {

	@Test
	public void continueCostsFiftyFanAndGivingUpLeadsToTheMainMenu() throws Exception {
		toMainMenu(false);
		toCharacterSelect(0, true, false);
		MainScreen round = startRound(0);
		gameOver(round);

		// 10 番 is below the 50 a continue costs. The second left soft only moves selection to 1,
		// and right soft closes the exchange.
		SkillManager.fanCount = 10;
		tap(LEFT_SOFT);
		assertTrue((Boolean) field(ExchangeScene.class, canvas.currentScreen, "exchanging"));
		tap(LEFT_SOFT);
		assertEquals((byte) 1, field(ExchangeScene.class, canvas.currentScreen, "selection"));
		assertEquals(10, SkillManager.fanCount);
		tap(RIGHT_SOFT);
		assertEquals(false, field(ExchangeScene.class, canvas.currentScreen, "exchanging"));

		SkillManager.fanCount = 60;
		tap(LEFT_SOFT);
		tap(LEFT_SOFT);
		assertEquals(10, SkillManager.fanCount);
		assertEquals(10, SaveStore.saveData[40]);
		waitForScreen(IntroScene.class);
		assertEquals(5, SkillManager.currentTable[0][2]);

		tap(CENTRE);
		waitForScreen(MainScreen.class);
		waitFor("play", () -> MainScreen.state == 1);
		gameOver(round);
		tap(RIGHT_SOFT);
		waitForScreen(MainMenu.class);
	}

	/**
	 * Strength 1 leaves none after one loss, so centre leads to the exchange rather than a retry.
	 */
	static void gameOver(MainScreen round) throws Exception {
		SkillManager.currentTable[0][2] = 1;
		DeadBoardTest.loseRound(round);
		tapUntil(CENTRE, ExchangeScene.class);
	}
}
