/*
 * Identifiers for three buttons and a date picker, held as compile-time constants that the
 * compiler inlines wherever they are used.
 */
package net.melrobex.resources;

// View resource identifiers
public final class ButtonResources
{

	
	public static final int todayButtonId = 2131361828;
	
	public static final int cancelButtonId = 2131361829;
	
	public static final int confirmButtonId = 2131361827;
	
	public static final int datePickerId = 2131361826;
	
	
}
