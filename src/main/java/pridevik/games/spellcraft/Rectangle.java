/*
 * Axis-aligned rectangle with (x, y) as its lowest corner and w, h as its size, offering point and
 * rectangle hit tests.
 */
package pridevik.games.spellcraft;

public class Rectangle {
	public float x, y, w, h; 
	
	/**
	 * Points on an edge count as inside.
	 */
	public boolean isCollideWith(float ix, float iy) {
		return (ix >= x && ix <= (x+w) && iy >= y && iy <= (y+h));
	}
	
	/**
	 * Rectangles that only touch at an edge count as colliding.
	 */
	public boolean isCollideWith(Rectangle b) {
		if (	x > (b.x + b.w) || 
				(x + w) < b.x || 
				y > (b.y + b.h) ||
				(y + h) < b.y) {
			return false;
		}
		return true;
	}

	/**
	 * Strict test: b must lie inside without touching any edge.
	 */
	public boolean isContains(Rectangle b) {
		if (b.x > x && (b.x + b.w) < (x+w) && b.y > y && (b.y + b.h) < (y+h)) {
			return true;
		}
		return false;
	}
	
	public Vertex center() {
		Vertex v = new Vertex();
		v.x = x + w/2;
		v.y = y + h/2;
		v.z = 0;
		return v;
	}
	
	@Override
	public Rectangle clone() {
		Rectangle ret = new Rectangle();
		ret.x = x;
		ret.y = y;
		ret.w = w;
		ret.h = h;
		return ret;
	}
}
