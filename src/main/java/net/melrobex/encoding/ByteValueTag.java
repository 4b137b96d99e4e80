package net.melrobex.encoding;

// Schema value held by an EncodableCodec
final class ByteValueTag extends ByteValue
{
	
	final EncodableCodec owner;
	
	ByteValueTag(EncodableCodec owner)
	{
		this.owner = owner;
		
		// Every tag holds 0; tags differ only by their owner.
		value = 0;
	}
	
	
}
