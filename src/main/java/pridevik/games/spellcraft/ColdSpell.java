/*
 * A frost projectile that flies along a cubic Bezier arc from the spell's start position to its
 * end position, trailing smoke and falling snow, then bursts into a growing, fading blow sprite at
 * the target. Each update advances travel by 0.01, so the flight takes about 100 updates. On
 * arrival it sets the inherited canDamage flag once and switches the smoke and ball from fading in
 * to fading out. The spell sets isFinished only when the blow sprite's alpha is 0 and both
 * particle lists are empty.
 */
package pridevik.games.spellcraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class ColdSpell extends Spell
{
	private Sprite ballSprite;
	private Sprite blowSprite;

	private ArrayList<Sprite> smokeParticles;
	private ArrayList<Sprite> snowParticles;

	private float travelTime;
	private float blowTime;
	
	private boolean triggeredDamage;

	private Vec3f bezierPos1;
	private Vec3f bezierPos2;
	
	public ColdSpell()
	{
		ballSprite = new Sprite();
		ballSprite.setTextured(true);
		ballSprite.setWidth(0);
		ballSprite.setHeight(0);
		ballSprite.setIsColored(true);
		// The ball starts fully transparent and fades in while travelling.
		ballSprite.setColor(1,1,1,0);
		ballSprite.setRotationZ(180);
		
		blowSprite = new Sprite();
		blowSprite.setTextured(true);
		blowSprite.setWidth(0);
		blowSprite.setHeight(0);
		blowSprite.setIsColored(true);
		blowSprite.setColor(1,1,1,1);
		
		smokeParticles = new ArrayList<Sprite>();
		snowParticles = new ArrayList<Sprite>();

		travelTime = 0.0f;
		blowTime = 0.0f;
		triggeredDamage = false;

		bezierPos1 = new Vec3f();
		bezierPos2 = new Vec3f();
	}
	
	@Override
	public void setPath(Vec3f start, Vec3f end)
	{
		super.setPath(start, end);
		
		// Control points sit a quarter and three quarters of the way along x, one unit above the
		// start height, so the ball arcs upward; e.g. start x 0 and end x 4 give control x 1 and
		// 3.
		bezierPos1.x = start.x * 0.75f + end.x * 0.25f;
		bezierPos1.z = start.z;
		bezierPos2.x = start.x * 0.25f + end.x * 0.75f;
		bezierPos2.z = start.z;
		
		bezierPos1.y = start.y + 1.0f;
		bezierPos2.y = start.y + 1.0f;
	}

	@Override
	public void update()
	{
		travelTime += 0.01f;
		
		blowSprite.setX(endPos.x);
		blowSprite.setY(endPos.y);
		blowSprite.setZ(endPos.z);		

		// Clamping makes the exact comparison with 1.0 below reliable.
		if (travelTime >= 1.0f) travelTime = 1.0f;

		float frac1 = 1.0f - travelTime;
		float frac2 = frac1 * frac1 * frac1;
		float frac3 = travelTime * travelTime * travelTime;

		// Cubic Bezier (1-t)^3 P0 + 3t(1-t)^2 P1 + 3t^2(1-t) P2 + t^3 P3, with frac2 and frac3 as
		// the first and last weights.
		ballSprite.setX(startPos.x * frac2 + 3 * travelTime * frac1 * frac1 * (bezierPos1.x) +  3 * travelTime * travelTime * frac1 * (bezierPos2.x) + endPos.x * frac3);
		ballSprite.setY(startPos.y * frac2 + 3 * travelTime * frac1 * frac1 * (bezierPos1.y) +  3 * travelTime * travelTime * frac1 * (bezierPos2.y) + endPos.y * frac3);
		ballSprite.setZ(startPos.z * frac2 + 3 * travelTime * frac1 * frac1 * bezierPos1.z +  3 * travelTime * travelTime * frac1 * bezierPos2.z + endPos.z * frac3);
		// The ball grows from 0.2 to 0.4 over the flight.
		ballSprite.setWidth(0.2f + travelTime * 0.2f);
		ballSprite.setHeight(0.2f + travelTime * 0.2f);
		ballSprite.setRotationZ(ballSprite.getRotationZ() + 5);

		// While flying, smoke fades in by 0.05 and shrinks by 0.005 per update, so a puff starting
		// 0.6 wide lasts about 120 updates.
		if (!triggeredDamage)
		{
			ballSprite.addAlpha(0.02f);
			
			Iterator<Sprite> smokePartIter = smokeParticles.iterator();
			while (smokePartIter.hasNext())
			{
				Sprite current = smokePartIter.next();

				current.addAlpha(0.05f);
				current.setRotationZ(current.getRotationZ() + 1);
				
				current.setWidth(current.getWidth() - (0.005f));
				current.setHeight(current.getHeight() - (0.005f));

				if (current.getWidth() <= 0)
					smokePartIter.remove();
			}
		}
		
		Iterator<Sprite> snowPartIter = snowParticles.iterator();
		while (snowPartIter.hasNext())
		{
			Sprite current = snowPartIter.next();

			// Snow falls and fades by 1/50 per update, so a flake at full alpha is removed after
			// about 50 updates.
			current.setY(current.getY() - (1 / 50.0f));
			current.addAlpha(-(1 / 50.0f));
			current.setRotationZ(current.getRotationZ() + 5);

			if (current.getAlpha() <= 0)
				snowPartIter.remove();
		}

		// After impact the ball fades out fast and the smoke keeps shrinking while fading. The
		// blow grows from 0.3 to 1.5 over about 34 updates as it fades by 0.03.
		if (triggeredDamage)
		{
			ballSprite.addAlpha(-0.10f);
			
			Iterator<Sprite> smokePartIter = smokeParticles.iterator();
			while (smokePartIter.hasNext())
			{
				Sprite current = smokePartIter.next();

				current.setRotationZ(current.getRotationZ() + 1);
				
				current.addAlpha(-0.02f);
				
				current.setWidth(current.getWidth() - (0.005f));
				current.setHeight(current.getHeight() - (0.005f));

				if (current.getWidth() <= 0)
					smokePartIter.remove();
			}

			blowTime += 0.03f;
			if (blowTime >= 1.0f) blowTime = 1.0f;
			
			blowSprite.setWidth(0.3f + blowTime * 1.2f);
			blowSprite.setHeight(0.3f + blowTime * 1.2f);
			
			blowSprite.addAlpha(-0.03f);
			blowSprite.setRotationZ(blowSprite.getRotationZ() + 2.5f);
		}

		// Spawns trail particles on updates whose truncated hundredths of travel are even, roughly
		// every other update, and never after impact.
		if (((int)(travelTime * 100)) % 2 == 0 && !triggeredDamage)
		{
			Random rand = new Random();
			
			Sprite smokeParticle = new Sprite();
			smokeParticle.setIsColored(true);

			switch(rand.nextInt(3))
			{
			case 0:
				smokeParticle.setColor(1,1,1, 0);
				break;
				
			case 1:
				smokeParticle.setColor(0.6f,0.6f,0.6f, 0);
				break;
				
			case 2:
				smokeParticle.setColor(0.2f,0.2f,0.2f, 0);
				break;
			}
			
			smokeParticle.setX(ballSprite.getX());

			// Offsets new puffs level, up or down in turn by list size, spreading the trail
			// vertically.
			switch(smokeParticles.size() % 3)
			{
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
			smokeParticle.setWidth(ballSprite.getWidth() * 2);
			smokeParticle.setHeight(ballSprite.getWidth() * 2);
			smokeParticle.setRotationZ(90 * smokeParticles.size());
			smokeParticle.setTextured(true);
			smokeParticles.add(smokeParticle);

			// Two snow flakes per spawn, each scattered by up to 0.1 in the negative direction on
			// every axis.
			Sprite part1 = new Sprite();
			part1.setTextured(true);
			part1.setIsColored(true);
			part1.setColor(1,1,1,1);
			part1.setWidth(0.1f);
			part1.setHeight(0.1f);
			part1.setRotationZ(90 * snowParticles.size());
			part1.setX(ballSprite.getX() - rand.nextFloat() / 10.0f);
			part1.setY(ballSprite.getY() - rand.nextFloat() / 10.0f);
			part1.setZ(ballSprite.getZ() - rand.nextFloat() / 10.0f);
			
			Sprite part2 = new Sprite();
			part2.setTextured(true);
			part2.setIsColored(true);
			part2.setColor(1,1,1,1);
			part2.setWidth(0.1f);
			part2.setHeight(0.1f);
			part2.setRotationZ(90 * snowParticles.size());
			part2.setX(ballSprite.getX() - rand.nextFloat() / 10.0f);
			part2.setY(ballSprite.getY() - rand.nextFloat() / 10.0f);
			part2.setZ(ballSprite.getZ() - rand.nextFloat() / 10.0f);
			
			snowParticles.add(part1);
			snowParticles.add(part2);
		}
		
		// triggeredDamage keeps this from running again, so canDamage is set just once.
		if (travelTime == 1.0f && !triggeredDamage)
		{
			canDamage = true;
			triggeredDamage = true;
		}

		if (blowSprite.getAlpha() == 0 && smokeParticles.size() == 0 && snowParticles.size() == 0)
			isFinished = true;
	}

	@Override
	public void draw(GL10 gl)
	{		
		// Draw order puts snow first and the blow last, binding each texture once per group.
		Textures.getInstance().bind(R.drawable.particle_cold_snow);
		Iterator<Sprite> snowPartIter = snowParticles.iterator();
		while (snowPartIter.hasNext())
			snowPartIter.next().draw(gl);
		
		Textures.getInstance().bind(R.drawable.particle_cold_smoke);
		Iterator<Sprite> smokePartIter = smokeParticles.iterator();
		while (smokePartIter.hasNext())
			smokePartIter.next().draw(gl);

		Textures.getInstance().bind(R.drawable.particle_cold_ball);
		ballSprite.draw(gl);

		Textures.getInstance().bind(R.drawable.particle_cold_blow);
		blowSprite.draw(gl);
	}
}
