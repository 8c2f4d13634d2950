package pridevik.games.spellcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import primeval.games.aor.R;
import pridevik.games.spellcraft.standin.GameHost;
import pridevik.games.spellcraft.standin.StandInGL;

/** The battle (window 4) and its results, reached and played as a user would. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {
	private static final int[] RUNES = { R.drawable.rune_fire, R.drawable.rune_cold, R.drawable.rune_poison,
			R.drawable.rune_lightning, R.drawable.rune_spirit };
	private static final int[] POWERS = { R.drawable.particle_power_fire, R.drawable.particle_power_cold,
			R.drawable.particle_power_poison, R.drawable.particle_power_lightning, R.drawable.particle_power_spirit };
	private static final String[] TYPES = { "TYPE_FIRE", "TYPE_COLD", "TYPE_POISON", "TYPE_LIGHTNING", "TYPE_SPIRIT" };

	private GameHost host;
	private int frameCount;
	/** The sprites the last frame drew. */
	private List<Seen> drawn = new ArrayList<>();

	@After
	public void stopListening() {
		StandInGL.listener = null;
	}

	@Test
	public void runesSwapAndGatherShuffleCostsAndBackAsksToQuit() {
		toBattle();
		Board start = settled();
		int[] none = null, match = null;
		for (int[] swap : neighbours()) {
			List<int[]> runs = runsAfter(start, swap);
			if (runs.isEmpty() && none == null)
				none = swap;
			if (runs.size() == 1 && match == null)
				match = swap;
		}

		tapRune(0, 0);
		assertNotNull(find(R.drawable.select));
		tapRune(0, 2);
		assertNull("a rune two places away is no neighbour", find(R.drawable.select));
		tapRune(none[0], none[1]);
		tapRune(none[2], none[3]);
		assertTrue("a swap that makes no row swaps back", same(start, settled()));
		assertEquals(0, allPower());

		int[] run = runsAfter(start, match).get(0);
		String type = TYPES[run[0]];
		tapRune(match[0], match[1]);
		tapRune(match[2], match[3]);
		for (int i = 0; i < 40 && allPower() == 0; i++)
			frame();
		assertEquals("the row's runes gather their element", run[1], Player.getInstance().getPower(type));
		assertEquals(run[1], allPower());
		assertFalse(same(start, settled()));

		for (int i = 0; i < 300 && bar(R.drawable.bar_yellow) <= 0; i++)
			frame();
		assertTrue("the enemy has come in and times its attack", bar(R.drawable.bar_yellow) > 0);
		int power = Player.getInstance().getPower(type);
		tap(attackX() + button() / 2, GameStats.ScreenHeight - button() / 2);
		frames(10);
		tap(spellX(), spellY(run[0]));
		frames(20);
		assertEquals("an attack below full power casts nothing", power, Player.getInstance().getPower(type));

		Board before = settled();
		tap(spellX(), GameStats.ScreenHeight - button() / 2);
		Board after = settled();
		assertFalse("shuffle deals the board anew", same(before, after));
		assertEquals("and costs the gathered power", 0, allPower());

		host.back();
		frame();
		assertNotNull(find(R.drawable.quit_bg));
		tapRune(0, 0);
		assertNull("the board waits behind the dialog", find(R.drawable.select));
		tap(GameStats.ScreenWidth / 2f, GameStats.ScreenHeight * 0.8f);
		assertNull(find(R.drawable.quit_bg));
		tapRune(0, 0);
		assertNotNull("No resumes the battle", find(R.drawable.select));
		host.back();
		tap(GameStats.ScreenWidth / 2f, GameStats.ScreenHeight * 0.6f);
		frame();
		assertEquals("Yes leaves to the skill tree", GameStats.W_SKILLTREE, GameStats.currentWindow);
	}

	@Test
	public void levelOneWonShowsTheScoresThenTheSkillTreeWithTheRewardSaved() {
		toBattle();
		for (int end = frameCount + 6000; frameCount < end;) {
			Board board = settled();
			if (find(R.drawable.scores_bg2) != null)
				break;
			int full = -1;
			for (int t = 0; t < 5; t++)
				if (Player.getInstance().getPower(TYPES[t]) >= 100)
					full = t;
			int[] move = board == null ? null : bestSwap(board);
			if (full >= 0) {
				tap(attackX() + button() / 2, GameStats.ScreenHeight - button() / 2);
				frames(10);
				tap(spellX(), spellY(full));
			} else if (move != null) {
				tapRune(move[0], move[1]);
				tapRune(move[2], move[3]);
			} else if (board != null)
				tap(spellX(), GameStats.ScreenHeight - button() / 2);
		}
		assertNotNull("the last enemy's death brings the score box", find(R.drawable.scores_bg2));
		for (int i = 0; i < 100 && (find(R.drawable.scores_bg2) == null
				|| find(R.drawable.scores_bg2).y != GameStats.ScreenHeight / 2f); i++)
			frame();
		List<String> rows = scoreRows();
		assertEquals("the reward counts up from 0", "0", rows.get(2));

		tap(GameStats.ScreenWidth / 2f, GameStats.ScreenHeight / 2f);
		rows = scoreRows();
		int hp = (int) (Player.getInstance().getHpPercent() * 100);
		// One kill at level 1: (1 * 50 / 100 + 100) + rank 4 (hp over 75 %) * 25 + 1 * 3.
		assertEquals("a tap skips the count", List.of("1", hp + "%", "203"), rows);
		assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
		tap(GameStats.ScreenWidth / 2f, GameStats.ScreenHeight / 2f);
		assertFalse("the next tap shows the interstitial", ShadowLog.getLogsForTag("Ads").isEmpty());
		assertEquals(GameStats.W_BATTLE, GameStats.currentWindow);
		tap(GameStats.ScreenWidth / 2f, GameStats.ScreenHeight / 2f);
		frame();
		assertEquals(GameStats.W_SKILLTREE, GameStats.currentWindow);
		assertNotNull(find(R.drawable.skilltreebg));
		SharedPreferences prefs = host.activity.getSharedPreferences("spsharedprefs", 0);
		assertEquals(200 + 203, prefs.getInt("crystal0", -1));
		assertEquals(2, prefs.getInt("level0", -1));
		assertEquals(403, Player.getInstance().getCrystals());
	}

	/**
	 * The zombie's attack, then a full element cast from the spell column. At level 1 the rune
	 * attacks kill the zombie long before an element fills, so the power is given here.
	 */
	@Test
	public void theEnemyHitsAndAFullElementCastsItsSpellAtIt() {
		toBattle();
		for (int i = 0; i < 1400 && Player.getInstance().getHp() == 200; i++)
			frame();
		assertEquals("the zombie hits for 5 each 25 s", 195, Player.getInstance().getHp());
		float hp = bar(R.drawable.hpbar_bar);
		Player.getInstance().addPower("TYPE_FIRE", 100);
		tap(attackX() + button() / 2, GameStats.ScreenHeight - button() / 2);
		frames(10);
		tap(spellX(), spellY(0));
		assertEquals("the spell spends its element", 0, Player.getInstance().getPower("TYPE_FIRE"));
		boolean flew = false;
		for (int i = 0; i < 200 && bar(R.drawable.hpbar_bar) == hp; i++) {
			frame();
			flew |= find(R.drawable.particle_fireball_ball) != null;
		}
		assertTrue("a fireball flies at the enemy", flew);
		assertEquals("and takes the zombie's 10 hp", 0, bar(R.drawable.hpbar_bar), 0);
		for (int i = 0; i < 300 && find(R.drawable.scores_bg2) == null; i++)
			frame();
		assertNotNull(find(R.drawable.scores_bg2));
	}

	/** The enemies' active skills as the battle hands them to its board and its player. */
	@Test
	public void enemySkillsFreezeRunesLayBombsAndPoisonAndShockThePlayer() {
		host = Screens.skillTree();
		Runetable table = new Runetable();
		table.reSortTable();
		table.clearActives();
		table.getPowerMatches();
		Player player = Player.getInstance();
		player.initPowers();
		GL10 gl = StandInGL.create();

		Enemy witch = enemy("TYPE_COLD", 50);
		for (int i = 0; i < 42; i++)
			table.applyEnemyActiveSkill(witch.getActiveSkill());
		draw(table, gl);
		assertEquals("every rune frozen", 42, count(R.drawable.tumb_freeze));
		table.handleEvent(down(runeX(3), runeY(3)));
		assertFalse(table.isThereSelection());

		table.applyEnemyActiveSkill(enemy("TYPE_POISON", 50).getActiveSkill());
		table.applyEnemyActiveSkill(enemy("TYPE_POISON", 350).getActiveSkill());
		player.addPower("TYPE_FIRE", 100);
		assertEquals("a level-50 poison keeps 95 % of a gain, and a second one waits", 95,
				player.getPower("TYPE_FIRE"));
		int damage = player.getDamageOf("TYPE_COLD");
		table.applyEnemyActiveSkill(enemy("TYPE_LIGHTNING", 50).getActiveSkill());
		draw(table, gl);
		assertEquals("lightning over each of the 7 columns", 7, strips());
		assertEquals("a level-50 shock takes 5 % off a spell", damage * 95 / 100, player.getDamageOf("TYPE_COLD"));

		EnemyDrainSkill drain = (EnemyDrainSkill) enemy("TYPE_SPIRIT", 100).getActiveSkill();
		player.reducePowers(drain.getDrainVal());
		assertEquals(85, player.getPower("TYPE_FIRE"));
		assertEquals("drain leaves no power below 0", 0, player.getPower("TYPE_COLD"));

		// the battle's regen, burn and freeze clocks are paused while a tutorial shows
		Timer clock = new Timer();
		clock.start();
		clock.pause();
		long thaw = System.currentTimeMillis() + 3100;
		while (System.currentTimeMillis() < thaw)
			host.frame();
		assertEquals("a paused clock counts no seconds", 0, clock.getSecs());
		table.update();
		draw(table, gl);
		assertEquals(0, count(R.drawable.tumb_freeze));
		assertEquals(0, strips());
		assertEquals("shock over", damage, player.getDamageOf("TYPE_COLD"));
		player.initPowers();
		table.applyEnemyActiveSkill(enemy("TYPE_POISON", 350).getActiveSkill());
		player.addPower("TYPE_FIRE", 100);
		assertEquals("the stronger poison of level 350 keeps 65 %", 65, player.getPower("TYPE_FIRE"));

		for (int i = 0; i < 10; i++)
			table.applyEnemyActiveSkill(enemy("TYPE_FIRE", 150).getActiveSkill());
		draw(table, gl);
		assertEquals("bombs on all 30 corners between runes", 30, count(R.drawable.bomb));
		Board board = board();
		// A row low on the board, so that it has corners above and below it.
		int[] match = null;
		for (int[] swap : neighbours())
			if (runsAfter(board, swap).size() == 1
					&& (match == null || runsAfter(board, swap).get(0)[4] >= runsAfter(board, match).get(0)[4]))
				match = swap;
		// The corners a row's runes touch: bomb [i][j] sits between rune rows i, i+1 and columns j, j+1.
		int[] run = runsAfter(board, match).get(0);
		java.util.Set<String> touched = new java.util.TreeSet<>();
		for (int k = 0; k < run[1]; k++) {
			int r = run[4] + k * (1 - run[3]), c = run[5] + k * run[3];
			for (int i = Math.max(r - 1, 0); i <= Math.min(r, 4); i++)
				for (int j = Math.max(c - 1, 0); j <= Math.min(c, 5); j++)
					touched.add(i + "," + j);
		}
		table.handleEvent(down(runeX(match[1]), runeY(match[0])));
		table.handleEvent(down(runeX(match[3]), runeY(match[2])));
		int burn = 0;
		for (int i = 0; i < 50 && burn == 0; i++) {
			table.update();
			burn = table.getBurnDamage();
		}
		draw(table, gl);
		java.util.Set<String> gone = new java.util.TreeSet<>();
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 6; j++)
				gone.add(i + "," + j);
		for (Seen s : drawn)
			if (s.tex == R.drawable.bomb)
				gone.remove(Math.round(s.y / rune() - 1) + "," + Math.round((s.x - runeX(0)) / rune() - 0.5f));
		assertEquals("the row sets off the bombs on its runes' corners", touched, gone);
		assertEquals("each burns the player for 2 per 50 levels", gone.size() * 6, burn);
	}

	/** The score box of a win and of a death, as the battle fills it. */
	@Test
	public void scoresOfAWinAndOfADeath() {
		host = Screens.skillTree();
		GL10 gl = StandInGL.create();
		ScoresBox box = new ScoresBox();
		box.init(1, 97, true, "TYPE_COLD", 1.0f);
		assertEquals(203, box.getReward());
		box.show();
		for (int i = 0; i < 200; i++)
			box.update();
		draw(box, gl);
		assertNotNull(find(R.drawable.caption_victory));
		assertNotNull(find(R.drawable.rank4));

		// Killed with the enemy at 6 of 10 hp: rank 1 (25 + 3) for the completion 0.4.
		box.init(0, 0, false, "TYPE_FIRE", 0.4f);
		assertEquals(11, box.getReward());
		for (int i = 0; i < 200; i++)
			box.update();
		draw(box, gl);
		assertNotNull(find(R.drawable.caption_defeat));
		assertNotNull(find(R.drawable.rank1));
		assertNull(find(R.drawable.caption_victory));
	}

	// ---- the way a user goes, and what the app draws ----

	/** Then Battle on the skill tree and Battle (continue) on the world map, through the loading. */
	private void toBattle() {
		host = Screens.skillTree();
		Screens.battle(host);
		frame();
		Screens.mapContinue(host);
		for (int i = 0; i < 600 && GameStats.currentWindow != GameStats.W_BATTLE; i++)
			frame();
		assertEquals(GameStats.W_BATTLE, GameStats.currentWindow);
	}

	/** A quick tap: down and up within one frame. */
	private void tap(float x, float y) {
		host.glView.dispatchTouchEvent(down(x, y));
		host.glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		frame();
	}

	private static MotionEvent down(float x, float y) {
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
	}

	private void tapRune(int row, int col) {
		tap(runeX(col), runeY(row));
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++)
			frame();
	}

	/** Draws a frame, noting each sprite drawn; a tutorial shown is closed with its button. */
	private void frame() {
		frameCount++;
		listen();
		try {
			host.frame();
		} finally {
			StandInGL.listener = null;
		}
		View tutorial = host.activity.findViewById(R.id.tutorialLayout);
		if (tutorial.getVisibility() == View.VISIBLE) {
			host.activity.findViewById(R.id.tutorialButton).performClick();
			host.idle();
		}
	}

	private void draw(Runetable table, GL10 gl) {
		listen();
		table.draw(gl);
		StandInGL.listener = null;
	}

	private void draw(ScoresBox box, GL10 gl) {
		listen();
		box.draw(gl);
		StandInGL.listener = null;
	}

	/** Notes each sprite drawn: the texture bound (GameStats.currentlyBindedTexture) and its place. */
	private void listen() {
		List<Seen> seen = new ArrayList<>();
		drawn = seen;
		float[] at = new float[5];
		Thread main = Thread.currentThread();
		StandInGL.listener = (name, args) -> {
			if (Thread.currentThread() != main)
				return;
			if (name.equals("glTranslatef"))
				System.arraycopy(new float[] { (Float) args[0], (Float) args[1], (Float) args[2] }, 0, at, 0, 3);
			else if (name.equals("glScalef")) {
				at[3] = (Float) args[0] * 2;
				at[4] = (Float) args[1] * 2;
			} else if (name.equals("glDrawElements"))
				seen.add(new Seen(GameStats.currentlyBindedTexture, at));
		};
	}

	private Seen find(int texture) {
		for (Seen s : drawn)
			if (s.tex == texture)
				return s;
		return null;
	}

	private int count(int texture) {
		int n = 0;
		for (Seen s : drawn)
			if (s.tex == texture)
				n++;
		return n;
	}

	private int strips() {
		return count(R.drawable.particle_lightning_lightning) + count(R.drawable.particle_lightning_lightning_a)
				+ count(R.drawable.particle_lightning_lightning_b) + count(R.drawable.particle_lightning_lightning_c);
	}

	/** Width of the bar of that texture on the enemy's (right) side, -1 if not drawn. */
	private float bar(int texture) {
		for (Seen s : drawn)
			if (s.tex == texture && s.x > GameStats.ScreenWidth / 2f)
				return s.w;
		return -1;
	}

	/** The score box's figures (kills, hp left, reward), read from the digits drawn in its middle column. */
	private List<String> scoreRows() {
		Map<Integer, Character> glyphs = new java.util.HashMap<>();
		for (char c : "0123456789%".toCharArray())
			glyphs.put(FontFactory.getInstance().getCharTextureId(c, GameStats.FONT_TEXT3), c);
		TreeMap<Float, String> rows = new TreeMap<>();
		for (Seen s : drawn)
			if (glyphs.containsKey(s.tex) && Math.abs(s.x - GameStats.ScreenWidth / 2f) < GameStats.ScreenWidth / 6f
					&& s.y < GameStats.ScreenHeight * 0.85f)
				rows.merge(s.y, "" + glyphs.get(s.tex), String::concat);
		return new ArrayList<>(rows.values());
	}

	private int allPower() {
		int sum = 0;
		for (String type : TYPES)
			sum += Player.getInstance().getPower(type);
		return sum;
	}

	private static Enemy enemy(String type, int level) {
		Enemy enemy = new Enemy();
		enemy.setAttackType(type, level);
		return enemy;
	}

	// ---- battle screen places, from the code's layout ----

	private static float rune() {
		return GameStats.getInstance().getRuneWidth();
	}

	private static float runeX(int col) {
		return GameStats.ScreenWidth / 2f - GameStats.ScreenHeight / 2f + col * rune() + rune() / 2;
	}

	private static float runeY(int row) {
		return row * rune() + rune() / 2;
	}

	private static float button() {
		return GameStats.ScreenHeight / 5f;
	}

	private static float attackX() {
		return (GameStats.ScreenWidth / 2f - GameStats.getInstance().getRuneTableWidth() / 2f) / 2f - button() / 2f;
	}

	/** The spell buttons' column once slid in; shuffle sits at its foot while not attacking. */
	private static float spellX() {
		return GameStats.ScreenWidth - attackX() - button() / 2;
	}

	private static float spellY(int type) {
		return type * button() + button() / 2;
	}

	// ---- the board as drawn ----

	private static final class Seen {
		final int tex;
		final float x, y, z, w;

		Seen(int tex, float[] at) {
			this.tex = tex;
			x = at[0];
			y = at[1];
			z = at[2];
			w = at[3];
		}
	}

	private static final class Board {
		final int[][] type = new int[6][7];
		final boolean[][] attack = new boolean[6][7];
	}

	/**
	 * The board as drawn; null while a rune is away from its place. The board computes some
	 * places in other float steps than runeX and runeY, so a place matches within 0.01.
	 */
	private Board board() {
		Board board = new Board();
		int found = 0;
		for (Seen s : drawn)
			for (int t = 0; t < 5 && s.z == -30; t++) {
				if (s.tex != RUNES[t] && s.tex != POWERS[t])
					continue;
				int col = Math.round((s.x - runeX(0)) / rune());
				int row = Math.round((s.y - runeY(0)) / rune());
				if (row < 0 || row > 5 || col < 0 || col > 6 || Math.abs(s.x - runeX(col)) > 0.01f
						|| Math.abs(s.y - runeY(row)) > 0.01f)
					return null;
				if (s.tex == RUNES[t]) {
					board.type[row][col] = t;
					found++;
				} else
					board.attack[row][col] = true;
			}
		return found == 42 ? board : null;
	}

	/** Draws frames until the board has stood still for two frames. */
	private Board settled() {
		Board last = null;
		for (int i = 0; i < 200; i++) {
			frame();
			Board board = board();
			if (board != null && last != null)
				return board;
			last = board;
		}
		return null;
	}

	private static boolean same(Board a, Board b) {
		return java.util.Arrays.deepEquals(a.type, b.type);
	}

	/** Every pair of neighbouring places: row, column, row, column. */
	private static List<int[]> neighbours() {
		List<int[]> pairs = new ArrayList<>();
		for (int r = 0; r < 6; r++)
			for (int c = 0; c < 7; c++) {
				if (c < 6)
					pairs.add(new int[] { r, c, r, c + 1 });
				if (r < 5)
					pairs.add(new int[] { r, c, r + 1, c });
			}
		return pairs;
	}

	/**
	 * The rows of three or more the swap makes through the swapped places: element, length, the
	 * longest stretch of attack runes in it, 1 if it lies along a row (0 down a column), and its
	 * first place (row, column).
	 */
	private static List<int[]> runsAfter(Board board, int[] swap) {
		int[][] type = new int[6][];
		boolean[][] attack = new boolean[6][];
		for (int r = 0; r < 6; r++) {
			type[r] = board.type[r].clone();
			attack[r] = board.attack[r].clone();
		}
		int t = type[swap[0]][swap[1]];
		type[swap[0]][swap[1]] = type[swap[2]][swap[3]];
		type[swap[2]][swap[3]] = t;
		boolean a = attack[swap[0]][swap[1]];
		attack[swap[0]][swap[1]] = attack[swap[2]][swap[3]];
		attack[swap[2]][swap[3]] = a;
		List<int[]> runs = new ArrayList<>();
		for (int p = 0; p < 4; p += 2)
			for (int d = 0; d < 2; d++) {
				int r = swap[p], c = swap[p + 1], dr = d, dc = 1 - d, lo = 0, hi = 0;
				while (inside(r - (lo + 1) * dr, c - (lo + 1) * dc) && type[r - (lo + 1) * dr][c - (lo + 1) * dc] == type[r][c])
					lo++;
				while (inside(r + (hi + 1) * dr, c + (hi + 1) * dc) && type[r + (hi + 1) * dr][c + (hi + 1) * dc] == type[r][c])
					hi++;
				int stretch = 0, longest = 0;
				for (int i = -lo; i <= hi; i++) {
					stretch = attack[r + i * dr][c + i * dc] ? stretch + 1 : 0;
					longest = Math.max(longest, stretch);
				}
				if (lo + hi + 1 >= 3)
					runs.add(new int[] { type[r][c], lo + hi + 1, longest, dc, r - lo * dr, c - lo * dc });
			}
		return runs;
	}

	private static boolean inside(int r, int c) {
		return r >= 0 && r < 6 && c >= 0 && c < 7;
	}

	/**
	 * The swap a player in a hurry picks: rows of three attack runes (each casts at the enemy)
	 * first, then long rows along the board (they fall in one step) of the fullest element.
	 */
	private static int[] bestSwap(Board board) {
		int[] best = null;
		long bestScore = 0;
		for (int[] swap : neighbours()) {
			long score = 0;
			for (int[] run : runsAfter(board, swap))
				score += (run[2] >= 3 ? 100000L * run[2] : 0)
						+ run[1] * (1 + Player.getInstance().getPower(TYPES[run[0]])) * (run[3] == 1 ? 3 : 1);
			if (score > bestScore) {
				bestScore = score;
				best = swap;
			}
		}
		return best;
	}
}
