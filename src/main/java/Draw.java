/*
 * Static drawing helpers and shared drawing state used by the screens. The text helpers use the
 * one small system font. The rectangle helpers cover plain fills, nested stripes and alpha-blended
 * fills. The image helpers load and release whole arrays of PNG resources, read sizes null-safely,
 * draw digit strips and run a two-sided slide-in transition. Several fields are mutable statics
 * read and written across screens. frameDelay is set frame by frame by TitleScreen2. slideLeft and
 * slideRight carry drawSlide's progress from one call to the next.
 */
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Draw {
	// ---------------------------------------------------------------------------------

	public static byte sceneCount = 18;

	/**
	 * 各个页面的名称
	 */
	public static String[] uiNames = new String[] { " LogoUI ",
		" 音乐提示UI ", " 游戏封面UI ",
		" 游戏主菜单UI ", " 游戏模式选择UI ",
		" 选人UI ", " 大地图UI ", " 教学模式UI ",
		" 游戏UI ", " 游戏帮助UI ", " 游戏设置UI",
		" 关于游戏UI ", " 读取数据UI ",
		" 游戏存档UI ", " 游戏通关UI ",
		" 游戏结束UI ", " 更多游戏UI ",
		" 退出游戏UI " };
	/**
	 * TitleScreen2 overwrites this during its intro (150, 250, 300, 100) and sets it back to 65
	 * when the intro ends.
	 */
	public static int frameDelay = 65;

	public static final Font font = Font.getFont(0, 0, Font.SIZE_SMALL);
	/*
	 * 字库初始化 size:8
	 */
	public static final int charWidth = font.charWidth('我');
	/**
	 * Used as the line step for text rows; TitleScreen2 also uses it to place its hint one line
	 * above the bottom edge.
	 */
	public static final int fontHeight = font.getHeight();
	public static Random random = new Random();
	public static int[][] imageSizes;
	/**
	 * Two entries written through setSlot, so only keys 0 and 1 are valid.
	 */
	public static byte[] slots = new byte[] {0,0};
	public static byte pendingFlag = 0;
	public static byte loadTarget = 0;
	public static byte currentFlag = 0;
	/**
	 * These start one screen width off each side and move 10 pixels per drawSlide call, so 24
	 * calls bring both to 0. drawSlide never resets them, so a repeat transition needs them set
	 * back to -240 and 240 first.
	 */
	public static int slideLeft = -240;
	public static int slideRight = 240;


	// 逐行绘制字符串, baseline 为行距
	public static void drawStrings(Graphics g, String[] strings, int color, int x,
			int y, int baseline) {
		// Line i is drawn at y + baseline * i with anchor 0 (top-left), e.g. baseline 14 puts the
		// third line at y + 28.
		for (int i = 0; i < strings.length; ++i) {
			g.setColor(color);
			g.setFont(font);
			g.drawString(strings[i], x, y + baseline * i, 0);
		}
	}

	public static void drawOutlinedStrings(Graphics g, String[] strings,
			int outlineColor, int fillColor, int x, int y, int blankSpace, int size) {
		// Each line is drawn eight times in the outline colour, shifted one pixel in every
		// direction, then once in the fill colour. The fill pass must come last so it covers the
		// centre.
		for (int i = 0; i < strings.length; ++i) {
			// 设置轮廓笔触颜色
			g.setColor(outlineColor);
			g.setFont(font);
			// 绘制轮廓
			g.drawString(strings[i], x + 1, y + blankSpace * i + 1,
					0);
			g.drawString(strings[i], x - 1, y + blankSpace * i - 1,
					0);
			g.drawString(strings[i], x + 1, y + blankSpace * i - 1,
					0);
			g.drawString(strings[i], x - 1, y + blankSpace * i + 1,
					0);
			g.drawString(strings[i], x + 1, y + blankSpace * i, 0);
			g.drawString(strings[i], x - 1, y + blankSpace * i, 0);
			g.drawString(strings[i], x, y + blankSpace * i + 1, 0);
			g.drawString(strings[i], x, y + blankSpace * i - 1, 0);
			// 设置文字笔触颜色
			g.setColor(fillColor);
			// 填充文字笔触颜色
			g.drawString(strings[i], x, y + blankSpace * i, 0);
		}
	}

	public static void fillRect(Graphics g, int color, int x, int y, int width,
			int height) {
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	/**
	 *
	 * @param g
	 * @param switchTick
	 *            切换回合数
	 * @param color
	 *            矩形框颜色
	 * @param wipeColor
	 *            矩形框覆盖色
	 * @param x
	 * @param y
	 * @param boxWidth
	 * @param boxHeight
	 */

	public static void drawStripedRect(Graphics g, int switchTick, int color,
			int wipeColor, int x, int y, int boxWidth, int boxHeight) {
		// boxWidth:方格框宽,boxHeight:方格框长
		boolean onSwitch = false;
		// Step i insets the rectangle by i on every side, giving size (w - 2i) x (h - 2i), and
		// colours alternate starting with wipeColor. Example: 3 steps on 20x10 at (0,0) paint
		// wipeColor 20x10, color 18x8 at (1,1), then wipeColor 16x6 at (2,2), leaving one-pixel
		// bands.
		for (int i = 0; i < switchTick; ++i) {
			g.setColor(onSwitch ? color : wipeColor);
			g.fillRect(x + i, y + i, boxWidth - ((i) << 1),
					boxHeight - ((i) << 1));
			onSwitch = !onSwitch;
		}
	}

	/**
	 *  color 原色
	 *  alpha 透明度
	 */
	public static void drawColorRect(Graphics g, int x, int y, int width,
			int height, int color, int alpha) {
		// Create array for the rgb data.
		int[] rgbData = new int[width * height];
		// Fill the array with a solid color.
		for (int i = 0; i < rgbData.length; ++i) {
			// Alpha goes in the top byte, so color must keep its top byte zero and alpha must be
			// 0..255. Example: alpha 128 with 0xFF0000 gives 0x80FF0000, which drawRGB blends
			// because processAlpha is true.
			rgbData[i] = (alpha << 24) | color;
		}
		// Draw the image.
		g.drawRGB(rgbData, 0, 0, x, y, width, height, true);
	}

	/**
	 * 加载图片资源到图片数组
	 * image 关卡静态图片数组
	 * imageCount 关卡静态图片数量
	 * imageNames 关卡静态图片名字
	 *
	 */
	public static void loadImages(Image[] image, byte imageCount,
			String[] imageNames) {
		// 判断图片是否已经加载
		if (image[0] == null) {
			// Whether the array is loaded is judged by its first entry alone. imageCount must not
			// exceed the length of either array.
			System.out
			.println("==================加载图片资源======================");
			// Name n loads resource "/" + n + ".png". A failed load prints its stack trace, leaves
			// that entry null and the loop continues.
			for (byte i = 0; i < imageCount; ++i) {// imageCount图片的数量
				try {
					image[i] = Image.createImage("/" + imageNames[i] + ".png");
				} catch (Exception e) { // 异常处理
					e.printStackTrace();
				}
				System.out.println("加载图片资源--->【" + imageNames[i] + "】"
						+ "-------->" + image[i]);
			}
		} else {
			System.out
			.println("==================不需要加载图片资源======================");
		}
	}

	public static void releaseImages(Image[] image, byte imageCount,
			String[] imageNames) {
		// 判断该操作的图片是否存在
		if (image[0] != null) {
			// Nulls the first imageCount entries and then asks for garbage collection; the check
			// on entry 0 makes a second release a no-op.
			System.out
			.println("==================释放图片资源======================");
			for (byte i = 0; i < imageCount; ++i) {
				image[i] = null;
				System.out.println("释放图片资源--->【" + imageNames[i] + "】"
						+ "-------->" + image[i]);
			}
			System.gc();
		} else {
			System.out
			.println("==================无法释放图片资源======================");
		}
	}

	/**
	 * 获取图片宽度
	 *
	 * @param image
	 * @return 图片为空时返回0
	 */
	public static int imageWidth(Image image) {
		// Null-safe so layout code can compute positions before or without an image, getting 0
		// instead of an exception.
		if (image != null) {
			return image.getWidth();
		} else {
			return 0;
		}
	}

	/**
	 * 获取图片高度
	 *
	 * @param image
	 * @return 图片为空时返回0
	 */
	public static int imageHeight(Image image) {
		if (image != null) {
			return image.getHeight();
		} else {
			return 0;
		}
	}

	/**
	 *
	 * 缓存图片尺寸
	 *
	 * @param imageRes
	 *            关卡静态图片数组
	 * @param imageResCount
	 *            关卡静态图片数量
	 * @param imageResName
	 *            关卡静态图片名字
	 */

	public static void cacheImageSizes(Image[] imageRes, byte imageResCount,
			String[] imageResName) {
		// Builds a new table on every call, replacing the previous one. Every entry up to
		// imageResCount must be non-null, or getWidth throws NullPointerException.
		imageSizes = new int[imageResCount][2];
		for (byte i = 0; i < imageResCount; i++) {
			/* 缓存 贴图的宽高 */
			imageSizes[i][0] = imageRes[i].getWidth();
			System.out.println("图片===【" + imageResName[i] + "】===" + "的【宽度】是："
					+ imageSizes[i][0]); // [i][0]是数组坐标
			imageSizes[i][1] = imageRes[i].getHeight();
			System.out.println("图片===【" + imageResName[i] + "】===" + "的【高度】是："
					+ imageSizes[i][1]);
		}
	}

	// 用竖排0~9的数字图片绘制整数, 返回绘制结束后的X坐标
	public static int drawNum(Graphics g, Image image, int x, int y, int z, int num) {
		// The image is a vertical strip of the digits 0 to 9, so each digit cell is one tenth of
		// its height.
		int imageW = imageWidth(image);
		int imageF = imageHeight(image) / 10;// 单个数字的高度
		// Starts at the rightmost digit. Example: num 305 and width 8 give beginX = x + 16. The
		// loop draws 5 there, 0 at x + 8 and 3 at x, and the method returns x + 24.
		int beginX = x + (String.valueOf(num).length() - 1) * imageW;// 最低位的X坐标
		int mark = num;

		// 从最低位开始逐位绘制
		for (int i = 0, loopWidth = String.valueOf(num).length(); i < loopWidth; i++) {
			g.setClip(beginX - (i * imageW), y, imageW, imageF);
			// The clip shows one cell, and shifting the strip up by digit * cell height brings
			// that digit into it. The clip is left on the last cell, so later drawing must set its
			// own.
			g.drawImage(image, beginX - (i * imageW), y - (imageF * (mark % 10)),
					Graphics.LEFT | Graphics.TOP);// 图片对齐方式 参数
			mark /= 10;
		}
		return beginX + imageW;
	}



	public static void drawImage(final Graphics g, final Image image, final int x, final int y) {
		// Null images are skipped, and anchor 0 places the image's top-left corner at (x, y).
		if (image != null) {
			g.drawImage(image, x, y, 0);
		}
	}

	// 从图片左上角截取 x1*y1 区域, 按 flags 变换后绘制到 (x2, y2)
	public static void drawImageRegion(final Graphics g, final Image image, final int x0,
			final int y0, final int x1, final int y1, final int flags, final int x2, final int y2) {

			// Takes the x1-by-y1 area from the image's top-left, applies the Sprite transform in
			// flags (e.g. TRANS_MIRROR) and places its top-left at (x2, y2).
			g.drawRegion(image, 0, 0, x1, y1, flags, x2, y2, 0);

	}

	public static void setSlot(byte key,byte value) {
		// key must be 0 or 1, the only indexes of slots.
		slots[key] = value;
	}




	// 奇偶两组条带分别从左右两侧滑入
	public static void drawSlide(Graphics g, Image img) {
		// Bands 11 pixels high repeat every 22 pixels. The bands starting at y 0, 22, 44 take the
		// copy sliding in from the left, and the bands starting at 11, 33 take the copy from the
		// right. The first call moves them to -230 and 230.
		g.setClip(0, 0, 240, 320);

		if (slideLeft < 0) {
			slideLeft += 10;

			for (int i = 0; i < 360; i++) {
				g.setClip(0, 0 + i * 22, 240, 11);
				drawImage(g, img, slideLeft, 0);
			}

			drawImage(g, img, slideLeft, 0);
		} else {
			g.setClip(0, 0, 240, 360);
			drawImage(g, img, 0, 0);
		}

		if (slideRight > 0) {
			slideRight -= 10;

			for (int i = 0; i < 360; i++) {
				g.setClip(0, 11 + i * 22, 240, 11);
				drawImage(g, img, slideRight, 0);
			}

			drawImage(g, img, slideRight, 0);
			return;
		}
		// Once both offsets reach 0, the whole image is drawn in place under a full-screen clip.
		g.setClip(0, 0, 240, 360);
		drawImage(g, img, 0, 0);
	}

}
