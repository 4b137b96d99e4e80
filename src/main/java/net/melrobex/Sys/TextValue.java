/*
 * Holds a string plus the one shared TextSerializer used to write it.
 */
package net.melrobex.Sys;

import net.melrobex.serial.RecordSerializer;

public class TextValue {
	public String text;
	
	public static final RecordSerializer serializer = new TextSerializer();
}
