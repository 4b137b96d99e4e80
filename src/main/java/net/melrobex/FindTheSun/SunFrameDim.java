package net.melrobex.FindTheSun;

import android.graphics.Bitmap;

final class SunFrameDim extends SpriteFrame
{
    /**
     * Scale is set to the small circle centre offset, not to a zoom factor.
     */
    SunFrameDim(SunRenderer owner, Bitmap bitmap) {

        this.owner = owner;
        this.bitmap = bitmap;
        this.scale = owner.smallCenterOffset;
    }

    //! Владелец кадра
    final SunRenderer owner;
}
