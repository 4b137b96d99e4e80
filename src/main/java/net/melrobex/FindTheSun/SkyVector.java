package net.melrobex.FindTheSun;

/**
 * A Vector3 plus a behind flag, which starts as false.
 */
public final class SkyVector extends net.melrobex.geometry.Vector3
{
    //! true, если объект скрыт
    public boolean behind = false;
}
