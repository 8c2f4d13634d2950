package pridevik.games.spellcraft;

import android.content.Context;
import android.media.SoundPool;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Keeps the sound pool the app loads its effects into, so tests can ask what it played. As on a
 * device, a sample takes a moment to load on a thread of its own, then tells the pool's load
 * listener; until then playing it is silent.
 */
@Implements(SoundPool.class)
public class RecordingSoundPool extends ShadowSoundPool {
	private static final ExecutorService LOADER = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		return thread;
	});
	private static SoundPool loaded;
	private final Set<Integer> ready = ConcurrentHashMap.newKeySet();
	private volatile SoundPool.OnLoadCompleteListener listener;
	@RealObject
	private SoundPool pool;

	@Override
	@Implementation
	protected synchronized int load(Context context, int resId, int priority) {
		loaded = pool;
		int sample = super.load(context, resId, priority);
		LOADER.execute(() -> {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			ready.add(sample);
			if (listener != null)
				listener.onLoadComplete(pool, sample, 0);
		});
		return sample;
	}

	@Override
	@Implementation
	protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
		this.listener = listener;
		super.setOnLoadCompleteListener(listener);
	}

	@Override
	protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
		return ready.contains(soundID) ? super._play(soundID, leftVolume, rightVolume, priority, loop, rate) : 0;
	}

	public static SoundPool loaded() {
		return loaded;
	}
}
