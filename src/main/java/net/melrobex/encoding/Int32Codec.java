package net.melrobex.encoding;

// Codec instance for Int32Value
final class Int32Codec extends EncodableCodec
{
	/**
	 * Package-private; the shared instance is Int32Value.CODEC.
	 */
	Int32Codec() { }
}
