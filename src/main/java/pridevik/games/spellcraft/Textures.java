/*
 * Loads drawable resources into OpenGL ES textures the first time they are bound, caches each
 * resource id against its texture name, and draws a textured sprite at a given centre and size.
 * setContext and setGL must be called before any load, bind or draw, because load reads both. bind
 * skips redundant GL binds by checking the id recorded in GameStats.currentlyBindedTexture.
 */
package pridevik.games.spellcraft;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLUtils;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class Textures {
	private static Textures instance = null;
	private HashMap<Integer,Integer> textures;
	private Context context;
	private GL10 gl;
	/**
	 * One sprite is reused for every draw; drawTexture overwrites its position and size before
	 * each call.
	 */
	private Sprite sprite;
	protected Textures() {
		textures = new HashMap<Integer,Integer>();
		sprite = new Sprite();
		sprite.setTextured(true);
	}

	public static Textures getInstance() {
		if (instance == null) {
			instance =  new Textures();
		}
		return instance;
	}
	
	/**
	 * Only replaces the static instance; a caller that already holds the old reference keeps using
	 * it.
	 */
	public void renew(){
		instance = new Textures();
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	public void setGL(GL10 gl) {
		this.gl = gl;
	}

	/**
	 * Generates one texture name, binds it, sets linear filtering, uploads the bitmap as mip level
	 * 0 and records the id mapping.
	 */
	public void load(int ResourceId) {
		int[] temp = new int[1];

		gl.glGenTextures(1, temp, 0);
		Bitmap image = ((BitmapDrawable)context.getResources().getDrawable(ResourceId)).getBitmap();

		gl.glBindTexture(GL10.GL_TEXTURE_2D, temp[0]);

	
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
		
		image = Bitmap.createScaledBitmap(image, image.getWidth(), image.getHeight(), true);	

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0,image, 0);

		
		textures.put(ResourceId, temp[0]);

	}
	public void bind(int ResourceId) {
		if (!textures.containsKey(ResourceId)) {
			load(ResourceId);
		}
		// The comparison uses resource ids, not GL names, so it works across all callers that
		// share the GameStats field.
		if (GameStats.currentlyBindedTexture != ResourceId) {
			GameStats.currentlyBindedTexture = ResourceId;
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures.get(ResourceId));
		}
	}
	
	public void drawTexture(float x, float y, float w, float h, int ResourceId) {
		sprite.setX(x);
		sprite.setY(y);
		sprite.setWidth(w);
		sprite.setHeight(h);
		bind(ResourceId);
		sprite.draw(gl);
	}
	
	public void drawTexture(Rectangle r, int ResourceId) {
		// Passes the rectangle's centre: r.x=10, r.w=20 gives x=20.
		drawTexture(r.x + r.w/2.0f, r.y + r.h/2.0f, r.w, r.h, ResourceId);
		
	}
	
	/**
	 * Clearing the map makes the next bind of each id call load again.
	 */
	public void reloadTextures(){
		this.textures.clear();
	}
	
}
