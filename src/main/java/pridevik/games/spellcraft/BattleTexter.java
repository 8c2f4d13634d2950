/*
 * Keeps a queue of floating battle texts that are shown one at a time: only the oldest text drifts
 * upward, fades and is drawn until it is removed.
 */
package pridevik.games.spellcraft;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

//floating texts shown during battle
public class BattleTexter {
	/**
	 * Texts copy the position's coordinates when added, so setPosition must precede addText.
	 */
	private ArrayList<TextDrawer> texts;
	private Vec3f position;
	
	public BattleTexter()
	{
		texts = new ArrayList<TextDrawer>();
	}
	
	public void setPosition(Vec3f position){this.position = position;}
	
	public void clear(){
		texts.clear();
	}
	
	public void addText(String text){
		addText(text, 1.0f, 1.0f, 1.0f);
	}
	
	public void addText(String text, float r, float g, float b)
	{
		TextDrawer t = new TextDrawer();
		t.setColor(r, g, b, 1.0f);
		t.setFontId(GameStats.FONT_TEXT2);
		t.setText(text);
		t.setCoords(position.x, position.y, position.z);
		t.setSize(0.3f);
		t.setCentered(true);
		t.setUpsideDown(true);
		texts.add(t);
	}
	
	/**
	 * Each call raises the first text by 0.01 and lowers its alpha by 0.02; it is removed only
	 * when getAlpha() returns exactly 0, after which the next text starts.
	 */
	public void update()
	{
		if (texts.size() > 0)
		{
				Iterator<TextDrawer> textIter = texts.iterator();
				TextDrawer current = textIter.next();
				current.addCoords(0.0f, 0.01f, 0.0f);
				current.addAlpha(-0.02f);
				if (current.getAlpha() == 0) //remove it if it's "faded out"
					textIter.remove();
		}
	}
	
	/**
	 * Only the oldest text is drawn.
	 */
	public void draw(GL10 gl)
	{
		if (texts.size() > 0)
		{
			Iterator<TextDrawer> textIter = texts.iterator();
			TextDrawer current = textIter.next();
			current.draw(gl);
		}
	}
}
