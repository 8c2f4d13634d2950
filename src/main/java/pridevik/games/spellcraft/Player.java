/*
 * Holds one save slot's progress (crystals, level, lifetime crystal total, skill levels, tutorial
 * flags) and the per-battle state (hp, five elemental powers, shock and poison effects), reached
 * through the shared instance that getInstance creates on first use. loadSavedGame reads the slot
 * from the shared preferences in GameStats, using keys suffixed with the slot index, and save
 * writes the same keys back. Nearly every combat number comes from passing a current skill level
 * to GameStats.getInstance().getSkillValue and truncating the result to int. initPowers must run
 * before any power method, because those methods unbox map entries that only it creates.
 */
package pridevik.games.spellcraft;

import android.content.SharedPreferences;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

public class Player {

	/**
	 * Protected, so code outside the package and its subclasses goes through getInstance to reach
	 * the shared player.
	 */
	protected Player() {
		init();
	}

	/**
	 * Puts skills 1 through SKILL_NUM at level 0 so getSkillLevel can unbox them before a slot is
	 * loaded; tutorials and powers stay empty until loadSavedGame and initPowers fill them.
	 */
	private void init() {
		isShocked = isPoisoned = false;
		powers = new HashMap<String, Integer>();
		tutorials = new HashMap<Integer, Boolean>();
		skillLevels = new HashMap<Integer, Integer>();
		for (int i = 1; i <= GameStats.SKILL_NUM; i++)
			skillLevels.put(i, 0);
		crystals = 0;
		level = 1;
	}

	/**
	 * The slot index is stored in idx so that save writes back to the same keys. A key that was
	 * never saved reads as -1 for numbers and false for tutorials, so an unused slot loads with -1
	 * crystals, level and skill levels. Skill ids map to key names one by one here, and save must
	 * use the same pairs.
	 */
	public void loadSavedGame(int playerIdx) {
		idx = playerIdx;
		SharedPreferences sharedPref = GameStats.sharedPrefs;
		crystals = sharedPref.getInt("crystal" + idx, -1);
		level = sharedPref.getInt("level" + idx, -1);
		allcrystals = sharedPref.getInt("allcrystal" + idx, -1);

		skillLevels.put(1, sharedPref.getInt("skill_maxhp" + idx, -1));
		skillLevels.put(5, sharedPref.getInt("skill_maxmp" + idx, -1));
		skillLevels.put(3, sharedPref.getInt("skill_defense" + idx, -1));
		skillLevels.put(2, sharedPref.getInt("skill_hpcharge" + idx, -1));
		skillLevels.put(4, sharedPref.getInt("skill_dodge" + idx, -1));
		skillLevels.put(6, sharedPref.getInt("skill_globaldmg" + idx, -1));
		skillLevels.put(7, sharedPref.getInt("skill_critical" + idx, -1));
		skillLevels.put(8, sharedPref.getInt("skill_wisdom" + idx, -1));
		skillLevels.put(14, sharedPref.getInt("skill_combo" + idx, -1));
		skillLevels.put(15, sharedPref.getInt("skill_scombo" + idx, -1));
		skillLevels.put(9, sharedPref.getInt("skill_firedmg" + idx, -1));
		skillLevels.put(10, sharedPref.getInt("skill_colddmg" + idx, -1));
		skillLevels.put(11, sharedPref.getInt("skill_poisondmg" + idx, -1));
		skillLevels.put(12, sharedPref.getInt("skill_lightdmg" + idx, -1));
		skillLevels.put(13, sharedPref.getInt("skill_spiritdmg" + idx, -1));
		skillLevels.put(16, sharedPref.getInt("skill_burn" + idx, -1));
		skillLevels.put(17, sharedPref.getInt("skill_freeze" + idx, -1));
		skillLevels.put(18, sharedPref.getInt("skill_poison" + idx, -1));
		skillLevels.put(19, sharedPref.getInt("skill_shock" + idx, -1));
		skillLevels.put(20, sharedPref.getInt("skill_drain" + idx, -1));
		skillLevels.put(21, sharedPref.getInt("skill_knowledge" + idx, -1));
		skillLevels.put(27, sharedPref.getInt("skill_practice" + idx, -1));
		skillLevels.put(22, sharedPref.getInt("skill_heating" + idx, -1));
		skillLevels.put(23, sharedPref.getInt("skill_chilly" + idx, -1));
		skillLevels.put(24, sharedPref.getInt("skill_acid" + idx, -1));
		skillLevels.put(25, sharedPref.getInt("skill_thunder" + idx, -1));
		skillLevels.put(26, sharedPref.getInt("skill_essence" + idx, -1));
		skillLevels.put(28, sharedPref.getInt("skill_meditation" + idx, -1));
		// Only tutorial ids 0 to 7 are loaded, and getTutorialAndSetTrue unboxes the stored flag,
		// so any other id throws a NullPointerException.
		tutorials.put(0, sharedPref.getBoolean("tut_runegather" + idx, false));
		tutorials.put(1, sharedPref.getBoolean("tut_playerbars" + idx, false));
		tutorials.put(2, sharedPref.getBoolean("tut_enemybars" + idx, false));
		tutorials.put(3, sharedPref.getBoolean("tut_attack" + idx, false));
		tutorials.put(4, sharedPref.getBoolean("tut_skilltree" + idx, false));
		tutorials.put(5, sharedPref.getBoolean("tut_worldmap" + idx, false));
		tutorials.put(6, sharedPref.getBoolean("tut_shuffle" + idx, false));
		tutorials.put(7, sharedPref.getBoolean("tut_runeattack" + idx, false));
	}

	/**
	 * Needs loadSavedGame to have run first, because the tutorial map is empty until then and
	 * unboxing a missing flag throws. Writes exactly the keys that loadSavedGame reads.
	 */
	public void save() {
		SharedPreferences.Editor editor = GameStats.editor;
		editor.putInt("crystal" + idx, crystals);
		editor.putInt("level" + idx, level);
		editor.putInt("allcrystal" + idx, allcrystals);

		editor.putInt("skill_maxhp" + idx, skillLevels.get(1));
		editor.putInt("skill_maxmp" + idx, skillLevels.get(5));
		editor.putInt("skill_defense" + idx, skillLevels.get(3));
		editor.putInt("skill_hpcharge" + idx, skillLevels.get(2));
		editor.putInt("skill_dodge" + idx, skillLevels.get(4));
		editor.putInt("skill_globaldmg" + idx, skillLevels.get(6));
		editor.putInt("skill_critical" + idx, skillLevels.get(7));
		editor.putInt("skill_wisdom" + idx, skillLevels.get(8));
		editor.putInt("skill_combo" + idx, skillLevels.get(14));
		editor.putInt("skill_scombo" + idx, skillLevels.get(15));
		editor.putInt("skill_firedmg" + idx, skillLevels.get(9));
		editor.putInt("skill_colddmg" + idx, skillLevels.get(10));
		editor.putInt("skill_poisondmg" + idx, skillLevels.get(11));
		editor.putInt("skill_lightdmg" + idx, skillLevels.get(12));
		editor.putInt("skill_spiritdmg" + idx, skillLevels.get(13));
		editor.putInt("skill_burn" + idx, skillLevels.get(16));
		editor.putInt("skill_freeze" + idx, skillLevels.get(17));
		editor.putInt("skill_poison" + idx, skillLevels.get(18));
		editor.putInt("skill_shock" + idx, skillLevels.get(19));
		editor.putInt("skill_drain" + idx, skillLevels.get(20));
		editor.putInt("skill_knowledge" + idx, skillLevels.get(21));
		editor.putInt("skill_practice" + idx, skillLevels.get(27));
		editor.putInt("skill_heating" + idx, skillLevels.get(22));
		editor.putInt("skill_chilly" + idx, skillLevels.get(23));
		editor.putInt("skill_acid" + idx, skillLevels.get(24));
		editor.putInt("skill_thunder" + idx, skillLevels.get(25));
		editor.putInt("skill_essence" + idx, skillLevels.get(26));
		editor.putInt("skill_meditation" + idx, skillLevels.get(28));
		editor.putBoolean("tut_runegather" + idx, tutorials.get(0));
		editor.putBoolean("tut_playerbars" + idx, tutorials.get(1));
		editor.putBoolean("tut_enemybars" + idx, tutorials.get(2));
		editor.putBoolean("tut_attack" + idx, tutorials.get(3));
		editor.putBoolean("tut_skilltree" + idx, tutorials.get(4));
		editor.putBoolean("tut_worldmap" + idx, tutorials.get(5));
		editor.putBoolean("tut_shuffle" + idx, tutorials.get(6));
		editor.putBoolean("tut_runeattack" + idx, tutorials.get(7));
		// commit writes to storage synchronously before returning.
		editor.commit();
	}

	/**
	 * Creates the player on the first call and returns that same object on every later call.
	 */
	public static Player getInstance() {
		if (instance == null) {
			instance = new Player();
		}
		return instance;
	}

	public int getCrystals() {
		return crystals;
	}
	
	public int getAllCrystals() {
		return allcrystals;
	}

	public int getLevel() {
		return level;
	}

	public void increaseLevel() {
		level++;
	}

	/**
	 * Adds one level with no upper limit and throws if the skill id has no entry.
	 */
	public void updateSkillLevel(int skill) {
		int currentLevel = skillLevels.get(skill);
		skillLevels.put(skill, currentLevel + 1);
	}

	/**
	 * Returns the live map, so changes made by callers alter this player's state and the next
	 * save.
	 */
	public HashMap<Integer, Integer> getSkillLevels() {
		return skillLevels;
	}

	public void setCrystals(int xcrystals) {
		crystals = xcrystals;
	}

	/**
	 * A negative amount lowers the balance but not the lifetime total: +50 and then -20 raise
	 * crystals by 30 and allcrystals by 50.
	 */
	public void addCrystals(int xcrystals) {
		crystals += xcrystals;
		if (xcrystals > 0)
			allcrystals += xcrystals;
	}

	/**
	 * Has no floor at zero and leaves allcrystals unchanged.
	 */
	public void remCrystals(int xcrystals) {
		crystals -= xcrystals;
	}

	public int getSkillLevel(int skillid) {
		return skillLevels.get(skillid);
	}
	
	public void setSkillLevel(int skillid, int level) {
		skillLevels.put(skillid, level);
	}

	/**
	 * Returns false at the first skill whose level is not exactly its cap, so a level above the
	 * cap also counts as not maximum.
	 */
	public boolean isAllSkillMaximum() {
		boolean result = false;
		for (int i = 1; i <= GameStats.SKILL_NUM; i++) {
			// skills 8, 14 and 15 top out at level 3, the others at level 5
			if (i != GameStats.SKILL_WISDOM && i != GameStats.SKILL_COMBO && i != GameStats.SKILL_SCOMBO) {
				if (getSkillLevel(i) != 5)
					return result;
			} else {
				if (getSkillLevel(i) != 3)
					return result;
			}
		}
		result = true;
		return result;
	}

	/**
	 * Compares against a fixed 100, not getMaxPower.
	 */
	public boolean isThereMaxPower() {
		return getPower("TYPE_FIRE") == 100 || getPower("TYPE_COLD") == 100
				|| getPower("TYPE_POISON") == 100
				|| getPower("TYPE_LIGHTNING") == 100
				|| getPower("TYPE_SPIRIT") == 100;
	}

	/**
	 * Every element starts at the start-power skill value for the current skill level.
	 */
	public void initPowers() {
		int startPower = (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_STARTPOWER, getSkillLevel(GameStats.SKILL_STARTPOWER));
		powers.put("TYPE_FIRE", startPower);
		powers.put("TYPE_COLD", startPower);
		powers.put("TYPE_POISON", startPower);
		powers.put("TYPE_LIGHTNING", startPower);
		powers.put("TYPE_SPIRIT", startPower);
	}

	/**
	 * Subtracts the same amount from all five powers and clamps each at 0: fire 30 with red 45
	 * becomes 0.
	 */
	public void reducePowers(int red) {
		int value = powers.get("TYPE_FIRE") - red;
		powers.put("TYPE_FIRE", value < 0 ? 0 : value);
		value = powers.get("TYPE_COLD") - red;
		powers.put("TYPE_COLD", value < 0 ? 0 : value);
		value = powers.get("TYPE_POISON") - red;
		powers.put("TYPE_POISON", value < 0 ? 0 : value);
		value = powers.get("TYPE_LIGHTNING") - red;
		powers.put("TYPE_LIGHTNING", value < 0 ? 0 : value);
		value = powers.get("TYPE_SPIRIT") - red;
		powers.put("TYPE_SPIRIT", value < 0 ? 0 : value);
	}

	/**
	 * All five powers first lose the practice skill value, then the named type loses a further
	 * 100, clamped at 0 each time. With practice 10 and fire at 120, TYPE_FIRE ends at 10. A null
	 * type applies only the first reduction.
	 */
	public void zeroizePowers(String type) {
		int reduce = (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_PRACTICE, skillLevels.get(GameStats.SKILL_PRACTICE));
		int value = powers.get("TYPE_FIRE") - reduce;
		powers.put("TYPE_FIRE", value < 0 ? 0 : value);
		value = powers.get("TYPE_COLD") - reduce;
		powers.put("TYPE_COLD", value < 0 ? 0 : value);
		value = powers.get("TYPE_POISON") - reduce;
		powers.put("TYPE_POISON", value < 0 ? 0 : value);
		value = powers.get("TYPE_LIGHTNING") - reduce;
		powers.put("TYPE_LIGHTNING", value < 0 ? 0 : value);
		value = powers.get("TYPE_SPIRIT") - reduce;
		powers.put("TYPE_SPIRIT", value < 0 ? 0 : value);
		if(type != null) {
			value = powers.get(type) - 100;
			powers.put(type, value < 0 ? 0 : value);
		}
	}

	/**
	 * hp is set only here and in addHp, so it stays 0 until the first refill.
	 */
	public void refillHp() {
		hp = getMaxHp();
	}

	public int getHp() {
		return hp;
	}

	/**
	 * Returns a fraction from 0 to 1, not a percent. Because the division is done in float, a max
	 * HP of zero gives NaN or infinity instead of throwing.
	 */
	public float getHpPercent() {
		return (float) getHp() / getMaxHp();
	}

	/**
	 * Clamps the result into 0..getMaxHp, which is recomputed from the skill on each call: hp 90,
	 * max 100, +25 gives 100.
	 */
	public void addHp(int dHp) {
		hp += dHp;
		if (hp < 0)
			hp = 0;
		if (hp > getMaxHp())
			hp = getMaxHp();
	}

	public int getPower(String type) {
		return powers.get(type);
	}

	public void addPower(String type, int value) {
		// Poison takes its percent off the gain before the cap, with integer division: 7 at 10
		// percent gives 6.
		if (isPoisoned)
			value = value * (100 - poisonPercent) / 100;
		// A sum above the cap is set to the cap: max 100, power 95, gain 8 gives 100.
		int cursum = powers.get(type);
		if (cursum + value > getMaxPower())
			cursum = getMaxPower();
		else
			cursum += value;
		powers.put(type, cursum);
	}

	/**
	 * With more than one rune, each rune gains value × wisdom + combo; a lone rune gains only
	 * value × wisdom. Two runes of 3, wisdom 2 and combo 1 add 7 each. Each gain then passes
	 * through addPower, where poison and the cap apply to it separately. An empty list changes
	 * nothing.
	 */
	public void gatherRunes(ArrayList<Pair<String, Integer>> runes) {
		for (Iterator<Pair<String, Integer>> i = runes.iterator(); i.hasNext(); ) { 
			Pair<String, Integer> p = i.next();
			if (runes.size() > 1) {
				addPower(
						p.first,
						p.second.intValue()
								* (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_WISDOM,
										getSkillLevel(GameStats.SKILL_WISDOM))
								+ (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_COMBO,
										getSkillLevel(GameStats.SKILL_COMBO)));
			} else
				addPower(p.first, p.second.intValue() * (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_WISDOM, getSkillLevel(GameStats.SKILL_WISDOM)));
		}
	}

	/**
	 * Each of the five elements gains the super-combo value through addPower, so poison and the
	 * cap apply to each one.
	 */
	public void gatherSupercombo() {
		int value = (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_SCOMBO, getSkillLevel(GameStats.SKILL_SCOMBO));
		addPower("TYPE_FIRE", value);
		addPower("TYPE_COLD", value);
		addPower("TYPE_POISON", value);
		addPower("TYPE_LIGHTNING", value);
		addPower("TYPE_SPIRIT", value);
	}

	/**
	 * The power cap comes from the meditation skill and is recomputed on every call.
	 */
	public int getMaxPower() {
		return (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_MEDITATION, skillLevels.get(GameStats.SKILL_MEDITATION));
	}

	public int getMaxHp() {
		return (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_MAXHP, skillLevels.get(GameStats.SKILL_MAXHP));
	}

	/**
	 * Adds the element's base damage skill and its second skill, then the global damage for any
	 * type. A string matching none of the five still gets the global damage, and a null type
	 * throws.
	 */
	public int getDamageOf(String type) {
		int value = 0;
		if (type.compareTo("TYPE_FIRE") == 0) {
			value = (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_FIREDMG,
					skillLevels.get(GameStats.SKILL_FIREDMG));
			value += (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_HEATING,
					skillLevels.get(GameStats.SKILL_HEATING));
		}
		if (type.compareTo("TYPE_COLD") == 0) {
			value = (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_COLDDMG,
					skillLevels.get(GameStats.SKILL_COLDDMG));
			value += (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_CHILLY,
					skillLevels.get(GameStats.SKILL_CHILLY));
		}
		if (type.compareTo("TYPE_POISON") == 0) {
			value = (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_POISONDMG,
					skillLevels.get(GameStats.SKILL_POISONDMG));
			value += (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_ACID,
					skillLevels.get(GameStats.SKILL_ACID));
		}
		if (type.compareTo("TYPE_LIGHTNING") == 0) {
			value = (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_LIGHTDMG,
					skillLevels.get(GameStats.SKILL_LIGHTDMG));
			value += (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_THUNDER,
					skillLevels.get(GameStats.SKILL_THUNDER));
		}
		if (type.compareTo("TYPE_SPIRIT") == 0) {
			value = (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_SPIRITDMG,
					skillLevels.get(GameStats.SKILL_SPIRITDMG));
			value += (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_ESSENCE,
					skillLevels.get(GameStats.SKILL_ESSENCE));

		}
		value += (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_GLOBALDMG,
				skillLevels.get(GameStats.SKILL_GLOBALDMG));
		// Shock takes its percent off the whole sum with integer division: 15 at 10 percent gives
		// 13.
		if (isShocked)
			value = value * (100 - shockPercent) / 100;
		return value;
	}

	/**
	 * Shock has already been applied and truncated for each element before this integer division
	 * by 5, so a sum of 53 gives 10.
	 */
	public int getAvarageDamage() {
		return (getDamageOf("TYPE_FIRE") + getDamageOf("TYPE_COLD")
				+ getDamageOf("TYPE_POISON") + getDamageOf("TYPE_LIGHTNING") + getDamageOf("TYPE_SPIRIT")) / 5;
	}

	/**
	 * Rolls 1 to 100 and succeeds when the roll is at or below the skill value, so that value is a
	 * percent chance: 0 never succeeds and 100 always does.
	 */
	public boolean isCritical() {
		Random generator = new Random();
		int chance = generator.nextInt(100) + 1;
		if (chance <= (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_CRITDMG, getSkillLevel(GameStats.SKILL_CRITDMG)))
			return true;
		else
			return false;
	}

	/**
	 * Same percent roll as isCritical, against the dodge skill value.
	 */
	public boolean isDodging() {
		Random generator = new Random();
		int chance = generator.nextInt(100) + 1;
		if (chance <= (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_DODGE, getSkillLevel(GameStats.SKILL_DODGE)))
			return true;
		else
			return false;
	}

	/**
	 * Same percent roll as isCritical, against the defense skill value.
	 */
	public boolean isDefending() {
		Random generator = new Random();
		int chance = generator.nextInt(100) + 1;
		if (chance <= (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_DEFENSE, getSkillLevel(GameStats.SKILL_DEFENSE)))
			return true;
		else
			return false;
	}

	public int getRegenValue() {
		return (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_HP_CHARGE, getSkillLevel(GameStats.SKILL_HP_CHARGE));
	}

	// burn damage is dealt in six parts
	public int getBurnPartDamage() {
		// The cast happens before the integer division, so a burn value of 20 gives 3 per part and
		// drops the remainder of 2.
		return (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_BURN, getSkillLevel(GameStats.SKILL_BURN)) / 6;
	}

	public int getFreezeTime() {
		return (int) GameStats.getInstance().getSkillValue(GameStats.SKILL_FREEZE, getSkillLevel(GameStats.SKILL_FREEZE));
	}

	/**
	 * Returns whether the tutorial had already been marked before this call, then marks it: the
	 * first call returns false and later calls return true. The mark lives only in memory until
	 * save runs.
	 */
	public boolean getTutorialAndSetTrue(int type) {
		boolean returnval;
		if (tutorials.get(type).booleanValue() == false) {
			tutorials.put(type, true);
			returnval = false;
		} else
			returnval = true;
		return returnval;
	}

	public boolean isShocked() {
		return isShocked;
	}

	/**
	 * The percent is stored even when the flag is false; getDamageOf uses it only while the flag
	 * is set.
	 */
	public void setShocked(boolean xIsShocked, int percent) {
		isShocked = xIsShocked;
		shockPercent = percent;
	}

	public void setPoisoned(boolean poisoned, int percent) {
		isPoisoned = poisoned;
		poisonPercent = percent;
	}


	/**
	 * Save slot index, 0 until loadSavedGame sets it; it is appended to every preference key.
	 */
	private int idx;
	private int hp;
	private boolean isShocked;
	private int shockPercent;
	private boolean isPoisoned;
	private int poisonPercent;
	/**
	 * Keyed by the five strings TYPE_FIRE, TYPE_COLD, TYPE_POISON, TYPE_LIGHTNING and TYPE_SPIRIT.
	 */
	private HashMap<String, Integer> powers;
	private HashMap<Integer, Boolean> tutorials;

	private int level;
	private int crystals;
	/**
	 * Lifetime total, raised only by positive amounts passed to addCrystals; setCrystals and
	 * remCrystals do not touch it.
	 */
	private int allcrystals;
	private HashMap<Integer, Integer> skillLevels;
	

	/**
	 * Created by the first getInstance call.
	 */
	private static Player instance = null;
}
