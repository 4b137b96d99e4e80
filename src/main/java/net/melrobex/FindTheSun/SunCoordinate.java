/*
 * Right ascension and declination holder for a SunMoonThread. Outside the class it is built only
 * through the constructor whose byte argument is ignored.
 */
package net.melrobex.FindTheSun;

final class SunCoordinate
{
    private SunCoordinate(SunMoonThread owner) {

        this.owner = owner;
    }

    SunCoordinate(SunMoonThread owner, byte unused) {

        this(owner);
    }

    //! Right ascension, in degrees
    public double rightAscension;

    //! Declination, in degrees
    public double declination;

    final SunMoonThread owner;
}
