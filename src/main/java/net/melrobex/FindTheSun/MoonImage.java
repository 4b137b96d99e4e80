/*
 * Pairs a moon bitmap with the SunMoonThread that owns it; both are fixed at construction.
 */
package net.melrobex.FindTheSun;

import android.graphics.Bitmap;

final class MoonImage extends BitmapHolder
{
    /**
     * Stores only the owner and the bitmap; no processing is done.
     */
    MoonImage(SunMoonThread owner, Bitmap bitmap) {

        this.owner = owner;
        this.bitmap = bitmap;
    }

    /**
     * Владелец битмапа
     */
    final SunMoonThread owner;
}
