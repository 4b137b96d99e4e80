/*
 * Layout identifier held as a compile-time constant that the compiler inlines where it is used.
 */
package net.melrobex.resources;

// Layout resource identifier
public final class LayoutResources
{

	
	public static final int dateDialogLayoutId = 2130903045;
	
	
}
