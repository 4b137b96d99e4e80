/*
 * A VoucherCheckTask built for a name and marked successful from the start.
 */
package net.melrobex.FindTheSun;

final class NamedEntry extends VoucherCheckTask
{
    NamedEntry(App owner, String name) {

        super(owner, name);
        this.owner = owner;
        success = true;
    }

    final App owner;
}
