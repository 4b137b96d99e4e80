/*
 * Int32Value that carries a string's character count for LengthPrefixedWriter, with a
 * back-reference to that writer.
 */
package net.melrobex.Sys;

import net.melrobex.encoding.Int32Value;

final class LengthField extends Int32Value {

	final LengthPrefixedWriter owner;
	
	LengthField(LengthPrefixedWriter owner, int value) {
		this.owner = owner;
		this.value = value;
	}
}
