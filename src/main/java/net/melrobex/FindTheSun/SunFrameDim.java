package net.melrobex.FindTheSun;

import android.graphics.Bitmap;

final class SunFrameDim extends SpriteFrame
{
    /**
     * The offset is the small circle centre offset.
     */
    SunFrameDim(SunRenderer owner, Bitmap bitmap) {

        this.owner = owner;
        this.bitmap = bitmap;
        this.offset = owner.smallCenterOffset;
    }

    //! Владелец кадра
    final SunRenderer owner;
}
