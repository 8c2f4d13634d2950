/*
 * Runs the game's OpenGL ES surface. On creation it gives the GL handle and context to the model,
 * texture, sound and font singletons, loads sounds and fonts, sets fixed GL state, and
 * re-initialises an engine that is already loaded. On each size change it records the screen size,
 * derives the field of view, rebuilds the lighting buffers and runs the engine's first init. Each
 * frame it clears the buffers, applies light and material state, calls engine.update at most FPS
 * times a second, draws on every frame, and logs both counts once a second. The engine must be set
 * before the surface callbacks run, since they dereference it.
 */
package pridevik.games.spellcraft;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class GLRenderer implements GLSurfaceView.Renderer {

	/**
	 * Limits engine updates, not draws: with 40, an update is due every 1000 / 40 = 25 ms of
	 * fpsTimer time.
	 */
	private static final int FPS = 40;

	// Main class of the engine.
	private Engine engine;
	
	// Frame tracking.
	private int currFps;
	/**
	 * Counts engine updates since fpsTimer last restarted, while currFps counts draws over the
	 * same window; both go back to zero each second.
	 */
	private int cnt;
	
	// Various types of timers.
	private Timer frameTimer;
	/**
	 * fpsTimer starts in the constructor and restarts every second in onDrawFrame. frameTimer is
	 * recreated on each surface creation and started on the first frame after that.
	 */
	private Timer fpsTimer;

	private Context context;
	
	// Rendering light.
	private FloatBuffer ambientLightBuffer;
	private FloatBuffer lightColorBuffer;
	private FloatBuffer lightPositionBuffer;
	private FloatBuffer materialColorBuffer;
	private FloatBuffer materialSpecularBuffer;
	private FloatBuffer materialEmissionBuffer;
	private FloatBuffer shininessBuffer;
	/**
	 * False while lightXPos climbs toward +10, true while it falls toward -10.
	 */
	private boolean lightDirection = false;
	private float lightXPos;
	/**
	 * A w of 1.0 makes LIGHT0 a positional light in fixed-function GL rather than a directional
	 * one.
	 */
	private float[] lightPosition = new float[] { 0.0f, 5.0f, 2.0f, 1.0f };
	private float shininess = 15.0f;
	private float[] ambientLight = new float[] { 1.0f, 1.0f, 1.0f, 1.0f };
	private float[] lightColor = new float[] { 1.0f, 1.0f, 1.0f, 1.0f };
	private float[] materialColor = new float[] { 0.2f, 0.2f, 1.0f, 1.0f };
	private float[] materialSpecular = new float[] { 0.8f, 0.8f, 0.8f, 1.0f };
	private float[] materialEmission = new float[] { 0.0f, 0.0f, 0.0f, 1.0f };

	/**
	 * Leaves engine null, so setEngine must be called before the surface is created, or
	 * onSurfaceCreated fails on engine.isLoaded().
	 */
	public GLRenderer(Context context) {
		cnt = 0;
		this.context = context;
		currFps = 0;
		fpsTimer = new Timer();
		fpsTimer.start();
	}

	public GLRenderer(Context context, Engine engine) {
		cnt = 0;
		this.context = context;
		this.engine = engine;
		currFps = 0;
		fpsTimer = new Timer();
		fpsTimer.start();
	}
	
	public void setEngine(Engine engine) {
		this.engine = engine;
	}

	// Should be called on surface creation.
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Set GL and context to the model, texture, sound and font factories.
		SModelFactory.getInstance().setGL(gl);
		// Each factory gets its context or GL handle here, before any load call on it below.
		Textures.getInstance().setContext(context);
		Textures.getInstance().setGL(gl);
		SfxFactory.getInstance().setContext(context);
		loadSFX();
		FontFactory.getInstance().setGl(gl);
		FontFactory.getInstance().loadFont(GameStats.FONT_TEXT, "text_1.ttf");
		FontFactory.getInstance().loadFont(GameStats.FONT_TEXT2, "text_2.ttf");
		FontFactory.getInstance().loadFont(GameStats.FONT_TEXT3, "text_3.ttf");

		// *** Settings block***
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glClearDepthf(1.0f);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_NORMALIZE);
		gl.glDisable(GL10.GL_DITHER);
		gl.glEnable(GL10.GL_POINT_SMOOTH);
		gl.glHint(GL10.GL_POINT_SMOOTH_HINT, GL10.GL_FASTEST);
		gl.glEnable(GL10.GL_LINE_SMOOTH);
		gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_FASTEST);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

		Sprite.renew(gl);

		// Reset necessary variables.
		frameTimer = new Timer();

		// Re-init if it is need to.
		if (engine.isLoaded()) {
			// A surface can be created again for an engine that is already loaded, and only then
			// is reInit called. An engine that is not loaded is left for onSurfaceChanged, which
			// follows this callback, to init.
			engine.reInit();
		}
	}

	private void loadSFX() {
		SfxFactory.getInstance().loadSfx(R.raw.sfx_button);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_upgrade_accept);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_upgrade_decline);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_rune_match01);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_rune_match02);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_rune_swap);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_battle_start_01);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_battle_start_02);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_player_damage_01);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_player_damage_02);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_player_die);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_dodge_01);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_dodge_02);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_dodge_03);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_victory);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_defeat);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_scores_tick);

		SfxFactory.getInstance().loadSfx(R.raw.sfx_poisoning);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_poison_fire);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_poison_explode);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_drain_life);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_spirit_fire);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_spirit_explode);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_shock);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_lightning_fire);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_lightning_explode01);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_lightning_explode02);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_burn);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_fireball_fire);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_fireball_explode);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_freeze);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_cold_fire);
		SfxFactory.getInstance().loadSfx(R.raw.sfx_cold_explode);
	}

	// Called when surface is changed to reset some parameters.
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GameStats.getInstance().setScreenWidth(width);
		GameStats.getInstance().setScreenHeight(height);
		GameStats.getInstance();
		// FOVY scales with aspect ratio: for 1280 x 720, 37.5 * 1.778 gives about 66.7.
		GameStats.FOVY = 37.5f * ((float) width / (float) height);

		// Background color.
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1);

		// Runs on every size change, so the buffers are rebuilt and the light sweep restarts at
		// -10.
		initLightingAndMaterialBuffers(gl);
		
		// If engine is not loaded, then first load should be done.
		if (!engine.isLoaded()) {
			engine.init();
		}
	}

	public void onDrawFrame(GL10 gl) {

		long now = System.currentTimeMillis();

		if (!frameTimer.isStarted()) {
			frameTimer.start();
		}

		// Clear the buffer
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		// Reset the current matrix.
		gl.glLoadIdentity();

		updateLightingAndMaterial(gl);

		// An update runs once elapsed ms reach cnt * 25. With cnt = 2 at 60 ms, the threshold is
		// 50, so it updates and the next threshold becomes 75. At most one update happens per
		// draw, so when draws run slower than 40 a second, updates fall behind and are not caught
		// up.
		if (fpsTimer.getTicks() >= (cnt * 1000) / FPS) {
			cnt++;

			// Engine update.
			engine.update();
		}
		
		// Engine draw.
		engine.draw(gl);

		currFps++;
		// After a second, both counts are logged and reset and fpsTimer restarts, so the update
		// schedule starts again from zero.
		if (fpsTimer.getTicks() >= 1000) {
			Log.d("FPS, UPDATES", Integer.toString(currFps) + ", " + cnt);
			currFps = 0;
			fpsTimer.start();
			cnt = 0;
		}
	}

	/**
	 * Each array goes into a direct, native-order buffer of 4 bytes per float, rewound to position
	 * 0 so GL reads from the first element.
	 */
	private void initLightingAndMaterialBuffers(GL10 gl) {
		lightXPos = -10.0f;
		lightDirection = false;
		// Set material and light sources parameters.
		ByteBuffer byteBuffer = ByteBuffer
				.allocateDirect(ambientLight.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		ambientLightBuffer = byteBuffer.asFloatBuffer();
		ambientLightBuffer.put(ambientLight);
		ambientLightBuffer.position(0);

		byteBuffer = ByteBuffer.allocateDirect(lightColor.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		lightColorBuffer = byteBuffer.asFloatBuffer();
		lightColorBuffer.put(lightColor);
		lightColorBuffer.position(0);

		byteBuffer = ByteBuffer.allocateDirect(lightPosition.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		lightPositionBuffer = byteBuffer.asFloatBuffer();
		lightPositionBuffer.put(lightPosition);
		lightPositionBuffer.position(0);

		byteBuffer = ByteBuffer.allocateDirect(materialColor.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		materialColorBuffer = byteBuffer.asFloatBuffer();
		materialColorBuffer.put(materialColor);
		materialColorBuffer.position(0);

		byteBuffer = ByteBuffer.allocateDirect(materialSpecular.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		materialSpecularBuffer = byteBuffer.asFloatBuffer();
		materialSpecularBuffer.put(materialSpecular);
		materialSpecularBuffer.position(0);

		byteBuffer = ByteBuffer.allocateDirect(materialEmission.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		materialEmissionBuffer = byteBuffer.asFloatBuffer();
		materialEmissionBuffer.put(materialEmission);
		materialEmissionBuffer.position(0);

		// Shininess is a single float, so it needs 4 bytes.
		byteBuffer = ByteBuffer.allocateDirect(4);
		byteBuffer.order(ByteOrder.nativeOrder());
		shininessBuffer = byteBuffer.asFloatBuffer();
		shininessBuffer.put(shininess);
		shininessBuffer.position(0);
	}

	private void updateLightingAndMaterial(GL10 gl) {
		// lightXPos moves 0.1 per frame between about -10 and +10, roughly 200 frames per sweep.
		// On the frame it turns, both blocks run, so the position ends that frame where it began.
		if (lightDirection == false) {
			lightXPos += 0.1f;
			if (lightXPos >= 10) {
				lightDirection = true;
			}
		}
		if (lightDirection) {
			lightXPos -= 0.1f;
			if (lightXPos <= -10) {
				lightDirection = false;
			}
		}
		// Fixed-function GL transforms a light position by the modelview matrix at the time
		// glLightfv is called, so this translation moves LIGHT0 sideways by lightXPos.
		gl.glTranslatef(lightXPos, 0.0f, 0.0f);

		// With color material off, the glMaterialfv values below set the surface color instead of
		// the current vertex color.
		gl.glDisable(GL10.GL_COLOR_MATERIAL);

		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT_AND_DIFFUSE,
				materialColorBuffer);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SPECULAR,
				materialSpecularBuffer);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_EMISSION,
				materialEmissionBuffer);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SHININESS,
				shininessBuffer);

		gl.glLightModelfv(GL10.GL_LIGHT_MODEL_AMBIENT, ambientLightBuffer);

		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, lightColorBuffer);
		// One buffer serves as both the diffuse and the specular color.
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, lightColorBuffer);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPositionBuffer);

		// Clears the light's translation so it does not shift the geometry the engine draws
		// afterwards.
		gl.glLoadIdentity();
	}
}
