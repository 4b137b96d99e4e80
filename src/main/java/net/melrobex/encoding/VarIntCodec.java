/*
 * Writes the stored groups of a VarIntData as bytes, setting the high bit on every group but the
 * last so a reader can find where the value ends. Each instance reports its own VarIntCodecTag,
 * holding 0, as schema.
 */
package net.melrobex.encoding;

import java.io.IOException;
import java.io.OutputStream;

import net.melrobex.serial.RecordSerializer;
import net.melrobex.serial.SchemaWriter;

// Serializer writing the groups of a VarIntData
public abstract class VarIntCodec extends RecordSerializer
{
	
	protected VarIntCodec()
	{
		schemaOnly = new VarIntCodecTag(this);
	}
	
	private final ByteValue schemaOnly;
	
	@Override
	protected final ByteValue schema()
	{
		return schemaOnly;
	}
	
	
	@Override
	protected final void writeBody(
			Object object,
			OutputStream stream,
			SchemaWriter out)
		throws IOException
	{
		VarIntData value = (VarIntData)object;
		
		// With no groups lastIdx is -1, the loop is skipped and the final get throws
		// IndexOutOfBoundsException.
		int lastIdx = value.bytes.size() - 1;
		
		// All groups but the last carry the continuation bit
		for (int idx = 0; idx < lastIdx; idx++)
		{
			// Example: groups 1 and 0 are written as 0x81 then 0x00.
			stream.write(
				(byte)(
					0x80 |
					((Byte)value.bytes.get(idx)).byteValue()));
		}
		
		stream.write(
			((Byte)value.bytes.get(lastIdx)).byteValue());
	}
	
}
