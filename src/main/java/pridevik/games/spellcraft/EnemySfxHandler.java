/*
 * Caches, for each enemy model name, a map from the six event keys below to raw sound resource
 * ids, and loads, plays and unloads sounds through SfxFactory by those ids. loadSfxForEnemy must
 * run for a model before play does anything for it. A model already in the cache is skipped, so
 * each model's sounds are loaded once until clear runs. clear unloads every cached id and empties
 * the cache. Each of the three methods creates the map on first use, so any of them may be called
 * first.
 */
package pridevik.games.spellcraft;

import java.util.HashMap;

import primeval.games.aor.R;

public class EnemySfxHandler 
{
	/**
	 * Keys into each model's map; these values are only keys, not resource ids.
	 */
	public static final int ATTACK = 0;
	public static final int DAMAGE = 1;
	public static final int DIE = 2;
	public static final int WIN = 3;
	public static final int IDLE1 = 4;
	public static final int IDLE2 = 5;
	
	/**
	 * Shared by all callers; null until one of the methods creates it.
	 */
	private static HashMap<String, HashMap<Integer, Integer>> enemySfxs = null;
	
	public static void clear()
	{
		if (enemySfxs == null)
		{
			enemySfxs = new HashMap<String, HashMap<Integer,Integer>>();
		}
		// Unloads once per model entry, so an id shared by two loaded models is passed to
		// unloadSfx twice.
		for (HashMap<Integer, Integer> hT : enemySfxs.values())
		{
			for (int sfx : hT.values())
			{
				SfxFactory.getInstance().unloadSfx(sfx);
			}
		}
		enemySfxs.clear();
	}
	
	public static void play(String enemyModel, int sfxKey)
	{
		if (enemySfxs == null)
		{
			enemySfxs = new HashMap<String, HashMap<Integer,Integer>>();
		}
		// A model that is unknown or not yet loaded is ignored without playing anything.
		if (enemySfxs.containsKey(enemyModel))
		{
			SfxFactory.getInstance().playSfx(enemySfxs.get(enemyModel).get(sfxKey));
		}
	}
	
	public static void loadSfxForEnemy(String enemyModel)
	{
		if (enemySfxs == null)
		{
			enemySfxs = new HashMap<String, HashMap<Integer,Integer>>();
		}
		// A name that matches none of the cases below is cached with an empty map, so it counts as
		// loaded but holds no sounds.
		if (!enemySfxs.containsKey(enemyModel))
		{
			HashMap<Integer, Integer> resIds = new HashMap<Integer, Integer>();
			
			/* If enemy is alien imp */
			if (enemyModel.equals("alien"))
			{
				resIds.put(ATTACK, R.raw.sfx_imp_attack);
				resIds.put(DAMAGE, R.raw.sfx_imp_damage);
				resIds.put(DIE, R.raw.sfx_imp_die);
				resIds.put(IDLE1, R.raw.sfx_imp_idle01);
				resIds.put(IDLE2, R.raw.sfx_imp_idle02);
				resIds.put(WIN, R.raw.sfx_imp_win);
			}
			
			/* If enemy is dragon */
			if (enemyModel.equals("dragon"))
			{
				// Dragon reuses the hydra sounds, and ent and mummy below reuse the zombie sounds.
				resIds.put(ATTACK, R.raw.sfx_hydra_attack);
				resIds.put(DAMAGE, R.raw.sfx_hydra_damage);
				resIds.put(DIE, R.raw.sfx_hydra_die);
				resIds.put(IDLE1, R.raw.sfx_hydra_idle01);
				resIds.put(IDLE2, R.raw.sfx_hydra_idle02);
				resIds.put(WIN, R.raw.sfx_hydra_win);
			}
			
			/* if enemy is ent */
			if (enemyModel.equals("ent"))
			{
				resIds.put(ATTACK, R.raw.sfx_zombie_attack);
				resIds.put(DAMAGE, R.raw.sfx_zombie_damage);
				resIds.put(DIE, R.raw.sfx_zombie_die);
				resIds.put(IDLE1, R.raw.sfx_zombie_idle01);
				resIds.put(IDLE2, R.raw.sfx_zombie_idle02);
				resIds.put(WIN, R.raw.sfx_zombie_win);
			}
			
			/* If enemy is hydra */
			if (enemyModel.equals("hydra"))
			{
				resIds.put(ATTACK, R.raw.sfx_hydra_attack);
				resIds.put(DAMAGE, R.raw.sfx_hydra_damage);
				resIds.put(DIE, R.raw.sfx_hydra_die);
				resIds.put(IDLE1, R.raw.sfx_hydra_idle01);
				resIds.put(IDLE2, R.raw.sfx_hydra_idle02);
				resIds.put(WIN, R.raw.sfx_hydra_win);
			}
			
			/* If enemy is Lizardman */
			if (enemyModel.equals("lizardman"))
			{
				resIds.put(ATTACK, R.raw.sfx_lizardman_attack);
				resIds.put(DAMAGE, R.raw.sfx_lizardman_damage);
				resIds.put(DIE, R.raw.sfx_lizardman_die);
				resIds.put(IDLE1, R.raw.sfx_lizardman_idle01);
				resIds.put(IDLE2, R.raw.sfx_lizardman_idle02);
				resIds.put(WIN, R.raw.sfx_lizardman_win);
			}
			
			/* If enemy is Mummy */
			if (enemyModel.equals("mummy"))
			{
				resIds.put(ATTACK, R.raw.sfx_zombie_attack);
				resIds.put(DAMAGE, R.raw.sfx_zombie_damage);
				resIds.put(DIE, R.raw.sfx_zombie_die);
				resIds.put(IDLE1, R.raw.sfx_zombie_idle01);
				resIds.put(IDLE2, R.raw.sfx_zombie_idle02);
				resIds.put(WIN, R.raw.sfx_zombie_win);
			}
			
			/* If enemy is Scorpion */
			if (enemyModel.equals("scorpion"))
			{
				resIds.put(ATTACK, R.raw.sfx_scorpion_attack);
				resIds.put(DAMAGE, R.raw.sfx_scorpion_damage);
				resIds.put(DIE, R.raw.sfx_scorpion_die);
				resIds.put(IDLE1, R.raw.sfx_scorpion_idle01);
				resIds.put(IDLE2, R.raw.sfx_scorpion_idle02);
				resIds.put(WIN, R.raw.sfx_scorpion_win);
			}
			
			/* If enemy is Vampire */
			if (enemyModel.equals("vampire"))
			{
				resIds.put(ATTACK, R.raw.sfx_vampire_attack);
				resIds.put(DAMAGE, R.raw.sfx_vampire_damage);
				resIds.put(DIE, R.raw.sfx_vampire_die);
				resIds.put(IDLE1, R.raw.sfx_vampire_idle01);
				resIds.put(IDLE2, R.raw.sfx_vampire_idle02);
				resIds.put(WIN, R.raw.sfx_vampire_win);
			}
			
			/* If enemy is Witch */
			if (enemyModel.equals("witch"))
			{
				resIds.put(ATTACK, R.raw.sfx_witch_attack);
				resIds.put(DAMAGE, R.raw.sfx_witch_damage);
				resIds.put(DIE, R.raw.sfx_witch_die);
				resIds.put(IDLE1, R.raw.sfx_witch_idle01);
				resIds.put(IDLE2, R.raw.sfx_witch_idle02);
				resIds.put(WIN, R.raw.sfx_witch_win);
			}
			
			/* If enemy is Zombie */
			if (enemyModel.equals("zombie"))
			{
				resIds.put(ATTACK, R.raw.sfx_zombie_attack);
				resIds.put(DAMAGE, R.raw.sfx_zombie_damage);
				resIds.put(DIE, R.raw.sfx_zombie_die);
				resIds.put(IDLE1, R.raw.sfx_zombie_idle01);
				resIds.put(IDLE2, R.raw.sfx_zombie_idle02);
				resIds.put(WIN, R.raw.sfx_zombie_win);
			}
			
			/* load sounds */
			for (int sfx : resIds.values())
			{
				SfxFactory.getInstance().loadSfx(sfx);
			}
			enemySfxs.put(enemyModel, resIds);
		}
	}
}
