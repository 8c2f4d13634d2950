/*
 * Holds one enemy's combat state: hit points, damage, attack pacing, level-based dodge, defense
 * and critical rolls, and the burn, freeze, slow and shock effects that the player's skills put on
 * it. update is meant to be called repeatedly: it starts the attack timer, marks burn ticks and
 * ends freezes. Callers poll isTimeToAttack and hasBurned, and each of these consumes its event
 * when it reports it. pause and unPause stop and resume all three timers together.
 */
package pridevik.games.spellcraft;

import java.util.Random;

import primeval.games.aor.R;

public class Enemy 
{	
	private String attackType; 
	
	private int healthPoints;
	private int maxHp;
	private int damage;
	
	private float size;
	
	private String modelId;
	
	/* Enemy stats */
	private int criticalChance = 0; // 0..100%
	private int dodgeChance = 0; // 0..100%
	private int defenseChance = 0; // 0..100%
	
	Timer attackTimer = new Timer();
	/**
	 * Compared with attackTimer.getTicks(); applySlow adds to it, so repeated slows stack.
	 */
	private long timeBetweenAttacks;
	
	private Timer burnTimer = new Timer();
	private int burnCounter;
	private boolean isBurning;
	/**
	 * Set by update at each burn tick and cleared when hasBurned reads it, so each tick is
	 * reported once.
	 */
	private boolean hasBurned = false;
	
	private Timer freezeTimer = new Timer();
	private boolean isFreezed = false;
	
	private boolean isSlowed = false;
	
	private boolean isShocked = false;

	private EnemyActiveSkill activeSkill;
	
	/**
	 * attackType must be assigned before initActiveSkill reads it; both init calls overwrite any
	 * chances or skill set earlier.
	 */
	public void setAttackType(String type, int level)
	{
		attackType = type;
		
		initStats(level);
		initActiveSkill(level);
	}
	
	public String getAttackType()
	{
		return attackType;
	}
	
	public void setSize(float size) 
	{
		this.size = size;	
	}
	
	public float getSize() 
	{
		return size;
	}
	
	public void update()
	{
		// Starts the attack cycle on the first update, and again after a freeze that ended through
		// death, since the freeze branch below does not restart the timer in that case.
		if (!attackTimer.isStarted() && !isFreezed)
		{
			attackTimer.start();
		}
		if (burnTimer.isStarted())
		{
			// Because applyBurn sets burnCounter to 1, ticks fall at 5, 10, 15, 20, 25 and 30
			// seconds; the match is exact, so a tick counts only if update runs during that
			// second.
			if (burnTimer.getSecs() == burnCounter * 5)
			{
				hasBurned = true;
				burnCounter++;
			}
			if (burnTimer.getSecs() >= 30) // 30000 ms
			{
				burnTimer.stop();
				isBurning = false;
			}
		}
		if (isFreezed)
		{
			// A dead enemy loses its freeze at once and freezeTimer keeps running; the first check
			// on the next update restarts the attack timer.
			if (healthPoints <= 0)
			{
				isFreezed = false;
			}
			if (freezeTimer.getSecs() >= Player.getInstance().getFreezeTime())
			{
				isFreezed = false;
				freezeTimer.stop();
				attackTimer.start();
			}
		}
	}
	
	
	public void setMaxHealthPoints(int hp)
	{
		healthPoints = hp;
		maxHp = hp;
	}
	
	public int getHp() 
	{
		return healthPoints;
	}
	
	public int getMaxHp()
	{
		return maxHp;
	}
	
	/**
	 * A negative dHp deals damage, and the result is clamped to 0..maxHp: with hp 10 of 50,
	 * addHp(-15) gives 0.
	 */
	public void addHp(int dHp)
	{
		healthPoints += dHp;
		if(healthPoints < 0)
		{
			healthPoints = 0;
		}
		if(healthPoints > maxHp)
		{
			healthPoints = maxHp;
		}
	}
	
	public void setModelId(String id) 
	{
		modelId = id;
	}
	
	public String getModelId()
	{
		return modelId;
	}
	
	public void setTimeBetweenAttacks(long time) 
	{
		timeBetweenAttacks = time;	
	}
	
	public boolean isTimeToAttack()
	{
		boolean ret = false;
		// A due attack restarts the timer, so this returns true at most once per interval; while
		// the enemy is frozen the timer is stopped and this returns false.
		if(attackTimer.isStarted())
		{
			if(attackTimer.getTicks() >= timeBetweenAttacks)
			{
				attackTimer.start();
				ret = true;
			}
		}
		return ret;
	}
	
	public void setDamage(int dmg)
	{
		damage = dmg;
	}
	
	public int getDamage()
	{
		return damage;
	}
	
	/* Pauses game timers */
	public void pause()
	{
		attackTimer.pause();
		burnTimer.pause();
		freezeTimer.pause();
	}
	
	/* Unpauses game timers */
	public void unPause()
	{
		attackTimer.unPause();
		burnTimer.unPause();
		freezeTimer.unPause();
	}
	
	public void applyBurn()
	{	
		if (Player.getInstance().getSkillLevel(GameStats.SKILL_BURN) > 0)
		{
			burnCounter = 1;
			burnTimer.start();
			hasBurned = false;
			isBurning = true;
		}
	}
	
	public boolean isBurning()
	{
		return isBurning;
	}
	
	public boolean hasBurned()
	{	
		boolean res = false;
		if(hasBurned)
		{
			/* Play sfx */
			SfxFactory.getInstance().playSfx(R.raw.sfx_burn);
			hasBurned = false;
			res = true;
		}
		return res;
	}
	
	public void applyFreeze()
	{
		if (Player.getInstance().getSkillLevel(GameStats.SKILL_FREEZE) > 0)
		{
			/* Play freeze sfx */
			SfxFactory.getInstance().playSfx(R.raw.sfx_freeze);
			isFreezed = true;
			freezeTimer.start();
			attackTimer.stop();
		}
	}
	
	public boolean isFreezed()
	{
		return isFreezed;
	}
	
	public float getAttackTimePercent()
	{
		float res;

		// Gives the fraction of the interval that has elapsed, e.g. 1500 of 3000 gives 0.5; it
		// returns 0 for a dead enemy, for a value outside 0..1, or for the NaN or Infinity that a
		// zero interval produces.
		res = (float)attackTimer.getTicks()/timeBetweenAttacks;
		if((res >= 0) && (res <= 1) && (healthPoints > 0))
		{
			return res;
		} else 
		{
			return 0;
		}
	}
	
	public void applySlow()
	{
		
		if (Player.getInstance().getSkillLevel(GameStats.SKILL_POISON) > 0)
		{
			/* play sound */
			SfxFactory.getInstance().playSfx(R.raw.sfx_poisoning);
			// The poison skill value is scaled by 1000 before it is added, so a value of 2
			// lengthens the interval by 2000.
			timeBetweenAttacks += GameStats.getInstance().getSkillValue(GameStats.SKILL_POISON, Player.getInstance().getSkillLevel(GameStats.SKILL_POISON)) * 1000;
			isSlowed = true;
		}
	}
	
	public boolean isSlowed()
	{
		return isSlowed;
	}
	
	public void applyShock()
	{
		if (Player.getInstance().getSkillLevel(GameStats.SKILL_SHOCK) > 0)
		{
			/* play sound */
			SfxFactory.getInstance().playSfx(R.raw.sfx_shock);
			float percent = 1 - GameStats.getInstance().getSkillValue(GameStats.SKILL_SHOCK, Player.getInstance().getSkillLevel(GameStats.SKILL_SHOCK))/100;
			// The compound assignment truncates back to int, so damage 10 with percent 0.75
			// becomes 7; repeated shocks compound.
			damage *= percent;
			isShocked = true;
		}
	}
	
	public boolean isShocked()
	{
		return isShocked;
	}
	


	public void initStats(int level) 
	{	
		// Integer division gives 5 points per full 50 levels, capped at 35: level 120 gives 10,
		// and level 350 or above gives 35.
		int multiplier = level/50;
		dodgeChance = 5*multiplier;
		defenseChance = 5*multiplier;
		criticalChance = 5*multiplier;
		if (dodgeChance > 35 ) dodgeChance = 35;
		if (defenseChance > 35 ) defenseChance = 35;
		if (criticalChance > 35 ) criticalChance = 35;
	}
	
	public static int getChance(int level)
	{
		int chance = 5*(level/50);
		if (chance > 35 ) chance = 35;
		return chance;
	}

	public void setDefenseChance(int def) 
	{
		this.defenseChance = def;
	}
	public boolean isDefended()
	{
		Random r = new Random();
		// nextInt(100)+1 ranges over 1..100, so the chance is a percent: 0 never succeeds and 100
		// always does.
		if (r.nextInt(100)+1 <= defenseChance)
		{
			return true;
		} else
		{
			return false;
		}
	}
	public void setDodgeChance(int dodge) 
	{
		this.dodgeChance = dodge;
	}
	public boolean isDodged()
	{
		Random r = new Random();
		if (r.nextInt(100)+1 <= dodgeChance)
		{
			return true;
		} else
		{
			return false;
		}
	}
	public void setCriticalChance(int crit) 
	{
		this.criticalChance = crit;
	}
	public boolean isCritted()
	{
		Random r = new Random();
		if (r.nextInt(100)+1 <= criticalChance)
		{
			return true;
		} else
		{
			return false;
		}
	}	
	
	private void initActiveSkill(int level)
	{
		// A type that matches none of these leaves activeSkill unchanged, which is null on a new
		// enemy unless setActiveSkill was called.
		if (attackType.equals("TYPE_FIRE"))
		{
			activeSkill = new EnemyBurnSkill(level);
		}
		if (attackType.equals("TYPE_COLD"))
		{
			activeSkill = new EnemyFreezeSkill(level);
		}
		if (attackType.equals("TYPE_LIGHTNING"))
		{
			activeSkill = new EnemyShockSkill(level);
		}
		if (attackType.equals("TYPE_POISON"))
		{
			activeSkill = new EnemyPoisonSkill(level);
		}
		if (attackType.equals("TYPE_SPIRIT"))
		{
			activeSkill = new EnemyDrainSkill(level);
		}
	}
	
	public void setActiveSkill(EnemyActiveSkill skill)
	{
		this.activeSkill = skill;
	}
	
	public boolean isActiveSkilled()
	{	
		return activeSkill.isActivated();
	}
	
	public EnemyActiveSkill getActiveSkill()
	{
		return this.activeSkill;
	}
}
