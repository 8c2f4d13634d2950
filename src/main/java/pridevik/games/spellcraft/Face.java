/*
 * Holds one triangle as three vertex indices, each with its own texture coordinate.
 */
package pridevik.games.spellcraft;

public class Face {
	public int[] verts = new int[3];
	public UVCoord[] uv = new UVCoord[3];
}
