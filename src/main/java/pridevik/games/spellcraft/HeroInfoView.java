/*
 * Shows a panel of the hero's stats inside a LinearLayout, through one shared instance. init must
 * run first to store the layout and look up its text views, because show and dismiss both use
 * them. Those two post their work to the layout's Handler so the view changes run there, and
 * toggle picks between them from the toggled flag. Each show reads fresh values from GameStats
 * skill values at the Player's levels, and from the Player's damage and crystal totals.
 */
package pridevik.games.spellcraft;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import primeval.games.aor.R;

public class HeroInfoView {
	private static HeroInfoView instance = null;

	private TextView healthTv;
	private TextView regenTv;
	private TextView dodTv;
	private TextView defTv;
	private TextView critTv;
	private TextView fireTv;
	private TextView coldTv;
	private TextView poisonTv;
	private TextView lightTv;
	private TextView spiritTv;
	private TextView allcrystTv;

	private LinearLayout layout;
	private boolean toggled;

	public static HeroInfoView getInstance() {
		if (instance == null) {
			instance = new HeroInfoView();
		}
		return instance;
	}

	public void init(LinearLayout xLayout) {
		toggled = false;
		layout = xLayout;

		healthTv = (TextView) layout.findViewById(R.id.hero_hp_value);
		regenTv = (TextView) layout.findViewById(R.id.hero_regen_value);
		dodTv = (TextView) layout.findViewById(R.id.hero_dodge_value);
		defTv = (TextView) layout.findViewById(R.id.hero_def_value);
		critTv = (TextView) layout.findViewById(R.id.hero_crit_value);
		fireTv = (TextView) layout.findViewById(R.id.hero_fire_dmg);
		coldTv = (TextView) layout.findViewById(R.id.hero_cold_dmg);
		poisonTv = (TextView) layout.findViewById(R.id.hero_poison_dmg);
		lightTv = (TextView) layout.findViewById(R.id.hero_light_dmg);
		spiritTv = (TextView) layout.findViewById(R.id.hero_spirit_dmg);
		allcrystTv = (TextView) layout.findViewById(R.id.hero_allcrystal_value);
	}

	/**
	 * toggled changes before the posted work runs, so quick repeated calls still alternate.
	 */
	public void toggle() {
		if (toggled)
			dismiss();
		else
			show();
	}

	public void show() {
		toggled = true;

		// getHandler returns null while the layout is not attached to a window, so show and
		// dismiss need an attached layout.
		layout.getHandler().post(new Runnable() {
			@Override
			public void run() {
				layout.setVisibility(View.VISIBLE);
				// The int cast drops the fraction, giving text such as "325 hp", while dodge,
				// defense and crit are not cast and read like "15.0%".
				healthTv.setText((int) GameStats.getInstance().getSkillValue(
						GameStats.SKILL_MAXHP,
						Player.getInstance().getSkillLevel(
								GameStats.SKILL_MAXHP))
						+ " hp");
				// The newline puts the interval on a second line, e.g. "2 hp" above "/10sec" at
				// level 2.
				regenTv.setText((int) GameStats.getInstance().getSkillValue(
						GameStats.SKILL_HP_CHARGE,
						Player.getInstance().getSkillLevel(
								GameStats.SKILL_HP_CHARGE))
						+ " hp\n/10sec");
				dodTv.setText(GameStats.getInstance().getSkillValue(
						GameStats.SKILL_DODGE,
						Player.getInstance().getSkillLevel(
								GameStats.SKILL_DODGE))
						+ "%");
				defTv.setText(GameStats.getInstance().getSkillValue(
						GameStats.SKILL_DEFENSE,
						Player.getInstance().getSkillLevel(
								GameStats.SKILL_DEFENSE))
						+ "%");
				critTv.setText(GameStats.getInstance().getSkillValue(
						GameStats.SKILL_CRITDMG,
						Player.getInstance().getSkillLevel(
								GameStats.SKILL_CRITDMG))
						+ "%");

				fireTv.setText(Player.getInstance().getDamageOf(
						GameStats.TYPE_FIRE)
						+ " dmg");
				coldTv.setText(Player.getInstance().getDamageOf(
						GameStats.TYPE_COLD)
						+ " dmg");
				poisonTv.setText(Player.getInstance().getDamageOf(
						GameStats.TYPE_POISON)
						+ " dmg");
				lightTv.setText(Player.getInstance().getDamageOf(
						GameStats.TYPE_LIGHTNING)
						+ " dmg");
				spiritTv.setText(Player.getInstance().getDamageOf(
						GameStats.TYPE_SPIRIT)
						+ " dmg");
				allcrystTv.setText(Integer.toString(Player.getInstance()
						.getAllCrystals()));
			}
		});
	}

	public void dismiss() {
		toggled = false;
		layout.getHandler().post(new Runnable() {
			@Override
			public void run() {
				// GONE also gives up the panel's space in its parent, unlike INVISIBLE.
				layout.setVisibility(View.GONE);
			}
		});
	}

	public boolean isToggled() {
		return toggled;
	}
}
