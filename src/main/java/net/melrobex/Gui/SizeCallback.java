/*
 * Keeps the last size given to setSize and calls onSizeChanged once both values are stored.
 */
package net.melrobex.Gui;

import net.melrobex.geometry.Pair;

public abstract class SizeCallback
{
    final public Pair size=new Pair(0,0);
    final public void setSize(int w, int h)
    { size.first=w; size.second=h; onSizeChanged(); }
    protected abstract void onSizeChanged();
}
