/*
 * Animates a poison projectile: a skull sprite flies along a cubic Bezier curve from the spell's
 * start position to its end position and leaves a trail of smoke sprites. When the skull arrives
 * it fades out while a blow sprite grows at the target. update moves every sprite forward by one
 * fixed step per call, and draw binds each texture before drawing its sprites. setPath must run
 * before update, because it fills the two inner control points that update reads. Damage is
 * enabled once, on arrival, and isFinished is set only after the blow has faded and every smoke
 * sprite is gone.
 */
package pridevik.games.spellcraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class PoisonSpell extends Spell {
	/**
	 * Shared by all instances and flipped on each setPath call, so consecutive casts bend to
	 * opposite sides of the straight line.
	 */
	private static boolean direction = false;
	private Sprite skullSprite = new Sprite(); 
	private Sprite blowSprite;
	private ArrayList<Sprite> smokeParticles; 
	
	/**
	 * Inner control points of the curve; the outer points are startPos and endPos from the base
	 * class.
	 */
	private Vec3f bezierPos1;
	private Vec3f bezierPos2;
	/**
	 * Curve parameter, clamped to [0, 1]; blowTime is the matching [0, 1] progress of the impact
	 * growth.
	 */
	private float travelTime;
	private float blowTime;
	
	/**
	 * Turns true once, on arrival, and from then on every update takes the fade-out branch instead
	 * of the fade-in branch.
	 */
	private boolean triggeredDamage;
	
	public PoisonSpell() {
		skullSprite.setTextured(true);
		skullSprite.setWidth(0.0f);
		skullSprite.setHeight(0.0f);
		skullSprite.setIsColored(true);
		skullSprite.setColor(1.0f, 1.0f, 1.0f, 0.0f);
		skullSprite.setRotationZ(180.0f);
		
		blowSprite = new Sprite();
		blowSprite.setTextured(true);
		blowSprite.setWidth(0.0f);
		blowSprite.setHeight(0.0f);
		blowSprite.setIsColored(true);
		blowSprite.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		
		smokeParticles = new ArrayList<Sprite>();
		
		travelTime = 0;
		blowTime = 0;
		
		triggeredDamage = false;
		
		bezierPos1 = new Vec3f();
		bezierPos2 = new Vec3f();
	}
	
	public void setPath(Vec3f start, Vec3f end) {
		super.setPath(start, end);
		
		// The control points sit a quarter and three quarters of the way along x, at the start's
		// z, and 1.5 above or below the start's y. For example, start x 0 and end x 4 give control
		// x values of 1 and 3.
		bezierPos1.x = start.x*(0.75f) + end.x*(0.25f);
		bezierPos1.z = start.z;
		bezierPos2.x = start.x*(0.25f) + end.x*(0.75f);
		bezierPos2.z = start.z;
		if (direction) {
			bezierPos1.y = start.y + 1.5f;
			bezierPos2.y = start.y - 1.5f;
		} else {
			bezierPos1.y = start.y - 1.5f;
			bezierPos2.y = start.y + 1.5f;
		}
		direction = !direction;
	}
	
	public void update() {
		travelTime += 0.01f; // 100 frames

		blowSprite.setX(endPos.x);
		blowSprite.setY(endPos.y);
		blowSprite.setZ(endPos.z);

		if (travelTime >= 1) {
			travelTime = 1;
		}
		
		// Cubic Bernstein weights that sum to 1; at travelTime 0.5 they are 0.125, 0.375, 0.375
		// and 0.125.
		float dt0 = 1 - travelTime;
		float dt1 = dt0*dt0*dt0;
		float dt2 = 3*travelTime*dt0*dt0;
		float dt3 = 3*travelTime*travelTime*dt0;
		float dt4 = travelTime*travelTime*travelTime; 
		
		skullSprite.setX(dt1*startPos.x + dt2*bezierPos1.x + dt3*bezierPos2.x + dt4*endPos.x);
		skullSprite.setY(dt1*startPos.y + dt2*bezierPos1.y + dt3*bezierPos2.y + dt4*endPos.y);
		skullSprite.setZ(dt1*startPos.z + dt2*bezierPos1.z + dt3*bezierPos2.z + dt4*endPos.z);
		
		skullSprite.setWidth(0.2f + travelTime*0.2f);
		skullSprite.setHeight(0.2f + travelTime*0.2f);
		
		// The tilt is the arcsine of the skull's y over its distance to the target, converted to
		// degrees and mirrored by travel direction. At the target the distance is zero, so the
		// rotation is reset to the plain 180.
		float distFromEnd = (float)Math.sqrt(Math.pow((skullSprite.getX()-endPos.x), 2)
											+ Math.pow((skullSprite.getY()-endPos.y), 2) 
											+ Math.pow((skullSprite.getZ()-endPos.z), 2));
		float distFromCenter = skullSprite.getY();
		float degree = (float) Math.asin(distFromCenter / distFromEnd);
		degree *= (180/Math.PI);
				
		if (distFromEnd != 0) {
			if (startPos.x < endPos.x) {
				skullSprite.setRotationZ(180-degree);
			}
			else {
				skullSprite.setRotationZ(180+degree);
			}
		}
		else {
			skullSprite.setRotationZ(180);
		}
		
		// During flight the skull and every smoke sprite fade in, and the smoke keeps spinning.
		if (!triggeredDamage) {
			skullSprite.addAlpha(0.02f);
	
			Iterator<Sprite> smokePartIter = smokeParticles.iterator();
			while (smokePartIter.hasNext()) {
				Sprite current = smokePartIter.next();
				current.addAlpha(0.05f);
				current.setRotationZ(current.getRotationZ()+1);
			}
		}
		
		if (triggeredDamage) {
			skullSprite.addAlpha(-0.1f);

			Iterator<Sprite> smokePartIter = smokeParticles.iterator();
			while (smokePartIter.hasNext()) {
				Sprite current = smokePartIter.next();
				current.setRotationZ(current.getRotationZ()+1);
				current.addAlpha(-0.02f);
				if (current.getAlpha() == 0) {
					smokePartIter.remove();
				}
			}

			// blowTime rises by 0.03 per call, so it caps at 1 after 34 calls, when the blow is
			// 0.3 + 1.2 = 1.5 wide.
			blowTime += 0.03f;
			if (blowTime >= 1) {
				blowTime = 1;
			}
			blowSprite.setWidth(0.3f + 1.2f*blowTime);
			blowSprite.setHeight(0.3f + 1.2f*blowTime);
			
			blowSprite.addAlpha(-0.03f);
			blowSprite.setRotationZ(blowSprite.getRotationZ()+2.5f);
		}
		
		// During flight a smoke sprite spawns whenever the truncated step count is even. Its
		// colour is one of three greys chosen at random, it starts transparent, its y offset
		// cycles through 0, +0.07 and -0.07 by list size, it turns 90 degrees per particle, and
		// its size grows with travelTime from 0.2 to 1.0.
		if ((int)(travelTime*100) % 2 == 0 && !triggeredDamage) {
			Random rand = new Random();
			Sprite smokeParticle = new Sprite();
			smokeParticle.setIsColored(true);
			switch (rand.nextInt(3)) {
			case 0:
				smokeParticle.setColor(1.0f, 1.0f, 1.0f, 0.0f);
				break;
			case 1:
				smokeParticle.setColor(0.6f, 0.6f, 0.6f, 0.0f);
				break;
			case 2:
				smokeParticle.setColor(0.2f, 0.2f, 0.2f, 0.0f);
				break;
			}
			smokeParticle.setX(skullSprite.getX());
			switch (smokeParticles.size()%3) {
			case 0:
				smokeParticle.setY(skullSprite.getY());
				break;
			case 1:
				smokeParticle.setY(skullSprite.getY()+0.07f);
				break;
			case 2:
				smokeParticle.setY(skullSprite.getY()-0.07f);
				break;
			}
			smokeParticle.setZ(skullSprite.getZ());
			smokeParticle.setWidth(0.2f + travelTime*0.8f);
			smokeParticle.setHeight(0.2f + travelTime*0.8f);
			smokeParticle.setRotationZ(smokeParticles.size()*90);
			smokeParticle.setTextured(true);
			smokeParticles.add(smokeParticle);
		}
		
		// The exact comparison works because travelTime is clamped to exactly 1 above.
		if (travelTime == 1 && !triggeredDamage) {
			canDamage = true;
			triggeredDamage = true;
		}
		
		if (blowSprite.getAlpha() == 0 && smokeParticles.size() == 0) {
			isFinished = true;
		}
	}
	
	/**
	 * Drawing order is smoke, then skull, then blow. The skull faces by whether it travels toward
	 * larger x, and it switches to the angry face from travelTime 0.6, after about 60 updates.
	 */
	public void draw(GL10 gl) {
		Textures.getInstance().bind(R.drawable.particle_poison_smoke);
		Iterator<Sprite> smokePartIter = smokeParticles.iterator();
		while (smokePartIter.hasNext()) {
			smokePartIter.next().draw(gl);
		}
		
		if (startPos.x < endPos.x) {
			if (travelTime < 0.6f) {
				Textures.getInstance().bind(R.drawable.particle_skull_left);
			} else {
				Textures.getInstance().bind(R.drawable.particle_skull_left_angry);
			}
		} else {
			if (travelTime < 0.6f) {
				Textures.getInstance().bind(R.drawable.particle_skull_right);
			} else {
				Textures.getInstance().bind(R.drawable.particle_skull_right_angry);
			}
		}
		skullSprite.draw(gl);
		
		Textures.getInstance().bind(R.drawable.particle_poison_blow);
		blowSprite.draw(gl);
	}
}
