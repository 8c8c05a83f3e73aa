/*
 * Keeps the game's saved progress as one 41-byte array, saveData, and mirrors it to record 1 of
 * the record store named GOW. The save and load methods copy between saveData and SkillManager's
 * static fields: the fan count, the 8 by 4 table and four slot states. Byte 0 is set by
 * markEnabled and markDisabled, and ExchangeScene reads it to choose between
 * SkillManager.resetState and refreshState. loadRecord is the only method that creates the store
 * and the one that fills saveData from it, so it has to run before saves persist and before
 * loadGrid or loadFlags return stored values. The screen methods only draw a placeholder label.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public final class SaveStore extends GameScreen {
    // Byte 0: mode flag, 1-32: table cells, 33-36: slot states, 37-40: bonus level (big-endian)
    public static byte[] saveData = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public static void markEnabled() {
        setSaveByte(0, 1);
    }

    public static void markDisabled() {
        setSaveByte(0, 0);
    }

    /**
     * Stores fanCount big-endian in bytes 37-40. For example, 300 (0x0000012C) is written as 0,
     * 0, 1, 44. The unsigned shift keeps the top byte right even for negative values.
     */
    public static void saveScore() {
        saveData[37] = (byte) (SkillManager.fanCount >>> 24);
        saveData[38] = (byte) (SkillManager.fanCount >> 16);
        saveData[39] = (byte) (SkillManager.fanCount >> 8);
        saveData[40] = (byte) SkillManager.fanCount;
        // One saveRecord after all four bytes, instead of one per byte as setSaveByte does.
        saveRecord();
    }

    /**
     * Cell [r][c] goes to byte 1 + 4r + c, for example [2][1] to byte 10. Each setSaveByte call
     * rewrites the whole record, so this method writes the store 32 times, and values outside the
     * byte range wrap.
     */
    public static void saveGrid() {
        setSaveByte(1, SkillManager.currentTable[0][0]);
        setSaveByte(2, SkillManager.currentTable[0][1]);
        setSaveByte(3, SkillManager.currentTable[0][2]);
        setSaveByte(4, SkillManager.currentTable[0][3]);
        setSaveByte(5, SkillManager.currentTable[1][0]);
        setSaveByte(6, SkillManager.currentTable[1][1]);
        setSaveByte(7, SkillManager.currentTable[1][2]);
        setSaveByte(8, SkillManager.currentTable[1][3]);
        setSaveByte(9, SkillManager.currentTable[2][0]);
        setSaveByte(10, SkillManager.currentTable[2][1]);
        setSaveByte(11, SkillManager.currentTable[2][2]);
        setSaveByte(12, SkillManager.currentTable[2][3]);
        setSaveByte(13, SkillManager.currentTable[3][0]);
        setSaveByte(14, SkillManager.currentTable[3][1]);
        setSaveByte(15, SkillManager.currentTable[3][2]);
        setSaveByte(16, SkillManager.currentTable[3][3]);
        setSaveByte(17, SkillManager.currentTable[4][0]);
        setSaveByte(18, SkillManager.currentTable[4][1]);
        setSaveByte(19, SkillManager.currentTable[4][2]);
        setSaveByte(20, SkillManager.currentTable[4][3]);
        setSaveByte(21, SkillManager.currentTable[5][0]);
        setSaveByte(22, SkillManager.currentTable[5][1]);
        setSaveByte(23, SkillManager.currentTable[5][2]);
        setSaveByte(24, SkillManager.currentTable[5][3]);
        setSaveByte(25, SkillManager.currentTable[6][0]);
        setSaveByte(26, SkillManager.currentTable[6][1]);
        setSaveByte(27, SkillManager.currentTable[6][2]);
        setSaveByte(28, SkillManager.currentTable[6][3]);
        setSaveByte(29, SkillManager.currentTable[7][0]);
        setSaveByte(30, SkillManager.currentTable[7][1]);
        setSaveByte(31, SkillManager.currentTable[7][2]);
        setSaveByte(32, SkillManager.currentTable[7][3]);
    }

    /**
     * slotState[i] goes to byte 33 + i, and each byte is persisted as soon as it is written.
     */
    public static void saveFlags() {
        setSaveByte(33, SkillManager.slotState[0]);
        setSaveByte(34, SkillManager.slotState[1]);
        setSaveByte(35, SkillManager.slotState[2]);
        setSaveByte(36, SkillManager.slotState[3]);
    }

    public static void loadScore() {
        // Each byte is masked with 0xFF before shifting so that a negative byte doesn't spread
        // sign bits: bytes 0, 0, 0, -56 give 200, not -56.
        SkillManager.fanCount = (saveData[37] & 0xFF) << 24 | (saveData[38] & 0xFF) << 16
                | (saveData[39] & 0xFF) << 8 | saveData[40] & 0xFF;
    }

    /**
     * Inverse of saveGrid; it reads only the in-memory array, so loadRecord has to have filled it
     * first.
     */
    public static void loadGrid() {
        SkillManager.currentTable[0][0] = saveData[1];
        SkillManager.currentTable[0][1] = saveData[2];
        SkillManager.currentTable[0][2] = saveData[3];
        SkillManager.currentTable[0][3] = saveData[4];
        SkillManager.currentTable[1][0] = saveData[5];
        SkillManager.currentTable[1][1] = saveData[6];
        SkillManager.currentTable[1][2] = saveData[7];
        SkillManager.currentTable[1][3] = saveData[8];
        SkillManager.currentTable[2][0] = saveData[9];
        SkillManager.currentTable[2][1] = saveData[10];
        SkillManager.currentTable[2][2] = saveData[11];
        SkillManager.currentTable[2][3] = saveData[12];
        SkillManager.currentTable[3][0] = saveData[13];
        SkillManager.currentTable[3][1] = saveData[14];
        SkillManager.currentTable[3][2] = saveData[15];
        SkillManager.currentTable[3][3] = saveData[16];
        SkillManager.currentTable[4][0] = saveData[17];
        SkillManager.currentTable[4][1] = saveData[18];
        SkillManager.currentTable[4][2] = saveData[19];
        SkillManager.currentTable[4][3] = saveData[20];
        SkillManager.currentTable[5][0] = saveData[21];
        SkillManager.currentTable[5][1] = saveData[22];
        SkillManager.currentTable[5][2] = saveData[23];
        SkillManager.currentTable[5][3] = saveData[24];
        SkillManager.currentTable[6][0] = saveData[25];
        SkillManager.currentTable[6][1] = saveData[26];
        SkillManager.currentTable[6][2] = saveData[27];
        SkillManager.currentTable[6][3] = saveData[28];
        SkillManager.currentTable[7][0] = saveData[29];
        SkillManager.currentTable[7][1] = saveData[30];
        SkillManager.currentTable[7][2] = saveData[31];
        SkillManager.currentTable[7][3] = saveData[32];
    }

    public static void loadFlags() {
        SkillManager.slotState[0] = saveData[33];
        SkillManager.slotState[1] = saveData[34];
        SkillManager.slotState[2] = saveData[35];
        SkillManager.slotState[3] = saveData[36];
    }

    private static void saveRecord() {
        try {
            RecordStore store;
            // The store is opened without creation: if it doesn't exist yet, the library throws,
            // the catch swallows it and nothing is written. Otherwise record 1 is overwritten, or
            // the array is added as the first record.
            if ((store = RecordStore.openRecordStore("GOW", false)).getNumRecords() > 0) {
                store.setRecord(1, saveData, 0, saveData.length);
            } else {
                store.addRecord(saveData, 0, saveData.length);
            }

            store.closeRecordStore();
        } catch (Exception e) {
        }

    }

    public static synchronized void loadRecord() {
        try {
            RecordStore store;
            // Opened with creation, so the first call makes the store; if anything throws,
            // saveData keeps its in-memory contents.
            if ((store = RecordStore.openRecordStore("GOW", true)).getNumRecords() > 0) {
                // saveData is replaced by the stored array, so its length becomes that of the
                // stored record; only the fan count is copied out here.
                saveData = store.getRecord(1);
                loadScore();
            } else {
                // On the first run the current in-memory contents become the first record.
                store.addRecord(saveData, 0, saveData.length);
            }

            store.closeRecordStore();
        } catch (Exception e) {
        }

    }

    /**
     * Synchronized on the class like loadRecord, so a byte write and its save can't interleave
     * with a load.
     */
    private static synchronized void setSaveByte(int index, int value) {
        saveData[index] = (byte) value;
        saveRecord();
    }

    public SaveStore(MainCanvas canvas) {
        super(canvas);
    }

    public final void update() {
    }

    public final void paint(Graphics graphics) {
        // Placeholder screen that clips to 240 by 320 and draws a label reading "save and load
        // UI"; update and the touch handlers do nothing.
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(16711935);
        graphics.drawString("存档&读档UI", 50, 100, 0);
    }

    public final void onPress(int x, int y) {
    }

    public final void onRelease(int x, int y) {
    }
}
