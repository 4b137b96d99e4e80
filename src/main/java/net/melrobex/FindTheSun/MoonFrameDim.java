package net.melrobex.FindTheSun;

import android.graphics.Bitmap;

final class MoonFrameDim extends SpriteFrame
{
    /**
     * Scale is set to the small circle centre offset, the same as the sun dot.
     */
    MoonFrameDim(SunRenderer owner, Bitmap bitmap) {

        this.owner = owner;
        this.bitmap = bitmap;
        this.scale = owner.smallCenterOffset;
    }

    //! Владелец кадра
    final SunRenderer owner;
}
