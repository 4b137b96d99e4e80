package net.melrobex.encoding;

// Codec instance for SignedVarInt
final class VarIntCodecImpl extends VarIntCodec
{
	/**
	 * Package-private; the shared instance is SignedVarInt.CODEC.
	 */
	VarIntCodecImpl() { }
}
