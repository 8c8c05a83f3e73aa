/*
 * Base type for screens: it holds the owning canvas for subclasses and declares the update, press,
 * release and paint hooks each screen supplies.
 */
import javax.microedition.lcdui.Graphics;

/**
 * 游戏界面接口类
 */
public abstract class GameScreen {
    public MainCanvas canvas;
    
    public GameScreen(MainCanvas mainCanvas) {
        canvas = mainCanvas;
    }
    
    public abstract void update();
    public abstract void onPress(int x, int y);
    public abstract void onRelease(int x, int y);
    public abstract void paint(Graphics graphics);
}
