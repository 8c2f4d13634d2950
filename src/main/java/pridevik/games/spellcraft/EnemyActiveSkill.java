/*
 * Base enemy skill holding a type tag and an activation chance of 5 per full 50 levels, capped at
 * 35; isActivated rolls that chance afresh on each call, and the static getChance repeats the
 * formula without an instance.
 */
package pridevik.games.spellcraft;

import java.util.Random;

public class EnemyActiveSkill 
{
	private int chance; // 0..100
	private String type;
	
	public EnemyActiveSkill(int level, String type)
	{
		int multiplier = level/50;
		chance = 5*multiplier;
		if (chance > 35 ) chance = 35;
		this.type = type;
	}
	
	public String getType()
	{
		return this.type;
	}
	
	public int getChance()
	{
		return this.chance;
	}
	
	public boolean isActivated()
	{	
		Random r = new Random();
		if (r.nextInt(100)+1 <= chance)
		{
			return true;
		} else
		{
			return false;
		}
	}
	
	public static int getChance(int level)
	{
		int chance = 5*(level/50);
		if (chance > 35 ) chance = 35;
		return chance;
	}
}
