/*
 * Animates a fireball that flies from startPos to endPos, leaves a trail of fading smoke puffs,
 * and then bursts at the target. Each update call advances the flight by a fixed step, moves and
 * grows the ball, and adds or fades smoke sprites. When the flight ends it raises canDamage once
 * and switches to the burst phase, which fades the ball, smoke and blast sprite. isFinished is set
 * only after the blast is fully transparent and every smoke puff is gone; draw renders smoke, then
 * ball, then blast.
 */
package pridevik.games.spellcraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class FireSpell extends Spell {
	private Sprite ballSprite;
	private Sprite blowSprite;

	/**
	 * Trail puffs spawned during flight; each starts fully transparent and is removed again during
	 * the burst phase once its alpha reads exactly zero.
	 */
	private ArrayList<Sprite> smokeParticles;

	/**
	 * Flight progress from 0 to 1, used as the interpolation weight between startPos and endPos;
	 * blowTime is the same for the burst.
	 */
	private float travelTime;
	private float blowTime;
	
	/**
	 * Marks the switch from the flight phase to the burst phase, so canDamage is raised on one
	 * frame only.
	 */
	private boolean triggeredDamage;

	public FireSpell() {
		ballSprite = new Sprite();
		ballSprite.setTextured(true);
		ballSprite.setWidth(0.0f);
		ballSprite.setHeight(0.0f);
		ballSprite.setIsColored(true);
		ballSprite.setColor(1.0f, 1.0f, 1.0f, 1.0f);

		blowSprite = new Sprite();
		blowSprite.setTextured(true);
		blowSprite.setWidth(0.0f);
		blowSprite.setHeight(0.0f);
		blowSprite.setIsColored(true);
		blowSprite.setColor(1.0f, 1.0f, 1.0f, 1.0f);

		smokeParticles = new ArrayList<Sprite>();

		travelTime = 0.0f;
		blowTime = 0.0f;
		triggeredDamage = false;
	}

	public void update() {
		// About 100 calls take the ball from start to target, since each call adds 0.01 and the
		// value is clamped to 1.
		travelTime += 0.01f;

		//Update the position of the blowing particle everytime
		blowSprite.setX(endPos.x);
		blowSprite.setY(endPos.y);
		blowSprite.setZ(endPos.z);

		// Clamping makes travelTime exactly 1.0f, which the equality test that triggers damage
		// below depends on.
		if(travelTime>=1.0f) {
			travelTime = 1.0f;
		}

		// Linear blend of start and target; at travelTime 0.25 the ball sits a quarter of the way,
		// with start weighted 0.75.
		ballSprite.setX((startPos.x * (1.0f - travelTime)) + (endPos.x * travelTime));
		ballSprite.setY((startPos.y * (1.0f - travelTime)) + (endPos.y * travelTime));
		ballSprite.setZ((startPos.z * (1.0f - travelTime)) + (endPos.z * travelTime));
		// The ball grows from 0.2 to 0.4 units over the flight.
		ballSprite.setWidth(0.2f + (travelTime * 0.2f));
		ballSprite.setHeight(0.2f + (travelTime * 0.2f));

		ballSprite.setRotationZ(ballSprite.getRotationZ() + 10.0f);

		// During flight each puff gains 0.05 alpha per frame, so it is fully opaque about 20
		// frames after it spawns.
		if(!triggeredDamage) {
			Iterator<Sprite> smokePartIter = smokeParticles.iterator();
			while(smokePartIter.hasNext()) {
				Sprite current = smokePartIter.next();
				current.addAlpha(0.05f);
				current.setRotationZ(current.getRotationZ() + 1.0f);
			}
		}

		// Burst phase: the ball fades at 0.1 per frame and puffs at 0.02, so they vanish in about
		// 10 and 50 frames.
		if(triggeredDamage) {
			ballSprite.addAlpha(-0.1f);

			Iterator<Sprite> smokePartIter = smokeParticles.iterator();
			while(smokePartIter.hasNext()) {
				Sprite current = smokePartIter.next();
				current.setRotationZ(current.getRotationZ() + 1.0f);
				current.addAlpha(-0.02f);
				if(current.getAlpha()==0.0f) {
					smokePartIter.remove();
				}
			}

			// The blast widens from 0.3 to 1.5 units in about 34 frames while its alpha drops by
			// 0.03 per frame from 1.
			blowTime += 0.03f;
			if(blowTime>=1.0f) {
				blowTime = 1.0f;
			}
			blowSprite.setWidth(0.3f + (blowTime * 1.2f));
			blowSprite.setHeight(0.3f + (blowTime * 1.2f));
			blowSprite.addAlpha(-0.03f);
			blowSprite.setRotationZ(blowSprite.getRotationZ() + 2.5f);
		}

		// A puff spawns when the whole-percent flight progress is even, about every other frame;
		// at travelTime 1.0 this gives 100, so one last puff appears at the target before the
		// burst starts.
		if((int)(travelTime*100.0f)%2==0 && !triggeredDamage) {
			//insert smoke particle

			Random rand = new Random();
			Sprite smokeParticle = new Sprite();
			smokeParticle.setIsColored(true);
			switch(rand.nextInt(3)) {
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
			smokeParticle.setX(ballSprite.getX());
			// Puffs cycle through centre, 0.07 above and 0.07 below the ball, so the trail looks
			// thicker than the ball.
			switch(smokeParticles.size()%3) {
			case 0:
				smokeParticle.setY(ballSprite.getY());
				break;
			case 1:
				smokeParticle.setY(ballSprite.getY() + 0.07f);
				break;
			case 2:
				smokeParticle.setY(ballSprite.getY() - 0.07f);
				break;
			}
			smokeParticle.setZ(ballSprite.getZ());
			smokeParticle.setWidth(0.2f + (travelTime * 0.8f));
			smokeParticle.setHeight(0.2f + (travelTime * 0.8f));
			// Each new puff is turned 90 degrees further than the previous one; later puffs are
			// also larger, reaching 1.0 unit at the target.
			smokeParticle.setRotationZ((float)smokeParticles.size()*90.0f);
			smokeParticle.setTextured(true);
			smokeParticles.add(smokeParticle);
		}

		if(travelTime==1.0f && !triggeredDamage) {
			canDamage = true;
			triggeredDamage = true;
		}

		// Ends the spell only once both the blast and every smoke puff have faded out.
		if(blowSprite.getAlpha()==0.0f && smokeParticles.size()==0) {
			isFinished = true;
		}
	}

	public void draw(GL10 gl) {
		Textures.getInstance().bind(R.drawable.particle_smoke);
		//draw the smoke particles first
		Iterator<Sprite> smokePartIter = smokeParticles.iterator();
		while(smokePartIter.hasNext()) {
			smokePartIter.next().draw(gl);
		}

		// Each sprite group binds its own texture right before drawing, since all three use
		// different images.
		Textures.getInstance().bind(R.drawable.particle_fireball_ball);
		ballSprite.draw(gl);

		Textures.getInstance().bind(R.drawable.particle_fireball_blow);
		blowSprite.draw(gl);
	}
}
