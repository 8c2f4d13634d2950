/*
 * Skill-tree button that layers a thumbnail icon and either a lock icon or a level number over the
 * Button's own background and caption. setType picks the textures from a fixed table of skill
 * types, setLocked and setLevel decide what the right-hand marker shows, and setMaximized recolors
 * the level number. Every geometry setter is overridden so the overlays are re-anchored to the
 * hitbox whenever it moves or resizes.
 */
package pridevik.games.spellcraft;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class SkillButton extends Button {
	/**
	 * Skill type code; setTextures maps values 1 to 28 to a thumbnail and caption pair.
	 */
	private int type;
	private Sprite tumbSprite;
	private int tumbTextureId;
	/**
	 * Public and also settable through setLocked; draw reads it each frame to pick the lock icon
	 * over the level number, and it starts true.
	 */
	public boolean locked;
	private Sprite lockSprite;
	private TextDrawer levelTextDrawer;
	
	public SkillButton() {
		tumbSprite = new Sprite();
		tumbSprite.setTextured(true);
		locked = true;
		lockSprite = new Sprite();
		lockSprite.setTextured(true);		
		// The level caption starts as 0 at twice the shared skill text size, in the same color
		// that setMaximized(false) restores.
		levelTextDrawer = new TextDrawer();
		levelTextDrawer.setFontId(GameStats.FONT_TEXT2);
		levelTextDrawer.setColor(0.7019608f, 1.0f, 0.9529412f, 1.0f);
		levelTextDrawer.setSize(GameStats.getInstance().getSkillTextSize()*2);
		levelTextDrawer.setText("0");
	}
	public void setLocked(boolean isLocked) {
		locked = isLocked;
	}
	public boolean isLocked() {
		return locked;
	}
	public void setMaximized(boolean isMaxed) {
		// True switches the level number to a highlight color; false repeats the constructor's
		// color, so those two literals must change together.
		if (isMaxed) {
			levelTextDrawer.setColor(1f, 0.68235296f, 0.27058825f, 1f);
		}
		else {
			levelTextDrawer.setColor(0.7019608f, 1.0f, 0.9529412f, 1.0f);
		}
	}
	/**
	 * Thumbnail goes at the hitbox's left edge and the lock at its right edge, both at mid-height
	 * and square at the skill thumbnail width; e.g. hitbox x 10, y 20, w 100, h 40 puts the
	 * thumbnail at (10, 40), the lock at (110, 40) and the level text at (110, 70).
	 */
	private void updateSprites() {
		tumbSprite.setX(getHitbox().x);
		tumbSprite.setY(getHitbox().y + getHitbox().h/2.0f);		
		tumbSprite.setWidth(GameStats.getInstance().getSkillTumbWidth());
		tumbSprite.setHeight(GameStats.getInstance().getSkillTumbWidth());
		
		lockSprite.setX(getHitbox().x + getHitbox().w);
		lockSprite.setY(getHitbox().y + getHitbox().h/2.0f);		
		lockSprite.setWidth(GameStats.getInstance().getSkillTumbWidth());
		lockSprite.setHeight(GameStats.getInstance().getSkillTumbWidth());
		
		levelTextDrawer.setCoords(getHitbox().x + getHitbox().w, getHitbox().y + getHitbox().h*1.25f, -1);	
	}
	@Override
	public void setX(float x) {
		// super runs first so getHitbox already holds the new value when the overlays are
		// recomputed; every geometry override below keeps this order.
		super.setX(x);
		updateSprites();
	}
	@Override
	public void setY(float y) {
		super.setY(y);
		updateSprites();
	}
	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		updateSprites();
	}
	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		updateSprites();
	}
	@Override
	public void setCoords(float x, float y, float width, float height) {
		super.setCoords(x, y, width, height);
		updateSprites();
	}
	public void setType(int type) {
		this.type = type;
		setTextures();	
	}
	public int getType() {
		return type;
	}
	
	public void addToXCoord(float indent) {
		// Goes through setX rather than the hitbox so the overlays follow; x 10 with indent 5
		// gives 15.
		setX(getHitbox().x + indent);
	}
	public void setLevel(int newLevel) {
		levelTextDrawer.setText(Integer.toString(newLevel));
	}

	@Override
	public void draw(GL10 gl) {
		// Button layers are drawn first and the thumbnail over them; lock and level are exclusive,
		// so the level only shows once unlocked.
		super.draw(gl);		
		Textures.getInstance().bind(tumbTextureId);
		tumbSprite.draw(gl);
		if (locked) {		
			Textures.getInstance().bind(R.drawable.lock);
			lockSprite.draw(gl);			
		}
		else {
			//draw level caption
			levelTextDrawer.draw(gl);
		}
		
	}
	/**
	 * The three background states are the same for every type and only the thumbnail and caption
	 * vary; a type outside 1 to 28 matches no case and leaves both unchanged.
	 */
	private void setTextures(){
		setBackgroundTextureId(R.drawable.skillbuttonbg);
		setSelectedTextureId(R.drawable.skillbuttonselected);
		setDownTextureId(R.drawable.skillbuttondown);
		switch(type) {
			case 1:			
				tumbTextureId = R.drawable.tumb_maxhp;
				setCaptionTextureId(R.drawable.caption_maxhp);	
				break;
			case 2:
				tumbTextureId = R.drawable.tumb_hpcharge;
				setCaptionTextureId(R.drawable.caption_hpcharge);	
				break;
			case 3:
				tumbTextureId = R.drawable.tumb_defense;
				setCaptionTextureId(R.drawable.caption_defense);			
				break;
			case 4:
				tumbTextureId = R.drawable.tumb_dodge;
				setCaptionTextureId(R.drawable.caption_dodge);	
				break;
			case 5:
				tumbTextureId = R.drawable.tumb_maxmana;
				setCaptionTextureId(R.drawable.caption_maxmp);			
				break;
			case 6:
				tumbTextureId = R.drawable.tumb_globaldmg;
				setCaptionTextureId(R.drawable.caption_globaldmg);			
				break;
			case 7:
				tumbTextureId = R.drawable.tumb_critical;
				setCaptionTextureId(R.drawable.caption_critical);			
				break;
			case 8:
				tumbTextureId = R.drawable.tumb_wisdom;
				setCaptionTextureId(R.drawable.caption_wisdom);			
				break;
			case 9:
				tumbTextureId = R.drawable.rune_fire;
				setCaptionTextureId(R.drawable.caption_firedmg);			
				break;
			case 10:
				tumbTextureId = R.drawable.rune_cold;
				setCaptionTextureId(R.drawable.caption_colddmg);			
				break;
			case 11:
				tumbTextureId = R.drawable.rune_poison;
				setCaptionTextureId(R.drawable.caption_poisondmg);			
				break;
			case 12:
				tumbTextureId = R.drawable.rune_lightning;
				setCaptionTextureId(R.drawable.caption_lightdmg);			
				break;
			case 13:
				tumbTextureId = R.drawable.rune_spirit;
				setCaptionTextureId(R.drawable.caption_spiritdmg);			
				break;
			case 14:
				tumbTextureId = R.drawable.tumb_combo;
				setCaptionTextureId(R.drawable.caption_combo);			
				break;
			case 15:
				tumbTextureId = R.drawable.tumb_scombo;
				setCaptionTextureId(R.drawable.caption_scombo);			
				break;
			case 16:
				tumbTextureId = R.drawable.tumb_burn;
				setCaptionTextureId(R.drawable.caption_burn);			
				break;
			case 17:
				tumbTextureId = R.drawable.tumb_freeze;
				setCaptionTextureId(R.drawable.caption_freeze);			
				break;
			case 18:
				tumbTextureId = R.drawable.tumb_poison;
				setCaptionTextureId(R.drawable.caption_poison);			
				break;
			case 19:
				tumbTextureId = R.drawable.tumb_shock;
				setCaptionTextureId(R.drawable.caption_shock);			
				break;
			case 20:
				tumbTextureId = R.drawable.tumb_drain;
				setCaptionTextureId(R.drawable.caption_drain);			
				break;
			case 21:
				tumbTextureId = R.drawable.tumb_knowledge;
				setCaptionTextureId(R.drawable.caption_knowledge);			
				break;
			// Types 22 to 26 use attack caption drawables as their thumbnail image.
			case 22:
				tumbTextureId = R.drawable.caption_attack_fire;
				setCaptionTextureId(R.drawable.caption_heating);			
				break;
			case 23:
				tumbTextureId = R.drawable.caption_attack_cold;
				setCaptionTextureId(R.drawable.caption_chilly);			
				break;
			case 24:
				tumbTextureId = R.drawable.caption_attack_poison;
				setCaptionTextureId(R.drawable.caption_acid);			
				break;
			case 25:
				tumbTextureId = R.drawable.caption_attack_lightning;
				setCaptionTextureId(R.drawable.caption_thunder);			
				break;
			case 26:
				tumbTextureId = R.drawable.caption_attack_spirit;
				setCaptionTextureId(R.drawable.caption_essence);			
				break;
			case 27:
				tumbTextureId = R.drawable.tumb_practice;
				setCaptionTextureId(R.drawable.caption_practice);			
				break;
			case 28:
				tumbTextureId = R.drawable.tumb_meditation;
				setCaptionTextureId(R.drawable.caption_meditation);			
				break;
		}		
	}
}
