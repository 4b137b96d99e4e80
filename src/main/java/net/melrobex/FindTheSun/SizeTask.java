/*
 * Size pair queued for the app, taken from the callback's size through copyFrom and tied to that
 * callback.
 */
package net.melrobex.FindTheSun;

import net.melrobex.geometry.Pair;

final class SizeTask extends Pair
{
    final AppSizeCallback callback;

    SizeTask(AppSizeCallback c)
    {
        callback=c;
        copyFrom(c.size);
    }
}
