/*
 * Runs a falling-tile game on a 10 by 9 grid of tile ids 0 to 33, with -1 marking an empty cell,
 * and draws the board, the preview, the collected melds and the score. Each update() call moves
 * the falling tile. Once it lands, resolve() checks queued cells for triples, highlights each
 * candidate and waits in waitUntilReady() until won, matched or stopped is set. Accepted triples
 * go into matches, are removed and their columns dropped, and the moved cells are queued again.
 * After four melds findMatches() seeks a pair, and accepting it ends the game with a score from
 * evaluateResult(). The board and start cell are static, so every instance shares them.
 */
import javax.microedition.lcdui.Graphics;

public final class GameBoard
{			
	/**
	 * The owning screen: reset() writes its skillFlag, waitUntilReady() polls its effectDone and
	 * refresh() repaints its canvas.
	 */
	private MainScreen screen;		

	//游戏牌大小
	public static final byte tileWidth,
					  tileHeight;
	/**
	 * Image 3 is the face sheet, 9 columns by 4 rows of equal cells. Tile id t is drawn from
	 * column t % 9 and row t / 9, so the 34 ids fill 34 of its 36 cells.
	 */
	static
	{
		tileWidth = (byte)(Draw.imageSizes[3][0] / 9);
		tileHeight = (byte)(Draw.imageSizes[3][1] / 4);
	}
	
	//棋盘大小
	public static byte rows = 10;
	public static byte cols = 9;
	/**
	 * Board cells indexed [row][col]: -1 is empty and any other value is a tile id. Because the
	 * array is static, all instances share one board.
	 */
	public static int[][] tiles = new int[rows][cols];	
	/**
	 * Pixel offset of each cell, indexed by row * cols + col. For cell (2, 3) the index is 21 and
	 * the offset is (3 * tileWidth, 2 * tileHeight).
	 */
	private static int[][] tilePos = new int[rows * cols][2];
	
	
	/**
	 * One counter per tile id. reset() sets each to 3 and spawnTile() lowers it each time that id
	 * is dealt.
	 */
	private short weights[] = new short[34];	
	
	/**
	 * Indexed by speed. The falling tile moves one row only after tick passes delayTable[speed],
	 * so speed 0 needs 11 update() calls per row and speed 10 needs one.
	 */
	private static int[] delayTable = { 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0 };//延迟时间
	public static int speed;
	/**
	 * Counts update() calls since the falling tile last moved down a row.
	 */
	private static int tick = 0;
		
	/**
	 * Cell where each new tile appears; reset() sets it to row 1, column 4. spawnTile() reports a
	 * blocked board when any cell of row startRow is occupied.
	 */
	public static byte startRow;
	private static byte startCol;
	/**
	 * Field initialisers read startRow and startCol as they are when the object is built;
	 * spawnTile() overwrites both before the first fall.
	 */
	private int cursorRow = startRow;
	public int cursorCol = startCol;
	
	
	/**
	 * Id of the tile now falling. drawBoard() draws it at the cursor while falling is true, and
	 * update() writes it into tiles when it lands.
	 */
	private int pendingTile = -1;	//当前块
	
	private boolean falling = true;	//是否正在掉落
	/**
	 * Id shown in the preview box; spawnTile() moves it into pendingTile and rolls a fresh one.
	 */
	private int newTile;			//新的块
	
	/**
	 * Preview box position in a 240 by 360 pixel area: right-aligned 5 pixels from the edge and
	 * 1.75 tile heights above the bottom.
	 */
	private int previewX = 240 - Draw.imageSizes[31][0] - 5;//提示块位置
	private int previewY = 360 - tileHeight * 7 / 4;
	

	/**
	 * Set when the falling tile lands. While it is true, update() stops the fall and calls
	 * resolve(), which queues the landed cell; spawnTile() clears it.
	 */
	private boolean busy = false;
	/**
	 * Answers to a highlighted candidate, polled by waitUntilReady(): stopped cancels it, won
	 * accepts it for removal and matched declines it so the search goes on. randomDestroy() also
	 * sets won.
	 */
	public boolean stopped = false;
	public boolean won = false;
	public boolean matched = false;
	
	/**
	 * While true, drawBoard() draws the highlighted cells and spawnTile() returns at once, so no
	 * tile is dealt until the candidate is answered.
	 */
	public boolean showHints = false;//是否显示提示
	/**
	 * Pixel x and y of up to three highlighted cells, filled by setHints(); an x of -1 means that
	 * slot is not drawn.
	 */
	public int[][] highlights = new int[3][2];
	public int[][] savedCells = new int[3][2];
	
	public boolean fast = false;//是否加速
	/**
	 * Cell indices (row * cols + col) still waiting for resolve() to check them for triples.
	 */
	private IntQueue queue = new IntQueue(50);
	private boolean ready = false;
	

	/**
	 * Rows 0 to 3 hold recorded melds, each sorted ascending by recordMatch(). Row 4 holds the
	 * final pair in its first two entries, and its third entry stays -1. Unused slots are -1.
	 */
	public int[][] matches = new int[5][3];
	/**
	 * Left edge of the collected-meld panel drawn by drawMatches(), equal to the width of image 2.
	 */
	public final int boardLeft = Draw.imageSizes[2][0];
	/**
	 * Y of the collected-meld panel: below the board, plus two thirds of a tile. It is computed
	 * when the object is built, from startRow's value at that moment, before reset() sets it to 1.
	 */
	private int panelY = startRow * tileHeight 
						+ rows * tileHeight 
						+ ((tileHeight << 1) / 3);
	/**
	 * Number of melds recorded in matches, from 0 to 4. At 4, resolve() switches to findMatches().
	 */
	public int matchCount = 0;
	
	
	/**
	 * ended is set by findMatches() when a pair is accepted, and blocked by spawnTile() when the
	 * start row is full. update() turns them into MainScreen.state 3 and 5.
	 */
	public boolean ended = false;//是否结束
	public boolean blocked = false;//是否死牌

	
	/**
	 * Index of one of 17 equal-height strips of image 10, set by evaluateResult() in the same
	 * order as the names listed in the constructor.
	 */
	private int resultType;
	/**
	 * Points from evaluateResult(); 0 means no pattern matched.
	 */
	public int score;
	/**
	 * While clearing is true, update() only advances clearTimer (capped at 10). drawScore()
	 * reveals one meld row per step, up to five, and shows the score from step 10.
	 */
	public boolean clearing;
	public int clearTimer;
	/**
	 * Set by randomDestroy() and cleared by removeMatch(). In mode 2, a removal made while it is
	 * set is not recorded in matches.
	 */
	public boolean destroyed;
	private byte destroyNum;
	
	
	/**
	 * Rolls destroyNum in 0 to 19, never equal to the previous value; the unsigned shift makes the
	 * value non-negative before % 20. The values 0, 5, 10 and 15 set destroyed and won and switch
	 * MainScreen.state to 10, so an open candidate in waitUntilReady() is taken as accepted.
	 */
	public final void randomDestroy()
	{
		byte oldNum = this.destroyNum;
		do
		{
			this.destroyNum = (byte)((Draw.random.nextInt() >>> 1) % 20);
		}
		while(oldNum == this.destroyNum);
		System.out.println("DestroyNum---->" + this.destroyNum);
		if(this.destroyNum % 5 == 0)
		{
			this.destroyed = true;
			this.won = true;
			MainScreen.state = 10;
		}
		System.out.println("Destroy---->" + this.destroyed);
	}
	
	/**
	 * Copies of each id dealt since reset(); spawnTile() rolls again for an id already dealt four
	 * times.
	 */
	private int[] tileCounts;

	public GameBoard(MainScreen screen)
	{
		String hehu[] = { "大四喜  ", "大三元  ", "绿一色  ", "九莲宝灯", "清幺九  ", 
				    	 "小四喜  ", "小三元  ", "字一色  ", "四暗刻  ", "混幺九  ", 
				    	 "清一色  ", "一气贯通", "三暗刻  ", "混一色  ", "全带幺  ", 
				    	"断幺九  ", "一色二顺"};
		this.resultType = 0;
		this.score = 0;
		this.clearing = false;
		this.clearTimer = 0;
		this.destroyed = false;
		this.destroyNum = 0;
		this.tileCounts = new int[34];
		// Must be set before reset() runs, because reset() writes screen.skillFlag.
		this.screen = screen;

		
		initPositions();
		reset();
	}
	
	
	/**
	 * Fills tilePos once per instance; rows and cols are not changed in this class, so the table
	 * stays in step with tiles.
	 */
	private void initPositions()
	{
		for (int i = 0; i < rows; i++)
		{
			for (int j = 0; j < cols; j++)
			{
				//x
				tilePos[i * cols + j][0] = j * tileWidth;
				//y
				tilePos[i * cols + j][1] = i * tileHeight;
			}
		}
	}

	/**
	 * The board must be emptied before spawnTile() runs, because spawnTile() reports a blocked
	 * board if the start row still holds a tile.
	 */
	public final void reset()		
	{
		System.gc();
		this.clearing = false;		
		this.clearTimer = 0;		
		this.busy = false;
		this.showHints = false;
		this.stopped = false;
		this.ready = false;
		this.ended = false;
		this.blocked = false;
		
		this.fast = false;
		startRow = 1;
		startCol = 4;
		this.screen.skillFlag = 0;
		
		SkillManager.slowTimer = 0;							//减速计时
		SkillManager.skillTimer = 0;						//技能暂停时间
		SkillManager.skillActive = false;					//是否激活技能
		SkillManager.slowActive = false;					//技能减速
		SkillManager.skillCharge = 1;
		// In mode 2, the skill timing slot and skill type are rolled again each round.
		if (Draw.currentFlag == 2)
		{
			System.out.println("困难模式");
			SkillManager.timingSlot = SkillManager.rollTimingSlot(SkillManager.timingSlot);
			SkillManager.rollSkillType();
		}
		else
		{
			System.out.println("简单模式");
		}
		for (int i = 0; i < this.weights.length; i++)
		{
			this.weights[i] = 3;//初始化为3 一共有四张相同的牌
			this.tileCounts[i] = 0;
		}
		for (int i = 0; i < rows; i++)
		{
			for (int j = 0; j < cols; j++)
			{
				tiles[i][j] = -1;
			}
		}
		for (int i =0; i < this.matches.length; i++)//完成的组合
		{
			for(int j=0;j<3;j++)
			{
				this.matches[i][j] = -1;
			}
		}
		
		this.matchCount = 0;//已匹配的数量
		speed = computeSpeed();
		this.queue.reset();
		// The first call rolls tile A as the preview. Copying A to pendingTile and calling again
		// makes A the falling tile and rolls B as the preview, so both are counted in tileCounts.
		spawnTile();
		
		this.pendingTile = this.newTile;
		spawnTile();
		
		System.gc();
	}
	
	/**
	 * Mode 1 and any other mode give 0, the slowest step. Mode 2 derives speed from storyStage,
	 * e.g. 6 gives 4. The result must not pass 10, the last index of delayTable.
	 */
	public static int computeSpeed()
	{
		switch (Draw.pendingFlag)
		{
		case 1:
			return 0;
		case 2:
			return IntroScene.storyStage / 2 + 1;
		}
		return 0;
	}

	public final void update()
	{
		// ended and blocked only switch the screen state here; the method then returns at the
		// combined check below, unless the clearing branch returns first.
		if (this.ended)
		{
			MainScreen.state = 3;
		}
		if (this.blocked)
		{
			MainScreen.state = 5;
		}
		// While clearing, nothing else moves: clearTimer counts up to 10 and stays there for
		// drawScore() and drawMatches().
		if (this.clearing)
		{
			this.clearTimer += 1;
			if (this.clearTimer > 10)
			{
				this.clearTimer = 10;
			}
			return;
		}
		if ((this.ended) || (this.blocked) || (this.clearing))
		{
			return;
		}
		// A skill charge of 0 triggers one resolve() at the cursor; setting the charge to -1 keeps
		// it from firing again on the next call.
		if (SkillManager.skillCharge == 0)
		{
			resolve(this.cursorRow, this.cursorCol);
			SkillManager.skillCharge = -1;
		}
		if ((this.falling) && (!this.busy))
		{
			// Fast drop sets tick to the threshold, so the +1 below passes it and the tile moves
			// on every call.
			if ((this.fast) && (this.falling))
			{
				tick = delayTable[speed];
			}
			tick += 1;//速度
			if (tick > delayTable[speed])
			{
				tick = 0;
				if (this.falling)
				{
					boolean flag;
					this.cursorRow += 1;
					// Past the bottom row the tile sticks on row rows - 1; on an occupied cell it
					// steps back to the cell above. Example: moving from row 5 into a filled row 6
					// leaves it on row 5.
					if (this.cursorRow >= rows)
					{
						this.cursorRow = (rows - 1);
						flag = true;
					}
					else if (this.cursorRow >= 0 && tiles[this.cursorRow][this.cursorCol] != -1)
					{
						this.cursorRow -= 1;
						flag = true;
					}
					else
					{
						flag = false;
					}
					this.busy = flag;
					if (flag)
					{
						// The tile enters the board here. The next call takes the else branch,
						// where resolve() checks it.
						tiles[this.cursorRow][this.cursorCol] = this.pendingTile;
						
						this.falling = false;
						return;
					}
				}
			}
		}
		else
		{
			// Reached once the tile has landed (falling false) or while busy; resolve() ends by
			// dealing the next tile.
			resolve(this.cursorRow, this.cursorCol);
		}

	}

	private void spawnTile()
	{	
		// While a candidate is highlighted, nothing is dealt and the current tile and cursor stay
		// as they are.
		if (this.showHints)
		{
			return;
		}
		// Any tile in the start row ends the round as blocked, before a new tile is placed.
		for (int i = 0; i < cols; i++)
		{
			if (tiles[startRow][i] != -1)
			{
				this.falling = false;
				this.blocked = true;
				return;
			}
		}
		// After the game has ended the preview is still rolled below, but it is not moved into
		// play.
		if (!this.ended)
		{
			this.busy = false;
			this.won = false;
			this.matched = false;
			this.falling = true;
			this.pendingTile = this.newTile;
			this.cursorRow = startRow;
			this.cursorCol = startCol;			
		}
		while (true)
		{
			// Math.abs of the remainder falls in 0 to 33, and the shift by one with % 34 maps 33
			// to 0. A tile with four copies already dealt this round is rolled again; reset()
			// starts the counts afresh.
			this.newTile = Math.abs(Draw.random.nextInt() % weights.length);
			if (this.newTile >= 0)
			{
				this.newTile = (1 + this.newTile) % 34;
				// Ids already dealt four times are rolled again.
				if (this.tileCounts[this.newTile] > 3)
				{
					continue;
				}
				this.tileCounts[this.newTile]++;
				weights[newTile]--;
				break;
			}
			continue;
		}
	}
	
	/**
	 * With dir true, the column is set to 1 when it is 0 or less, and moved one right when the
	 * cell under the cursor is filled. With dir false it is clamped to cols - 1 or moved one left
	 * on the same test. Otherwise the cursor stays.
	 */
	public final void moveCursor(boolean dir)
	{
		if (dir)
		{
			if (cursorCol <= 0)
			{
				cursorCol = 1;
				return;
			}
			if (tiles[cursorRow][cursorCol] != -1)
			{
				cursorCol += 1;
				return;
			}
		}
		else
		{
			if (cursorCol >= cols)
			{
				cursorCol = (cols - 1);
				return;
			}
			if (tiles[cursorRow][cursorCol] != -1)
			{
				cursorCol -= 1;
				return;
			}
		}
	}

	
	/**
	 * Draws in three passes so the faces land on top: the backs of filled cells first, then the
	 * highlight frames, then the faces.
	 */
	public final void drawBoard(Graphics graphics)
	{
		for (int i = 0; i < rows; i++)
		{
			for (int j = 0, index = i * cols; j < cols; j++, index++)
			{
				if (tiles[i][j] != -1)
				{
					// Each draw is clipped to one cell, so only the wanted part of the image
					// shows.
					graphics.setClip(tilePos[index][0], tilePos[index][1], tileWidth, tileHeight);
					
					Draw.drawImage(graphics, GameImages.gameViewImages[2], tilePos[index][0], tilePos[index][1]);
				}
			}
		}
		if (this.showHints)
		{
			for (int i = 0; i < 3; i++)
			{
				if (highlights[i][0] >= 0)
				{
					graphics.setClip(highlights[i][0], highlights[i][1], tileWidth, tileHeight);
					
					// Image 2 is shifted one tile width left, so the clip shows its second
					// tile-sized frame instead of the plain back.
					Draw.drawImage(graphics, GameImages.gameViewImages[2], highlights[i][0] - tileWidth, highlights[i][1]);
				}
			}
		}
		for (int i = 0; i < rows; i++)
		{
			for (int j = 0, index = i * cols; j < cols; j++, index++)
			{
				if (tiles[i][j] != -1)
				{
					graphics.setClip(tilePos[index][0], tilePos[index][1], tileWidth, tileHeight);					
					// For id 20 the sheet is shifted 2 tile widths left (20 % 9) and 2 heights up
					// (20 / 9), which brings column 2, row 2 into the clip.
					Draw.drawImage(graphics, GameImages.gameViewImages[3], 
							tilePos[index][0] - tileWidth * (tiles[i][j] % 9), 
							tilePos[index][1] - tileHeight * (tiles[i][j] / 9));
				}
			}
		}
		
		// The falling tile is not in tiles yet, so it is drawn separately at the cursor.
		if (this.falling)
		{
			//图片
			int x = this.cursorCol * tileWidth;
			int y = this.cursorRow * tileHeight;
			graphics.setClip(x, y, tileWidth, tileHeight);
			
			Draw.drawImage(graphics, GameImages.gameViewImages[2], x, y);
			
			Draw.drawImage(graphics, GameImages.gameViewImages[3], x - tileWidth * (this.pendingTile % 9), y - tileHeight * (this.pendingTile / 9));
		}
			
	}


	public final void drawScore(Graphics g)
	{
		if (this.clearing)
		{
			
			byte temp = -1;
			byte temp2 = -1;
			byte temp3 = -1;
			g.setClip(0, 0, 240, 360);
			// One meld row per clearTimer step, at most five. Row j is drawn on board row rows - 1
			// - j, in columns 0 to 2, centred across the 240 pixel width and one tile lower.
			int i = this.clearTimer > 5 ? 5 : this.clearTimer;
			for (int j = 0; j < i; j++)
			{
				for (int k = 0; k < 3; k++)
				{
					if (matches[j][k] != -1)
					{
						temp = (byte) (rows - 1 - j);
						temp2 = (byte) k;
						// The cell index is at most 89, so it fits in a byte.
						temp3 = (byte) (temp * cols + temp2);
						
						g.setClip(tilePos[temp3][0] + (240 - tileWidth * 3) / 2, tilePos[temp3][1] + tileHeight, tileWidth, tileHeight);
						
						Draw.drawImage(g, GameImages.gameViewImages[2], tilePos[temp3][0] + (240 - tileWidth * 3) / 2, tilePos[temp3][1] + tileHeight);
						
						Draw.drawImage(g, GameImages.gameViewImages[3], tilePos[temp3][0] + (240 - tileWidth * 3) / 2 - tileWidth * (matches[j][k] % 9),
								tilePos[temp3][1] + tileHeight - tileHeight * (matches[j][k] / 9));
					}
				}
			}
			if (this.clearTimer >= 10)
			{
				// m is two thirds of image 6's width and n is its height.
				int m = (byte) (Draw.imageSizes[6][0] / 3 << 1);
				int n = (byte) Draw.imageSizes[6][1];
				// A zero score shows the left two thirds of image 6 instead of digits.
				if (this.score == 0)
				{
					g.setClip((240 - m) / 2, n, m, n);
					
					Draw.drawImage(g, GameImages.gameViewImages[6], (240 - m) / 2, n);
					return;
				}
				int digitW = (byte) Draw.imageSizes[7][0];
				int digitH = (byte) (Draw.imageSizes[7][1] / 8);
				int baseX = (byte) ((240 - digitW * 3) / 2);
				int baseY = digitH;
				int digits = String.valueOf(this.score).length();
				int value = this.score;
				// Digits are drawn right to left, each one digitW further left. Image 7 holds
				// eight glyph strips, and digit v comes from strip v - 1, covering the digits 1 to
				// 8 in every nonzero score evaluateResult() returns. For 64, 4 is drawn at baseX
				// from strip 3, then 6 at baseX - digitW from strip 5.
				for (int d = 0; d < digits; d++)
				{
					
					g.setClip(baseX - d * digitW, baseY - 6, digitW, digitH);
					//分
					Draw.drawImage(g, GameImages.gameViewImages[7], baseX - d * digitW, baseY - (value % 10 - 1) * digitH - 6);
					
					value /= 10;
				}
				//底座
				g.setClip(baseX + (digitW << 1), baseY - digitH / 3, m / 2, Draw.imageSizes[6][1]);
				Draw.drawImage(g, GameImages.gameViewImages[6], baseX + (digitW << 1) - m, baseY - digitH / 3);
				System.gc();
				
			}
		}
		
	}

	
	public final void drawMatches(Graphics graphics)
	{
		if (this.clearing)
		{
			// After the count-up, a nonzero score shows strip resultType of image 10, two strip
			// heights above the bottom.
			if ((this.clearTimer >= 10) && (this.score > 0))
			{
				graphics.setClip((240 - Draw.imageSizes[10][0]) / 2, 360 - (Draw.imageSizes[10][1] / 17 << 1), Draw.imageSizes[10][0], Draw.imageSizes[10][1] / 17);
				
				Draw.drawImage(graphics, GameImages.gameViewImages[10], (240 - Draw.imageSizes[10][0]) / 2, 360 - (Draw.imageSizes[10][1] / 17 << 1) - Draw.imageSizes[10][1] / 17 * resultType);
			}
		}
		else if (this.matchCount < 3)
		{
			byte temp = 0;
			for (int i = 0; ((i < 2) && (this.matches[i][0] != -1)); i++)
			{
				if (i % 2 == 1)
				{
					temp =  (byte) (tileWidth * 3 + (tileWidth / 2));
				}
				for (int j = 0; j < 3; j++)
				{
					graphics.setClip(boardLeft + j	* tileWidth + temp, panelY, tileWidth, tileHeight);
					Draw.drawImage(graphics, GameImages.gameViewImages[2], boardLeft + j * tileWidth + temp, panelY);
					
					Draw.drawImage(graphics, GameImages.gameViewImages[3], boardLeft + j * tileWidth + temp - tileWidth * (matches[i][j] % 9), panelY - tileHeight * (matches[i][j] / 9));
				}
			}
		}
		else
		{
			byte temp = 0;
			for (int i = 0; ((i < 2) && (this.matches[i][0] != -1)); i++)
			{
				if (i % 2 == 1)
				{
					temp =  (byte) (tileWidth * 3 + (tileWidth / 2));
				}
				for (int j = 0; j < 3; j++)
				{
					graphics.setClip(boardLeft + j	* tileWidth + temp, panelY, tileWidth, tileHeight);
					Draw.drawImage(graphics, GameImages.gameViewImages[2], boardLeft + j * tileWidth + temp, panelY);
					
					Draw.drawImage(graphics, GameImages.gameViewImages[3], boardLeft + j * tileWidth + temp - tileWidth * (matches[i][j] % 9), panelY - tileHeight * (matches[i][j] / 9));
				}
			}
			for (int i = 2; ((i < 4) && (this.matches[i][0] != -1)); i++)
			{
				byte temp2 =  (byte) (tileHeight + tileHeight / 4);
				
				temp = 0;
				if (i == 3)
				{
					temp = (byte) (tileWidth * 3 + (tileWidth / 2));
				}
				for (int j = 0; j < 3; j++)
				{
					graphics.setClip(boardLeft + j	* tileWidth + temp, panelY + temp2, tileWidth, tileHeight);
					Draw.drawImage(graphics, GameImages.gameViewImages[2], boardLeft + j * tileWidth + temp, panelY + temp2);
					
					Draw.drawImage(graphics, GameImages.gameViewImages[3], boardLeft + j * tileWidth + temp - tileWidth * (matches[i][j] % 9), panelY - tileHeight * (matches[i][j] / 9) + temp2);
				}
			}
		}
	}

	
	public final void drawNext(Graphics graphics)
	{
	
		graphics.setClip(previewX, previewY, Draw.imageSizes[31][0], Draw.imageSizes[31][1]);
		
		Draw.drawImage(graphics, GameImages.gameViewImages[31], previewX, previewY);
		
		graphics.setClip(previewX + 33, previewY + 9, tileWidth, tileHeight);
		Draw.drawImage(graphics, GameImages.gameViewImages[2], previewX + 33, previewY + 9);
		
		// Both branches give the same offsets for ids 0 to 8, where id / 9 is 0.
		if(this.newTile >= 9)
		{
			Draw.drawImage(graphics, GameImages.gameViewImages[3], previewX + 33 - tileWidth * (this.newTile % 9), previewY + 9 - tileHeight * (this.newTile / 9));
		}
		else
		{
			Draw.drawImage(graphics, GameImages.gameViewImages[3], previewX + 33 - tileWidth * (this.newTile), previewY + 9);
		}
		
	}
	
	/**
	 * For each filled cell, tests whether the cell below, below-left, right or below-right holds
	 * the same id, and highlights each hit as two cells. On stopped it returns; on won it stores
	 * the id twice in matches[4], scores and ends the game; on a decline it clears matched and
	 * keeps scanning. The pair stays on the board.
	 */
	public final void findMatches()//寻找完成的组合
	{
		for (int i = 0; i < rows; i++)
		{
			for (int j = 0; j < cols; j++)
			{
				if (tiles[i][j] != -1)
				{
					if ((i < rows - 1) && (tiles[i][j] == tiles[(i + 1)][j]))
					{
						this.showHints = true;
						setHints(tileWidth	* j, tileHeight * i, tileWidth * j, tileHeight * (i + 1), -1, -1);
						
						refresh();
						if (waitUntilReady())
						{
							return;
						}
						if (this.won)
						{
							System.out.println("win");								
							matches[4][0] = (matches[4][1] = tiles[i][j]);
							score = evaluateResult();
							this.ended = true;
							return;
						}
						matched = false;
					}
					if ((j > 0) && (i < rows - 1) && (tiles[i][j] == tiles[(i + 1)][(j - 1)]))
					{						
						showHints = true;
						setHints(tileWidth * j, tileHeight * i, tileWidth * (j - 1), tileHeight * (i + 1), -1, -1);
						
						refresh();
						if (waitUntilReady())
						{
							return;
						}
						if (won)
						{
							System.out.println("win");
							matches[4][0] = (matches[4][1] = tiles[i][j]);
							score = evaluateResult();
							this.ended = true;
							return;
						}
						this.matched = false;
					}
					if ((j < cols - 1) && (tiles[i][j] == tiles[i][(j + 1)]))
					{
						setHints(tileWidth * j, tileHeight * i, tileWidth * (j + 1), tileHeight * i, -1, -1);
						
						this.showHints = true;
						refresh();
						if (waitUntilReady())
						{
							return;
						}
						if (this.won)
						{
							System.out.println("win");
							matches[4][0] = (matches[4][1] = tiles[i][j]);
							score = evaluateResult();
							ended = true;
							return;
						}
						matched = false;
					}
					if ((i < rows - 1) && (j < cols - 1)	&& (tiles[i][j] == tiles[(i + 1)][(j + 1)]))
					{
						setHints(tileWidth * j, tileHeight * i, tileWidth * (j + 1), tileHeight * (i + 1), -1, -1);

						
						showHints = true;
						refresh();
						if (waitUntilReady())
						{
							return;
						}
						if (won)
						{
							System.out.println("win");
							matches[4][0] = (matches[4][1] = tiles[i][j]);
							score = evaluateResult();
							this.ended = true;
							return;
						}
						this.matched = false;
					}
				}
			}
		}
	}

	
	/**
	 * Tries ten triples through each queued cell: three horizontal, one downward vertical and six
	 * diagonal. An accepted triple is recorded and removed, the columns of two of its cells drop
	 * one row, and those two cells are queued because new tiles fell into them; then the next
	 * queued cell is taken. A declined triple sets found, and the remaining patterns are still
	 * tried. Once four melds are recorded, the queue is dropped and findMatches() looks for the
	 * pair. spawnTile() runs at the end either way.
	 */
	private void resolve(int row, int col)
	{
		
		if ((busy) && (!showHints))
		{
			this.queue.push(row * cols + col);
		}
		if (this.matchCount < 4)//组合未满
		{
			int next, i, k;
			nextCell:
			while (!this.queue.isEmpty())
			{
				if (this.queue.isEmpty())
				{
					System.out.println("Empty");
					next = -1;
				}
				else
				{
					// Dequeues inline: reads the slot at readIndex and advances it modulo
					// capacity.
					next = this.queue.buffer[this.queue.readIndex];
					this.queue.readIndex = (1 + this.queue.readIndex) % this.queue.capacity;
				}
				// Decodes the index: 23 gives row 2, column 5 with 9 columns.
				i = next / cols;
				k = next % cols;
				boolean found = false;
				while (true)
				{
					// A break out of check, after a cancel or an accepted removal, leads to the
					// matchCount test below and then to the next queued cell.
					check:
					{
						this.showHints = this.isTriple(i, k - 2, i, k - 1, i, k);
						if (this.showHints)
						{
							this.refresh();
							if (this.waitUntilReady())
							{
								break check;
							}
							if (this.won)//胡牌
							{
								// The two cells pushed are those whose columns drop below.
								// removeMatch() empties the third cell, (i, k), but its column is
								// not shifted.
								this.queue.push(i * cols + (k - 2));
								this.queue.push(i * cols + (k - 1));
								this.removeMatch(i, k - 2, i, k - 1, i, k);
								
								dropColumns(i, k - 2, i, k - 1);
								this.refresh();
								break check;
							}
							// matched is cleared so the next waitUntilReady() waits for a new
							// answer.
							found = true;
							this.matched = false;
						}
						this.showHints = this.isTriple(i, k - 1, i, k, i, k + 1);
						if (this.showHints)
						{
							System.out.println("hang1");
							this.refresh();
							if (this.waitUntilReady())
							{
								break check;
							}
							if (this.won)//胡牌
							{
								this.queue.push(i * cols + (k - 1));
								this.queue.push(i * cols + (k + 1));
								this.removeMatch(i, k - 1, i, k, i, k + 1);
								
								dropColumns(i, k - 1, i, k + 1);
								this.refresh();
								break check;
							}
							found = true;
							this.matched = false;
						}
						this.showHints = this.isTriple(i, k, i, k + 1, i, k + 2);
						if (this.showHints)
						{
							System.out.println("hang2");
							this.refresh();
							if (this.waitUntilReady())
							{
								break check;
							}
							if (this.won)
							{
								this.queue.push(i * cols + (k + 2));
								this.queue.push(i * cols + (k + 1));
								this.removeMatch(i, k, i, k + 1, i, k + 2);
								
								dropColumns(i, k + 1, i, k + 2);
								this.refresh();
								break check;
							}
							found = true;
							this.matched = false;
						}
						this.showHints = this.isTriple(i, k, i + 1, k, i + 2, k);
						if (this.showHints)
						{
							System.out.println("col_1");
							this.refresh();
							if (this.waitUntilReady())
							{
								break check;
							}
							if (this.won)
							{
								this.queue.push((i + 1) * cols + k);
								this.queue.push((i + 2) * cols + k);
								this.removeMatch(i, k, i + 1, k, i + 2, k);
								
								// Both removed cells are in column k, so that column is shifted
								// down twice.
								dropColumns(i + 1, k, i + 2, k);
								this.refresh();
								break check;
							}
							found = true;
							this.matched = false;
						}
						this.showHints = this.isTriple(i, k, i + 1, k + 1, i + 2, k + 2);
						if (this.showHints)
						{
							System.out.println("xie_1");
							this.refresh();
							if (this.waitUntilReady())
							{
								break check;
							}
							if (this.won)
							{
								this.queue.push((i + 1) * cols + (k + 1));
								this.queue.push((i + 2) * cols + (k + 2));
								this.removeMatch(i, k, i + 1, k + 1, i + 2, k + 2);
								
								dropColumns(i + 1, k + 1, i + 2, k + 2);
								this.refresh();
								break check;
							}
							found = true;
							this.matched = false;
						}
						this.showHints = this.isTriple(i, k, i - 1, k - 1, i + 1, k + 1);
						if (this.showHints)
						{
							System.out.println("xie_2");
							this.refresh();
							if (this.waitUntilReady())
							{
								break check;
							}
							if (this.won)
							{
								this.queue.push((i + 1) * cols + (k + 1));
								this.queue.push((i - 1) * cols + (k - 1));
								this.removeMatch(i, k, i - 1, k - 1, i + 1, k + 1);
								
								dropColumns(i + 1, k + 1, i - 1, k - 1);
								this.refresh();
								break check;
							}
							found = true;
							this.matched = false;
						}
						this.showHints = this.isTriple(i, k, i - 1, k - 1, i - 2, k - 2);
						if (this.showHints)
						{
							System.out.println("xie_3");
							this.refresh();
							if (this.waitUntilReady())
							{
								break check;
							}
							if (this.won)
							{
								this.queue.push((i - 1) * cols + (k - 1));
								this.queue.push((i - 2) * cols + (k - 2));
								this.removeMatch(i, k, i - 1, k - 1, i - 2, k - 2);
								
								dropColumns(i - 1, k - 1, i - 2, k - 2);
								this.refresh();
								break check;
							}
							found = true;
							this.matched = false;
						}
						this.showHints = this.isTriple(i, k, i + 1, k - 1, i + 2, k - 2);
						if (this.showHints)
						{
							System.out.println("xie_4");
							this.refresh();
							if (this.waitUntilReady())
							{
								break check;
							}
							if (this.won)
							{
								this.queue.push((i + 1) * cols + (k - 1));
								this.queue.push((i + 2) * cols + (k - 2));
								this.removeMatch(i, k, i + 1, k - 1, i + 2, k - 2);
								
								dropColumns(i + 1, k - 1, i + 2, k - 2);
								this.refresh();
								break check;
							}
							found = true;
							this.matched = false;
						}
						this.showHints = this.isTriple(i, k, i + 1, k - 1, i - 1, k + 1);
						if (this.showHints)
						{
							System.out.println("xie_5");
							this.refresh();
							if (this.waitUntilReady())
							{
								break check;
							}
							if (this.won)
							{
								this.queue.push((i + 1) * cols + (k - 1));
								this.queue.push((i - 1) * cols + (k + 1));
								this.removeMatch(i, k, i + 1, k - 1, i - 1, k + 1);
								
								dropColumns(i + 1, k - 1, i - 1, k + 1);
								this.refresh();
								break check;
							}
							found = true;
							this.matched = false;
						}
						this.showHints = this.isTriple(i, k, i - 1, k + 1, i - 2, k + 2);
						if (this.showHints)
						{
							System.out.println("xie_1");
							this.refresh();
							if (this.waitUntilReady())
							{
								break check;
							}
							if (this.won)
							{
								this.queue.push((i - 1) * cols + (k + 1));
								this.queue.push((i - 2) * cols + (k + 2));
								this.removeMatch(i, k, i - 1, k + 1, i - 2, k + 2);
								
								dropColumns(i - 1, k + 1, i - 2, k + 2);
								this.refresh();
								break check;
							}
							found = true;
							this.matched = false;
						}
						//有提示未被处理时重新检查同一格
						if (found)
						{
							continue;
						}
					}
					// With four melds recorded, the remaining queued cells are discarded and the
					// outer loop ends as well.
					if (this.matchCount >= 4)
					{
						queue.reset();
						break;
					}
					continue nextCell;
				}
				break;
			}
			if (this.matchCount >= 4)
			{
				findMatches();
			}
		}
		else
		{
			findMatches();
		}
		spawnTile();		
	}
	
	/**
	 * Blocks the game thread, 100 ms per wait, until another thread sets won, matched or stopped
	 * or clears screen.effectDone. True means the player cancelled: the hints are cleared and the
	 * caller must abandon this candidate.
	 */
	private boolean waitUntilReady()
	{
		while ((!this.won) && (!this.matched) && (!this.stopped) && (this.screen.effectDone)) 
		{
			// wait() needs this object's monitor, hence the synchronized block. The 100 ms timeout
			// makes the loop recheck the flags even if no notify arrives.
			synchronized (this)
			{
				try
				{
					wait(100);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		if ((this.stopped))
		{
			this.stopped = false;
			this.showHints = false;
			clearHints();
			return true;
		}
		return false;
	}

	
	/**
	 * True, with highlights set, when the three cells are in bounds, filled and share id / 9, and
	 * are either one id three times or, for ids below 27, three consecutive ids. Example: 3, 4, 5
	 * passes; 7, 8, 9 fails because 9 / 9 is 1; 27, 28, 29 share group 3 but fail the below-27
	 * test.
	 */
	private boolean isTriple(int p1r, int p1c, int p2r,	
							 int p2c, int p3r, int p3c)
	{
		if ((p1c < 0) || (p1c >= cols) || 
			(p2c < 0) || (p2c >= cols) || 
			(p3c >= cols) || (p3c < 0) || 
			(p1r < 0) || (p1r >= rows) || 
			(p2r < 0) || (p2r >= rows) || 
			(p3r >= rows) || (p3r < 0))
		{
			return false;
		}
		if ((tiles[p1r][p1c] == -1) || 
			(tiles[p2r][p2c] == -1) || 
			(tiles[p3r][p3c] == -1))
		{
			return false;
		}
		if (tiles[p1r][p1c] / 9 != tiles[p2r][p2c] / 9)
		{
			return false;
		}
		if (tiles[p1r][p1c] / 9 != tiles[p3r][p3c] / 9)
		{
			return false;
		}
		if ((tiles[p1r][p1c] == tiles[p2r][p2c]) && 
			(tiles[p1r][p1c] == tiles[p3r][p3c]))
		{
			setHints(tileWidth * p1c, tileHeight * p1r, tileWidth * p2c, 
					 tileHeight * p2r, tileWidth * p3c, tileHeight * p3r);
			return true;
		}
		if ((tiles[p1r][p1c] < 27) && 
			(tiles[p2r][p2c] < 27) && 
			(tiles[p3r][p3c] < 27)) 
		{
			if (isConsecutive(new int[]{ tiles[p1r][p1c], tiles[p2r][p2c], tiles[p3r][p3c] }))
			{			
				setHints(tileWidth * p1c, tileHeight * p1r, tileWidth * p2c,
						 tileHeight * p2r, tileWidth * p3c, tileHeight * p3r);
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Sorts m ascending in place, then tests for steps of exactly 1; m must have three entries.
	 * recordMatch() relies on the in-place sort.
	 */
	private static boolean isConsecutive(int[] m)
	{
		for (int i = 0; i < m.length - 1; i++)
		{
			for (int j = i + 1; j < m.length; j++)
			{
				if (m[i] > m[j])
				{
					int tmp = m[i];
					m[i] = m[j];
					m[j] = tmp;
				}
			}
		}
		System.out.println("sort:" + m[0] + "," + m[1] + "," + m[2]);
		if (((m[1] - m[0]) == 1) && ((m[2] - m[1]) == 1))
		{
			return true;
		}
		return false;

	}

	
	/**
	 * won is cleared here so the next waitUntilReady() waits for a fresh answer instead of passing
	 * straight through.
	 */
	private void removeMatch(int p1R, int p1C, int p2R, int p2C, int p3R, int p3C)
	{
		//判断是否为普通模式
		if ((Draw.currentFlag != 2) || (!this.destroyed))
		{
			recordMatch(tiles[p1R][p1C], tiles[p2R][p2C], tiles[p3R][p3C]);
		}
		tiles[p1R][p1C] = -1;
		tiles[p2R][p2C] = -1;
		tiles[p3R][p3C] = -1;
		clearHints();
		this.showHints = false;
		this.won = false;
		refresh();
		// destroyed applies to one removal only.
		this.destroyed = false;
	}
	

	private void clearHints()
	{
		for (int i = 0; i < 3; i++)
		{
			for (int j = 0; j < 2; j++)
			{
				highlights[i][j] = -1;
			}
		}
	}
	

	private void recordMatch(int p1, int p2, int p3)
	{
		// A fifth meld is not stored; control goes to the pair search instead.
		if ((this.matchCount < 0) || (this.matchCount >= 4))
		{
			findMatches();
			return;
		}
		matches[this.matchCount][0] = p1;
		matches[this.matchCount][1] = p2;
		matches[this.matchCount][2] = p3;	
		
		// Called for its side effect: the stored row is sorted in place, so matches[r][0] is its
		// lowest id. evaluateResult() relies on this, for example matches[0][2] == matches[1][0] -
		// 1 for a straight.
		isConsecutive(this.matches[this.matchCount]);
		this.matchCount += 1;
	}
	


	/**
	 * Shifts each given column down one row, from the given row upward, copying from the bottom so
	 * each cell takes the value above before that one moves; row 0 is then emptied. Example: (5,
	 * 2) copies rows 4 to 0 of column 2 into rows 5 to 1.
	 */
	private static void dropColumns(int row1, int col1, int row2, int col2)
	{
		for(int i = row1; i > 0;i--)
		{
			tiles[i][col1] = tiles[i-1][col1];
		}
		tiles[0][col1] = -1;

		for (int i = row2; i > 0; i--)
		{
			tiles[i][col2] = tiles[(i - 1)][col2];
		}
		tiles[0][col2] = -1;
	}
	

	/**
	 * Requests a repaint, then sleeps for twice Draw.frameDelay so the change stays visible before
	 * the game thread continues.
	 */
	private void refresh()
	{		
		this.screen.canvas.repaint();
		
		MainCanvas.sleep(Draw.frameDelay << 1);
	}
	

	/**
	 * Coordinates are pixels; a third x of -1 leaves that slot undrawn.
	 */
	private void setHints(int p1X, int p1Y, int p2X, int p2Y, int p3X, int p3Y)
	{
		this.highlights[0][0] = p1X;
		this.highlights[0][1] = p1Y;
		this.highlights[1][0] = p2X;
		this.highlights[1][1] = p2Y;
		this.highlights[2][0] = p3X;
		this.highlights[2][1] = p3Y;
	}
	

	public int evaluateResult()
	{
		// Sorts rows 0 to 3 by their first id and leaves the pair in row 4 in place. Checks then
		// run from the highest value down, and the first one that fits sets resultType and the
		// return value.
		for (int i = 0; i < this.matches.length - 2; i++) {
			for (int j = i + 1; j < this.matches.length - 1; j++) {
				if (this.matches[i][0] > this.matches[j][0]) {
					

					for (int k = 0; k < 3; k++) {
						int tmp = this.matches[i][k];
						this.matches[i][k] = this.matches[j][k];
						this.matches[j][k] = tmp;
					}
				}
			}
		}
		// From here, a row whose first two ids are equal is a pung: a stored meld is either one id
		// three times or a sorted run, and the pair row also has equal first entries.
		int i;
		int count;
		int suit;
		
		//大四喜
		for (i = 0; i < this.matches.length - 1; i++) {
			// Every checked row must be a pung of a tile from 27 to 30.
			if ((this.matches[i][0] != this.matches[i][1]) || 
				(this.matches[i][0] < 27) || (this.matches[i][0] > 30)) {
				break;
			}
		}
		// i reaches 4 only if none of rows 0 to 3 broke out, so all four melds are pungs of ids 27
		// to 30.
		if (i >= this.matches.length - 1) {
			resultType = 0;
			return 88;
		}
		//绿一色
		for (i = 0; i < this.matches.length; i++) {
			// All five rows, pair included, must repeat one of the ids 11, 12, 14, 16 or 32.
			if ((this.matches[i][0] != this.matches[i][1]) || 
				((this.matches[i][0] != 11) && 
				 (this.matches[i][0] != 12) && 
				 (this.matches[i][0] != 14) && 
				 (this.matches[i][0] != 16) && 
				 (this.matches[i][0] != 32))) {
				break;
			}
		}
		if (i >= this.matches.length) {
			resultType = 2;
			return 88;
		}
		//大三元
		count = 0;
		// Counts pungs of ids 31 to 33 among the four melds.
		for (i = 0; i < this.matches.length - 1; i++) {
			if ((this.matches[i][0] == this.matches[i][1]) && 
				(this.matches[i][0] > 30) && 
				(this.matches[i][0] < 34)) {
				count++;
			}
		}
		if (count >= 3) {
			resultType = 1;
			return 88;
		}
		//九莲宝灯
		suit = this.matches[0][0] / 9;
		if (suit < 3) {
			for (i = 1; i < this.matches.length; i++) {
				if (this.matches[i][0] / 9 != suit) {
					break;
				}
			}
			if ((i >= this.matches.length) && 
				(this.matches[3][0] == this.matches[3][1]) && 
				(this.matches[3][0] % 9 == 8) && 
				(this.matches[4][0] == this.matches[4][1]) && 
				(this.matches[4][0] % 9 == 0)) {
				// Flat index i maps to row i / 3 and column i % 3; i = 7 compares matches[2][1]
				// with matches[2][2].
				for (i = 0; i < 8; i++) {
					if (this.matches[(i / 3)][(i % 3)] 
									  != this.matches[((i + 1) / 3)][((i + 1) % 3)] - 1) {
						break;
					}
				}
				if (i >= 8) {
					resultType = 3;
					return 88;
				}
			}
		}
		//清幺九
		for (i = 0; i < this.matches.length; i++) {
			// Every row must be a pung or pair of a numbered id with rank 0 or 8.
			if ((this.matches[i][0] != this.matches[i][1]) || (this.matches[i][0] > 26) || 
				((this.matches[i][0] % 9 != 8) && (this.matches[i][0] % 9 != 0))) {
				break;
			}
		}
		if (i >= this.matches.length) {
			resultType = 4;
			return 64;
		}
		//小四喜
		count = 0;
		for (i = 0; i < this.matches.length - 1; i++) {
			if ((this.matches[i][0] == this.matches[i][1]) && 
				(this.matches[i][0] >= 27) && 
				(this.matches[i][0] <= 30)) {
				count++;
			}
		}
		// Three pungs of ids 27 to 30, with the pair also in 27 to 30.
		if ((count == 3) && (this.matches[4][0] > 26) && (this.matches[4][0] < 31)) {
			resultType = 5;
			return 64;
		}
		//字一色
		count = 0;
		for (i = 0; i < this.matches.length; i++) {
			if ((this.matches[i][0] == this.matches[i][1]) && 
				(this.matches[i][0] >= 27) && 
				(this.matches[i][0] <= 33)) {
				count++;
			}
		}
		// All five rows repeat an id from 27 to 33.
		if (count == 5) {
			resultType = 7;
			return 64;
		}
		//小三元
		count = 0;
		for (i = 0; i < this.matches.length - 1; i++) {
			if ((this.matches[i][0] == this.matches[i][1]) && 
				(this.matches[i][0] >= 31) && 
				(this.matches[i][0] <= 33)) {
				count++;
			}
		}
		// Two pungs of ids 31 to 33, with the pair from the same range.
		if ((count == 2) && (this.matches[4][0] > 30) && (this.matches[4][0] < 34)) {
			resultType = 6;
			return 64;
		}
		//四暗刻 / 三暗刻
		count = 0;
		// count includes the pair row, so 5 means four pungs and 4 means three.
		for (i = 0; i < this.matches.length; i++) {
			if (this.matches[i][0] == this.matches[i][1]) {
				count++;
			}
		}
		// True when any row starts with a numbered id of rank 1 to 7.
		boolean bool1 = ((this.matches[0][0] % 9 != 8) && 
				(this.matches[0][0] % 9 != 0) && 
				(this.matches[0][0] <= 26))
					|| (((this.matches[1][0] % 9 != 0) && 
					(this.matches[1][0] % 9 != 8) && 
					(this.matches[1][0] <= 26)) || 
					(((this.matches[2][0] % 9 != 0) && 
							(this.matches[2][0] % 9 != 8) && 
							(this.matches[2][0] <= 26)) || 
							(((this.matches[3][0] % 9 != 0) && 
									(this.matches[3][0] % 9 != 8) && 
									(this.matches[3][0] <= 26)) || 
									((this.matches[4][0] % 9 != 0) && 
											(this.matches[4][0] % 9 != 8) && 
											(this.matches[4][0] <= 26)))));
		
		if (bool1) {
			if (count == 5) {
				resultType = 8;
				return 64;
			}
			if (count == 4) {
				resultType = 12;
				return 16;
			}
		}
		//混幺九
		for (i = 0; i < this.matches.length; i++) {
			// Every row repeats its id, and each numbered id has rank 0 or 8; ids 27 and up pass.
			if ((this.matches[i][0] != this.matches[i][1]) || ((this.matches[i][0] < 27) && 
					(this.matches[i][0] % 9 != 0) && 
					(this.matches[i][0] % 9 != 8))) {
				break;
			}
		}
		if (i >= this.matches.length) {
			resultType = 9;
			return 48;
		}
		//清一色
		suit = this.matches[0][0] / 9;
		for (i = 1; i < this.matches.length; i++) {
			if ((this.matches[i][0] / 9 != suit) || (this.matches[i][0] > 26)) {
				break;
			}
		}
		if (i >= this.matches.length) {
			resultType = 10;
			return 24;
		}
		int suit0 = this.matches[0][0] / 9;
		int suit1 = this.matches[1][0] / 9;
		int suit2 = this.matches[2][0] / 9;
		int suit3 = this.matches[3][0] / 9;
		// Three runs of one suit among rows 0 to 3 that chain end to start, such as 0-1-2, 3-4-5,
		// 6-7-8, where matches[0][2] is 2 and matches[1][0] - 1 is 2. The row sets tested are
		// {0,1,2}, {1,2,3}, {0,1,3} and {0,2,3}.
		if (((suit0 == suit2) && (suit1 == suit0) && 
			 (this.matches[0][0] != this.matches[0][1]) && 
			 (this.matches[2][0] != this.matches[2][1]) && 
			 (this.matches[1][0] != this.matches[1][1]) && 
			 (this.matches[0][2] == this.matches[1][0] - 1) && 
			 (this.matches[1][2] == this.matches[2][0] - 1)) || 
			((suit1 == suit2) && (suit1 == suit3) && 
					(this.matches[1][0] != this.matches[1][1]) && 
					(this.matches[2][0] != this.matches[2][1]) && 
					(this.matches[3][0] != this.matches[3][1]) && 
					(this.matches[1][2] == this.matches[2][0] - 1) && 
					(this.matches[2][2] == this.matches[3][0] - 1)) || 
					((suit0 == suit1) && (suit0 == suit3) && 
							(this.matches[0][0] != this.matches[0][1]) && 
							(this.matches[3][0] != this.matches[3][1]) && 
							(this.matches[1][0] != this.matches[1][1]) && 
							(this.matches[0][2] == this.matches[1][0] - 1) && 
							(this.matches[1][2] == this.matches[3][0] - 1)) || 
							((suit0 == suit2) && (suit0 == suit3) && 
									(this.matches[0][0] != this.matches[0][1]) && 
									(this.matches[3][0] != this.matches[3][1]) && 
									(this.matches[2][0] != this.matches[2][1]) && 
									(this.matches[0][2] == this.matches[2][0] - 1) && 
									(this.matches[2][2] == this.matches[3][0] - 1)))
		{//一气贯通
			resultType = 11;
			return 16;
		}
		
		int[] suits = new int[5];
		suits[0] = this.matches[0][0] / 9;
		suits[1] = this.matches[1][0] / 9;
		suits[2] = this.matches[2][0] / 9;
		suits[3] = this.matches[3][0] / 9;
		suits[4] = this.matches[4][0] / 9;
		// Group 3 (ids 27 and up) is ignored: base takes the first group other than 3, and any
		// other numbered group ends the loop. Groups 1, 3, 1, 1, 3 pass.
		int base = suits[0];
		for (i = 1; i < 5; i++) {
			if (base == 3) {
				base = suits[i];
			} else if ((base != suits[i]) && (suits[i] != 3) && (base != 3)) {
				break;
			}
		}
		if (i >= 5) {//混一色
			resultType = 13;
			return 6;
		}
		//全带幺
		for (i = 0; i < this.matches.length; i++) {
			if (this.matches[i][0] > 26) {
				break;
			}
			int rank = this.matches[i][0] % 9;
			if ((rank != 0) && (rank != 8) && (this.matches[i][2] % 9 != 8)) {
				break;
			}
		}
		if (i >= this.matches.length) {
			resultType = 14;
			return 4;
		}
		//断幺九
		boolean allSimple = true;
		// A row's scan stops at its first id above 26, so rows of 27 to 33 are not checked. The
		// pair's third entry, -1, gives -1 % 9 = -1 in Java and does not count.
		rowLoop:
		for (int r = 0; r < this.matches.length; r++) {
			for (int c = 0; (c < 3) && (this.matches[r][c] <= 26); c++) {
				if ((this.matches[r][c] % 9 == 0) || 
					(this.matches[r][c] % 9 == 8)) {
					allSimple = false;
					break rowLoop;
				}
			}
		}
		if (allSimple) {
			resultType = 15;
			return 2;
		}
		
		int[] rowSuits = new int[4];
		rowSuits[0] = this.matches[0][0] / 9;
		rowSuits[1] = this.matches[1][0] / 9;
		rowSuits[2] = this.matches[2][0] / 9;
		rowSuits[3] = this.matches[3][0] / 9;
		
		// Two adjacent melds among rows 0 to 3 that are the same run, such as 3-4-5 twice.
		if ((rowSuits[0] == rowSuits[1]) && 
				(this.matches[0][0] != this.matches[0][1]) && 
				(this.matches[0][0] == this.matches[1][0]) && 
				(this.matches[0][1] == this.matches[1][1])) {
			resultType = 16;
			return 1;
		}
		if ((rowSuits[1] == rowSuits[2]) && 
				(this.matches[1][0] != this.matches[1][1]) && 
				(this.matches[1][0] == this.matches[2][0]) && 
				(this.matches[1][1] == this.matches[2][1])) {
			resultType = 16;
			return 1;
		}
		if ((rowSuits[2] == rowSuits[3]) && 
				(this.matches[2][0] != this.matches[2][1]) && 
				(this.matches[2][0] == this.matches[3][0]) && 
				(this.matches[2][1] == this.matches[3][1])) {
			resultType = 16;
			return 1;
		}
	
		// No pattern fits: score 0, which drawScore() shows as image 6 instead of digits.
		return 0;
	}
	

}
