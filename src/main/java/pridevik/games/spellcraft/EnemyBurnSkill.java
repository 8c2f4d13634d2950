/*
 * Fire skill whose count, damage and duration grow with level/50, capped at 5, 14 and 21000; level
 * 120 gives 2, 4 and 6000.
 */
package pridevik.games.spellcraft;

public class EnemyBurnSkill extends EnemyActiveSkill 
{	
	private int num;
	private int damage;
	private long duration;

	public EnemyBurnSkill(int level)
	{
		super(level, "TYPE_FIRE");
		num = level/50;
		if (num > 5) num = 5;
		damage = 2*(level/50);
		if (damage > 14) damage = 14;
		duration = (level/50)*3000;
		if (duration > 21000) duration = 21000;
	}
	
	public int getNum()
	{
		return this.num;
	}
	public int getDamage()
	{
		return this.damage;
	}
	public long getDuration()
	{
		return this.duration;
	}
}
