/*
 * Fills the inherited group list from a byte, int or char; each encode call replaces the previous
 * groups. The int is split as 4 + 7 + 7 + 7 + 7 bits and the char as 2 + 7 + 7, so the topmost
 * group is narrower. VarIntBlockCodec, through CODEC, adds the continuation bits.
 */
package net.melrobex.encoding;

import java.util.ArrayList;

import net.melrobex.serial.RecordSerializer;

// Variable-length encoding of values in 7-bit groups, most significant first,
// leading zero groups omitted
public class VarIntWriter extends VarIntData
{


	public VarIntWriter()
	{

	}


	public final void encodeByte(ByteValue value)
	{
		bytes = new ArrayList();


		int signBit = value.value;
		int masked = signBit & 127;
		// Putting the sign bit back as bit 7 makes masked the unsigned byte 0..255, e.g. -1 gives
		// 255, stored as groups 1 and 127.
		if (signBit < 0) masked |= 128;

		int quantifierIdx = masked >>> 7;


		if (quantifierIdx != 0)
		{
			bytes.add(
				(byte)quantifierIdx);
		}

		bytes.add(
			(byte)(masked & 127));
	}


	/**
	 * Examples: 0 gives [0], 128 gives [1, 0], -1 gives [15, 127, 127, 127, 127].
	 */
	public final void encodeInt(Int32Value value)
	{
		bytes = new ArrayList();

		boolean magnitudeFound = false;

		int orderOfMagnitude, rest;


		// Top 4 bits
		orderOfMagnitude = value.value >>> 28;
		if (orderOfMagnitude != 0)
		{
			magnitudeFound = true;
			bytes.add(
				(byte)orderOfMagnitude);
		}

		// Each following step shifts the next 7-bit group to the top
		rest = value.value << 4;
		orderOfMagnitude = rest >>> 25;
		// Zero groups are dropped only before the first nonzero one; after it a 0 is kept so the
		// lower groups stay in position.
		if (orderOfMagnitude != 0)
		{
			magnitudeFound = true;
			bytes.add(
				(byte)orderOfMagnitude);
		}
		else if (magnitudeFound)
		{
			bytes.add(
				(byte)0);
		}

		rest <<= 7;
		orderOfMagnitude = rest >>> 25;
		if (orderOfMagnitude != 0)
		{
			magnitudeFound = true;
			bytes.add(
				(byte)orderOfMagnitude);
		}
		else if (magnitudeFound)
		{
			bytes.add(
				(byte)0);
		}

		rest <<= 7;
		orderOfMagnitude = rest >>> 25;
		if (orderOfMagnitude != 0)
		{
			magnitudeFound = true;
			bytes.add(
				(byte)orderOfMagnitude);
		}
		else if (magnitudeFound)
		{
			bytes.add(
				(byte)0);
		}

		// The lowest group is always written
		rest <<= 7;
		orderOfMagnitude = rest >>> 25;


		bytes.add(
			(byte)orderOfMagnitude);
	}


	/**
	 * Example: 0x4000 gives top group 1, then 0 and 0, so [1, 0, 0].
	 */
	public final void encodeChar(char value)
	{
		bytes = new ArrayList();


		boolean magnitudeFound = false;
		int orderOfMagnitude;

		// Same scheme as encodeInt for the 16 bits of a char
		orderOfMagnitude = value >>> 14;
		if (orderOfMagnitude != 0)
		{
			magnitudeFound = true;
			bytes.add(
				(byte)orderOfMagnitude);
		}

		// The char is promoted to int, so << 18 moves bit 13 to bit 31 and >>> 25 leaves bits 13
		// to 7.
		orderOfMagnitude = value << 18 >>> 25;
		if (orderOfMagnitude != 0)
		{
			bytes.add(
				(byte)orderOfMagnitude);
		}
		else if (magnitudeFound)
		{
			bytes.add(
				(byte)0);
		}

		orderOfMagnitude = value << 25 >>> 25;
		bytes.add((byte)orderOfMagnitude);
	}


	public static final RecordSerializer CODEC = new VarIntBlockCodec();

}
