import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 17: the record store "GOW" keeps upgrades and 番; continue restores them, new game resets. */
public class SaveTest extends GameHarness {

	@Test
	public void continueRestoresWhatWasSavedAndNewGameResetsIt() throws Exception {
		toMainMenu(false);
		assertEquals(0, MainMenu.menuIndex);
		// the menu reads the record every frame while a new game writes it: no write may be lost
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end;) {
			// Both write saveData[0] while the menu reads the record every frame. The last write,
			// 0, must hold.
			SaveStore.markEnabled();
			SaveStore.markDisabled();
			assertEquals(0, SaveStore.saveData[0]);
		}
		toCharacterSelect(0, false, false);
		SkillManager.fanCount = 250;
		tap(LEFT_SOFT);
		tap(LEFT_SOFT);
		assertEquals(1, SkillManager.currentTable[0][0]);
		tap(RIGHT_SOFT);
		waitForScreen(MenuScreen.class);
		tap(RIGHT_SOFT);
		waitForScreen(MainMenu.class);
		// With a save marked, the main menu opens on continue, entry 1.
		assertEquals(1, MainMenu.menuIndex);

		// what the game holds in memory is read back from the store, as at a restart
		SaveStore.saveData = new byte[41];
		SkillManager.fanCount = 0;
		SkillManager.currentTable[0][0] = 0;
		waitFor("the record read back", () -> SaveStore.saveData[0] == 1 && SkillManager.fanCount == 50);
		toCharacterSelect(1, false, false);
		assertEquals(1, SkillManager.currentTable[0][0]);
		assertEquals(10, SkillManager.currentTable[0][1]);

		tap(RIGHT_SOFT);
		waitForScreen(MenuScreen.class);
		tap(RIGHT_SOFT);
		waitForScreen(MainMenu.class);
		// A new game resets byte 0, the level and strength (5), but 番 stays 50.
		toCharacterSelect(0, false, false);
		assertEquals(0, SkillManager.currentTable[0][0]);
		SaveStore.saveData = new byte[41];
		SaveStore.loadRecord();
		assertEquals(0, SaveStore.saveData[0]);
		assertEquals(0, SaveStore.saveData[1]);
		assertEquals(5, SaveStore.saveData[2]);
		assertEquals(50, SkillManager.fanCount);
	}
}
