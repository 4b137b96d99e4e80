/*
 * A MacAddress parsed from the given name at construction. A parse failure reaches the caller as a
 * LicenceException.
 */
package net.melrobex.FindTheSun;

import net.melrobex.Sys.LicenceException;
import net.melrobex.Sys.MacAddress;

final class NamedInitializer extends MacAddress
{
    NamedInitializer(App owner, String name)
        throws LicenceException
    {
        this.owner = owner;
        parse(name);
    }

    final App owner;
}
