/*
 * Loses versus rounds on purpose to show each loss takes 5 / 2 = 2 from character[2]: 5 drops to
 * 3, and the round goes on with the board unblocked. From 2 it drops to 0, and centre then leads
 * to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Job 6: a tile in the spawn row loses the round; retrying costs strength until none is left. */
public class DeadBoardTest extends GameHarness {

	@Test
	public void retryCostsHalfTheAttackAndNoStrengthLeftEndsAtTheMainMenu() throws Exception {
		toMainMenu(false);
		toCharacterSelect(0, false, false);
		final MainScreen round = startRound(0);
		int[] character = SkillManager.currentTable[0];
		assertEquals(5, character[2]);

		loseRound(round);
		assertEquals(5 - 5 / 2, character[2]);
		tapUntil(CENTRE, "the next round", () -> MainScreen.state == 1);
		assertFalse(round.grid.blocked);

		character[2] = 2;
		loseRound(round);
		assertEquals(0, character[2]);
		tapUntil(CENTRE, MainMenu.class);
	}

	static void loseRound(MainScreen round) throws Exception {
		pause();
		// Tile 33 sits in the spawn row. Holding down drops the falling 20 fast until state 5, and
		// centre then gives state 6.
		layOut(round, 20, new int[] {GameBoard.startRow, 0, 33});
		press(DOWN);
		waitFor("the lose notice", () -> MainScreen.state == 5);
		release(DOWN);
		tap(CENTRE);
		assertEquals(6, MainScreen.state);
	}
}
