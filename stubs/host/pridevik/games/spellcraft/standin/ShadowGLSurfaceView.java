/*
 * Stand-in for the GL view's own thread: keeps the renderer and the queued events, and draws a
 * frame on request on the calling thread, while the view is resumed and shown.
 */
package pridevik.games.spellcraft.standin;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
	@RealObject
	private GLSurfaceView view;
	private GLSurfaceView.Renderer renderer;
	private final List<Runnable> events = new ArrayList<>();
	private final GL10 gl = StandInGL.create();
	private boolean hasSurface;
	private boolean paused;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	@Implementation
	protected void queueEvent(Runnable event) {
		synchronized (events) {
			events.add(event);
		}
	}

	@Implementation
	protected void onPause() {
		paused = true;
		hasSurface = false;
	}

	@Implementation
	protected void onResume() {
		paused = false;
	}

	@Implementation
	protected void requestRender() {
	}

	@Implementation
	protected void setRenderMode(int renderMode) {
	}

	@Implementation
	protected void surfaceCreated(SurfaceHolder holder) {
	}

	@Implementation
	protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	@Implementation
	protected void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Implementation
	protected void onDetachedFromWindow() {
	}

	/**
	 * Draws one frame as the GL thread would; returns false while paused or not shown.
	 */
	public boolean drawFrame() {
		if (renderer == null || paused || !view.isShown())
			return false;
		if (!hasSurface) {
			hasSurface = true;
			renderer.onSurfaceCreated(gl, null);
			renderer.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
		}
		List<Runnable> queued;
		synchronized (events) {
			queued = new ArrayList<>(events);
			events.clear();
		}
		for (Runnable event : queued)
			event.run();
		renderer.onDrawFrame(gl);
		return true;
	}
}
