/*
 * Holds the game's shared constants and the layout math that depends on screen size: animation
 * frame ranges, entity and element names, window and tutorial ids, and skill ids with their prices
 * and per-level values. Every field is static, so the lazily created instance from getInstance
 * holds nothing of its own, and its methods only read or write the statics. ScreenWidth and
 * ScreenHeight must be set first, because every size, speed and rectangle getter recomputes from
 * them on each call and returns zeros while they are still 0.
 */
package pridevik.games.spellcraft;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import java.util.Random;

public class GameStats {
	
	/**
	 * Each of the eight ranges below covers ten frames, start and end inclusive, and together they
	 * tile frames 0 to 79 without overlap, from ANIM_IDLE01 at 0 to ANIM_WALK at 70.
	 */
	public static final int WHOLE_ANIM_LENGTH = 80;

	public static final String ANIM_WIN = "ANIM_WIN";
	public static final int ANIM_WIN_START = 50;
	public static final int ANIM_WIN_END = 59;
	public static final String ANIM_WALK = "ANIM_WALK";
	public static final int ANIM_WALK_START = 70;
	public static final int ANIM_WALK_END = 79;
	public static final String ANIM_DEATH = "ANIM_DEATH";
	public static final int ANIM_DEATH_START = 60;
	public static final int ANIM_DEATH_END = 69;
	
	public static final String ANIM_DAMAGE = "ANIM_DAMAGE";
	public static final int ANIM_DAMAGE_START = 40;
	public static final int ANIM_DAMAGE_END = 49;
	
	public static final String ANIM_DEFENSE = "ANIM_DEFENSE";
	public static final int ANIM_DEFENSE_START = 30;
	public static final int ANIM_DEFENSE_END = 39;
	
	public static final String ANIM_ATTACK = "ANIM_ATTACK";
	public static final int ANIM_ATTACK_START = 20;
	public static final int ANIM_ATTACK_END = 29;
	
	public static final String ANIM_IDLE02 = "ANIM_IDLE02";
	public static final int ANIM_IDLE02_START = 10;
	public static final int ANIM_IDLE02_END = 19;
	
	public static final String ANIM_IDLE01 = "ANIM_IDLE01";
	public static final int ANIM_IDLE01_START = 0;
	public static final int ANIM_IDLE01_END = 9;
	
	public static final String M_PLAYER = "player";

	public static final String E_ALIEN = "alien";
	public static final String E_LIZARDMAN = "lizardman";
	public static final String E_WITCH = "witch";
	public static final String E_ZOMBIE = "zombie";
	public static final String E_DRAGON = "dragon";
	public static final String E_SCORPION = "scorpion";
	public static final String E_HYDRA = "hydra";
	public static final String E_MUMMY = "mummy";
	public static final String E_ENT = "ent";
	public static final String E_VAMPIRE = "vampire";

	public static final String MAP_1 = "map1";

	/**
	 * Pairs share a value here: TUTORIAL and MAINMENU are 1, SKILLTREE and CREDITS are 2, and
	 * LOADGUI and BUY are 3, so testing currentWindow against either name of a pair matches both.
	 */
	public static final int W_TUTORIAL = 1;
	public static final int W_MAINMENU = 1;
	public static final int W_SKILLTREE = 2;
	public static final int W_CREDITS = 2;
	public static final int W_LOADGUI = 3;
	public static final int W_BUY = 3;
	public static final int W_BATTLE = 4;
	public static final int W_LOADING = 5;
	public static final int W_WORLDMAP = 6;

	/**
	 * Screen size in pixels, 0 until assigned; the getters below read these on every call instead
	 * of caching a result.
	 */
	public static int ScreenHeight = 0;
	public static int ScreenWidth = 0;

	/**
	 * These start null, and no method in this class assigns them.
	 */
	public static AssetManager assetManager = null;
	public static Context context = null;
	
	public static SharedPreferences sharedPrefs = null;
	public static SharedPreferences.Editor editor = null;
	
	
	public static float FOVY;	
 
	//position of tut fillings
	public static final int TUT_RUNEGATHER = 0;
	public static final int TUT_PLAYERBARS = 1;
	public static final int TUT_ENEMYBARS = 2;
	public static final int TUT_ATTACK = 3;
	public static final int TUT_SKILLTREE = 4;
	public static final int TUT_WORLDMAP = 5;
	public static final int TUT_SHUFFLE = 6;
	public static final int TUT_ATTACK_RUNE = 7;

	// actual last used texture and vbo for optimization
	public static int currentlyBindedTexture = 0;
	public static int currentlyBindedVbo = 0; 

	/**
	 * Created on the first getInstance call without a lock; since every field is static, any
	 * instance behaves the same.
	 */
	private static GameStats instance = null;

	protected GameStats() {
	}

	public static GameStats getInstance() {
		if (instance == null) {
			instance = new GameStats();
		}
		return instance;
	}
	
	public static boolean isPlayerAttacking = false;
	
	/**
	 * Uses a new Random on each call and picks one of the five element types with equal chance;
	 * nextInt(5) gives 0 to 4, so the default branch is never taken and TYPE_EMPTY is never
	 * returned.
	 */
	public String getRandomType(){
		String ret;
		Random r = new Random();
		int n = r.nextInt(5);
		switch (n) {
		case 0: ret = GameStats.TYPE_FIRE; break;
		case 1: ret = GameStats.TYPE_COLD; break;
		case 2: ret = GameStats.TYPE_SPIRIT; break;
		case 3: ret = GameStats.TYPE_POISON; break;
		case 4: ret = GameStats.TYPE_LIGHTNING; break;
		default: ret = GameStats.TYPE_FIRE;	break;
		}
		return ret;
	}
	
	public static final String TYPE_FIRE = "TYPE_FIRE";
	public static final String TYPE_COLD = "TYPE_COLD";
	public static final String TYPE_SPIRIT = "TYPE_SPIRIT";
	public static final String TYPE_POISON = "TYPE_POISON";
	public static final String TYPE_LIGHTNING = "TYPE_LIGHTNING";
	public static final String TYPE_EMPTY = "TYPE_EMPTY";

	public static final String COMBO_TEXT = "COMBO_TEXT";
	public static final String SUPERCOMBO_TEXT = "SUPERCOMBO_TEXT";
	
	public void setScreenWidth(int _w) {
		GameStats.ScreenWidth = _w;
	}

	public void setScreenHeight(int _h) {
		GameStats.ScreenHeight = _h;
	}

	public int getScreenWidth() {
		return GameStats.ScreenWidth;
	}

	public int getScreenHeight() {
		return GameStats.ScreenHeight;
	}

	/**
	 * Casting before dividing keeps odd sizes exact, e.g. a height of 721 gives 360.5 and a width
	 * of 1280 gives 640.
	 */
	public Vertex getScreenCenter(){
		Vertex v = new Vertex(); 
		v.x = (float)GameStats.ScreenWidth/2.0f;
		v.y = (float)GameStats.ScreenHeight/2.0f;
		return v;
	}
	
	/**
	 * A rune is one seventh of the full screen height: on a 720-pixel screen that is about 102.86,
	 * which makes the collectible and particle widths about 51.43, the rune speed about 10.29 and
	 * the particle speed about 2.57.
	 */
	public float getRuneWidth() {
		return getRuneTableHeight() / 7;
	}
	
	public float getCollectibleWidth() {
		return getRuneWidth() / 2;
	}

	public float getRuneMovingSpeed() {
		return getRuneWidth()/10;
	}

	public float getParticleMovingSpeed() {
		return getRuneMovingSpeed()/4;
	}
	
	public float getParticleWidth() {
		return getRuneWidth() / 2;
	}

	public float getRuneTableHeight() {
		return GameStats.ScreenHeight;
	}
	
	public float getRuneTableWidth() {
		return 2.0f * GameStats.ScreenWidth / 3.0f;
	}
	
	public float getSkillButtonWidth() {
		return GameStats.ScreenWidth / 4.0f;
	}
	
	public float getSkillButtonHeight() {
		return GameStats.ScreenHeight / 10.0f;
	}
	
	public float getSkillTumbWidth() {
		return getSkillButtonHeight();
	}
	
	public float getSkillLineWidth() {
		return getSkillButtonHeight() / 2;
	}
	
	public float getRunnerDt(){
		return 0.02f;
	}
	
	public float getSkillTextSize(){
		return GameStats.ScreenHeight / 9.0f;
	}
	
	/**
	 * Fills the width to the right of the skill button and its thumbnail and the first two thirds
	 * of the height: on 1280x720 this gives x = 320 + 72 = 392, w = 888 and h = 480.
	 */
	public Rectangle getSkillTextBoxRectangle(){
		Rectangle hitbox = new Rectangle();
		
		hitbox.x = getSkillButtonWidth() + getSkillTumbWidth();
		hitbox.y = 0;
		hitbox.w = GameStats.ScreenWidth - hitbox.x;
		hitbox.h = 2.0f*GameStats.ScreenHeight / 3.0f;
		return hitbox;
	}
			
	public float getSkillButtonSpeed(){
		return GameStats.ScreenWidth / 20.0f;
	}
	
	public float getResourceTextSize(){
		return GameStats.ScreenHeight / 5.0f;
	}
	
	/**
	 * Only x and y are set; on a 720 screen the thumbnail is 72, giving x = 144 and y = 648.
	 */
	public Rectangle getCrystalCaptionPosition(){
		Rectangle hitbox = new Rectangle();
		hitbox.x = getSkillTumbWidth()*2;
		hitbox.y = GameStats.ScreenHeight - getSkillTumbWidth();
		return hitbox;
	}
	
	/**
	 * Pushed to the far end of both axes with a margin of one thirtieth of each dimension: on
	 * 1280x720 this gives w = 256, h = 120, x = 1280 - 256 - 42.67 = 981.33 and y = 720 - 120 - 24
	 * = 576.
	 */
	public Rectangle getBattleButtonRect(){
		Rectangle rectangle = new Rectangle();
		rectangle.w = GameStats.ScreenWidth / 5.0f;
		rectangle.h = GameStats.ScreenHeight / 6.0f;
		rectangle.x = GameStats.ScreenWidth - rectangle.w - GameStats.ScreenWidth / 30.0f;
		rectangle.y = GameStats.ScreenHeight - rectangle.h - GameStats.ScreenHeight / 30.0f;
		return rectangle;
	}
	
	/**
	 * Builds a fresh battle rectangle and shifts it left by one width plus the same gap, giving
	 * 981.33 - 298.67 = 682.67 on 1280x720.
	 */
	public Rectangle getUpgradeButtonRect(){
		Rectangle rectangle = getBattleButtonRect();
		rectangle.x -= rectangle.w + GameStats.ScreenWidth / 30.0f;
		return rectangle;
	}

	/**
	 * The width is set to the height before the shift because the shift uses the new width: on
	 * 1280x720, w = 120 and x = 682.67 - 162.67 = 520.
	 */
	public Rectangle getAdButtonRect(){
		Rectangle rectangle = getUpgradeButtonRect();
		rectangle.w = rectangle.h;
		rectangle.x -= rectangle.w + GameStats.ScreenWidth / 30.0f;
		return rectangle;
	}
	
  //---------SKILLS--------------
	public static final int SKILL_NUM = 28;

	public static final int SKILL_MAXHP = 1;
	public static final int SKILL_HP_CHARGE = 2;
	public static final int SKILL_DEFENSE = 3;
	public static final int SKILL_DODGE = 4;
	public static final int SKILL_STARTPOWER = 5;
	
	public static final int SKILL_GLOBALDMG = 6;
	public static final int SKILL_CRITDMG = 7;
	public static final int SKILL_WISDOM = 8;
	public static final int SKILL_FIREDMG = 9;
	public static final int SKILL_COLDDMG = 10;
	public static final int SKILL_POISONDMG = 11;
	public static final int SKILL_LIGHTDMG = 12;
	public static final int SKILL_SPIRITDMG = 13;
	public static final int SKILL_COMBO = 14;
	public static final int SKILL_SCOMBO = 15;

	public static final int SKILL_BURN = 16;
	public static final int SKILL_FREEZE = 17;
	public static final int SKILL_POISON = 18;
	public static final int SKILL_SHOCK = 19;
	public static final int SKILL_DRAIN = 20;
	
	public static final int SKILL_KNOWLEDGE = 21;
	public static final int SKILL_HEATING = 22;
	public static final int SKILL_CHILLY = 23;
	public static final int SKILL_ACID = 24;
	public static final int SKILL_THUNDER = 25;
	public static final int SKILL_ESSENCE = 26;

	public static final int SKILL_PRACTICE = 27;

	public static final int SKILL_MEDITATION = 28;
	
	/**
	 * Every id from 1 to 28 has its own case, so the starting 200 is returned only for ids outside
	 * that range.
	 */
	public int getBasePriceOfSkill(int _skillName){
		int price = 200;
		switch (_skillName) {
		case SKILL_MAXHP: price = 800; break;
		// default is 200
		case SKILL_HP_CHARGE: price = 1500; break;

		case SKILL_DEFENSE: price = 400; break;

		case SKILL_DODGE: price = 700; break;
		
		case SKILL_STARTPOWER: price = 250; break;
		
		case SKILL_GLOBALDMG: price = 300; break;
		
		case SKILL_CRITDMG: price = 800; break;
		
		case SKILL_WISDOM: price = 400; break;
		
		case SKILL_FIREDMG: price = 400; break;
		
		case SKILL_COLDDMG: price = 400; break;
		
		case SKILL_POISONDMG: price = 400; break;
		
		case SKILL_LIGHTDMG: price = 400; break;
		
		case SKILL_SPIRITDMG: price = 400; break;
		
		case SKILL_COMBO: price = 400; break;

		case SKILL_SCOMBO: price = 800; break;

		case SKILL_BURN: price = 1000; break;
		
		case SKILL_FREEZE: price = 1000; break;
		
		case SKILL_POISON: price = 1000; break;
		
		case SKILL_SHOCK: price = 1000; break;

		case SKILL_DRAIN: price = 1000; break;
		
		case SKILL_KNOWLEDGE: price = 500; break;
		
		case SKILL_HEATING: price = 20000; break;
		
		case SKILL_CHILLY: price = 20000; break;
		
		case SKILL_ACID: price = 20000; break;

		case SKILL_THUNDER: price = 20000; break;

		case SKILL_ESSENCE: price = 20000; break;
		
		
		case SKILL_PRACTICE: price = 50000; break;
		
		case SKILL_MEDITATION: price = 7500; break;

		default: break;
		}
		
		return price;
	}
	
	/**
	 * Integer formulas are computed in int and then widened to float. Unknown ids give -1, while
	 * SKILL_MAXHP keeps the starting 200 for any level outside 1 to 5, including 0.
	 */
	public float getSkillValue(int _skillName, int _skillLevel){
		float value = 200;
		switch (_skillName) {
		case SKILL_MAXHP: {
			switch (_skillLevel) {
			case 1: value = 250; break;
	
			case 2: value = 325; break;

			case 3: value = 400; break;

			case 4: value = 500; break;

			case 5: value = 600; break;
			default: break;
			}
		}; break;

		case SKILL_HP_CHARGE:{value = (float)_skillLevel;}; break;
		case SKILL_DEFENSE: {value = (float)(_skillLevel * 5);}; break;
		case SKILL_DODGE: {value =(_skillLevel * 5);}; break;
		case SKILL_STARTPOWER: {value =(_skillLevel * 16) + 0;}; break;
		case SKILL_GLOBALDMG: {value =(_skillLevel * 4) + 0;}; break;
		case SKILL_CRITDMG: {value =(_skillLevel * 5);}; break;
		// This and SKILL_KNOWLEDGE already give 1 at level 0.
		case SKILL_WISDOM: {value =(_skillLevel + 1);}; break;
		// The element bonuses start at 10 and add 4 per level, so level 3 gives 22.
		case SKILL_FIREDMG: {value =(_skillLevel * 4) + 10;}; break;
		case SKILL_COLDDMG: {value =(_skillLevel * 4) + 10;}; ; break;
		case SKILL_POISONDMG: {value =(_skillLevel * 4) + 10;}; break;
		case SKILL_LIGHTDMG: {value =(_skillLevel * 4) + 10;}; break;
		case SKILL_SPIRITDMG: {value =(_skillLevel * 4) + 10;}; break;
		case SKILL_COMBO: {value =(_skillLevel + 0);}; break;
		case SKILL_SCOMBO: {value =(_skillLevel + 0);}; break;
		case SKILL_BURN: {value =(_skillLevel * 6 )*4;}; break;
		case SKILL_FREEZE: {value =(_skillLevel * 6);}; break;
		case SKILL_POISON: {value =(_skillLevel * 2);}; break;
		case SKILL_SHOCK: {value =(_skillLevel * 10);}; break;
		// Gives 5 per level, e.g. level 3 gives (3 - 1) * 5 + 5 = 15, and 0 at level 0.
		case SKILL_DRAIN: {value =(_skillLevel == 0)?0:((_skillLevel - 1) * 5 + 5);}; break;
		case SKILL_KNOWLEDGE: {value =(_skillLevel + 1);}; break;
		case SKILL_HEATING: 
		case SKILL_CHILLY: 
		case SKILL_ACID: 
		case SKILL_THUNDER: 
		case SKILL_ESSENCE: {value =(_skillLevel * 20) + 0;}; break;
		// Drops by 20 per level from 100, so level 2 gives 60 and level 5 gives 0.
		case SKILL_PRACTICE: {value =(100 - 20*(_skillLevel));}; break;
		case SKILL_MEDITATION: {value =(_skillLevel * 20) + 100;}; break;
		default: value = -1; break;
		}
		
		return value;
	}

	// =========================================
	// semi dynamic game vars
	// =========================================

	public float getAttackButtonSpeed() {
		return GameStats.ScreenWidth / 30.0f;
	}

	public float getEnemyMovingSpeed() {
		return 0.01f;
	}

    /**
     * isThereLayout and currentWindow start at false and 0, and 0 matches no W_ id because those
     * start at 1.
     */
    public static int currentLayout = 0;
	public static boolean isThereLayout;
	public static boolean calledShutdown = false;
	
	public static int currentWindow;
	
	public static int FONT_TEXT  = 0;
	public static int FONT_TEXT2  = 1;
	public static int FONT_TEXT3  = 2;
}
