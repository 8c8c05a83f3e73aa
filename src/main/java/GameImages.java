/*
 * Groups the game's pictures into sets, each made of a path array, a byte count and a matching
 * Image array that Draw fills and empties by position. For each set, the load method passes the
 * three to Draw.loadImages and the activate method passes them to Draw.cacheImageSizes. The
 * release method passes them to Draw.releaseImages and then asks for garbage collection. Screens
 * read the public arrays by index, so a path's position in its array is the index used everywhere.
 * The match and versus views also load a background, two portraits and the VS picture one by one
 * into shared static fields, which their release methods null again.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class GameImages {

	private static  String[] logoPaths = {"SBYD/Logo_0", "SBYD/Logo_1", "SBYD/Logo_2",
			"SBYD/Logo_3", "SBYD/Logo_4", "SBYD/Logo_5", "SBYD/Logo_6", "SBYD/Logo_7",
			"SBYD/Logo_8", "SBYD/Logo_9", "SBYD/Logo_10", "SBYD/Logo_11", "SBYD/Logo_12"};
	/**
	 * The byte cast gives the right count only while an array holds at most 127 paths, and the
	 * same holds for every count below.
	 */
	public static final byte logoCount = (byte) logoPaths.length;
	/**
	 * Starts with every slot null and matches logoPaths position by position.
	 */
	public static  Image[] logoImages = new Image[logoCount];

	public static void loadLogos() {
		Draw.loadImages(GameImages.logoImages, GameImages.logoCount, GameImages.logoPaths);
	}

	public static void activateLogos() {
		Draw.cacheImageSizes(GameImages.logoImages, GameImages.logoCount, GameImages.logoPaths);
	}

	public static void releaseLogos() {
		Draw.releaseImages(GameImages.logoImages, GameImages.logoCount, GameImages.logoPaths);
		// Every release method here drops its references first and then requests a collection.
		System.gc();
	}

	private static  String[] gameImagePaths = {"Pic_GMJPSuit", "Pic_GameName"};
	private static byte gameImageCount = (byte) gameImagePaths.length;
	public static  Image[] gameImages = new Image[gameImageCount];

	public static void loadGameImages() {
		Draw.loadImages(GameImages.gameImages, GameImages.gameImageCount, GameImages.gameImagePaths);
	}

	public static void activateGameImages() {
		Draw.cacheImageSizes(GameImages.gameImages, GameImages.gameImageCount, GameImages.gameImagePaths);
	}

	/**
	 * Pic_GameName also appears in gameImagePaths, but each set keeps its own Image reference for
	 * it.
	 */
	private static  String[] peopleImagePaths = {"Pic_Peopel_0", "Pic_Peopel_1",
			"Pic_Peopel_2", "Pic_Peopel_3", "Pic_Peopel_4", "Pic_Peopel_5",
			"Pic_Peopel_6", "Pic_Peopel_7", "Pic_MMShadow", "Pic_GGShadow",
			"Pic_PFlash", "Pic_MBackGround", "Pic_GameName"};
	public static byte peopleImageCount = (byte) peopleImagePaths.length;
	public static  Image[] peopleImages = new Image[peopleImageCount];

	public static void loadPeopleImages() {
		Draw.loadImages(GameImages.peopleImages, GameImages.peopleImageCount, GameImages.peopleImagePaths);
	}

	public static void activatePeopleImages() {
		Draw.cacheImageSizes(GameImages.peopleImages, GameImages.peopleImageCount, GameImages.peopleImagePaths);
	}

	public static void releasePeopleImages() {
		Draw.releaseImages(GameImages.peopleImages, GameImages.peopleImageCount, GameImages.peopleImagePaths);
		System.gc();
	}

	/**
	 * MainMenu reads this set by offsets from battleImageCount, so adding or reordering paths
	 * changes which picture each menu layer gets. For example, battleImageCount - 8 is index 8
	 * (Pic_MBackGround) and battleImageCount - 7 is index 9 (Pic_MMenuFont).
	 */
	private static  String[] battleImagePaths = {"Pic_Peopel_0", "Pic_Peopel_1",
			"Pic_Peopel_2", "Pic_Peopel_3", "Pic_Peopel_4", "Pic_Peopel_5",
			"Pic_Peopel_6", "Pic_Peopel_7", "Pic_MBackGround", "Pic_MMenuFont", "SBYD/Logo_0",
			"SBYD/Wap_0", "SBYD/Wap_1", "SBYD/Quit_0", "SBYD/Quit_1", "SBYD/Wap_2"};
	public static byte battleImageCount = (byte) battleImagePaths.length;
	public static  Image[] battleImages = new Image[battleImageCount];

	public static void loadBattleImages() {
		Draw.loadImages(GameImages.battleImages, GameImages.battleImageCount, GameImages.battleImagePaths);
	}

	public static void activateBattleImages() {
		Draw.cacheImageSizes(GameImages.battleImages, GameImages.battleImageCount, GameImages.battleImagePaths);
	}

	public static void releaseBattleImages() {
		Draw.releaseImages(GameImages.battleImages, GameImages.battleImageCount, GameImages.battleImagePaths);
		System.gc();
	}

	private static  String[] menuImagePaths = {"Pic_MBackGround", "Pic_TypeBox",
			"Pic_TypeFlag", "Pic_TypeFont", "Pic_GShowStarB", "Pic_Difficulty",
			"Pic_PlayMenu"};
	public static byte menuImageCount = (byte) menuImagePaths.length;
	public static  Image[] menuImages = new Image[menuImageCount];

	public static void loadMenuImages() {
		Draw.loadImages(GameImages.menuImages, GameImages.menuImageCount, GameImages.menuImagePaths);
	}

	public static void activateMenuImages() {
		Draw.cacheImageSizes(GameImages.menuImages, GameImages.menuImageCount, GameImages.menuImagePaths);
	}

	public static void releaseMenuImages() {
		Draw.releaseImages(GameImages.menuImages, GameImages.menuImageCount, GameImages.menuImagePaths);
		System.gc();
	}

	/**
	 * Index 11 is Pic_PVs, which both view loaders load on its own and both view release methods
	 * null, so it must keep that position.
	 */
	private static  String[] playerImagePaths = {"Pic_Peopel_0", "Pic_Peopel_1",
			"Pic_Peopel_2", "Pic_Peopel_3", "Pic_Peopel_4", "Pic_Peopel_5",
			"Pic_Peopel_6", "Pic_Peopel_7", "Pic_GShowBackGround", "Pic_PPBox",
			"Pic_MMShadow", "Pic_PVs", "Pic_PFlash", "Pic_Lock", "Pic_GShowStarB",
			"Pic_GShowStar", "Pic_PlayerName", "Pic_PlayerLv", "Pic_FontLv",
			"Pic_FontUnlock", "Pic_FontYes", "Pic_FontNo", "Pic_FontBox",
			"Pic_SPFont"};
	public static byte playerImageCount = (byte) playerImagePaths.length;
	public static  Image[] playerImages = new Image[playerImageCount];

	/**
	 * Shared by the match and versus views. It is loaded only while null, so a view release must
	 * run before the next load for a new background to be chosen.
	 */
	public static  Image backgroundImage = null;
	public static void loadPlayerImages() {
		Draw.loadImages(GameImages.playerImages, GameImages.playerImageCount, GameImages.playerImagePaths);
	}

	public static void activatePlayerImages() {
		Draw.cacheImageSizes(GameImages.playerImages, GameImages.playerImageCount, GameImages.playerImagePaths);
	}

	public static void releasePlayerImages() {
		Draw.releaseImages(GameImages.playerImages, GameImages.playerImageCount, GameImages.playerImagePaths);
		System.gc();
	}

	private static  String[] gameViewImagePaths = {"Pic_GBox", "Pic_GDilogBox",
			"Pic_GMJPBox", "Pic_GMJPSuit", "Pic_GShowBackGround",
			"Pic_GBleedSymbol", "Pic_GTimes", "Pic_GTimesNum", "Pic_GWin",
			"Pic_GLost", "Pic_GTimesName", "Pic_GBleedNum", "Pic_GWorldMap",
			"Pic_GFlag0", "Pic_GFlag1", "Pic_GPlayerFlag", "Pic_GBleed",
			"Pic_ShowSkill", "Pic_PlayerSkill", "Pic_BmmSkill", "Pic_NggSkill",
			"Pic_CpuSkill", "Pic_MMShadow", "Pic_GGShadow", "Pic_CpuSkill0",
			"Pic_CpuSkill1", "Pic_PFlash", "Pic_CanFire", "Pic_Congratulations",
			"Pic_GameOver", "Pic_CanPlayerSkill", "Pic_Next", "Pic_PlayMenu",
			"Pic_PlayMenuFont", "Pic_FontBox", "Pic_FontMenu", "Pic_FontNo",
			"Pic_FontYes"};
	public static final byte gameViewImageCount = (byte) gameViewImagePaths.length;
	public static  Image[] gameViewImages = new Image[gameViewImageCount];

	// index 0: player portrait, index 1: computer portrait
	public static  Image[] playerPortraits = new Image[2];

	/**
	 * Last background number chosen; it starts at 0, so the first random pick is one of 1 to 6.
	 */
	private static int backgroundIndex = 0;

	// Picks a random index in 0..6 that differs from the given one
	private static int pickOtherIndex(int current) {
		int candidate;
		do {
			// The unsigned shift clears the sign bit, so the remainder is in 0..6 even for
			// negative nextInt values; for example, -1 >>> 1 is 2147483647, and 2147483647 % 7 is
			// 1.
			candidate = (Draw.random.nextInt() >>> 1) % 7;
		} while (current == candidate);
		return candidate;
	}

	public static void loadGameView() {
		// Loads the view set and then the per-match pictures in a fixed order. An IOException
		// stops the sequence, leaving every picture after the failing one as it was.
		Draw.loadImages(GameImages.gameViewImages, GameImages.gameViewImageCount, GameImages.gameViewImagePaths);
		try {
			if (backgroundImage == null) {
				// Draw.pendingFlag 1 picks a random background and 2 uses the story stage; any
				// other value loads none and leaves backgroundImage null.
				switch (Draw.pendingFlag) {
				case 1:
					backgroundIndex = pickOtherIndex(backgroundIndex);
					backgroundImage = Image.createImage("/Pic_GBackGroundNUM_" + backgroundIndex + ".png");
					System.out.println("背景图加载成功。。。");
					break;
				case 2:
					// Mode 2 takes the background number straight from IntroScene.storyStage, so
					// that value must name an existing Pic_GBackGroundNUM_ file.
					backgroundImage = Image.createImage("/Pic_GBackGroundNUM_" + IntroScene.storyStage + ".png");
					System.out.println("背景图加载成功。。。");
					break;
				}
			}
			// The player's portrait number comes from Draw.slots[0], and unlike the background it
			// is reloaded on every call.
			playerPortraits[0] = Image.createImage("/Pic_Peopel_" + Draw.slots[0] + ".png");
			System.out.println("【玩家人物】图加载成功。。。");
			// Mode 1 writes the chosen opponent back into Draw.slots[1], mode 2 uses the value
			// already there, and any other mode leaves playerPortraits[1] unchanged.
			switch (Draw.pendingFlag) {
			case 1:
				// pick a random opponent different from the player's character
				do {
					// The same sign-clearing shift gives 0..7 here, one value per Pic_Peopel file;
					// the loop ends because at least seven of the eight values differ from
					// slots[0].
					Draw.slots[1] = (byte) ((Draw.random.nextInt() >>> 1) % 8);
				} while (Draw.slots[1] == Draw.slots[0]);
				playerPortraits[1] = Image.createImage("/Pic_Peopel_" + Draw.slots[1] + ".png");
				break;
			case 2:
				playerPortraits[1] = Image.createImage("/Pic_Peopel_" + Draw.slots[1] + ".png");
				break;
			}
			System.out.println("【电脑人物】图加载成功。。。");
			// The VS picture is loaded here on its own, so it is present even while the player set
			// is released.
			playerImages[11] = Image.createImage("/" + playerImagePaths[11] + ".png");
			System.out.println("【VS】图加载成功。。。");
		} catch (IOException ie) {
			System.out.println("cao ni ma!!!");
			ie.printStackTrace();
		}
	}

	public static void activateGameView() {
		Draw.cacheImageSizes(GameImages.gameViewImages, GameImages.gameViewImageCount, GameImages.gameViewImagePaths);
	}

	public static void releaseGameView() {
		Draw.releaseImages(GameImages.gameViewImages, GameImages.gameViewImageCount, GameImages.gameViewImagePaths);
		// Clearing these four fields, along with the view set, lets the next load choose a fresh
		// background and portraits.
		backgroundImage = null;
		playerPortraits[0] = null;
		playerPortraits[1] = null;
		playerImages[11] = null;
		System.gc();
	}
	
	public static void loadVersusView() {
		// Same sequence as loadGameView without the mode switch: a random background, and fixed
		// portraits Pic_Peopel_1 for the player and Pic_Peopel_7 for the opponent. Draw.slots is
		// left untouched.
		Draw.loadImages(GameImages.gameViewImages, GameImages.gameViewImageCount, GameImages.gameViewImagePaths);
		try {
			if (backgroundImage == null) {
				backgroundIndex = pickOtherIndex(backgroundIndex);
                backgroundImage = Image.createImage("/Pic_GBackGroundNUM_" + backgroundIndex + ".png");
                System.out.println("背景图加载成功。。。");
			}
			playerPortraits[0] = Image.createImage("/Pic_Peopel_1.png");
			System.out.println("【玩家人物】图加载成功。。。");
			playerPortraits[1] = Image.createImage("/Pic_Peopel_7.png");
			System.out.println("【电脑人物】图加载成功。。。");
			playerImages[11] = Image.createImage("/" + playerImagePaths[11] + ".png");
			System.out.println("【VS】图加载成功。。。");
		} catch (IOException ie) {
			ie.printStackTrace();
		}
	}

	public static void activateVersusView() {
		// Works on the same gameViewImages array as the match view.
		Draw.cacheImageSizes(GameImages.gameViewImages, GameImages.gameViewImageCount, GameImages.gameViewImagePaths);
	}

	public static void releaseVersusView() {
		Draw.releaseImages(GameImages.gameViewImages, GameImages.gameViewImageCount, GameImages.gameViewImagePaths);
		backgroundImage = null;
		playerPortraits[0] = null;
		playerPortraits[1] = null;
		playerImages[11] = null;
		System.gc();
	}

	/**
	 * The button set has a load method but no release method here.
	 */
	private static  String[] buttonImagePaths = {"Button/U", "Button/D", "Button/L",
			"Button/R", "Button/F", "Button/SL", "Button/SR", "Button/S",
			"Button/W", "Button/0"};
	private static byte buttonImageCount = (byte) buttonImagePaths.length;
	public static  Image[] buttonImages = new Image[buttonImageCount];

	public static void loadButtons() {
		Draw.loadImages(GameImages.buttonImages, GameImages.buttonImageCount, GameImages.buttonImagePaths);
	}

}
