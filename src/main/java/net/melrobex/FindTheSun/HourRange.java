/*
 * A Pair whose first and second both start at the given value, tied to its SunMoonThread.
 */
package net.melrobex.FindTheSun;

import net.melrobex.geometry.Pair;

final class HourRange extends Pair
{
    HourRange(SunMoonThread owner, int value) {

        this.owner = owner;
        first = value;
        second = value;
    }

    /**
     * Владелец диапазона
     */
    final SunMoonThread owner;
}
