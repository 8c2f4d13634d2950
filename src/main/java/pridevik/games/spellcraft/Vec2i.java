package pridevik.games.spellcraft;

/**
 * A pair of integer coordinates, such as a rune's column and row on the board.
 */
public class Vec2i {
	public int x, y;

	public Vec2i(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
