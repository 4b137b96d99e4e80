package net.melrobex.resources;

// View resource identifiers
public final class ButtonResources
{

	
	/**
	 * Compile-time constants; referencing classes copy these values in when compiled.
	 */
	public static final int primaryId = 2131361828;
	
	public static final int secondaryId = 2131361829;
	
	public static final int tertiaryId = 2131361827;
	
	public static final int quaternaryId = 2131361826;
	
	
}
