/*
 * Shows a four-entry help menu and, once an entry is confirmed, a scrollable page of that entry's
 * text lines. The byte mode switches both paint and onPress between the two views. selected
 * indexes both the highlighted menu row and helpTexts, so it must stay in 0–3. Scrolling moves
 * listY one line height at a time, between maxListY at the top and minListY, which onPress
 * recomputes from the chosen text's length each time a page opens. Touches are matched against
 * MainCanvas's fixed hit rectangles, and leaving the menu hands control back through
 * canvas.switchScreen.
 */
import javax.microedition.lcdui.Graphics;

/**
 * 帮助界面类
 */
public final class HelpScreen extends GameScreen {
	//游戏故事说明
    private static final String GAME_STORY[] = {
    "【游戏故事说明】",
    "",
    "仙界与魔界经过了长时",
    "间的争斗，终于各个身",
    "心疲惫，于是大家决定",
    "先休战一阵，他们商讨",
    "了一阵，决定用麻将的",
    "形式解决此事。本着友",
    "谊第一，比赛第二的原",
    "则来一场麻雀争霸赛，",
    "最终选出一届雀主，众",
    "神魔们听了齐声叫好！",
    "纷纷期待这一麻坛盛事",
    "的到来。与国标麻将规",
    "则相比，在游戏中没有",
    "“杠”"
    };

    //游戏操作说明
    private static final String OPERATION_MANUAL[] = {
    "【游戏操作说明】",
    "",
    "此游戏只支持横版",
    "游戏主菜单界面——",
    "方向键上或数字键2键：",
    "菜单上一选项",
    "方向键左或数字键4键：",
    "菜单上一选项",
    "方向键下或数字键8键：",
    "菜单下一选项",
    "方向键右或数字键6键：",
    "菜单下一选项",
    "方向中键或数字键5键：",
    "确定",
    "",
    "选择游戏模式界面——",
    "方向键上或数字键2键：",
    "向上移动",
    "方向键左或数字键4键：",
    "向上移动",
    "方向键下或数字键8键：",
    "向下移动",
    "方向键右或数字键6键：",
    "向下移动",
    "方向中键或数字键5键：",
    "确定",
    "右软键：",
    "返回上一级",
    "",
    "选择人物界面——",
    "方向键上或数字键2键：",
    "向上移动",
    "方向键左或数字键4键：",
    "向左移动",
    "方向键下或数字键8键：",
    "向下移动",
    "方向键右或数字键6键：",
    "向右移动",
    "方向中键或数字键5键：",
    "进入游戏",
    "左软键：",
    "人物升级、人物解锁",
    "右软键：",
    "返回上一级",
    "",
    "闯关模式大地图界面——",
    "左软键或方向中键",
    "或数字键5键：",
    "进入游戏",
    "右软键：",
    "返回选择模式界面",
    "",
    "游戏界面——",
    "方向键左或数字键4键：",
    "向左移动",
    "方向键下或数字键8键：",
    "向下移动",
    "方向键右或数字键6键：",
    "向右移动",
    "方向中键或数字键5键：",
    "确定",
    "数字键0：",
    "使用技能",
    "星号键：",
    "换消牌队列",
    "井号键：",
    "取消消牌队列",
    "",
    "游戏中菜单界面——",
    "方向键上或数字键2键：",
    "向上移动",
    "方向键左或数字键4键：",
    "向上移动",
    "方向键下或数字键8键：",
    "向下移动",
    "方向键右或数字键6键：",
    "向下移动",
    "方向中键或数字键5键：",
    "确定",
    "右软键：",
    "返回游戏"
    };

    //玩家技能说明
    private static final String PLAYER_SKILL[] = {
        "【玩家技能说明】",
        "",
        "唐僧-【六道轮回】",
        "技能属性：",
        "主动技能",
        "技能描述",
        "重置牌池内所有麻将牌",
        "同时消掉两行麻将牌",
        "",
        "孙悟空-【乾坤重置】",
        "技能属性：",
        "主动技能",
        "技能描述：",
        "重置牌池内所有麻将牌",
        "",
        "猪八戒-【猪突猛进】",
        "技能属性：",
        "主动技能",
        "技能描述：",
        "重置牌池后两行麻将牌",
        "",
        "沙和尚-【天降豪雷】",
        "技能属性：",
        "主动技能",
        "技能描述：",
        "重置牌池后一行麻将牌",
        "",
        "白骨精-【变换自在】",
        "技能属性：",
        "主动技能",
        "技能描述：",
        "一局内牌池高度+1",
        "",
        "蜘蛛精-【鬼迷心窍】",
        "技能属性：",
        "被动技能",
        "技能描述：",
        "当任意列麻将牌即将到",
        "达牌池顶端时，自动消",
        "除两行麻将牌",
        "",
        "铁扇公主-【芭蕉宝扇】",
        "技能属性：",
        "主动技能",
        "技能描述：",
        "消除牌池后两行麻将牌",
        "",
        "牛魔王-【力托千斤】",
        "技能属性：",
        "主动技能",
        "技能描述：",
        "一定时间内落牌速度",
        "为最慢"
    };

    //敌方技能说明
    private static final String ENEMY_SKILL[] = {
        "【敌方技能说明】",
        "",
        "只有在困难模式下电脑",
        "才会发动技能",
        "",
        "【疾风迅雷】",
        "落牌速度大幅度变快，",
        "每局只发动一次",
        "",
        "【泰山压顶】",
        "牌池高度-2，如果之前",
        "码放的麻将牌已经超过",
        "降低后的牌池高度，会",
        "直接失败",
        "每局只发动一次",
        "",
        "【毁天灭地】",
        "毁掉本来可以消掉的麻",
        "将牌，随机发动……"

    };

    //各帮助项的文字，按帮助项序号排列
    private String[][] helpTexts = {GAME_STORY, OPERATION_MANUAL, PLAYER_SKILL, ENEMY_SKILL};

    //帮助当前模式 0：选择帮助项 1：查看帮助内容
    private byte mode = 0;
    //当前选中的帮助项（按钮）
    private byte selected = 0;
    //帮助项列表的行高
    private int lineHeight = Draw.fontHeight;
    //帮助项列表的纵坐标（用来作滚动屏）
    private int listY = lineHeight;
    //帮助项列表纵坐标的上限（列表顶部）
    private int maxListY = lineHeight;
    //帮助项列表纵坐标的下限（滚动到列表底部）
    private int minListY = 0;
    //帮助项列表可显示的行数（内容超过时出现滚动屏）
    private byte helpLineNum = 11;
    //帮助项列表的总高度
    private int helpLineHeight = lineHeight * helpLineNum;
    //帮助项列表的宽度
    private int helpLineWidth = Draw.charWidth * 10;
    //帮助项列表的左上角横坐标
    private int helpLineX = (240 - helpLineWidth) / 2;
    //帮助项列表的左上角纵坐标
    private int helpLineY = lineHeight;

    /**
     * Wrapped in an array because Draw.drawStrings draws a list of lines. backX leaves room for
     * two characters at the right edge of the 240-wide screen, and backY puts the label on the
     * bottom text row.
     */
    private String back[] = {"返回"};//返回按钮的图案文字
    
    //返回按钮的横坐标
    private int backX = 240 - (Draw.charWidth << 1);
    //返回按钮的纵坐标
    private int backY = 360 - Draw.fontHeight;

    //上、下翻页的箭头以及坐标宽高的信息
    private String upArrow[] = {"↑"};
    /**
     * Single-line arrays for the same reason as back, so the arrows can go through
     * Draw.drawStrings.
     */
    private String downArrow[] = {"↓"};
    private int arrowWidth = Draw.charWidth;
    private int arrowHeight = Draw.fontHeight;
    /**
     * Arrows sit on the bottom row. A lone arrow is centered; when both are shown, up goes one
     * arrow width left of center and down one arrow width right of it.
     */
    private int arrowMidX = (240 - arrowWidth) / 2;
    private int arrowLeftX = arrowMidX - arrowWidth;
    private int arrowRightX = arrowMidX + arrowWidth;
    private int arrowY = 360 - arrowHeight;
    
    /**
     * 构造函数
     */
    public HelpScreen(MainCanvas mainCanvas) {
        // Only the canvas is stored; every other field comes from its initializer, so the screen
        // starts in mode 0 with the first entry selected and listY at the top.
        super(mainCanvas);
    }

    /**
     * 更新场景信息
     */
    public final void update() {
    }

    /**
     * 绘制界面
     */
    public final void paint(Graphics graphics) {
        // Reset to the full 240x360 area before drawing, since the page branch below narrows the
        // clip to the arrow cells and the text box.
        graphics.setClip(0, 0, 240, 360);
        if (mode == 0) {
            // Centers a block eight characters wide and eight font heights tall. The four entries
            // go on rows 0, 2, 4 and 6 of that block, leaving a blank row between each.
            int itemX = (240 - (Draw.charWidth << 3)) / 2;
            int itemY = (360 - (Draw.fontHeight << 3)) / 2;

            //写项目
            graphics.setColor(0xffffff);
            graphics.setFont(Draw.font);
            graphics.drawString("【游戏故事说明】", itemX, itemY, 0);
            graphics.drawString("【游戏操作说明】", itemX, itemY
                    + (Draw.fontHeight << 1), 0);
            graphics.drawString("【玩家技能说明】", itemX, itemY
                    + (Draw.fontHeight << 2), 0);
            graphics.drawString("【敌方技能说明】", itemX, itemY
                    + (Draw.fontHeight * 6), 0);

            // 写当前选择的项目
            graphics.setColor(0xff00ff);
            // The selected entry is drawn again in magenta at the same position, over its white
            // copy; this overdraw is the whole highlight.
            if (selected == 0) {
                graphics.setFont(Draw.font);
                graphics.drawString("【游戏故事说明】", itemX, itemY,
                        0);
            } else if (selected == 1) {
                graphics.setFont(Draw.font);
                graphics.drawString("【游戏操作说明】", itemX, itemY
                        + (Draw.fontHeight << 1), 0);
            } else if (selected == 2) {
                graphics.setFont(Draw.font);
                graphics.drawString("【玩家技能说明】", itemX, itemY
                        + (Draw.fontHeight << 2), 0);
            } else if (selected == 3) {
                graphics.setFont(Draw.font);
                graphics.drawString("【敌方技能说明】", itemX, itemY
                        + (Draw.fontHeight * 6), 0);
            }

            // Back to white for the two soft-key labels: 确定 at the bottom left and 返回 at the
            // bottom right.
            graphics.setColor(0xffffff);
            graphics.setFont(Draw.font);
            graphics.drawString("确定", 2, 360 - Draw.fontHeight,
                    0);

            //画返回按钮
            Draw.drawStrings(graphics, back, 0xffffff, backX, backY,
                    Draw.fontHeight);

        } else {
            //画返回按钮
            Draw.drawStrings(graphics, back, 0xffffff, backX, backY,
                    Draw.fontHeight);
            //画翻页标志
            if (listY == maxListY) {
                //如果在列表顶部
                if (helpTexts[selected].length > helpLineNum) {
                    //如果总行数超过帮助项可显示的行数，画下翻页
                    graphics.setClip(arrowMidX, arrowY, arrowWidth,
                            arrowHeight);
                    // The clip is narrowed to the single arrow cell first, so the draw touches
                    // only that cell.
                    Draw.drawStrings(graphics, downArrow, 0xffffff,
                            arrowMidX, arrowY, arrowHeight);
                }
            } else if (listY == minListY) {
                //如果已滚动到列表底部
                graphics.setClip(arrowMidX, arrowY, arrowWidth,
                        arrowHeight);
                Draw.drawStrings(graphics, upArrow, 0xffffff, arrowMidX,
                        arrowY, arrowHeight);
            } else {
                //其他情况
                graphics.setClip(arrowLeftX, arrowY, arrowWidth,
                        arrowHeight);
                // In the middle of the text both directions are open, so both arrows are drawn,
                // each with its own clip.
                Draw.drawStrings(graphics, upArrow, 0xffffff, arrowLeftX,
                        arrowY, arrowHeight);
                graphics.setClip(arrowRightX, arrowY, arrowWidth,
                        arrowHeight);
                Draw.drawStrings(graphics, downArrow, 0xffffff, arrowRightX,
                        arrowY, arrowHeight);
            }
            //画帮助项列表
            graphics.setClip(helpLineX - 1, helpLineY, helpLineWidth
                    + Draw.charWidth, helpLineHeight);
            // The clip covers helpLineNum rows starting at helpLineY, one pixel wider on the left
            // and one character wider on the right, so lines scrolled above or below the box are
            // cut off. Lines are drawn lineHeight apart, starting at listY.
            Draw.drawStrings(graphics, helpTexts[selected], 0xffffff, helpLineX,
                    listY, lineHeight);
        }
    }
    
    /**
     * Each press is tested against every hit rectangle of the current mode in separate ifs, so a
     * press inside overlapping rectangles triggers each of them.
     */
    public final void onPress(int x, int y) {
        if (mode == 0) {
            if ((x >= MainCanvas.slot1X && x <= MainCanvas.slot1X + MainCanvas.boxWidth) &&
                (y >= MainCanvas.slot1Y && y <= MainCanvas.slot1Y + MainCanvas.boxHeight)) {
                // selected is a byte and is allowed to drop below 0, then wraps: pressing up on
                // entry 0 gives -1, which is reset to 3. Going down from 3 wraps to 0 the same
                // way.
                selected--;
                if (selected < 0) {
                    selected = 3;
                }
            }
            if ((x >= MainCanvas.slot2X && x <= MainCanvas.slot2X + MainCanvas.boxWidth) &&
                (y >= MainCanvas.slot2Y && y <= MainCanvas.slot2Y + MainCanvas.boxHeight)) {
                selected++;
                if (selected > 3) {
                    selected = 0;
                }
            }
            //确定
            if (((x >= MainCanvas.leftColumnX && x <= MainCanvas.leftColumnX + MainCanvas.itemWidth) &&
                (y >= MainCanvas.bottomRowY && y <= MainCanvas.bottomRowY + MainCanvas.footerHeight)) ||
                ((x >= MainCanvas.centerX && x <= MainCanvas.centerX + MainCanvas.boxWidth) &&
                (y >= MainCanvas.centerY && y <= MainCanvas.centerY + MainCanvas.boxHeight))) {
                // Lowest listY at which the last line still sits inside the box: helpLineY plus
                // (visible rows − total rows) line heights. For GAME_STORY's 16 lines with 11
                // visible, this is lineHeight − 5·lineHeight = −4·lineHeight, so five down presses
                // reach the end.
                minListY = helpLineY +
                        (helpLineNum * lineHeight - 
                        helpTexts[selected].length * lineHeight);
                mode = 1;
                // Each page opens at its first line, which matches the top check in paint that
                // compares listY with maxListY.
                listY = lineHeight;
            }
            //返回
            if ((x >= MainCanvas.rightColumnX && x <= MainCanvas.rightColumnX + MainCanvas.itemWidth) &&
                (y >= MainCanvas.bottomRowY && y <= MainCanvas.bottomRowY + MainCanvas.footerHeight)) {
                // Leaving resets the selection and scroll, so the next visit opens at the first
                // item. Draw.loadTarget decides which screen is returned to.
                selected = 0;
                if (Draw.loadTarget == 4) {
                    canvas.switchScreen((byte) 8);
                    listY = lineHeight;
                } else {
                    canvas.switchScreen((byte) 3);
                    listY = lineHeight;
                }
            }
        }
        // This is a separate if, not an else, so a press that has just set mode to 1 is checked
        // against the page regions in the same call.
        if (mode == 1) {
            if ((x >= MainCanvas.slot1X && x <= MainCanvas.slot1X + MainCanvas.boxWidth) &&
                (y >= MainCanvas.slot1Y && y <= MainCanvas.slot1Y + MainCanvas.boxHeight)) {
                // Scrolling up raises listY by one line and stops at maxListY, where the first
                // line sits at the top of the box.
                listY += lineHeight;
                if (listY > maxListY) {
                    listY = maxListY;
                }
            }
            if ((x >= MainCanvas.slot2X && x <= MainCanvas.slot2X + MainCanvas.boxWidth) &&
                (y >= MainCanvas.slot2Y && y <= MainCanvas.slot2Y + MainCanvas.boxHeight)) {
                // Scrolling down lowers listY by one line and stops at minListY, the value
                // computed when the page was opened.
                listY -= lineHeight;
                if (listY < minListY) {
                    listY = minListY;
                }
            }
            //返回
            if ((x >= MainCanvas.rightColumnX && x <= MainCanvas.rightColumnX + MainCanvas.itemWidth) &&
                    (y >= MainCanvas.bottomRowY && y <= MainCanvas.bottomRowY + MainCanvas.footerHeight)) {
                    // Returns to the entry menu with selected unchanged, so the same entry stays
                    // highlighted; listY is reset for the next page.
                    mode = 0;
                    listY = lineHeight;
            }
       }
    }

    /**
     * Input acts on press only, so release does nothing here.
     */
    public final void onRelease(int x, int y) {
    }
}
