/*
 * Checked error raised when MacAddress input cannot be parsed, optionally wrapping the cause.
 */
package net.melrobex.Sys;

public final class LicenceException extends Exception {

    public LicenceException() {
	}

	public LicenceException(Exception exc) {
		super(exc);
	}
}
