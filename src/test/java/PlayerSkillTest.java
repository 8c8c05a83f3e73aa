/*
 * Starts a round as the second character, slot 1. The skill, fired from BOX_BOTTOM, turns row 9's
 * 0,1,2 and row 8's 3 into 3,2,1 and 0, with column 0's 5 kept. A second press leaves state 1, so
 * the skill works once a round.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 7: the right box bottom fires the character's skill once a round, after a banner. */
public class PlayerSkillTest extends GameHarness {

	@Test
	public void monkeyKingReversesTheBoardOnceARound() throws Exception {
		toMainMenu(false);
		toCharacterSelect(0, false, false);
		MainScreen round = startRound(1);
		assertEquals(1, Draw.slots[0]);
		pause();
		layOut(round, 33, new int[] {9, 0, 5}, new int[] {9, 1, 0}, new int[] {9, 2, 1}, new int[] {9, 3, 2}, new int[] {8, 1, 3});
		tap(BOX_BOTTOM);
		// State 8 is the banner shown before the effect lands.
		assertEquals(8, MainScreen.state);
		waitFor("the effect", () -> MainScreen.state == 1);
		assertArrayEquals(new int[] {5, 3, 2, 1, -1, -1, -1, -1, -1}, GameBoard.tiles[9]);
		assertEquals(0, GameBoard.tiles[8][1]);

		tap(BOX_BOTTOM);
		assertEquals(1, MainScreen.state);
	}
}
