package net.melrobex.resources;

// Value resource identifier
public final class ValueResources
{

	
	/**
	 * Compile-time constant, so referencing code copies its value in when compiled.
	 */
	public static final int todayLabelId = 2131099648;
	
	
}
