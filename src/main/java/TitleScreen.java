/*
 * Draws the title: a full-screen background, a centered logo and a bottom-centered prompt image,
 * with positions computed from the image sizes when the screen is built. A press in the
 * bottom-left MainCanvas region switches the canvas to screen 3, and the bottom-right region to
 * screen 16. update and onRelease do nothing.
 */
import javax.microedition.lcdui.Graphics;

/**
 * 欢迎界面类
 */
public final class TitleScreen extends GameScreen {
    //logo信息
    private int logoWidth = Draw.imageWidth(GameImages.battleImages[13]);
    private int logoHeight = Draw.imageHeight(GameImages.battleImages[13]);
    /**
     * The logo's size comes from the image itself, and these offsets center it on the 240x360
     * screen.
     */
    private int logoX = (240 - logoWidth) / 2;
    private int logoY = (360 - logoHeight) / 2;
    //点击界面继续的按钮
    private int buttonWidth = Draw.imageWidth(GameImages.battleImages[14]);
    private int buttonHeight = Draw.imageHeight(GameImages.battleImages[14]);
    /**
     * The prompt is centered horizontally and rests on the bottom edge.
     */
    private int buttonX = (240 - buttonWidth) / 2;
    private int buttonY = 360 - buttonHeight;
    
    /**
     * 构造函数
     */
    
    public TitleScreen(MainCanvas mainCanvas) {
        super(mainCanvas);
    }

    public final void update() {
    }

    public final void paint(Graphics graphics) {
        // The whole screen is the clip, and the background is drawn first at the origin so the
        // logo and prompt land on top of it.
        graphics.setClip(0, 0, 240, 360);
        //画标题背景
        Draw.drawImage(graphics, GameImages.battleImages[10], 0, 0);
        
        //画标题logo
        Draw.drawImage(graphics, GameImages.battleImages[13], logoX, logoY);
        
        //画“点击继续”按钮
        Draw.drawImage(graphics, GameImages.battleImages[14], buttonX, buttonY);
    }
    
    public final void onPress(int x, int y) {
        //点击左下区域时切换界面
        if ((x >= MainCanvas.leftColumnX && x <= MainCanvas.leftColumnX + MainCanvas.itemWidth) &&
                (y >= MainCanvas.bottomRowY && y <= MainCanvas.bottomRowY + MainCanvas.footerHeight)) {
                canvas.switchScreen((byte) 3);
        }
        //点击右下区域时切换界面
        if ((x >= MainCanvas.rightColumnX && x <= MainCanvas.rightColumnX + MainCanvas.itemWidth) &&
                (y >= MainCanvas.bottomRowY && y <= MainCanvas.bottomRowY + MainCanvas.footerHeight)) {
                canvas.switchScreen((byte) 16);
        }
    }

    public final void onRelease(int x, int y) {
        
    }
}
