/*
 * Animates a lightning spell frame by frame. update advances a travel progress from 0 to 1 while
 * the bolt sweeps from startPos to endPos, leaving fading bolt and smoke particles behind. When
 * the sweep ends it triggers damage once, then fades the darkening, clouds, bolt and ground blast
 * until the spell marks itself finished. draw renders the world-space sprites under the current
 * projection, then switches to a screen-space orthographic projection for the cloud band. update
 * must run once per frame; draw only reads the state update leaves behind.
 */
package pridevik.games.spellcraft;

import android.opengl.GLU;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class LightSpell extends Spell {

	// Lightning effect
	private boolean showLightning = false;
	/**
	 * Texture of the current bolt; each spawn switches it to one of the other two lightning
	 * textures.
	 */
	private int currentTexId = R.drawable.particle_lightning_lightning_a;
	/**
	 * Height 2.0 with a 180-degree turn; the flash, blast and smoke are placed 1.0 below its y,
	 * which is half that height.
	 */
	private Sprite lightningSprite = new Sprite();
	
	// Flash effect (uses lightning sprite's coordinates)
	private Sprite flashSprite;
	
	// Dark effect
	private Sprite dark;
	
	// Sky
	private Sprite clouds;
	
	// Blow effect
	private Sprite blowSprite;

	// Particle list for lightning
	private ArrayList<Pair<Sprite, Integer>> lightParticles;
	
	/**
	 * Smoke puffs spawned alongside each bolt particle; each update makes them grow, spin and
	 * fade.
	 */
	private ArrayList<Sprite> smokeParticles;
	
	/**
	 * Sweep progress from 0 to 1, advanced by 0.01 per update and clamped at 1.0; reaching 1.0 is
	 * what triggers damage.
	 */
	private float travelTime;
	/**
	 * Blast growth progress from 0 to 1, advanced only after damage has triggered.
	 */
	private float blowTime;
	/**
	 * Set once when the sweep completes; it splits update into a build-up phase and a fade-out
	 * phase.
	 */
	private boolean triggeredDamage;
	
	public LightSpell() {
		lightningSprite.setTextured(true);
		lightningSprite.setWidth(0.2f);
		lightningSprite.setHeight(2.0f);
		lightningSprite.setY(0.5f);
		lightningSprite.setIsColored(true);
		lightningSprite.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		lightningSprite.setRotationZ(180.0f);
		
		flashSprite = new Sprite();
		flashSprite.setTextured(true);
		flashSprite.setIsColored(true);
		flashSprite.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		flashSprite.setWidth(1.0f);
		flashSprite.setHeight(1.0f);
				
		dark = new Sprite();
		dark.setX(0.0f);
		dark.setY(0.0f);
		// A 10x10 overlay that starts fully transparent; update raises its alpha while the bolt
		// travels.
		dark.setWidth(10.0f);
		dark.setHeight(10.0f);
		dark.setTextured(true);
		dark.setIsColored(true);
		dark.setColor(1.0f, 1.0f, 1.0f, 0.0f);
		
		clouds = new Sprite();
		clouds.setX(GameStats.getInstance().getScreenCenter().x);
		// In the orthographic pass y runs down from the top of the screen, so y = H/10 with height
		// H/5 puts the clouds in the top fifth; on an 800-pixel-high screen the band is 160 high
		// at y 80.
		clouds.setY(GameStats.ScreenHeight / 5.0f / 2.0f);
		clouds.setWidth(GameStats.ScreenWidth);
		clouds.setHeight(GameStats.ScreenHeight / 5.0f);
		clouds.setTextured(true);
		clouds.setIsColored(true);
		clouds.setColor(1.0f, 1.0f, 1.0f, 0.0f);
		
		blowSprite = new Sprite();
		blowSprite.setTextured(true);
		blowSprite.setWidth(0.0f);
		// Starts at zero size; its width and height only become 0.3 or more once damage has
		// triggered.
		blowSprite.setHeight(0.0f);
		blowSprite.setIsColored(true);
		blowSprite.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		blowSprite.setY(lightningSprite.getY() - 1.0f);
		
		lightParticles = new ArrayList<Pair<Sprite, Integer>>();
		smokeParticles = new ArrayList<Sprite>();
		
		travelTime = 0.0f;
		blowTime = 0.0f;
		triggeredDamage = false;
	}
	
	@Override
	public void setPath(Vec3f start, Vec3f end) {
		super.setPath(start, end);
		// Reads endPos and startPos after super.setPath, so the bolt starts at the path's start x
		// and the dark overlay sits at the target depth.
		dark.setZ(endPos.z);
		lightningSprite.setZ(endPos.z);
		lightningSprite.setX(startPos.x);
	}
	
	@Override
	public void update() {		
		// Update blow sprite
		blowSprite.setX(endPos.x);
		blowSprite.setZ(endPos.z);
		
		travelTime += 0.01f;
		if (travelTime >= 1.0f)
			travelTime = 1.0f;
		
		// Update dark and clouds sprites
		if (!triggeredDamage) {
			// Dark stops rising once it reaches 0.8, while the clouds keep gaining 0.1 per update.
			if (dark.getAlpha() < 0.8f)
				dark.addAlpha(0.05f);
			clouds.addAlpha(0.1f);
		}
		
		// Update environment and blow effect
		if (triggeredDamage) {
			dark.addAlpha(-0.05f);
			clouds.addAlpha(-0.1f);
			lightningSprite.addAlpha(-0.02f);
			
			// Blast size is 0.3 + blowTime * 1.2, so it grows from 0.3 to 1.5; at blowTime 0.5 it
			// is 0.9.
			blowTime += 0.03f;
			if (blowTime >= 1.0f)
				blowTime = 1.0f;
			
			blowSprite.setWidth(0.3f + blowTime * 1.2f);
			blowSprite.setHeight(0.3f + blowTime * 1.2f);
			blowSprite.addAlpha(-0.03f);
			blowSprite.setRotationZ(blowSprite.getRotationZ() + 2.5f);
		}
		
		// Create new lightning particle
		if (((int) (travelTime * 100.0f)) % 10 == 0) {
			showLightning = true;
			flashSprite.setY(lightningSprite.getY() - 1.0f);
			flashSprite.setX(lightningSprite.getX());
			flashSprite.setZ(lightningSprite.getZ());
			
			// Particles are spawned only while the sweep is still under way.
			if (travelTime < 1.0f) {
				Random rand = new Random();
				int next_a = 0;
				int next_b = 0;
				
				// Picks the two textures other than the current one and then chooses between them
				// at random, so consecutive bolts never reuse a texture; from b the next is a or
				// c.
				if (currentTexId == R.drawable.particle_lightning_lightning_a) {
					next_a = R.drawable.particle_lightning_lightning_b;
					next_b = R.drawable.particle_lightning_lightning_c;
				}
				
				if (currentTexId == R.drawable.particle_lightning_lightning_b) {
					next_a = R.drawable.particle_lightning_lightning_a;
					next_b = R.drawable.particle_lightning_lightning_c;
				}
				
				if (currentTexId == R.drawable.particle_lightning_lightning_c) {
					next_a = R.drawable.particle_lightning_lightning_a;
					next_b = R.drawable.particle_lightning_lightning_b;	
				}
				
				switch (rand.nextInt(2)) {
					case 0: currentTexId = next_a; break;
					case 1: currentTexId = next_b; break;
				}
			
				Sprite lightParticle = new Sprite();
				lightParticle.setTextured(true);
				lightParticle.setIsColored(true);
				lightParticle.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				lightParticle.setWidth(lightningSprite.getWidth());
				lightParticle.setHeight(lightningSprite.getHeight());
				lightParticle.setX(lightningSprite.getX());
				lightParticle.setY(lightningSprite.getY());
				lightParticle.setZ(lightningSprite.getZ());
				lightParticle.setRotationZ(180.0f);
				
				// The texture id is stored with each particle so draw can rebind it for that
				// particle.
				lightParticles.add(new Pair<Sprite, Integer>(lightParticle, currentTexId));
				
				Sprite smokeParticle = new Sprite();
				smokeParticle.setIsColored(true);
				smokeParticle.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				smokeParticle.setWidth(0.0f);
				smokeParticle.setHeight(0.0f);
				smokeParticle.setTextured(true);
				smokeParticle.setX(lightningSprite.getX());
				smokeParticle.setY(lightningSprite.getY() - 1.0f);
				smokeParticle.setZ(lightningSprite.getZ());
				
				smokeParticles.add(smokeParticle);
			}
		} else {
			showLightning = false;
			// Linear interpolation between the path ends; at travelTime 0.25, x = 0.75 * start.x +
			// 0.25 * end.x.
			lightningSprite.setX(
					startPos.x * (1.0f - travelTime) + 
					endPos.x * travelTime);
			lightningSprite.setZ(
					startPos.z * (1.0f - travelTime) + 
					endPos.z * travelTime);
		}
		
		// Update lightning particles
		Iterator<Pair<Sprite, Integer> > lightPartIter = lightParticles.iterator();
		// A particle is dropped once its alpha reads exactly 0.0.
		while(lightPartIter.hasNext()) {
			Sprite current = lightPartIter.next().first;
			current.addAlpha(-0.02f);
			
			if (current.getAlpha() == 0.0f)
				lightPartIter.remove();
		}
		
		// Update smoke particles
		Iterator<Sprite> smokePartIter = smokeParticles.iterator();
		while(smokePartIter.hasNext()) {
			Sprite current = smokePartIter.next();
			current.setWidth(current.getWidth() + 0.01f);
			current.setHeight(current.getHeight() + 0.01f);
			current.addAlpha(-0.02f);
			current.setRotationZ(current.getRotationZ() + 1.0f);
			
			if (current.getAlpha() == 0.0f)
				smokePartIter.remove();
		}
		
		// Trigger damage
		if (travelTime == 1.0f && !triggeredDamage) {
			triggeredDamage = true;
			canDamage = true;
		}
		
		// Deallocate
		if (blowSprite.getAlpha() == 0.0f &&
			travelTime == 1.0f &&
			dark.getAlpha() == 0.0f &&
			lightParticles.size() == 0 &&
			lightningSprite.getAlpha() == 0.0f)
			isFinished = true;
	}
	
	@Override
	public void draw(GL10 gl) {
		// Bind lightning texture
		Textures.getInstance().bind(R.drawable.particle_lightning_lightning_a);
				
		// Draw particles
		Iterator<Pair<Sprite, Integer> > lightPartIter = lightParticles.iterator();
		while(lightPartIter.hasNext()) {
			Pair<Sprite, Integer> current = lightPartIter.next();
			Textures.getInstance().bind(current.second);
			current.first.draw(gl);
		}
		
		Textures.getInstance().bind(R.drawable.particle_lightning_smoke);
		Iterator<Sprite> smokePartIter = smokeParticles.iterator();
		while(smokePartIter.hasNext()) {
			Sprite current = smokePartIter.next();
			current.draw(gl);
		}
		
		// Lightning and dark alternate: the dark overlay is drawn only on updates where no bolt is
		// shown.
		if (showLightning) {
			// Draw lightning
			Textures.getInstance().bind(currentTexId);
			lightningSprite.draw(gl);
		
			// Draw flash (above lightning)
			if (lightningSprite.getAlpha() == 1.0f) {
				Textures.getInstance().bind(R.drawable.particle_power_lightning);
				flashSprite.draw(gl);
			}		
		} else {
			// Draw dark
			Textures.getInstance().bind(R.drawable.particle_lightning_dark);
			dark.draw(gl);
		}
		
		// Draw blow effect
		Textures.getInstance().bind(R.drawable.particle_lightning_blow);
		blowSprite.draw(gl);
		
		// Switch to orthogonal projection
	    gl.glMatrixMode(gl.GL_PROJECTION);
	    gl.glLoadIdentity();
	    gl.glViewport(0, 0, GameStats.ScreenWidth, GameStats.ScreenHeight);
	    gl.glOrthof(0, GameStats.ScreenWidth, GameStats.ScreenHeight, 0, 0.1f, 100.0f); 
	    gl.glMatrixMode(gl.GL_MODELVIEW);
	    gl.glLoadIdentity();
	    
	    // Draw clouds
		Textures.getInstance().bind(R.drawable.particle_lightning_clouds);
		clouds.draw(gl);

	    // Switch back to perspective projection
	    gl.glMatrixMode(gl.GL_PROJECTION);
	    gl.glLoadIdentity();
	    gl.glViewport(0, 0, GameStats.ScreenWidth, GameStats.ScreenHeight);
	    GLU.gluPerspective(gl, 60.0f, (float)GameStats.ScreenHeight/(float)(GameStats.ScreenWidth - GameStats.ScreenHeight), 0.1f, 100.0f);
	    gl.glMatrixMode(gl.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
	
}
