/*
 * Poison skill whose duration (3000 per full 50 levels, cap 21000) and percent (5 per 50 levels,
 * cap 35) both reach their caps at level 350.
 */
package pridevik.games.spellcraft;

public class EnemyPoisonSkill extends EnemyActiveSkill 
{	
	private long duration;
	private int percent;

	public EnemyPoisonSkill(int level)
	{
		super(level, "TYPE_POISON");
		duration = (level/50)*3000;
		if (duration > 21000) duration = 21000;
		percent = 5*(level/50);
		if (percent > 35) percent = 35;
	}
	
	public int getPercent()
	{
		return this.percent;
	}
	public long getDuration()
	{
		return this.duration;
	}
}
