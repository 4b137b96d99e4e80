package net.melrobex.FindTheSun;

final class OrbitalElements
{
    private OrbitalElements(SunMoonThread owner) {

        this.owner = owner;
    }

    /**
     * The byte argument is ignored. It only selects this constructor over the private one.
     */
    OrbitalElements(SunMoonThread owner, byte unused) {

        this(owner);
    }

    //! Right ascension, in degrees
    double moonLongitude;

    //! Declination, in degrees
    double moonLatitude;

    //! Hour angle, in radians
    double lstRadians;

    //! Azimuth, in radians
    double lstAdjusted;

    //! Altitude, in radians
    double sunLongitude;

    final SunMoonThread owner;
}
