/*
 * VarInt writer that encodes the given length in its constructor, before any character.
 */
package net.melrobex.Sys;

import net.melrobex.encoding.VarIntWriter;

final class LengthPrefixedWriter extends VarIntWriter {

	final TextSerializer owner;

	LengthPrefixedWriter(TextSerializer owner, int length) {
		this.owner = owner;
		encodeInt(new LengthField(this, length));
	}
}
