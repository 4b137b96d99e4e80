package net.melrobex.FindTheSun;

import net.melrobex.geometry.Pair;

/**
 * Размер, к которому приводится изображение солнца
 */
final class SunRadiusRange extends Pair
{
    /**
     * Both sides are set to outerOddSize, so the sun image is decoded into that square.
     */
    SunRadiusRange(SunRenderer owner) {

        this.owner = owner;
        first = owner.outerOddSize;
        second = owner.outerOddSize;
    }

    /**
     * Владелец диапазона
     */
    final SunRenderer owner;
}
