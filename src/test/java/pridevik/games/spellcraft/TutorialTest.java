/*
 * Checks the tutorial overlay and the back key's order on top of the game screens. While a
 * tutorial is shown, its layout is visible and the GL view is gone. The first test shows the skill
 * tree's tutorial once per save slot. The second has back close enemy info, then hero info, then
 * the map tutorial, before it leaves the world map.
 */
package pridevik.games.spellcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import primeval.games.aor.R;
import pridevik.games.spellcraft.standin.GameHost;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	@Test
	public void skillTreeTutorialShowsOncePerSlot() {
		GameHost host = Screens.menu();
		View tutorial = host.activity.findViewById(R.id.tutorialLayout);
		TextView text = host.activity.findViewById(R.id.tutorialText);
		Screens.start(host);

		Screens.slotGame(host, 0);
		assertEquals(GameStats.W_SKILLTREE, GameStats.currentWindow);
		assertEquals(View.VISIBLE, tutorial.getVisibility());
		assertEquals(View.GONE, host.glView.getVisibility());
		assertEquals(host.activity.getString(R.string.TUT_SKILLTREE_TEXT), text.getText().toString());
		host.activity.findViewById(R.id.tutorialButton).performClick();
		// This runs the main looper's pending work, so the click's effects are in place before the
		// visibility checks.
		host.idle();
		assertEquals(View.GONE, tutorial.getVisibility());
		assertEquals(View.VISIBLE, host.glView.getVisibility());

		host.back();
		assertEquals(GameStats.W_LOADGUI, GameStats.currentWindow);
		Screens.slotGame(host, 0);
		assertEquals(GameStats.W_SKILLTREE, GameStats.currentWindow);
		// Slot 0 has already seen the tutorial, so it stays hidden.
		assertEquals(View.GONE, tutorial.getVisibility());

		host.back();
		Screens.slotGame(host, 1);
		assertEquals(View.VISIBLE, tutorial.getVisibility());
		host.back();
		// Pressing back while the tutorial is shown closes it and leaves the skill tree open.
		assertEquals(View.GONE, tutorial.getVisibility());
		assertEquals(View.VISIBLE, host.glView.getVisibility());
		assertEquals(GameStats.W_SKILLTREE, GameStats.currentWindow);
	}

	@Test
	public void backKeyClosesEnemyInfoThenHeroInfoThenTutorialBeforeTheScreen() {
		GameHost host = Screens.menu();
		View tutorial = host.activity.findViewById(R.id.tutorialLayout);
		View enemyInfo = host.activity.findViewById(R.id.enemy_info_layout);
		View heroInfo = host.activity.findViewById(R.id.hero_info_layout);
		Screens.start(host);
		Screens.newGame(host, 0);
		Screens.battle(host);
		assertEquals(GameStats.W_WORLDMAP, GameStats.currentWindow);
		assertEquals(View.VISIBLE, tutorial.getVisibility());
		host.back();
		assertEquals(View.GONE, tutorial.getVisibility());
		assertEquals(GameStats.W_WORLDMAP, GameStats.currentWindow);

		Screens.mapEnemies(host);
		Screens.mapHero(host);
		assertEquals(View.VISIBLE, enemyInfo.getVisibility());
		assertEquals(View.VISIBLE, heroInfo.getVisibility());
		host.back();
		// The check is "not VISIBLE" rather than GONE, so either hidden state passes.
		assertNotEquals(View.VISIBLE, enemyInfo.getVisibility());
		assertEquals(View.VISIBLE, heroInfo.getVisibility());
		host.back();
		assertNotEquals(View.VISIBLE, heroInfo.getVisibility());
		assertEquals(GameStats.W_WORLDMAP, GameStats.currentWindow);
		// With nothing left open, back leaves the map. Two frames pass before the skill tree is
		// checked.
		host.back();
		host.frames(2);
		assertEquals(GameStats.W_SKILLTREE, GameStats.currentWindow);
	}
}
