package net.melrobex.FindTheSun;

import android.graphics.Bitmap;

final class MoonFrameLight extends SpriteFrame
{
    /**
     * The offset is the glow centre offset, the same as the sun light frame.
     */
    MoonFrameLight(SunRenderer owner, Bitmap bitmap) {

        this.owner = owner;
        this.bitmap = bitmap;
        this.offset = owner.glowCenterOffset;
    }

    //! Владелец кадра
    final SunRenderer owner;
}
