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

    //! Longitude of the Ascending Node
    double ascendingNode;

    //! Inclination
    double inclination;

    //! Argument of Perihelion
    double argPerihelion;

    //! большая полуось
    double semiMajorAxis;

    //! Эксцентриситет
    double eccentricity;

    final SunMoonThread owner;
}
