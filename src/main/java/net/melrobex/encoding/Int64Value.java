/*
 * Holds a 64-bit long and serializes it as eight big-endian bytes through the Int64Codec instance
 * in CODEC.
 */
package net.melrobex.encoding;

import net.melrobex.serial.RecordSerializer;

public class Int64Value extends ByteEncodable
{

	public long value;


	/**
	 * Each left shift drops the higher bytes and >>> 56 brings the next one down, e.g.
	 * 0x0102030405060708 gives 01 02 03 04 05 06 07 08.
	 */
	@Override
	public final byte[] toBytes()
	{
		return
			new byte[]
			{
				(byte)((value >>> 56)),
				(byte)((value << 8) >>> 56),
				(byte)((value << 16) >>> 56),
				(byte)((value << 24) >>> 56),
				(byte)((value << 32) >>> 56),
				(byte)((value << 40) >>> 56),
				(byte)((value << 48) >>> 56),
				(byte)((value << 56) >>> 56)
			};
	}


	public static final RecordSerializer CODEC = new Int64Codec();

}
