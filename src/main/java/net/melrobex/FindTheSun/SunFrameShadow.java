package net.melrobex.FindTheSun;

import android.graphics.Bitmap;

final class SunFrameShadow extends SpriteFrame
{
    /**
     * Scale is set to the small circle centre offset, the same as the dim frames.
     */
    SunFrameShadow(SunRenderer owner, Bitmap bitmap) {

        this.owner = owner;
        this.bitmap = bitmap;
        this.scale = owner.smallCenterOffset;
    }

    //! Владелец кадра
    final SunRenderer owner;
}
