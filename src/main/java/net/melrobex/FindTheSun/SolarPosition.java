package net.melrobex.FindTheSun;

final class SolarPosition
{
    /**
     * Разность долгот луны и солнца, в радианах
     */
    public double longitude;

    private SolarPosition() {}

    /**
     * The byte argument is ignored. longitude stays 0 until computeLongitude runs.
     */
    SolarPosition(byte unused) {

        this();
    }

    /**
     * Вычисляет угол по юлианской дате
     * @param julianDay юлианская дата
     */
    public final void computeLongitude(double julianDay)
    {
        /* Дни от эпохи 2444238.5 */

        final double days = julianDay - 2444238.5;

        /* Солнце: средняя аномалия, эксцентрическая аномалия, долгота */

        final double sunAnomaly = SunMoonThread.wrapDegrees(SunMoonThread.wrapDegrees(0.9856473320990837 * days) + 278.83354 - 282.596403);
        final double eccentricAnomaly = SunMoonThread.solveKepler(sunAnomaly);
        final double eccentricityFactor = Math.sqrt(1.03400448701389850);

        // atan(tan(E/2) * eccentricityFactor) is half the angle in radians. 114.59155902616465 is
        // 360/π, which doubles it and turns it into degrees before 282.596403 is added back.
        final double sunLongitude = SunMoonThread.wrapDegrees(Math.atan(Math.tan(eccentricAnomaly / 2.0) * eccentricityFactor) * 114.59155902616465 + 282.596403);

        /* Луна: средняя долгота и средняя аномалия */

        final double moonLongitude = SunMoonThread.wrapDegrees(13.1763966 * days + 64.975464);
        final double moonAnomaly = SunMoonThread.wrapDegrees(moonLongitude - days * 0.1114041 - 349.383063);

        /* Поправки к аномалии луны */

        final double evection = 1.2739 * Math.sin(0.017453292519943295 * (2.0 * (moonLongitude - sunLongitude) - moonAnomaly));
        // 0.017453292519943295 is π/180. Every sine in this method turns degrees into radians
        // first.
        final double annualEquation = 0.1858 * Math.sin(0.017453292519943295 * sunAnomaly);
        final double correctedAnomaly = moonAnomaly + evection - annualEquation - Math.sin(sunAnomaly * 0.017453292519943295) * 0.37;

        /* Истинная долгота луны */

        final double centre = 6.2886 * Math.sin(0.017453292519943295 * correctedAnomaly);
        // The final result is wrapped while still in degrees, then multiplied by 2π/360, so
        // longitude is in radians.
        final double trueLongitude = Math.sin(correctedAnomaly * 2.0 * 0.017453292519943295) * 0.214 + (centre + (moonLongitude + evection) - annualEquation);

        // Вариация, разность с долготой солнца, перевод в радианы

        longitude = SunMoonThread.wrapDegrees(trueLongitude + 0.6583 * Math.sin(0.017453292519943295 * (2.0 * (trueLongitude - sunLongitude))) - sunLongitude) * 6.283185307179586 / 360.0;
    }
}
