/**
 * Holds static skill state and applies board effects and timed skills to the GameBoard tile grid,
 * where -1 marks an empty cell. applyEffect picks one of eight effects by number: reversing
 * occupied cells in a band of rows through reverseCellsBelow, shifting rows down, clearing rows,
 * or setting slowActive. rollSkillType and rollTimingSlot draw from Draw.random and never return
 * the previous choice. Each castSkill call advances skillTimer while GameBoard.startRow or
 * GameBoard.speed stays changed, and restores them once the counter passes 300. All state is
 * static and shared, so reverseCellsBelow relies on cursor being 0 when it starts and leaves it at
 * 0.
 */
public final class SkillManager {
    public static byte skillCharge = 0;
    public static int slowTimer = 0;
    public static boolean slowActive = false;
    public static boolean skillActive = false;
    public static int skillTimer = 0;
    /**
     * Shared counter used by reverseCellsBelow and reset by effect 5; it must be 0 whenever
     * reverseCellsBelow starts.
     */
    public static int cursor = 0;
    public static int[] tempCells;
    private static int[] reversedCells;
    /**
     * Last value 0-9 drawn by rollSkillType; starting at 0 means the first draw is never 0.
     */
    private static byte lastSkillId = 0;
    public static byte skillType;
    public static byte timingSlot = 0;
    public static int fanCount;
    /**
     * Eight rows of four values that resetState copies element by element into currentTable.
     */
    private static int[][] baseTable = new int[][]{
        {0, 5, 5, 5},
        {0, 45, 45, 45},
        {0, 45, 45, 15},
        {0, 15, 15, 15},
        {0, 50, 50, 30},
        {0, 45, 45, 25},
        {0, 25, 25, 50},
        {0, 45, 45, 45}};
    public static byte[][] skillTable = new byte[][]{
        {1, 5, 5, 5},
        {1, 10, 10, 20},
        {1, 15, 15, 10},
        {1, 10, 10, 10},
        {1, 15, 15, 15},
        {1, 15, 15, 15},
        {1, 15, 15, 15},
        {1, 20, 20, 15}};
    public static int[][] currentTable = new int[8][4];
    public static int opponentStrength;
    public static int opponentFullStrength;
    public static byte[] slotState = new byte[4];
    public static int maxScore = 200;
    public static int[] scoreSteps = new int[]{200, 300, 400, 800};

    public static void applyEffect(byte effect) {
        int col;
        switch (effect) {
            case 0: {
                // Reverses cells in every row except row 0. Each row r then takes row r-1's
                // contents, from the bottom up, so row 0 ends up in both row 0 and row 1.
                SkillManager.reverseCellsBelow(0);
                for (int i = GameBoard.rows - 1; i > GameBoard.rows - 2; --i) {
                    for (int j = 0; j < GameBoard.cols; ++j) {
                        GameBoard.tiles[i][j] = -1;
                    } 
                } 
                for (int row = GameBoard.rows - 1; row > 0; --row) {
                    for (int i = 0; i < GameBoard.cols; ++i) {
                        GameBoard.tiles[row][i] = GameBoard.tiles[row - 1][i];
                    } 
                } 
                break;
            }
            case 1: {
                SkillManager.reverseCellsBelow(0);
                break;
            }
            case 2: {
                // A cutoff of rows-3 covers only the bottom two rows.
                SkillManager.reverseCellsBelow(GameBoard.rows - 3);
                break;
            }
            case 3: {
                // Only the bottom row is reversed.
                SkillManager.reverseCellsBelow(GameBoard.rows - 2);
                break;
            }
            case 4: {
                slowActive = true;
                --GameBoard.startRow;
                break;
            }
            case 5: {
                // Clears rows rows-6 down to 1 and leaves row 0 and the bottom five rows as they
                // were. If rows is 6 or less, the loop doesn't run and skillCharge is not reset.
                for (int row = GameBoard.rows - 6; row > 0; --row) {
                    for (col = 0; col < GameBoard.cols; ++col) {
                        GameBoard.tiles[row][col] = -1;
                        skillCharge = 0;
                    } 
                } 
                SkillManager.cursor = 0;
                SkillManager.tempCells = null;
                break;
            }
            case 6: {
                for (int row = GameBoard.rows - 1; row > GameBoard.rows - 3; --row) {
                    for (int i = 0; i < GameBoard.cols; ++i) {
                        GameBoard.tiles[row][i] = -1;
                    } 
                } 
                // Two downward shifts after clearing the bottom two rows. Row 0 is copied into
                // rows 1 and 2 and stays in row 0.
                for (int pass = 0; pass < 2; ++pass) {
                    for (int i = GameBoard.rows - 1; i > 0; --i) {
                        for (col = 0; col < GameBoard.cols; ++col) {
                            GameBoard.tiles[i][col] = GameBoard.tiles[i - 1][col];
                        } 
                    } 
                } 
                break;
            }
            case 7: {
                slowActive = true;
                break;
            }
        } 
    }

    // Reverses the order of the occupied cells (column 0 excluded) in the rows below the cutoff.
    private static void reverseCellsBelow(int cutoff) {
        // Row cutoff itself and column 0 are never read or written. Only the values of occupied
        // cells are permuted, so empty cells stay where they are.
        int index;
        // Counting pass: each occupied cell reallocates tempCells at cursor+1, so it ends with one
        // slot per occupied cell. With none, tempCells keeps its previous value and later passes
        // copy nothing.
        for (int i = GameBoard.rows - 1; i > cutoff; --i) {
            for (index = 1; index < GameBoard.cols; ++index) {
                if (GameBoard.tiles[i][index] == -1) continue;
                tempCells = new int[cursor + 1];
                ++cursor;
            } 
        } 
        cursor = 0;
        // Second scan in the same bottom-up, left-to-right order. It must see the same occupied
        // cells as the counting pass, or the index would run past tempCells.
        for (int row = GameBoard.rows - 1; row > cutoff; --row) {
            for (int i = 1; i < GameBoard.cols; ++i) {
                if (GameBoard.tiles[row][i] == -1) continue;
                tempCells[cursor] = GameBoard.tiles[row][i];
                ++cursor;
            } 
        } 
        reversedCells = new int[cursor];
        for (index = 0; index < cursor; ++index) {
            reversedCells[index] = tempCells[cursor - 1 - index];
        } 
        cursor = 0;
        // Writes the reversed values back to the same occupied positions. For example, values A,
        // B, C in scan order become C, B, A.
        for (int j = GameBoard.rows - 1; j > cutoff; --j) {
            for (index = 1; index < GameBoard.cols; ++index) {
                if (GameBoard.tiles[j][index] == -1) continue;
                GameBoard.tiles[j][index] = reversedCells[cursor];
                ++cursor;
            } 
        } 
        cursor = 0;
        reversedCells = null;
        tempCells = null;
    }

    public static byte rollSkillType() {
        byte newId;
        byte currentId = lastSkillId;
        do {
            // The unsigned shift makes the value non-negative before % 10, giving 0-9. The loop
            // redraws until the id differs from the last one.
            newId = (byte)((Draw.random.nextInt() >>> 1) % 10);
        } while (currentId == newId);
        lastSkillId = newId;
        System.out.println("SkillID---->" + lastSkillId);
        // Parity decides the type: id 7 gives type 1, id 4 gives type 0.
        skillType = lastSkillId % 2 == 0 ? (byte)0 : 1;
        System.out.println("电脑发动的技能是第【" + skillType + "】个技能");
        return skillType;
    }

    public static byte rollTimingSlot(byte current) {
        byte next;
        do {
            // Draws 0-2 until it differs from current; a current outside 0-2 accepts the first
            // draw. The result is returned, not stored.
            next = (byte)((Draw.random.nextInt() >>> 1) % 3);
        } while (current == next);
        System.out.println("电脑发动技能的时机是第【" + next + "】组牌的时候");
        return next;
    }

    public static void castSkill() {
        System.out.println("电脑发技能啦！！！");
        System.out.println("是第【" + skillType + "】组发动的");
        // Logged before the increment, so it shows the previous count.
        System.out.println(SkillManager.skillTimer);
        switch (SkillManager.skillType) {
            case 0: {
                // Each call re-applies startRow 3. On the call where skillTimer reaches 301,
                // startRow goes back to 1 and the skill ends.
                ++SkillManager.skillTimer;
                GameBoard.startRow = 3;
                if (SkillManager.skillTimer > 300) {
                    GameBoard.startRow = 1;
                    SkillManager.skillTimer = 0;
                    SkillManager.skillActive = false;
                } 
                System.out.println("发动的技能是:泰山压顶");
                break;
            }
            case 1: {
                ++SkillManager.skillTimer;
                // Speed is held at 6 until the timer passes 300, then recomputed by
                // GameBoard.computeSpeed. A skillType other than 0 or 1 does nothing and doesn't
                // advance the timer.
                GameBoard.speed = 6;
                if (SkillManager.skillTimer > 300) {
                    GameBoard.speed = GameBoard.computeSpeed();
                    SkillManager.skillTimer = 0;
                    SkillManager.skillActive = false;
                } 
                System.out.println("发动的技能是:疾风迅雷");
                break;
            }
        } 
    }

    public static void resetState() {
        byte slot;
        byte row = 0;
        byte col = 0;
        // Copies baseTable into currentTable element by element, so later edits to currentTable
        // leave baseTable unchanged.
        for (row = 0; row < 8; row++) {
            for (col = 0; col < 4; col++) {
                SkillManager.currentTable[row][col] = SkillManager.baseTable[row][col];
            } 
        } 
        for (slot = 0; slot < 4; slot++) {
            SkillManager.slotState[slot] = -1;
        } 
        // The SaveStore calls run after the table copy and after all four slots are set to -1.
        SaveStore.markDisabled();
        SaveStore.saveGrid();
        SaveStore.saveFlags();
        SaveStore.loadScore();
    }

    /**
     * Only loads through SaveStore; unlike resetState, it does not reset currentTable or
     * slotState.
     */
    public static void refreshState() {
        SaveStore.loadGrid();
        SaveStore.loadFlags();
        SaveStore.loadScore();
    }

    // Types 0-6 fall through to the 1000/2000 values; type 7 reaches the last switch with doubled values.
    public static int getStrength(byte type) {
        // Each case returns only when Draw.currentFlag is 1 or 2. Any other flag falls through
        // every case to the final return of 0, as does any type outside 0-7.
        switch (type) {
            case 4: {
                switch (Draw.currentFlag) {
                    case 1: {
                        return 1000;
                    }
                    case 2: {
                        return 2000;
                    }
                } 
            }
            case 5: {
                switch (Draw.currentFlag) {
                    case 1: {
                        return 1000;
                    }
                    case 2: {
                        return 2000;
                    }
                } 
            }
            case 6: {
                switch (Draw.currentFlag) {
                    case 1: {
                        return 1000;
                    }
                    case 2: {
                        return 2000;
                    }
                } 
            }
            case 3: {
                switch (Draw.currentFlag) {
                    case 1: {
                        return 1000;
                    }
                    case 2: {
                        return 2000;
                    }
                } 
            }
            case 0: {
                switch (Draw.currentFlag) {
                    case 1: {
                        return 1000;
                    }
                    case 2: {
                        return 2000;
                    }
                } 
            }
            case 1: {
                switch (Draw.currentFlag) {
                    case 1: {
                        return 1000;
                    }
                    case 2: {
                        return 2000;
                    }
                } 
            }
            case 2: {
                switch (Draw.currentFlag) {
                    case 1: {
                        return 1000;
                    }
                    case 2: {
                        return 2000;
                    }
                } 
            }
            case 7: {
                switch (Draw.currentFlag) {
                    case 1: {
                        return 2000;
                    }
                    case 2: {
                        return 4000;
                    }
                } 
            }
        } 
        return 0;
    }
}
