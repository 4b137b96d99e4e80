package net.melrobex.encoding;

// Codec instance for VarIntWriter
final class VarIntBlockCodec extends VarIntCodec
{
	/**
	 * Package-private; the shared instance is VarIntWriter.CODEC.
	 */
	VarIntBlockCodec() { }
}
