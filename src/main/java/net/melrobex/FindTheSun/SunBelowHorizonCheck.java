/*
 * A TransitionFinder whose test says whether the sun is below the horizon at a given millisecond
 * time. It converts the time to a Julian day and asks the owner for the sun's position vector.
 */
package net.melrobex.FindTheSun;

import net.melrobex.geometry.JulianCalendar;
import net.melrobex.geometry.TransitionFinder;
import net.melrobex.geometry.Vector3;

final class SunBelowHorizonCheck extends TransitionFinder
{
    public SunBelowHorizonCheck(SunMoonThread owner) {

        this.owner = owner;
        tolerance = 46000L;
    }

    /**
     * @param millis момент времени
     * @return ниже ли солнце горизонта в указанное время
     */
    @Override
    protected final boolean test(long millis)
    {
        // A fresh vector is made on each call, so repeated tests share no state.
        final Vector3 vector3 = new Vector3();
        double jd = JulianCalendar.toJulianDay(millis);

        owner.computeSunPosition(jd, vector3);
        // Only a negative z counts as below; z exactly zero counts as above.
        return vector3.z < 0.f;
    }

    /**
     * Владелец проверки
     */
    final SunMoonThread owner;
}
