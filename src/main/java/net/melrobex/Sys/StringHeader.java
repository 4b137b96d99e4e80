/*
 * ByteValue fixed at 0, which TextSerializer returns as its schema header.
 */
package net.melrobex.Sys;

import net.melrobex.encoding.ByteValue;

final class StringHeader extends ByteValue {
	{
		value = 0;
	}
	
	final TextSerializer owner;

	StringHeader(TextSerializer owner) {
		this.owner = owner;
	}
}
