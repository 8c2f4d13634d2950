/*
 * Loads a keyframe-animated triangle mesh from an asset file and draws it with OpenGL ES 1.x.
 * loadModel parses rest vertices with normals, faces with per-corner UVs, and per-frame vertex
 * positions, then flattens the rest pose into per-corner arrays and direct buffers through
 * updateBuffers. setAnimation maps a name to a range of keyframes, and advance then either blends
 * two keyframes into vertsBuff or, in premade mode, picks an index into buffers sampled ahead of
 * time by loadPremadeFrames. draw submits client-side arrays, or for static models an interleaved
 * buffer object of the rest pose that it builds lazily. loadModel must run before any call that
 * touches buffers, and setPremadeFramesBetweenFrames must run before loadPremadeFrames.
 */
package pridevik.games.spellcraft;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class SModel 
{
	//This is used to store points,uvs,normals,indexes of current frame
	private float verts[],uvs[],norms[];
	/**
	 * Both inds and rInds end up holding 0, 1, 2 and so on up to three times the face count minus
	 * one, and both are built once, on the first updateBuffers call.
	 */
	private short inds[],rInds[];
	
	/**
	 * When false, advance holds the pose at endFrame once the last keyframe is reached instead of
	 * returning to startFrame.
	 */
	private boolean isLoopingAnim;
	
	/**
	 * vertsBuff is a direct, native-order buffer with three floats per face corner; loadModel
	 * allocates it, and updateBuffers and advance rewrite it in place.
	 */
	private FloatBuffer vertsBuff, uvBuff;
	/**
	 * Normals are taken once, from the rest vertices, so animated poses are lit with rest-pose
	 * normals.
	 */
	private FloatBuffer normsBuff;
	
	//indexes
	private ShortBuffer indsBuff;
	/**
	 * Read only by the last of the three passes that draw makes when isDrawnReverse is set.
	 */
	private ShortBuffer rIndsBuff;
	
	/*
	 * These arrays are used by VBO
	 * the first element is always used becouse there will only be one OpenGL VBO 
	 */
	private int vboId[];
	/**
	 * Created by loadStaticVbo; each array holds the single buffer name returned by glGenBuffers.
	 */
	private int indId[];
	
	//This stores just vertices, without uvs,faces...
	private ArrayList<Vertex> restVertices,currVertices;
	
	//Faces don't change, only vertices do
	private ArrayList<Face> restFaces;
	
	//This is the data for all frames
	//Usage: animVertices[frameNo][vertNo]
	private ArrayList<ArrayList<Vertex>> animVertices;
	
	//This will store premade animation frames
	private ArrayList<FloatBuffer> premadeVertBuffers;
	
	/**
	 * premadeFramesCnt is the number of samples per keyframe step; currPremadeFrame is the index
	 * into premadeVertBuffers that draw uses.
	 */
	private int premadeFramesCnt,currPremadeFrame;
	
	//Animation properties
	private int startFrame,endFrame;
	/**
	 * Fraction of the way from currFrame to the next keyframe; advance subtracts 1 and steps
	 * currFrame whenever it exceeds 1.
	 */
	private float time;
	private String animType;
	/**
	 * Index into animVertices; once setAnimation has run, advance keeps it within
	 * startFrame..endFrame.
	 */
	private int currFrame;
	
	//This is set to true when premade frames are used instead of interpolation
	private boolean isPremade;
	
	//This is set to true, if we also want to draw the back faces
	private boolean isDrawnReverse;
	
	//firstLoaded is set to true when the model is loaded and cleared after the first buffer update
	private boolean firstLoaded,hasLoadedStaticVbo,isStatic;
	
	//TheseTwo are used to store a texture id
	private int textureResId;
	/**
	 * Texture chosen at load; setDefaultTexture restores it after setTexture has overridden
	 * textureResId.
	 */
	private int defTextureResId;
	
	/**
	 * Largest premade index reached before the last keyframe of a non-looping animation;
	 * setAnimation resets it to 0.
	 */
	private int highestFrame;
	
	/**
	 * After construction only the vertex and face lists exist; every buffer stays null until
	 * loadModel, and premadeVertBuffers stays null until loadPremadeFrames.
	 */
	public SModel()
	{
		verts = null;uvs = null;norms=null;
		inds = null;
		isLoopingAnim = false;
		restVertices = new ArrayList<Vertex>();
		restFaces = new ArrayList<Face>();
		currVertices = new ArrayList<Vertex>();
		animVertices = new ArrayList<ArrayList<Vertex>>();
		
		time=0.0f;
		isPremade = false;
		isDrawnReverse = false;
		
		isStatic = false;
		hasLoadedStaticVbo = false;
	}
	
	/**
	 * Reads the file as a stream of int tags, each followed by its payload. Tag 0 before any tag 2
	 * is a rest vertex, tag 1 is a face made of three vertex indices and three u,v pairs, tag 2
	 * opens a new frame, and tag 0 after that is a frame vertex of three position floats. Any
	 * other tag value is consumed on its own.
	 */
	public void loadModel(String fname,int texResId)throws IOException
	{
		DataInputStream dis;
		boolean isLittleEndian;
		int dat;
		int frameNo;
		ArrayList<Vertex> currFrameVerts;
		boolean hasReadFrames;
		
		
		
		AssetManager am = GameStats.assetManager;
		this.textureResId = texResId;
		this.defTextureResId = texResId;
		
		
		frameNo = 0;
		hasReadFrames = false;
		
		
		currFrameVerts = new ArrayList<Vertex>();
		
		// The asset is opened through the AssetManager held in GameStats; an IOException from open
		// or from a short read goes to the caller.
		dis = new DataInputStream(new BufferedInputStream( am.open(fname) ));
		
		//get your enviroment order
		if(java.nio.ByteOrder.nativeOrder()==java.nio.ByteOrder.LITTLE_ENDIAN)
			isLittleEndian = true;
		else
			isLittleEndian = false;
		
		while(dis.available()>0)
		{
			
			// readInt is big-endian, so on a little-endian device every int is byte-reversed; the
			// file is therefore read in the device's own byte order.
			if(isLittleEndian)
			{
				dat = Integer.reverseBytes( dis.readInt() );
			}
			else
			{
				dat = dis.readInt();
			}
			// A tag that forms the last four bytes of the stream ends parsing without being
			// handled.
			if(dis.available()<=0)
				break;
			
			//read a vertex only if you haven't read frames
			if(dat==0&&!hasReadFrames)
			{
				// A rest vertex has six floats after its tag: x, y, z, then nx, ny, nz.
				Vertex v;
				
				v = new Vertex();
				if(isLittleEndian)
				{
					v.x = Float.intBitsToFloat(Integer.reverseBytes( dis.readInt() ));
					v.y = Float.intBitsToFloat(Integer.reverseBytes( dis.readInt() ));
					v.z = Float.intBitsToFloat(Integer.reverseBytes( dis.readInt() ));
					
					v.nx = Float.intBitsToFloat(Integer.reverseBytes( dis.readInt() ));
					v.ny = Float.intBitsToFloat(Integer.reverseBytes( dis.readInt() ));
					v.nz = Float.intBitsToFloat(Integer.reverseBytes( dis.readInt() ));
				}
				else
				{
					v.x = Float.intBitsToFloat( dis.readInt() );
					v.y = Float.intBitsToFloat( dis.readInt() );
					v.z = Float.intBitsToFloat( dis.readInt() );
					
					v.nx = Float.intBitsToFloat( dis.readInt() );
					v.ny = Float.intBitsToFloat( dis.readInt() );
					v.nz = Float.intBitsToFloat( dis.readInt() );
				}
				restVertices.add(v);
			}
			
			//read a face
			if(dat==1)
			{
				// Face corners index restVertices and every animation frame alike, so each frame
				// must list its vertices in the same order and number as the rest pose.
				Face f;
				
				f = new Face();
				
				UVCoord uv1 = new UVCoord();
				UVCoord uv2 = new UVCoord();
				UVCoord uv3 = new UVCoord();
				
				if(isLittleEndian)
				{
					f.verts[0] =  Integer.reverseBytes( dis.readInt() );
					f.verts[1] =  Integer.reverseBytes( dis.readInt() );
					f.verts[2] =  Integer.reverseBytes( dis.readInt() );
					
					uv1.u = Float.intBitsToFloat(Integer.reverseBytes( dis.readInt() ));
					uv1.v = Float.intBitsToFloat(Integer.reverseBytes( dis.readInt() ));
					
					uv2.u = Float.intBitsToFloat(Integer.reverseBytes( dis.readInt() ));
					uv2.v = Float.intBitsToFloat(Integer.reverseBytes( dis.readInt() ));
					
					uv3.u = Float.intBitsToFloat(Integer.reverseBytes( dis.readInt() ));
					uv3.v = Float.intBitsToFloat(Integer.reverseBytes( dis.readInt() ));
				}
				else
				{
					f.verts[0] = dis.readInt();
					f.verts[1] = dis.readInt();
					f.verts[2] = dis.readInt();
					
					uv1.u = Float.intBitsToFloat( dis.readInt() );
					uv1.v = Float.intBitsToFloat( dis.readInt() );
					
					uv2.u = Float.intBitsToFloat( dis.readInt() );
					uv2.v = Float.intBitsToFloat( dis.readInt() );
					
					uv3.u = Float.intBitsToFloat( dis.readInt() );
					uv3.v = Float.intBitsToFloat( dis.readInt() );
				}
				f.uv[0] = uv1;
				f.uv[1] = uv2;
				f.uv[2] = uv3;
				
				restFaces.add(f);
			}
			
			//reads frames
			if(dat==2)
			{
				// A frame's list is added to animVertices only when the next tag 2 arrives or the
				// stream ends; the first tag 2 only starts the first frame.
				if(hasReadFrames)
					animVertices.add(currFrameVerts);
				
				hasReadFrames = true; //we have beggined reading frames
				
				frameNo++;
				currFrameVerts = new ArrayList<Vertex>();
			}
			
			//read a vertex of some frame
			if(dat==0&&hasReadFrames)
			{
				// Frame vertices carry positions only; their normal fields are never set here.
				Vertex v;
				
				v = new Vertex();
				
				if(isLittleEndian)
				{
					v.x = Float.intBitsToFloat(Integer.reverseBytes( dis.readInt() ));
					v.y = Float.intBitsToFloat(Integer.reverseBytes( dis.readInt() ));
					v.z = Float.intBitsToFloat(Integer.reverseBytes( dis.readInt() ));
					
				}
				else
				{
					v.x = Float.intBitsToFloat( dis.readInt() );
					v.y = Float.intBitsToFloat( dis.readInt() );
					v.z = Float.intBitsToFloat( dis.readInt() );
						
				}
				currFrameVerts.add(v);
			}
		}
		
		//append last frame
		animVertices.add(currFrameVerts);
		
		// If the file holds no tag 2, the append above adds one empty frame to animVertices.
		dis.close();

		// Nine floats of 4 bytes per face, so 100 faces give 3600 bytes. It has to exist before
		// setRestPosition, because updateBuffers copies into it.
		this.vertsBuff = ByteBuffer.allocateDirect(restFaces.size()*3*3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		
		// Makes the updateBuffers call below also build normals, UVs and the index buffers.
		firstLoaded = true;
		
		setRestPosition();
		
		Log.d("READDATA", fname);
	}
	
	/**
	 * Rebuilds currVertices with a new Vertex constructed from each rest vertex, then refreshes
	 * vertsBuff through updateBuffers.
	 */
	public void setRestPosition()
	{
		currVertices.clear();
		for(Vertex v:restVertices)
		{
			currVertices.add(new Vertex(v));
		}
		updateBuffers();
	}
	
	
	//Sets mesh in a specified frame
	public void setFrame(int f)
	{
		// f indexes animVertices, where 0 is the first frame after the first tag 2; an index
		// outside the list throws IndexOutOfBoundsException.
		currVertices.clear();
		for(Vertex v:animVertices.get(f))
		{
			currVertices.add(new Vertex(v));
		}
		updateBuffers();
	}
	
	/**
	 * Expands the indexed mesh into per-corner arrays: corner k of face n lands at float 9n+3k, so
	 * corner 2 of face 1 starts at 15. On the first call only, it also fills normals and UVs,
	 * builds direct buffers for them and for both index arrays, and then clears firstLoaded.
	 */
	private void updateBuffers()
	{
		int idx,uvIdx;
		Vertex v;
		UVCoord uv;
		
		idx = uvIdx = 0;
		
		
    	if(verts==null)
    		verts = new float[restFaces.size()*3*3];
    	
    	// norms and uvs are allocated only here, on the first call; later calls leave them and
    	// their buffers untouched.
    	if(firstLoaded)
    	{
    		norms = new float[restFaces.size()*3*3];
    		
        	uvs = new float[restFaces.size()*3*2];
    	}
    	
    	//triangles are far easier than quads...
    	for(Face f:restFaces)
    	{
    		//First vertex in a triangle
    		v = currVertices.get( f.verts[0] );
    		verts[idx] = v.x;verts[idx+1] = v.y;verts[idx+2] = v.z;
    		
    		if(firstLoaded)
    		{
    			norms[idx] = v.nx;norms[idx+1] = v.ny;norms[idx+2] = v.nz;
    		}
    		
    		
    		idx+=3;
    		
    		//Second vertex in the list
    		v = currVertices.get( f.verts[1] );
    		verts[idx] = v.x;verts[idx+1] = v.y;verts[idx+2] = v.z;
    		
    		if(firstLoaded)
    		{
    			norms[idx] = v.nx;norms[idx+1] = v.ny;norms[idx+2] = v.nz;
    		}
    		
    		idx+=3;
    		
    		//Third vertex in the list
    		v = currVertices.get( f.verts[2] );
    		verts[idx] = v.x;verts[idx+1] = v.y;verts[idx+2] = v.z;
    		
    		if(firstLoaded)
    		{
    			norms[idx] = v.nx;norms[idx+1] = v.ny;norms[idx+2] = v.nz;
    		}
    		
    		idx+=3;
    		
    		//Fill in the uvs, if we didn't do it before
    		if(firstLoaded)
    		{
	    		uv = f.uv[0];
				uvs[uvIdx] = uv.u;
				uvs[uvIdx+1] = uv.v;
				uvIdx+=2;

				uv = f.uv[1];
				uvs[uvIdx] = uv.u;
				uvs[uvIdx+1] = uv.v;
				uvIdx+=2;

				uv = f.uv[2];
				uvs[uvIdx] = uv.u;
				uvs[uvIdx+1] = uv.v;
				uvIdx+=2;
    		}
    	}
    	
    	//if this is the first load, then load up the default arrays that won't change
    	if(firstLoaded)
    	{
    		// One entry per corner, so 2 faces give {0,1,2,3,4,5}. The short counter limits this
    		// to 32767 entries, which is 10922 faces.
    		inds = new short[restFaces.size()*3];
        	
        	for(short i=0;i<inds.length;i++)
        		inds[i] = i;
        	
        	
        	// Filled from the last slot down, but every slot still receives its own position, so
        	// rInds holds the same ascending values as inds.
        	rInds = new short[restFaces.size()*3];
        	
        	for(short i=(short)(rInds.length-1);i>=0;i--)
        		rInds[i] = i;
    	}
    	
    	// Each call passes only the positions to NativeCopier.copy, with vertsBuff as the target
    	// and 0 as the last argument.
    	NativeCopier.copy(verts, vertsBuff, verts.length, 0);
    	
    	if(firstLoaded)
    	{
    		// Each buffer is direct, in native order, and rewound to position 0 so GL reads it
    		// from the start.
    		ByteBuffer nbb = ByteBuffer.allocateDirect(norms.length * 4);
	        nbb.order(ByteOrder.nativeOrder());
	        normsBuff = nbb.asFloatBuffer();
	        normsBuff.put(norms);
	        normsBuff.position(0);
	
	        ByteBuffer ubb = ByteBuffer.allocateDirect(uvs.length * 4);
	        ubb.order(ByteOrder.nativeOrder());
	        uvBuff = ubb.asFloatBuffer();
	        uvBuff.put(uvs);
	        uvBuff.position(0);
	        
	        ByteBuffer ibb = ByteBuffer.allocateDirect(inds.length*2);
	        ibb.order(ByteOrder.nativeOrder());
	        indsBuff = ibb.asShortBuffer();
	        indsBuff.put(inds);
	        indsBuff.position(0);
	
	        ByteBuffer ribb = ByteBuffer.allocateDirect(rInds.length*2);
	        ribb.order(ByteOrder.nativeOrder());
	        rIndsBuff = ribb.asShortBuffer();
	        rIndsBuff.put(rInds);
	        rIndsBuff.position(0);
    	}
    	
    	// Cleared last, so every firstLoaded branch above sees the same value during this call.
    	firstLoaded = false;
	}
	
	
	//If set, premade frame buffers are drawn instead of interpolating in real time
	public void setIsPremade(boolean val)
	{
		// Premade mode requires loadPremadeFrames to have run, because draw then reads
		// premadeVertBuffers.
		isPremade = val;
		return;
	}
	
	//This is set to false when back faces dont have to be drawn
	public void setIsDrawnReverse(boolean val)
	{
		isDrawnReverse = val;
		return;
	}
	
	//If a premade model is loaded, we can load premade frame models
	//So instead of using interpoliation in real time, premade frames will be loaded beforehand
	public void setPremadeFramesBetweenFrames(int framesCnt)
	{
		// loadPremadeFrames derives its step as dt = 1/framesCnt, so this has to be called first.
		this.premadeFramesCnt = framesCnt;
		this.currPremadeFrame = 0;
	}
	
	//loads premade frames
	public void loadPremadeFrames()
	{
		// Builds one buffer per sample across keyframes 0 to 79, each sample a blend of keyframe
		// f1 and the next one. t starts at 0, gains dt before each use and moves to the next
		// keyframe only when it exceeds 1. With a count of 4, each keyframe therefore gives
		// samples at t = 0.25, 0.5, 0.75 and 1.0, which makes 320 buffers plus the one appended
		// after the loop. Sample k belongs to keyframe k/4 at t = (k%4+1)/4.
		premadeVertBuffers = new ArrayList<FloatBuffer>();
		
		int f1,f2;
		
		//premade frames always cover frames 0 to 79
        int startFrame = 0;
        int endFrame = 79;
        int currentFrame = 0;
		
		float t = 0.0f;
		float dt = 1.0f/(float)premadeFramesCnt;
		
		int premadeCnt = 0;
		
		for(;;)
		{
			// This local time, like the local startFrame and endFrame above, shadows a field, so
			// the current animation state is left unchanged.
			float time;
			
			t+=dt;
			if(t>1.0f)
			{
				t-=1.0f;
				currentFrame++;
			}
			
			// f2 wraps to 0 after keyframe 79, and the break below fires before keyframe 80 is
			// sampled, so animVertices needs frames 0 through 79.
			f1 = currentFrame; 
	        if(f1 < endFrame)
	        	f2 = f1+1;
	        else
	        	f2 = startFrame;
	        
	        //stop once we went past the last frame
	        if(currentFrame == 80)
	        	break;
	        
			time = t;
		
		ArrayList<Vertex> frame1Verts;
		ArrayList<Vertex> frame2Verts;
		Vertex v,v1,v2;

	        // currVertices is overwritten with positions only; after this method it holds the last
	        // sample rather than the rest pose.
	        currVertices.clear();
			frame1Verts = animVertices.get(f1);
			frame2Verts = animVertices.get(f2);
			
			Iterator<Vertex> it1 = frame1Verts.iterator();
			Iterator<Vertex> it2 = frame2Verts.iterator();
			
			// do-while calls next before testing, so each frame needs at least one vertex, and
			// frame2Verts needs at least as many vertices as frame1Verts.
			do
			{
				v = new Vertex();
				v1 = it1.next();
				v2 = it2.next();
				v.x = v1.x * (1.0f - time) + v2.x * time;
				v.y = v1.y * (1.0f - time) + v2.y * time;
				v.z = v1.z * (1.0f - time) + v2.z * time;

				currVertices.add(v);
			}while(it1.hasNext());
		
			premadeVertBuffers.add(getCurrBuffer());
			
			premadeCnt++;
			Log.d("SAD",Integer.toString(premadeCnt));
		}
		
		// After the break, currVertices still holds the last sample (keyframe 79 at t = 1.0 with a
		// count of 4), so this final buffer repeats that pose.
		premadeVertBuffers.add(getCurrBuffer());
		
		return;
	}
	
	//This prepares the vertex buffer from the current vertex data
	//returns a new float buffer
	private FloatBuffer getCurrBuffer()
	{
		// Fills the shared verts array from currVertices, then copies it into a newly allocated
		// direct buffer, so each returned buffer keeps its own data after verts is reused. Each
		// buffer takes 36 bytes per face, so 500 faces and 321 samples come to about 5.8 MB.
		FloatBuffer retBuff;
		Vertex v;

		int idx = 0;
	
		if(verts==null)
			verts = new float[restFaces.size()*3*3];
    	
    	//triangles are far easier than quads...
    	for(Face f:restFaces)
    	{
    		v = currVertices.get( f.verts[0] );
    		verts[idx] = v.x;verts[idx+1] = v.y;verts[idx+2] = v.z;
    		
    		idx+=3;
    		
    		v = currVertices.get( f.verts[1] );
    		verts[idx] = v.x;verts[idx+1] = v.y;verts[idx+2] = v.z;
    		
    		idx+=3;
    		
    		v = currVertices.get( f.verts[2] );
    		verts[idx] = v.x;verts[idx+1] = v.y;verts[idx+2] = v.z;
    		
    		idx+=3;

    	}
    	
    	ByteBuffer vbb = ByteBuffer.allocateDirect(verts.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        retBuff = vbb.asFloatBuffer();
        
        NativeCopier.copy(verts, retBuff, verts.length, 0);
        retBuff.position(0);
    	
    	return retBuff;
	}
	
	//Returns current animation name
	public String getAnimType()
	{
		return animType;
	}
	
	//Chooses animation: ANIM_IDLE01,ANIM_IDLE02,ANIM_ATTACK,ANIM_DAMAGE,ANIM_DEFENSE,ANIM_DEATH
	//There are also other animation names
	public void setAnimation(String anim)
	{
		// Ranges: IDLE01 0-9, IDLE02 10-19, ATTACK 20-29, DEFENSE 30-39, DAMAGE 40-49, WIN 50-59,
		// DEATH 60-69, WALK 70-79. Some names are tested twice with the same values. An unknown
		// name keeps the previous range but still restarts playback, and a null name throws on
		// compareTo.
		animType = anim;
		
		//standard battle animations

		if(anim.compareTo("ANIM_IDLE01")==0)
        {
            startFrame = 0;
            endFrame = 9;
        }

        if(anim.compareTo("ANIM_IDLE02")==0)
        {
            startFrame = 10;
            endFrame = 19;
        }

        if(anim.compareTo("ANIM_ATTACK")==0)
        {
            startFrame = 20;
            endFrame = 29;
        }

        if(anim.compareTo("ANIM_DEFENSE")==0)
        {
            startFrame = 30;
            endFrame = 39;
        }

        if(anim.compareTo("ANIM_WIN")==0)
        {
            startFrame = 50;
            endFrame = 59;
        }

        if(anim.compareTo("ANIM_DEATH")==0)
        {
            startFrame = 60;
            endFrame = 69;
        }
        
        if(anim.compareTo("ANIM_WALK")==0)
        {
            startFrame = 70;
            endFrame = 79;
        }
		
		if (anim.compareTo("ANIM_DEFENSE") == 0)
        {
            startFrame = 30;
            endFrame = 39;
        }

        if (anim.compareTo("ANIM_DAMAGE") == 0)
        {
            startFrame = 40;
            endFrame = 49;
        }

        if (anim.compareTo("ANIM_WIN") == 0)
        {
            startFrame = 50;
            endFrame = 59;
        }

        if (anim.compareTo("ANIM_DEATH") == 0)
        {
            startFrame = 60;
            endFrame = 69;
        }

		
		// Restarts at the first keyframe with no blend and clears highestFrame for the new run.
		currFrame = startFrame;
		time = 0.0f;
		highestFrame = 0;
	}
	
	//If set, loops the current animation when it finishes
	public void setIsLooping(boolean val)
	{
		isLoopingAnim = val;
	}
	
	public void setTexture(int texId)
	{
		this.textureResId = texId;
	}
	
	public void setDefaultTexture()
	{
		this.textureResId = this.defTextureResId;
		
	}
	
	public boolean isFinishedCurrentAnim()
	{
		// True from the moment currFrame steps onto endFrame, before that keyframe's step has
		// played; a looping animation reports true during that last step and then wraps.
		if(currFrame==endFrame)
			return true;
		else
			return false;
	}
	
	//Advances the model a step by the delta time from last frame
	//here is where a lot cpu power is used
	public void advance(float deltaTime)
	{
		// f2 is the keyframe that currFrame is blended toward, by the amount in time.
		int f2;
		
		// deltaTime is measured in keyframe steps, so 1.0 moves one full keyframe. Only one step
		// is taken per call, so a deltaTime above 1 leaves time above 1 for the next call.
		time+=deltaTime;
        
        if(time>1.0f)
        {
            time-=1.0f;
            // At endFrame a looping animation wraps to startFrame; otherwise currFrame stays at
            // endFrame.
            if (currFrame >= endFrame)
            {
            	currFrame = startFrame;
                if(!isLoopingAnim)
                	currFrame = endFrame;
            }
            else
            {
            	currFrame+=1;
            }
        }
        
        //interpolate between the current frame and the next one
        if(currFrame < endFrame)
        {
        	f2 = currFrame+1;
        }
        else
        {
        	// A non-looping animation at endFrame blends endFrame with itself, which holds the
        	// last pose.
        	f2 = startFrame;
        	if(!isLoopingAnim)
        		f2 = endFrame;
        }
        
        if(isPremade)
        {
        	// Matches the sample layout of loadPremadeFrames: with a count of 4, currFrame 2 and
        	// time 0.5 give 8 + 2 - 1 = 9, the sample of keyframe 2 at t = 0.5. The int cast
        	// truncates toward zero.
        	currPremadeFrame = (int)(currFrame*premadeFramesCnt+premadeFramesCnt*time-1.0f);
        	// For the range ending at 69, the index is capped at 69*count - 1, which is 275 for a
        	// count of 4: keyframe 68 at t = 1.0, the pose of keyframe 69.
        	if(endFrame==69)
        	{
	        	if(currPremadeFrame>=(endFrame*premadeFramesCnt))
	        	{
	        		currPremadeFrame = (endFrame*premadeFramesCnt)-1;
	        	}
	        }
        	// A non-looping animation remembers the highest premade index reached before its last
        	// keyframe. There it freezes one before that, instead of drawing samples that
        	// interpolate toward the next animation's frames.
        	if(!isLoopingAnim)
        	{
        		if(currFrame<endFrame && currPremadeFrame>highestFrame)
        			highestFrame = currPremadeFrame;
        				
        		// With a count of 4 and highestFrame 114, the frozen index is 113.
        		if(currFrame==endFrame)
        		{
        			currPremadeFrame = highestFrame-1;
        			if(endFrame==69)
                	{
        				currPremadeFrame = (endFrame*premadeFramesCnt)-1;
                	}
        		}
        	}
        }
        else
        {
			// Blends directly from the two keyframe lists into verts for each face corner,
			// bypassing currVertices, then refreshes vertsBuff; normals are not recalculated.
			int idx;
			
			ArrayList<Vertex> frame1Verts;
			ArrayList<Vertex> frame2Verts;
			
			idx = 0;
			
			
	    	if(verts==null)
	    		verts = new float[restFaces.size()*3*3];

				// Both keyframe lists must cover every vertex index that any face uses.
				frame1Verts = animVertices.get(currFrame);
				frame2Verts = animVertices.get(f2);
		        
		        for(Face f:restFaces)
		        {
		        	Vertex v1;
					Vertex v2;
					{
		        		v1 = frame1Verts.get(f.verts[0]);
		        		v2 = frame2Verts.get(f.verts[0]);
		        		
		        		verts[idx] = v1.x * (1.0f - time) + v2.x * time;verts[idx+1] = v1.y * (1.0f - time) + v2.y * time;verts[idx+2]=v1.z * (1.0f - time) + v2.z * time;
		        		idx+=3;
		        		
		        		v1 = frame1Verts.get(f.verts[1]);
		        		v2 = frame2Verts.get(f.verts[1]);
		        		verts[idx] = v1.x * (1.0f - time) + v2.x * time;verts[idx+1] = v1.y * (1.0f - time) + v2.y * time;verts[idx+2]=v1.z * (1.0f - time) + v2.z * time;
						idx+=3;
		        		
		        		v1 = frame1Verts.get(f.verts[2]);
		        		v2 = frame2Verts.get(f.verts[2]);
		        		verts[idx] = v1.x * (1.0f - time) + v2.x * time;verts[idx+1] = v1.y * (1.0f - time) + v2.y * time;verts[idx+2]=v1.z * (1.0f - time) + v2.z * time;
						idx+=3;
					}
					
		        	
		        }
		    	
		    	NativeCopier.copy(verts, vertsBuff, verts.length, 0);
        }
	}
	
	//draws model at the specified gl10 context
	public void draw(GL10 gl)
	{
		// Resets the shared GameStats.currentlyBindedVbo to 0 before binding anything. The static
		// path draws the rest pose from a buffer object, so advance and setFrame have no visible
		// effect on it.
		GameStats.currentlyBindedVbo = 0;
		
		GL11 gl11 = (GL11)gl;
		
		if(!isStatic)
		{
			// Unbinding both buffer objects makes the pointer calls below refer to client memory
			// rather than to offsets in a bound buffer.
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			
			// Vertex and texture-coordinate arrays are not enabled here; this path depends on that
			// client state already being enabled.
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
			Textures.getInstance().bind(textureResId);
			gl.glTexCoordPointer(2,GL10.GL_FLOAT,0,uvBuff);
			gl.glNormalPointer(GL10.GL_FLOAT, 0, normsBuff);
			
			if(isPremade)
			{
				// Needs loadPremadeFrames to have run and advance to have set currPremadeFrame.
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, premadeVertBuffers.get(currPremadeFrame));
			}
			else
			{
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertsBuff);
			}
			
			// inds.length is three times the face count, one vertex per corner.
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, inds.length);
			
			if(this.isDrawnReverse)
			{
				// This second pass draws with depth testing off and the third with it back on, so
				// the model is submitted three times in all.
				gl.glDisable(GL10.GL_DEPTH_TEST);
				gl.glDrawElements(GL10.GL_TRIANGLES,inds.length,GL10.GL_UNSIGNED_SHORT,indsBuff);
				gl.glEnable(GL10.GL_DEPTH_TEST);
				gl.glDrawElements(GL10.GL_TRIANGLES,rInds.length,GL10.GL_UNSIGNED_SHORT,rIndsBuff);
			}
			
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}
		else
		{
			// Buffer objects need a live GL context, so they are built on the first static draw
			// rather than in loadModel.
			if(!hasLoadedStaticVbo)
				loadStaticVbo(gl);
			
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vboId[0]);
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indId[0]);
			gl11.glEnable(GL10.GL_TEXTURE_2D);
			
			Textures.getInstance().bind(textureResId);
			gl11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
			gl11.glEnableClientState(GL11.GL_NORMAL_ARRAY);
			gl11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
	
			//interleaved layout: position (3), normal (3), uv (2)
			gl11.glTexCoordPointer(2, GL11.GL_FLOAT, 8 * 4, 2 * 3 * 4);
			gl11.glNormalPointer(GL11.GL_FLOAT, 8 * 4, 3 * 4);
			gl11.glVertexPointer(3, GL11.GL_FLOAT, 8 * 4, 0);
			
			// The stride is 32 bytes, with the position at offset 0, the normal at 12 and the UV
			// at 24.
			gl11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3*restFaces.size());
			
			// Unbinding afterwards stops later client-array pointers from being read as buffer
			// offsets; the three client states enabled above stay enabled.
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		}
	}
	
	//Only use this when you are having troubles with the z buffer and you want to draw the same model over itself
	public void reDraw(GL10 gl)
	{
        // Uses whichever texture-coordinate, normal and vertex pointers are still set from the
        // last draw.
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_NORMAL_ARRAY); 
                
        Textures.getInstance().bind(textureResId);
        
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, restFaces.size()*3);

        // Disable normals and texturing
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
	}
	
	public void setIsStatic(boolean val)
	{
		// Chooses the path that draw takes; static models draw only the rest pose.
		isStatic = val;
	}
	
	//Do not call directly
	//loads staic vaelus into an arraybuffer object
	
	private void loadStaticVbo(GL10 gl)
	{
		// Interleaves 8 floats per corner, 24 per face, taken from restVertices and the face UVs.
		GL11 gl11 = (GL11)gl;
		
		FloatBuffer vbo;
		ShortBuffer indBuff;
		
		// 24 floats is 96 bytes per face, which equals the restFaces.size() * 32 * 3 bytes given
		// to glBufferData below.
		float[] allData = new float[restFaces.size()*24];
		
		Iterator<Face> it = restFaces.iterator();
		
		int idx = 0;
		
		while(it.hasNext())
		{
			Face curr = it.next();
			
			allData[idx] = restVertices.get(curr.verts[0]).x;idx++;
			allData[idx] = restVertices.get(curr.verts[0]).y;idx++;
			allData[idx] = restVertices.get(curr.verts[0]).z;idx++;

			allData[idx] = restVertices.get(curr.verts[0]).nx;idx++;
			allData[idx] = restVertices.get(curr.verts[0]).ny;idx++;
			allData[idx] = restVertices.get(curr.verts[0]).nz;idx++;
			
			allData[idx] = curr.uv[0].u;idx++;
			allData[idx] = curr.uv[0].v;idx++;
			
			allData[idx] = restVertices.get(curr.verts[1]).x;idx++;
			allData[idx] = restVertices.get(curr.verts[1]).y;idx++;
			allData[idx] = restVertices.get(curr.verts[1]).z;idx++;
			
			allData[idx] = restVertices.get(curr.verts[1]).nx;idx++;
			allData[idx] = restVertices.get(curr.verts[1]).ny;idx++;
			allData[idx] = restVertices.get(curr.verts[1]).nz;idx++;
			
			allData[idx] = curr.uv[1].u;idx++;
			allData[idx] = curr.uv[1].v;idx++;
			
			allData[idx] = restVertices.get(curr.verts[2]).x;idx++;
			allData[idx] = restVertices.get(curr.verts[2]).y;idx++;
			allData[idx] = restVertices.get(curr.verts[2]).z;idx++;
			
			allData[idx] = restVertices.get(curr.verts[2]).nx;idx++;
			allData[idx] = restVertices.get(curr.verts[2]).ny;idx++;
			allData[idx] = restVertices.get(curr.verts[2]).nz;idx++;
			
			allData[idx] = curr.uv[2].u;idx++;
			allData[idx] = curr.uv[2].v;idx++;
			
		}
		
		ByteBuffer vboByteBuff = ByteBuffer.allocateDirect(allData.length * 4);
        vboByteBuff.order(ByteOrder.nativeOrder());
        vbo = vboByteBuff.asFloatBuffer();
        
        NativeCopier.copy(allData, vbo, allData.length, 0);
        vbo.position(0);
        
        // One index per corner, uploaded to a second buffer object that draw binds.
        short[] indices = new short[restFaces.size() * 3];
        int len = indices.length;
        for (short i = 0; i < len; i++) 
            indices[i] = i;
                


        vboId = new int[1];
        indId = new int[1];

        
        gl11.glGenBuffers(1, vboId, 0);
        
        // Connect vertex buffer to OpenGL
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vboId[0]);
        
        // Allocates the storage first with no data, then glBufferSubData fills it from vbo.
        gl11.glBufferData(GL11.GL_ARRAY_BUFFER, restFaces.size() * 32 * 3, null, GL11.GL_STATIC_DRAW);
        
        gl11.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0, restFaces.size() * 32 * 3, vbo);
        
        // These offsets apply to the bound buffer; draw sets the same layout again on every static
        // draw.
        gl11.glTexCoordPointer(2, GL11.GL_FLOAT, 8 * 4, 2 * 3 * 4);
        gl11.glNormalPointer(GL11.GL_FLOAT, 8 * 4, 3 * 4);
        gl11.glVertexPointer(3, GL11.GL_FLOAT, 8 * 4, 0);    
        
        ByteBuffer indBo = ByteBuffer.allocateDirect(indices.length * 2);
        indBo.order(ByteOrder.nativeOrder());
        indBuff = indBo.asShortBuffer();
        indBuff.put(indices);
        indBuff.position(0);
        
        gl11.glGenBuffers(1, indId, 0);
        
        // Connect index buffer to OpenGL
        gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indId[0]);
        
        gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, indices.length * 2, indBuff, GL11.GL_STATIC_DRAW);
        
        // Stops draw from rebuilding the buffer objects on later frames.
        hasLoadedStaticVbo = true;
        
        Log.d("VBO","LOADED");
	}
}
