/*
 * Moves one sprite along a cubic Bezier curve from a start position to an end position through two
 * random control points on screen. It fades the sprite in on the way, then fades it out at the end
 * with a pausable timer. setPath must run before update or draw, and setType must run before draw,
 * which reads type to choose the texture. The particle counts as finished once it has arrived and
 * its alpha is 0.
 */
package pridevik.games.spellcraft;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class PowerParticle {
	private Sprite particleSprite;
	private float travelTime;
	private Timer timer;
	private String type;
	
	private Vec3f startPos;
	private Vec3f endPos;
	private Vec3f bezPos1;
	private Vec3f bezPos2;
	
	public PowerParticle() {
		particleSprite = new Sprite();
		particleSprite.setTextured(true);
		particleSprite.setWidth(GameStats.getInstance().getRuneWidth());
		particleSprite.setHeight(GameStats.getInstance().getRuneWidth());
		particleSprite.setIsColored(true);
		particleSprite.setColor(1.0f, 1.0f, 1.0f, 0.0f);
		
		travelTime = 0;
		timer = new Timer();
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Stores the caller's vectors as given and picks both control points at random anywhere within
	 * the screen, at z -1. It then places the sprite at the current travelTime, which for a new
	 * particle is the start point.
	 */
	public void setPath(Vec3f startPos, Vec3f endPos) {
		this.startPos = startPos; 
		this.endPos = endPos; 
		
		bezPos1 = new Vec3f();
		bezPos2 = new Vec3f();
		
		Random rand = new Random();
		bezPos1.x = GameStats.ScreenWidth * rand.nextFloat();
		bezPos1.y = GameStats.ScreenHeight * rand.nextFloat();
		bezPos1.z = -1;
		
		bezPos2.x = GameStats.ScreenWidth * rand.nextFloat();
		bezPos2.y = GameStats.ScreenHeight * rand.nextFloat();
		bezPos2.z = -1;
		
		float dt0 = 1 - travelTime;
		float dt1 = dt0*dt0*dt0;
		float dt2 = 3*travelTime*dt0*dt0;
		float dt3 = 3*travelTime*travelTime*dt0;
		float dt4 = travelTime*travelTime*travelTime; 
		
		particleSprite.setX(dt1*startPos.x + dt2*bezPos1.x + dt3*bezPos2.x + dt4*endPos.x);
		particleSprite.setY(dt1*startPos.y + dt2*bezPos1.y + dt3*bezPos2.y + dt4*endPos.y);
		particleSprite.setZ(dt1*startPos.z + dt2*bezPos1.z + dt3*bezPos2.z + dt4*endPos.z);
		
		particleSprite.setRotationZ(particleSprite.getRotationZ()+5);
	}
	
	public void update() {
		// Arrival takes about 100 calls, after which the position stays pinned to endPos.
		travelTime += 0.01f; // 100 frames
		
		if (travelTime >= 1) {
			travelTime = 1;
		}
		
		float dt0 = 1 - travelTime;
		float dt1 = dt0*dt0*dt0;
		float dt2 = 3*travelTime*dt0*dt0;
		float dt3 = 3*travelTime*travelTime*dt0;
		float dt4 = travelTime*travelTime*travelTime; 
		
		particleSprite.setX(dt1*startPos.x + dt2*bezPos1.x + dt3*bezPos2.x + dt4*endPos.x);
		particleSprite.setY(dt1*startPos.y + dt2*bezPos1.y + dt3*bezPos2.y + dt4*endPos.y);
		particleSprite.setZ(dt1*startPos.z + dt2*bezPos1.z + dt3*bezPos2.z + dt4*endPos.z);
		
		particleSprite.setRotationZ(particleSprite.getRotationZ()+5);
		
		if (travelTime < 1) {
			particleSprite.addAlpha(0.05f);
		}
		else {
			// The timer starts only on the first call after arrival. Alpha then falls linearly as
			// 1 - ticks/5000, so 2500 ticks give 0.5, and the sprite is shown at twice the rune
			// width.
			if(!timer.isStarted()) {
				timer.start();
			}
			particleSprite.setAlpha(1-(timer.getTicks() / (float)5000));
			particleSprite.setWidth(GameStats.getInstance().getRuneWidth()*2);
			particleSprite.setHeight(GameStats.getInstance().getRuneWidth()*2);
		}
	}
	
	public boolean isFinished() {
		return (travelTime == 1 && particleSprite.getAlpha() == 0);
	}
	
	/**
	 * Pausing the timer freezes the fade-out until unPause is called.
	 */
	public void pause() {
		timer.pause();
	}
	
	public void unPause() {
		timer.unPause();
	}
	
	/**
	 * A type string other than these five binds nothing, so the sprite uses whatever texture was
	 * bound last.
	 */
	public void draw(GL10 gl) {
		if (type.compareTo("TYPE_FIRE") == 0) {
			Textures.getInstance().bind(R.drawable.particle_power_fire);
		}
		if (type.compareTo("TYPE_COLD") == 0) {
			Textures.getInstance().bind(R.drawable.particle_power_cold);
		}
		if (type.compareTo("TYPE_POISON") == 0) {
			Textures.getInstance().bind(R.drawable.particle_power_poison);
		}
		if (type.compareTo("TYPE_LIGHTNING") == 0) {
			Textures.getInstance().bind(R.drawable.particle_power_lightning);
		}
		if (type.compareTo("TYPE_SPIRIT") == 0) {
			Textures.getInstance().bind(R.drawable.particle_power_spirit);
		}
		particleSprite.draw(gl);
	}
}
