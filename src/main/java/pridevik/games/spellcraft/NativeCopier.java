package pridevik.games.spellcraft;

import java.nio.Buffer;
import java.nio.FloatBuffer;

/**
 * Fills direct buffers from float arrays.
 */
public class NativeCopier {

	/**
	 * Puts count floats of src, from offset on, into dst from its start. The position of dst is
	 * left as it was, so buffers handed to GL need no rewinding.
	 */
	public static void copy(float[] src, Buffer dst, int count, int offset) {
		FloatBuffer target = ((FloatBuffer) dst).duplicate();
		target.clear();
		target.put(src, offset, count);
	}
}
