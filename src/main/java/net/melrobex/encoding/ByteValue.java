package net.melrobex.encoding;

// Value stored in a single byte
public class ByteValue extends ByteEncodable
{

	public byte value;

	@Override
	public final byte[] toBytes()
	{
		// Always one byte; negative values keep their two's complement bit pattern.
		return
			new byte[]
			{
				value
			};
	}

}
