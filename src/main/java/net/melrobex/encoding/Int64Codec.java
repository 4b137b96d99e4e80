package net.melrobex.encoding;

// Codec instance for Int64Value
final class Int64Codec extends EncodableCodec
{
	/**
	 * Package-private; the shared instance is Int64Value.CODEC.
	 */
	Int64Codec() { }
}
