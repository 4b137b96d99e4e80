package net.melrobex.encoding;

// Schema value held by a VarIntCodec
final class VarIntCodecTag extends ByteValue
{
	
	final VarIntCodec owner;
	
	
	VarIntCodecTag(VarIntCodec owner)
	{
		this.owner = owner;
		// Holds 0, like every codec tag; the owner tells instances apart.
		value = 0;
	}
}
