/*
 * Full-screen MIDP canvas that runs the game loop on its own thread and paints a fixed 640x360
 * control layout. The active GameScreen draws into a 240-pixel-wide middle strip. switchScreen
 * picks the active screen through a lazily built SceneManager. The loop thread calls update, then
 * repaint and serviceRepaints, until stopped is set. Pointer events pass through unchanged to the
 * active screen, which gets raw canvas coordinates.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas implements Runnable{
	
	private boolean initialized;
	public boolean stopped;
	/**
	 * Built on the first switchScreen call; showNotify reads scene 1 from it, so the constructor's
	 * switchScreen must run before the canvas is shown.
	 */
	public SceneManager screenManager;
	public GameScreen currentScreen;
	public boolean hidden;
	public static byte boxWidth=55;
	public static byte boxHeight=57;
	public static byte itemWidth=113;
	public static byte footerHeight=40; 
	private static byte margin=10;
	/**
	 * Static fields initialise in declaration order, so these sizes must stay above the positions
	 * derived from them. With the defaults, centerX = (200-55)/2 = 72 and centerY = (360-57)/2 =
	 * 151.
	 */
	private static int leftPanelWidth=200;
	// 中央（左侧面板内）
    public static int centerX = (leftPanelWidth - boxWidth) / 2;
    public static int centerY = (360 - boxHeight) / 2;

    // 上下左右（围绕中央）
    public static int slot1X = centerX, slot1Y = centerY - boxHeight - margin;
    public static int slot2X = centerX, slot2Y = centerY + boxHeight + margin;
    public static int slot3X = centerX - boxWidth - margin, slot3Y = centerY;
    public static int slot4X = centerX + boxWidth + margin, slot4Y = centerY;

    // 最下一行（左右两侧）
    public static int leftColumnX = (leftPanelWidth - itemWidth) / 2;
    /**
     * Centres an item in the 200-pixel right panel that starts after the 200+240 px: 440 +
     * (200-113)/2 = 483.
     */
    public static int rightColumnX=leftPanelWidth+240+(640-(leftPanelWidth+240)-itemWidth)/2;
    public static int bottomRowY = 360 - footerHeight-margin;

    // 右侧（中央偏上）
    public static int rightBoxX=leftPanelWidth+240+(640-(leftPanelWidth+240)-boxWidth)/2;
    /**
     * Stacks three boxes with 20 px gaps above the bottom row, centred vertically: (310-231)/2 =
     * 39, giving gridY1 = 116 and gridY2 = 193.
     */
    public static int rowTopY = (360 - footerHeight -margin-(boxHeight+20)*3)/2;

    // 右侧下两个
    public static int gridX1 = rightBoxX, gridY1 = rowTopY + (boxHeight+20);
    public static int gridX2 = rightBoxX, gridY2 = rowTopY + (boxHeight+20)*2;
	
	public MainCanvas()
	{
		setFullScreenMode( true );
		switchScreen( (byte) 0 );
		initialized = false;
		stopped = false;
		new Thread( this ).start();	
		GameImages.loadButtons();
	}
	
	public final void run() 
	{
		// Each pass is padded with a sleep to last at least Draw.frameDelay ms; a slower update is
		// not shortened.
		while( !stopped )
		{
			long start, end, delta;
			start = System.currentTimeMillis();
			if( currentScreen != null )
			{
				currentScreen.update();
			}				
			end = System.currentTimeMillis();
			delta = end - start;
			if( delta < Draw.frameDelay )
			{
				sleep( Draw.frameDelay - delta );
			}	
			repaint();
			serviceRepaints();
		}
		// Reached only after stopped becomes true.
		TTMIDlet.quit();
	}

	/**
	 * The SceneManager is created here on first use. The chosen scene becomes current only through
	 * its own canvas reference, and only if that reference is non-null.
	 */
	public final void switchScreen( byte screen ) 
	{

		if( screenManager == null )
			screenManager = new SceneManager( this );
		GameScreen next = screenManager.getScene( screen );			
		if( next.canvas != null )
			next.canvas.currentScreen = next;
		// Throws ArrayIndexOutOfBoundsException if screen is outside Draw.uiNames.
		System.out.println("当前UI是--->【"+Draw.uiNames[screen]+"】");
	}	
	
	public final void showNotify() 
	{
		// When the canvas becomes visible again, music restarts with a track chosen by
		// Draw.loadTarget, and only if scene 1 has music enabled. Flags other than 0 to 4 play
		// nothing.
		if( ((MusicPlayer)screenManager.getScene( (byte) 1 )).enabled )
		{
			if( Draw.loadTarget == 2 || Draw.loadTarget == 4||Draw.loadTarget==1)
			{
				((MusicPlayer)screenManager.getScene( (byte) 1 )).play(((MusicPlayer)screenManager.getScene( (byte) 1 )).trackNames[2],-1);
			}
			else if( Draw.loadTarget == 0 )
			{
				((MusicPlayer)screenManager.getScene( (byte) 1 )).play(((MusicPlayer)screenManager.getScene( (byte) 1 )).trackNames[1],-1);
			}
			else if( Draw.loadTarget == 3 )
			{
				((MusicPlayer)screenManager.getScene( (byte) 1 )).play(((MusicPlayer)screenManager.getScene( (byte) 1 )).trackNames[0],-1);
			}
		}
	}
	
	/**
	 * If the main screen is in state 1 when the canvas is hidden, the stage is paused. On menu
	 * entry 2, the touch-help page is flagged to show.
	 */
	public final void hideNotify() 
	{
		if(MainScreen.state==1)
		{
			hidden=true;
			MainScreen.controller.pauseStage=1;
		}
		if(MainMenu.menuIndex==2)
		{
			AboutScreen.showingTouchHelp=true;
		}
	}
	
	protected final void keyPressed( int keyCode ) 
	{
	}
	
	protected final void keyReleased( int keyCode ) 
	{
	}
	
	protected final void pointerPressed( int x, int y ) 
	{
		if( currentScreen != null ) 
		{
			currentScreen.onPress( x, y );
			System.out.println(x+",  "+y);
		}
	}
	
	protected final void pointerReleased( int x, int y ) 
	{
		if( currentScreen != null ) 
		{
			currentScreen.onRelease( x, y );
			System.out.println(x+",  "+y);
		}
	}
	
	protected final void paint( Graphics graphics ) 
	{
		 // Paints the full 640x360 background and the ten button images at the precomputed slots
		 // before the active screen is drawn.
		 graphics.setClip(0, 0, 640, 360);
        Draw.fillRect(graphics, 0x09001F, 0, 0, 640, 360);
        Draw.drawImage(graphics, GameImages.buttonImages[0], slot1X, slot1Y);
        Draw.drawImage(graphics, GameImages.buttonImages[1], slot2X, slot2Y);
        Draw.drawImage(graphics, GameImages.buttonImages[2], slot3X, slot3Y);
        Draw.drawImage(graphics, GameImages.buttonImages[3], slot4X, slot4Y);  
        Draw.drawImage(graphics, GameImages.buttonImages[4], centerX, centerY);       
        Draw.drawImage(graphics, GameImages.buttonImages[5], leftColumnX, bottomRowY);
        Draw.drawImage(graphics, GameImages.buttonImages[6], rightColumnX, bottomRowY);

        Draw.drawImage(graphics, GameImages.buttonImages[7], rightBoxX,rowTopY);

        Draw.drawImage(graphics, GameImages.buttonImages[8], gridX1, gridY1);
        Draw.drawImage(graphics, GameImages.buttonImages[9], gridX2, gridY2);
        // Shifts the origin to the middle strip and clips it to 240x360, so screens paint in local
        // coordinates starting at 0,0.
        graphics.translate(leftPanelWidth, 0);
        graphics.setClip(0, 0, 240, 360);
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, 240, 360);
		if( currentScreen != null ) 
		{
			currentScreen.paint( graphics );
		}
	}	
	
	/**
	 * Any exception, including an interrupt, is printed and the method returns early instead of
	 * finishing the sleep.
	 */
	public static void sleep( long ms ) 
	{
		try 
		{
			Thread.sleep( ms );
		} 
		catch( Exception e ) 
		{
			e.printStackTrace();
		}
	}
}
