/*
 * Holds one texture coordinate pair as public fields.
 */
package pridevik.games.spellcraft;

public class UVCoord {
	public float u,v;
}
