/*
 * Holds a 32-bit int, converts it to and from four big-endian bytes, and widens it to an unsigned
 * long; CODEC serializes it through EncodableCodec.
 */
package net.melrobex.encoding;

import java.math.BigInteger;

import net.melrobex.serial.RecordSerializer;

public class Int32Value extends ByteEncodable
{
	
	public int value;
	
	
	public final long toUnsignedLong()
	{
		long result = value;
		
		// Example: -1 masked with 0x7FFFFFFF gives 0x7FFFFFFF, and OR with 0x80000000L gives
		// 4294967295.
		if (result < 0)
		{
			// Reinterpret as an unsigned 32-bit value
			result = result & 0x7FFFFFFF | 0x80000000L;
		}
		
		return result;
	}
	
	
	@Override
	public final byte[] toBytes()
	{
		return
			new byte[]
			{
				(byte)((value >>> 24)),
				(byte)((value << 8) >>> 24),
				(byte)((value << 16) >>> 24),
				(byte)((value << 24) >>> 24)
			};
	}
	
	/**
	 * intValue keeps only the low 32 bits, so a longer array keeps its last four bytes; an empty
	 * array throws NumberFormatException.
	 */
	public final void fromBytes(byte[] bytes)
	{
		// Big-endian two's complement bytes
		value = new BigInteger(bytes).intValue();
	}
	
	
	public static final RecordSerializer CODEC = new Int32Codec();
	
}
