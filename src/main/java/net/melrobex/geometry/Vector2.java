package net.melrobex.geometry;

/**
 * vecteur à deux composantes.
 */
public class Vector2 {
	/**
	 * @return un tableau dans l'ordre (x, y)
	 */
	public float[] toArray() {
		// Returns a new array on each call; writing into it does not change the vector.
		return new float[]{this.x, this.y};
	}
	
	/**
	 * inverse l'orientation du vecteur.
	 */
	public void negate() {
		this.x *= -1;
		this.y *= -1;
	}
	
	/**
	 * composantes du vecteur
	 */
	public float x, y;
}
