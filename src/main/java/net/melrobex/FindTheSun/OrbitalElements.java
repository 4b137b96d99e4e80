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
    double rightAscension;

    //! Declination, in degrees
    double declination;

    //! Hour angle, in radians
    double hourAngle;

    //! Azimuth, in radians
    double azimuth;

    //! Altitude, in radians
    double altitude;

    final SunMoonThread owner;
}
