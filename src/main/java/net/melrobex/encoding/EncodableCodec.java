/*
 * Serializes a ByteEncodable record by writing the bytes from its toBytes() straight to the
 * stream; each instance reports its own ByteValueTag, holding 0, as schema.
 */
package net.melrobex.encoding;

import java.io.IOException;
import java.io.OutputStream;

import net.melrobex.serial.RecordSerializer;
import net.melrobex.serial.SchemaWriter;

// Serializer for values that encode themselves through ByteEncodable
public abstract class EncodableCodec extends RecordSerializer
{

    @Override
    protected final ByteValue schema() { return tag; }

    private final ByteValue tag = new ByteValueTag(this);

    protected EncodableCodec() { }

    @Override
    protected final void writeBody(Object object, OutputStream stream, SchemaWriter out) throws IOException
    {
        // Any object that is not a ByteEncodable makes this cast throw ClassCastException.
        stream.write(((ByteEncodable)object).toBytes());
    }

}
