/*
 * Loads queued models on a background thread while showing a loading screen with a progress bar, a
 * percentage and a small game of tapping rotating crystals. Callers reset the queue with clear,
 * queue models with addModelToLoad, then call load. Each frame the render loop calls update and
 * drawState, polls isLoaded and getPercent, and forwards touches to handleEvent. Progress and the
 * loaded flag are volatile because the loader thread writes them while the render thread reads
 * them.
 */
package pridevik.games.spellcraft;

import android.util.Pair;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class ResourceLoader {
	private static volatile boolean isLoaded = false; 
	private static volatile int percent = 0;
	
	private static Sprite crystalSprite;
	private static Sprite bgSprite;
	private static Sprite effectSprite;
	private static Sprite loadingSprite;
	private static TextDrawer percentDrawer;
	private static ArrayList<Rectangle> crystalHitboxes;
	private static float rotZ;
	/**
	 * Number of crystals tapped since the last getGathered call.
	 */
	private static int gathered;
	
	/**
	 * Milliseconds the loader thread waits before it starts loading.
	 */
	private static final long LOAD_AD_DELAY = 2000;

	/**
	 * Queue of (id, (file name, texture id)) entries. clear creates it when it is missing, so
	 * clear must run before addModelToLoad.
	 */
	private static ArrayList<Pair<String, Pair<String, Integer>>> modelsToLoad = null;
	
	private ResourceLoader() {
		modelsToLoad = new ArrayList<Pair<String,Pair<String,Integer>>>();
	}
	
	/**
	 * Empties the model factory as well as the queue.
	 */
	public static void clear() {
		if (modelsToLoad == null) {
			modelsToLoad = new ArrayList<Pair<String,Pair<String,Integer>>>();
		}
		SModelFactory.getInstance().clear();
		modelsToLoad.clear();
	}
	
	public static void addModelToLoad(String id, String fileName, int texId) {
		modelsToLoad.add(new Pair<String, Pair<String,Integer>>(id, new Pair<String, Integer>(fileName, Integer.valueOf(texId))));		
	}
	
	public static void load() {
		isLoaded = false;
		
		crystalHitboxes = new ArrayList<Rectangle>();
		crystalSprite = new Sprite();
		crystalSprite.setWidth(GameStats.getInstance().getSkillTumbWidth());
		crystalSprite.setHeight(crystalSprite.getWidth());
		crystalSprite.setTextured(true);
		crystalSprite.setZ(-30);
		rotZ = 0;
		
		gathered = 0;
		
		percentDrawer = new TextDrawer();
		percentDrawer.setFontId(GameStats.FONT_TEXT2);
		percentDrawer.setSize(GameStats.getInstance().getSkillTextSize()*2);
		percentDrawer.setCoords(	GameStats.getInstance().getScreenCenter().x,
									GameStats.getInstance().getScreenCenter().y,
									-1);
		percentDrawer.setColor(0.7764706f, 0.7764706f, 0.7764706f, 1);
		
		bgSprite = new Sprite();
		bgSprite.setTextured(true);
		bgSprite.setX(GameStats.getInstance().getScreenCenter().x);
		bgSprite.setY(GameStats.getInstance().getScreenCenter().y);
		bgSprite.setWidth(GameStats.ScreenWidth);
		bgSprite.setHeight(GameStats.ScreenHeight);
	
		effectSprite = new Sprite();
		effectSprite.setTextured(true);
		effectSprite.setX(GameStats.getInstance().getScreenCenter().x);
		effectSprite.setY(GameStats.getInstance().getScreenCenter().y);
		effectSprite.setZ(-1);
		effectSprite.setHeight(GameStats.getInstance().getSkillTextSize()*2);
		
		loadingSprite = new Sprite();
		loadingSprite.setTextured(true);
		loadingSprite.setX(GameStats.getInstance().getScreenCenter().x);
		loadingSprite.setWidth(GameStats.ScreenWidth / 3.0f);
		loadingSprite.setHeight(GameStats.ScreenHeight / 4.0f);
		loadingSprite.setY(GameStats.ScreenHeight - loadingSprite.getHeight());
		
		percent = 0;
		
		// Each model adds the same integer share, so the queue must hold at least one model or
		// this division throws ArithmeticException. Truncation means three models add 33 each, so
		// the counter stops at 99.
		final int dPercent = 100 / (modelsToLoad.size());
		
		if (!isLoaded) {
			new Thread() {
				public void run() {
					try {
						// If the wait is interrupted, the trace is printed and loading goes ahead
						// anyway.
						sleep(LOAD_AD_DELAY);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Iterator<Pair<String, Pair<String, Integer>>> modelsIter = modelsToLoad.iterator();
					while (modelsIter.hasNext()) { 
						Pair<String, Pair<String, Integer>> current = modelsIter.next();
						// Each model is loaded, set to its walk animation and set to loop before
						// progress advances.
						SModelFactory.getInstance().loadModel(current.first, current.second.first, current.second.second);
						SModelFactory.getInstance().setAnimation(current.first, "ANIM_WALK");
						SModelFactory.getInstance().setIsLooping(current.first, true);
						
						percent += dPercent;
					}
					isLoaded = true;
				}
			}.start();
		}
	}

	public static boolean isLoaded() {
		return isLoaded;
	}
	
	public static int getPercent() {
		return percent;
	}
	
	/**
	 * Every hitbox under the touch point is removed, spawns a cold cloud particle there and adds
	 * one to gathered, so overlapping crystals are all collected by a single touch.
	 */
	public static void handleEvent(MotionEvent event) {
		Iterator<Rectangle> rectIter = crystalHitboxes.iterator();
		while (rectIter.hasNext()) {
			if (rectIter.next().isCollideWith(event.getX(), event.getY())) {
				rectIter.remove();
				ParticleSystem.getInstance().addCloudParticle("TYPE_COLD", event.getX(), event.getY());
				gathered++;
			}
		}
	}
	
	/**
	 * Returns the count and resets it to zero, so each tap is reported only once.
	 */
	public static int getGathered() {
		int ret = gathered;
		gathered = 0;
		return ret;
	}
	
	/**
	 * Refills 20 crystals when all have been collected. Positions range from 0 to the screen size
	 * minus the crystal width, which keeps each square on screen. Must run after load, which
	 * creates the list.
	 */
	public static void update() {
		if (crystalHitboxes.size() == 0) {
			float w = GameStats.getInstance().getSkillTumbWidth();

			Random rand = new Random();
			for (int i = 0 ; i < 20 ; i++) {
				Rectangle rect = new Rectangle();
				rect.x = rand.nextInt((int) (GameStats.ScreenWidth - w));
				rect.y = rand.nextInt((int) (GameStats.ScreenHeight - w));
				rect.w = w;
				rect.h = w;
				crystalHitboxes.add(rect);
			}
		}
		
		// Spins 1.5 degrees per call, wrapped into [0, 360).
		rotZ += 1.5f;
		if (rotZ >= 360) {
			rotZ = rotZ - 360;
		}
		
		ParticleSystem.getInstance().update();
	}
	
	/**
	 * Draws only until loading finishes. The progress strip is percent of the screen width wide,
	 * so 50 percent gives half the screen.
	 */
	public static void drawState(GL10 gl) {
		if (!isLoaded) {
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			Textures.getInstance().bind(R.drawable.skilltreebg);
			bgSprite.draw(gl);
			Textures.getInstance().bind(R.drawable.loading_effect); // draw loading effect
			effectSprite.setWidth(GameStats.ScreenWidth / 100.0f * getPercent());
			effectSprite.draw(gl);
			Textures.getInstance().bind(R.drawable.loading);
			loadingSprite.draw(gl);
			percentDrawer.setText(getPercent() + " %");
			percentDrawer.draw(gl);
			
			// crystals
			gl.glDisable(GL10.GL_DEPTH_TEST);
			// Depth testing is turned off so the crystals and particles draw over the background
			// whatever their z, then turned back on after them.
			Iterator<Rectangle> rectIter = crystalHitboxes.iterator();
			crystalSprite.setRotationZ(rotZ);
			Textures.getInstance().bind(R.drawable.crystal);
			while (rectIter.hasNext()) {
				Rectangle current = rectIter.next();
				// Each crystal is drawn at the centre of its hitbox.
				crystalSprite.setX(current.x + current.w/2);
				crystalSprite.setY(current.y + current.h/2);
				crystalSprite.draw(gl);
			}
			ParticleSystem.getInstance().draw(gl);
			gl.glEnable(GL10.GL_DEPTH_TEST);
		}
	}	
}
