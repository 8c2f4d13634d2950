package pridevik.games.spellcraft;

import android.opengl.GLU;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

/**
 * Drives one screen at a time, chosen by GameStats.currentWindow: 1 main menu, 2 skill tree, 3
 * loader, 4 battle, 5 resource loading, 6 world map.
 */
public class Engine {
	private LoaderGui loaderGui;
	private MainMenuGui mainMenuGui;
	private SkillTreeGui skillTreeGui;
	private BattleGui battleGui;
	private WorldMap worldMap;

	private int width, height;
	private boolean isLoaded;
	private boolean startedLoading;

	private boolean playedVideo;
	private boolean canUpdate;

	public Engine() {
		Log.d("ENGINE", "NEW");
		isLoaded = false;
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	/**
	 * This function initializes the engine, the sub-engines and all game
	 * objects.
	 */
	public void init() {
		isLoaded = true;
		startedLoading = false;
		// The size is copied once here, so later changes to the GameStats screen size reach the
		// projections only after init runs again.
		width = GameStats.ScreenWidth;
		height = GameStats.ScreenHeight;

		GameStats.currentWindow = GameStats.W_MAINMENU;

		mainMenuGui = new MainMenuGui();
		loaderGui = new LoaderGui();
		skillTreeGui = new SkillTreeGui();
		battleGui = new BattleGui();
		worldMap = new WorldMap();

		// Resetting these replays the intro video on the next update and holds all updating until
		// it completes.
		playedVideo = false;
		canUpdate = false;
	}

	public void reInit() {
		worldMap.reloadModels();
	}

	/**
	 * This function handles any given touch screen motion event.
	 * 
	 * @param event
	 *            The event which was captured.
	 */
	public void handleEvent(MotionEvent event) {// TouchEvents
		switch (GameStats.currentWindow) {
		case GameStats.W_MAINMENU:
			mainMenuGui.handleEvent(event);
			break;
		case GameStats.W_SKILLTREE:
			skillTreeGui.handleEvent(event);
			break;
		case GameStats.W_LOADGUI:
			loaderGui.handleEvent(event);
			break;
		case GameStats.W_BATTLE:
			battleGui.handleEvent(event);
			break;
		case GameStats.W_LOADING:
			ResourceLoader.handleEvent(event);
			break;
		case GameStats.W_WORLDMAP:
			worldMap.handleEvent(event);
		}
	}

	/**
	 * This function updates all in-game objects and stats.
	 */
	public void update() {
		// The video starts once, and nothing below runs until its completion callback sets
		// canUpdate.
		if (!playedVideo) {
			playedVideo = true;
			VideoPlayer.getInstance().playVideo(R.raw.film,
					new OnVideoCompleteListener() {
						@Override
						public void onComplete() {
							canUpdate = true;
						}
					});
		}

		if (canUpdate) {
			if (GameStats.currentWindow != GameStats.W_MAINMENU && GameStats.currentWindow != GameStats.W_LOADGUI
					&& GameStats.currentWindow != GameStats.W_SKILLTREE
					&& GameStats.currentWindow != GameStats.W_WORLDMAP) {
				if (SfxFactory.getInstance().isPlayingMusic()) {
					// A battle track already playing is left alone; only the menu music is
					// replaced.
					if (SfxFactory.getInstance().getCurrentMusicID() == R.raw.ms_menus) {
						SfxFactory.getInstance()
								.playMusic(R.raw.ms_battle_01);
					}
				} else {
					SfxFactory.getInstance().playMusic(R.raw.ms_battle_01);
				}
			} else {
				if (SfxFactory.getInstance().isPlayingMusic()) {
					if (SfxFactory.getInstance().getCurrentMusicID() != R.raw.ms_menus) {
						SfxFactory.getInstance().playMusic(R.raw.ms_menus);
					}
				} else {
					SfxFactory.getInstance().playMusic(R.raw.ms_menus);
				}
			}

			if (!isLoaded) {
				init();
			}

			// This is checked before the per-window update, so the battle is updated in the frame
			// loading finishes, and the crystals are added only once.
			if (startedLoading) {
				if (ResourceLoader.isLoaded()) {
					// The battle should start
					GameStats.currentWindow = GameStats.W_BATTLE;
					Player.getInstance().addCrystals(ResourceLoader.getGathered());

					startedLoading = false;
				}
			}

			switch (GameStats.currentWindow) {
			case GameStats.W_MAINMENU:
				mainMenuGui.update();
				break;
			case GameStats.W_SKILLTREE:
				skillTreeGui.update();
				break;
			case GameStats.W_LOADGUI:
				loaderGui.update();
				break;
			case GameStats.W_BATTLE:
				battleGui.update();
				break;
			case GameStats.W_LOADING:
				ResourceLoader.update();
				break;
			case GameStats.W_WORLDMAP:
				worldMap.update();
			}

			// Transitions are checked after the update, so a newly entered window is first updated
			// on the next frame.
			switch (GameStats.currentWindow) {
			case GameStats.W_MAINMENU:
				if (mainMenuGui.isStarted()) {
					GameStats.currentWindow = GameStats.W_LOADGUI;
				}
				break;
			case GameStats.W_SKILLTREE:
				if (skillTreeGui.isBattleButtonPushed()) {
					// Switch to the worldmap
					worldMap.reInit();
					GameStats.currentWindow = GameStats.W_WORLDMAP;
					// The tutorial is shown only when its flag was not yet set, and the call sets
					// it.
					if (!Player.getInstance().getTutorialAndSetTrue(GameStats.TUT_WORLDMAP)) {
						TutorialView.getInstance().showTutorial(GameStats.TUT_WORLDMAP);
					}
				}
				break;
			case GameStats.W_LOADGUI:
				if (loaderGui.hasLoaded()) {
					skillTreeGui.loadPlayerSkills();
					GameStats.currentWindow = GameStats.W_SKILLTREE;
					SkillTreeGui.setAdDone();
					if (!Player.getInstance().getTutorialAndSetTrue(GameStats.TUT_SKILLTREE)) {
						TutorialView.getInstance().showTutorial(GameStats.TUT_SKILLTREE);
					}
				}
				break;
			case GameStats.W_BATTLE:
				if (battleGui.isQuitted()) {
					GameStats.currentWindow = GameStats.W_SKILLTREE;
				}
				break;
			case GameStats.W_WORLDMAP:
				if (worldMap.isContinued()) {
					// Start loading the battle
					battleGui.reInit(Player.getInstance().getLevel());
					ResourceLoader.load();
					startedLoading = true;
					GameStats.currentWindow = GameStats.W_LOADING;
				}
				// If both fire in one frame, window 2 wins and the battle is not started.
				if (worldMap.isBackTriggered()) {
					// Go back to the skill-tree
					GameStats.currentWindow = GameStats.W_SKILLTREE;
					startedLoading = false;
					SkillTreeGui.setAdDone();
				}
				break;
			}
		}
	}

	/**
	 * This function handles any pushed key down.
	 * 
	 * @param keyCode
	 *            The key which was pushed down.
	 * @param event
	 *            The event which was generated.
	 */
	public void handleKeyDown(int keyCode, KeyEvent event) {
		// keyCode is ignored, so any key acts as back. Windows 1 and 5 ignore keys.
		switch (GameStats.currentWindow) {
		case GameStats.W_SKILLTREE:
			Player.getInstance().save();
			GameStats.currentWindow = GameStats.W_LOADGUI;
			break;
		case GameStats.W_LOADGUI:
			GameStats.currentWindow = GameStats.W_MAINMENU;
			break;
		case GameStats.W_BATTLE:
			battleGui.backPushed();
			break;
		case GameStats.W_WORLDMAP:
			worldMap.backPushed();
			break;
		}
	}

	/**
	 * This function handles the drawing of the frame.
	 * 
	 * @param gl
	 *            The OpenGL instance to draw with.
	 */
	public void draw(GL10 gl) {
		// The 3D pass runs first and the 2D pass draws over it.
		setProjectional(gl);
		switch (GameStats.currentWindow) {
		case GameStats.W_BATTLE:
			battleGui.draw3d(gl);
			break;
		case GameStats.W_WORLDMAP:
			worldMap.draw3d(gl);
			break;
		}
		setOrthogonal(gl);
		switch (GameStats.currentWindow) {
		case GameStats.W_MAINMENU:
			mainMenuGui.draw(gl);
			break;
		case GameStats.W_SKILLTREE:
			skillTreeGui.draw(gl);
			break;
		case GameStats.W_LOADGUI:
			loaderGui.draw(gl);
			break;
		case GameStats.W_BATTLE:
			battleGui.draw2d(gl);
			break;
		case GameStats.W_LOADING:
			ResourceLoader.drawState(gl);
			break;
		case GameStats.W_WORLDMAP:
			worldMap.draw2d(gl);
			break;
		}
	}

	/**
	 * This method sets the OpenGL project to orthogonal projection.
	 * 
	 * @param gl
	 *            The OpenGL instance to work with.
	 */
	private void setOrthogonal(GL10 gl) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glViewport(0, 0, width, height);
		// Top and bottom are swapped so y grows downward from the top-left. On a 480x800 screen,
		// y=800 is the bottom edge.
		gl.glOrthof(0, width, height, 0, 0.1f, 100.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		gl.glDisable(GL10.GL_LIGHTING);
	}

	/**
	 * This method sets the OpenGL project to 3d projection.
	 * 
	 * @param gl
	 *            The OpenGL instance to work with.
	 */
	private void setProjectional(GL10 gl) {
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_LIGHT0);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glViewport(0, 0, width, height);
		// The aspect comes from the viewport, e.g. 800/480 = 1.67, so height must be nonzero.
		GLU.gluPerspective(gl, GameStats.FOVY, (float) width / (float) height,
				0.1f, 100f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

	}
}
