/*
 * Mutable longitude and latitude holder for a SunMoonThread. Outside the class it can be built
 * only through the constructor whose byte argument is ignored.
 */
package net.melrobex.FindTheSun;

final class MoonCoordinate
{
    private MoonCoordinate(SunMoonThread owner) {

        this.owner = owner;
    }

    MoonCoordinate(SunMoonThread owner, byte unused) {

        this(owner);
    }

    /**
     * Долгота
     */
    public double longitude;

    /**
     * Широта
     */
    public double latitude;

    final SunMoonThread owner;
}
