/*
 * Runs a horizontally scrolling skill-tree screen: touch input selects skill buttons, drags the
 * tree sideways and presses the battle, upgrade and ad buttons. update() then eases the selected
 * button back to x = 0 and applies a pending upgrade, and draw() renders the tree each frame.
 * Skill levels are read from and written to the Player singleton and priced through GameStats.
 * updateSkillLinesAndButtons() rebuilds lock state, levels, "maximized" flags and connecting lines
 * from those levels, and it runs after setup, on loadPlayerSkills() and after each purchase. The
 * static isAdDone flag gates all touch handling while a rewarded ad is pending.
 */
package pridevik.games.spellcraft;

import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;
import primeval.games.aor.rerelease.AORGenesis;

/**
 * Holds every button, the line drawer and the selection state for the screen; the constructor
 * builds the full layout at once, so all button fields are non-null after construction.
 */
public class SkillTreeGui {

	/**
	 * Skill identifiers shared with Player and GameStats. The 28 constants carry the ids 1 to 28,
	 * each exactly once, and the literal cases 8, 14 and 15 in updateSkillLinesAndButtons are the
	 * WISDOM, COMBO and SCOMBO ids.
	 */
	private enum SKILL
	{
		MAXHP(1),
		DEF(3),
		MEDITATION(28),
		MAXMP(5),
		KNOWLEDGE(21),
		HPCHARGE(2),
		DODGE(4),
		GLOBALDMG(6),
		CRIT(7),
		WISDOM(8),
		PRACTICE(27),
		COMBO(14),
		SCOMBO(15),
		FIREDMG(9),
		FIREDMG2(22),
		FREEZEDMG(10),
		FREEZEDMG2(23),
		POISONDMG(11),
		POISONDMG2(24),
		LIGHTDMG(12),
		LIGHTDMG2(25),
		SPIRITDMG(13),
		SPIRITDMG2(26),
		BURN(16),
		FREEZE(17),
		POISON(18),
		SHOCK(19),
		DRAIN(20);
		
		/**
		 * The id passed to setType, Player.getSkillLevel and GameStats lookups; the enum ordinal
		 * is never used.
		 */
		private final int value;
		private SKILL(int value)
		{
			this.value = value;
		}
		public int getValue()
		{
			return value;
		}
	}
	
	private Sprite backGroundSprite;
	/**
	 * Its text is overwritten from the player's crystal count on every draw() and on every tree
	 * rebuild.
	 */
	private TextDrawer crystalDrawer;
	private Sprite crystalSprite;
	private SkillTextBox skillTextBox;
	private MenuButton battleButton;
	private MenuButton upgradeButton;
	private MenuButton adButton;
	/**
	 * Holds all 28 buttons in the order init() adds them, column by column; handleEvent reads
	 * indices 1 and 22 directly, so reordering the adds changes the drag bounds.
	 */
	private ArrayList<SkillButton> skillButtons;
	/**
	 * The button that was last selected; it stays null until a button is selected or
	 * loadPlayerSkills() runs, and update() and updateSkillTextBox() rely on it being set whenever
	 * selectedSkillType is not -1.
	 */
	private SkillButton selectedButton = null;
	private LineDrawer skillLineDrawer;
	/**
	 * The touch x of the previous event, used to turn absolute touch positions into per-event drag
	 * deltas.
	 */
	private float prevX;
	/**
	 * -1 means no skill is shown and disables the auto-scroll in update(); any other value lets
	 * update() pull selectedButton toward x = 0.
	 */
	private int selectedSkillType;
	/**
	 * A latched flag that is set on a battle-button click and cleared by the first
	 * isBattleButtonPushed() call that sees it.
	 */
	private boolean isBattleButtonPushed;
	
	/**
	 * Static, so it is shared across instances; false blocks all of handleEvent until setAdDone()
	 * is called.
	 */
	public static boolean isAdDone;
	
	// FIRST COL
	private SkillButton maxHpSkillButton;
	private SkillButton meditationSkillButton;
	private SkillButton maxMpSkillButton;
	private SkillButton defSkillButton;
	private SkillButton knowledgeSkillButton;
	
	// SECOND COL
	private SkillButton hpChargeSkillButton;
	private SkillButton dodgeSkillButton;
	private SkillButton globalDmgSkillButton;
	private SkillButton critSkillButton;
	private SkillButton wisdomSkillButton;
	
	// THIRD COL
	private SkillButton practiceSkillButton;
	private SkillButton comboSkillButton;
	private SkillButton sComboSkillButton;
	
	// FOURTH COL
	private SkillButton fireDmgSkillButton;
	private SkillButton coldDmgSkillButton;
	private SkillButton poisonDmgSkillButton;
	private SkillButton lightDmgSkillButton;
	private SkillButton spiritDmgSkillButton;
	
	// FIFTH COL
	private SkillButton burnSkillButton;
	private SkillButton freezeSkillButton;
	private SkillButton poisonSkillButton;
	private SkillButton shockSkillButton;
	private SkillButton drainSkillButton;
	
	// SIX COL
	private SkillButton heatingSkillButton;
	private SkillButton chillySkillButton;
	private SkillButton acidSkillButton;
	private SkillButton thunderSkillButton;
	private SkillButton essenceSkillButton;
	
	public SkillTreeGui()
	{
		init();
	}
	
	/**
	 * Read-and-clear: it returns true once per battle click, so a caller polling every frame
	 * reacts to a click only once.
	 */
	public boolean isBattleButtonPushed()
	{
		if(isBattleButtonPushed == true)
		{
			isBattleButtonPushed = false;
			return true;
		}
		return false;
	}
	
	/**
	 * Splits input into two paths: move events drag the whole tree sideways, and every other
	 * action type drives the button clicks, the text box and skill selection. The method ignores
	 * input while an ad is pending, and prevX is refreshed after each handled event so the next
	 * move measures from it.
	 */
	public void handleEvent(MotionEvent event)
	{
		if(isAdDone == true)
		{
			
			Iterator<SkillButton> buttonIterator = skillButtons.iterator();
			
			
			// A drag shifts every skill button and the line drawer by the finger's horizontal
			// movement since the last event.
			if(event.getAction() == MotionEvent.ACTION_MOVE)
			{
				battleButton.handleEvent(event);
				upgradeButton.handleEvent(event);
				
				// Positive when the finger moves left, and the buttons then move left by the same
				// amount through addToXCoord(-dX).
				float dX = prevX - event.getX();
				
				// bounds check
				Rectangle hbFirst = skillButtons.get(1).getHitbox();
				Rectangle hbLast = skillButtons.get(22).getHitbox();

				
				// Keeps the first column from moving right of x = w (its starting x). Example with
				// w = 100: at x = 100, a rightward drag gives dX = -50, 100 + 50 > 100, so dX
				// becomes 100 - 100 = 0 and nothing moves.
				if(hbFirst.x - dX > hbFirst.w)
					dX = hbFirst.x - hbFirst.w;
				// Keeps the right edge of the index-22 button from going left of x = w. Example
				// with w = 100: its right edge at 250 and dX = 200 gives 50 < 100, so dX becomes
				// 250 - 100 = 150 and the edge stops at 100.
				if(hbLast.x + hbLast.w - dX < hbFirst.w)
					dX = hbLast.x + hbLast.w - hbFirst.w;
				
				// Each button sees the move event before being shifted, so its own touch state is
				// updated against its pre-move position.
				while(buttonIterator.hasNext())
				{
					SkillButton currentButton = buttonIterator.next();
					currentButton.handleEvent(event);
					currentButton.addToXCoord(-dX);
				}
				// The lines are offset separately from the buttons, so they must get the same
				// delta or they drift off the buttons.
				skillLineDrawer.setX(skillLineDrawer.getX() - dX);
				
				// Any open description box closes while dragging.
				skillTextBox.hide();

				// Restores the highlight on the remembered button after the buttons have processed
				// the move event.
				if(selectedButton != null)
					selectedButton.select();
			}
			else
			{
				// Non-move actions go to the battle, upgrade and ad buttons; the upgrade button is
				// then deselected at once, and its click is acted on later in update().
				battleButton.handleEvent(event);
				upgradeButton.handleEvent(event);
				adButton.handleEvent(event);
				upgradeButton.deSelect();
				
				if(battleButton.isClicked())
				{
					SfxFactory.getInstance().playSfx(R.raw.sfx_button);
					isBattleButtonPushed = true;
				}
				
				// Starting a rewarded ad clears isAdDone, which blocks all further input here
				// until setAdDone() runs.
				if(adButton.isClicked())
				{
                    AORGenesis.getInstance().loadRewardedAd();
					isAdDone = false;
				}
				
				// A touch the text box consumes hides it and clears the selection, then returns
				// before any skill button sees the event.
				if(skillTextBox.handleEvent(event) == true)
				{
					selectedSkillType = -1;
					skillTextBox.hide();
					prevX = event.getX();
					return;
				}

				// Tracks whether any skill button reports selected after this event.
				boolean thereIsSelection = false;
				
				// The old selection is deselected first so that only buttons selected by this
				// event count; it is re-selected below if nothing else is.
				if(selectedButton != null)
					selectedButton.deSelect();
			
				// When several buttons report selected, the last one in list order becomes
				// selectedButton.
				while(buttonIterator.hasNext())
				{
					SkillButton current = buttonIterator.next();
					current.handleEvent(event);
					
					// Selection alone does not open the text box; only a click does.
					if(current.isSelected() == true)
					{
						selectedButton = current;
						thereIsSelection = true;
					}
					
					// A click records the skill id and fills and shows the text box;
					// updateSkillTextBox reads selectedButton, which the selection check above has
					// just set when the clicked button is also selected.
					if(current.isClicked() == true)
					{
						SfxFactory.getInstance().playSfx(R.raw.sfx_button);
						
						selectedSkillType = current.getType();
						updateSkillTextBox();
						skillTextBox.show();
					}
				}
				// With no selection, the box closes and auto-scroll stops, but the previous button
				// keeps its highlight.
				if(thereIsSelection == false)
				{
					skillTextBox.hide();
					selectedSkillType = -1;
					if(selectedButton != null)
						selectedButton.select();
				}
				
			}
			// Both branches fall through here except the text-box early return, which updates
			// prevX itself.
			prevX = event.getX();
		}
	}
	
	/**
	 * Re-enables touch handling after a rewarded ad finishes.
	 */
	public static void setAdDone()
	{
		isAdDone = true;
	}
	
	/**
	 * Adds 100 crystals and saves immediately, so the grant is persisted even if this screen is
	 * not rebuilt.
	 */
	public static void reward()
	{
		Player.getInstance().addCrystals(100);
		Player.getInstance().save();
	}
	
	/**
	 * Scrolls the tree one step per call so the selected button's hitbox x moves toward 0 without
	 * overshooting, then performs a purchase if the upgrade button reports a click.
	 */
	public void update()
	{
		// Runs only while a skill is selected and the selected button is not yet at x = 0;
		// selectedButton must be non-null whenever selectedSkillType is not -1.
		if(selectedSkillType != -1 && selectedButton.getHitbox().x != 0)
		{
			float speed = GameStats.getInstance().getSkillButtonSpeed();
			// Left of 0: the step is negated so the tree moves right, clamped to land exactly on
			// 0. Example with speed 10: x = -30 becomes -20, and x = -5 gives -5 - (-10) = 5 > 0,
			// so speed becomes -5 and x ends at 0.
			if(selectedButton.getHitbox().x < 0)
			{
				speed = -speed;
				if(selectedButton.getHitbox().x - speed > 0)
					speed = selectedButton.getHitbox().x;
			}
			// Right of 0: the tree moves left, clamped the same way. Example with speed 10: x = 4
			// gives 4 - 10 < 0, so speed becomes 4 and x ends at 0.
			if(selectedButton.getHitbox().x > 0)
			{
				if(selectedButton.getHitbox().x - speed < 0)
					speed = selectedButton.getHitbox().x;
			}
			
			// Every button and the line drawer move by the same amount, so the layout keeps its
			// shape.
			Iterator<SkillButton> skillButtonIterator = skillButtons.iterator();
			while(skillButtonIterator.hasNext())
			{
				SkillButton current = skillButtonIterator.next();
				current.addToXCoord(-speed);
			}
			skillLineDrawer.setX(skillLineDrawer.getX() - speed);
		}
		
		// The purchase runs here rather than in handleEvent, so it happens on the frame after the
		// click.
		if(upgradeButton.isClicked())
		{
			updateSkill();
		}
	}
	
	/**
	 * Draws the background first, then the lines, buttons, menu buttons, crystal counter and
	 * finally the text box, so the text box sits on top in draw order.
	 */
	public void draw(GL10 gl)
	{
		// With the depth test disabled, OpenGL neither tests nor writes depth, so the full-screen
		// background leaves the depth buffer untouched for the elements drawn after it.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		// The background and crystal sprites do not bind their own textures, so the matching
		// texture is bound just before each of them.
		Textures.getInstance().bind(R.drawable.skilltreebg);
		backGroundSprite.draw(gl);
		
		gl.glEnable(GL10.GL_DEPTH_TEST);
		
		skillLineDrawer.draw(gl);
		Iterator<SkillButton> buttonIterator = skillButtons.iterator();
		while(buttonIterator.hasNext())
			buttonIterator.next().draw(gl);
		battleButton.draw(gl);
		upgradeButton.draw(gl);
		adButton.draw(gl);
		
		Textures.getInstance().bind(R.drawable.crystal);
		crystalSprite.draw(gl);
		// The counter is refreshed from Player every frame, so crystal changes made elsewhere,
		// such as reward(), show up without a rebuild.
		crystalDrawer.setText(Integer.toString(Player.getInstance().getCrystals()));
		crystalDrawer.draw(gl);
		skillTextBox.draw(gl);
	}
	
	/**
	 * Builds every sprite, menu button and skill button, places them on a grid and then derives
	 * lock state and lines. Each skill button must be added to skillButtons before
	 * updateSkillLinesAndButtons runs, because it reads them all.
	 */
	private void init()
	{
		// Constructing a new screen re-enables input for every instance, because the flag is
		// static.
		isAdDone = true;
		isBattleButtonPushed = false;
		backGroundSprite = new Sprite();
		backGroundSprite.setTextured(true);
		backGroundSprite.setX(GameStats.getInstance().getScreenCenter().x);
		backGroundSprite.setY(GameStats.getInstance().getScreenCenter().y);
		backGroundSprite.setWidth(GameStats.ScreenWidth);
		backGroundSprite.setHeight(GameStats.ScreenHeight);
		
		crystalDrawer = new TextDrawer();
		crystalDrawer.setCoords(GameStats.getInstance().getCrystalCaptionPosition().x, GameStats.getInstance().getCrystalCaptionPosition().y, -1.0f);
		crystalDrawer.setFontId(GameStats.FONT_TEXT);
		crystalDrawer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		crystalDrawer.setSize(GameStats.getInstance().getResourceTextSize());
		// This text is replaced by the real crystal count on the first rebuild and on every draw.
		crystalDrawer.setText("56543");
		
		crystalSprite = new Sprite();
		// The icon sits one thumb width left of the caption and is offset by half a thumb width on
		// y.
		crystalSprite.setX(GameStats.getInstance().getCrystalCaptionPosition().x - GameStats.getInstance().getSkillTumbWidth());
		crystalSprite.setY(GameStats.getInstance().getCrystalCaptionPosition().y - GameStats.getInstance().getSkillTumbWidth() / 2.0f);
		crystalSprite.setTextured(true);
		crystalSprite.setWidth(GameStats.getInstance().getSkillTumbWidth());
		crystalSprite.setHeight(GameStats.getInstance().getSkillTumbWidth());
		
		prevX = 0.0f;
		

		skillButtons = new ArrayList<SkillButton>();
		skillLineDrawer = new LineDrawer();
		skillLineDrawer.setZ(-31.0f);
		
		// Starting at -1 keeps update() from touching the still-null selectedButton.
		selectedSkillType = -1;
		
		// Grid: columns at x = w, 3w, 5w, 7w, 9w and 11w leave one button width between columns;
		// rows at y = d + k(h + d) for k = 0..4. Example with h = 80: d = 20 and the rows sit at
		// 20, 120, 220, 320 and 420.
		float w = GameStats.getInstance().getSkillButtonWidth();
		float h = GameStats.getInstance().getSkillButtonHeight();
		float d = (h / 4.0f);	// vertical gap between buttons
		
		
		Rectangle skillTextRect = GameStats.getInstance().getSkillTextBoxRectangle();
		skillTextBox = new SkillTextBox();
		skillTextBox.setCoords(skillTextRect.x, skillTextRect.y, skillTextRect.w, skillTextRect.h);
		skillTextBox.setBgTextureId(R.drawable.textboxbg);
		skillTextBox.getTextDrawer().setColor(0.0f, 0.0f, 0.0f, 1.0f);
		skillTextBox.getTextDrawer().setFontId(GameStats.FONT_TEXT);
		skillTextBox.getTextDrawer().setSize(GameStats.getInstance().getSkillTextSize());
		
		Rectangle battleButtonRect = GameStats.getInstance().getBattleButtonRect();
		
		battleButton = new MenuButton();
		battleButton.setCoords(battleButtonRect.x, battleButtonRect.y, battleButtonRect.w, battleButtonRect.h);
		battleButton.setSelectedTextureId(R.drawable.skillbuttonbg);
		battleButton.setCaptionTextureId(R.drawable.caption_battle);
		
		Rectangle upgradeButtonRect = GameStats.getInstance().getUpgradeButtonRect();
		
		upgradeButton = new MenuButton();
		upgradeButton.setCoords(upgradeButtonRect.x, upgradeButtonRect.y, upgradeButtonRect.w, upgradeButtonRect.h);
		upgradeButton.setSelectedTextureId(R.drawable.skillbuttonbg);
		upgradeButton.setCaptionTextureId(R.drawable.caption_upgrade);
		
		Rectangle adButtonRect = GameStats.getInstance().getAdButtonRect();
		
		adButton = new MenuButton();
		adButton.setCoords(adButtonRect.x, adButtonRect.y, adButtonRect.w, adButtonRect.h);
		adButton.setBackgroundTextureId(R.drawable.ad_crystal);
		adButton.setDownTextureId(R.drawable.ad_crystal);
		adButton.setSelectedTextureId(R.drawable.ad_crystal);
		
		// FIRST COL
		maxHpSkillButton = new SkillButton();
		// The first column holds the six-less-one root skills plus KNOWLEDGE;
		// updateSkillLinesAndButtons always unlocks the five buttons of this column.
		maxHpSkillButton.setCoords(w, d, w, h);
		maxHpSkillButton.setType(SKILL.MAXHP.getValue());
		
		defSkillButton = new SkillButton();
		defSkillButton.setCoords(w, 2 * d + h, w, h);
		defSkillButton.setType(SKILL.DEF.getValue());
		
		meditationSkillButton = new SkillButton();
		meditationSkillButton.setCoords(w, 3 * d + 2 * h, w, h);
		meditationSkillButton.setType(SKILL.MEDITATION.getValue());
		
		maxMpSkillButton = new SkillButton();
		maxMpSkillButton.setCoords(w, 4 * d + 3 * h, w, h);
		maxMpSkillButton.setType(SKILL.MAXMP.getValue());
		
		knowledgeSkillButton = new SkillButton();
		knowledgeSkillButton.setCoords(w, 5 * d + 4 * h, w, h);
		knowledgeSkillButton.setType(SKILL.KNOWLEDGE.getValue());
		
		// The order of these adds fixes the list indices that handleEvent and the selection loop
		// depend on.
		skillButtons.add(maxHpSkillButton);
		skillButtons.add(defSkillButton);
		skillButtons.add(meditationSkillButton);
		skillButtons.add(maxMpSkillButton);
		skillButtons.add(knowledgeSkillButton);
		
		
		// SECOND COL
		hpChargeSkillButton = new SkillButton();
		// Second-column buttons unlock from first-column levels; their rows line up with their
		// parents, so each link is a straight horizontal line.
		hpChargeSkillButton.setCoords(3 * w, d, w, h);
		hpChargeSkillButton.setType(SKILL.HPCHARGE.getValue());

		dodgeSkillButton = new SkillButton();
		dodgeSkillButton.setCoords(3 * w, 2 * d + h, w, h);
		dodgeSkillButton.setType(SKILL.DODGE.getValue());
		
		globalDmgSkillButton = new SkillButton();
		globalDmgSkillButton.setCoords(3 * w, 3 * d + 2 * h, w, h);
		globalDmgSkillButton.setType(SKILL.GLOBALDMG.getValue());
		
		critSkillButton = new SkillButton();
		critSkillButton.setCoords(3 * w, 4 * d + 3 * h, w, h);
		critSkillButton.setType(SKILL.CRIT.getValue());
		
		wisdomSkillButton = new SkillButton();
		wisdomSkillButton.setCoords(3 * w, 5 * d + 4 * h, w, h);
		wisdomSkillButton.setType(SKILL.WISDOM.getValue());
		
		skillButtons.add(hpChargeSkillButton);
		skillButtons.add(dodgeSkillButton);
		skillButtons.add(globalDmgSkillButton);
		skillButtons.add(critSkillButton);
		skillButtons.add(wisdomSkillButton);
		
		// THIRD COL
		practiceSkillButton = new SkillButton();
		// The third column uses rows 1, 4 and 5; rows 2 and 3 stay empty.
		practiceSkillButton.setCoords(5 * w, d, w, h);
		practiceSkillButton.setType(SKILL.PRACTICE.getValue());
		
		comboSkillButton = new SkillButton();
		// COMBO and SCOMBO sit in the rows of the two lowest second-column buttons; their lines
		// come from the wisdom button on row 5.
		comboSkillButton.setCoords(5 * w, 4 * d + 3 * h, w, h);
		comboSkillButton.setType(SKILL.COMBO.getValue());
		
		sComboSkillButton = new SkillButton();
		sComboSkillButton.setCoords(5 * w, 5 * d + 4 * h, w, h);
		sComboSkillButton.setType(SKILL.SCOMBO.getValue());
		
		skillButtons.add(practiceSkillButton);
		skillButtons.add(comboSkillButton);
		skillButtons.add(sComboSkillButton);
		
		// FOURTH COL
		fireDmgSkillButton = new SkillButton();
		fireDmgSkillButton.setCoords(7 * w, d, w, h);
		fireDmgSkillButton.setType(SKILL.FIREDMG.getValue());
		
		coldDmgSkillButton = new SkillButton();
		coldDmgSkillButton.setCoords(7 * w, 2 * d + h, w, h);
		coldDmgSkillButton.setType(SKILL.FREEZEDMG.getValue());
		
		poisonDmgSkillButton = new SkillButton();
		poisonDmgSkillButton.setCoords(7 * w, 3 * d + 2 * h, w, h);
		poisonDmgSkillButton.setType(SKILL.POISONDMG.getValue());
		
		lightDmgSkillButton = new SkillButton();
		lightDmgSkillButton.setCoords(7 * w, 4 * d + 3 * h, w, h);
		lightDmgSkillButton.setType(SKILL.LIGHTDMG.getValue());
		
		spiritDmgSkillButton = new SkillButton();
		spiritDmgSkillButton.setCoords(7 * w, 5 * d + 4 * h, w, h);
		spiritDmgSkillButton.setType(SKILL.SPIRITDMG.getValue());
		
		skillButtons.add(fireDmgSkillButton);
		skillButtons.add(coldDmgSkillButton);
		skillButtons.add(poisonDmgSkillButton);
		skillButtons.add(lightDmgSkillButton);
		skillButtons.add(spiritDmgSkillButton);
		
		// FIFTH COL
		burnSkillButton = new SkillButton();
		burnSkillButton.setCoords(9 * w, d, w, h);
		burnSkillButton.setType(SKILL.BURN.getValue());
		
		freezeSkillButton = new SkillButton();
		freezeSkillButton.setCoords(9 * w, 2 * d + h, w, h);
		freezeSkillButton.setType(SKILL.FREEZE.getValue());
		
		poisonSkillButton = new SkillButton();
		poisonSkillButton.setCoords(9 * w, 3 * d + 2 * h, w, h);
		poisonSkillButton.setType(SKILL.POISON.getValue());
		
		shockSkillButton = new SkillButton();
		shockSkillButton.setCoords(9 * w, 4 * d + 3 * h, w, h);
		shockSkillButton.setType(SKILL.SHOCK.getValue());
		
		drainSkillButton = new SkillButton();
		drainSkillButton.setCoords(9 * w, 5 * d + 4 * h, w, h);
		drainSkillButton.setType(SKILL.DRAIN.getValue());
		
		skillButtons.add(burnSkillButton);
		skillButtons.add(freezeSkillButton);
		skillButtons.add(poisonSkillButton);
		skillButtons.add(shockSkillButton);
		skillButtons.add(drainSkillButton);

		// SIX COL
		heatingSkillButton = new SkillButton();
		// The sixth column holds the second-tier elemental damage skills, each on the same row as
		// the fifth-column skill that unlocks it.
		heatingSkillButton.setCoords(11 * w, d, w, h);
		heatingSkillButton.setType(SKILL.FIREDMG2.getValue());

		chillySkillButton = new SkillButton();
		chillySkillButton.setCoords(11 * w, 2 * d + h, w, h);
		chillySkillButton.setType(SKILL.FREEZEDMG2.getValue());
		
		acidSkillButton = new SkillButton();
		acidSkillButton.setCoords(11 * w, 3 * d + 2 * h, w, h);
		acidSkillButton.setType(SKILL.POISONDMG2.getValue());

		thunderSkillButton = new SkillButton();
		thunderSkillButton.setCoords(11 * w, 4 * d + 3 * h, w, h);
		thunderSkillButton.setType(SKILL.LIGHTDMG2.getValue());
		
		essenceSkillButton = new SkillButton();
		essenceSkillButton.setCoords(11 * w, 5 * d + 4 * h, w, h);
		essenceSkillButton.setType(SKILL.SPIRITDMG2.getValue());

		skillButtons.add(heatingSkillButton);
		skillButtons.add(chillySkillButton);
		skillButtons.add(acidSkillButton);
		skillButtons.add(thunderSkillButton);
		skillButtons.add(essenceSkillButton);

        // Gives the buttons their levels, locks and lines before the first frame; it reads Player,
        // so the player's skill map must already be filled.
        updateSkillLinesAndButtons();
		
		
	}

	/**
	 * Rebuilds the tree from the player's saved levels and selects the max-HP button. Setting the
	 * type to 0, which is not -1, makes update() scroll until that button's x is 0.
	 */
	public void loadPlayerSkills() {
		updateSkillLinesAndButtons();
		selectedSkillType = 0;
		selectedButton = maxHpSkillButton;

		// Clears any highlight left from earlier use so that only the max-HP button shows as
		// selected.
		Iterator<SkillButton> skillButtonIter = skillButtons.iterator();
		while(skillButtonIter.hasNext())
			skillButtonIter.next().deSelect();
		selectedButton.select();
	}

	/**
	 * Buys one level of the selected skill when it is unlocked, below its cap and affordable. The
	 * purchase plays a sound, raises the level, deducts the price, saves and rebuilds the tree and
	 * text box; a skill at its cap makes no sound.
	 */
	private void updateSkill() {
		if(selectedButton != null && selectedButton.isLocked() == false)
		{
			// WISDOM, COMBO and SCOMBO cap at level 3; every other skill caps at 5, and the same
			// split appears in updateSkillTextBox and in the maximized check.
			if(selectedButton.getType() == SKILL.WISDOM.getValue() || selectedButton.getType() == SKILL.COMBO.getValue() || selectedButton.getType() == SKILL.SCOMBO.getValue())
			{
				if(Player.getInstance().getSkillLevel(selectedButton.getType()) < 3)
				{
					// The price is the base price times 1.5 to the power of the current level,
					// truncated to int. Example: base 100 at level 2 gives 225.
					int price = (int)(GameStats.getInstance().getBasePriceOfSkill(selectedButton.getType()) * Math.pow(1.5, Player.getInstance().getSkillLevel(selectedButton.getType())));
					// Integer division rounds the price down to a multiple of 10, so 225 becomes
					// 220; updateSkillTextBox uses the same formula, so the shown and charged
					// prices match.
					price = (price / 10) * 10;
					// Equal funds are enough; the crystal count can reach exactly 0.
					if(price <= Player.getInstance().getCrystals())
					{
						SfxFactory.getInstance().playSfx(R.raw.sfx_upgrade_accept);
						// The level is raised before the crystals are deducted, and both happen
						// before save(), so a single save persists both changes.
						Player.getInstance().updateSkillLevel(selectedButton.getType());
						Player.getInstance().addCrystals(-price);
						Player.getInstance().save();


                        // The rebuild may unlock children: for example, reaching level 3 here
                        // unlocks the skills that depend on this one, and it also resets the line
                        // offset and hides the text box before it is shown again below.
                        updateSkillLinesAndButtons();


						updateSkillTextBox();
						skillTextBox.show();
					}
					else
						SfxFactory.getInstance().playSfx(R.raw.sfx_upgrade_decline);
				}
			}
			else
			{
				// The same purchase as above with a cap of 5 instead of 3.
				if(Player.getInstance().getSkillLevel(selectedButton.getType()) < 5)
				{
					int price = (int)(GameStats.getInstance().getBasePriceOfSkill(selectedButton.getType()) * Math.pow(1.5, Player.getInstance().getSkillLevel(selectedButton.getType())));
					price = (price / 10) * 10;
					if(price <= Player.getInstance().getCrystals())
					{
						SfxFactory.getInstance().playSfx(R.raw.sfx_upgrade_accept);
						Player.getInstance().updateSkillLevel(selectedButton.getType());
						Player.getInstance().addCrystals(-price);
						Player.getInstance().save();

                        updateSkillLinesAndButtons();

						updateSkillTextBox();
						skillTextBox.show();
					}
					else
						SfxFactory.getInstance().playSfx(R.raw.sfx_upgrade_decline);
				}
			}
		}
	}

	/**
	 * Recomputes every button's lock state, level and maximized flag from the player's skill map,
	 * then rebuilds all connecting lines from the current hitboxes. The map must hold an entry for
	 * every skill id, because each lookup is unboxed to int and a missing key would throw.
	 */
	private void updateSkillLinesAndButtons() {


		// The same width is used for both thickness arguments of every line below.
		float t = GameStats.getInstance().getSkillLineWidth();


        {
            crystalDrawer.setText(Integer.toString(Player.getInstance().getCrystals()));

            // A rebuild always closes the description box; updateSkill reopens it after refreshing
            // its text.
            skillTextBox.hide();

            HashMap<Integer, Integer> sl = Player.getInstance().getSkillLevels();
            // This unboxing also fails at once if the MAXHP entry is missing from the map.
            Log.d("SKILL", Integer.toString(sl.get(SKILL.MAXHP.getValue())));

            // Everything starts locked, and the root skills and any child whose prerequisite is
            // met are unlocked below.
            Iterator<SkillButton> skillButtonIter = skillButtons.iterator();
            while (skillButtonIter.hasNext())
                skillButtonIter.next().setLocked(true);


            // The first-column skills and PRACTICE have no prerequisite; only unlocked buttons get
            // their level set here, so a locked button keeps whatever level it last had.
            practiceSkillButton.setLocked(false);
            practiceSkillButton.setLevel(sl.get(SKILL.PRACTICE.getValue()));
            meditationSkillButton.setLocked(false);
            meditationSkillButton.setLevel(sl.get(SKILL.MEDITATION.getValue()));
            maxHpSkillButton.setLocked(false);
            maxHpSkillButton.setLevel(sl.get(SKILL.MAXHP.getValue()));
            maxMpSkillButton.setLocked(false);
            maxMpSkillButton.setLevel(sl.get(SKILL.MAXMP.getValue()));
            defSkillButton.setLocked(false);
            defSkillButton.setLevel(sl.get(SKILL.DEF.getValue()));
            knowledgeSkillButton.setLocked(false);
            knowledgeSkillButton.setLevel(sl.get(SKILL.KNOWLEDGE.getValue()));


            // The cap check runs on every button, locked or not, using the same 3 or 5 caps as
            // updateSkill.
            Iterator<SkillButton> skillButtonIterator = skillButtons.iterator();
            while (skillButtonIterator.hasNext()) {
                SkillButton current = skillButtonIterator.next();
                switch (current.getType()) {
                    case 8:
                    case 14:
                    case 15:
                        if (sl.get(current.getType()) == 3)
                            current.setMaximized(true);
                        else
                            current.setMaximized(false);
                        break;

                    default:
                        if (sl.get(current.getType()) == 5)
                            current.setMaximized(true);
                        else
                            current.setMaximized(false);
                        break;
                }
            }


            // Each prerequisite checks the parent's stored level rather than its lock state, so
            // the order of these blocks does not change the result. A parent at level 3 or higher
            // unlocks its children.
            if (sl.get(SKILL.BURN.getValue()) >= 3) {
                heatingSkillButton.setLocked(false);
                heatingSkillButton.setLevel(sl.get(SKILL.FIREDMG2.getValue()));
            }
            if (sl.get(SKILL.FREEZE.getValue()) >= 3) {
                chillySkillButton.setLocked(false);
                chillySkillButton.setLevel(sl.get(SKILL.FREEZEDMG2.getValue()));
            }
            if (sl.get(SKILL.POISON.getValue()) >= 3) {
                acidSkillButton.setLocked(false);
                acidSkillButton.setLevel(sl.get(SKILL.POISONDMG2.getValue()));
            }
            if (sl.get(SKILL.SHOCK.getValue()) >= 3) {
                thunderSkillButton.setLocked(false);
                thunderSkillButton.setLevel(sl.get(SKILL.LIGHTDMG2.getValue()));
            }
            if (sl.get(SKILL.DRAIN.getValue()) >= 3) {
                essenceSkillButton.setLocked(false);
                essenceSkillButton.setLevel(sl.get(SKILL.SPIRITDMG2.getValue()));
            }
            // The max-HP level unlocks HP charge and the defense level unlocks dodge; the max-MP
            // level unlocks three second-column skills at once.
            if (sl.get(SKILL.MAXHP.getValue()) >= 3) {
                hpChargeSkillButton.setLocked(false);
                hpChargeSkillButton.setLevel(sl.get(SKILL.HPCHARGE.getValue()));
            }
            if (sl.get(SKILL.DEF.getValue()) >= 3) {
                dodgeSkillButton.setLocked(false);
                dodgeSkillButton.setLevel(sl.get(SKILL.DODGE.getValue()));
            }
            if (sl.get(SKILL.MAXMP.getValue()) >= 3) {
                globalDmgSkillButton.setLocked(false);
                globalDmgSkillButton.setLevel(sl.get(SKILL.GLOBALDMG.getValue()));
                critSkillButton.setLocked(false);
                critSkillButton.setLevel(sl.get(SKILL.CRIT.getValue()));
                wisdomSkillButton.setLocked(false);
                wisdomSkillButton.setLevel(sl.get(SKILL.WISDOM.getValue()));
            }
            // The wisdom level unlocks both combo skills in the third column.
            if (sl.get(SKILL.WISDOM.getValue()) >= 3) {
                comboSkillButton.setLocked(false);
                comboSkillButton.setLevel(sl.get(SKILL.COMBO.getValue()));
                sComboSkillButton.setLocked(false);
                sComboSkillButton.setLevel(sl.get(SKILL.SCOMBO.getValue()));
            }
            // The global damage level unlocks all five elemental damage skills, and each of those
            // in turn unlocks the fifth-column skill on its own row.
            if (sl.get(SKILL.GLOBALDMG.getValue()) >= 3) {
                fireDmgSkillButton.setLocked(false);
                fireDmgSkillButton.setLevel(sl.get(SKILL.FIREDMG.getValue()));
                coldDmgSkillButton.setLocked(false);
                coldDmgSkillButton.setLevel(sl.get(SKILL.FREEZEDMG.getValue()));
                poisonDmgSkillButton.setLocked(false);
                poisonDmgSkillButton.setLevel(sl.get(SKILL.POISONDMG.getValue()));
                lightDmgSkillButton.setLocked(false);
                lightDmgSkillButton.setLevel(sl.get(SKILL.LIGHTDMG.getValue()));
                spiritDmgSkillButton.setLocked(false);
                spiritDmgSkillButton.setLevel(sl.get(SKILL.SPIRITDMG.getValue()));
            }
            if (sl.get(SKILL.FIREDMG.getValue()) >= 3) {
                burnSkillButton.setLocked(false);
                burnSkillButton.setLevel(sl.get(SKILL.BURN.getValue()));
            }
            if (sl.get(SKILL.FREEZEDMG.getValue()) >= 3) {
                freezeSkillButton.setLocked(false);
                freezeSkillButton.setLevel(sl.get(SKILL.FREEZE.getValue()));
            }
            if (sl.get(SKILL.POISONDMG.getValue()) >= 3) {
                poisonSkillButton.setLocked(false);
                poisonSkillButton.setLevel(sl.get(SKILL.POISON.getValue()));
            }
            if (sl.get(SKILL.LIGHTDMG.getValue()) >= 3) {
                shockSkillButton.setLocked(false);
                shockSkillButton.setLevel(sl.get(SKILL.SHOCK.getValue()));
            }
            if (sl.get(SKILL.SPIRITDMG.getValue()) >= 3) {
                drainSkillButton.setLocked(false);
                drainSkillButton.setLevel(sl.get(SKILL.DRAIN.getValue()));
            }


            // Lines are rebuilt from scratch on every call, so stale lines from an earlier lock
            // state never remain.
            skillLineDrawer.clear();

            // The hitboxes already include any scroll offset, so the drawer's own offset returns
            // to 0 to keep the lines from being shifted twice.
            skillLineDrawer.setX(0);

            // The last argument is true when the child button is unlocked, so the line state
            // follows the lock state set above.
            skillLineDrawer.addLineBetweenHitboxes(maxHpSkillButton.getHitbox(), hpChargeSkillButton.getHitbox(), t, t, !hpChargeSkillButton.isLocked());
            skillLineDrawer.addLineBetweenHitboxes(defSkillButton.getHitbox(), dodgeSkillButton.getHitbox(), t, t, !dodgeSkillButton.isLocked());

            // For a one-to-many link, one trunk line runs from the parent to a point half a button
            // left of the children's column, and each branch starts from a parent hitbox widened
            // to end at that same x. Example with w = 100: the crit clone's x becomes 300 - 50 =
            // 250, and the widened max-MP box spans 100 to 250.
            Rectangle temp = critSkillButton.getHitbox().clone();
            temp.x -= temp.w / 2.0f;

            // The trunk is active when any of its three children is unlocked.
            skillLineDrawer.addLineBetweenHitboxes(maxMpSkillButton.getHitbox(), temp, t, t, (!globalDmgSkillButton.isLocked() || !wisdomSkillButton.isLocked() || !critSkillButton.isLocked()));

            // These temporary rectangles are cloned and edited so the buttons' own hitboxes keep
            // their real size and position.
            temp = maxMpSkillButton.getHitbox().clone();
            temp.w += temp.w / 2.0f;

            skillLineDrawer.addLineBetweenHitboxes(temp, globalDmgSkillButton.getHitbox(), t, t, !globalDmgSkillButton.isLocked());
            skillLineDrawer.addLineBetweenHitboxes(temp, wisdomSkillButton.getHitbox(), t, t, !wisdomSkillButton.isLocked());
            skillLineDrawer.addLineBetweenHitboxes(temp, critSkillButton.getHitbox(), t, t, !critSkillButton.isLocked());

            temp = sComboSkillButton.getHitbox().clone();
            temp.x -= temp.w / 2.0f;

            // The same trunk-and-branch scheme links wisdom to the two combo skills, using
            // SCOMBO's column for the split point.
            skillLineDrawer.addLineBetweenHitboxes(wisdomSkillButton.getHitbox(), temp, t, t, (!comboSkillButton.isLocked() || !sComboSkillButton.isLocked()));

            temp = wisdomSkillButton.getHitbox().clone();
            temp.w += temp.w / 2.0f;

            skillLineDrawer.addLineBetweenHitboxes(temp, comboSkillButton.getHitbox(), t, t, !comboSkillButton.isLocked());
            skillLineDrawer.addLineBetweenHitboxes(temp, sComboSkillButton.getHitbox(), t, t, !sComboSkillButton.isLocked());

            // Here the split point is a full button width left of the element column. Example with
            // w = 100: the poison clone's x becomes 700 - 100 = 600, and the global damage box
            // widened to 3w runs from 300 to 600.
            temp = poisonDmgSkillButton.getHitbox().clone();
            temp.x -= temp.w;

            skillLineDrawer.addLineBetweenHitboxes(globalDmgSkillButton.getHitbox(), temp, t, t, (!fireDmgSkillButton.isLocked() || !coldDmgSkillButton.isLocked() || !poisonDmgSkillButton.isLocked() || !lightDmgSkillButton.isLocked() || !spiritDmgSkillButton.isLocked()));

            // Widening by 2w makes this box's right edge 6w, which matches the trunk end computed
            // just above.
            temp = globalDmgSkillButton.getHitbox().clone();
            temp.w += temp.w * 2.0f;

            skillLineDrawer.addLineBetweenHitboxes(temp, fireDmgSkillButton.getHitbox(), t, t, !fireDmgSkillButton.isLocked());
            skillLineDrawer.addLineBetweenHitboxes(temp, coldDmgSkillButton.getHitbox(), t, t, !coldDmgSkillButton.isLocked());
            skillLineDrawer.addLineBetweenHitboxes(temp, lightDmgSkillButton.getHitbox(), t, t, !lightDmgSkillButton.isLocked());
            skillLineDrawer.addLineBetweenHitboxes(temp, spiritDmgSkillButton.getHitbox(), t, t, !spiritDmgSkillButton.isLocked());
            skillLineDrawer.addLineBetweenHitboxes(temp, poisonDmgSkillButton.getHitbox(), t, t, !poisonDmgSkillButton.isLocked());

            // Each element chain is linked straight along its row: damage skill to status skill to
            // second-tier damage skill, with each line active when its right-hand button is
            // unlocked.
            skillLineDrawer.addLineBetweenHitboxes(fireDmgSkillButton.getHitbox(), burnSkillButton.getHitbox(), t, t, !burnSkillButton.isLocked());
            skillLineDrawer.addLineBetweenHitboxes(burnSkillButton.getHitbox(), heatingSkillButton.getHitbox(), t, t, !heatingSkillButton.isLocked());

            skillLineDrawer.addLineBetweenHitboxes(coldDmgSkillButton.getHitbox(), freezeSkillButton.getHitbox(), t, t, !freezeSkillButton.isLocked());
            skillLineDrawer.addLineBetweenHitboxes(freezeSkillButton.getHitbox(), chillySkillButton.getHitbox(), t, t, !chillySkillButton.isLocked());

            skillLineDrawer.addLineBetweenHitboxes(poisonDmgSkillButton.getHitbox(), poisonSkillButton.getHitbox(), t, t, !poisonSkillButton.isLocked());
            skillLineDrawer.addLineBetweenHitboxes(poisonSkillButton.getHitbox(), acidSkillButton.getHitbox(), t, t, !acidSkillButton.isLocked());

            skillLineDrawer.addLineBetweenHitboxes(lightDmgSkillButton.getHitbox(), shockSkillButton.getHitbox(), t, t, !shockSkillButton.isLocked());
            skillLineDrawer.addLineBetweenHitboxes(shockSkillButton.getHitbox(), thunderSkillButton.getHitbox(), t, t, !thunderSkillButton.isLocked());

            skillLineDrawer.addLineBetweenHitboxes(spiritDmgSkillButton.getHitbox(), drainSkillButton.getHitbox(), t, t, !drainSkillButton.isLocked());
            skillLineDrawer.addLineBetweenHitboxes(drainSkillButton.getHitbox(), essenceSkillButton.getHitbox(), t, t, !essenceSkillButton.isLocked());
        }
	}

    /**
     * Fills the description box for selectedButton with a caption, the level out of its cap, the
     * current and next effect values and the price line. A locked skill shows its requirement
     * instead of a price, and a skill at its cap shows a maximum message; selectedButton must be
     * non-null.
     */
    private void updateSkillTextBox()
    {
    	String caption = "NULL";
    	// The same price formula as updateSkill, rounded down to a multiple of 10. Example: base
    	// 100 at level 1 gives 150.
    	String price = "Price: " + Integer.toString((int)(GameStats.getInstance().getBasePriceOfSkill(selectedButton.getType()) * Math.pow(1.5, Player.getInstance().getSkillLevel(selectedButton.getType())))/10 * 10 ) + " crystals";
    	String level = "Current level: " + Integer.toString(Player.getInstance().getSkillLevel(selectedButton.getType()));
    	String value = "NULL";

    	
    	int type = selectedButton.getType();
    	int cLevel = Player.getInstance().getSkillLevel(type);
    	
    	// The "/ 3" cap here must stay in step with the caps in updateSkill and the maximized
    	// check.
    	if(type != SKILL.WISDOM.getValue() && type != SKILL.COMBO.getValue() && type != SKILL.SCOMBO.getValue())
    		level += " / 5\n";
    	else
    		level += " / 3\n";
    	
		if(type == -1)
			caption = "NULL";
		// Each skill has its own block; the "Next" line appears only below the cap, because
		// getSkillValue is not asked for a level beyond the cap.
		if(type == SKILL.MEDITATION.getValue())
		{			
			caption = "Increases your maximum\npower points.";
			
			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel)));
			if(cLevel < 5) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1)));
			}
			
		}
				
		if(type == SKILL.PRACTICE.getValue())
		{
			caption = "Reduce the amount of power\nlost after casting a spell.";
			
			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel)));
			if(cLevel < 5) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1)));
			}
		}
		
		if(type == SKILL.MAXHP.getValue())
		{
			caption = "Increases your maximum\nhealth points.";
			
			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel)));
			if(cLevel < 5) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1)));
			}
		}
		
		if(type == SKILL.KNOWLEDGE.getValue())
		{
			caption = "Increases the damage dealt by\nthe attack runes.";
			
			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " damage / rune";
			if(cLevel < 5) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " damage / rune";
			}
		}
		
		if(type == SKILL.MAXMP.getValue())
		{
			caption = "Increases your starting\npower points.";
			
			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel)));
			if(cLevel < 5) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1)));
			}
		}
		
		if(type == SKILL.DEF.getValue())
		{
			caption = "Increases your chance\nfor defense. ( 50 % damage )";
			
			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " %";
			if(cLevel < 5) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " %";
			}
		}
		
		if(type == SKILL.HPCHARGE.getValue())
		{
			caption = "Increases your health's\nregeneration rate.";

			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " Hp / 10 sec";
			if(cLevel < 5) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " Hp / 10 sec";
			}
			
			// A locked skill replaces the price with the prerequisite text, matching the level-3
			// unlock rules in updateSkillLinesAndButtons.
			if(hpChargeSkillButton.isLocked() == true)
				price = "Requires: Vitality ( level 3 )";
		}
		if(type == SKILL.DODGE.getValue())
		{
			caption = "Increases your chance to\ndodge an attack.";
			
			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " %";
			if(cLevel < 5) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " %";
			}

			if(dodgeSkillButton.isLocked() == true)
				price = "Requires: Defense ( level 3 )";

		}
		if(type == SKILL.GLOBALDMG.getValue())
		{
			caption = "Increases all spells' damage.";
			
			value = "Current: +" + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " damage";
			if(cLevel < 5) 
			{
				value += "\nNext: +" + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " damage";
			}

			if(globalDmgSkillButton.isLocked() == true)
				price = "Requires: Magic ( level 3 )";

		}
		if(type == SKILL.CRIT.getValue())
		{
			caption = "Increases your chance\nfor a critical strike.\n( Double damage )";
			
			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " %";
			if(cLevel < 5) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " %";
			}

			if(critSkillButton.isLocked() == true)
				price = "Requires: Magic ( level 3 )";

		}
		
		if(type == SKILL.WISDOM.getValue())
		{
			caption = "Increases the amount of\npower you get from one rune.";
			
			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " power";
			// The combo-type skills compare against 3 rather than 5, so the "Next" line stops at
			// their lower cap.
			if(cLevel < 3) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " power";
			}

			if(wisdomSkillButton.isLocked() == true)
				price = "Requires: Magic ( level 3 )";

		}
		if(type == SKILL.COMBO.getValue())
		{
			caption = "Increases the power\nyou get from a combo.";
			
			value = "Current: +" + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " power";
			if(cLevel < 3) 
			{
				value += "\nNext: +" + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " power";
			}

			if(comboSkillButton.isLocked() == true)
				price = "Requires: Wisdom ( level 3 )";

		}
		if(type == SKILL.SCOMBO.getValue())
		{
			caption = "Increases all power types\nwhen you make a supercombo.";
			
			value = "Current: +" + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " power";
			if(cLevel < 3) 
			{
				value += "\nNext: +" + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " power";
			}

			if(sComboSkillButton.isLocked() == true)
				price = "Requires: Wisdom ( level 3 )";

		}
		
		if(type == SKILL.FIREDMG.getValue())
		{
			caption = "Increases the damage made by\nyour fire spells.";

			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " damage";
			if(cLevel < 5) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " damage";
			}

			if(fireDmgSkillButton.isLocked() == true)
				price = "Requires: Learning ( level 3 )";

		}
		
		if(type == SKILL.FIREDMG2.getValue())
		{
			caption = "Adds advanced damage to\nyour fire spells.";

			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " damage";
			if(cLevel < 5) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " damage";
			}

			if(heatingSkillButton.isLocked() == true)
				price = "Requires: Burn ( level 3 )";

		}
		
		
		if(type == SKILL.FREEZEDMG.getValue())
		{
			caption = "Increases the damage made by\nyour cold spells.";

			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " damage";
			if(cLevel < 5) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " damage";
			}
			
			if(coldDmgSkillButton.isLocked() == true)
				price = "Requires: Learning ( level 3 )";

		}
		
		if(type == SKILL.FREEZEDMG2.getValue())
		{
			caption = "Adds advanced damage to\nyour cold spells.";

			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " damage";
			if(cLevel < 5) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " damage";
			}
			
			if(chillySkillButton.isLocked() == true)
				price = "Requires: Freeze ( level 3 )";

		}

		if(type == SKILL.POISONDMG.getValue())
		{
			caption = "Increases the damage made by\nyour poison spells.";

			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " damage";
			if(cLevel < 5) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " damage";
			}
			
			if(poisonDmgSkillButton.isLocked() == true)
				price = "Requires: Learning ( level 3 )";

		}
		if(type == SKILL.POISONDMG2.getValue())
		{
			caption = "Adds advanced damage to\nyour poison spells.";

			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " damage";
			if(cLevel < 5) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " damage";
			}
			
			if(acidSkillButton.isLocked() == true)
				price = "Requires: Poisoning ( level 3 )";

		}

		if(type == SKILL.LIGHTDMG.getValue())
		{
			caption = "Increases the damage made by\nyour lightning spells.";
			
			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " damage";
			if(cLevel < 5) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " damage";
			}
			
			if(lightDmgSkillButton.isLocked() == true)
				price = "Requires: Learning ( level 3 )";

		}
		if(type == SKILL.LIGHTDMG2.getValue())
		{
			caption = "Adds advanced damage to\nyour lightning spells.";
			
			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " damage";
			if(cLevel < 5) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " damage";
			}
			
			if(thunderSkillButton.isLocked() == true)
				price = "Requires: Shock ( level 3 )";

		}
		
		if(type == SKILL.SPIRITDMG.getValue())
		{
			caption = "Increases the damage made by\nyour spirit spells.";
			
			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " damage";
			if(cLevel < 5) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " damage";
			}
			
			if(spiritDmgSkillButton.isLocked() == true)
				price = "Requires: Learning ( level 3 )";

		}
		if(type == SKILL.SPIRITDMG2.getValue())
		{
			caption = "Adds advanced damage to\nyour spirit spells.";
			
			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " damage";
			if(cLevel < 5) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " damage";
			}
			
			if(essenceSkillButton.isLocked() == true)
				price = "Requires: Drain life ( level 3 )";

		}
		
		
		if(type == SKILL.BURN.getValue())
		{
			caption = "Your fire spell makes an\nadditional damage over time\nfor 30 seconds.";
			
			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " damage";
			if(cLevel < 5) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " damage";
			}
			
			if(burnSkillButton.isLocked() == true)
				price = "Requires: Fire ( level 3 )";

		}
		if(type == SKILL.FREEZE.getValue())
		{
			caption = "Your cold spell will freeze\nthe enemy for the given time.";
			
			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " seconds";
			if(cLevel < 5) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " seconds";
			}

			if(freezeSkillButton.isLocked() == true)
				price = "Requires: Cold ( level 3 )";

		}
		if(type == SKILL.POISON.getValue())
		{
			caption = "Your poison spell will\npermanently slows the\nattackspeed of the enemy.";
			
			value = "Current: +" + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " sec";
			if(cLevel < 5) 
			{
				value += "\nNext: +" + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " sec";
			}

			if(poisonSkillButton.isLocked() == true)
				price = "Requires: Poison ( level 3 )";

		}
		if(type == SKILL.SHOCK.getValue())
		{
			caption = "Your lightning spell will\npermanently reduces the damage\nof your enemy.";
			
			value = "Current: -" + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " %";
			if(cLevel < 5) 
			{
				value += "\nNext: -" + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " %";
			}

			if(shockSkillButton.isLocked() == true)
				price = "Requires: Lightning ( level 3 )";

		}
		if(type == SKILL.DRAIN.getValue())
		{
			caption = "Your spirit spell will drain\nhealth points for you.\n";
			
			value = "Current: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel))) + " %";
			if(cLevel < 5) 
			{
				value += "\nNext: " + Integer.toString((int)(GameStats.getInstance().getSkillValue(type, cLevel + 1))) + " %";
			}
			
			if(drainSkillButton.isLocked() == true)
				price = "Requires: Spirit ( level 3 )";

		}
		
		
		// This check runs last, so at the cap the maximum message replaces both the price and any
		// requirement text.
		if(type == SKILL.WISDOM.getValue() || type == SKILL.COMBO.getValue() || type == SKILL.SCOMBO.getValue())
		{
			if(cLevel >= 3)
			{
				price = "Maximum level reached!";
			}
		}
		else
		{
			if(cLevel >= 5)
			{
				price = "Maximum level reached!";
			}
		}
		
		// Blank lines separate the caption, level, value and price sections in the final text.
		skillTextBox.getTextDrawer().setText(caption + "\n\n" + level + "\n" + value + "\n\n" + price + "\n");
    }

}
