package pridevik.games.spellcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pridevik.games.spellcraft.standin.GameHost;

@RunWith(RobolectricTestRunner.class)
public class SkillTreeTest {

	/** Taps the skill in a column (1 = the one at the left edge) and row (1 = top) of the tree. */
	static void tapSkill(GameHost host, int column, int row) {
		float w = GameStats.ScreenWidth / 4f, h = GameStats.ScreenHeight / 10f;
		host.tap((column - 1) * 2 * w + w / 2, row * h / 4 + (row - 1) * h + h / 2);
	}

	/** Taps the button of the bottom row: 0 Battle, 1 Upgrade, 2 the ad, each left of the last. */
	static void tapButton(GameHost host, int index) {
		float w = GameStats.ScreenWidth / 5f, h = GameStats.ScreenHeight / 6f, gap = GameStats.ScreenWidth / 30f;
		float x = GameStats.ScreenWidth - gap - w / 2;
		if (index > 0)
			x -= w + gap;
		if (index > 1)
			x -= w / 2 + gap + h / 2;
		host.tap(x, GameStats.ScreenHeight - GameStats.ScreenHeight / 30f - h / 2);
	}

	static SharedPreferences prefs(GameHost host) {
		return host.activity.getSharedPreferences("spsharedprefs", Context.MODE_PRIVATE);
	}

	static String description(GameHost host) {
		return Drawn.frame(host).text(GameStats.FONT_TEXT);
	}

	@Test
	public void skillsShowUpgradeWithAdCrystalsScrollAndSaveOnBack() {
		GameHost host = Screens.skillTree();
		assertEquals(GameStats.W_SKILLTREE, GameStats.currentWindow);
		// The skill tree's tutorial flag, set on entering, reaches storage when back saves the player.
		assertFalse(prefs(host).getBoolean("tut_skilltree0", true));

		host.back();
		assertEquals(GameStats.W_LOADGUI, GameStats.currentWindow);
		assertTrue(prefs(host).getBoolean("tut_skilltree0", false));
		host.tap(GameStats.ScreenWidth / 6f, GameStats.ScreenHeight / 2f);
		host.frames(6);
		assertEquals(GameStats.W_SKILLTREE, GameStats.currentWindow);

		// Nothing picked yet: Upgrade goes to the preselected Vitality, dearer than 200 crystals.
		tapButton(host, 1);
		assertEquals(200, Player.getInstance().getCrystals());
		assertEquals(0, Player.getInstance().getSkillLevel(GameStats.SKILL_MAXHP));
		tapSkill(host, 1, 2);
		String text = description(host);
		assertTrue(text, text.contains("Increasesyourchancefordefense") && text.contains("Price:400crystals"));
		tapButton(host, 1);
		assertEquals(0, Player.getInstance().getSkillLevel(GameStats.SKILL_DEFENSE));

		tapButton(host, 2);
		assertEquals(300, Player.getInstance().getCrystals());
		assertEquals(300, prefs(host).getInt("crystal0", 0));
		tapButton(host, 1);
		assertEquals(0, Player.getInstance().getSkillLevel(GameStats.SKILL_DEFENSE));
		tapButton(host, 2);
		tapButton(host, 1); // the price equals the balance
		assertEquals(1, Player.getInstance().getSkillLevel(GameStats.SKILL_DEFENSE));
		assertEquals(0, Player.getInstance().getCrystals());
		assertEquals(1, prefs(host).getInt("skill_defense0", 0));
		assertEquals(0, prefs(host).getInt("crystal0", -1));

		// Dragged left by two button widths, the second column (Dodge under Defense) comes to the edge.
		float w = GameStats.ScreenWidth;
		host.drag(w * 7 / 8, GameStats.ScreenHeight * 0.6f, w * 3 / 8, GameStats.ScreenHeight * 0.6f, 10);
		tapSkill(host, 1, 2);
		text = description(host);
		assertTrue(text, text.contains("dodge") && text.contains("Requires:Defense(level3)"));
		// Dragged back further than the tree reaches, the first column stops one button width in.
		host.drag(w / 50, GameStats.ScreenHeight * 0.7f, w * 49 / 50, GameStats.ScreenHeight * 0.7f, 10);
		host.tap(w * 3 / 8, GameStats.ScreenHeight * 0.2f);
		text = description(host);
		assertTrue(text, text.contains("defense"));

		tapButton(host, 0);
		assertEquals(GameStats.W_WORLDMAP, GameStats.currentWindow);
	}

	@Test
	public void upgradesWaitForThePrerequisiteAndStopAtTheCap() {
		GameHost host = Screens.skillTree();
		host.frames(6);
		// Enough for Magic to 3 (1180), Wisdom to 3 (1900) and a fourth Wisdom (1350).
		for (int i = 0; i < 43; i++)
			tapButton(host, 2);
		assertEquals(4500, Player.getInstance().getCrystals());

		// Wisdom, locked until Magic reaches 3; the tree glides it to the edge.
		tapSkill(host, 2, 5);
		host.frames(10);
		tapButton(host, 1);
		assertEquals(0, Player.getInstance().getSkillLevel(GameStats.SKILL_WISDOM));
		assertEquals(4500, Player.getInstance().getCrystals());

		float w = GameStats.ScreenWidth;
		host.drag(w / 8, GameStats.ScreenHeight * 0.7f, w * 5 / 8, GameStats.ScreenHeight * 0.7f, 10);
		tapSkill(host, 1, 4);
		for (int i = 0; i < 3; i++)
			tapButton(host, 1);
		assertEquals(3, Player.getInstance().getSkillLevel(GameStats.SKILL_STARTPOWER));
		assertEquals(4500 - 250 - 370 - 560, Player.getInstance().getCrystals());

		// The first tap closes the description shown over the second column.
		tapSkill(host, 2, 5);
		tapSkill(host, 2, 5);
		for (int i = 0; i < 3; i++)
			tapButton(host, 1);
		assertEquals(3, Player.getInstance().getSkillLevel(GameStats.SKILL_WISDOM));
		String text = description(host);
		assertTrue(text, text.contains("Maximumlevelreached!"));
		tapButton(host, 1);
		assertEquals(3, Player.getInstance().getSkillLevel(GameStats.SKILL_WISDOM));
		assertEquals(3320 - 400 - 600 - 900, Player.getInstance().getCrystals());
	}
}
