package net.melrobex.encoding;

import java.util.ArrayList;

// Holds the 7-bit groups of a variable-length encoded value, most significant first
public abstract class VarIntData
{
	
	/**
	 * Null until an encode method runs; each element is a Byte from 0 to 127.
	 */
	protected ArrayList bytes;
	
}
