/*
 * Builds and draws the battle HUD. It shows five spinning mana sprites along the bottom edge with
 * their power values, player and enemy HP bars with numbers, attack-time and completion bars, and
 * enemy debuff icons. It also runs power particles that fly to or from the mana sprites. Each
 * frame update() advances and removes particles, and draw(gl) then fades the value texts and
 * slides the mana row up while show is set or any particle is alive, and down otherwise. Game
 * state comes in through setHps, setPower, setDeBuffs and the percent setters, and
 * isParticleFinished reports particle completions back.
 */
package pridevik.games.spellcraft;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class StatsGui
{
	/**
	 * Live particles. update removes finished ones, draw renders all of them, and a non-empty list
	 * keeps the mana row raised and its values visible even when hidden.
	 */
	private ArrayList<PowerParticle> powerParticles;
	
	//mana sprites
	private Sprite fireMp;
	private Sprite coldMp;
	private Sprite poisonMp;
	private Sprite lightMp;
	private Sprite spiritMp;
	
	//sprite values
	private TextDrawer fireValue;
	private TextDrawer coldValue;
	private TextDrawer poisonValue;
	private TextDrawer lightValue;
	private TextDrawer spiritValue;
	
	/**
	 * Opacity of the five value texts. draw moves it by 0.05 per frame and clamps it between 0.5
	 * and 1.0.
	 */
	private float alpha;
	
	private boolean show;
	/**
	 * Latched true by update whenever a finished particle is removed, and cleared by
	 * isParticleFinished.
	 */
	private boolean particleFinished;
	
	/**
	 * spritesY is the raised Y of the mana row (ScreenHeight) and spritesH is the row height
	 * (ScreenHeight/4). The lowered limit and the particle target height are both derived from
	 * these.
	 */
	private float spritesY, spritesH;
	
	private HpBar playerHp, enemyHp;
	
	private TextDrawer playerHpText, enemyHpText;
	/**
	 * Last HP values written to the bars, so setHps only recomputes a bar and its text when the
	 * value changes.
	 */
	private int playerPrevHp, enemyPrevHp;
	
	private PercentBar attackTimeBar, completionBar;
	
	private Sprite slowSprite;
	private Sprite shockSprite;
	private Sprite freezeSprite;
	private Sprite burnSprite;
	
	/**
	 * Copied from the enemy by setDeBuffs and read by draw to choose which debuff icons appear.
	 */
	private boolean isSlowed;
	private boolean isShocked;
	private boolean isFreezed;
	private boolean isBurned;
	
	/**
	 * Gates the HP bars, their texts, both percent bars and the debuff icons. It starts false, so
	 * none of them draw until reInit or showHps is called.
	 */
	private boolean showHps;
	
	public StatsGui()
	{
		powerParticles = new ArrayList<PowerParticle>();
		
		fireMp = new Sprite();
		coldMp = new Sprite();
		lightMp = new Sprite();
		poisonMp = new Sprite();
		spiritMp = new Sprite();
		
		fireValue = new TextDrawer();
		coldValue = new TextDrawer();
		poisonValue = new TextDrawer();
		lightValue = new TextDrawer();
		spiritValue = new TextDrawer();
		
		alpha = 0.5f;
		show = false;
		
		// Square sprites of side ScreenHeight/4 sit side by side, centred on the screen centre, in
		// the order fire, cold, poison, lightning, spirit. With ScreenHeight 480 and centre x 400,
		// the side is 120 and the x positions are 160, 280, 400, 520 and 640.
		float spriteW = GameStats.ScreenHeight / 4.0f;
		spritesH = GameStats.ScreenHeight / 4.0f;
		
		float startX = GameStats.getInstance().getScreenCenter().x;
		spritesY = GameStats.ScreenHeight;
		
		poisonMp.setX(startX);
		poisonMp.setY(spritesY);
		poisonMp.setWidth(spriteW);
		poisonMp.setHeight(spritesH);
		poisonMp.setTextured(true);
		
		lightMp.setX(startX + spriteW);
		lightMp.setY(spritesY);
		lightMp.setWidth(spriteW);
		lightMp.setHeight(spritesH);
		lightMp.setTextured(true);
		
		spiritMp.setX(startX + 2 * spriteW);
		spiritMp.setY(spritesY);
		spiritMp.setWidth(spriteW);
		spiritMp.setHeight(spritesH);
		spiritMp.setTextured(true);
		
		coldMp.setX(startX - spriteW);
		coldMp.setY(spritesY);
		coldMp.setWidth(spriteW);
		coldMp.setHeight(spritesH);
		coldMp.setTextured(true);
		
		fireMp.setX(startX - 2 * spriteW);
		fireMp.setY(spritesY);
		fireMp.setWidth(spriteW);
		fireMp.setHeight(spritesH);
		fireMp.setTextured(true);
		
		//prepare fire text
		fireValue.setCoords(startX - 2*spriteW, spritesY, -1.0f);
		fireValue.setCentered(true);	
		fireValue.setFontId(GameStats.FONT_TEXT3);
		fireValue.setSize(GameStats.getInstance().getSkillTextSize() * 1.5f);
		fireValue.setColor(0.95686275f, 0.47058824f, 0.5019608f, 0.0f);
		
		//prepare cold text
		coldValue.setCoords(startX - spriteW, spritesY, -1.0f);
		coldValue.setCentered(true);	
		coldValue.setFontId(GameStats.FONT_TEXT3);
		coldValue.setSize(GameStats.getInstance().getSkillTextSize() * 1.5f);
		coldValue.setColor(0.0f, 1.0f, 1.0f, 0.0f);
		
		poisonValue.setCoords(startX, spritesY, -1.0f);
		poisonValue.setCentered(true);
		poisonValue.setFontId(GameStats.FONT_TEXT3);
		poisonValue.setSize(GameStats.getInstance().getSkillTextSize() * 1.5f);
		poisonValue.setColor(0.5019608f, 1.0f, 0.5019608f, 0.0f);
		
		lightValue.setCoords(startX + spriteW, spritesY, -1.0f);
		lightValue.setCentered(true);
		lightValue.setFontId(GameStats.FONT_TEXT3);
		lightValue.setSize(GameStats.getInstance().getSkillTextSize() * 1.5f);
		lightValue.setColor(1.0f, 1.0f, 0.5019608f, 0.0f);
		
		spiritValue.setCoords(startX + 2*spriteW, spritesY, -1.0f);
		spiritValue.setCentered(true);
		spiritValue.setFontId(GameStats.FONT_TEXT3);
		spiritValue.setSize(GameStats.getInstance().getSkillTextSize() * 1.5f);
		spiritValue.setColor(0.6862745f, 0.33333334f, 1.0f, 0.0f);
		
		// Each HP bar is one eighth of the screen height tall and half of the width left after the
		// rune table wide. With width 800 and rune table 320, hpW is 240, so the bars are centred
		// at x 120 and 680.
		float hpH = GameStats.ScreenHeight / 8.0f;
		float hpW = (GameStats.ScreenWidth-GameStats.getInstance().getRuneTableHeight()) / 2.0f;
		playerHp = new HpBar();
		playerHp.setCoords(hpW/2.0f, hpH / 2.0f, hpW, hpH);
		
		enemyHp = new HpBar();
		enemyHp.setCoords(GameStats.ScreenWidth - hpW/2.0f, hpH / 2.0f, hpW, hpH);
		enemyHp.setLeftOrient(false);
		
		playerHpText = new TextDrawer();
		playerHpText.setText("0");	
		playerHpText.setFontId(GameStats.FONT_TEXT3);
		playerHpText.setColor(1.0f, 0.7f, 0.7f, 1.0f);
		playerHpText.setSize(GameStats.getInstance().getSkillTextSize() * 1.5f);
		playerHpText.setCentered(true);	
		playerHpText.setCoords(hpW/2.0f, hpH, -1.0f);
		
		enemyHpText = new TextDrawer();
		enemyHpText.setText("0");	
		enemyHpText.setFontId(GameStats.FONT_TEXT3);
		enemyHpText.setColor(1.0f, 0.7f, 0.7f, 1.0f);
		enemyHpText.setSize(GameStats.getInstance().getSkillTextSize() * 1.5f);
		enemyHpText.setCentered(true);	
		enemyHpText.setCoords(GameStats.ScreenWidth - hpW/2.0f, hpH, -1.0f);
		
		attackTimeBar = new PercentBar();
		// Half-height bar under the enemy HP bar at y = 1.25·hpH. completionBar mirrors it under
		// the player bar.
		attackTimeBar.setCoords(GameStats.ScreenWidth - hpW / 2.0f, hpH + hpH/4.0f , hpW, hpH / 2.0f);
		attackTimeBar.setBgTex(R.drawable.hpbar_bg);
		attackTimeBar.setBarTex(R.drawable.bar_yellow);
		attackTimeBar.setTumbTex(R.drawable.caption_attack);
		attackTimeBar.setLeftOrient(false);
		attackTimeBar.setPercent(0);
		
		// Debuff icons are squares of side hpH/2 at y = 1.75·hpH, stepping leftwards from the
		// right edge by one icon width. With hpH 60 and width 800, slow, shock, freeze and burn
		// sit at x 785, 755, 725 and 695.
		slowSprite = new Sprite();
		slowSprite.setTextured(true);
		slowSprite.setHeight(hpH/2.0f);
		slowSprite.setWidth(hpH/2.0f);
		slowSprite.setX(GameStats.ScreenWidth - hpH/4.0f);
		slowSprite.setY(hpH + hpH/4.0f + hpH/2.0f);
		
		shockSprite = new Sprite();
		shockSprite.setTextured(true);
		shockSprite.setHeight(hpH/2.0f);
		shockSprite.setWidth(hpH/2.0f);
		shockSprite.setX(GameStats.ScreenWidth - 3 * (hpH/4.0f));
		shockSprite.setY(hpH + hpH/4.0f + hpH/2.0f);
		
		freezeSprite = new Sprite();
		freezeSprite.setTextured(true);
		freezeSprite.setHeight(hpH/2.0f);
		freezeSprite.setWidth(hpH/2.0f);
		freezeSprite.setX(GameStats.ScreenWidth - 5 * (hpH/4.0f));
		freezeSprite.setY(hpH + hpH/4.0f + hpH/2.0f);
		
		burnSprite = new Sprite();
		burnSprite.setTextured(true);
		burnSprite.setHeight(hpH/2.0f);
		burnSprite.setWidth(hpH/2.0f);
		burnSprite.setX(GameStats.ScreenWidth - 7 * (hpH/4.0f));
		burnSprite.setY(hpH + hpH/4.0f + hpH/2.0f);
		
		completionBar = new PercentBar();
		completionBar.setCoords(hpW/2.0f, hpH + hpH/4.0f, hpW, hpH / 2.0f);
		completionBar.setBgTex(R.drawable.hpbar_bg);
		completionBar.setBarTex(R.drawable.bar_green);
		completionBar.setTumbTex(R.drawable.tumb_skull);
		completionBar.setPercent(0);
	}
	
	/**
	 * Resets per-battle state: full HP bars, empty percent bars, no debuffs, HP display on, and no
	 * particles. The previous HPs go to 0, so the next setHps with nonzero values rewrites both
	 * bars. Power texts, sprite positions, alpha and show are kept.
	 */
	public void reInit()
	{
		powerParticles.clear();
		
		playerHp.setPercent(1.0f);
		enemyHp.setPercent(1.0f);
		enemyPrevHp = 0;
		playerPrevHp = 0;
		attackTimeBar.setPercent(0);
		completionBar.setPercent(0);
		isFreezed = false;
		isBurned = false;
		isSlowed = false;
		isShocked = false;
		showHps = true;
	}
	
	public void update()
	{
		// Removing through the iterator lets finished particles be dropped during the loop. A
		// finished particle gets no last update.
		Iterator<PowerParticle> powerPartIter = powerParticles.iterator();
		while(powerPartIter.hasNext())
		{
			PowerParticle current = powerPartIter.next();
			
			if(current.isFinished())
			{
				powerPartIter.remove();
				particleFinished = true;
			}
			else
				current.update();
		}
		
		// Spins each mana sprite by one unit of rotation per update call.
		fireMp.setRotationZ(fireMp.getRotationZ()+1.0f);
		coldMp.setRotationZ(coldMp.getRotationZ()+1.0f);
		poisonMp.setRotationZ(poisonMp.getRotationZ()+1.0f);
		lightMp.setRotationZ(lightMp.getRotationZ()+1.0f);
		spiritMp.setRotationZ(spiritMp.getRotationZ()+1.0f);
	}
	
	/**
	 * Returns true once for each latch and then clears it. Several particles finishing between two
	 * calls are reported as a single true.
	 */
	public boolean isParticleFinished()
	{
		boolean isFinished = false;
		if(particleFinished)
		{
			particleFinished = false;
			isFinished = true;
		}
		
		return isFinished;
	}
	
	/**
	 * The player fraction uses Player's max HP and the enemy fraction uses enemyMax. For example,
	 * enemyHp 30 with enemyMax 120 gives 0.25 and the text "30".
	 */
	public void setHps(int playerHp, int enemyHp, int enemyMax)
	{
		if(playerPrevHp != playerHp)
		{
			this.playerHp.setPercent((float)playerHp/(float)Player.getInstance().getMaxHp());
			playerHpText.setText(Integer.toString(playerHp));
			playerPrevHp = playerHp;
		}
		if(enemyPrevHp != enemyHp)
		{
			this.enemyHp.setPercent((float)enemyHp/(float)enemyMax);
			enemyHpText.setText(Integer.toString(enemyHp));
			enemyPrevHp = enemyHp;
		}
	}
	
	public void setAttackPercent(float aP)
	{
		attackTimeBar.setPercent(aP);
	}
	
	public void setCompletionPercent(float cP)
	{
		completionBar.setPercent(cP);
	}
	
	/**
	 * A snapshot only: icons change only when this is called again with fresh enemy state.
	 */
	public void setDeBuffs(Enemy e)
	{
		isSlowed = e.isSlowed();
		isShocked = e.isShocked();
		isFreezed = e.isFreezed();
		isBurned = e.isBurning();
	}
	
	/**
	 * Each pair is a type name and a start point. The particle travels from that point to the
	 * matching mana sprite. The type must be one of the five names; any other name leaves endPos
	 * null, and the y assignment below throws NullPointerException.
	 */
	public void addParticles(ArrayList< Pair<String, Vec3f> > coords)
	{
		Vec3f endPos;
		Iterator<Pair<String, Vec3f>> coordsIter = coords.iterator();
		
		while(coordsIter.hasNext())
		{
			endPos =  null;
			Pair<String, Vec3f> current = coordsIter.next();
			
			PowerParticle powerParticle = new PowerParticle();
			powerParticle.setType(current.first);
			
			if(current.first.compareTo("TYPE_FIRE") == 0)
			{
				endPos = fireMp.getPos();
			}
			
			if(current.first.compareTo("TYPE_COLD") == 0)
			{
				endPos = coldMp.getPos();
			}
			
			if(current.first.compareTo("TYPE_POISON") == 0)
			{
				endPos = poisonMp.getPos();
			}
			
			if(current.first.compareTo("TYPE_LIGHTNING") == 0)
			{
				endPos = lightMp.getPos();
			}
			
			if(current.first.compareTo("TYPE_SPIRIT") == 0)
			{
				endPos = spiritMp.getPos();
			}
			
			// The target height is fixed at ScreenHeight − spritesH/2 wherever the sprite
			// currently is. With ScreenHeight 480 and spritesH 120 this gives 420.
			endPos.y = GameStats.ScreenHeight - spritesH / 2.0f;
			
			powerParticle.setPath(current.second, endPos);
			powerParticles.add(powerParticle);
		}
	}
	
	/**
	 * Spawns one particle per element from its mana sprite to the enemy HP bar centre. All five
	 * use the same endPos object.
	 */
	public void addDrainParticles()
	{
		Vec3f startPos;
		Vec3f endPos = enemyHp.getCenter();
		
		PowerParticle pp = new PowerParticle();
		startPos = fireMp.getPos();
		pp.setType("TYPE_FIRE");
		pp.setPath(startPos, endPos);
		powerParticles.add(pp);
		
		startPos = coldMp.getPos();
		PowerParticle pp1 = new PowerParticle();
		pp1.setType("TYPE_COLD");
		pp1.setPath(startPos, endPos);
		powerParticles.add(pp1);
		
		startPos = poisonMp.getPos();
		PowerParticle pp2 = new PowerParticle();
		pp2.setType("TYPE_POISON");
		pp2.setPath(startPos, endPos);
		powerParticles.add(pp2);
		
		startPos = lightMp.getPos();
		PowerParticle pp3 = new PowerParticle();
		pp3.setType("TYPE_LIGHTNING");
		pp3.setPath(startPos, endPos);
		powerParticles.add(pp3);
		
		startPos = spiritMp.getPos();
		PowerParticle pp4 = new PowerParticle();
		pp4.setType("TYPE_SPIRIT");
		pp4.setPath(startPos, endPos);
		powerParticles.add(pp4);
	}
	
	/**
	 * Changes only the displayed text, and unknown type names are ignored. The double-size glow in
	 * draw reads Player's power, not this value.
	 */
	public void setPower(String type, int value)
	{
		if(type.compareTo("TYPE_FIRE") == 0)
			fireValue.setText(Integer.toString(value));
		
		if(type.compareTo("TYPE_COLD") == 0)
			coldValue.setText(Integer.toString(value));
		
		if(type.compareTo("TYPE_POISON") == 0)
			poisonValue.setText(Integer.toString(value));
		
		if(type.compareTo("TYPE_LIGHTNING") == 0)
			lightValue.setText(Integer.toString(value));
		
		if(type.compareTo("TYPE_SPIRIT") == 0)
			spiritValue.setText(Integer.toString(value));
	}
	
	/**
	 * Only sets the target state. draw raises the row and fades in the values over the following
	 * frames.
	 */
	public void show()
	{
		show = true;
	}
	
	public void hide()
	{
		show = false;
	}
	
	private boolean isThereParticle()
	{
		boolean r = false;
		
		if(powerParticles.size() >= 1)
			r = true;
		
		return r;
	}
	
	/**
	 * Moves the row up by spritesH/10 per call while it is below spritesY. The fire sprite's Y
	 * stands for all five, since they always move together.
	 */
	public void bringUpPowerSprites()
	{
		if(fireMp.getY() > spritesY)
		{
			fireMp.setY(fireMp.getY()-spritesH/10.0f);
			coldMp.setY(coldMp.getY()-spritesH/10.0f);
			poisonMp.setY(poisonMp.getY()-spritesH/10.0f);
			lightMp.setY(lightMp.getY()-spritesH/10.0f);
			spiritMp.setY(spiritMp.getY()-spritesH/10.0f);
		}
	}
	
	public void bringDownPowerSprites()
	{
		// Moves down in the same steps until Y reaches ScreenHeight + spritesH/2. From spritesY
		// with spritesH 120, that is five steps of 12, from 480 to 540.
		if(fireMp.getY() < GameStats.ScreenHeight + spritesH/2.0f)
		{
			fireMp.setY(fireMp.getY()+spritesH/10.0f);
			coldMp.setY(coldMp.getY()+spritesH/10.0f);
			poisonMp.setY(poisonMp.getY()+spritesH/10.0f);
			lightMp.setY(lightMp.getY()+spritesH/10.0f);
			spiritMp.setY(spiritMp.getY()+spritesH/10.0f);
		}
	}
	
	/**
	 * Forwards pause to every live particle. unPause below mirrors it.
	 */
	public void pause()
	{
		Iterator<PowerParticle> powerPartIter = powerParticles.iterator();
		while(powerPartIter.hasNext())
		{
			powerPartIter.next().pause();
		}
	}
	
	public void unPause()
	{
		Iterator<PowerParticle> powerPartIter = powerParticles.iterator();
		while(powerPartIter.hasNext())
		{
			powerPartIter.next().unPause();
		}
	}
	
	public void showHps()
	{
		showHps = true;
	}
	
	public void hideHps()
	{
		showHps = false;
	}
	
	public void draw(GL10 gl)
	{
		if(show || isThereParticle())
		{
			// Each frame moves alpha by 0.05, so going from 0.5 to 1.0 takes ten frames. The row
			// moves one step per frame in the same branch.
			alpha += 0.05f;
			if(alpha > 1.0f)
				alpha = 1.0f;
			
			bringUpPowerSprites();
		}
		else
		{
			alpha -= 0.05f;
			if(alpha < 0.5f)
				alpha = 0.5f;
			
			bringDownPowerSprites();
		}
		
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		
		Textures.getInstance().bind(R.drawable.mana_fire);
		fireMp.draw(gl);
		
		// At 100 or more power of a type, the glow texture is drawn over the sprite at double
		// size. The size is then halved back, so the stored layout and later hit positions stay
		// unchanged.
		if(Player.getInstance().getPower("TYPE_FIRE") >= 100)
		{
			Textures.getInstance().bind(R.drawable.particle_power_fire);
			fireMp.setWidth(fireMp.getWidth()*2.0f);
			fireMp.setHeight(fireMp.getHeight()*2.0f);
			fireMp.draw(gl);
			fireMp.setWidth(fireMp.getWidth()/2.0f);
			fireMp.setHeight(fireMp.getHeight()/2.0f);
		}
			
		Textures.getInstance().bind(R.drawable.mana_cold);
		coldMp.draw(gl);
		
		if(Player.getInstance().getPower("TYPE_COLD") >= 100)
		{
			Textures.getInstance().bind(R.drawable.particle_power_cold);
			coldMp.setWidth(coldMp.getWidth()*2.0f);
			coldMp.setHeight(coldMp.getHeight()*2.0f);
			coldMp.draw(gl);
			coldMp.setWidth(coldMp.getWidth()/2.0f);
			coldMp.setHeight(coldMp.getHeight()/2.0f);
		}	
			
		Textures.getInstance().bind(R.drawable.mana_poison);
		poisonMp.draw(gl);
		
		if(Player.getInstance().getPower("TYPE_POISON") >= 100)
		{
			Textures.getInstance().bind(R.drawable.particle_power_poison);
			poisonMp.setWidth(poisonMp.getWidth()*2.0f);
			poisonMp.setHeight(poisonMp.getHeight()*2.0f);
			poisonMp.draw(gl);
			poisonMp.setWidth(poisonMp.getWidth()/2.0f);
			poisonMp.setHeight(poisonMp.getHeight()/2.0f);
		}
			
		Textures.getInstance().bind(R.drawable.mana_lightning);
		lightMp.draw(gl);
		
		if(Player.getInstance().getPower("TYPE_LIGHTNING") >= 100)
		{
			Textures.getInstance().bind(R.drawable.particle_power_lightning);
			lightMp.setWidth(lightMp.getWidth()*2.0f);
			lightMp.setHeight(lightMp.getHeight()*2.0f);
			lightMp.draw(gl);
			lightMp.setWidth(lightMp.getWidth()/2.0f);
			lightMp.setHeight(lightMp.getHeight()/2.0f);
		}		
			
		Textures.getInstance().bind(R.drawable.mana_spirit);
		spiritMp.draw(gl);
		
		if(Player.getInstance().getPower("TYPE_SPIRIT") >= 100)
		{
			Textures.getInstance().bind(R.drawable.particle_power_spirit);
			spiritMp.setWidth(spiritMp.getWidth()*2.0f);
			spiritMp.setHeight(spiritMp.getHeight()*2.0f);
			spiritMp.draw(gl);
			spiritMp.setWidth(spiritMp.getWidth()/2.0f);
			spiritMp.setHeight(spiritMp.getHeight()/2.0f);
		}	
			
		// When hidden with no particles, the value texts are skipped entirely, so the floor alpha
		// of 0.5 only matters at the next show.
		if(show || isThereParticle())
		{
			fireValue.setAlpha(alpha);
			fireValue.draw(gl);
			
			coldValue.setAlpha(alpha);
			coldValue.draw(gl);
			
			poisonValue.setAlpha(alpha);
			poisonValue.draw(gl);
			
			lightValue.setAlpha(alpha);
			lightValue.draw(gl);
			
			spiritValue.setAlpha(alpha);
			spiritValue.draw(gl);
		}
		
		if(showHps)
		{
			playerHp.draw(gl);
			playerHpText.draw(gl);
			enemyHp.draw(gl);
			enemyHpText.draw(gl);
			attackTimeBar.draw(gl);
			completionBar.draw(gl);
			
			// Icons draw only in their fixed slots, so an inactive debuff leaves a gap rather than
			// shifting the others.
			if(isSlowed)
			{
				Textures.getInstance().bind(R.drawable.tumb_poison);
				slowSprite.draw(gl);
			}
			if(isShocked)
			{
				Textures.getInstance().bind(R.drawable.tumb_shock);
				shockSprite.draw(gl);
			}
			if(isBurned)
			{
				Textures.getInstance().bind(R.drawable.tumb_burn);
				burnSprite.draw(gl);
			}
			if(isFreezed)
			{
				Textures.getInstance().bind(R.drawable.tumb_freeze);
				freezeSprite.draw(gl);
			}
		}
		
		// Particles are drawn last, so they appear over the sprites, bars and icons.
		Iterator<PowerParticle> powerPartIter = powerParticles.iterator();
		while(powerPartIter.hasNext())
		{
			powerPartIter.next().draw(gl);
		}
	}
}
