import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts TTMIDlet in headless MicroEmulator inside the test's own JVM (Surefire gives each test
 * class a fresh JVM) and taps the panel boxes through MainCanvas.currentScreen.
 */
public abstract class GameHarness {
	/**
	 * These are touch points on the 640x360 panel: the pad keys on the left, the soft keys along
	 * the bottom, and three boxes on the right.
	 */
	static final int[] UP = {100, 112}, DOWN = {100, 246}, LEFT = {34, 180}, RIGHT = {164, 180},
			CENTRE = {100, 180}, LEFT_SOFT = {100, 330}, RIGHT_SOFT = {540, 330},
			BOX_TOP = {540, 68}, BOX_MIDDLE = {540, 145}, BOX_BOTTOM = {540, 222};
	static MainCanvas canvas;
	static MusicPlayer music;

	@BeforeClass
	public static void startGame() throws Exception {
		// With one JVM per class, the emulator starts once. A subclass's own @BeforeClass runs
		// after this and finds it started.
		if (canvas == null) {
			// The size given here is the one the box coordinates assume. The system class loader
			// lets the tests read the game's own static fields.
			Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "640", "360", "TTMIDlet"});
			canvas = (MainCanvas) field(TTMIDlet.class, null, "canvas");
			// Scene 1 of the screen manager is the music player.
			music = (MusicPlayer) canvas.screenManager.getScene((byte) 1);
		}
	}

	/** Reads or, given a value, writes a private field: only where the game shows it to no one. */
	static Object field(Class<?> type, Object target, String name, Object... value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		if (value.length > 0) {
			field.set(target, value[0]);
		}
		return field.get(target);
	}

	static void press(int[] box) {
		// This calls the screen's handler directly on the test thread, bypassing the emulator's
		// key queue.
		canvas.currentScreen.onPress(box[0], box[1]);
	}

	static void release(int[] box) {
		canvas.currentScreen.onRelease(box[0], box[1]);
	}

	static void tap(int[] box) {
		press(box);
		release(box);
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Each wait gets at most 60 seconds and polls every 20 ms.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	static void waitForScreen(final Class<?> screen) throws Exception {
		waitFor(screen.getName(), () -> screen.isInstance(canvas.currentScreen));
	}

	/** Taps the box until the screen changes, for screens that take taps only once ready. */
	static void tapUntil(final int[] box, final Class<?> screen) throws Exception {
		// Compared by identity: any new screen counts, and waitForScreen then checks its class.
		final GameScreen from = canvas.currentScreen;
		waitFor("a tap on " + from, () -> {
			tap(box);
			return canvas.currentScreen != from;
		});
		waitForScreen(screen);
	}

	/** Taps the box until the condition holds, for overlays that take taps only once shown. */
	static void tapUntil(final int[] box, final String what, final Callable<Boolean> condition) throws Exception {
		waitFor(what, () -> {
			tap(box);
			return condition.call();
		});
	}

	/** Start-up: logo, the sound choice, loading, the opening and the title, to the main menu. */
	static void toMainMenu(final boolean soundOn) throws Exception {
		waitFor("the sound choice", () -> {
			// The choice takes taps only once shown, so tap until it registers. soundChoice 1
			// marks sound declined.
			tap(soundOn ? LEFT_SOFT : RIGHT_SOFT);
			return soundOn ? music.enabled : music.soundChoice == 1;
		});
		waitForScreen(TitleScreen2.class);
		// the title reads the save (creating the record store) every frame while it waits
		waitFor("the save read", () -> RecordStore.listRecordStores() != null);
		tapUntil(CENTRE, MainMenu.class);
	}

	/** Steps the main menu with the box (taken once its slide has settled) to the entry. */
	static void menuEntry(final int[] box, final int entry) throws Exception {
		waitFor("menu entry " + entry, () -> {
			// Checking before each press keeps it from overshooting once the entry is reached.
			// Press alone steps the menu, and the menu wraps.
			if (MainMenu.menuIndex != entry) {
				press(box);
			}
			return MainMenu.menuIndex == entry;
		});
	}

	static void openMenuEntry(int[] box, int entry, Class<?> screen) throws Exception {
		menuEntry(box, entry);
		tapUntil(CENTRE, screen);
	}

	/** Main menu entry 0 (or 1, continue), mode and difficulty, then the character's grid index. */
	static void toCharacterSelect(int menuEntry, boolean story, boolean hard) throws Exception {
		openMenuEntry(DOWN, menuEntry, MenuScreen.class);
		// The mode list starts on versus and down picks story. The difficulty list starts on easy
		// and down picks hard.
		if (story) {
			tap(DOWN);
		}
		tap(CENTRE);
		if (hard) {
			tap(DOWN);
		}
		tap(CENTRE);
		waitForScreen(UpgradeScene.class);
	}

	/** From the character select: centre starts (story: through the world map) and waits for play. */
	static MainScreen startRound(int character) throws Exception {
		// Each right tap moves one grid index on from index 0.
		for (int i = 0; i < character; i++) {
			tap(RIGHT);
		}
		tap(CENTRE);
		// Flag 2 routes the start through IntroScene, which takes a centre tap.
		if (Draw.pendingFlag == 2) {
			waitForScreen(IntroScene.class);
			tap(CENTRE);
		}
		waitForScreen(MainScreen.class);
		waitFor("play", () -> MainScreen.state == 1);
		return (MainScreen) canvas.currentScreen;
	}

	/** Left soft opens the pause menu; the board stands still while it is open. */
	static void pause() throws Exception {
		// Release alone opens the pause menu: it reacts to the soft key being let go.
		release(LEFT_SOFT);
		waitFor("the pause menu", () -> MainScreen.state == 2);
	}

	static void resume() throws Exception {
		tap(RIGHT_SOFT);
		waitFor("play", () -> MainScreen.state == 1);
	}

	/**
	 * With the round paused: empties the board, makes the falling tile (in column 4) the given one,
	 * sets the cells given as {row, col, tile} and resumes.
	 */
	static void layOut(MainScreen round, int tile, int[]... cells) throws Exception {
		for (int[] row : GameBoard.tiles) {
			Arrays.fill(row, -1);
		}
		for (int[] cell : cells) {
			GameBoard.tiles[cell[0]][cell[1]] = cell[2];
		}
		// pendingTile is private, so it is written through field().
		field(GameBoard.class, round.grid, "pendingTile", tile);
		resume();
	}

	/** Holds four triples, drops a tile beside the pair 1 1 and accepts it: 清一色, 24 番. */
	static void win(final MainScreen round) throws Exception {
		pause();
		// Four triples are recorded by hand, and matchCount 4 makes the next find the pair 1 1.
		round.grid.matches[0] = new int[] {8, 8, 8};
		round.grid.matches[1] = new int[] {0, 1, 2};
		round.grid.matches[2] = new int[] {3, 4, 5};
		round.grid.matches[3] = new int[] {6, 7, 8};
		round.grid.matchCount = 4;
		// The pair stands in column 0, rows 5 and 6, away from the falling tile's column 4.
		layOut(round, 30, new int[] {5, 0, 1}, new int[] {6, 0, 1});
		press(DOWN);
		assertEquals("0,0,0", awaitHint(round));
		// Cell 1 is the pair's lower tile at row 6, and cell 2 is unused (-1).
		assertEquals(6 * GameBoard.tileHeight, round.grid.highlights[1][1]);
		assertEquals(-1, round.grid.highlights[2][0]);
		tap(CENTRE);
		waitFor("the win notice", () -> MainScreen.state == 3);
		tap(CENTRE);
		waitFor("the tally", () -> MainScreen.state == 4 && round.grid.clearTimer >= 10);
		tap(CENTRE);
	}

	/** The next number that Draw.random deals is the given one. */
	static void nextRandom(final int value) {
		// Only the first nextInt() is fixed. Later calls and other Random methods behave normally.
		Draw.random = new Random() {
			boolean dealt;

			public int nextInt() {
				if (dealt) {
					return super.nextInt();
				}
				dealt = true;
				return value;
			}
		};
	}

	/** Waits for a hint and lets go of down, so the next tile falls slowly again. */
	static String awaitHint(final MainScreen round) throws Exception {
		waitFor("a hint", () -> round.grid.showHints);
		release(DOWN);
		return hint(round);
	}

	/** The columns of the hint's three cells. */
	static String hint(MainScreen round) {
		int[][] cells = round.grid.highlights;
		// highlights hold pixel x, y, so x / tileWidth is the column. An unused cell's -1 also
		// gives 0, because Java division truncates.
		return cells[0][0] / GameBoard.tileWidth + "," + cells[1][0] / GameBoard.tileWidth + "," + cells[2][0] / GameBoard.tileWidth;
	}
}
