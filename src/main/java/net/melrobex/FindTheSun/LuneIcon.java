/*
 * Photo data that holds a bitmap tagged with the Lune illumination mode and is owned by a
 * SunMoonThread.
 */
package net.melrobex.FindTheSun;

import android.graphics.Bitmap;

final class LuneIcon extends PhotoData
{
    LuneIcon(SunMoonThread owner, Bitmap bitmap) {

        this.owner = owner;
        this.bitmap = bitmap;
        mode = Illumination.Lune;
    }

    final SunMoonThread owner;
}
