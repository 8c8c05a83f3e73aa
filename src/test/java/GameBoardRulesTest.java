/*
 * Shares one paused versus round across its tests and rewrites GameBoard.tiles, pendingTile and
 * the matches array directly to check triple finding, cancelling, dealing, scoring and the skill
 * effects. Each board test lays out cells while paused, resumes, and lets the falling tile in
 * column 4 land. The hint's columns are then read back as a string.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules a round rests on: where triples are found, cancelling, the deal and the scoring. */
public class GameBoardRulesTest extends GameHarness {
	/**
	 * Static, so every test in the class plays on the round the class setup started.
	 */
	static MainScreen round;

	@BeforeClass
	public static void startVersusRound() throws Exception {
		toMainMenu(false);
		toCharacterSelect(0, false, false);
		round = startRound(0);
	}

	/**
	 * A test may leave the round paused, and pause() releases left soft and waits for state 2, so
	 * it runs only while the round is in another state.
	 */
	@Before
	public void pauseTheRound() throws Exception {
		if (MainScreen.state != 2) {
			pause();
		}
	}

	@Test
	public void runsAndPungsAreFoundAcrossDownAndOnBothDiagonalsAndCancelLeavesThem() throws Exception {
		// The falling 4 lands in column 4 beside 2 and 3, giving the run 2,3,4. BOX_MIDDLE
		// declines it, so no triple is recorded and the three tiles stay in row 9.
		layOut(round, 4, new int[] {9, 2, 2}, new int[] {9, 3, 3});
		press(DOWN);
		assertEquals("2,3,4", awaitHint(round));
		tap(BOX_MIDDLE);
		waitFor("the hint to go", () -> !round.grid.showHints);
		assertEquals(0, round.grid.matchCount);
		assertArrayEquals(new int[] {-1, -1, 2, 3, 4, -1, -1, -1, -1}, GameBoard.tiles[9]);

		// Tiles 20 at rows 8 and 9 make a vertical pung. In the other two layouts a 0 at (8,4)
		// holds the falling 20 at row 7, so its diagonal neighbours form 4,5,6 and 4,3,2.
		int[][][] layouts = {
				{{8, 4, 20}, {9, 4, 20}},
				{{8, 4, 0}, {8, 5, 20}, {9, 6, 20}},
				{{8, 4, 0}, {8, 3, 19}, {9, 2, 21}}};
		String[] hints = {"4,4,4", "4,5,6", "4,3,2"};
		for (int i = 0; i < layouts.length; i++) {
			pause();
			layOut(round, 20, layouts[i]);
			press(DOWN);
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
		// Each hand is four triples plus a pair, whose third cell is -1. The plain hand scores 0,
		// and the pure double run scores 1 with resultType 16.
		int[][] chickenHand = {{0, 1, 2}, {10, 11, 12}, {19, 20, 21}, {27, 27, 27}, {33, 33, -1}};
		assertEquals(0, score(chickenHand));
		int[][] bigFourWinds = {{27, 27, 27}, {28, 28, 28}, {29, 29, 29}, {30, 30, 30}, {5, 5, -1}};
		assertEquals(88, score(bigFourWinds));
		// resultType is read after each score to show which pattern the evaluation picked.
		assertEquals(0, field(GameBoard.class, round.grid, "resultType"));
		// three winds and a wind pair are 小四喜, whatever the fourth pung
		int[][] littleFourWinds = {{5, 5, 5}, {27, 27, 27}, {28, 28, 28}, {29, 29, 29}, {30, 30, -1}};
		assertEquals(64, score(littleFourWinds));
		assertEquals(5, field(GameBoard.class, round.grid, "resultType"));
		// wind 27 is rank 0 by id but no terminal: with terminal pungs it is 混幺九, not 清幺九
		int[][] terminalsAndWind = {{0, 0, 0}, {8, 8, 8}, {9, 9, 9}, {27, 27, 27}, {17, 17, -1}};
		assertEquals(48, score(terminalsAndWind));
		int[][] pureDoubleRun = {{0, 1, 2}, {0, 1, 2}, {12, 13, 14}, {27, 27, 27}, {33, 33, -1}};
		assertEquals(1, score(pureDoubleRun));
		assertEquals(16, field(GameBoard.class, round.grid, "resultType"));
		// Scoring through evaluateResult leaves the hint display off.
		assertFalse(round.grid.showHints);
	}

	@Test
	public void skillEffectsReshapeTheBoardByCharacter() throws Exception {
		// fullBoard gives every cell a value from its position, so each assert can say where a
		// tile came from.
		int[][] before = fullBoard();
		SkillManager.applyEffect((byte) 3);
		// the bottom row, column 0 aside, is reversed
		assertEquals(before[9][8], GameBoard.tiles[9][1]);
		assertEquals(before[9][0], GameBoard.tiles[9][0]);
		assertArrayEquals(before[8], GameBoard.tiles[8]);
		fullBoard();
		// Effect 2 moves the last cell of row 8 to the bottom row's column 1 and leaves row 7 as
		// it was.
		SkillManager.applyEffect((byte) 2);
		assertEquals(before[8][8], GameBoard.tiles[9][1]);
		assertArrayEquals(before[7], GameBoard.tiles[7]);
		fullBoard();
		// Effect 1 reaches row 1's last cell and leaves row 0 untouched.
		SkillManager.applyEffect((byte) 1);
		assertEquals(before[1][8], GameBoard.tiles[9][1]);
		assertArrayEquals(before[0], GameBoard.tiles[0]);
		fullBoard();
		// Effect 5 empties (4,3) but leaves row 5 whole.
		SkillManager.applyEffect((byte) 5);
		assertEquals(-1, GameBoard.tiles[4][3]);
		assertArrayEquals(before[5], GameBoard.tiles[5]);
		fullBoard();
		// Effect 6 moves rows down: row 7's contents end in row 9, and row 0's end in row 1.
		SkillManager.applyEffect((byte) 6);
		assertArrayEquals(before[7], GameBoard.tiles[9]);
		assertArrayEquals(before[0], GameBoard.tiles[1]);
		fullBoard();
		SkillManager.applyEffect((byte) 0);
		// 1 reversed, then the bottom row goes and the board moves down a row
		assertEquals(before[2][8], GameBoard.tiles[9][1]);
		assertArrayEquals(before[0], GameBoard.tiles[1]);
		SkillManager.applyEffect((byte) 4);
		assertEquals(0, GameBoard.startRow);
		// A reset deals a fresh board after the reshaped one.
		round.grid.reset();

		// 7 (and 4) hold the board at the slowest speed until 300 ticks have passed
		SkillManager.applyEffect((byte) 7);
		resume();
		waitFor("the slow board", () -> SkillManager.slowTimer > 0 && GameBoard.speed == 0);
		// Jumping the timer to 290 skips to the last ten of the 300 ticks. When the slow effect
		// ends, speed is recomputed.
		SkillManager.slowTimer = 290;
		waitFor("the speed back", () -> !SkillManager.slowActive);
		assertEquals(GameBoard.computeSpeed(), GameBoard.speed);
	}

	@Test
	public void spiderSkillFiresByItselfWhenAColumnNearsTheTop() throws Exception {
		// Slot 0 set to 5 makes the player that character. A tile two rows below the spawn row in
		// column 7 sets off its skill without any key.
		Draw.slots[0] = 5;
		layOut(round, 33, new int[] {GameBoard.startRow + 2, 7, 0}, new int[] {6, 7, 1});
		waitFor("the skill banner", () -> MainScreen.state == 8);
		waitFor("the effect", () -> MainScreen.state == 1);
		assertEquals(-1, GameBoard.tiles[GameBoard.startRow + 2][7]);
		assertEquals(0, SkillManager.skillCharge);
		// Put back, because the other tests share this round and would otherwise play as 5.
		Draw.slots[0] = 0;
	}

	private static int[][] fullBoard() {
		int[][] board = new int[GameBoard.rows][GameBoard.cols];
		for (int r = 0; r < GameBoard.rows; r++) {
			for (int c = 0; c < GameBoard.cols; c++) {
				board[r][c] = GameBoard.tiles[r][c] = (r * GameBoard.cols + c) % 34;
			}
		}
		return board;
	}

	/**
	 * Copies each hand row by row so the test arrays stay as written, then scores whatever sits in
	 * matches.
	 */
	private static int score(int[][] hand) {
		for (int i = 0; i < hand.length; i++) {
			round.grid.matches[i] = hand[i].clone();
		}
		return round.grid.evaluateResult();
	}
}
