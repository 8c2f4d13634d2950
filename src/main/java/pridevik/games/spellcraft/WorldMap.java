/*
 * Shows the campaign world map as a tilted 3D scene with a 2D button bar on top. The constructor
 * loads the models, lays out the buttons and calls init, which builds the token path, clouds,
 * captions and vortex. Each frame the caller feeds touches to handleEvent, advances animation and
 * reads button clicks in update, then draws with draw3d and draw2d. reInit centres the view on the
 * player's current token and sets the level texts. isBackTriggered and isContinued are one-shot
 * flags that the caller polls.
 */
package pridevik.games.spellcraft;

import android.view.MotionEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class WorldMap {
	private SModel worldMap;
	/**
	 * Spin angle of every token in degrees, advanced 2 per update and kept in [0, 360).
	 */
	private float tokenRotation;
	private SModel mapToken;
	private Vec3f currentTokenPosition; // where you are on the map
	/**
	 * Pan offset applied after the camera tilt; drag keeps x in [-6, 6] and z in [-8, 8].
	 */
	private Vec3f mapCoords; // current map coords
	/**
	 * Last touch position in screen pixels; null until the first event, so the first move after
	 * creation pans nothing.
	 */
	private Vec3f prevCoords;
	/**
	 * One point per level of a tier, 100 in all (five curves of 20), indexed by level minus one.
	 */
	private ArrayList<Vec3f> tokenCoords;
	private ArrayList<Sprite> clouds; // clouds floating horizontally
	private ArrayList<Sprite> cloudFalls; // clouds falling off the edge
	private Sprite forestCap;
	private Sprite desertCap;
	private Sprite lakeCap;
	private Sprite swampCap;
	private Sprite hillsCap;
	private Sprite vortexSprite;
	private Sprite buttonsBg; // 2d bg for buttons
	private Sprite tierBg;
	private boolean isZoomingIn;
	private MenuButton contButton; // continue button
	private MenuButton zoomButton;
	private MenuButton enemyInfoButton;
	private MenuButton heroInfoButton;
	private TextDrawer levelText1; // text for current level
	private TextDrawer levelText2; // text for curent level
	private boolean isBackTriggered; // flag for back buttn pressed
	private boolean isContinued; // flag for continue button pressed

	/**
	 * Buttons are a quarter of the screen wide and a fifth high: continue bottom right, zoom
	 * bottom left, enemies top right, hero top left.
	 */
	public WorldMap() {
		worldMap = new SModel();
		mapToken = new SModel();
		tokenRotation = 0;
		try {
			worldMap.loadModel("worldmap.sm", R.drawable.maptexture);
			worldMap.setIsStatic(true);
			mapToken.loadModel("maptoken.sm", R.drawable.maptoken_texture_unvisited);
			mapToken.setIsStatic(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		float w = GameStats.ScreenWidth / 4.0f;
		float h = GameStats.ScreenHeight / 5.0f;
		float x = GameStats.ScreenWidth - w;
		float y = GameStats.ScreenHeight - h;
		contButton = new MenuButton();
		contButton.setBackgroundTextureId(R.drawable.textboxbg);
		contButton.setDownTextureId(R.drawable.textboxbg2);
		contButton.setSelectedTextureId(R.drawable.textboxbg);
		contButton.setCaptionTextureId(R.drawable.caption_battle_orange);
		contButton.setCoords(x, y, w, h);
		zoomButton = new MenuButton();
		zoomButton.setBackgroundTextureId(R.drawable.textboxbg);
		zoomButton.setDownTextureId(R.drawable.textboxbg2);
		zoomButton.setSelectedTextureId(R.drawable.textboxbg);
		zoomButton.setCaptionTextureId(R.drawable.caption_zoom);
		zoomButton.setCoords(0, y, w, h);
		enemyInfoButton = new MenuButton();
		enemyInfoButton.setBackgroundTextureId(R.drawable.textboxbg);
		enemyInfoButton.setDownTextureId(R.drawable.textboxbg2);
		enemyInfoButton.setSelectedTextureId(R.drawable.textboxbg);
		enemyInfoButton.setCaptionTextureId(R.drawable.caption_enemies);
		enemyInfoButton.setCoords(GameStats.ScreenWidth - w, 0, w, h); // top right
		heroInfoButton = new MenuButton();
		heroInfoButton.setBackgroundTextureId(R.drawable.textboxbg);
		heroInfoButton.setDownTextureId(R.drawable.textboxbg2);
		heroInfoButton.setSelectedTextureId(R.drawable.textboxbg);
		heroInfoButton.setCaptionTextureId(R.drawable.caption_hero);
		heroInfoButton.setCoords(0, 0, w, h); // top left
		buttonsBg = new Sprite();
		buttonsBg.setTextured(true);
		// Fills the bottom strip between the zoom and continue buttons, centred horizontally.
		buttonsBg.setWidth(GameStats.ScreenWidth - 2 * w);
		buttonsBg.setHeight(h);
		buttonsBg.setX(GameStats.getInstance().getScreenCenter().x);
		buttonsBg.setY(GameStats.ScreenHeight - h / 2.0f);
		tierBg = new Sprite();
		tierBg.setTextured(true);
		tierBg.setWidth(GameStats.ScreenWidth - 2 * w);
		tierBg.setHeight(h);
		tierBg.setX(GameStats.getInstance().getScreenCenter().x);
		tierBg.setY(h / 2.0f);
		levelText1 = new TextDrawer();
		levelText1.setFontId(GameStats.FONT_TEXT3);
		levelText1.setSize(GameStats.getInstance().getSkillTextSize() * 1.5f);
		levelText1.setCentered(true);
		// The tier text sits at the centre of the bottom strip and the level text at its lower
		// edge, so the two stack inside it.
		levelText1.setCoords(buttonsBg.getX(), buttonsBg.getY(), -1);
		levelText1.setColor(0.0f, 0.0f, 0.0f, 1.0f);
		levelText2 = new TextDrawer();
		levelText2.setFontId(GameStats.FONT_TEXT3);
		levelText2.setSize(GameStats.getInstance().getSkillTextSize() * 1.5f);
		levelText2.setCentered(true);
		levelText2.setCoords(buttonsBg.getX(), buttonsBg.getY() + buttonsBg.getHeight() / 2.0f, -1);
		levelText2.setColor(0.0f, 0.0f, 0.0f, 1.0f);
		isBackTriggered = false;
		isContinued = false;
		// Builds the lists and sprites that update and draw3d iterate, so it must run before
		// either.
		init();
	}

	/**
	 * Replaces both models with freshly loaded ones; pan, zoom and token spin are left as they
	 * are.
	 */
	public void reloadModels() {
		worldMap = new SModel();
		mapToken = new SModel();
		try {
			worldMap.loadModel("worldmap.sm", R.drawable.maptexture);
			worldMap.setIsStatic(true);
			mapToken.loadModel("maptoken.sm", R.drawable.maptoken_texture_unvisited);
			mapToken.setIsStatic(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every event goes to all four buttons first, so a drag that starts on a button still pans the
	 * map.
	 */
	public void handleEvent(MotionEvent event) {
		contButton.handleEvent(event);
		zoomButton.handleEvent(event);
		enemyInfoButton.handleEvent(event);
		heroInfoButton.handleEvent(event);
		// Screen x drags map x and screen y drags map z, because the map lies in the x-z plane; 50
		// pixels move one unit. Example: a 100 pixel drag to the right gives dX = -100 and adds 2
		// to mapCoords.x.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (prevCoords != null) {
				float dX = prevCoords.x - event.getX();
				float dY = prevCoords.y - event.getY();
				mapCoords.x -= dX / 50;
				mapCoords.z -= dY / 50;
				// clamp x-coord to avoid the map travelling too far so that it's no longer
				// visible
				if (mapCoords.x > 6)
					mapCoords.x = 6;
				if (mapCoords.x < -6)
					mapCoords.x = -6;
				// clamp z-coord
				if (mapCoords.z > 8)
					mapCoords.z = 8;
				if (mapCoords.z < -8)
					mapCoords.z = -8;
			}
		}
		// Stored on every action, including down, so a new drag measures from where the finger
		// landed and not from the end of the last drag.
		if (prevCoords == null) prevCoords = new Vec3f();
		prevCoords.x = event.getX();
		prevCoords.y = event.getY();
	}

	/**
	 * Runs once per frame; all motion here is per call, so speed depends on the call rate.
	 */
	public void update() {
		tokenRotation += 2.0f;
		if (tokenRotation >= 360) tokenRotation -= 360;
		if (enemyInfoButton.isClicked()) {
			SfxFactory.getInstance().playSfx(R.raw.sfx_button);
			EnemyInfoView.getInstance().toggle();
		}
		if (heroInfoButton.isClicked()) {
			SfxFactory.getInstance().playSfx(R.raw.sfx_button);
			HeroInfoView.getInstance().toggle();
		}
		if (zoomButton.isClicked()) {
			SfxFactory.getInstance().playSfx(R.raw.sfx_button);
			isZoomingIn = !isZoomingIn;
		}
		// Dismisses both info views so neither is left open when the caller leaves the map.
		if (contButton.isClicked()) {
			SfxFactory.getInstance().playSfxRandom(R.raw.sfx_battle_start_01, R.raw.sfx_battle_start_02);
			isContinued = true;
			EnemyInfoView.getInstance().dismiss();
			HeroInfoView.getInstance().dismiss();
		}
		// update vortex rotation
		vortexSprite.setRotationY(vortexSprite.getRotationY() - 0.5f);
		// update clouds (on top of the map)
		Iterator<Sprite> cloudsIter = clouds.iterator();
		Sprite current = null;
		while (cloudsIter.hasNext()) {
			current = cloudsIter.next();
			current.setX(current.getX() - 0.01f);
			// Clouds drift left and jump from -12 to 12, so the layer loops across the map.
			if (current.getX() <= -12) current.setX(12);
		}
		// update clouds which are falling
		Iterator<Sprite> cloudFallsIter = cloudFalls.iterator();
		Sprite current1 = null, current2 = null;
		boolean right = true; // moving to the right at first
		// Sprites are taken two at a time, so the list must have an even length; init always adds
		// them in pairs. The first pair moves right, the next left, and so on, alternating each
		// row.
		while (cloudFallsIter.hasNext()) {
			current1 = cloudFallsIter.next();
			current2 = cloudFallsIter.next();
			if (right) {
				current1.setX(current1.getX() + 0.01f);
				current2.setX(current2.getX() + 0.01f);
				// Wrapping at 40 back to -38 keeps a moving pair, 39 apart with width 40, covering
				// the row as it scrolls.
				if (current1.getX() > 40) current1.setX(-38);
				if (current2.getX() > 40) current2.setX(-38);
			} else {
				current1.setX(current1.getX() - 0.01f);
				current2.setX(current2.getX() - 0.01f);
				if (current1.getX() < -40) current1.setX(38);
				if (current2.getX() < -40) current2.setX(38);
			}
			if (!right)
				right = true;
			else
				right = false;
		}
	}

	public void backPushed() {
		isBackTriggered = true;
	}

	/**
	 * Reads and clears in one call, so each back press is reported only once.
	 */
	public boolean isBackTriggered() {
		boolean ans = false;
		if (isBackTriggered) {
			ans = true;
			isBackTriggered = false;
		}
		return ans;
	}

	/**
	 * Like isBackTriggered, a continue click is reported to only one caller poll.
	 */
	public boolean isContinued() {
		boolean ans = false;
		if (isContinued) {
			ans = true;
			isContinued = false;
		}
		return ans;
	}

	public void draw2d(GL10 gl) {
		// The background is drawn first so the buttons and texts render over it.
		Textures.getInstance().bind(R.drawable.textboxbg);
		buttonsBg.draw(gl);
		contButton.draw(gl);
		zoomButton.draw(gl);
		enemyInfoButton.draw(gl);
		heroInfoButton.draw(gl);
		levelText1.draw(gl);
		levelText2.draw(gl);
	}

	/**
	 * Each object resets the matrix and reapplies the same camera: push back 7 units, tilt 60
	 * degrees about x, optionally scale 3 times for zoom, then pan. Reapplying is needed because
	 * each object adds its own transforms.
	 */
	public void draw3d(GL10 gl) {
		gl.glLoadIdentity();
		gl.glTranslatef(0.0f, 0.0f, -7.0f); // center the map
		gl.glRotatef(60, 1, 0, 0);
		if (isZoomingIn) gl.glScalef(3.0f, 3.0f, 3.0f);
		gl.glTranslatef(mapCoords.x, mapCoords.y, mapCoords.z);
		worldMap.draw(gl);
		// draw transparent clouds falling of the edge of the map
		gl.glDisable(GL10.GL_LIGHTING);
		Iterator<Sprite> cloudFallsIter = cloudFalls.iterator();
		Textures.getInstance().bind(R.drawable.worldmap_cloud_fall);
		while (cloudFallsIter.hasNext()) {
			gl.glLoadIdentity();
			gl.glTranslatef(0.0f, 0.0f, -7.0f); // center the map
			gl.glRotatef(60, 1, 0, 0);
			if (isZoomingIn) gl.glScalef(3.0f, 3.0f, 3.0f);
			gl.glTranslatef(mapCoords.x, mapCoords.y, mapCoords.z);
			cloudFallsIter.next().draw(gl);
		}
		gl.glEnable(GL10.GL_LIGHTING);
		// draw map tokens of the current tier
		Iterator<Vec3f> tokenCoordIter = tokenCoords.iterator();
		int idx = 1; // index of current token being drawn
		// Maps the level to a 1-based token within its tier: level 100 gives 0, forced to 100, and
		// level 101 gives 1.
		int pLevel = (Player.getInstance().getLevel() % 100); // current level
		if (pLevel == 0) pLevel = 100;
		while (tokenCoordIter.hasNext()) {
			gl.glLoadIdentity();
			gl.glTranslatef(0.0f, 0.0f, -7.0f); // center the map
			gl.glRotatef(60, 1, 0, 0);
			if (isZoomingIn) gl.glScalef(3.0f, 3.0f, 3.0f);
			gl.glTranslatef(mapCoords.x, mapCoords.y, mapCoords.z);
			Vec3f current = tokenCoordIter.next();
			// Token transforms go on top of the camera: move to the path point, shrink to 0.075,
			// then spin.
			gl.glTranslatef(current.x, current.y, current.z);
			gl.glScalef(0.075f, 0.075f, 0.075f);
			gl.glRotatef(tokenRotation, 0, 1, 0);
			// The single token model is shared, so its texture is set on every pass; earlier
			// tokens are visited, the current one drawn twice as large, later ones unvisited.
			if (idx < pLevel) mapToken.setTexture(R.drawable.maptoken_texture_visited);
			if (idx == pLevel) {
				mapToken.setTexture(R.drawable.maptoken_texture_current);
				// draw the token a bit biggger
				gl.glScalef(2.0f, 2.0f, 2.0f);
			}
			if (idx > pLevel) mapToken.setTexture(R.drawable.maptoken_texture_unvisited);
			mapToken.draw(gl);
			idx++;
		}
		// captions
		if (!isZoomingIn) {
			gl.glDisable(GL10.GL_LIGHTING);
			gl.glLoadIdentity();
			gl.glTranslatef(0.0f, 0.0f, -7.0f);
			gl.glRotatef(60, 1, 0, 0);
			gl.glTranslatef(mapCoords.x, mapCoords.y, mapCoords.z);
			Textures.getInstance().bind(R.drawable.worldmap_caption_forest);
			forestCap.draw(gl);
			gl.glLoadIdentity();
			gl.glTranslatef(0.0f, 0.0f, -7.0f);
			gl.glRotatef(60, 1, 0, 0);
			gl.glTranslatef(mapCoords.x, mapCoords.y, mapCoords.z);
			Textures.getInstance().bind(R.drawable.worldmap_caption_desert);
			desertCap.draw(gl);
			gl.glLoadIdentity();
			gl.glTranslatef(0.0f, 0.0f, -7.0f);
			gl.glRotatef(60, 1, 0, 0);
			gl.glTranslatef(mapCoords.x, mapCoords.y, mapCoords.z);
			Textures.getInstance().bind(R.drawable.worldmap_caption_lake);
			lakeCap.draw(gl);
			gl.glLoadIdentity();
			gl.glTranslatef(0.0f, 0.0f, -7.0f);
			gl.glRotatef(60, 1, 0, 0);
			gl.glTranslatef(mapCoords.x, mapCoords.y, mapCoords.z);
			Textures.getInstance().bind(R.drawable.worldmap_caption_swamp);
			swampCap.draw(gl);
			gl.glLoadIdentity();
			gl.glTranslatef(0.0f, 0.0f, -7.0f);
			gl.glRotatef(60, 1, 0, 0);
			gl.glTranslatef(mapCoords.x, mapCoords.y, mapCoords.z);
			Textures.getInstance().bind(R.drawable.worldmap_caption_hills);
			hillsCap.draw(gl);
			// clouds floating horizontally
			Iterator<Sprite> cloudsIter = clouds.iterator();
			Textures.getInstance().bind(R.drawable.worldmap_cloud1);
			while (cloudsIter.hasNext()) {
				gl.glLoadIdentity();
				gl.glTranslatef(0.0f, 0.0f, -7.0f); // center the map
				gl.glRotatef(60, 1, 0, 0);
				gl.glTranslatef(mapCoords.x, mapCoords.y, mapCoords.z);
				cloudsIter.next().draw(gl);
			}
			// draw the vortex
			gl.glLoadIdentity();
			gl.glTranslatef(0.0f, 0.0f, -7.0f); // center the map
			gl.glRotatef(60, 1, 0, 0);
			gl.glTranslatef(mapCoords.x, mapCoords.y, mapCoords.z);
			Textures.getInstance().bind(R.drawable.vortex);
			vortexSprite.draw(gl);
			gl.glEnable(GL10.GL_LIGHTING);
		}
	}

	/**
	 * Player level must be at least 1; level 0 gives index -1 and get throws.
	 */
	public void reInit() {
		isZoomingIn = false;
		// center the view on the current token
		currentTokenPosition = tokenCoords.get((Player.getInstance().getLevel() - 1) % 100);
		// Negating the token position pans it to the point the camera looks at.
		mapCoords.x = -currentTokenPosition.x;
		mapCoords.y = -currentTokenPosition.y;
		mapCoords.z = -currentTokenPosition.z;
		// Tier number from the level: level 150 gives (149 / 100) + 1 = 2, shown as "- 2 -".
		levelText1.setText("- " + ((Player.getInstance().getLevel() - 1) / 100 + 1) + " -");
		levelText2.setText("Level " + Player.getInstance().getLevel());
	}

	/**
	 * Resets pan and touch state and rebuilds every list, so calling it again discards earlier
	 * sprites and tokens.
	 */
	private void init() {
		mapCoords = new Vec3f(0.0f, 0.0f, 0.0f);
		prevCoords = null;
		tokenCoords = new ArrayList<Vec3f>();
		currentTokenPosition = new Vec3f();
		vortexSprite = new Sprite();
		vortexSprite.setHasRelCoords(true);
		vortexSprite.setRotationX(90);
		vortexSprite.setWidth(1.5f);
		vortexSprite.setHeight(1.5f);
		vortexSprite.setTextured(true);
		// The vortex is placed in map space and turned 90 degrees about x so it lies flat.
		vortexSprite.setX(4.00f);
		vortexSprite.setY(3.10f);
		vortexSprite.setZ(7.50f);
		// calculate the coordinates of the tokens along cubic bezier curves (in steps of 0.05)
		// 1st curve
		int i;
		float t;
		Vec3f firstPos = new Vec3f(-3.0f, 0.0f, -6.0f);
		Vec3f endPos = new Vec3f(2.25f, 0.0f, -4.0f);
		Vec3f bez1 = new Vec3f(-2.0f, 0.0f, -4.0f);
		Vec3f bez2 = new Vec3f(1.0f, 0.0f, -5.0f);
		// Samples t = 0.05 to 1.0, so each curve contributes its end point but not its start.
		// Weights are the cubic Bernstein terms; at t = 0.5 they are 0.125, 0.375, 0.375, 0.125,
		// which put token 10 at x = -0.46875, z = -4.625.
		for (i = 1; i <= 20; i++) {
			t = 0.05f * i;
			float frac1 = ((1.0f - t) * (1.0f - t) * (1.0f - t));
			float frac2 = 3 * t * (1.0f - t) * (1.0f - t);
			float frac3 = 3 * t * t * (1.0f - t);
			float frac4 = t * t * t;
			tokenCoords.add(new Vec3f(firstPos.x * frac1 + frac2 * bez1.x + frac3 * bez2.x + frac4 * endPos.x,
							firstPos.y * frac1 + frac2 * bez1.y + frac3 * bez2.y + frac4 * endPos.y,
							firstPos.z * frac1 + frac2 * bez1.z + frac3 * bez2.z + frac4 * endPos.z));
			t += 0.05f;
		}
		// 2nd curve
		Vec3f firstPos1 = new Vec3f(endPos.x + 0.05f, 0.0f, endPos.z);
		Vec3f endPos1 = new Vec3f(1.0f, 0.0f, 0.0f);
		Vec3f bez11 = new Vec3f(4.0f, 0.0f, -2.0f);
		Vec3f bez21 = new Vec3f(3.0f, 0.0f, 0.0f);
		for (i = 1; i <= 20; i++) {
			t = 0.05f * i;
			float frac1 = ((1.0f - t) * (1.0f - t) * (1.0f - t));
			float frac2 = 3 * t * (1.0f - t) * (1.0f - t);
			float frac3 = 3 * t * t * (1.0f - t);
			float frac4 = t * t * t;
			tokenCoords.add(new Vec3f(firstPos1.x * frac1 + frac2 * bez11.x + frac3 * bez21.x + frac4 * endPos1.x,
							firstPos1.y * frac1 + frac2 * bez11.y + frac3 * bez21.y + frac4 * endPos1.y,
							firstPos1.z * frac1 + frac2 * bez11.z + frac3 * bez21.z + frac4 * endPos1.z));
			t += 0.05f;
		}
		// 3rd curve
		Vec3f firstPos2 = new Vec3f(endPos1.x - 0.05f, 0.0f, endPos1.z);
		Vec3f endPos2 = new Vec3f(-3.0f, 0.0f, 3.0f);
		Vec3f bez12 = new Vec3f(-2.0f, 0.0f, 0.0f);
		Vec3f bez22 = new Vec3f(-3.0f, 0.0f, 1.0f);
		for (i = 1; i <= 20; i++) {
			t = 0.05f * i;
			float frac1 = ((1.0f - t) * (1.0f - t) * (1.0f - t));
			float frac2 = 3 * t * (1.0f - t) * (1.0f - t);
			float frac3 = 3 * t * t * (1.0f - t);
			float frac4 = t * t * t;
			tokenCoords.add(new Vec3f(firstPos2.x * frac1 + frac2 * bez12.x + frac3 * bez22.x + frac4 * endPos2.x,
							firstPos2.y * frac1 + frac2 * bez12.y + frac3 * bez22.y + frac4 * endPos2.y,
							firstPos2.z * frac1 + frac2 * bez12.z + frac3 * bez22.z + frac4 * endPos2.z));
			t += 0.05f;
		}
		// 4rth curve
		Vec3f firstPos3 = new Vec3f(endPos2.x, 0.0f, endPos2.z + 0.05f);
		Vec3f endPos3 = new Vec3f(0.0f, 0.0f, 5.0f);
		Vec3f bez13 = new Vec3f(-3.0f, 0.0f, 5.0f);
		Vec3f bez23 = new Vec3f(-2.0f, 0.0f, 7.0f);
		for (i = 1; i <= 20; i++) {
			t = 0.05f * i;
			float frac1 = ((1.0f - t) * (1.0f - t) * (1.0f - t));
			float frac2 = 3 * t * (1.0f - t) * (1.0f - t);
			float frac3 = 3 * t * t * (1.0f - t);
			float frac4 = t * t * t;
			tokenCoords.add(new Vec3f(firstPos3.x * frac1 + frac2 * bez13.x + frac3 * bez23.x + frac4 * endPos3.x,
							firstPos3.y * frac1 + frac2 * bez13.y + frac3 * bez23.y + frac4 * endPos3.y,
							firstPos3.z * frac1 + frac2 * bez13.z + frac3 * bez23.z + frac4 * endPos3.z));
			t += 0.05f;
		}
		// 5th curve
		Vec3f firstPos4 = new Vec3f(endPos3.x + 0.05f, 0.0f, endPos3.z - 0.05f);
		Vec3f endPos4 = new Vec3f(3.5f, 0.0f, 6.5f);
		Vec3f bez14 = new Vec3f(1.0f, 0.0f, 3.0f);
		Vec3f bez24 = new Vec3f(4.0f, 0.0f, 3.0f);
		for (i = 1; i <= 20; i++) {
			t = 0.05f * i;
			float frac1 = ((1.0f - t) * (1.0f - t) * (1.0f - t));
			float frac2 = 3 * t * (1.0f - t) * (1.0f - t);
			float frac3 = 3 * t * t * (1.0f - t);
			float frac4 = t * t * t;
			tokenCoords.add(new Vec3f(firstPos4.x * frac1 + frac2 * bez14.x + frac3 * bez24.x + frac4 * endPos4.x,
							firstPos4.y * frac1 + frac2 * bez14.y + frac3 * bez24.y + frac4 * endPos4.y,
							firstPos4.z * frac1 + frac2 * bez14.z + frac3 * bez24.z + frac4 * endPos4.z));
			t += 0.05f;
		}
		// clouds (4 rows of 6, every other row shifted)
		clouds = new ArrayList<Sprite>();
		for (int y = 0; y < 4; y++) {
			for (int x = 0; x < 6; x++) {
				Sprite cloud = new Sprite();
				cloud.setTextured(true);
				cloud.setHasRelCoords(true);
				cloud.setWidth(2.0f);
				cloud.setHeight(1.0f);
				// Initial x reaches 27, past the wrap point at 12, so those clouds drift in before
				// they first wrap.
				if (y % 2 == 0) cloud.setX(-6.0f + x * 6.0f);
				else
					cloud.setX(-3.0f + x * 6.0f);
				cloud.setZ(-6.0f + y * 4.0f);
				cloud.setY(2.0f);
				cloud.setRotationX(-240);
				clouds.add(cloud);
			}
		}
		// region captions
		forestCap = new Sprite();
		forestCap.setHasRelCoords(true);
		forestCap.setTextured(true);
		forestCap.setWidth(6.0f);
		forestCap.setHeight(0.75f);
		forestCap.setX(-2.0f);
		forestCap.setY(1.0f);
		forestCap.setZ(-5.0f);
		forestCap.setRotationX(-240);
		desertCap = new Sprite();
		desertCap.setHasRelCoords(true);
		desertCap.setTextured(true);
		desertCap.setWidth(4.0f);
		desertCap.setHeight(0.5f);
		desertCap.setX(2.0f);
		desertCap.setY(1.0f);
		desertCap.setZ(-3.0f);
		desertCap.setRotationX(-240);
		lakeCap = new Sprite();
		lakeCap.setHasRelCoords(true);
		lakeCap.setTextured(true);
		lakeCap.setWidth(6.0f);
		lakeCap.setHeight(0.75f);
		lakeCap.setX(-1.5f);
		lakeCap.setY(1.0f);
		lakeCap.setZ(0.0f);
		lakeCap.setRotationX(-240);
		swampCap = new Sprite();
		swampCap.setHasRelCoords(true);
		swampCap.setTextured(true);
		swampCap.setWidth(4.0f);
		swampCap.setHeight(0.5f);
		swampCap.setX(-1.0f);
		swampCap.setY(2.0f);
		swampCap.setZ(6.0f);
		swampCap.setRotationX(-240);
		hillsCap = new Sprite();
		hillsCap.setHasRelCoords(true);
		hillsCap.setTextured(true);
		hillsCap.setWidth(4.0f);
		hillsCap.setHeight(0.5f);
		hillsCap.setX(3.0f);
		hillsCap.setY(2.0f);
		hillsCap.setZ(5.0f);
		hillsCap.setRotationX(-240);
		// clouds which are falling off the map
		cloudFalls = new ArrayList<Sprite>();
		// Fourteen rows from z = -16 to 10, each with two 40-wide sprites at x = 0 and x = -39,
		// giving the even count update relies on.
		for (i = -16; i <= 10; i += 2) {
			Sprite cloudFall = new Sprite();
			cloudFall.setTextured(true);
			cloudFall.setHasRelCoords(true);
			cloudFall.setWidth(40.0f);
			cloudFall.setHeight(6.0f);
			cloudFall.setX(0.0f);
			cloudFall.setZ(i);
			cloudFall.setY(-3.0f);
			cloudFall.setRotationX(-240);
			cloudFalls.add(cloudFall);
			Sprite cloudFall1 = new Sprite();
			cloudFall1.setTextured(true);
			cloudFall1.setHasRelCoords(true);
			cloudFall1.setWidth(40.0f);
			cloudFall1.setHeight(6.0f);
			cloudFall1.setX(-39.0f);
			cloudFall1.setZ(i);
			cloudFall1.setY(-3.0f);
			cloudFall1.setRotationX(-240);
			cloudFalls.add(cloudFall1);
		}
	}
}
