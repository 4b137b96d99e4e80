/*
 * Holds only a SunMoonThread reference. Outside the class it is built only through the constructor
 * whose byte argument is ignored.
 */
package net.melrobex.FindTheSun;

final class ObserverHelper
{
    private ObserverHelper(SunMoonThread owner) {

        this.owner = owner;
    }

    ObserverHelper(SunMoonThread owner, byte unused) {

        this(owner);
    }

    final SunMoonThread owner;
}
