package net.melrobex.FindTheSun;

import android.graphics.Bitmap;

final class MoonFrameDim extends SpriteFrame
{
    /**
     * The offset is the small circle centre offset, the same as the sun dot.
     */
    MoonFrameDim(SunRenderer owner, Bitmap bitmap) {

        this.owner = owner;
        this.bitmap = bitmap;
        this.offset = owner.smallCenterOffset;
    }

    //! Владелец кадра
    final SunRenderer owner;
}
