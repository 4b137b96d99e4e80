package net.melrobex.FindTheSun;

import android.graphics.Bitmap;

final class SunFrameLight extends SpriteFrame
{
    /**
     * Scale is set to the glow centre offset, not to a zoom factor.
     */
    SunFrameLight(SunRenderer owner, Bitmap bitmap) {

        this.owner = owner;
        this.bitmap = bitmap;
        this.scale = owner.glowCenterOffset;
    }

    //! Владелец кадра
    final SunRenderer owner;
}
