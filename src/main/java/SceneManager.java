/**
 * Keeps one GameScreen per screen id, so a scene object and its fields persist across visits.
 * getScene builds the matching scene the first time an id is asked for and returns the same object
 * afterwards. clearScene empties a slot so that the next getScene for that id builds a fresh
 * scene. Ids with no case here, such as 7, stay null and getScene returns null for them.
 */
public final class SceneManager {

	private MainCanvas canvas;
	private GameScreen[] scenes;

//----------

	public SceneManager (MainCanvas canvas) {
		this.canvas = canvas;
		// The array is sized by Draw.sceneCount, so every id must be below it.
		scenes = new GameScreen[Draw.sceneCount];
	}

	// Scenes are created lazily on first request
	public final GameScreen getScene (byte id) {
		// An id below 0 or at least Draw.sceneCount throws ArrayIndexOutOfBoundsException here;
		// clearScene checks the range first.
		if (scenes[id] == null) {
			switch (id) {
				case 0:
					scenes[id] = new FlowScene(canvas);
				break;
				case 1:
					scenes[id] = new MusicPlayer(canvas);
				break;
				case 2:
					scenes[id] = new TitleScreen2(canvas);
				break;
				case 3:
					scenes[id] = new MainMenu(canvas);
				break;
				case 4:
					scenes[id] = new MenuScreen(canvas);
				break;
				case 5:
					scenes[id] = new UpgradeScene(canvas);
				break;
				case 6:
					scenes[id] = new IntroScene(canvas);
				break;
				case 8:
					scenes[id] = new MainScreen(canvas);
				break;
				case 9:
					scenes[id] = new HelpScreen(canvas);
				break;
				case 10:
					scenes[id] = new OptionsScene(canvas);
				break;
				case 11:
					scenes[id] = new AboutScene(canvas);
				break;
				case 12:
					scenes[id] = new SkillScreen(canvas);
				break;
				case 13:
					scenes[id] = new SaveStore(canvas);
				break;
				case 14:
					scenes[id] = new MainMenuReturnScreen(canvas);
				break;
				case 15:
					scenes[id] = new ExchangeScene(canvas);
				break;
				case 16:
					scenes[id] = new AboutScreen(canvas);
				break;
				case 17:
					scenes[id] = new TitleScreen(canvas);
				break;
			}
		}
		return scenes[id];
	}

	public final void clearScene (byte id) {
		if (id >= 0 && id < scenes.length) {
			scenes[id] = null;
			// The slot is printed after clearing, so the logged scene is always null. Draw.uiNames
			// needs an entry for every cleared id.
			System.out.println("【" + Draw.uiNames[id] + "】" + "--->" + scenes[id]);
		}
	}

}
