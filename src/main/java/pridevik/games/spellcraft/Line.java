/*
 * Builds a textured, optionally tapered strip between two points as two triangles held in
 * client-side buffers. It can also draw a spinning runner sprite that loops from the first point
 * to the second. The constructor computes the geometry once; draw renders the strip, and
 * drawRunner advances and draws the runner only when it is enabled.
 */
package pridevik.games.spellcraft;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import primeval.games.aor.R;

public class Line {
    
    /**
     * The texture coordinates and indices are static and shared by every Line, since they are the
     * same for each strip.
     */
    private static FloatBuffer texBuff;

    private static ShortBuffer indsBuff;
    
    private Sprite runnerSprite;
    
    private FloatBuffer vertsBuff;
    
    private float x1, y1, x2, y2;
    
    /**
     * Runner position along the line, kept in [0, 1) by wrapping.
     */
    private float runTime;
    
    /**
     * Amount added to runTime on each drawRunner call.
     */
    private float dT;
    
    private boolean firstLoaded = true;
    
    private boolean hasRunner = false;

    private static short inds[] = { 0, 1, 2, 3, 4, 5 };

    /**
     * One (u, v) pair per vertex: vertices 0 and 5 map to (0,0), 1 to (1,0), 2 and 3 to (1,1), and
     * 4 to (0,1).
     */
    private static float texCoords[] = { 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f };

    public Line(float x1, float y1, float x2, float y2, float t1, float t2) {
        this.x1 = x1;
        this.x2 = x2;
        this.y1 = y1;
        this.y2 = y2;
        this.runTime = 0.0f;
        
        runnerSprite = new Sprite();
        runnerSprite.setHasRelCoords(true);
        runnerSprite.setTextured(true);
        runnerSprite.setWidth(GameStats.getInstance().getSkillButtonHeight());
        runnerSprite.setHeight(GameStats.getInstance().getSkillButtonHeight());

        // Each end is widened perpendicular to the line by half its thickness; for a horizontal
        // line the angle is 0, so the ends span y1 ± t1/2 and y2 ± t2/2.
        float angle = (float) Math.atan2(y2 - y1, x2 - x1);
        float t2sina1 = t1 / 2.0f * (float) Math.sin(angle);
        float t2cosa1 = t1 / 2.0f * (float) Math.cos(angle);
        float t2sina2 = t2 / 2.0f * (float) Math.sin(angle);
        float t2cosa2 = t2 / 2.0f * (float) Math.cos(angle);

        // Vertices 2 and 3 repeat, as do 5 and 0, giving the triangles (0,1,2) and (3,4,5).
        float[] verts = {
            x1 + t2sina1, y1 - t2cosa1, 0.0f, 
            x2 + t2sina2, y2 - t2cosa2, 0.0f, 
            x2 - t2sina2, y2 + t2cosa2, 0.0f, 
            x2 - t2sina2, y2 + t2cosa2, 0.0f, 
            x1 - t2sina1, y1 + t2cosa1, 0.0f, 
            x1 + t2sina1, y1 - t2cosa1, 0.0f,
        };

        // The GL pointer calls read direct, native-order buffers; 18 floats take 72 bytes.
        ByteBuffer vbb = ByteBuffer.allocateDirect(verts.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        vertsBuff = vbb.asFloatBuffer();
        vertsBuff.put(verts);
        ((Buffer) vertsBuff).position(0);

        if (firstLoaded) {
            ByteBuffer ibb = ByteBuffer.allocateDirect(inds.length * 2);
            ibb.order(ByteOrder.nativeOrder());
            indsBuff = ibb.asShortBuffer();
            indsBuff.put(inds);
            ((Buffer) indsBuff).position(0);

            ByteBuffer tbb = ByteBuffer.allocateDirect(texCoords.length * 4);
            tbb.order(ByteOrder.nativeOrder());
            texBuff = tbb.asFloatBuffer();
            texBuff.put(texCoords);
            ((Buffer) texBuff).position(0);
            
            firstLoaded = false;
        }
    }
    
    public void setHasRunner(boolean hasRunner) {
    	this.hasRunner = hasRunner;
    }
    
    public void setRunnerSpeed(float dT) {
    	this.dT = dT;
    }
    
    private void updateRunner() {
    	runTime += this.dT;
    	// Wraps rather than clamps, so the runner loops; 0.95 plus a dT of 0.1 gives 0.05.
    	if (runTime >= 1.0f)
    		runTime -= 1.0f;
    	
    	runnerSprite.setX(x1 * (1.0f - runTime) + x2 * runTime);
    	runnerSprite.setY(y1 * (1.0f - runTime) + y2 * runTime);
    	runnerSprite.setRotationZ(runnerSprite.getRotationZ() - 5.0f);
    }

    public void draw(GL10 gl) {
    	GL11 gl11 = (GL11) gl;
    	// Unbinding both VBOs makes the pointer calls below read the client-side buffers, and the
    	// shared tracker is set to match.
    	gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
    	gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
    	GameStats.currentlyBindedVbo = 0;
    	
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        
        gl.glEnable(GL10.GL_TEXTURE_2D);
        Textures.getInstance().bind(R.drawable.skilllinetexture);
        
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuff);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertsBuff);
        
        gl.glDrawElements(GL10.GL_TRIANGLES, inds.length, GL10.GL_UNSIGNED_SHORT, indsBuff);
        
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }
    
    public void drawRunner(GL10 gl) {
    	if (hasRunner) {
    		// Depth testing is off so the runner shows over the line, and it is turned back on
    		// afterwards.
    		gl.glDisable(GL10.GL_DEPTH_TEST);
    		updateRunner();
    		// The matrix push and pop leave the modelview translation unchanged for the next
    		// line's runner.
    		gl.glPushMatrix();
    		Textures.getInstance().bind(R.drawable.linerunner);
    		runnerSprite.draw(gl);
    		gl.glPopMatrix();
    		gl.glEnable(GL10.GL_DEPTH_TEST);
    	}
    }
    

}
