/*
 * SchemaWriter in Systematique mode, so writeClass writes the definition on every call.
 */
package net.melrobex.serial;

final class SystematicPolicy extends SchemaWriter {
	{
		this.mode = WriteMode.Systematique;
	}
}
