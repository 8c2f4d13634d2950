/*
 * Runs one battle level: it builds the quit dialog, rune table, attack controls, stats display,
 * battle scene and score box, routes touches and the back key to them, and each frame moves
 * results between them in update(). Rune matches from the table become player power or queued rune
 * attacks, and enemy skills and burn damage flow back to the table and player. The
 * isBackTriggered, isFinishedLevel and pausedForTutorial flags choose which parts take input and
 * advance. reInit(level) must run before a level is played, because it resets all parts and then
 * queues the enemies, map models and sounds for that level.
 */
package pridevik.games.spellcraft;

import android.util.Pair;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class BattleGui {
	private MenuButton agreeButton;						//quit buttons
	private MenuButton cancelButton;
	private Sprite menusBg = new Sprite();					//quit bg
	/**
	 * isBackTriggered shows the quit dialog and freezes the battle, isQuitted is polled by the
	 * owner through isQuitted(), and isFinishedLevel is set once the score box appears and blocks
	 * normal input from then on.
	 */
	private boolean isBackTriggered, isQuitted, isFinishedLevel;
	
	
	private StatsGui statsGui;
	private Runetable runeTable;
	private AttackGui attackGui;
	
	private BattleScene battleScene;
	/**
	 * Queue of rune-attack batches: update() appends the rune table's attack matches once per
	 * frame, and performRuneAttacks() drains them one pair at a time.
	 */
	private ArrayList<ArrayList<Pair<String,Integer>>> runeAttacks;
	
	private ScoresBox scoresBox;
	
	private boolean pausedForTutorial;	//true if tutorial gui is displayed
	
	public BattleGui()
	{
		menusBg.setX(GameStats.getInstance().getScreenCenter().x);
		menusBg.setY(GameStats.getInstance().getScreenCenter().y);
		menusBg.setWidth(GameStats.getInstance().getRuneTableWidth());
		menusBg.setHeight(GameStats.ScreenHeight);
		menusBg.setTextured(true);
		runeAttacks = new ArrayList<ArrayList<Pair<String,Integer>>>();
		
		isBackTriggered = false;
		isQuitted = false;

		// Buttons are half the screen wide with x at a quarter of the width, so they sit centred;
		// each is a fifth of the screen high, with Yes at 2.5/5 and No at 3.5/5 of the height.
		float w = GameStats.ScreenWidth / 2.0f;
		float x = GameStats.ScreenWidth / 2.0f - w / 2.0f;
		
		agreeButton = new MenuButton();
		agreeButton.setBackgroundTextureId(R.drawable.wood_button_up);
		agreeButton.setSelectedTextureId(R.drawable.wood_button_up);
		agreeButton.setDownTextureId(R.drawable.wood_button_down);
		agreeButton.setCaptionTextureId(R.drawable.caption_yes);
		agreeButton.setCoords(x, 2.5f*GameStats.ScreenHeight/5.0f, w, GameStats.ScreenHeight/5.0f);
		
		cancelButton = new MenuButton();
		cancelButton.setBackgroundTextureId(R.drawable.wood_button_up);
		cancelButton.setSelectedTextureId(R.drawable.wood_button_up);
		cancelButton.setDownTextureId(R.drawable.wood_button_down);
		cancelButton.setCaptionTextureId(R.drawable.caption_no);
		cancelButton.setCoords(x, 3.5f*GameStats.ScreenHeight/5.0f, w, GameStats.ScreenHeight/5.0f);
		
		isFinishedLevel = false;

		runeTable = new Runetable();
		
		attackGui = new AttackGui();
		
		statsGui = new StatsGui();		
		statsGui.setPower("TYPE_FIRE", 0);
		statsGui.setPower("TYPE_COLD", 0);
		statsGui.setPower("TYPE_POISON", 0);
		statsGui.setPower("TYPE_LIGHTNING", 0);
		statsGui.setPower("TYPE_SPIRIT", 0);
		
		
		battleScene = new BattleScene();
		battleScene.reInit();
		
		scoresBox = new ScoresBox();
	}
	
	/**
	 * Exactly one input mode is active: the quit dialog while back is pending, the score box once
	 * the level is finished, and otherwise the rune table and attack controls.
	 */
	public void handleEvent(MotionEvent event)
	{
		if (isBackTriggered && !isFinishedLevel)
		{
			agreeButton.handleEvent(event);
			cancelButton.handleEvent(event);
		}
		if (isFinishedLevel)
		{
			scoresBox.handleEvent(event);
		}
		if (!isFinishedLevel && !isBackTriggered)
		{
			// The rune table only sees the initial touch, and only while it is visible; the attack
			// controls get every action so they can track drags and releases.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				if (runeTable.isShown())
					runeTable.handleEvent(event);
			}
			attackGui.handleEvent(event);
		}
	}
	
	/**
	 * Toggles the quit dialog and pauses or resumes the scene, stats and rune table to match; the
	 * attack controls are not paused. After the level has finished, back only closes the dialog
	 * flag.
	 */
	public void backPushed()
	{
		if (!isFinishedLevel)
		{
			isBackTriggered = isBackTriggered?false:true;

			if (isBackTriggered)
			{
				battleScene.pause();
				statsGui.pause();
				runeTable.pause();
			}
			else
			{
				battleScene.unPause();
				statsGui.unPause();
				runeTable.unPause();
			}
		}
		else
		{
			isBackTriggered = false;
		}
	}
	
	private void updatePowers()
	{
		statsGui.setPower("TYPE_FIRE", Player.getInstance().getPower("TYPE_FIRE"));
		statsGui.setPower("TYPE_COLD", Player.getInstance().getPower("TYPE_COLD"));
		statsGui.setPower("TYPE_POISON", Player.getInstance().getPower("TYPE_POISON"));
		statsGui.setPower("TYPE_LIGHTNING", Player.getInstance().getPower("TYPE_LIGHTNING"));
		statsGui.setPower("TYPE_SPIRIT", Player.getInstance().getPower("TYPE_SPIRIT"));
	}
	
	/**
	 * Per-frame step whose order matters: components advance, then their one-frame results
	 * (attack, shuffle, enemy skill, burn, matches) are read and passed on, and finally the HUD is
	 * refreshed and dialog buttons checked. The block after the pause check still runs while the
	 * quit dialog is open.
	 */
	public void update()
	{
		// Resumes the scene only once the tutorial view reports it is no longer paused, since
		// showing the tutorial below paused the scene.
		if (pausedForTutorial && !TutorialView.getInstance().getPaused())
		{
			pausedForTutorial = false;
			battleScene.unPause();
		}
		if (!isBackTriggered)
		{
			battleScene.update();
			statsGui.update();
			attackGui.update();
			runeTable.update();

			ParticleSystem.getInstance().update();
		}
		// An attack only reaches the enemy when the player's power of the chosen type is at least
		// 100.
		if (attackGui.isAttacked() && Player.getInstance().getPower(attackGui.getAttackType()) >= 100)
			battleScene.attackEnemy(attackGui.getAttackType());
		// A shuffle reorders the table and costs the player their gathered powers.
		if (attackGui.isShuffled())
		{
			runeTable.shuffle();
			Player.getInstance().zeroizePowers(null);
		}
		// Attack mode swaps the rune table for the power bars and hides the hit-point display;
		// leaving it restores both.
		if (attackGui.isAttacking())
		{
			statsGui.show();
			runeTable.hide();
			statsGui.hideHps();
		}
		else
		{
			statsGui.hide();
			statsGui.showHps();
			runeTable.show();
		}
		
		// The enemy skill is applied to the rune table and, for drain skills, to the player's
		// powers.
		if(battleScene.isEnemyActiveSkilled())
		{
			runeTable.applyEnemyActiveSkill(battleScene.getEnemyActiveSkill());
			applyEnemyActiveSkill(battleScene.getEnemyActiveSkill());
		}
		
		int dmg = runeTable.getBurnDamage();
		if (dmg > 0)
			battleScene.burnPlayer(dmg);

		// Ends the level once, either when no enemy remains or when the player has died; the
		// isFinishedLevel checks stop this from rerunning on later frames.
		if ( (!battleScene.isThereMoreEnemy() && !isFinishedLevel) || (battleScene.isPlayerDied() && !isFinishedLevel))
		{
			// Win is judged only by the enemy count, so a frame in which the last enemy is gone
			// counts as a win even if the player also died. The hp fraction is scaled to a whole
			// percent, e.g. 0.734 becomes 73.
			boolean isWin = !battleScene.isThereMoreEnemy();
			scoresBox.init(battleScene.getEnemiesKilled(), (int) (Player.getInstance().getHpPercent()*100), isWin, battleScene.getFavSpell() ,battleScene.getCompletionPercent());
			scoresBox.show();
			isFinishedLevel = true;
		}
		
			
		
		// The shuffle tutorial is shown and the scene paused the first time the table has a
		// selection while getTutorialAndSetTrue returns false.
		if (runeTable.isThereSelection() && !Player.getInstance().getTutorialAndSetTrue(GameStats.TUT_SHUFFLE))
		{
			pausedForTutorial = true;
			battleScene.pause();
			TutorialView.getInstance().showTutorial(GameStats.TUT_SHUFFLE);
		}
		// Power matches feed both the particle effect and the player's power totals; each frame's
		// attack matches are queued and at most one queued rune attack is fired.
		statsGui.addParticles(runeTable.getPowerMatchCoords());
		Player.getInstance().gatherRunes(runeTable.getPowerMatches());
		runeAttacks.add(runeTable.getAttackMatches());
		performRuneAttacks();

		if (runeTable.isMadeSupercombo()) Player.getInstance().gatherSupercombo();
		
		updatePowers();
		statsGui.setHps(Player.getInstance().getHp(), battleScene.getCurrentEnemy().getHp(), battleScene.getCurrentEnemy().getMaxHp());
		// A dead player shows an empty enemy attack timer.
		if (Player.getInstance().getHp() > 0)
			statsGui.setAttackPercent(battleScene.getCurrentEnemy().getAttackTimePercent());
		else
			statsGui.setAttackPercent(0);
		
		statsGui.setCompletionPercent(battleScene.getCompletionPercent());
		statsGui.setDeBuffs(battleScene.getCurrentEnemy());
		
		// No cancels the dialog and undoes the pause just like a second back press; Yes only
		// raises isQuitted for the owner to act on.
		if (isBackTriggered)
		{
			if (cancelButton.isClicked())
			{
				isBackTriggered = false;
				statsGui.unPause();
				battleScene.unPause();
				runeTable.unPause();
			}
			if (agreeButton.isClicked())
			{
				isQuitted = true;
			}					
		}
		// When the player continues past the score box, the reward crystals are added, the level
		// advances only if the player survived, and progress is saved.
		if (isFinishedLevel)
		{
			scoresBox.update();
			if (scoresBox.isContinued())
			{
				isQuitted = true;
				Player.getInstance().addCrystals(scoresBox.getReward());
				if (Player.getInstance().getHp() > 0)
					Player.getInstance().increaseLevel();
				Player.getInstance().save();

			}
		}
	}
	
	/**
	 * Only spirit-type skills have an effect here, and they are cast to EnemyDrainSkill; skills of
	 * other types do nothing in this class.
	 */
	private void applyEnemyActiveSkill(EnemyActiveSkill enemyActiveSkill)
	{
		if(enemyActiveSkill.getType().equals("TYPE_SPIRIT"))
			applyEnemyDrainSkill((EnemyDrainSkill)enemyActiveSkill);
	}

	/**
	 * The drained amount is taken from the player's powers and the same value is passed to the
	 * battle scene for the enemy.
	 */
	private void applyEnemyDrainSkill(EnemyDrainSkill enemyActiveSkill)
	{
		statsGui.addDrainParticles();
		Player.getInstance().reducePowers(enemyActiveSkill.getDrainVal());
		battleScene.addEnemyDrainValue(enemyActiveSkill.getDrainVal());
	}
	
	/**
	 * Walks the queued batches in order, removing empty ones, and fires the first pair the battle
	 * scene accepts, then stops, so at most one rune attack fires per call. With batches [], [a,
	 * b], [c]: the empty one is removed, a is tried and kept if refused, b is fired and removed,
	 * and [c] waits. A batch emptied this way is removed on a later call.
	 */
	private void performRuneAttacks()
	{
		Iterator<ArrayList<Pair<String,Integer>>> runeAttackIter = runeAttacks.iterator();		
		outerloop: while(runeAttackIter.hasNext())
		{
			ArrayList<Pair<String,Integer>> current = runeAttackIter.next();
			if (current.size() == 0)
				runeAttackIter.remove();
			else
			{
				Iterator<Pair<String,Integer>> iter = current.iterator();
				while (iter.hasNext())
				{
					Pair<String, Integer> curr = iter.next();
					if (battleScene.attackFromRune(curr)) //if ready to attack, remove it
					{
						iter.remove();
						break outerloop; // use labels for breaking from inner loops
					}
				}
			}
		}
	}
	
	public boolean isQuitted()
	{
		return isQuitted;
	}
	
	/**
	 * Resets every part for a fresh battle, then queues the level's models and sounds; the loader
	 * and sound handler are cleared first so entries from the previous level do not remain.
	 */
	public void reInit(int level)
	{
		ResourceLoader.clear();
		EnemySfxHandler.clear();

		attackGui.reInit();
		isBackTriggered = false;
		isQuitted = false;
		isFinishedLevel = false;
		scoresBox.hide();
		
		Player.getInstance().initPowers();
		Player.getInstance().refillHp();
		
		ParticleSystem.getInstance().clearAll();
		runeTable.reSortTable();
		runeTable.clearActives();
		// Return values are ignored, so these calls matter only for what they change inside the
		// rune table.
		runeTable.getPowerMatches();
		runeTable.getPowerMatchCoords();

		runeTable.getAttackMatches();
		runeTable.canDropAttackRunes(true, 0.5f);
		runeAttacks.clear();
		
		pausedForTutorial = false;
		
		statsGui.reInit();
		
		battleScene.reInit();
		
		reInitEnemiesAndLevel(level);
	}
	/**
	 * Depth testing is turned off so the flat HUD layers draw over each other in call order, and
	 * turned back on for later 3D drawing.
	 */
	public void draw2d(GL10 gl)
	{
		gl.glDisable(GL10.GL_DEPTH_TEST);
		runeTable.draw(gl);
		statsGui.draw(gl);
		attackGui.draw(gl);
		if (runeTable.isShown())
			ParticleSystem.getInstance().draw(gl);
		
		if (isBackTriggered)
		{
			// The colour is reset to opaque white and the quit texture bound before the textured
			// sprite draws, so the dialog background is not tinted by earlier state.
			gl.glColor4f(1, 1, 1, 1);
			Textures.getInstance().bind(R.drawable.quit_bg);
			menusBg.draw(gl);
			agreeButton.draw(gl);
			cancelButton.draw(gl);
		}
		
		if (isFinishedLevel)
		{
			scoresBox.draw(gl);
		}
		gl.glEnable(GL10.GL_DEPTH_TEST);

	}
	public void draw3d(GL10 gl)
	{
		battleScene.draw(gl);
	}
	
	public void drawSpells(GL10 gl)
	{
		battleScene.drawSpells(gl);
	}
	
	/**
	 * Level 1 is a fixed single weak zombie on the forest map. Other levels use level % 100 to
	 * pick the map and minion types, and level / 10 and level % 10 to scale hit points, add a
	 * second minion and add a boss.
	 */
	private void reInitEnemiesAndLevel(int level)
	{
		ResourceLoader.addModelToLoad("player", "hero.sm", R.drawable.hero_texture);
		if (level == 1) // first level: a single easy enemy with low damage points
		{
			String map_file = "map_forest.sm";
			int map_texture = R.drawable.map_forest_texture;
			int map_bg      = R.drawable.map_forest_bg;

			ResourceLoader.addModelToLoad("map1", map_file, map_texture);
			battleScene.setMap("map1");
			battleScene.setMapBgId(map_bg);
			
			Enemy enemy = new Enemy();
			enemy.setModelId("zombie");
			enemy.setMaxHealthPoints(10);
			enemy.setDamage(5);
			enemy.setSize(EnemySizes.Zombie.NORMAL);
			enemy.setAttackType("TYPE_POISON", 1);
			enemy.setTimeBetweenAttacks(25*1000L);
			battleScene.addEnemy(enemy);
			EnemySfxHandler.loadSfxForEnemy("zombie");
			ResourceLoader.addModelToLoad("zombie", "zombie.sm", R.drawable.zombie_texture);
		}
		else 
		{

		
			String map_file = "map_forest.sm";
			int map_texture = R.drawable.map_forest_texture;
			int map_bg      = R.drawable.map_forest_bg;
		
																								
			// Later checks overwrite earlier ones, so bands are: 1–20 forest, 21–40 desert, 41–60
			// lake, 61–80 swamp, 81–99 and 0 hills. For example level 145 gives 45 and the lake
			// map, and level 200 gives 0 and the hills.
			if(level % 100 > 20) 
			{
				map_file = "map_desert.sm";
				map_texture = R.drawable.map_desert_texture;
				map_bg      = R.drawable.map_desert_bg;
			}
			if(level % 100 > 40) 
			{
				map_file = "map_lake.sm";
				map_texture = R.drawable.map_lake_texture;
				map_bg      = R.drawable.map_lake_bg;
			}
			if(level % 100 > 60) 
			{
				map_file = "map_swamp.sm";
				map_texture = R.drawable.map_swamp_texture;
				map_bg      = R.drawable.map_swamp_bg;
			}
			if(level % 100 > 80 || level % 100 == 0) 
			{
				map_file = "map_hills.sm";
				map_texture = R.drawable.map_hills_texture;
				map_bg      = R.drawable.map_hills_bg;
			}
				
			ResourceLoader.addModelToLoad("map1", map_file, map_texture);
			battleScene.setMap("map1");
			battleScene.setMapBgId(map_bg);
			
			
			// Level 23: 2*5 + 10 + 3/2 = 21, doubled to 42 hit points.
			int hp = level/10*5+10 + (level%10)/2;
			hp *= 2;
			
			// Boss hp is 50 per tens digit: level 30 gives 3*25 = 75, doubled to 150.
			int hp_boss = level/10*25;
			hp_boss *= 2.0f;
			
			
			// nextInt(26) + 5 gives a time between 5 and 30, scaled by 1000 below like the first
			// level's 25*1000L.
			int attackTime = (new Random()).nextInt(25+1)+0+5; //etwas variieren wie schnell angegriffen wird
			
			// Damage is the attack time times the rounded-up multiplier, so slower attackers hit
			// harder: level 23 gives ceil(0.56) = 1, and level 60 gives ceil(1.3) = 2, so a time
			// of 12 deals 24.
			double mult = 0.1f + level / 50.0;
			
			int damage = attackTime;
			damage *= (int) Math.ceil(mult);
				
			
			Enemy enemy = new Enemy();
			enemy.setMaxHealthPoints(hp);
			enemy.setTimeBetweenAttacks(attackTime*1000);
			enemy.setDamage(damage);
			setMinionEnemyModel(enemy, (level % 100));
			setEnemyAttackType(enemy, level);	
			battleScene.addEnemy(enemy);
			EnemySfxHandler.loadSfxForEnemy(enemy.getModelId());
			
			// Levels ending in 6–9 get a second minion built the same way with its own random
			// time.
			if(level % 10 > 5){ //zweite Einheit in den hinteren Leveln jedes Zehnerblocks
				
				attackTime = (new Random()).nextInt(25+1)+0+5; //etwas variieren wie schnell angegriffen wird
				mult = 0.1f + level / 50.0;
				damage = attackTime;
				damage *= (int) Math.ceil(mult);
				enemy = new Enemy();
				enemy.setMaxHealthPoints(hp);
				enemy.setTimeBetweenAttacks(attackTime*1000);
				enemy.setDamage(damage);
				setMinionEnemyModel(enemy, (level % 100));
				setEnemyAttackType(enemy, level);

				battleScene.addEnemy(enemy);
				EnemySfxHandler.loadSfxForEnemy(enemy.getModelId());
			}
			
			//ein boss am ende jedes Zehnerblocks
			if(level % 10==0) {
				
				attackTime = (new Random()).nextInt(25+1)+0+5; //etwas variieren wie schnell angegriffen wird
				mult = 0.1f + level / 50.0;
				damage = attackTime;
				damage *= (int) Math.ceil(mult);
				enemy = new Enemy();
				enemy.setMaxHealthPoints(hp_boss);
				enemy.setTimeBetweenAttacks(attackTime*1000);
				enemy.setDamage(damage);
				setBossModel(enemy, (level % 100));
				setEnemyAttackType(enemy, level);

				battleScene.addEnemy(enemy);
				EnemySfxHandler.loadSfxForEnemy(enemy.getModelId());
			}
		}
	}
	

	
	/**
	 * The caller passes level % 100; 0 is mapped to 100 so the last level of each hundred uses the
	 * 81–100 band. Each band of 20 picks one of three models at random, queues its model for
	 * loading and sets its id and size.
	 */
	private void setMinionEnemyModel(Enemy enemy, int level){
		//level % 100 == 0 is the last level of a hundred
		if (level == 0) level = 100;
		int rnd =  new Random().nextInt(3);
		String enemyModel = "alien.sm";
		int texture = R.drawable.alien_texture;
		String modelID = "alien";
		float size = EnemySizes.Alien.NORMAL;
			  if (level >= 1   && level <= 20) {
			switch(rnd) {
			case 0: enemyModel = "alien.sm";    texture = R.drawable.alien_texture;     size = EnemySizes.Alien.NORMAL; modelID = "alien";   break;
			case 1: enemyModel = "ent.sm";      texture = R.drawable.ent_texture;  size = EnemySizes.Ent.NORMAL;  modelID = "ent";    break;
			case 2: enemyModel = "witch.sm";    texture = R.drawable.witch_texture;   size = EnemySizes.Witch.NORMAL;    modelID = "witch";  break;
			}
			ResourceLoader.addModelToLoad(modelID, enemyModel, texture);
			enemy.setModelId(modelID);
			enemy.setSize(size);
		}
		else if (level <= 40)  {
			switch(rnd) {
			case 0: enemyModel = "scorpion.sm";   texture = R.drawable.scorpion_texture;    size = EnemySizes.Scorpion.NORMAL;  modelID = "scorpion";   break;
			case 1: enemyModel = "mummy.sm";      texture = R.drawable.mummy_texture;       size = EnemySizes.Mummy.NORMAL; modelID = "mummy";      break;
			case 2: enemyModel = "lizardman.sm";  texture = R.drawable.lizardman_texture;   size = EnemySizes.Lizardman.NORMAL; modelID = "lizardman";  break;
			}
			ResourceLoader.addModelToLoad(modelID, enemyModel, texture);
			enemy.setModelId(modelID);
			enemy.setSize(size);
		}
		else if (level <= 60)  {
			switch(rnd) {
			case 0: enemyModel = "witch.sm";      texture = R.drawable.witch_texture;       size = EnemySizes.Witch.NORMAL;    modelID = "witch";      break;
			case 1: enemyModel = "zombie.sm";     texture = R.drawable.zombie_texture;      size = EnemySizes.Zombie.NORMAL;  modelID = "zombie";     break;
			case 2: enemyModel = "lizardman.sm";  texture = R.drawable.lizardman_texture;   size = EnemySizes.Lizardman.NORMAL; modelID = "lizardman";  break;
			}
			ResourceLoader.addModelToLoad(modelID, enemyModel, texture);
			enemy.setModelId(modelID);
			enemy.setSize(size);
		}
		else if (level <= 80)  {
			switch(rnd) {
			case 0: enemyModel = "hydra.sm";      texture = R.drawable.hydra_texture;       size = EnemySizes.Hydra.NORMAL;    modelID = "hydra";     break;
			case 1: enemyModel = "zombie.sm";     texture = R.drawable.zombie_texture;      size = EnemySizes.Zombie.NORMAL;  modelID = "zombie";     break;
			case 2: enemyModel = "lizardman.sm";  texture = R.drawable.lizardman_texture;   size = EnemySizes.Lizardman.NORMAL; modelID = "lizardman";  break;
			}
			ResourceLoader.addModelToLoad(modelID, enemyModel, texture);
			enemy.setModelId(modelID);
			enemy.setSize(size);
		}
		else if (level <= 100 || level == 0)  {
			switch(rnd) {
			case 0: enemyModel = "vampire.sm";    texture = R.drawable.vampire_texture;     size = EnemySizes.Vampire.NORMAL;  modelID = "vampire";    break;
			case 1: enemyModel = "dragon.sm";     texture = R.drawable.dragon_texture;      size = EnemySizes.Dragon.NORMAL;  modelID = "dragon";     break;
			case 2: enemyModel = "zombie.sm";     texture = R.drawable.zombie_texture;      size = EnemySizes.Zombie.NORMAL;  modelID = "zombie";    break;
			}
			ResourceLoader.addModelToLoad(modelID, enemyModel, texture);
			enemy.setModelId(modelID);
			enemy.setSize(size);
		}
		
	}
	
	/**
	 * The caller only calls this when level % 10 is 0, so level % 100 is a multiple of 10 and
	 * picks a fixed boss model and size per tens value.
	 */
	private void setBossModel(Enemy enemy, int level){
		
		switch(level) {
		case 10: 
			ResourceLoader.addModelToLoad("alien", "alien.sm", R.drawable.alien_texture);
			enemy.setModelId("alien");
			enemy.setSize(EnemySizes.Alien.BOSS);
			break;
		case 20: 
			ResourceLoader.addModelToLoad("ent", "ent.sm", R.drawable.ent_texture);
			enemy.setModelId("ent");
			enemy.setSize(EnemySizes.Ent.BOSS);
			break;
		case 30: 
			ResourceLoader.addModelToLoad("mummy", "mummy.sm", R.drawable.mummy_texture);
			enemy.setModelId("mummy");
			enemy.setSize(EnemySizes.Mummy.BOSS);
			break;
		case 40:
			ResourceLoader.addModelToLoad("scorpion", "scorpion.sm", R.drawable.scorpion_texture);
			enemy.setModelId("scorpion");
			enemy.setSize(EnemySizes.Scorpion.BOSS);
			break;
		case 50:
			ResourceLoader.addModelToLoad("zombie", "zombie.sm", R.drawable.zombie_texture);
			enemy.setModelId("zombie");
			enemy.setSize(EnemySizes.Zombie.BOSS);
			break;
		case 60:
			ResourceLoader.addModelToLoad("witch", "witch.sm", R.drawable.witch_texture);
			enemy.setModelId("witch");
			enemy.setSize(EnemySizes.Witch.BOSS);
			break;
		case 70:
			ResourceLoader.addModelToLoad("lizardman", "lizardman.sm", R.drawable.lizardman_texture);
			enemy.setModelId("lizardman");
			enemy.setSize(EnemySizes.Lizardman.BOSS);
			break;
		case 80:
			ResourceLoader.addModelToLoad("hydra", "hydra.sm", R.drawable.hydra_texture);
			enemy.setModelId("hydra");
			enemy.setSize(EnemySizes.Hydra.BOSS);
			break;
		case 90:
			ResourceLoader.addModelToLoad("vampire", "vampire.sm", R.drawable.vampire_texture);
			enemy.setModelId("vampire");
			enemy.setSize(EnemySizes.Vampire.BOSS);
			break;
		case 100: 
			ResourceLoader.addModelToLoad("dragon", "dragon.sm", R.drawable.dragon_texture);
			enemy.setModelId("dragon");
			enemy.setSize(EnemySizes.Dragon.BOSS);
			break;
		// A level % 100 of 0 (levels 100, 200, ...) gets the dragon boss.
		case 0:
			ResourceLoader.addModelToLoad("dragon", "dragon.sm", R.drawable.dragon_texture);
			enemy.setModelId("dragon");
			enemy.setSize(EnemySizes.Dragon.BOSS);
			break;			
		}
	}
	
	/**
	 * Reads the model id, so it must run after the model is set; each of the ten ids used by the
	 * two model setters maps to one damage type, and the full level, not level % 100, is passed
	 * on.
	 */
	private void setEnemyAttackType(Enemy enemy, int level) {
		if(enemy.getModelId().equals("alien")) enemy.setAttackType("TYPE_LIGHTNING", level);
		if(enemy.getModelId().equals("dragon")) enemy.setAttackType("TYPE_FIRE", level);
		if(enemy.getModelId().equals("ent")) enemy.setAttackType("TYPE_POISON", level);
		if(enemy.getModelId().equals("hydra")) enemy.setAttackType("TYPE_POISON", level);
		if(enemy.getModelId().equals("lizardman")) enemy.setAttackType("TYPE_COLD", level);
		if(enemy.getModelId().equals("mummy")) enemy.setAttackType("TYPE_POISON", level);
		if(enemy.getModelId().equals("scorpion")) enemy.setAttackType("TYPE_FIRE", level);
		if(enemy.getModelId().equals("vampire")) enemy.setAttackType("TYPE_SPIRIT", level);
		if(enemy.getModelId().equals("witch")) enemy.setAttackType("TYPE_COLD", level);
		if(enemy.getModelId().equals("zombie")) enemy.setAttackType("TYPE_POISON", level);
	}

}
