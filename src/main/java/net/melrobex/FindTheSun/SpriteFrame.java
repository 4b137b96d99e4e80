package net.melrobex.FindTheSun;

import android.graphics.Bitmap;

/**
 * Despite its name, scale holds the offset from the bitmap corner to the sprite centre.
 */
public class SpriteFrame
{
    //! Битмап этой фигуры
    public Bitmap bitmap;

    //! Смещение этой фигуры
    public float scale;
}
