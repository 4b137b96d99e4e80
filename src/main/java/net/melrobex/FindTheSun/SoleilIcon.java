/*
 * Photo data that holds a bitmap tagged with the Soleil illumination mode and is owned by a
 * SunMoonThread.
 */
package net.melrobex.FindTheSun;

import android.graphics.Bitmap;

final class SoleilIcon extends PhotoData
{
    SoleilIcon(SunMoonThread owner, Bitmap bitmap) {

        this.owner = owner;
        this.bitmap = bitmap;
        mode = Illumination.Soleil;
    }

    final SunMoonThread owner;
}
