/*
 * Declares one no-argument callback, onComplete, for listeners to implement.
 */
package pridevik.games.spellcraft;

public interface OnVideoCompleteListener {
	public void onComplete();
}
