/*
 * Holds a start and an end projected sky position plus a visibility flag.
 */
package net.melrobex.FindTheSun;

public final class BodyPair
{
    public SkyProjector start;
    public SkyProjector end;
    public boolean visible;
}
