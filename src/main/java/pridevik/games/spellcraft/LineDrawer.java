/*
 * Collects Line strips in a list and draws them all at one shared translated position. Every strip
 * is drawn before any runner, so the runners sit on top.
 */
package pridevik.games.spellcraft;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public class LineDrawer {
	
	private ArrayList<Line> lines;
	
	private float x, y, z;
	
	public LineDrawer() {
		init();
	}
	
	private void init() {
		lines = new ArrayList<Line>();
		x = y = z = 0.0f;
	}
	
	public void setX(float x) {
		this.x = x;
	}
	
	public void setY(float y) {
		this.y = y;
	}
	
	public void setZ(float z) {
		this.z = z;
	}
	
	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}
	
	public float getZ() {
		return z;
	}
	
	public void addLine(float x1, float y1, float x2, float y2, float t1, float t2, boolean hasRunner) {
		Line line = new Line(x1, y1, x2, y2, t1, t2);
		line.setHasRunner(hasRunner);
		// Runner speed is read from GameStats when the line is added, not on each draw.
		line.setRunnerSpeed(GameStats.getInstance().getRunnerDt());
		lines.add(line);
	}
	
	public void addLine(float x1, float y1, float x2, float y2, float t1, float t2) {
		addLine(x1, y1, x2, y2, t1, t2, false);
	}
	
	public void clear() {
		lines.clear();
	}
	
	public void addLineBetweenHitboxes(Rectangle from, Rectangle to, float t1, float t2, boolean hasRunner) {
		// Connects the middle of the from box's right edge to the middle of the to box's left
		// edge; a from box at x 10, w 20, y 0, h 10 starts the line at (30, 5).
		float x1 = from.x + from.w;
		float y1 = from.y + from.h / 2.0f;
		
		float x2 = to.x;
		float y2 = to.y + to.h / 2.0f;
		
		addLine(x1, y1, x2, y2, t1, t2, hasRunner);
	}
	
	public void addLineBetweenHitboxes(Rectangle from, Rectangle to, float t1, float t2) {
		addLineBetweenHitboxes(from, to, t1, t2, false);
	}
	
	public void draw(GL10 gl) {
		// Resets the modelview so the x, y, z offset is applied from identity on each draw.
		gl.glLoadIdentity();
		gl.glTranslatef(x, y, z);
		Iterator<Line> lineIterator = lines.iterator();
		while(lineIterator.hasNext())
			lineIterator.next().draw(gl);
		lineIterator = lines.iterator();
		while(lineIterator.hasNext())
			lineIterator.next().drawRunner(gl);
	}

}
