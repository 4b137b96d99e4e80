package net.melrobex.FindTheSun;

final class MoonCoordinate
{
    private MoonCoordinate(SunMoonThread owner) {

        this.owner = owner;
    }

    /**
     * The byte argument is ignored. It only selects this constructor over the private one.
     */
    MoonCoordinate(SunMoonThread owner, byte unused) {

        this(owner);
    }

    /**
     * Широта
     */
    public double latitude;

    /**
     * Долгота
     */
    public double longitude;

    final SunMoonThread owner;
}
