package pridevik.games.spellcraft;

import android.content.Context;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Keeps the sound pool the app loads its effects into, so tests can ask what it played.
 */
@Implements(SoundPool.class)
public class RecordingSoundPool extends ShadowSoundPool {
	private static SoundPool loaded;
	@RealObject
	private SoundPool pool;

	@Override
	@Implementation
	protected int load(Context context, int resId, int priority) {
		loaded = pool;
		return super.load(context, resId, priority);
	}

	public static SoundPool loaded() {
		return loaded;
	}
}
