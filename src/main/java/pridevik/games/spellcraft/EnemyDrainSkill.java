/*
 * Spirit skill whose drain value is 5 per full 50 levels, capped at 35.
 */
package pridevik.games.spellcraft;

public class EnemyDrainSkill extends EnemyActiveSkill 
{
	private int drainVal; // 0..100%

	public EnemyDrainSkill(int level)
	{
		super(level, "TYPE_SPIRIT");
		drainVal = 5*(level/50);
		if (drainVal > 35) drainVal = 35;
	}
	
	public int getDrainVal()
	{
		return this.drainVal;
	}
}
