/*
 * Checks the world map's zoom, info panels and pan, then the loading screen that leads to a
 * battle. Zoom and pan are read from the GL calls that Drawn records for a frame. A glScalef(3, 3,
 * 3) call marks the zoom, and the glTranslatef paired with the TILT rotation gives the pan. The
 * loading test taps the crystals drawn at depth -30 and waits for the battle to start.
 */
package pridevik.games.spellcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import primeval.games.aor.R;
import pridevik.games.spellcraft.standin.GameHost;

@RunWith(RobolectricTestRunner.class)
public class WorldMapTest {
	/**
	 * These are the arguments of glRotatef(60, 1, 0, 0), a 60-degree turn about the x axis. They
	 * are passed to Drawn.after to find the pan's glTranslatef.
	 */
	private static final Object[] TILT = { 60f, 1f, 0f, 0f };

	/** From the skill tree: Battle, then the map's tutorial, if shown, closed with the back key. */
	private static void openWorldMap(GameHost host) {
		Screens.battle(host);
		assertEquals(GameStats.W_WORLDMAP, GameStats.currentWindow);
		if (GameStats.isThereLayout)
			host.back();
		host.frame();
	}

	private static String shown(GameHost host, int id) {
		return ((TextView) host.activity.findViewById(id)).getText().toString();
	}

	@Test
	public void mapZoomsShowsEnemyAndHeroFiguresPansAndGoesBack() {
		GameHost host = Screens.skillTree();
		host.frames(6);
		// Two ad rewards bring the 200 starting crystals to 400, which is Defense's first price,
		// so Upgrade buys it before the hero figures are read.
		SkillTreeTest.tapButton(host, 2);
		SkillTreeTest.tapButton(host, 2);
		SkillTreeTest.tapSkill(host, 1, 2);
		SkillTreeTest.tapButton(host, 1);
		openWorldMap(host);
		assertEquals(GameStats.W_WORLDMAP, GameStats.currentWindow);

		// The zoom button toggles: first no 3x scale, then some, then none again.
		assertEquals(0, Drawn.frame(host).count("glScalef", 3f, 3f, 3f));
		Screens.mapZoom(host);
		assertTrue(Drawn.frame(host).count("glScalef", 3f, 3f, 3f) > 0);
		Screens.mapZoom(host);
		assertEquals(0, Drawn.frame(host).count("glScalef", 3f, 3f, 3f));

		View enemies = host.activity.findViewById(R.id.enemy_info_layout);
		Screens.mapEnemies(host);
		assertEquals(View.VISIBLE, enemies.getVisibility());
		assertEquals("0%", shown(host, R.id.def_value));
		assertEquals("0 pcs", shown(host, R.id.burn_num));
		assertEquals("-0 power", shown(host, R.id.drain_val));
		Screens.mapEnemies(host);
		assertNotEquals(View.VISIBLE, enemies.getVisibility());

		View hero = host.activity.findViewById(R.id.hero_info_layout);
		Screens.mapHero(host);
		assertEquals(View.VISIBLE, hero.getVisibility());
		assertEquals("200 hp", shown(host, R.id.hero_hp_value));
		assertEquals("5.0%", shown(host, R.id.hero_def_value));
		assertEquals("10 dmg", shown(host, R.id.hero_fire_dmg));
		assertEquals("400", shown(host, R.id.hero_allcrystal_value));
		Screens.mapHero(host);
		assertNotEquals(View.VISIBLE, hero.getVisibility());

		Object[] before = Drawn.frame(host).after("glRotatef", TILT, "glTranslatef");
		float w = GameStats.ScreenWidth, h = GameStats.ScreenHeight;
		// A drag of 100 px right and 50 px down moves the translation by 2 in x and 1 in z, which
		// is 50 px per unit on both axes.
		host.drag(w / 2, h / 2, w / 2 + 100, h / 2 + 50, 10);
		Object[] after = Drawn.frame(host).after("glRotatef", TILT, "glTranslatef");
		assertEquals((Float) before[0] + 2f, (Float) after[0], 0.001f);
		assertEquals((Float) before[2] + 1f, (Float) after[2], 0.001f);
		// A further drag to the right edge leaves x at exactly 6, and the check allows no
		// tolerance.
		host.drag(w / 2, h / 2, w, h / 2, 10);
		assertEquals(6f, (Float) Drawn.frame(host).after("glRotatef", TILT, "glTranslatef")[0], 0f);

		host.back();
		host.frame();
		assertEquals(GameStats.W_SKILLTREE, GameStats.currentWindow);
	}

	@Test
	public void loadingTakesTappedCrystalsThenStartsTheBattle() {
		GameHost host = Screens.skillTree();
		openWorldMap(host);
		Screens.mapContinue(host);
		assertEquals(GameStats.W_LOADING, GameStats.currentWindow);
		assertNull(SModelFactory.getInstance().getModel("zombie"));

		Drawn drawn = Drawn.frame(host);
		assertTrue(drawn.text(GameStats.FONT_TEXT2), drawn.text(GameStats.FONT_TEXT2).contains("0%"));
		assertEquals(20, crystals(drawn).size());
		for (int i = 0; i < 3; i++) {
			Object[] crystal = crystals(drawn).get(0);
			host.tap((Float) crystal[0], (Float) crystal[1]);
			drawn = Drawn.frame(host);
		}
		// The count comes from the crystals still drawn, so more than three may be gone by now.
		int gathered = 20 - crystals(drawn).size();
		assertTrue(gathered >= 3);
		assertEquals(GameStats.W_LOADING, GameStats.currentWindow);

		// This allows at most 160 frames of 25 ms, about four seconds, for loading to finish.
		for (int i = 0; i < 160 && GameStats.currentWindow == GameStats.W_LOADING; i++)
			host.frame();
		assertEquals(GameStats.W_BATTLE, GameStats.currentWindow);
		assertEquals(99, ResourceLoader.getPercent());
		assertNotNull(SModelFactory.getInstance().getModel("player"));
		assertNotNull(SModelFactory.getInstance().getModel("map1"));
		assertNotNull(SModelFactory.getInstance().getModel("zombie"));
		host.frames(3);
		// Three frames later, the gathered crystals have been added to the 200 the player started
		// with.
		assertEquals(200 + gathered, Player.getInstance().getCrystals());
	}

	/** Where the loading screen draws its crystals: the sprites it places at depth -30. */
	private static List<Object[]> crystals(Drawn drawn) {
		List<Object[]> found = new ArrayList<>();
		for (Object[] at : drawn.all("glTranslatef"))
			if (at[2].equals(-30f))
				found.add(at);
		return found;
	}
}
