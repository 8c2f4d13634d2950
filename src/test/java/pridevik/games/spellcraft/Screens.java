package pridevik.games.spellcraft;

import pridevik.games.spellcraft.standin.GameHost;

/**
 * Taps where the menu screens draw their buttons, computed as the screens compute them from the
 * screen size.
 */
final class Screens {
	private Screens() {
	}

	/** Launches the app and lets the intro film end, which leaves the main menu shown. */
	static GameHost menu() {
		GameHost host = GameHost.launch();
		host.frames(45);
		return host;
	}

	static void tap(GameHost host, float x, float y) {
		host.tap(x, y);
		host.frames(2);
	}

	private static float w() {
		return GameStats.ScreenWidth;
	}

	private static float h() {
		return GameStats.ScreenHeight;
	}

	// main menu: Start and Credits in the last two fifths of the height, music and sfx in the corners

	static void start(GameHost host) {
		tap(host, w() / 2, h() * 7 / 10);
	}

	static void credits(GameHost host) {
		tap(host, w() / 2, h() * 9 / 10);
	}

	static void music(GameHost host) {
		tap(host, w() / 20, w() / 20);
	}

	static void sfx(GameHost host) {
		tap(host, w() * 19 / 20, w() / 20);
	}

	// save slots: a column a third wide per slot; New/Load, then Delete (agree left, cancel right)

	static void slotGame(GameHost host, int slot) {
		tap(host, (slot + 0.5f) * w() / 3, h() / 2);
	}

	static void slotDelete(GameHost host, int slot) {
		tap(host, (slot + 0.5f) * w() / 3, h() * 7 / 10);
	}

	static void slotAgree(GameHost host, int slot) {
		tap(host, (slot + 0.25f) * w() / 3, h() * 7 / 10);
	}

	static void slotCancel(GameHost host, int slot) {
		tap(host, (slot + 0.75f) * w() / 3, h() * 7 / 10);
	}

	/** New in an empty slot, then the back key closes the skill tree's tutorial. */
	static void newGame(GameHost host, int slot) {
		slotGame(host, slot);
		host.back();
	}

	/** Launches the app and opens the skill tree of a new game in the first slot. */
	static GameHost skillTree() {
		GameHost host = menu();
		start(host);
		newGame(host, 0);
		return host;
	}

	// skill tree and world map

	static void battle(GameHost host) {
		Rectangle r = GameStats.getInstance().getBattleButtonRect();
		tap(host, r.x + r.w / 2, r.y + r.h / 2);
	}

	static void mapContinue(GameHost host) {
		tap(host, w() * 7 / 8, h() * 9 / 10);
	}

	static void mapZoom(GameHost host) {
		tap(host, w() / 8, h() * 9 / 10);
	}

	static void mapEnemies(GameHost host) {
		tap(host, w() * 7 / 8, h() / 10);
	}

	static void mapHero(GameHost host) {
		tap(host, w() / 8, h() / 10);
	}
}
