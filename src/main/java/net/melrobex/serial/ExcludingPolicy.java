/*
 * SchemaWriter whose Exclue mode makes writeClass return without writing anything.
 */
package net.melrobex.serial;

final class ExcludingPolicy extends SchemaWriter {
	{
		this.mode = WriteMode.Exclue;
	}
}
