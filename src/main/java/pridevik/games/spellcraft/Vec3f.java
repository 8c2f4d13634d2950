package pridevik.games.spellcraft;

/**
 * A point or direction in 3D space.
 */
public class Vec3f {
	public float x, y, z;

	public Vec3f() {
	}

	public Vec3f(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
