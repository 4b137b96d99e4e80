/*
 * Pair of the decoded outWidth and outHeight, boxed as Integer.
 */
package net.melrobex.Gui;

import android.graphics.BitmapFactory;

import net.melrobex.geometry.Pair;

final class BitmapSize extends Pair
{
    BitmapSize(BitmapFactory.Options o)
    { first=o.outWidth; second=o.outHeight; }
}
