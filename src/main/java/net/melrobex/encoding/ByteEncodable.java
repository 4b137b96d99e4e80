package net.melrobex.encoding;

// Value that serializes itself to a fixed array of bytes
public abstract class ByteEncodable
{
	
	// Returns the serialized bytes
	public abstract byte[] toBytes();
	
}
