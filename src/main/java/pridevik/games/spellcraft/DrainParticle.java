/*
 * A single particle that travels a randomly bowed cubic Bezier path from a start point to an end
 * point, shrinking and fading as it goes. setPath must be called before update, which evaluates
 * the curve at the travel fraction that advance moves forward, clamped to 1. isFinished reports
 * arrival.
 */
package pridevik.games.spellcraft;

import android.util.Log;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class DrainParticle
{
	private Sprite drainSprite;

	private float travelTime;
	
	private Vec3f startPos;
	private Vec3f endPos;

	private Vec3f bezierPos1;
	private Vec3f bezierPos2;
	
	public DrainParticle()
	{
		drainSprite = new Sprite();
		drainSprite.setTextured(true);
		drainSprite.setIsColored(true);
		
		travelTime = 0.0f;
	}

	public void setPath(Vec3f startPos, Vec3f endPos)
	{
		// The given vectors are kept by reference, so changing them later moves the path.
		this.startPos = startPos;
		this.endPos = endPos;
		
		Random rand = new Random();

		float dX = rand.nextFloat();
		float frac1 = rand.nextFloat() / 2;
		float frac2 = 0.5f + rand.nextFloat() / 2;

		// The two control points bow to opposite sides by random x offsets below 1. The first lies
		// within the first half of the y distance and the second within the second half.
		if (rand.nextInt(2) == 1)
		{
			Log.d("SAD", "1");
			
			bezierPos1 = new Vec3f(startPos.x + dX,
									startPos.y * (1.0f - frac1) + endPos.y * frac1,
									startPos.z);
			
			dX = rand.nextFloat();
			
			bezierPos2 = new Vec3f(startPos.x - dX,
									startPos.y * (1.0f - frac2) + endPos.y * frac2,
									startPos.z);
		}
		else
		{
			Log.d("SAD", "2");
			
			bezierPos1 = new Vec3f(startPos.x - dX,
									startPos.y * (1.0f - frac1) + endPos.y * frac1,
									startPos.z);
			
			dX = rand.nextFloat();
			
			bezierPos2 = new Vec3f(startPos.x + dX,
									startPos.y * (1.0f - frac2) + endPos.y * frac2,
									startPos.z);
		}		
	}
	
	public void advance(float dT)
	{
		travelTime += dT;
		
		// Clamping to exactly 1.0 is what lets isFinished use equality.
		if (travelTime > 1.0f) travelTime = 1.0f;
	}
	
	public void update()
	{
		float frac1 = 1.0f - travelTime;
		float frac2 = frac1 * frac1 * frac1;
		float frac3 = travelTime * travelTime * travelTime;

		drainSprite.setX(startPos.x * frac2 + travelTime * 3 * frac1 * frac1 * (bezierPos1.x) +  travelTime * 3 * travelTime * frac1 * (bezierPos2.x) + endPos.x * frac3);
		drainSprite.setY(startPos.y * frac2 + travelTime * 3 * frac1 * frac1 * (bezierPos1.y) +  travelTime * 3 * travelTime * frac1 * (bezierPos2.y) + endPos.y * frac3);
		drainSprite.setZ(startPos.z * frac2 + travelTime * 3 * frac1 * frac1 * bezierPos1.z +  travelTime * 3 * travelTime * frac1 * bezierPos2.z + endPos.z * frac3);
		// Size shrinks linearly to zero, e.g. 0.1 at the halfway point.
		drainSprite.setWidth(0.2f * (1.0f - travelTime));
		drainSprite.setHeight(0.2f * (1.0f - travelTime));
		drainSprite.setRotationZ(drainSprite.getRotationZ() + 1);
	}
	
	public boolean isFinished()
	{
		return travelTime == 1.0f;
	}

	public void draw(GL10 gl)
	{
		Textures.getInstance().bind(R.drawable.tumb_hpcharge);
		// Alpha is set here from the travel fraction, so a particle at 0.75 draws at alpha 0.25.
		drainSprite.setColor(1,1,1,1.0f - travelTime);
		drainSprite.draw(gl);
	}
}
