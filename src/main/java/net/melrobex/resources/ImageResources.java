package net.melrobex.resources;

// Drawable resource identifier
public final class ImageResources
{

	
	/**
	 * Compile-time constant, so referencing code copies its value in when compiled.
	 */
	public static final int calendarIconId = 2130837514;
	
	
}
