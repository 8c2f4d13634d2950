/*
 * Cold skill whose duration and rune count grow with level/50, capped at 21000 and 5; level 200
 * gives 12000 and 4.
 */
package pridevik.games.spellcraft;

public class EnemyFreezeSkill extends EnemyActiveSkill 
{
	private long duration;
	private int runesNum;

	public EnemyFreezeSkill(int level)
	{
		super(level, "TYPE_COLD");
		duration = (level/50)*3000; // 3 sec per 50 levels
		if (duration > 21000) duration = 21000; // 21 sec
		runesNum = level/50;
		if (runesNum > 5) runesNum = 5;
	}
	
	public int getRunesNum()
	{
		return this.runesNum;
	}
	
	public long getDuration()
	{
		return this.duration;
	}
}
