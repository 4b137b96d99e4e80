/*
 * Options that make BitmapFactory rescale from the given source density to the current activity's
 * screen density.
 */
package net.melrobex.Gui;

import android.graphics.BitmapFactory;

import net.melrobex.Sys.Activite;

final class ScreenDensityOptions extends BitmapFactory.Options
{
    ScreenDensityOptions(int screenDensity)
    {
        inScaled=true;
        inDensity=screenDensity;
        inTargetDensity=Activite.getCurrent().densityDpi;
    }
}
