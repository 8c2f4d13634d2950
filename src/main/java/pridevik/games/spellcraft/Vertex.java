/*
 * Stores a 3D position with a normal, plus a dot product and scaling.
 */
package pridevik.games.spellcraft;

public class Vertex {
	public float x,y,z;
	public float nx,ny,nz;
	
	public Vertex(Vertex v){
		this.x=v.x;
		this.y=v.y;
		this.z=v.z;
		
		this.nx=v.nx;
		this.ny=v.ny;
		this.nz=v.nz;
	}
	public Vertex() {
	}

	public float times(Vertex v) {
		return this.x*v.x+this.y*v.y+this.z*v.z;
	}
	/**
	 * Scales the position only; the result's normal stays zero.
	 */
	public Vertex times(float v) {
		Vertex r = new Vertex();
		r.x=this.x*v;
		r.y=this.y*v;
		r.z=this.z*v;
		return r;
	}
	public float[] getCoords() {
		return new float[] {x,y,z};
	}
}
