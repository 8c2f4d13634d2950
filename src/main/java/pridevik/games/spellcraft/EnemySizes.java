/*
 * Per-model scale constants, with one nested class per enemy model holding a NORMAL and a BOSS
 * value; every BOSS value is 1.5 to 2 times its NORMAL, e.g. Witch goes from 1 to 1.5 and Alien
 * from 0.5 to 1.
 */
package pridevik.games.spellcraft;

public class EnemySizes 
{
	public static final class Alien
	{
		public static final float NORMAL = 0.5f;
		public static final float BOSS = 1f;
	}
	public static final class Dragon
	{
		public static final float NORMAL = 0.5f;
		public static final float BOSS = 1f;
	}
	public static final class Witch
	{
		public static final float NORMAL = 1f;
		public static final float BOSS = 1.5f;
	}
	public static final class Scorpion
	{
		public static final float NORMAL = 0.5f;
		public static final float BOSS = 1f;
	}
	public static final class Ent
	{
		public static final float NORMAL = 0.6f;
		public static final float BOSS = 1f;
	}
	public static final class Hydra
	{
		public static final float NORMAL = 0.6f;
		public static final float BOSS = 1f;
	}
	public static final class Lizardman
	{
		public static final float NORMAL = 0.25f;
		public static final float BOSS = 0.4f;
	}
	public static final class Mummy
	{
		/**
		 * Mummy and Zombie share the smallest values in the table, 0.15 and 0.25.
		 */
		public static final float NORMAL = 0.15f;
		public static final float BOSS = 0.25f;
	}
	public static final class Vampire
	{
		public static final float NORMAL = 0.7f;
		public static final float BOSS = 1.1f;
	}
	public static final class Zombie
	{
		public static final float NORMAL = 0.15f;
		public static final float BOSS = 0.25f;
	}
}
