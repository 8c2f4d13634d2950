/*
 * Represents one rune on the board: a textured sprite whose colour comes from its type string,
 * with a hitbox for touch tests and state for moving, spinning while selected, and being frozen
 * for a set time. Callers place it with setCoords, start a move with gotoXY, then call update once
 * per frame to advance the timer, spin and motion. They call draw afterwards, which paints the
 * base texture and then overlays for attack, selection and freeze on the same sprite. Freezing,
 * touch and selection interact: a frozen rune ignores touches and loses its selection.
 */
package pridevik.games.spellcraft;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class Rune {
	private String type;
	private Sprite sprite;
	private Rectangle hitbox;
	/**
	 * Target of the move begun by gotoXY; only read while isMoving is true.
	 */
	private float gotoX, gotoY;
	private boolean isMoving;
	private boolean isAttackRune;
	private boolean isSelected;
	private float rotation;
	private boolean isFrozen;
	/**
	 * Frozen duration compared against frozenTimer ticks in update, set by setFreezed(long).
	 */
	private long frozendT;
	private Timer frozenTimer;

	public Rune() {
		init();
	}
	/**
	 * The type is drawn at random from GameStats, so each new rune may differ; the sprite sits at
	 * a fixed depth of -30.
	 */
	private void init(){
		type = GameStats.getInstance().getRandomType();
		sprite = new Sprite();
		
		sprite.setTextured(true);
		isFrozen = false;
		hitbox = new Rectangle();
		isMoving = false;
		isSelected = false;
		rotation = 0;
		sprite.setZ(-30);
		isAttackRune = false;
		frozenTimer = new Timer();
	}
	public void setIsAttackRune(boolean isAttackRune) {
		this.isAttackRune = isAttackRune;
	}
	
	public boolean isAttackRune() {
		return isAttackRune;
	}
	public Vec3f getPos(){
		Vec3f pos = new Vec3f();
		pos.x = getX();
		pos.y = getY();
		return pos;
	}
	/**
	 * Treats the sprite position as the centre: with x 100 and a rune width of 40 the hitbox
	 * starts at 80. Both offsets use the rune width, while the size comes from the sprite.
	 */
	private void updateHitbox(){
		hitbox.x = sprite.getX() - GameStats.getInstance().getRuneWidth()/2;
		hitbox.y = sprite.getY() - GameStats.getInstance().getRuneWidth()/2;
		hitbox.w = sprite.getWidth();
		hitbox.h = sprite.getHeight();
		
	}
	public void setType(String type){
		this.type = type;
	}
	public String getType(){
		return type;
	}
	
	public float getX(){return sprite.getX();}
	public float getY(){return sprite.getY();}
	/**
	 * The hitbox is rebuilt here so touches match the new place and size at once.
	 */
	public void setCoords(float x, float y, float w, float h){
		sprite.setX( x);
		sprite.setY( y);
		sprite.setWidth(w);
		sprite.setHeight(h);
		
		updateHitbox();
	}
	/**
	 * Only records the target; the sprite moves later in update, step by step.
	 */
	public void gotoXY(float x, float y){
		gotoX = x;
		gotoY = y;
		isMoving = true;
	}
	public boolean isMoving(){
		return isMoving;
	}
	
	public boolean isSelected(){return isSelected;}
	public void select(){
		isSelected = true;
	}
	/**
	 * Resets the spin so an unselected rune faces forward again.
	 */
	public void unselect(){
		isSelected = false;
		rotation = 0;
		sprite.setRotationY(rotation);
	}
	
	/**
	 * Runs once per frame; the order matters because an expired freeze is lifted before any motion
	 * this frame.
	 */
	public void update(){
		//freeze timer
		if(isFreezed() && frozenTimer.getTicks() >= frozendT){
			unFreeze();
		}

		//selected
		if (isSelected) {
			// Spins 20 degrees per frame: 360 stays, the next frame gives 380, which wraps to 20.
			rotation += 20.0f;
			if (rotation > 360) {
				rotation -= 360;
			}
			sprite.setRotationY(rotation);
		}

		//moving
		if (isMoving) {
			float moveSpeed = GameStats.getInstance().getRuneMovingSpeed();
			// Each axis steps by the move speed and is clamped to the target: from x 10 toward 25
			// at speed 10 it goes 20, then 25. Clamping sets the exact target, so the equality
			// test below can end the move.
			if (sprite.getX() < gotoX) {
				sprite.setX(sprite.getX() + moveSpeed);
				if (sprite.getX() > gotoX) {
					sprite.setX( gotoX);
				}
			}
			if (sprite.getX() > gotoX) {
				sprite.setX(sprite.getX() - moveSpeed);
				if (sprite.getX() < gotoX) {
					sprite.setX( gotoX);
				}
			}

			if (sprite.getY() < gotoY) {
				sprite.setY(sprite.getY() + moveSpeed);
				if (sprite.getY() > gotoY) {
					sprite.setY( gotoY);
				}
			}
			if (sprite.getY() > gotoY) {
				sprite.setY(sprite.getY() - moveSpeed);
				if (sprite.getY() < gotoY) {
					sprite.setY(gotoY);
				}
			}
			if(sprite.getX() == gotoX && sprite.getY() == gotoY){
				isMoving = false;
				// The hitbox only follows the sprite on arrival, so while moving, touches are
				// tested against the old place.
				updateHitbox();
			}
		}
	}
	public boolean isTouched(MotionEvent e){
		return (isFreezed()) ? false : hitbox.isCollideWith(e.getX(),e.getY());
	}
	
	/**
	 * A timed freeze: drops selection, shows a cold burst and starts the timer that update checks
	 * against dT.
	 */
	public void setFreezed(long dT){
		isFrozen = true;
		frozendT = dT;
		unselect();
		ParticleSystem.getInstance().addBlowParticle("TYPE_COLD", getX(), getY());
		frozenTimer.start();
	}
	public void unFreeze(){
		isFrozen = false;
		ParticleSystem.getInstance().addBlowParticle("TYPE_COLD", getX(), getY());
	}
	public boolean isFreezed(){
		return isFrozen;
	}
	
	/**
	 * Only sets the flag; unlike the timed form, it starts no timer and shows no particles.
	 */
	public void setFreezed(boolean xFreezed){isFrozen = xFreezed;}
	
	public void pause(){
		frozenTimer.pause();
	}
	public void unPause(){
		frozenTimer.unPause();
	}

	/**
	 * Each layer binds a texture chosen by type and redraws the same sprite, so later layers paint
	 * over earlier ones.
	 */
	public void draw(GL10 gl) {
		//base
		if(type.compareTo("TYPE_FIRE") == 0){
			Textures.getInstance().bind(R.drawable.rune_fire);
		}else if(type.compareTo("TYPE_COLD") == 0){
			Textures.getInstance().bind(R.drawable.rune_cold);
		}else if(type.compareTo("TYPE_SPIRIT") == 0){
			Textures.getInstance().bind(R.drawable.rune_spirit);
		}else if(type.compareTo("TYPE_LIGHTNING") == 0){
			Textures.getInstance().bind(R.drawable.rune_lightning);
		}else if(type.compareTo("TYPE_POISON") == 0){
			Textures.getInstance().bind(R.drawable.rune_poison);
		}
		sprite.draw(gl);
		
		//power
		if (isAttackRune) {
			if(type.compareTo("TYPE_FIRE") == 0){
				Textures.getInstance().bind(R.drawable.particle_power_fire);
			}else if(type.compareTo("TYPE_COLD") == 0){
				Textures.getInstance().bind(R.drawable.particle_power_cold);
			}else if(type.compareTo("TYPE_SPIRIT") == 0){
				Textures.getInstance().bind(R.drawable.particle_power_spirit);
			}else if(type.compareTo("TYPE_LIGHTNING") == 0){
				Textures.getInstance().bind(R.drawable.particle_power_lightning);
			}else if(type.compareTo("TYPE_POISON") == 0){
				Textures.getInstance().bind(R.drawable.particle_power_poison);
			}
			sprite.draw(gl);
		}
		
		//selected
		if(isSelected){
			Textures.getInstance().bind(R.drawable.select);
			sprite.draw(gl);
		}
		
		//freezed
		if(isFreezed()){
			Textures.getInstance().bind(R.drawable.tumb_freeze);
			sprite.draw(gl);
		}
	}

}
