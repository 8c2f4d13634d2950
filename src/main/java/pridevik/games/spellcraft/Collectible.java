/*
 * A timed pickup: activate records a duration and starts a timer, update deactivates the pickup
 * once the timer's ticks reach that duration, and only an active pickup is drawn. pause and
 * unpause forward to the timer so it can be halted and resumed with the game.
 */
package pridevik.games.spellcraft;

import javax.microedition.khronos.opengles.GL10;

public class Collectible
{
	/**
	 * Type codes passed by subclasses to the constructor, e.g. BombCollectible uses BOMB.
	 */
	public static final int BOMB = 0;
	public static final int MEDKIT = 1;
	
	private int type;
	
	private Sprite sprite;
	
	private boolean isActive;
	private Timer timer;
	private long dT;
	
	public Collectible(int xtype)
	{
		type = xtype;

		sprite = new Sprite();
		sprite.setTextured(true);
		sprite.setZ(-29);

		timer = new Timer();
	}

	public int getType()
	{
		return type;
	}
	
	public void setCoords(float x, float y, float w, float h)
	{
		sprite.setX(x);
		sprite.setY(y);
		sprite.setWidth(w);
		sprite.setHeight(h);
	}

	public void setSprite(Sprite xsprite)
	{
		// Replaces the sprite object itself, so later draws and positions come from the caller's
		// sprite.
		sprite = xsprite;
	}
		
	public Sprite getSprite()
	{
		return sprite;
	}
	
	public float getX()
	{
		return sprite.getX();
	}
	
	public float getY()
	{
		return sprite.getY();
	}
	
	public void update()
	{
		if (isActive && timer.getTicks() >= dT)
			deactivate();
	}
	
	public void activate(long xdT)
	{
		dT = xdT;
		
		timer.start();
		isActive = true;
	}
	
	public void deactivate()
	{
		isActive = false;
	}
	
	public boolean isActive()
	{
		return isActive;
	}
	
	public void pause()
	{
		timer.pause();
	}
	
	public void unpause()
	{
		timer.unPause();
	}

	public void draw(GL10 gl)
	{
		if (isActive)
			sprite.draw(gl);
	}
	
}
