/*
 * Popup text panel over a rectangular hitbox that fades in after show and can draw a textured
 * background behind its text. Position setters keep the background centered on the hitbox and the
 * text inset from its corner; draw advances the fade, and handleEvent reports touches only while
 * shown.
 */
package pridevik.games.spellcraft;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class SkillTextBox {
	private boolean hasBackground;
	private TextDrawer textDrawer;
	private Rectangle hitbox;	
	private Sprite drawerSprite;
	private int bgTextureId;
	private boolean show;
	private float showAlpha;

	public SkillTextBox() {
		hasBackground = true;
		textDrawer = new TextDrawer();
		drawerSprite = new Sprite();
		drawerSprite.setTextured(true);
		hitbox = new Rectangle();
		drawerSprite.setIsColored(true);
		show = false;
		showAlpha = 0.0f;
	}
	public TextDrawer getTextDrawer() {
		return textDrawer;
	}
	public void setHasBackground(boolean hasBg) {
		hasBackground = hasBg;
	}	
	private void updateDrawerSprite() {
		drawerSprite.setX(hitbox.x + hitbox.w/2.0f);
		drawerSprite.setY(hitbox.y + hitbox.h/2.0f);
		drawerSprite.setWidth(hitbox.w);
		drawerSprite.setHeight(hitbox.h);
		drawerSprite.setZ(-1);
		// Text is inset half a text size horizontally and one text size vertically from the hitbox
		// corner.
		textDrawer.setCoords(hitbox.x + GameStats.getInstance().getSkillTextSize()/2.0f, hitbox.y + GameStats.getInstance().getSkillTextSize(), -1);
	}
	public void setBgTextureId(int resId) {
		bgTextureId = resId;
	}
	public void setX(float x) {
		hitbox.x = x;
		updateDrawerSprite();
	}
	public float getX() {
		return hitbox.x;
	}
	public void setY(float y) {
		hitbox.y = y;
		updateDrawerSprite();
	}
	public void setWidth(float w) {
		hitbox.w = w;
		updateDrawerSprite();
	}
	public void setHeight(float h) {
		hitbox.h = h;
		updateDrawerSprite();
	}
	/**
	 * Each setter recomputes the layout, so this does it four times and only the last pass sees
	 * all four values.
	 */
	public void setCoords(float x, float y, float w, float h) {
		setX(x);
		setY(y);
		setWidth(w);
		setHeight(h);
	}
	public void show() {
		show = true;
	}
	public void hide() {
		show = false;
		// Resetting alpha makes the next show fade in from zero; show itself leaves alpha alone.
		showAlpha = 0.0f;
	}
	public boolean handleEvent(MotionEvent e) {
		return (show && hitbox.isCollideWith(e.getX(), e.getY()));		
	}
	public void draw(GL10 gl) {
		if (show) {
			// Alpha rises 0.05 per drawn frame, reaching full opacity after about 20 frames, and
			// is clamped at 1.
			if (showAlpha < 1.0f)showAlpha += 0.05f;
			if (showAlpha > 1.0f)showAlpha = 1.0f;
			if (hasBackground) {
				Textures.getInstance().bind(bgTextureId);
				drawerSprite.setColor(1f, 1f, 1f, showAlpha);
				drawerSprite.draw(gl);
			}			
			textDrawer.setAlpha(showAlpha);
			textDrawer.draw(gl);
		}
	}	
}
