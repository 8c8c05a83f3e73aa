import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules a round rests on: where triples are found, cancelling, the deal and the scoring. */
public class GameBoardRulesTest extends GameHarness {
	static MainScreen round;

	@BeforeClass
	public static void startVersusRound() throws Exception {
		toMainMenu(false);
		toCharacterSelect(0, false, false);
		round = startRound(0);
	}

	@Before
	public void pauseTheRound() throws Exception {
		if (MainScreen.state != 2) {
			pause();
		}
	}

	@Test
	public void runsAndPungsAreFoundAcrossDownAndOnBothDiagonalsAndCancelLeavesThem() throws Exception {
		drop(round, 4, new int[] {9, 2, 2}, new int[] {9, 3, 3});
		assertEquals("2,3,4", awaitHint(round));
		tap(BOX_MIDDLE);
		waitFor("the hint to go", () -> !round.grid.showHints);
		assertEquals(0, round.grid.matchCount);
		assertArrayEquals(new int[] {-1, -1, 2, 3, 4, -1, -1, -1, -1}, GameBoard.tiles[9]);

		int[][][] layouts = {
				{{8, 4, 20}, {9, 4, 20}},
				{{8, 4, 0}, {8, 5, 20}, {9, 6, 20}},
				{{8, 4, 0}, {8, 3, 19}, {9, 2, 21}}};
		String[] hints = {"4,4,4", "4,5,6", "4,3,2"};
		for (int i = 0; i < layouts.length; i++) {
			pause();
			drop(round, 20, layouts[i]);
			assertEquals(hints[i], awaitHint(round));
			tap(BOX_MIDDLE);
			waitFor("the hint to go", () -> !round.grid.showHints);
		}
	}

	@Test(timeout = 30000)
	public void everyRoundDealsAFreshSetOfTiles() throws Exception {
		// 136 tiles in all, four of each: 70 rounds of two dealt tiles each must not run dry
		for (int i = 0; i < 70; i++) {
			round.grid.reset();
		}
	}

	@Test
	public void handsAreScoredByTheirPattern() throws Exception {
		int[][] chickenHand = {{0, 1, 2}, {10, 11, 12}, {19, 20, 21}, {27, 27, 27}, {33, 33, -1}};
		assertEquals(0, score(chickenHand));
		int[][] bigFourWinds = {{27, 27, 27}, {28, 28, 28}, {29, 29, 29}, {30, 30, 30}, {5, 5, -1}};
		assertEquals(88, score(bigFourWinds));
		assertEquals(0, field(GameBoard.class, round.grid, "resultType"));
		// three winds and a wind pair are 小四喜, whatever the fourth pung
		int[][] littleFourWinds = {{5, 5, 5}, {27, 27, 27}, {28, 28, 28}, {29, 29, 29}, {30, 30, -1}};
		assertEquals(64, score(littleFourWinds));
		assertEquals(5, field(GameBoard.class, round.grid, "resultType"));
		int[][] pureDoubleRun = {{0, 1, 2}, {0, 1, 2}, {12, 13, 14}, {27, 27, 27}, {33, 33, -1}};
		assertEquals(1, score(pureDoubleRun));
		assertEquals(16, field(GameBoard.class, round.grid, "resultType"));
		assertFalse(round.grid.showHints);
	}

	private static int score(int[][] hand) {
		for (int i = 0; i < hand.length; i++) {
			round.grid.matches[i] = hand[i].clone();
		}
		return round.grid.evaluateResult();
	}
}
