package pridevik.games.spellcraft;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class GLView extends GLSurfaceView {

	private Engine engine = null;
	
	private GLRenderer glRenderer;
	
	private static final int MIN_MOVES = 5;
	private int movesNum = 0;

	public GLView(Context context) {
		super(context);
		GameStats.context = context;
		glRenderer = new GLRenderer(context);
		this.setRenderer(glRenderer);
	}
	
	public GLView(Context context, AttributeSet attrs) {
		super(context, attrs);
		GameStats.context = context;
		glRenderer = new GLRenderer(context);
		this.setRenderer(glRenderer);
	}
	
	public void setEngine(Engine engine) {
		// Only the first engine is kept, and later calls are ignored.
		if (this.engine == null) {
			this.engine = engine;
			this.glRenderer.setEngine(engine);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent touch) {
		// Touch handling is queued onto the renderer thread, where the engine is updated and
		// drawn. The system recycles the event once this returns, so the queue gets a copy.
		final MotionEvent event = MotionEvent.obtain(touch);
		queueEvent(new Runnable() {
			public void run() {
				// Skip the first few move events of a gesture.
				if (event.getAction() != MotionEvent.ACTION_MOVE) {
					movesNum = 0;
				}
				else {
					if (movesNum < MIN_MOVES) {
						movesNum++;
						return;
					}
				}
				engine.handleEvent(event);
			}
		});
		// Every touch is reported as consumed.
		return true;
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// Only the back key goes to the engine. Other keys get the default handling.
		case KeyEvent.KEYCODE_BACK:
			queueEvent(new Runnable() {
				public void run() {
					engine.handleKeyDown(keyCode, event);
				}
			});
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

}
