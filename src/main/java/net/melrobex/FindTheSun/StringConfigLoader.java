/*
 * At construction this keeps the App and runs the base class's parse on the given string; a
 * LicenceException from the parse propagates out of the constructor.
 */
package net.melrobex.FindTheSun;

import net.melrobex.Sys.LicenceException;

final class StringConfigLoader extends net.melrobex.Sys.MacAddress {

	final App app;
	
	StringConfigLoader(App appInstance, String addresses)
			throws LicenceException {
		
		app = appInstance;
		parse(addresses);
	}
}
