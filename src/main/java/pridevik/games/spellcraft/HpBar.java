/*
 * Draws a health bar as a full background sprite with a bar sprite on top, whose width and texture
 * span shrink to a fraction. setPercent trims the bar against the background's current x and
 * width, so it must follow setCoords or setX. draw binds and draws the background first so the bar
 * lands on top of it.
 */
package pridevik.games.spellcraft;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class HpBar {
	private Sprite bgSprite;
	private Sprite barSprite;
	private boolean leftOrient = true;
	
	public HpBar(){
		bgSprite = new Sprite();
		bgSprite.setTextured(true);
		barSprite = new Sprite();
		barSprite.setTextured(true);
		barSprite.setUseDiffTexCoords(true);
	}
	
	public void setLeftOrient(boolean b){
		leftOrient = b;
	}
	
	public Rectangle getHitbox(){
		Rectangle rect = new Rectangle();
		rect.x = bgSprite.getX();
		rect.y = bgSprite.getY();
		rect.w = bgSprite.getWidth();
		rect.h = bgSprite.getHeight();
		return rect;
	}
	
	/**
	 * Puts the bar at the background's x and drops the edge offset from setPercent until that runs
	 * again.
	 */
	public void setX(float _x){
		bgSprite.setX(_x);
		barSprite.setX(_x);
	}
	
	public void setCoords(float _x, float _y, float _w, float _h){
		bgSprite.setX(_x);
		bgSprite.setY(_y);
		bgSprite.setWidth(_w);
		bgSprite.setHeight(_h);
		barSprite.setX(_x);
		barSprite.setY(_y);
		barSprite.setWidth(_w);
		barSprite.setHeight(_h);
	}
	
	public Vec3f getCenter(){
		Vec3f center = new Vec3f();
		center.x = bgSprite.getX();
		center.y = bgSprite.getY();
		center.z = -1.0f;
		return center;
	}
	
	/**
	 * With x read as the center, as getCenter does, the shift keeps the bar flush with one
	 * background edge: x 100, width 200 and p 0.25 give a bar 50 wide at x 25, so both left edges
	 * sit at 0. The other orientation gives x 175, so both right edges sit at 200, and texture u
	 * runs from 0.75 to 1.
	 */
	public void setPercent(float p){
		if(leftOrient){
			float[] temp = {0.0f, 1.0f, p, 1.0f, p, 0.0f, 0.0f, 0.0f};
			barSprite.setDiffTexCoords(temp);
			barSprite.setWidth(bgSprite.getWidth()*p);
			barSprite.setX(bgSprite.getX() - (bgSprite.getWidth()/2.0f - barSprite.getWidth()/2.0f));
		}
		else{
			float[] temp = {(1.0f - p), 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, (1.0f- p), 0.0f};
			barSprite.setDiffTexCoords(temp);
			barSprite.setWidth(bgSprite.getWidth()*p);
			barSprite.setX(bgSprite.getX() + (bgSprite.getWidth()/2.0f - barSprite.getWidth()/2.0f));
		}
	}
	
	public void draw(GL10 gl){
		Textures.getInstance().bind(R.drawable.hpbar_bg);
		bgSprite.draw(gl);
		Textures.getInstance().bind(R.drawable.hpbar_bar);
		barSprite.draw(gl);
	}
	
}
