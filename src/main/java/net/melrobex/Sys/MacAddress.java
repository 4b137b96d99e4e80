/*
 * Parses a MAC address string into an eight-byte signed 64-bit value, and throws LicenceException
 * for bad input.
 */
package net.melrobex.Sys;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.melrobex.encoding.Int64Value;

/**
 * Adresse MAC convertie en valeur sur 64 bits.
 *
 */
public class MacAddress extends Int64Value {
    public final void parse(String value) throws LicenceException {
    	// Colons, dots, semicolons, commas and spaces all separate fields; a negative split limit
    	// keeps trailing empty fields, which count toward the total.
    	List<String> fields = new ArrayList<String>(Arrays.asList(value.split("[:.;, ]", -46)));

    	int count = fields.size();
        if (count == 8) {
        } else if (count == 6) {
            // A six-field address gets two FF bytes after its third byte, so 00:11:22:33:44:55
            // becomes 00 11 22 FF FF 33 44 55.
            fields.add(3, "FF");
            fields.add(3, "FF");
        } else {
            throw new LicenceException();
        }

    	byte[] bytes;
    	bytes = new byte[8];
        try {
	        for (int i = 0; i < 8; i += 1) {
	            // Each field is read as hex, so FF becomes 255 and then the byte -1; a non-hex or
	            // empty field becomes a LicenceException.
	            bytes[i] = (byte)Integer.parseInt((String)fields.get(i), 16);
	        }
        } catch (NumberFormatException exc) {
        	throw new LicenceException(exc);
        }

        // voir Int64Value
        this.value = new BigInteger(bytes).longValue();
    }
}
