import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 8: in hard mode the computer casts its skill at its chosen set and may destroy a triple. */
public class HardModeTest extends GameHarness {

	@Test
	public void computerSkillLastsThreeHundredTicksAndTriplesMayBeDestroyed() throws Exception {
		toMainMenu(false);
		toCharacterSelect(0, false, true);
		final MainScreen round = startRound(0);
		// The computer casts only after timingSlot + 1 recorded triples.
		int sets = SkillManager.timingSlot + 1;
		for (int set = 1; set <= sets; set++) {
			acceptPung(round, set);
			final int recorded = set;
			waitFor("the triple recorded", () -> round.grid.matchCount == recorded);
			waitFor("the effect", () -> round.effectDone);
		}
		waitFor("the computer's banner", () -> MainScreen.state == 9);
		waitFor("the computer's skill", () -> SkillManager.skillActive);
		// skillType 0 moves the spawn row to 3. Any other type sets speed 6.
		if (SkillManager.skillType == 0) {
			assertEquals(3, GameBoard.startRow);
		} else {
			assertEquals(6, GameBoard.speed);
		}
		// each tick counts: skip to the last ten of the 300
		SkillManager.skillTimer = 290;
		waitFor("the skill to end", () -> !SkillManager.skillActive);
		// When the skill ends, startRow goes back to 1 and speed is recomputed.
		assertEquals(1, GameBoard.startRow);
		assertEquals(GameBoard.computeSpeed(), GameBoard.speed);

		// destroyNum 5: the triple is flashed away and not recorded
		pause();
		layOut(round, 20, new int[] {9, 2, 20}, new int[] {9, 3, 20});
		press(DOWN);
		awaitHint(round);
		// A next random of 10 destroys the triple, where acceptPung's 2, 4 and 6 do not.
		nextRandom(10);
		tap(CENTRE);
		// State 10, the flash, starts at once on accepting.
		assertEquals(10, MainScreen.state);
		waitFor("the flash", () -> MainScreen.state == 1);
		assertEquals(sets, round.grid.matchCount);
		assertEquals(-1, GameBoard.tiles[9][2]);
		// The slot after the last recorded triple stays empty.
		assertEquals(-1, round.grid.matches[sets][0]);
	}

	/** destroyNum 1, 2, 3: no destruction. */
	static void acceptPung(MainScreen round, int set) throws Exception {
		pause();
		// The set number is also the tile id, so each set is a pung of 1, 2, then 3.
		layOut(round, set, new int[] {9, 2, set}, new int[] {9, 3, set});
		press(DOWN);
		awaitHint(round);
		nextRandom(set * 2);
		tap(CENTRE);
	}
}
