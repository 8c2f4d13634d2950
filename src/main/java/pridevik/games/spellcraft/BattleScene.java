/*
 * Runs one battle between the player and a queue of enemies: callers add enemies with addEnemy,
 * set the map, call reInit to start a battle, then call update and draw once per frame. Player
 * casts come in through attackEnemy and attackFromRune and enemy casts through attackPlayer. Each
 * cast becomes a Spell in spellsToEnemy or spellsToPlayer, and update moves it until it can
 * damage, then applies crits, defense, dodge and status effects. Hp and tutorial flags live in the
 * Player singleton and animation state lives in SModelFactory keyed by model id, so most flags
 * here only track which animation is playing. update and draw use currentEnemy without a null
 * check, so an enemy must be added after reInit before the first frame.
 */
package pridevik.games.spellcraft;

import android.opengl.GLU;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class BattleScene {
	/**
	 * The enemy being fought. The first addEnemy after reInit sets it, and killEnemy replaces it
	 * with the front of the enemies queue.
	 */
	private Enemy currentEnemy;
	// remaining enemies, this is a queue.
	private ArrayList<Enemy> enemies ;
	/**
	 * Counts every enemy added, including the first one, and is reset by reInit.
	 */
	private int enemiesNum = 0;
	private BattleTexter enemyTexts = new BattleTexter();
	
	/**
	 * True while the enemy's damage animation plays, so update can switch it back to idle when
	 * that animation finishes.
	 */
	private boolean isDamagingEnemy = false;
	/**
	 * Set once, when the enemy's hp first reaches zero, so the death sound, the death animation
	 * and the kill reward happen only once. While it is set, attackEnemy and attackFromRune refuse
	 * new casts.
	 */
	private boolean isEnemyDying = false;
	private ArrayList<Spell> spellsToEnemy;
	/**
	 * Enemy position. x starts at 2.5 and walks down to 1.3, and many checks treat exactly 1.3 as
	 * "arrived and able to fight".
	 */
	private Vec3f enemyCoords;
	private ArrayList<DrainParticle> drainParticles;
	

	private BattleTexter playerTexts;
	/**
	 * Times the 10-second gap between regen ticks. pause() and unPause() pause and resume it along
	 * with the enemy.
	 */
	private Timer regenTimer;

	/**
	 * Set when an enemy spell hits a living player, so update returns the player to idle once the
	 * hit animation ends.
	 */
	private boolean isDamagingPlayer = false;
	private boolean isDefendingPlayer = false;
	private boolean isDodgeingPlayer = false;
	
	private Vec3f playerCoords;
	private ArrayList<Spell> spellsToPlayer;

	// tutorials variables
	private boolean pausedForTutorial;
	
	//sprite 
	private Sprite bgSprite;
	
	/**
	 * The burn flash drawn at the enemy's feet while it burns.
	 */
	private Sprite burnSprite;
	/**
	 * Runs from 0 to 1. At 1 the flash is at full size and fully transparent, which counts as
	 * finished.
	 */
	private float burnTime;
	
	/**
	 * Latched when an enemy hit triggers its active skill. isEnemyActiveSkilled reads it and
	 * clears it.
	 */
	private boolean enemyActiveSkilled;
	
	//this is for the player's win animation when no enemy is left
	private boolean noMoreEnemies;
	
	/**
	 * Cast counts per element used by getFavSpell. Both normal casts and rune casts increase them.
	 */
	private int spirNum;
	private int lightNum;
	private int poisNum;
	private int coldNum;
	private int fireNum;
	// camera sway
	private float camRotX;
	/**
	 * True while camRotX is rising and false while it is falling.
	 */
	private boolean camRotXDir;
	
	/**
	 * Increases by 100 for each enemy that dies.
	 */
	private int gathered;
	private int enemiesKilled;
	/**
	 * Sum of the max hp of every enemy added. It is the denominator of getCompletionPercent.
	 */
	private int enemiesHp;
	
	//map bg stuffs
	private int mapBgId;
	/**
	 * Model id of the battle map that draw renders through SModelFactory.
	 */
	private String mapId;
	
	/**
	 * Allocates the lists and helpers once; reInit resets their contents for each battle. The
	 * background sprite fills the screen and is centered for the orthographic pass in draw.
	 * burnTime starts at 1 so the burn flash stays invisible until addBurnSprite runs.
	 */
	public BattleScene()
	{
		enemies = new ArrayList<Enemy>();
		
		spellsToEnemy = new ArrayList<Spell>();
		enemyCoords = new Vec3f();
		drainParticles = new ArrayList<DrainParticle>();
		
		spellsToPlayer = new ArrayList<Spell>();
		playerTexts = new BattleTexter();
		playerCoords = new Vec3f();
		regenTimer = new Timer();
		
		// reInit overwrites this start position with x = -2.5.
		playerCoords.x = -1.5f;
		playerCoords.y = 0.0f;
		playerCoords.z = -2.0f;
		
		//init sprite
		bgSprite = new Sprite();
		bgSprite.setTextured(true);
		bgSprite.setWidth(GameStats.ScreenWidth);
		bgSprite.setHeight(GameStats.ScreenHeight);
		bgSprite.setX(GameStats.getInstance().getScreenCenter().x);
		bgSprite.setY(GameStats.getInstance().getScreenCenter().y);
		// z = -50 lies inside the 0.1 to 100 near/far range of the orthographic projection set up
		// in draw.
		bgSprite.setZ(-50);
		
		burnSprite = new Sprite();
		burnSprite.setTextured(true);
		burnSprite.setIsColored(true);
		burnTime = 1;
	}

	
	/**
	 * Returns the element with the strictly highest cast count. A tie keeps the earlier element in
	 * the order fire, cold, poison, lightning, spirit, and with no casts at all it returns
	 * TYPE_FIRE. Example: fire 2, cold 3, spirit 3 gives TYPE_COLD, because spirit's 3 is not
	 * greater than 3.
	 */
	public String getFavSpell()
	{
		String fav = "TYPE_FIRE";
		int highest = 0;
		if(highest < fireNum) 	
		{
			highest = fireNum;
			fav = "TYPE_FIRE";
		}
		if(highest < coldNum) 	
		{
			highest = coldNum;
			fav = "TYPE_COLD";
		}
		if(highest < poisNum) 	
		{
			highest = poisNum;
			fav = "TYPE_POISON";
		}
		if(highest < lightNum)	
		{
			highest = lightNum;
			fav = "TYPE_LIGHTNING";
		}
		if(highest < spirNum)	
		{
			highest = spirNum;
			fav = "TYPE_SPIRIT";
		}
		return fav;
	}
	
	
	
	
	/**
	 * Resets per-battle state but keeps mapId and mapBgId. Because currentEnemy becomes null,
	 * enemies must be added again with addEnemy before update runs. Clearing
	 * GameStats.isPlayerAttacking lets the first normal cast of the battle through.
	 */
	public void reInit()
	{
		camRotX = 0;
		camRotXDir = true;
		
		pausedForTutorial = false;
		
		GameStats.isPlayerAttacking = false;
		
		enemyTexts.clear();
		
		enemies.clear();
		currentEnemy = null;
		
		spellsToEnemy.clear();
		
		gathered = 0;
		enemiesKilled = 0;
		enemiesNum = 0;
		enemiesHp = 0;
		
		// The enemy starts off to the right and walks in to x = 1.3.
		enemyCoords.x = 2.5f;
		enemyCoords.y = 0.0f;
		enemyCoords.z = -2.0f;
		
		drainParticles.clear();
		
		// Setting burnTime to 1 and advancing once clamps it at 1 and sets alpha to zero, so no
		// leftover flash from an earlier battle shows.
		burnTime = 1;
		advanceBurnSprite();
		
		spellsToEnemy.clear();
		spellsToPlayer.clear();
		
		isDamagingEnemy = false;
		isDamagingPlayer = false;
		isDefendingPlayer = false;
		isDodgeingPlayer = false;
		isEnemyDying = false;
		
		noMoreEnemies = false;
		
		playerTexts.clear();
		regenTimer.stop();
		
		// The player starts off to the left and walks in to x = -1.3.
		playerCoords.x = -2.5f;
		playerCoords.y = 0.0f;
		playerCoords.z = -2.0f;
		
		spirNum = 0;
		lightNum = 0;
		poisNum =0;
		coldNum = 0;
		fireNum = 0;
		
		SModelFactory.getInstance().setIsLooping("player",true);
		SModelFactory.getInstance().setAnimation("player","ANIM_WALK");
		//enemy is added again
	}
	
	/**
	 * Fraction of total enemy hp removed so far. Queued enemies count at their full max hp and the
	 * current enemy at its current hp. Example: two enemies of 100 max hp give enemiesHp = 200;
	 * with the current one at 40 hp and one queued, max = 140 and the result is 1 - 140/200 = 0.3.
	 * It needs a non-null currentEnemy.
	 */
	public float getCompletionPercent()
	{
		int sum = 0;
		for (Enemy enemy : enemies) 
		{
			sum += enemy.getMaxHp();
		}
		int max = sum + currentEnemy.getHp();
		float perc = 1.0f - (float)max/enemiesHp;
		return perc;
	}
	
	/**
	 * The first enemy after reInit becomes current and later ones queue in order. Each one's max
	 * hp is added to enemiesHp, and its model starts a looping walk.
	 */
	public void addEnemy(Enemy enemy)
	{
		enemiesNum++;
	
		enemiesHp += enemy.getMaxHp();
		
		if(currentEnemy == null) currentEnemy = enemy;
		else enemies.add(enemy);
		SModelFactory.getInstance().setIsLooping(enemy.getModelId(),true);
		SModelFactory.getInstance().setAnimation(enemy.getModelId(),"ANIM_WALK");
	}
	public void setMap(String id)
	{
		mapId = id;
	}
	public void setMapBgId(int id)
	{
		mapBgId = id;
	}
	
	public Enemy getCurrentEnemy()
	{
		return currentEnemy;
	}

	/**
	 * Spawns ten particles that travel from 0.5 below to 0.5 above the enemy's position.
	 */
	private void addDrainParticles()
	{
		Vec3f dest = new Vec3f(enemyCoords.x,enemyCoords.y + 0.5f,enemyCoords.z);
		Vec3f orig = new Vec3f(enemyCoords.x,enemyCoords.y - 0.5f,enemyCoords.z);
		for (int i = 0; i < 10; i++) 
		{
			DrainParticle	 p = new DrainParticle();
			p.setPath(orig, dest);
			drainParticles.add(p);
		}
	}
	/**
	 * Removes finished particles through the iterator, which is how the list can shrink during the
	 * loop. The rest advance by 0.005 per frame.
	 */
	private void advanceDrainParticles()
	{
		Iterator<DrainParticle> iter = drainParticles.iterator();
		while(iter.hasNext())
		{
			DrainParticle p = iter.next();
			if(p.isFinished())
			{
				iter.remove();
			}
			else
			{
				p.advance(0.005f);
				p.update();
			}
		}
	}
	/**
	 * Restarts the burn flash at zero size. advanceBurnSprite then grows it frame by frame.
	 */
	private void addBurnSprite()
	{
		burnSprite.setWidth(0);
		burnSprite.setHeight(0);
		burnTime = 0.0f;
	}
	/**
	 * Each call adds 0.01 to burnTime, so the flash takes 100 frames to go from 0 to 1. Its size
	 * equals burnTime and its alpha is 1 - burnTime, so it grows while it fades. It spins 5
	 * degrees per call and follows the enemy's x and z at a fixed height of -0.5.
	 */
	private void advanceBurnSprite()
	{
		burnTime += 0.01f;
		if(burnTime > 1.0f) burnTime = 1.0f;
		burnSprite.setWidth(1.0f * burnTime);
		burnSprite.setHeight(1.0f * burnTime);
		burnSprite.setColor(1.0f, 1.0f, 1.0f,1.0f - burnTime);
		burnSprite.setRotationZ(burnSprite.getRotationZ() + 5.0f);
		burnSprite.setX(enemyCoords.x);
		burnSprite.setY(-0.5f);
		burnSprite.setZ(enemyCoords.z);
	}
	

	/**
	 * One frame of the battle. The enemy section (walking, attacks, death, and resolving player
	 * spells) runs before the player section (regen, walking, resolving enemy spells, death). If
	 * both sides are hit in the same frame, the enemy's damage is applied first.
	 */
	public void update()
	{

		
		// resume once the tutorial screen is closed
		if(!TutorialView.getInstance().getPaused() && pausedForTutorial)
		{
			pausedForTutorial = false;
			unPause();
		}
		
		//sway the camera
		if(camRotXDir)
		{
			// The camera sways between -1 and 1 degree in steps of 0.01, so each direction takes
			// 200 frames. draw adds this sway to a fixed 5-degree tilt.
			camRotX += 0.01f;
			if(camRotX >= 1.0f) camRotXDir = !camRotXDir;
		}
		else
		{
			camRotX -= 0.01f;
			if(camRotX <= -1.0f) camRotXDir = !camRotXDir;
		}
		
		
		
		//lock mana
		if(Player.getInstance().isThereMaxPower() && !Player.getInstance().getTutorialAndSetTrue(GameStats.TUT_ATTACK))
		{
			// pausedForTutorial makes the check at the top of update unpause once TutorialView no
			// longer reports paused. This branch uses showTutorial, while the other tutorials here
			// use showTutorialPaused.
			pausedForTutorial = true;
			pause();
			TutorialView.getInstance().showTutorial(GameStats.TUT_ATTACK);
		}		
		

		
		// A frozen enemy stops animating, while the player always animates.
		if(!currentEnemy.isFreezed())SModelFactory.getInstance().advance(currentEnemy.getModelId(),0.150f);
		SModelFactory.getInstance().advance("player",0.150f);
		
		advanceDrainParticles();
		advanceBurnSprite();
		
		
		enemyTexts.update();
		enemyTexts.setPosition(enemyCoords);

		
		// The enemy's own update runs only after it has arrived, so its attack timing cannot start
		// while it is walking in.
		if(enemyCoords.x == 1.3f)
		{
			currentEnemy.update();
			if(Player.getInstance().getTutorialAndSetTrue(GameStats.TUT_RUNEGATHER) == false)
			{
				pause();
				pausedForTutorial = true;
				TutorialView.getInstance().showTutorialPaused(GameStats.TUT_RUNEGATHER);
			}
		}

		
		// A frozen enemy is drawn with the ice texture. The default texture is restored every
		// frame otherwise, so the ice look ends as soon as the freeze does.
		if(currentEnemy.isFreezed()) {
			SModelFactory.getInstance().setTexture(currentEnemy.getModelId(),R.drawable.icetexture);
		}
		else 	SModelFactory.getInstance().setDefaultTexture(currentEnemy.getModelId());
		
		/*****************
		 * ENEMY	 *
		 *****************/
	
		if(enemyCoords.x > 1.3f)
		{
			
			// Both walk-ins use the same GameStats speed. An overshoot is clamped to exactly 1.3,
			// so the equality tests elsewhere become true. Example: from 1.35 with speed 0.1, x
			// would be 1.25 and is clamped to 1.3.
			float speed = GameStats.getInstance().getEnemyMovingSpeed();
			enemyCoords.x -= speed;
			
			if(enemyCoords.x < 1.3f) enemyCoords.x = 1.3f;
			if(enemyCoords.x == 1.3f)
			{
				SModelFactory.getInstance().setIsLooping(currentEnemy.getModelId(),true);
				SModelFactory.getInstance().setAnimation(currentEnemy.getModelId(),"ANIM_IDLE01");
			}
		}
		
		
		// The enemy fires only while both it and the player are alive.
		if(currentEnemy.isTimeToAttack())
		{
			if(currentEnemy.getHp() > 0)
			{
				if(Player.getInstance().getHp() > 0)
				{
				attackPlayer(currentEnemy.getAttackType());
				if(!Player.getInstance().getTutorialAndSetTrue(GameStats.TUT_ENEMYBARS))
				{
					pause();
					pausedForTutorial = true;
					TutorialView.getInstance().showTutorialPaused(GameStats.TUT_ENEMYBARS);
				}
				}
			}
		}
		
		//THIS IS FOR DEFENSE ANIMATION & DAMAGE ANIMATION
		if(isDamagingEnemy && SModelFactory.getInstance().isFinishedCurrentAnim(currentEnemy.getModelId()) && enemyCoords.x == 1.3f && currentEnemy.getHp() > 0)
		{
			SModelFactory.getInstance().setAnimation(currentEnemy.getModelId(),"ANIM_IDLE01");
			isDamagingEnemy = false;
		}
		if(SModelFactory.getInstance().getAnimType(currentEnemy.getModelId()).equals("ANIM_DEFENSE") && SModelFactory.getInstance().isFinishedCurrentAnim(currentEnemy.getModelId()) && currentEnemy.getHp() > 0)
		{
			SModelFactory.getInstance().setAnimation(currentEnemy.getModelId(),"ANIM_IDLE01");
			isDamagingEnemy = false;
		}
		
		// Runs once per enemy because of isEnemyDying. It starts the non-looping death animation
		// and credits the kill.
		if(currentEnemy.getHp() <= 0 && !isEnemyDying)
		{
			EnemySfxHandler.play(currentEnemy.getModelId(),EnemySfxHandler.DIE);
			isEnemyDying = true;
			SModelFactory.getInstance().setIsLooping(currentEnemy.getModelId(),false);
			SModelFactory.getInstance().setAnimation(currentEnemy.getModelId(),"ANIM_DEATH");
			
			//add gathered
			gathered += 100;
			enemiesKilled++;
		}
		// The next enemy comes in only after the death animation ends, no enemy spell is still in
		// flight, and the player is alive.
		if(SModelFactory.getInstance().isFinishedCurrentAnim(currentEnemy.getModelId()) && isEnemyDying)
		{
			if(spellsToPlayer.size()==0 && Player.getInstance().getHp() > 0) killEnemy();
		}
		
		// Each time hasBurned reports true on a living enemy, it takes the player's burn part
		// damage and the flash restarts.
		if(currentEnemy.hasBurned() && currentEnemy.getHp() > 0)
		{
			isDamagingEnemy = true;
			SModelFactory.getInstance().setAnimation(currentEnemy.getModelId(),"ANIM_DAMAGE");
			currentEnemy.addHp(-Player.getInstance().getBurnPartDamage());
			addBurnSprite();
		}


		// A spell is checked for a hit before it is removed or advanced. A spell that hits and
		// finishes in the same frame is applied first and then dropped.
		Iterator<Spell> iter = spellsToEnemy.iterator();
		while(iter.hasNext())
		{
			Spell spell = iter.next();
			if(spell.canDamage())
			{
				if(spell.getType().equals("TYPE_FIRE")) SfxFactory.getInstance().playSfx(R.raw.sfx_fireball_explode);
				if(spell.getType().equals("TYPE_COLD")) SfxFactory.getInstance().playSfx(R.raw.sfx_cold_explode);
				if(spell.getType().equals("TYPE_LIGHTNING")) SfxFactory.getInstance().playSfxRandom(R.raw.sfx_lightning_explode01,R.raw.sfx_lightning_explode02);
				if(spell.getType().equals("TYPE_SPIRIT")) SfxFactory.getInstance().playSfx(R.raw.sfx_spirit_explode);
				if(spell.getType().equals("TYPE_POISON")) SfxFactory.getInstance().playSfx(R.raw.sfx_poison_explode);

				// A normal spell that hits clears this flag, so attackEnemy accepts the next normal
				// cast.
				if(!spell.isRuneAttack()) GameStats.isPlayerAttacking = false;
				// Damage is made negative so it can be passed to addHp. A crit doubles it, a
				// defense halves it with integer division, and a dodge sets it to zero. A frozen
				// enemy cannot defend or dodge. Example: 15 damage with a crit and a defense gives
				// -30, then -15; 15 defended alone gives -7.
				int dmgToEnemy = -spell.getDamage();
				boolean isCrit = false;
				//crit check
			
				if(Player.getInstance().isCritical())
				{
					isCrit = true;
					dmgToEnemy *= 2;
				}
				boolean isDefended = false;
				if(currentEnemy.isDefended() && !currentEnemy.isFreezed()) {isDefended = true;dmgToEnemy /= 2;}
				
				boolean isDodged = false;
				if(currentEnemy.isDodged() && !currentEnemy.isFreezed()) {isDodged = true;dmgToEnemy = 0;}
				
				
				// If the player is already dead, the hit is ignored, but the spell is still
				// removed once finished.
				if(Player.getInstance().getHp() > 0)
				{
					EnemySfxHandler.play(currentEnemy.getModelId(),EnemySfxHandler.DAMAGE);
					currentEnemy.addHp(dmgToEnemy);
					addEnemyDamageText(spell.getType(), dmgToEnemy,isCrit,isDefended,isDodged);
					
					
					// Rune attacks deal damage only. Status effects come only from normal casts.
					if(spell.isRuneAttack() == false)
					{
						//apply the status effect of the spell type
						if(spell.getType().compareTo("TYPE_FIRE") == 0)
						{
							currentEnemy.applyBurn();
						}
						if(spell.getType().compareTo("TYPE_COLD") == 0)
						{
							currentEnemy.applyFreeze();
						}
						// Slow and shock are applied only when not already active. Their labels
						// appear only if the apply call actually left the state set.
						if(spell.getType().compareTo("TYPE_POISON") == 0 && currentEnemy.isSlowed() == false)
						{
							currentEnemy.applySlow();
							if(currentEnemy.isSlowed()) enemyTexts.addText("Slow",0.76862746f,0.5058824f,0.0f);
						}					
						
						if(spell.getType().compareTo("TYPE_LIGHTNING") == 0 && currentEnemy.isShocked() == false)
						{
							currentEnemy.applyShock();
							if(currentEnemy.isShocked()==true)
							{
								enemyTexts.addText("Shock",0.76862746f,0.5058824f,0.0f);
							}
						}	
						
						if(spell.getType().compareTo("TYPE_SPIRIT") == 0  && Player.getInstance().getSkillLevel(GameStats.SKILL_DRAIN) > 0)
						{
							//add drain particles & set player hp
							SfxFactory.getInstance().playSfx(R.raw.sfx_drain_life);
							addDrainParticles();
							// Drain takes a percentage of the enemy's hp left after the hit and
							// gives it to the player. Example: value 10 and 57 hp gives 57*10/100
							// = 5 with integer division, so the enemy loses 5 and the player gains
							// 5.
							int value = (int)GameStats.getInstance().getSkillValue(GameStats.SKILL_DRAIN, Player.getInstance().getSkillLevel(GameStats.SKILL_DRAIN));
							int drainedHp = currentEnemy.getHp() * value / 100;
							currentEnemy.addHp(-drainedHp);
							enemyTexts.addText("-" + drainedHp,0.76862746f,0.5058824f,0.0f);
							
							playerTexts.addText("DRAIN",0.76862746f,0.5058824f,0.0f);
							playerTexts.addText("+"+drainedHp,0.76862746f,0.5058824f,0.0f);
							Player.getInstance().addHp(drainedHp);
						}
					}
					// A clean hit plays the damage animation. A defended or dodged hit plays the
					// defense animation, which the ANIM_DEFENSE check above returns to idle once
					// finished.
					if(currentEnemy.getHp() > 0)
					{
						if(!isDefended && !isDodged)
						{
							SModelFactory.getInstance().setAnimation(currentEnemy.getModelId(),"ANIM_DAMAGE");
							isDamagingEnemy = true;
						}
						else
						{
							SModelFactory.getInstance().setAnimation(currentEnemy.getModelId(),"ANIM_DEFENSE");
						}
					}
				}
			}
			if(spell.isFinished())
			{ 
				iter.remove();
			}
			else spell.update();
			
		}
	
		//idle anims for enemy
		if(SModelFactory.getInstance().getAnimType(currentEnemy.getModelId()).compareTo("ANIM_IDLE01") == 0 && SModelFactory.getInstance().isFinishedCurrentAnim(currentEnemy.getModelId()))
		{
			// nextInt(100) <= 3 covers 0 to 3, so each finished idle cycle has a 4 in 100 chance
			// of switching to the second idle animation.
			Random rand = new Random(); 
			if(rand.nextInt(100) <= 3)
			{
				EnemySfxHandler.play(currentEnemy.getModelId(),rand.nextBoolean() ? EnemySfxHandler.IDLE1 : EnemySfxHandler.IDLE2);
				SModelFactory.getInstance().setAnimation(currentEnemy.getModelId(),"ANIM_IDLE02");
			}  
		}

		if(SModelFactory.getInstance().getAnimType(currentEnemy.getModelId()).compareTo("ANIM_IDLE02") == 0 && SModelFactory.getInstance().isFinishedCurrentAnim(currentEnemy.getModelId()))
		{
			SModelFactory.getInstance().setAnimation(currentEnemy.getModelId(),"ANIM_IDLE01");
		}
		
		// After the attack animation ends, the enemy goes back to idle.
		if(SModelFactory.getInstance().getAnimType(currentEnemy.getModelId()) == "ANIM_ATTACK" && SModelFactory.getInstance().isFinishedCurrentAnim(currentEnemy.getModelId()))
		{
			SModelFactory.getInstance().setAnimation(currentEnemy.getModelId(),"ANIM_IDLE01");
		}
 /************************************************************************************************/
 /* PLAYER																						 */
 /************************************************************************************************/
		 
		
		playerTexts.update();
		playerTexts.setPosition(playerCoords);

		// Heals on a 10-second timer while the player is alive.
		regenPlayerHp();
		
		// Mirrors the enemy's walk-in, moving right until x is clamped to exactly -1.3.
		if(playerCoords.x < -1.3f)
		{
			float speed = GameStats.getInstance().getEnemyMovingSpeed();
			playerCoords.x += speed;
			
			if(playerCoords.x > -1.3f) playerCoords.x = -1.3f;
			if(playerCoords.x == -1.3f)
			{
				SModelFactory.getInstance().setIsLooping("player",true);
				SModelFactory.getInstance().setAnimation("player","ANIM_IDLE01");
			}
		}
		
		iter = spellsToPlayer.iterator();
		while(iter.hasNext())
		{
			Spell spell = iter.next();
			if(spell.canDamage())
			{
				
				if(spell.getType().equals("TYPE_FIRE")) SfxFactory.getInstance().playSfx(R.raw.sfx_fireball_explode);
				if(spell.getType().equals("TYPE_COLD")) SfxFactory.getInstance().playSfx(R.raw.sfx_cold_explode);
				if(spell.getType().equals("TYPE_LIGHTNING")) SfxFactory.getInstance().playSfxRandom(R.raw.sfx_lightning_explode01,R.raw.sfx_lightning_explode02);
				if(spell.getType().equals("TYPE_SPIRIT")) SfxFactory.getInstance().playSfx(R.raw.sfx_spirit_explode);
				if(spell.getType().equals("TYPE_POISON")) SfxFactory.getInstance().playSfx(R.raw.sfx_poison_explode);
				
	
				//enemy attack tutorial
				if(Player.getInstance().getTutorialAndSetTrue(GameStats.TUT_PLAYERBARS) == false)
				{
					pause();
					pausedForTutorial = true;
					TutorialView.getInstance().showTutorialPaused(GameStats.TUT_PLAYERBARS);
				}
				
				
				// Same rules as for the enemy: a crit doubles, a defense halves with integer
				// division, and a dodge zeroes. Defense and dodge are read from Player at the
				// moment of impact and have no freeze condition.
				int dmgToPlayer = -spell.getDamage();
				boolean isCritting = false;
				if(currentEnemy.isCritted() == true )
				{
					isCritting = true;
					dmgToPlayer *= 2;
				}
				
				
				boolean isDefend = Player.getInstance().isDefending();
				if(isDefend)
				{
					dmgToPlayer /= 2;
				}
				boolean isDodge = Player.getInstance().isDodging();
				if(isDodge) dmgToPlayer  = 0; 
				
				addPlayerDamageText(spell.getType(), dmgToPlayer,isDefend,isDodge,isCritting);
				
				Player.getInstance().addHp(dmgToPlayer);
				// The active-skill flag stays set until isEnemyActiveSkilled reads it.
				if(currentEnemy.isActiveSkilled())
				{
					addEnemyActiveText();
					enemyActiveSkilled = true;
				}
				// isDamagingPlayer is set for both the damage and the defense animation, so either
				// one returns to idle once it finishes.
				if(Player.getInstance().getHp() > 0)
				{
					if(!isDefend && !isDodge)
					{
						SModelFactory.getInstance().setAnimation("player","ANIM_DAMAGE");
					}
					else
					{
						SModelFactory.getInstance().setAnimation("player","ANIM_DEFENSE");
					}
					isDamagingPlayer = true;
				}
			}
			if(spell.isFinished())
			{
				iter.remove();
			}
			else spell.update();
		}	
		
		if(isDamagingPlayer && SModelFactory.getInstance().isFinishedCurrentAnim("player") && Player.getInstance().getHp() > 0)
		{
			SModelFactory.getInstance().setAnimation("player","ANIM_IDLE01");
			isDamagingPlayer = false;
		}
		
	
		if(SModelFactory.getInstance().getAnimType("player") == "ANIM_ATTACK" && SModelFactory.getInstance().isFinishedCurrentAnim("player"))
		{
			SModelFactory.getInstance().setAnimation("player","ANIM_IDLE01");
		}

		// Same 4 in 100 chance of the second idle animation as the enemy has.
		if(SModelFactory.getInstance().getAnimType("player").compareTo("ANIM_IDLE01") == 0 && SModelFactory.getInstance().isFinishedCurrentAnim("player"))
		{
			Random rand = new Random(); 
			if(rand.nextInt(100) <= 3)
			{
				SModelFactory.getInstance().setAnimation("player","ANIM_IDLE02");
			}  
		}

		if(SModelFactory.getInstance().getAnimType("player").compareTo("ANIM_IDLE02") == 0 && SModelFactory.getInstance().isFinishedCurrentAnim("player"))
		{
			SModelFactory.getInstance().setAnimation("player","ANIM_IDLE01");
		}
		//player death
		if(Player.getInstance().getHp() <= 0 && SModelFactory.getInstance().getAnimType("player").compareTo("ANIM_DEATH") != 0)
		{
			killPlayer();
			SModelFactory.getInstance().setIsLooping("player",false);
			SModelFactory.getInstance().setAnimation("player","ANIM_DEATH");
		}
	}
	
	/**
	 * Read-and-clear: returns true at most once for each time the active skill triggers.
	 */
	public boolean isEnemyActiveSkilled()
	{
		boolean temp = enemyActiveSkilled;
		enemyActiveSkilled =false;
		return temp;
	}
	public EnemyActiveSkill getEnemyActiveSkill()
	{
		return currentEnemy.getActiveSkill();
	}
	public int getGathered()
	{
		return gathered;
	}
	public int getEnemiesKilled()
	{
		return enemiesKilled;
	}
	
	/**
	 * Becomes false only after killEnemy finds the queue empty.
	 */
	public boolean isThereMoreEnemy()
	{
		return !noMoreEnemies;
	}
	
	// here we're sure that animation is finished AND hp is <= 0
	public boolean isPlayerDied()
	{
		return (Player.getInstance().getHp() <= 0 && SModelFactory.getInstance().isFinishedCurrentAnim("player"));
	}
	
	/**
	 * Applies damage directly, with no crit, defense or dodge checks. addPlayerDamageText plays
	 * the player damage sound and shows the fire-colored text.
	 */
	public void burnPlayer(int dmg)
	{
		Player.getInstance().addHp(-dmg);
		addPlayerDamageText("TYPE_FIRE", dmg,false,false,false);
	}
	
	private void addEnemyActiveText()
	{
		enemyTexts.addText("ACTIVE",0.76862746f,0.5058824f,0.0f);
	}
	
	/**
	 * Heals the current enemy by the drained amount and shows the DRAIN label above it.
	 */
	public void addEnemyDrainValue(int drain)
	{
		enemyTexts.addText("DRAIN",0.76862746f,0.5058824f,0.0f);
		enemyTexts.addText("+" +drain,0.76862746f,0.5058824f,0.0f);
		currentEnemy.addHp(drain);
	}
	
	/**
	 * Picks the number's color from the element; an unknown type stays black. A dodge adds only
	 * the DODGE label, otherwise CRITICAL and DEFENSE labels are added as they apply. The damage
	 * number is added in every case, so a dodge shows 0 after the label.
	 */
	private void addEnemyDamageText(String type,int dmgToEnemy,boolean isCrit, boolean defend,boolean dodge)
	{
		float r = 0.0f;
		float g = 0.0f;
		float b = 0.0f;
		String text = new String();
		if(type.compareTo("TYPE_FIRE") == 0)
		{
			r = 1.0f;
			g = 0.15686275f;
			b = 0.15686275f;
		}
		if(type.compareTo("TYPE_COLD") == 0)
		{
			r = 0.19215687f;
			g = 0.99215686f;
			b = 1.0f;
		}
		if(type.compareTo("TYPE_POISON") == 0)
		{
			r = 0.19215687f;
			g = 1.0f;
			b = 0.23137255f;
		}
		if(type.compareTo("TYPE_LIGHTNING") == 0)
		{
			r = 1.0f;
			g = 0.9529412f;
			b = 0.19215687f;
		}
		if(type.compareTo("TYPE_SPIRIT") == 0)
		{
			r = 1.0f;
			g = 0.35686275f;
			b = 0.8862745f;
		}
		text += dmgToEnemy;
		if(dodge)
		{
			enemyTexts.addText("DODGE",0.76862746f,0.5058824f,0.0f);		
		}
		else
		{
			if(isCrit)
			{
				enemyTexts.addText("CRITICAL",0.76862746f,0.5058824f,0.0f);
			
			}
			if(defend)
			{
				enemyTexts.addText("DEFENSE",0.76862746f,0.5058824f,0.0f);
			
			}
		}
		enemyTexts.addText(text,r, g, b);
	}
	
	
	
	
	
	
	/**
	 * If enemies are queued, the next one is taken from the front and placed back at x = 2.5 to
	 * walk in, and isEnemyDying is cleared. The looping walk is set on the model id of the enemy
	 * being replaced, before currentEnemy changes. With an empty queue, it marks the battle won
	 * and starts the player's win animation once.
	 */
	public void killEnemy()
	{
		//switch to the next enemy
		if(enemies.size()>0)
		{
			isEnemyDying = false;
			SModelFactory.getInstance().setIsLooping(currentEnemy.getModelId(),true);
			SModelFactory.getInstance().setAnimation(currentEnemy.getModelId(),"ANIM_WALK");
			currentEnemy = enemies.get(0);
			enemies.remove(0);
			enemyCoords.x = 2.5f;
		}
		else
		{
			noMoreEnemies = true;
			if(SModelFactory.getInstance().getAnimType("player").compareTo("ANIM_WIN") != 0)
			{
				SModelFactory.getInstance().setIsLooping("player",false);
				SModelFactory.getInstance().setAnimation("player","ANIM_WIN");
			}
		}
	}
	/**
	 * True when any rune spell aimed at the enemy is still in flight.
	 */
	private boolean isThereRuneSpell()
	{
		boolean there = false;
		for (Spell spell : spellsToEnemy) 
		{
			if(spell.isRuneAttack() == true)
				{
					there = true;
					break;
				}
		}
		return there;
	}
	/**
	 * Accepted only when the enemy has arrived, is not dying, and no other rune spell is in
	 * flight. It does not use GameStats.isPlayerAttacking, so a rune can fly alongside a normal
	 * cast. Returns true whenever these conditions pass.
	 */
	public boolean attackFromRune(Pair<String,Integer> rune)
	{
		boolean cast = false;
		
		if(enemyCoords.x == 1.3f && isEnemyDying == false && !isThereRuneSpell())
		{
			//rune attack tutorial
			if(Player.getInstance().getTutorialAndSetTrue(GameStats.TUT_ATTACK_RUNE) == false)
			{
				pausedForTutorial = true;			
				pause();
				TutorialView.getInstance().showTutorial(GameStats.TUT_ATTACK_RUNE);
			}


			
			SModelFactory.getInstance().setAnimation("player","ANIM_ATTACK");
			
			String type = rune.first;
			// Rune damage is the rune's value times the knowledge skill value, truncated. Example:
			// 20 × 1.5 = 30.
			int dmg = (int)(rune.second * GameStats.getInstance().getSkillValue(GameStats.SKILL_KNOWLEDGE,Player.getInstance().getSkillLevel(GameStats.SKILL_KNOWLEDGE)));
			
			if(type.equals("TYPE_FIRE"))
			{
				SfxFactory.getInstance().playSfx(R.raw.sfx_fireball_fire);
				FireSpell s = new FireSpell();
				s.setPath(playerCoords, enemyCoords);
				s.setType(type);
				s.setDamage(dmg);
				s.setIsRuneAttack(true);
				spellsToEnemy.add(s);
				fireNum++;
			}
			if(type.equals("TYPE_COLD"))
			{
				SfxFactory.getInstance().playSfx(R.raw.sfx_cold_fire);
				ColdSpell s = new ColdSpell();
				s.setPath(playerCoords, enemyCoords);
				s.setType(type);
				s.setDamage(dmg);
				s.setIsRuneAttack(true);
				
				spellsToEnemy.add(s);
				coldNum++;
			}
			if(type.equals("TYPE_SPIRIT"))
			{
				SfxFactory.getInstance().playSfx(R.raw.sfx_spirit_fire);
				SpiritSpell s = new SpiritSpell();
				s.setPath(playerCoords, enemyCoords);
				s.setType(type);
				s.setDamage(dmg);
				s.setIsRuneAttack(true);
				spellsToEnemy.add(s);
				spirNum++;
			}
			
			if(type.equals("TYPE_POISON"))
			{
				SfxFactory.getInstance().playSfx(R.raw.sfx_poison_fire);
				PoisonSpell s = new PoisonSpell();
				s.setPath(playerCoords, enemyCoords);
				s.setType(type);
				s.setDamage(dmg);
				s.setIsRuneAttack(true);
				spellsToEnemy.add(s);
				poisNum++;
			}
			if(type.equals("TYPE_LIGHTNING"))
			{
				SfxFactory.getInstance().playSfx(R.raw.sfx_lightning_fire);
				LightSpell s = new LightSpell();
				s.setPath(playerCoords, enemyCoords);
				s.setType(type);
				s.setDamage(dmg);
				s.setIsRuneAttack(true);
				spellsToEnemy.add(s);
				lightNum++;
			}
			
			cast = true;
		}
		return cast;
	
	}
	/**
	 * Allows one normal spell in flight at a time through GameStats.isPlayerAttacking. update
	 * clears it when the spell hits, and reInit clears it too. Damage comes from
	 * Player.getDamageOf. After casting, the powers of that type are zeroed through zeroizePowers.
	 */
	public void attackEnemy(String type)
	{
		if(enemyCoords.x == 1.3f && isEnemyDying == false)
		{
			
			//select spells
				if(GameStats.isPlayerAttacking == false)
				{
					GameStats.isPlayerAttacking = true;
					if(type.compareTo("TYPE_FIRE") == 0)
					{
						SfxFactory.getInstance().playSfx(R.raw.sfx_fireball_fire);
						FireSpell s = new FireSpell();
						s.setPath(playerCoords, enemyCoords);
						s.setType(type);
						s.setDamage(Player.getInstance().getDamageOf("TYPE_FIRE"));
						spellsToEnemy.add(s);
						fireNum++;
					}
					if(type.compareTo("TYPE_SPIRIT") == 0)
					{
						SfxFactory.getInstance().playSfx(R.raw.sfx_spirit_fire);
						SpiritSpell s = new SpiritSpell();
						s.setPath(playerCoords, enemyCoords);
						s.setType(type);
						s.setDamage(Player.getInstance().getDamageOf("TYPE_SPIRIT"));
						spellsToEnemy.add(s);
						spirNum++;
					}
					
					if(type.compareTo("TYPE_COLD") == 0)
					{
						SfxFactory.getInstance().playSfx(R.raw.sfx_cold_fire);
						ColdSpell s = new ColdSpell();
						s.setPath(playerCoords, enemyCoords);
						s.setType(type);
						s.setDamage(Player.getInstance().getDamageOf("TYPE_COLD"));
						spellsToEnemy.add(s);
						coldNum++;
					}
					if(type.compareTo("TYPE_POISON") == 0)
					{
						SfxFactory.getInstance().playSfx(R.raw.sfx_poison_fire);
						PoisonSpell s = new PoisonSpell();
						s.setPath(playerCoords, enemyCoords);
						s.setType(type);
						s.setDamage(Player.getInstance().getDamageOf("TYPE_POISON"));
						spellsToEnemy.add(s);
						poisNum++;
					}
					if(type.compareTo("TYPE_LIGHTNING") == 0)
					{
						SfxFactory.getInstance().playSfx(R.raw.sfx_lightning_fire);
						LightSpell s = new LightSpell();
						s.setPath(playerCoords, enemyCoords);
						s.setType(type);
						s.setDamage(Player.getInstance().getDamageOf("TYPE_LIGHTNING"));
						spellsToEnemy.add(s);
						lightNum++;
					}
					SModelFactory.getInstance().setAnimation("player","ANIM_ATTACK");
					
					//empty the used powers
					Player.getInstance().zeroizePowers(type);
				}
			
		}
	}
	/**
	 * The timer starts the first time this is called. Each time 10 seconds pass with the player
	 * alive, the timer restarts and a positive regen value is added as hp.
	 */
	private void regenPlayerHp()
	{
		if(!regenTimer.isStarted()) regenTimer.start();
		if(regenTimer.getSecs() >= 10 && Player.getInstance().getHp() > 0)
		{
			regenTimer.start();
			int value = Player.getInstance().getRegenValue(); 
			if(value > 0)
			{
				playerTexts.addText("+" + value,1.0f,0.3f,0.3f);
				Player.getInstance().addHp(value );
			}
		}
	}
	//add dmg text
	private void addPlayerDamageText(String type,int dmgToPlayer, boolean defend, boolean dodge,boolean critted)
	{
		// Uses the same color table as addEnemyDamageText. A dodge plays a dodge sound and shows
		// only the DODGE label, with no number. Any other hit plays a damage sound and shows the
		// CRITICAL and DEFENSE labels as they apply, then the number.
		float r = 0.0f;
		float g = 0.0f;
		float b = 0.0f;
		String text = new String();
		if(type.compareTo("TYPE_FIRE") == 0)
		{
			r = 1.0f;
			g = 0.15686275f;
			b = 0.15686275f;
		}
		if(type.compareTo("TYPE_COLD") == 0)
		{
			r = 0.19215687f;
			g = 0.99215686f;
			b = 1.0f;
		}
		if(type.compareTo("TYPE_POISON") == 0)
		{
			r = 0.19215687f;
			g = 1.0f;
			b = 0.23137255f;
		}
		if(type.compareTo("TYPE_LIGHTNING") == 0)
		{
			r = 1.0f;
			g = 0.9529412f;
			b = 0.19215687f;
		}
		if(type.compareTo("TYPE_SPIRIT") == 0)
		{
			r = 1.0f;
			g = 0.35686275f;
			b = 0.8862745f;
		}
		if(dodge)
		{
			SfxFactory.getInstance().playSfxRandom(R.raw.sfx_dodge_01,R.raw.sfx_dodge_02,R.raw.sfx_dodge_03);
			playerTexts.addText("DODGE",0.76862746f,0.5058824f,0.0f);
		}
		else
		{
			SfxFactory.getInstance().playSfxRandom(R.raw.sfx_player_damage_01,R.raw.sfx_player_damage_02);
			if(critted)
			{
				playerTexts.addText("CRITICAL",0.76862746f,0.5058824f,0.0f);
				
			}
			if(defend)
			{
				playerTexts.addText("DEFENSE",0.76862746f,0.5058824f,0.0f);	
				
			}
			text += dmgToPlayer;
			playerTexts.addText(text,r, g, b);
		}
	}
	
	/**
	 * Starts the enemy's non-looping win animation once, and only if the enemy is still alive, so
	 * an enemy dying at the same moment keeps its death animation.
	 */
	public void killPlayer()
	{
		//enemy plays its win animation
		if(SModelFactory.getInstance().getAnimType(currentEnemy.getModelId()).compareTo("ANIM_WIN") != 0 && currentEnemy.getHp() > 0 )
		{
			SfxFactory.getInstance().playSfx(R.raw.sfx_player_die);
			SModelFactory.getInstance().setIsLooping(currentEnemy.getModelId(),false);
			SModelFactory.getInstance().setAnimation(currentEnemy.getModelId(),"ANIM_WIN");
		}
	}
	/**
	 * Sends a spell of the enemy's element from the enemy to the player, using the enemy's damage,
	 * and starts its attack animation. Nothing happens if the player is already dead.
	 */
	public void attackPlayer(String type)
	{
		if(Player.getInstance().getHp() > 0)
		{
			EnemySfxHandler.play(currentEnemy.getModelId(),EnemySfxHandler.ATTACK);
			if(type.equals("TYPE_FIRE"))
			{
				SfxFactory.getInstance().playSfx(R.raw.sfx_fireball_fire);
				FireSpell s = new FireSpell();
				s.setPath(enemyCoords, playerCoords);
				s.setType(type);
				s.setDamage(currentEnemy.getDamage());
				
				spellsToPlayer.add(s);
			}
			if(type.equals("TYPE_COLD"))
			{
				SfxFactory.getInstance().playSfx(R.raw.sfx_cold_fire);
				ColdSpell s = new ColdSpell();
				s.setPath(enemyCoords, playerCoords);
				s.setType(type);
				s.setDamage(currentEnemy.getDamage());
				spellsToPlayer.add(s);
			}
			if(type.equals("TYPE_LIGHTNING"))
			{
				SfxFactory.getInstance().playSfx(R.raw.sfx_lightning_fire);
				LightSpell s = new LightSpell();
				s.setPath(enemyCoords, playerCoords);
				s.setType(type);
				s.setDamage(currentEnemy.getDamage());
				spellsToPlayer.add(s);
			}
			if(type.equals("TYPE_POISON"))
			{
				SfxFactory.getInstance().playSfx(R.raw.sfx_poison_fire);
				PoisonSpell s = new PoisonSpell();
				s.setPath(enemyCoords, playerCoords);
				s.setType(type);
				s.setDamage(currentEnemy.getDamage());
				spellsToPlayer.add(s);
			}
			if(type.equals("TYPE_SPIRIT"))
			{
				SfxFactory.getInstance().playSfx(R.raw.sfx_spirit_fire);
				
				SpiritSpell s = new SpiritSpell();
				
				s.setPath(enemyCoords, playerCoords);
				s.setType(type);
				s.setDamage(currentEnemy.getDamage());
				
				spellsToPlayer.add(s);
			}
			SModelFactory.getInstance().setAnimation(currentEnemy.getModelId(),"ANIM_ATTACK");
		}
	}
	/**
	 * Pauses only the enemy and the regen timer. update does not check this, so walking, spells
	 * and animations keep advancing.
	 */
	public void pause()
	{
		Log.d("BUPDATE","pause");
		currentEnemy.pause();
		regenTimer.pause();
	}
	public void unPause()
	{
		Log.d("BUPDATE","unpause");
		currentEnemy.unPause();
		regenTimer.unPause();
	}

	
	/**
	 * Draws in two passes. The background sprite is drawn with an orthographic projection and
	 * depth testing off. The map and models are then drawn with a perspective projection. Drain
	 * particles and the burn flash are drawn last with depth testing off, so they show on top.
	 */
	public void draw(GL10 gl)
	{

		//draw background
		gl.glDisable(GL10.GL_DEPTH_TEST);
		    
		gl.glMatrixMode(GL10.GL_PROJECTION);
	    gl.glLoadIdentity();
	    gl.glViewport(0, 0, GameStats.ScreenWidth, GameStats.ScreenHeight);
	    // Top and bottom are swapped, so y = 0 is the top of the screen, matching screen
	    // coordinates.
	    gl.glOrthof(0, GameStats.ScreenWidth, GameStats.ScreenHeight, 0, 0.1f, 100.0f);

	    gl.glMatrixMode(GL10.GL_MODELVIEW);
	    gl.glLoadIdentity();
	    
	    gl.glDisable(GL10.GL_LIGHTING);
	    Textures.getInstance().bind(mapBgId);
 	    gl.glColor4f(1,1,1,1);

 	   bgSprite.draw(gl);
   		gl.glEnable(GL10.GL_LIGHTING);
   		gl.glEnable(GL10.GL_LIGHT0);
	    gl.glEnable(GL10.GL_DEPTH_TEST);

	    gl.glMatrixMode(GL10.GL_PROJECTION);
    	gl.glLoadIdentity();
    	GLU.gluPerspective(gl, GameStats.FOVY, (float)GameStats.ScreenWidth / (float)GameStats.ScreenHeight, 0.1f, 100.f);
    	gl.glViewport(0, 0, GameStats.ScreenWidth, GameStats.ScreenHeight);

    	gl.glMatrixMode(GL10.GL_MODELVIEW);
    	gl.glLoadIdentity();

        gl.glLoadIdentity();
        gl.glTranslatef(0.0f, 0.0f, -8.0f);
        // Moving 8 units away before the rotation tilts the scene about a point 8 units ahead of
        // the camera; camRotX adds the sway.
        gl.glRotatef(5.0f + camRotX,1.0f,0.0f,0.0f);
    	SModelFactory.getInstance().setIsStatic(mapId,true);
    	SModelFactory.getInstance().draw(mapId);
        
        // Moving back by 8 keeps the tilt but returns the origin, so the models' coordinates are
        // relative to the camera.
        gl.glTranslatef(0.0f, 0.0f, 8.0f);
    	
	    /* **************** draw enemy **************** */
		
		// push matrix
		gl.glPushMatrix();
		// translate enemy
		gl.glTranslatef(enemyCoords.x, enemyCoords.y, enemyCoords.z);
		// The enemy is turned to face left and scaled to 0.4.
		gl.glRotatef(-90.0f, 0.0f, 1.0f, 0.0f);
		gl.glScalef(0.4f, 0.4f, 0.4f);
		
		//draw shadow
		// push matrix
		gl.glPushMatrix();
		// disable stuffs for shadow
		gl.glDisable(GL10.GL_LIGHTING);
		// Shadow pass: with lighting and depth off, black color and y scaled to zero, the next
		// draw flattens the model into a black silhouette on the ground plane.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		
		// set color
		gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
		// scale y only
		gl.glScalef(1.0f,0.0f,1.0f);
		// draw model
		SModelFactory.getInstance().draw(currentEnemy.getModelId(),currentEnemy.getSize());
		
		// returning state
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_LIGHTING);
		// pop shadow matrix
		gl.glPopMatrix();
		
		// Draws the lit model itself after the shadow, with the matrix back at the enemy's
		// transform.
		SModelFactory.getInstance().reDraw(currentEnemy.getModelId(),currentEnemy.getSize());
		// pop matrix
		gl.glPopMatrix();

		/* **************** draw player **************** */

		gl.glTranslatef(playerCoords.x, playerCoords.y, playerCoords.z);
		// Unlike the enemy, the player's transform is not pushed, so it stays on the model-view
		// matrix. drawSpells starts by loading the identity matrix.
		gl.glRotatef(90.0f, 0.0f, 1.0f, 0.0f);
		gl.glScalef(0.3f, 0.3f, 0.3f);
		// push matrix
		gl.glPushMatrix();
		// disable stuffs for shadow
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_DEPTH_TEST);

		// set color
		gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
		// scale y only
		gl.glScalef(1.0f,0.0f,1.0f);
 	   
		SModelFactory.getInstance().draw("player");
		
		gl.glColor4f(1, 1, 1, 1);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_LIGHTING);
		// pop shadow matrix
		gl.glPopMatrix();
		
		SModelFactory.getInstance().reDraw("player");
	
		drawSpells(gl);
		drawDrainParticles(gl);
		drawBurnSprite(gl);
	}

	/**
	 * Rebuilds the camera with the fixed 5-degree tilt and no sway, so texts and spells do not
	 * sway. Depth testing is off, so texts, then enemy spells, then player spells are drawn over
	 * the models in that order.
	 */
	public void drawSpells(GL10 gl)
	{
		//reset matrix for spells stuffs
		gl.glLoadIdentity();
		gl.glTranslatef(0.0f,0.0f,-8.0f);
		gl.glRotatef(5.0f,1.0f,0.0f,0.0f);
		gl.glTranslatef(0.0f,0.0f,8.0f);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_LIGHTING);
		//texts
		enemyTexts.draw(gl);
		
		playerTexts.draw(gl);
		
		// spells aimed at player
		Iterator<Spell> it = spellsToPlayer.iterator();
		while(it.hasNext())
		{
			it.next().draw(gl);
		}
		// spells aimed at enemy
		it = spellsToEnemy.iterator();
		while(it.hasNext())
		{
			it.next().draw(gl);
		}
		
		//returning state
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_DEPTH_TEST);
	}
	/**
	 * Drawn in the matrix left by drawSpells, with depth testing and lighting off.
	 */
	private void drawDrainParticles(GL10 gl)
	{
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_LIGHTING);
		
		Iterator<DrainParticle> iter = drainParticles.iterator();
		while(iter.hasNext())
		{
			iter.next().draw(gl);
		}
		
		// returning state
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_DEPTH_TEST);
	}
	/**
	 * The fireball-blow texture is bound every frame. The flash is drawn even when finished, at
	 * zero alpha.
	 */
	private void drawBurnSprite(GL10 gl)
	{
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_LIGHTING);	
		
		Textures.getInstance().bind(R.drawable.particle_fireball_blow);
		burnSprite.draw(gl);
		
		// returning state
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_DEPTH_TEST);
	}
}
