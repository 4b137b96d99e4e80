package net.melrobex.geometry;

/**
 * vecteur à trois composantes.
 */
public class Vector3 extends Vector2 {
	@Override
	public final float[] toArray() {
		// Includes z, so the array has three entries.
		return new float[]{this.x, this.y, this.z};
	}
	
	public final void copyFrom(final Vector3 aX) {
		this.x = aX.x;
		this.y = aX.y;
		this.z = aX.z;
	}
	
	/**
	 * norme euclidienne du vecteur
	 */
	public final float length() {
		// Squares are summed in float and only widened to double for sqrt.
		return (float) Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
	}
	
	@Override
	public final void negate() {
		super.negate();
		this.z *= -1;
	}
	
	/**
	 * troisième composante du vecteur
	 */
	public float z;
	
}
