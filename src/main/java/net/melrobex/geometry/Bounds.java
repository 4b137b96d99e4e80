package net.melrobex.geometry;

/**
 * position et taille d'un élément à placer.
 */
public class Bounds {
	/**
	 * Untyped; TextPlacement stores boxed Float fractions here, with 25% stored as 0.25.
	 */
	public Object left, top, width, height;
}
