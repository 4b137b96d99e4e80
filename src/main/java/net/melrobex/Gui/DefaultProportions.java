/*
 * Default child placement for ViewGroupProportionnel, as fractions of the group's size: 10% from
 * left and top, 64% wide and high.
 */
package net.melrobex.Gui;

import net.melrobex.geometry.Bounds;

final class DefaultProportions extends Bounds
{
    final ViewGroupProportionnel group;
    DefaultProportions(ViewGroupProportionnel G)
    {
        group=G;
        left=0.10f;
        top=0.10f;
        height=width=0.64f;
    }
}
