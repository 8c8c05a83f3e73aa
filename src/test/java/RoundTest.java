import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Job 5: a versus round from the first triple to the pair, the tally and the next round. */
public class RoundTest extends GameHarness {

	@Test
	public void triplesThenPairWinTheRoundAndChargeTheOpponent() throws Exception {
		toMainMenu(false);
		toCharacterSelect(0, false, false);
		final MainScreen round = startRound(0);
		int strength = SkillManager.spawnCounter;
		assertEquals(SkillManager.getSkillValue(Draw.slots[1]), strength);

		// left and right move the falling tile
		tap(LEFT);
		assertEquals(3, round.grid.cursorCol);
		tap(RIGHT);
		assertEquals(4, round.grid.cursorCol);

		// 8 lands beside 8 8 and 8 8: three candidate runs of pungs; decline shows the next
		pause();
		drop(round, 8, new int[] {9, 2, 8}, new int[] {9, 3, 8}, new int[] {9, 5, 8}, new int[] {9, 6, 8});
		assertEquals("2,3,4", awaitHint(round));
		tap(BOX_TOP);
		waitFor("the next candidate", () -> "3,4,5".equals(hint(round)));
		tap(CENTRE);
		waitFor("the triple recorded", () -> round.grid.matchCount == 1);
		assertArrayEquals(new int[] {8, 8, 8}, round.grid.matches[0]);
		assertArrayEquals(new int[] {-1, -1, 8, -1, -1, -1, 8, -1, -1}, GameBoard.tiles[9]);
		waitFor("the effect", () -> round.effectDone);

		// after four triples the pair is sought: 0-2 3-5 6-8 8-8-8 and 1 1 is 清一色, 24 番
		pause();
		round.grid.matches[1] = new int[] {0, 1, 2};
		round.grid.matches[2] = new int[] {3, 4, 5};
		round.grid.matches[3] = new int[] {6, 7, 8};
		round.grid.matchCount = 4;
		drop(round, 30, new int[] {5, 0, 1}, new int[] {6, 0, 1});
		assertEquals("0,0,0", awaitHint(round));
		assertEquals(6 * GameBoard.tileHeight, round.grid.highlights[1][1]);
		assertEquals(-1, round.grid.highlights[2][0]);
		tap(CENTRE);
		waitFor("the win notice", () -> MainScreen.state == 3);
		assertEquals(24, round.grid.score);
		tap(CENTRE);
		waitFor("the tally", () -> MainScreen.state == 4 && round.grid.clearTimer >= 10);
		tap(CENTRE);
		assertEquals(6, MainScreen.state);
		assertEquals(strength - 24 * 5, SkillManager.spawnCounter);
		waitFor("the next round", () -> {
			tap(CENTRE);
			return MainScreen.state == 1;
		});
		assertEquals(0, round.grid.matchCount);
		assertFalse(round.grid.clearing);
	}
}
