/*
 * Pairs a rise and a set projected sky position, with no logic.
 */
package net.melrobex.FindTheSun;

public final class BodyRange
{
    public SkyProjector rise;
    public SkyProjector set;
}
