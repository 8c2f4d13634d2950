/*
 * Draws a string glyph by glyph by repositioning one shared Sprite, binding each character's glyph
 * from FontFactory for fontId and drawing it at size×size. Position, size and spacing are only
 * stored and are applied in draw, while colour and alpha go straight to the sprite. The text must
 * be set before draw, because draw reads its length.
 */
package pridevik.games.spellcraft;

import javax.microedition.khronos.opengles.GL10;

public class TextDrawer
{
	private float x, y, z, size;
	private String text;
	private Sprite drawerSprite;
	private int fontId;
	public boolean centered;
	/**
	 * Horizontal advance per glyph and vertical advance per line, both as fractions of size.
	 */
	private float letterDistance, lineDistance;
	
	public TextDrawer()
	{
		drawerSprite = new Sprite();
		drawerSprite.setTextured(true);
		drawerSprite.setIsColored(true);
		letterDistance = 0.3f;
		lineDistance = 0.5f;
		centered = false;
	}
	
	public void setText(String text)
	{
		this.text = text;
	}
	
	public void setCentered(boolean centered)
	{
		this.centered = centered;
	}
	
	public void setFontId(int fontId)
	{
		this.fontId = fontId;
	}
	
	public void setSize(float size)
	{
		this.size = size;
	}
	
	public void setX(float x)
	{
		this.x = x;
	}
	
	public void setHasRelCoords(boolean relCoords)
	{
		drawerSprite.setHasRelCoords(relCoords);
	}
	
	public void setY(float y)
	{
		this.y = y;
	}
	
	public void setZ(float z)
	{
		this.z = z;
	}
	
	public void setCoords(float x, float y, float z)
	{
		setX(x);
		setY(y);
		setZ(z);
	}
	
	public Vec3f getCoords()
	{
		return new Vec3f(x,y,z);
	}
	
	public void setUpsideDown(boolean ud)
	{
		if(ud)
			drawerSprite.setRotationX(180.0f);	
		else
			drawerSprite.setRotationX(0.0f);
	}
	
	public void addCoords(float x, float y, float z)
	{
		this.x += x;
		this.y += y;
		this.z += z;
	}
	
	public void setLetterDistanceScale(float letterDistance)
	{
		this.letterDistance = letterDistance;
	}
	
	public void setLineDistanceScale(float lineDistance)
	{
		this.lineDistance = lineDistance;
	}
	
	public void setColor(float r, float g, float b, float a)
	{
		drawerSprite.setColor(r, g, b, a);
	}
	
	public void setAlpha(float a)
	{
		drawerSprite.setAlpha(a);
	}
	
	public float getAlpha()
	{
		return drawerSprite.getAlpha();
	}
	
	public void addAlpha(float dA)
	{
		drawerSprite.addAlpha(dA);
	}
	
	/**
	 * The sprite position is rebuilt from x, y and z on every call, so the coordinate setters take
	 * effect at the next draw.
	 */
	public void draw(GL10 gl)
	{
		drawerSprite.setX(x);
		drawerSprite.setY(y);
		drawerSprite.setZ(z);
		drawerSprite.setWidth(size);
		drawerSprite.setHeight(size);
		
		if(centered)
		{
			// Moves left by half the span of the first line's (length-1) advances. For "100" at
			// size 20 that is 2*20*0.3/2 = 6. The narrower advance of 'i' and 'l' is not counted.
			drawerSprite.setX(x-((text + "\n").indexOf('\n')-1)*size*letterDistance/2.0f);
			// Centring also shifts the text up by half a letter advance.
			drawerSprite.setY(y-size*letterDistance/2.0f);
		}
		
		for(int i = 0; i < text.length(); i++)
		{
			char current = text.charAt(i);
			
			// Spaces bind and draw nothing but still advance x below.
			if(current != ' ')
			{
				if(current != '\n')
				{
					FontFactory.getInstance().bind(current, fontId);
					drawerSprite.draw(gl);
				}
				else
				{
					// A newline moves down one line and back to x, and is re-centered using the
					// next line's length.
					drawerSprite.setY(drawerSprite.getY()+size*lineDistance);
					drawerSprite.setX(x);
					
					if(centered)
						drawerSprite.setX(x-((text + "\n").indexOf('\n', i+1)-i-2)*size*letterDistance/2.0f);
				}
			}
			
			// narrow letters 'i' and 'l' take less horizontal space
			if(current != '\n')
			{
				// The reduced advance is also used for the glyph just before an 'i' or 'l'. At
				// size 20 the advance is 4 instead of 6. A newline gets no advance, since it has
				// already reset x.
				if(current=='i'||current=='l')
					drawerSprite.setX(drawerSprite.getX()+size*letterDistance/1.5f);
				else if(i<text.length()-1 && (text.charAt(i+1)=='l'||text.charAt(i+1)=='i'))
					drawerSprite.setX(drawerSprite.getX()+size*letterDistance/1.5f);
				else
					drawerSprite.setX(drawerSprite.getX()+size*letterDistance);
			}

		}
		// Leaves the GL colour opaque white for whatever draws next.
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}
}
