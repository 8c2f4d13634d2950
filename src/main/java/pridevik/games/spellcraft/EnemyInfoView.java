/*
 * Single shared panel that shows what the enemy formulas give at the player's current level: the
 * stat chances and the numbers of each active skill. init binds the views and must run before
 * toggle, show or dismiss. toggle switches between show and dismiss using the toggled flag. The
 * flag changes at once, while the visibility and text changes are posted to the layout's handler
 * and run later on that handler's thread.
 */
package pridevik.games.spellcraft;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import primeval.games.aor.R;

public class EnemyInfoView 
{
	private static EnemyInfoView instance = null;
	private LinearLayout layout;
	
	private TextView 	defTV,
						dodTV,
						critTV;

	// active skill
	private TextView 	actTV;
	
	private TextView	burnBombsNum,
						burnDmg,
						burnDur;
	
	private TextView	freezeDur,
						frozenNum;
	
	private TextView	poisonDur,
						poisonVal;
	
	private TextView	shockDur,
						shockPercent;
	
	private TextView	drainVal;

	
	private boolean toggled;
	
	/**
	 * Created on the first call; later calls return the same object.
	 */
	public static EnemyInfoView getInstance()
	{
		if(instance == null)
		{
			instance = new EnemyInfoView();
		}
		return instance;
	}
	
	public void init(LinearLayout newLayout)
	{
		// Resets the flag without touching visibility, so the next toggle calls show.
		this.toggled = false;
		this.layout = newLayout;
		
		defTV 	= (TextView)layout.findViewById(R.id.def_value);
		dodTV 	= (TextView)layout.findViewById(R.id.dodge_value);
		critTV 	= (TextView)layout.findViewById(R.id.crit_value);
		actTV 	= (TextView)layout.findViewById(R.id.active_value);
		burnBombsNum =  (TextView)layout.findViewById(R.id.burn_num);
		burnDmg =  (TextView)layout.findViewById(R.id.burn_dmg);
		burnDur =  (TextView)layout.findViewById(R.id.burn_dur);
		freezeDur =  (TextView)layout.findViewById(R.id.freeze_dur);
		frozenNum =  (TextView)layout.findViewById(R.id.frozen_num);
		poisonDur =  (TextView)layout.findViewById(R.id.poison_dur);
		poisonVal =  (TextView)layout.findViewById(R.id.poison_red);
		shockDur =  (TextView)layout.findViewById(R.id.shock_dur);
		shockPercent =  (TextView)layout.findViewById(R.id.shock_dmg);
		drainVal =  (TextView)layout.findViewById(R.id.drain_val);
	}
	
	public void toggle()
	{
		if(toggled)
		{
			dismiss();
		} else
		{
			show();
		}
	}
	
	public void show() 
	{

		this.toggled = true;
		layout.getHandler().post(new Runnable() 
		{
			@Override
			public void run() 
			{
				layout.setVisibility(View.VISIBLE);
				// Defense, dodge and critical all come from Enemy.getChance, so the three fields
				// always show the same value.
				defTV.setText(Enemy.getChance(Player.getInstance().getLevel()) + "%");
				dodTV.setText(Enemy.getChance(Player.getInstance().getLevel()) + "%");
				critTV.setText(Enemy.getChance(Player.getInstance().getLevel()) + "%");
				
				actTV.setText(EnemyActiveSkill.getChance(Player.getInstance().getLevel()) + "%");
				// Throwaway skills built at the player's level show the numbers these constructors
				// give for that level.
				EnemyBurnSkill burnSkill = new EnemyBurnSkill(Player.getInstance().getLevel());
				burnBombsNum.setText(burnSkill.getNum() + " pcs");
				burnDmg.setText(burnSkill.getDamage() + " dmg");
				// Long division truncates to whole seconds, so 3000 shows as 3 sec.
				burnDur.setText(burnSkill.getDuration()/1000 + " sec");
				EnemyFreezeSkill freezeSkill = new EnemyFreezeSkill(Player.getInstance().getLevel());
				freezeDur.setText(freezeSkill.getDuration()/1000 + " sec");
				frozenNum.setText(freezeSkill.getRunesNum() + " pcs");
				EnemyPoisonSkill poisonSkill = new EnemyPoisonSkill(Player.getInstance().getLevel());
				poisonDur.setText(poisonSkill.getDuration()/1000 + " sec");
				poisonVal.setText("-" + poisonSkill.getPercent() + "%");
				EnemyShockSkill shockSkill = new EnemyShockSkill(Player.getInstance().getLevel());
				shockDur.setText(shockSkill.getDuration()/1000 + " sec");
				shockPercent.setText("-" + shockSkill.getPercent() + "%");
				EnemyDrainSkill drainSkill = new EnemyDrainSkill(Player.getInstance().getLevel());
				drainVal.setText( "-" + drainSkill.getDrainVal() + " power");
			}
		});
	}
	
	public void dismiss() 
	{
		this.toggled = false;
		layout.getHandler().post(new Runnable() 
		{
			@Override
			public void run() 
			{
				// INVISIBLE hides the panel but keeps its space in the layout.
				layout.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	public boolean isToggled()
	{
		return this.toggled;
	}
	
	
}
