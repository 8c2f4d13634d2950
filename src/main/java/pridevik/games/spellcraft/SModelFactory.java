/*
 * Keeps one shared, name-keyed registry of SModel objects and forwards calls by name to the
 * matching model. setGL must be called before any draw or reDraw, since those use the stored GL10
 * handle. A name not in the map makes setters do nothing, getModel and getAnimType return null,
 * and isFinishedCurrentAnim return false. Loading a name that is already present does nothing, and
 * clear empties the map so names can be loaded again.
 */
package pridevik.games.spellcraft;

import java.io.IOException;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class SModelFactory {
	/**
	 * Lazily created by getInstance; the protected constructor keeps callers on that accessor.
	 */
	private static SModelFactory instance = null;
	HashMap<String, SModel> models = new HashMap<String, SModel>();
	
	protected SModelFactory(){
		
	}
	public static SModelFactory getInstance(){
		if(instance == null){
			instance = new SModelFactory();
		}
		return instance;
	}
	private GL10 gl;
	public void setGL(GL10 gl){
		this.gl = gl;
	}
	/**
	 * If loading throws IOException, the trace is printed and the model is still stored under the
	 * name.
	 */
	public void loadModel(String name, String filePath, int textureId){
		if(models.containsKey(name)){return;}
		SModel model = new SModel();
		try {
			model.loadModel(filePath, textureId);
		} catch (IOException e) {
			e.printStackTrace();
		}
		models.put(name, model);
	}
	public void setIsStatic(String name, boolean xIsStatic){
		if(models.containsKey(name) == false){return;}
		models.get(name).setIsStatic(xIsStatic);
	}
	public void setTexture(String name, int textureId){
		if(models.containsKey(name) == false){return;}
		models.get(name).setTexture(textureId);
	}
	public void setDefaultTexture(String name){
		if(models.containsKey(name) == false){return;}
		models.get(name).setDefaultTexture();
	}
	
	public SModel getModel(String name){
		if(models.containsKey(name) == false){return null;}
		return models.get(name);
	}
	
	public String getAnimType(String name){
		if(models.containsKey(name) == false){return null;}
		return models.get(name).getAnimType();
	}
	
	public void setFrame(String name, int frame){
		if(models.containsKey(name) == false){return;}
		models.get(name).setFrame(frame);
	}
	
	public void setIsLooping(String name, boolean isLoopingAnim){
		if(models.containsKey(name) == false){return;}
		models.get(name).setIsLooping(isLoopingAnim);
	}
	
	public boolean isFinishedCurrentAnim(String name){
		if(models.containsKey(name) == false){return false;}
		return models.get(name).isFinishedCurrentAnim();
	}
	
	public void setAnimation(String name, String aName){
		if(models.containsKey(name) == false){return;}
		models.get(name).setAnimation(aName);
	}
	
	public void advance(String name, float dt){
		if(models.containsKey(name) == false){return;}
		models.get(name).advance(dt);
	}
	
	public void setIsPremade(String name, boolean isPremade){
		if(models.containsKey(name) == false){return;}
		models.get(name).setIsPremade(isPremade);
	}
	
	public void setPremadeFramesBetweenFrames(String name, int premadeFramesCnt){
		if(models.containsKey(name) == false){return;}
		models.get(name).setPremadeFramesBetweenFrames(premadeFramesCnt);
	}
	
	public void loadPremadeFrames(String name){
		if(models.containsKey(name) == false){return;}
		models.get(name).loadPremadeFrames();
	}
	
	public void setIsDrawnReverse(String name, boolean isReverse){
		if(models.containsKey(name) == false){return;}
		models.get(name).setIsDrawnReverse(isReverse);
	}
	
	public void clear(){
		models.clear();
	}
	
	
	
	public void draw(String name){
		if(models.containsKey(name) == false){return;}
		models.get(name).draw(gl);
	}
	/**
	 * Push and pop keep the uniform scale from leaking into later drawing; they run even when the
	 * name is unknown and nothing is drawn.
	 */
	public void draw(String name, float scall){
		gl.glPushMatrix();
		gl.glScalef(scall, scall, scall);
		draw(name);
		gl.glPopMatrix();
	}
	/**
	 * Same lookup as draw but calls the model's reDraw with the stored GL handle.
	 */
	public void reDraw(String name){
		if(models.containsKey(name) == false){return;}
		models.get(name).reDraw(gl);
	}
	public void reDraw(String name, float scall){
		gl.glPushMatrix();
		gl.glScalef(scall, scall, scall);
		reDraw(name);
		gl.glPopMatrix();
	}
}
