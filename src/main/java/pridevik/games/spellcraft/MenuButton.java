/*
 * Adds an optional square thumbnail to the base button, drawn on top after the button itself. The
 * constructor sets default skill-button textures for callers to override. The thumbnail sprite is
 * repositioned on every setCoords call and is drawn only while setHasTumbImage(true) is in effect,
 * using the id given to setTumbImage.
 */
package pridevik.games.spellcraft;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class MenuButton extends Button {
	private int tumbTextureId;
	private boolean hasTumbImage = false;
	private Sprite tumbDrawerSprite;

	public MenuButton() {
		tumbDrawerSprite = new Sprite();
		tumbDrawerSprite.setTextured(true);
		
		setBackgroundTextureId(R.drawable.skillbuttonbg);
		setDownTextureId(R.drawable.skillbuttondown);
		setSelectedTextureId(R.drawable.skillbuttonselected);
	}

	public void setHasTumbImage(boolean hasTumbImage) {
		this.hasTumbImage = hasTumbImage;
	}
	
	/**
	 * The thumbnail side equals the hitbox height. It sits inside the hitbox's left end, at its
	 * vertical middle.
	 */
	private void updateTumbSprite() {
		tumbDrawerSprite.setX(getHitbox().x + getHitbox().h/2.0f);
		tumbDrawerSprite.setY(getHitbox().y + getHitbox().h/2.0f);
		tumbDrawerSprite.setWidth(getHitbox().h);
		tumbDrawerSprite.setHeight(getHitbox().h);
	}
	
	@Override
	public void setCoords(float x, float y, float w, float h) {
		// Calls the base first so that updateTumbSprite reads the new hitbox.
		super.setCoords(x, y, w, h);
		updateTumbSprite();
	}
	
	public void setTumbImage(int resId) {
		tumbTextureId = resId;
	}
	
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
		if (hasTumbImage) {
			Textures.getInstance().bind(tumbTextureId);
			tumbDrawerSprite.draw(gl);
		}
	}
}
