/*
 * An on-screen button with a rectangular hitbox that turns touch events into down, selected and
 * one-shot clicked states, and draws itself as stacked texture layers. The hitbox is stored by its
 * corner while the sprite is placed by its centre, so each setter re-derives the sprite from the
 * hitbox.
 */
package pridevik.games.spellcraft;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class Button
{
	private Rectangle hitbox = new Rectangle();
	private Sprite sprite = new Sprite();

	private int backgroundTextureId;
	private int downTextureId;
	private int selectedTextureId;
	private int captionTextureId;

	private boolean isClicked;
	private boolean isDown;
	private boolean isSelected;

	public Button()
	{
		sprite.setTextured(true);
	}

	private void updateSpriteCoords()
	{
		// The sprite is centred, so a hitbox at x 10 with width 40 puts the sprite at x 30.
		sprite.setX(hitbox.x + hitbox.w / 2);
		sprite.setY(hitbox.y + hitbox.h / 2);
		sprite.setWidth(hitbox.w);
		sprite.setHeight(hitbox.h);
	}

	public void setBackgroundTextureId(int resId)
	{
		backgroundTextureId = resId;
	}

	public void setSelectedTextureId(int resId)
	{
		selectedTextureId = resId;
	}

	public void setDownTextureId(int resId)
	{
		downTextureId = resId;
	}

	public void setCaptionTextureId(int resId)
	{
		captionTextureId = resId;
	}

	public void setX(float x)
	{
		hitbox.x = x;
		updateSpriteCoords();
	}

	public void setY(float y)
	{
		hitbox.y = y;
		updateSpriteCoords();
	}

	public void setWidth(float w)
	{
		hitbox.w = w;
		updateSpriteCoords();
	}

	public void setHeight(float h)
	{
		hitbox.h = h;
		updateSpriteCoords();
	}

	public void setCoords(float x, float y, float w, float h)
	{
		setX(x);
		setY(y);
		setWidth(w);
		setHeight(h);
		updateSpriteCoords();
	}

	public Rectangle getHitbox()
	{
		return hitbox;
	}

	public void select()
	{
		isSelected = true;
	}

	public void deSelect()
	{
		isSelected = false;
	}

	public void handleEvent(MotionEvent event)
	{
		// A new press clears any selection and arms the button only when it lands inside the
		// hitbox.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			isSelected = false;

			if (hitbox.isCollideWith(event.getX(), event.getY()))
				isDown = true;
		}

		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (isDown)
			{
				// Releasing inside after an armed press counts as a click, while releasing
				// elsewhere just disarms.
				if (hitbox.isCollideWith(event.getX(), event.getY()))
				{
					isClicked = true;
					isSelected = true;
					isDown = false;
				}
				else
					isDown = false;
			}
		}

		// Any drag cancels a press in progress and also drops the selection and a pending click.
		if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			isClicked = false;
			isDown = false;
			isSelected = false;
		}
	}

	public boolean isClicked()
	{
		// Reading the click resets it, so each click is reported once.
		boolean ret = isClicked;
		isClicked = false;
		return ret;
	}
	
	public boolean isDown()
	{
		return isDown;
	}
	
	public boolean isSelected()
	{
		return isSelected;
	}

	public void draw(GL10 gl)
	{
		// Layers are drawn over the same sprite in order: background, pressed overlay, selected
		// overlay, then the caption when its id is not zero.
		Textures.getInstance().bind(backgroundTextureId);
		sprite.draw(gl);

		if (isDown)
		{
			Textures.getInstance().bind(downTextureId);
			sprite.draw(gl);
		}

		if (isSelected)
		{
			Textures.getInstance().bind(selectedTextureId);
			sprite.draw(gl);
		}

		if (captionTextureId != 0)
		{
			Textures.getInstance().bind(captionTextureId);
			sprite.draw(gl);
		}
	}
}
