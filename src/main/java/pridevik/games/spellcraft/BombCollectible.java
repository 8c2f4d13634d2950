/*
 * A bomb pickup that adds a spinning smoke halo, twice the pickup's size, drawn beneath the bomb
 * while it is active. It bursts a fire cloud at its position both when its timed activation starts
 * and when it ends. Position changes are mirrored onto the smoke sprite, and update turns it one
 * degree per call.
 */
package pridevik.games.spellcraft;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class BombCollectible extends Collectible
{
	private int damage;
	private float smokeRot;
	private Sprite smokeSprite;

	public BombCollectible(int xdamage)
	{
		super(BOMB);
		damage = xdamage;
		smokeRot = 0;

		smokeSprite = new Sprite();
		smokeSprite.setTextured(true);
		smokeSprite.setZ(-29);
	}
	
	@Override
	public void activate(long xdT)
	{
		super.activate(xdT);
		ParticleSystem.getInstance().addCloudParticle("TYPE_FIRE", getX(), getY());
	}
	
	@Override
	public void deactivate()
	{
		super.deactivate();
		ParticleSystem.getInstance().addCloudParticle("TYPE_FIRE", getX(), getY());
	}

	@Override
	public void setCoords(float x, float y, float w, float h)
	{
		super.setCoords(x, y, w, h);
		smokeSprite.setX(x);
		smokeSprite.setY(y);
		smokeSprite.setWidth(w * 2);
		smokeSprite.setHeight(h * 2);
	}

	@Override
	public void setSprite(Sprite xsprite)
	{
		super.setSprite(xsprite);
		// Only the sprite's current position and size are copied, so later moves of that sprite do
		// not reach the smoke.
		smokeSprite.setX(xsprite.getX());
		smokeSprite.setY(xsprite.getY());
		smokeSprite.setWidth(xsprite.getWidth() * 2);
		smokeSprite.setHeight(xsprite.getHeight() * 2);
	}	

	@Override
	public void update()
	{
		super.update();
		smokeRot += 1;

		// Keeps the angle below 360, e.g. 359 plus 1 wraps to 0.
		if (smokeRot >= 360) smokeRot -= 360;

		smokeSprite.setRotationZ(smokeRot);
	}
	
	public int getDamage()
	{
		return damage;
	}

	@Override
	public void draw(GL10 gl)
	{
		if (isActive())
		{
			Textures.getInstance().bind(R.drawable.particle_smoke);
			smokeSprite.draw(gl);
		}
		
		Textures.getInstance().bind(R.drawable.bomb);
		super.draw(gl);
	}
	
}
