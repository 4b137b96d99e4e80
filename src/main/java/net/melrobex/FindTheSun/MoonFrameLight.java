package net.melrobex.FindTheSun;

import android.graphics.Bitmap;

final class MoonFrameLight extends SpriteFrame
{
    /**
     * Scale is set to the glow centre offset, the same as the sun light frame.
     */
    MoonFrameLight(SunRenderer owner, Bitmap bitmap) {

        this.owner = owner;
        this.bitmap = bitmap;
        this.scale = owner.glowCenterOffset;
    }

    //! Владелец кадра
    final SunRenderer owner;
}
