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
		int strength = SkillManager.opponentStrength;
		// The opponent's strength comes from its slot, Draw.slots[1].
		assertEquals(SkillManager.getStrength(Draw.slots[1]), strength);

		// left and right move the falling tile
		tap(LEFT);
		// The falling tile starts in column 4.
		assertEquals(3, round.grid.cursorCol);
		tap(RIGHT);
		assertEquals(4, round.grid.cursorCol);

		// 8 lands beside 8 8 and 8 8: three candidate runs of pungs; decline shows the next
		pause();
		// Row 9 reads 8 8 _ 8 8 with an 8 falling into column 4, which gives the candidates 2-4,
		// 3-5 and 4-6.
		layOut(round, 8, new int[] {9, 2, 8}, new int[] {9, 3, 8}, new int[] {9, 5, 8}, new int[] {9, 6, 8});
		press(DOWN);
		assertEquals("2,3,4", awaitHint(round));
		// the hint waits for the player: it stays on the first candidate for many frames
		long end = System.currentTimeMillis() + 1000;
		while (System.currentTimeMillis() < end) {
			assertEquals("2,3,4", hint(round));
			Thread.sleep(20);
		}
		// The top box passes to the next candidate, and centre accepts it.
		tap(BOX_TOP);
		waitFor("the next candidate", () -> "3,4,5".equals(hint(round)));
		tap(CENTRE);
		waitFor("the triple recorded", () -> round.grid.matchCount == 1);
		assertArrayEquals(new int[] {8, 8, 8}, round.grid.matches[0]);
		// Accepting 3,4,5 clears those cells, and the 8s at columns 2 and 6 stay.
		assertArrayEquals(new int[] {-1, -1, 8, -1, -1, -1, 8, -1, -1}, GameBoard.tiles[9]);
		waitFor("the effect", () -> round.effectDone);

		// after four triples the pair is sought and accepting it wins
		win(round);
		assertEquals(24, round.grid.score);
		assertEquals(6, MainScreen.state);
		// Each of the win's 24 番 takes 5 strength: 24 * 5 = 120.
		assertEquals(strength - 24 * 5, SkillManager.opponentStrength);
		tapUntil(CENTRE, "the next round", () -> MainScreen.state == 1);
		assertEquals(0, round.grid.matchCount);
		assertFalse(round.grid.clearing);
	}
}
