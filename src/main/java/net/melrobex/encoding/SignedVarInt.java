/*
 * Zig-zag encodes a signed byte into one or two 7-bit groups; CODEC writes them with continuation
 * bits.
 */
package net.melrobex.encoding;

import java.util.ArrayList;

import net.melrobex.serial.RecordSerializer;

public class SignedVarInt extends VarIntData
{


	public SignedVarInt()
	{

	}


	public final void encodeSigned(byte value)
	{
		// Zig-zag encoding maps small magnitudes to small codes

		int zigZag = value << 1;
		if (value < 0) zigZag = ~zigZag;
		// Example: -1 gives -2, then ~ gives 1, one group; 64 gives 128, so groups 1 and 0.
		zigZag &= 255;


		bytes = new ArrayList();


		int varIntCount = zigZag >>> 7;
		if (varIntCount > 0)
		{
			bytes.add(
				(byte)varIntCount);
		}

		bytes.add((byte)(zigZag & 127));
	}


	public static final RecordSerializer CODEC = new VarIntCodecImpl();

}
