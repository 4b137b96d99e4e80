package net.melrobex.FindTheSun;

import android.graphics.Bitmap;

final class SunFrameLight extends SpriteFrame
{
    /**
     * The offset is the glow centre offset.
     */
    SunFrameLight(SunRenderer owner, Bitmap bitmap) {

        this.owner = owner;
        this.bitmap = bitmap;
        this.offset = owner.glowCenterOffset;
    }

    //! Владелец кадра
    final SunRenderer owner;
}
