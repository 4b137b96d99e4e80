package net.melrobex.FindTheSun;

import android.graphics.Bitmap;

/**
 * offset runs from the bitmap corner to the sprite centre.
 */
public class SpriteFrame
{
    //! Битмап этой фигуры
    public Bitmap bitmap;

    //! Смещение этой фигуры
    public float offset;
}
