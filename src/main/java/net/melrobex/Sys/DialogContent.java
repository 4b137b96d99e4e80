/*
 * Plain holder for the title, message and accept label of the confirmation dialog.
 */
package net.melrobex.Sys;

public final class DialogContent {
	public String title, message, positiveLabel;
}
