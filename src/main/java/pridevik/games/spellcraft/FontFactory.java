/*
 * Builds and caches one OpenGL texture per character for each loaded font, and binds them for text
 * drawing. loadFont renders every supported character of a font asset into its own 128 by 128
 * bitmap and uploads it, storing the ids under the font id. setGl must be called with a current GL
 * context before loadFont or bind, since both issue GL calls. bind keeps the last bound id in
 * GameStats to skip redundant texture binds.
 */
package pridevik.games.spellcraft;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;
import android.util.Log;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class FontFactory {

	/**
	 * Lazily created single instance; renew replaces it with an empty one.
	 */
	private static FontFactory instance = null;

	private GL10 gl;
	/**
	 * Maps a font id to its map from character to GL texture id.
	 */
	private HashMap<Integer, HashMap<Character, Integer>> textureIds;

	private FontFactory() {
		textureIds = new HashMap<Integer, HashMap<Character, Integer>>();
	}

	public static FontFactory getInstance() {
		if( instance == null ) {
			instance = new FontFactory();
		}
		return instance;
	}

	public void setGl(GL10 gl) {
		this.gl = gl;
	}

	/**
	 * Renders one character to a new texture and returns its id; it also leaves that texture
	 * bound.
	 */
	private int loadCharacter(char c, Typeface font) {
		int textureID[] = new int[1];

		// Create a texture id
		gl.glGenTextures(1, textureID, 0);

		// Select the texture id we're using
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID[0]);

		// Set up the filters / parameters
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_BLEND);
		// Linear filtering with edge clamping so scaled glyphs stay smooth without bleeding in
		// from the opposite edge.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

		Paint paint = new Paint();
		paint.setColor(0xffffffff);
		paint.setTypeface(font);
		paint.setAntiAlias(true);
		paint.setTextSize(64.0f);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setFakeBoldText(false);

		// Draws the glyph in white at size 64 with its baseline and horizontal centre at the
		// bitmap's middle point.
		Bitmap textBitmap=Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
		Canvas bitmapCanvas = new Canvas(textBitmap);
		String letter = new String();
		letter += c;
		bitmapCanvas.drawText(letter, 64.0f, 64.0f, paint);

		//Load the texture
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, textBitmap, 0);
		// The pixels are already uploaded to GL, so the bitmap is freed right away.
		textBitmap.recycle();

		Log.d("TextFactory:", "Loaded: " + c + " : " + Integer.toString(textureID[0]));

		return textureID[0];
	}
	
	public void loadFont(int fontId, String fileName) {

		// Loading is done once per font id; a repeated call with the same id returns without
		// reading the file again.
		if(!textureIds.containsKey(fontId)) {
			HashMap<Character, Integer> ids = new HashMap<Character, Integer>();

			//Load correct font
			Typeface font = Typeface.createFromAsset(GameStats.assetManager, fileName);

			// Covers 76 characters: 26 lowercase, 10 digits, 26 uppercase and the 14 punctuation
			// marks below.
			for( char c = 'a'; c <= 'z'; c++ ) {
				ids.put(c, loadCharacter(c, font));
			}
			for( char c = '0'; c <= '9'; c++ ) {
				ids.put(c, loadCharacter(c, font));
			}
			for( char c = 'A'; c <= 'Z'; c++ ) {
				ids.put(c, loadCharacter(c, font));
			}
			ids.put('!', loadCharacter('!', font));
			ids.put('?', loadCharacter('?', font));
			ids.put('.', loadCharacter('.', font));
			ids.put(',', loadCharacter(',', font));
			ids.put(':', loadCharacter(':', font));
			ids.put('\'', loadCharacter('\'', font));
			ids.put('/', loadCharacter('/', font));
			ids.put('\\', loadCharacter('\\', font));
			ids.put('%', loadCharacter('%', font));
			ids.put('+', loadCharacter('+', font));
			ids.put('-', loadCharacter('-', font));
			ids.put('*', loadCharacter('*', font));
			ids.put('(', loadCharacter('(', font));
			ids.put(')', loadCharacter(')', font));

			textureIds.put(fontId, ids);
		}

	}

	/**
	 * A font id that was never loaded, or a character outside the loaded set, makes the lookup or
	 * its unboxing throw NullPointerException.
	 */
	public int getCharTextureId(char c, int fontId) {
		return (textureIds.get(fontId)).get(c);
	}

	/**
	 * Only the static instance is replaced; references already held keep the old maps, and the new
	 * instance needs setGl again.
	 */
	public void renew() {
		instance = new FontFactory();
	}

	public void bind(char c, int fontId) {
		if(textureIds.containsKey(fontId)) {
			// Skips the GL call when this texture is the one recorded as currently bound; an
			// unknown font id makes bind do nothing.
			if(GameStats.currentlyBindedTexture != (textureIds.get(fontId)).get(c)) {
				GameStats.currentlyBindedTexture = (textureIds.get(fontId)).get(c);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, (textureIds.get(fontId)).get(c));
			}
		}
	}

}
