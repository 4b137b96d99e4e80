package net.melrobex.geometry;

/**
 * c'est une zone de stockage minimaliste, sans traitements dynamiques supplémentaires
 */
public class Pair {
	public Object first, second;
	
	public Pair() {
	}
	
	public Pair(final Object aFirst, final Object aSecond) {
		this.first = aFirst;
		this.second = aSecond;
	}
	
	/**
	 * Copies references only; both pairs then share the same first and second objects.
	 */
	public final void copyFrom(final Pair aSource) {
		this.first = aSource.first;
		this.second = aSource.second;
	}
	
}
