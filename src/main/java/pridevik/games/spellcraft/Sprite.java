/*
 * Holds the position, size, rotation, color and texture flags of one quad and draws it with OpenGL
 * ES 1.1 from vertex and index buffer objects that all instances share. loadStatic builds the
 * shared buffers on the first draw, while vboId is still null, and renew builds them again when
 * called. Each draw sets the model-view transform from the instance fields. It then binds the
 * shared buffers unless GameStats.currentlyBindedVbo shows they are already bound, and issues one
 * indexed call for two triangles.
 */
package pridevik.games.spellcraft;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Sprite {    
    
    /**
     * Unit quad corners spanning -1 to 1 on both axes, so the quad is two units wide before draw
     * scales it.
     */
    private static float vertices[] = {
            -1.0f, 1.0f, 0.0f,  //Top Left
            1.0f, 1.0f, 0.0f,  //Top Right
            1.0f, -1.0f, 0.0f,  //Bottom Right
            -1.0f, -1.0f, 0.0f,  //Bottom Left
    };
    
    /**
     * Two triangles that share the diagonal from corner 0 to corner 2.
     */
    private static short[] indices = {0, 1, 2, 0 , 2, 3};
    private static float texCoords[] = {0.0f, 1.0f,
                                        1.0f, 1.0f,
                                        1.0f, 0.0f,
                                        0.0f, 0.0f};
    private static FloatBuffer vertsBuff;
    private static ShortBuffer indsBuff;
    private static FloatBuffer texBuff;
    /**
     * GL buffer names for the shared vertex and index data; null until loadStatic runs, and draw
     * uses that null as its trigger.
     */
    private static int[] vboId = null;
    private static int[] indId = null;
    /**
     * Static, so only the first Sprite constructed fills the client-side buffers; later instances
     * reuse them.
     */
    private static boolean firstLoaded = true;
	private static int[] vertBufferId = null;
	private FloatBuffer diffTexBuf;
	/**
	 * When true, draw keeps the current model-view matrix instead of resetting it, so this
	 * sprite's transform is applied on top of whatever was set before.
	 */
	private boolean hasRelCoords = false;
	private boolean useDiffTexCoords = false;
	
	/**
	 * Returns a new Vec3f on each call, so changing the result does not move the sprite.
	 */
	public Vec3f getPos(){
		Vec3f pos = new Vec3f();
		pos.x = getX();
		pos.y = getY();
		pos.z = getZ();
		return pos;
	}
	
	
    private float x = 0.0f;
    private float y = 0.0f;
    private float z = -1.0f;
    private float width = 1.0f;
    private float height = 1.0f;
    private float rotationZ = 0.0f;
    private float rotationY = 0.0f;
    private float rotationX = 0.0f;
    private float secRotationZ = 0.0f;
    private boolean isTextured = false;
    private boolean isColored = false;
    private float r = 1.0f;
    private float g = 1.0f;
    private float b = 1.0f;
    private float a = 1.0f;
    

    public Sprite(){

        if(firstLoaded){            
            // 4 bytes per float, in a direct buffer with native byte order as GL expects.
            ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length *4);
            vbb.order(ByteOrder.nativeOrder());
            vertsBuff = vbb.asFloatBuffer();            
            NativeCopier.copy(vertices, vertsBuff, vertices.length, 0);
            vertsBuff.position(0);
            
            ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length*2);
            ibb.order(ByteOrder.nativeOrder());
            indsBuff = ibb.asShortBuffer();
            indsBuff.put(indices);
            indsBuff.position(0);
            
            ByteBuffer tbb = ByteBuffer.allocateDirect(texCoords.length *4);
            tbb.order(ByteOrder.nativeOrder());
            texBuff = tbb.asFloatBuffer();
            NativeCopier.copy(texCoords, texBuff, texCoords.length, 0);
            texBuff.position(0);
            
            firstLoaded = false;
        }
        
    }
    
    public void setX(float x){
        this.x = x;
    }
    
    
    public float getX(){
        return x;
    }
    
    public float getY(){
        return y;
    }
    
    public float getZ(){
        return z;
    }
    
    public void setY(float y){
        this.y = y;
    }
    
    public void setZ(float z){
        this.z = z;
    }
    
    public void setUseDiffTexCoords(boolean dt){
    	useDiffTexCoords = dt;
    }
    
    /**
     * Copies the given coordinates into a new direct buffer on each call, replacing any earlier
     * one; the array length sets its size.
     */
    public void setDiffTexCoords(float[] texCoords){
    	ByteBuffer dtc = ByteBuffer.allocateDirect(texCoords.length *4);
        dtc.order(ByteOrder.nativeOrder());
        diffTexBuf = dtc.asFloatBuffer();
        NativeCopier.copy(texCoords, diffTexBuf, texCoords.length, 0);
        diffTexBuf.position(0);
    }
    
    public void setColor(float r, float g, float b, float a){
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
    
    /**
     * Clamps to the range 0 to 1, e.g. 1.4 becomes 1 and -0.2 becomes 0.
     */
    public void setAlpha(float a){
    	if(a > 1.0f)
    		a = 1.0f;
        this.a = a<0? 0 : a;
    }
    
    public float getAlpha(){
    	return a;
    }
    
    /**
     * Clamped after adding: with a at 0.9, adding 0.3 gives 1.0, not 1.2.
     */
    public void addAlpha(float dA){
        a += dA;
        if(a > 1.0f)
        		a = 1.0f;
        if(a < 0.0f)
        	a = 0.0f;
    }
    
    public void setIsColored(boolean isColored){
        this.isColored = isColored;
    }
    
    public void setWidth(float width){
        this.width = width;
    }
    
    public float getWidth(){
        return width;
    }
    
    public float getHeight(){
        return height;
    }
    
    public void setHeight(float height){
        this.height = height;
    }
    
    public void setTextured(boolean isTextured){
        this.isTextured = isTextured;
    }
    
    /**
     * Wraps by one turn at most: 370 becomes 10, but 800 becomes 440 and stays above 360.
     */
    public void setRotationZ(float rotationZ){
    	
    	if(rotationZ>360)
    		rotationZ -= 360;
    	if(rotationZ<-360)
    		rotationZ += 360;
    	
        this.rotationZ = rotationZ;
    }
    
    public float getRotationZ(){
    	return rotationZ;
    }
    
    public void setRotationY(float rotationY){
    	
    	if(rotationY>360)
    		rotationY -= 360;
    	if(rotationY<-360)
    		rotationY += 360;
        this.rotationY = rotationY;
    }
    
    public float getRotationY(){
    	return rotationY;
    }
    
    /**
     * Same single-turn wrap as the other Z rotation; this one is applied after the X rotation in
     * draw.
     */
    public void setSecRotationZ(float rotZ){
    	if(rotZ>360)
    		rotZ -= 360;
    	if(rotZ<-360)
    		rotZ +=360;
    	this.secRotationZ = rotZ;
    }
    
    public float getSecRotationZ(){
    	return secRotationZ;
    }
    
    /**
     * No wrapping here, unlike the Y and Z setters.
     */
    public void setRotationX(float rotationX){
        this.rotationX = rotationX;
    }
    
    public float getRotationX(){
        return rotationX;
    }
    
    public void setHasRelCoords(boolean hasRelCoords){
    	this.hasRelCoords = hasRelCoords;
    }
    
    public void draw(GL10 gl){
    	GL11 gl11 = (GL11) gl;
        
        // When not colored, the current GL color is left as earlier draws set it.
        if(isColored)
            gl.glColor4f(r, g, b, a);
        
        if(!hasRelCoords){           
            gl.glLoadIdentity();
        }
        
        // Fixed-function calls compose, so the quad is scaled first, then rotated by secRotationZ,
        // X, Y and rotationZ, and translated last.
        gl.glTranslatef(x, y, z);
        
        
        gl.glRotatef(rotationZ, 0, 0, 1.0f);
        
        gl.glRotatef(rotationY, 0, 1.0f, 0);
        gl.glRotatef(rotationX, 1.0f, 0.0f, 0.0f);
        
        gl.glRotatef(secRotationZ, 0, 0, 1.0f);
        
        // The quad spans 2 units, so halving gives the requested size: width 3 scales by 1.5 and
        // the corners land at -1.5 and 1.5.
        gl.glScalef(width/2, height/2, 1);
        // Builds the shared buffers on the first draw; this must happen before vboId[0] is read
        // below.
        if(vboId==null)
            loadStatic(gl);
        
        if(isTextured)
            gl11.glEnable(GL10.GL_TEXTURE_2D);
        
        
        // GameStats.currentlyBindedVbo is shared with other drawing code, and the index buffer is
        // bound together with the vertex buffer, so both binds are skipped when the vertex id
        // matches.
        if(GameStats.currentlyBindedVbo != vboId[0]){
        	GameStats.currentlyBindedVbo = vboId[0];
	        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vboId[0]);
	        gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indId[0]);
        }
        
    	gl11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
    	gl11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
    		
    	// A stride of 32 is 8 floats of 4 bytes per vertex; texture coordinates start after the 3
    	// position floats, at byte 12.
    	gl11.glTexCoordPointer(2, GL11.GL_FLOAT, 32, 12);
        gl11.glVertexPointer(3, GL11.GL_FLOAT, 32, 0);    

        // Six indices from offset 0 in the bound index buffer draw both triangles.
        gl11.glDrawElements(GL11.GL_TRIANGLES, 6, GL11.GL_UNSIGNED_SHORT, 0);
        // Disabled again so texturing does not carry over to the next thing drawn.
        if(isTextured)
            gl.glDisable(GL10.GL_TEXTURE_2D);
    }
    

    /**
     * Builds the interleaved vertex buffer (32 floats, 128 bytes) and the index buffer (6 shorts,
     * 12 bytes), uploads both and leaves both bound.
     */
    private static void loadStatic(GL10 gl){
        
        GL11 gl11 = (GL11) gl;
        
        
        // 8 floats per vertex: position (3), tex coords (2), padding (3)
	    final float[] allData = new float[] {
	    		-1.0f, 1.0f, 0.0f, 0.0f, 1.0f, //Top Left
	    		0.0f, 0.0f, 0.0f,
	            1.0f, 1.0f, 0.0f, 1.0f, 1.0f,  //Top Right
	            0.0f, 0.0f, 0.0f,
	            1.0f, -1.0f, 0.0f, 1.0f, 0.0f,  //Bottom Right
	            0.0f, 0.0f, 0.0f,
	            -1.0f, -1.0f, 0.0f, 0.0f, 0.0f,  //Bottom Left
	            0.0f, 0.0f, 0.0f
	    };
	    
	    ByteBuffer  vboByteBuff = ByteBuffer.allocateDirect(allData.length*4);
	    vboByteBuff.order(ByteOrder.nativeOrder());
	    FloatBuffer vbo = vboByteBuff.asFloatBuffer();
	    NativeCopier.copy(allData, vbo, allData.length, 0);
	    vbo.position(0);
	    
        short[] indices = {0, 1, 2, 0 , 2, 3};
        
        ByteBuffer ind = ByteBuffer.allocateDirect(indices.length*2);
        ind.order(ByteOrder.nativeOrder());
        ShortBuffer indsBuff = ind.asShortBuffer();
        indsBuff.put(indices);
        indsBuff.position(0);
	    
	    
        vboId = new int[1];
        indId = new int[1];
        
	    gl11.glGenBuffers(1, vboId, 0);
	    
	    gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vboId[0]);
	    // Allocates the storage empty first; the sub-data call below then fills it.
	    gl11.glBufferData(GL11.GL_ARRAY_BUFFER, allData.length*4, null, GL11.GL_STATIC_DRAW);
	    gl11.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0, allData.length*4, vbo);
	    
	    gl11.glTexCoordPointer(2, GL11.GL_FLOAT, 32, 12);
	    gl11.glVertexPointer(3, GL11.GL_FLOAT, 32, 0);
	    
		gl11.glGenBuffers(1, indId, 0);
		gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indId[0]);
		gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, indices.length*2, indsBuff, GL11.GL_STATIC_DRAW);
		
		Log.d("SPRITE", "LOADED STATIC");
			
    }


	/**
	 * Generates and uploads new buffers on every call, replacing the ids held in vboId and indId.
	 */
	public static void renew(GL10 gl) {
		loadStatic(gl);
	}
}
