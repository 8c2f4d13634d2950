/*
 * Stand-in for the phone that hosts the app: launches the activity under Robolectric, idles its
 * main looper, draws GL frames through ShadowGLSurfaceView in real time, ends the blank intro film
 * as the media player would, and hands touches and the back key to the app.
 */
package pridevik.games.spellcraft.standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

import primeval.games.aor.R;
import primeval.games.aor.rerelease.AORGenesis;
import pridevik.games.spellcraft.GLView;

public class GameHost {
	/** One GL frame, as the engine's 40 updates a second expect. */
	public static final int FRAME_MS = 25;
	/** Length of the blank intro film. */
	public static final int FILM_MS = 1000;
	/**
	 * Length given to the placeholder music: a looping track does not restart within a run, as
	 * Robolectric's media player doubles its pending events at each restart.
	 */
	public static final int MUSIC_MS = 3600000;

	public final ActivityController<AORGenesis> controller;
	public final AORGenesis activity;
	public final GLView glView;
	public final VideoView videoView;
	private long lastFrame;
	private int filmShownMs;

	private GameHost(ActivityController<AORGenesis> controller) {
		this.controller = controller;
		activity = controller.get();
		glView = activity.findViewById(R.id.glView);
		videoView = activity.findViewById(R.id.videoView);
	}

	public static GameHost launch() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MUSIC_MS, 0));
		GameHost host = new GameHost(Robolectric.buildActivity(AORGenesis.class).setup());
		host.idle();
		return host;
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws one frame, a frame's time after the last one; the film ends after its length. */
	public void frame() {
		long wait = lastFrame + FRAME_MS - System.currentTimeMillis();
		try {
			if (wait > 0)
				Thread.sleep(wait);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		lastFrame = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		ShadowGLSurfaceView gl = Shadow.extract(glView);
		gl.drawFrame();
		idle();
		if (videoView.getVisibility() == View.VISIBLE) {
			filmShownMs += FRAME_MS;
			if (filmShownMs >= FILM_MS)
				endFilm();
		} else {
			filmShownMs = 0;
		}
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++)
			frame();
	}

	/** The media player's end of the film: the video view's completion listener. */
	public void endFilm() {
		filmShownMs = 0;
		shadowOf(videoView).getOnCompletionListener().onCompletion(null);
		idle();
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		glView.dispatchTouchEvent(event);
		frame();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void drag(float fromX, float fromY, float toX, float toY, int steps) {
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		for (int i = 1; i <= steps; i++)
			touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps);
		touch(MotionEvent.ACTION_UP, toX, toY);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}
}
