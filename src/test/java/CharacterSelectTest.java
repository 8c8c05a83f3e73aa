/*
 * Drives the character select's popups by setting SkillManager.fanCount directly, tapping the soft
 * keys and reading popupMode by reflection after each step. An upgrade takes the first character
 * from level 0 to 1 for 200 番: 250 leaves 50. Unlocking the character below also costs 200: 200
 * leaves 0. The record is then reloaded into a blank array to show what the store holds.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 4: upgrade and unlock for 番, the level cap and the lock notices; centre starts. */
public class CharacterSelectTest extends GameHarness {

	@Test
	public void upgradesAndUnlocksCostFanAndAreSaved() throws Exception {
		toMainMenu(false);
		toCharacterSelect(0, false, false);
		UpgradeScene select = (UpgradeScene) canvas.currentScreen;

		// 199 番 is one short. The first left soft opens popup 1, and the second upgrades nothing.
		SkillManager.fanCount = 199;
		tap(LEFT_SOFT);
		assertEquals((byte) 1, field(UpgradeScene.class, select, "popupMode"));
		tap(LEFT_SOFT);
		assertEquals(0, SkillManager.currentTable[0][0]);
		tap(RIGHT_SOFT);
		assertEquals((byte) 0, field(UpgradeScene.class, select, "popupMode"));
		SkillManager.fanCount = 250;
		tap(LEFT_SOFT);
		tap(LEFT_SOFT);
		assertEquals(1, SkillManager.currentTable[0][0]);
		assertEquals(10, SkillManager.currentTable[0][3]);
		assertEquals(50, SkillManager.fanCount);

		// At level 4 the upgrade key brings popup 3 instead of a purchase.
		SkillManager.currentTable[0][0] = 4;
		tap(LEFT_SOFT);
		assertEquals((byte) 3, field(UpgradeScene.class, select, "popupMode"));
		tap(RIGHT_SOFT);

		// 白骨精, below 唐僧, is locked until 200 番 unlock her
		tap(DOWN);
		tap(CENTRE);
		assertEquals((byte) 4, field(UpgradeScene.class, select, "popupMode"));
		tap(RIGHT_SOFT);
		tap(LEFT_SOFT);
		assertEquals((byte) 2, field(UpgradeScene.class, select, "popupMode"));
		tap(LEFT_SOFT);
		assertEquals(-1, SkillManager.slotState[0]);
		tap(RIGHT_SOFT);
		SkillManager.fanCount = 200;
		tap(LEFT_SOFT);
		tap(LEFT_SOFT);
		assertEquals(0, SkillManager.slotState[0]);
		assertEquals(0, SkillManager.fanCount);
		SaveStore.saveData = new byte[41];
		SaveStore.loadRecord();
		assertEquals(1, SaveStore.saveData[1]);
		assertEquals(0, SaveStore.saveData[33]);
		assertEquals(0, SaveStore.saveData[40]);

		tap(CENTRE);
		assertEquals(4, Draw.slots[0]);
		waitForScreen(MainScreen.class);
	}
}
