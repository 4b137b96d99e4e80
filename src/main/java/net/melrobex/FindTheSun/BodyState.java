/*
 * Couples one projected sky position with an integer index.
 */
package net.melrobex.FindTheSun;

public final class BodyState
{
    public SkyProjector body;
    public int index;
}
