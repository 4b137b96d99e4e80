package net.melrobex.resources;

// Value resource identifier
public final class ValueResources
{

	
	/**
	 * Compile-time constant, so referencing code copies its value in when compiled.
	 */
	public static final int valueId = 2131099648;
	
	
}
