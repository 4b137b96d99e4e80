/*
 * Serializes a TextValue as a varint length followed by one varint-encoded code per character,
 * using a single writer for the whole string.
 */
package net.melrobex.Sys;

import java.io.IOException;
import java.io.OutputStream;

import net.melrobex.encoding.ByteValue;
import net.melrobex.encoding.VarIntWriter;
import net.melrobex.serial.RecordSerializer;
import net.melrobex.serial.SchemaWriter;

final class TextSerializer extends RecordSerializer {

	private final ByteValue header = new StringHeader(this);
		
	@Override
	protected final ByteValue schema() {
		return header;
	}
	
	@Override
	protected final void writeBody(Object value, OutputStream stream, SchemaWriter schema) throws IOException {
		TextValue textValue = (TextValue)value;
		
			// The length counts UTF-16 chars, so an empty text writes only the length. Each encode
			// call is paired with its own write, in order.
			int c = textValue.text.length();
			// écriture de la longueur
			VarIntWriter encoder = new LengthPrefixedWriter(this, c);
			VarIntWriter.CODEC.write(encoder, stream, schema);
	
			for (int i = 0; i < c; i += 1) {
				encoder.encodeChar(textValue.text.charAt(i));
				VarIntWriter.CODEC.write(encoder, stream, schema);
			}
	}

	TextSerializer() {
	}
}
