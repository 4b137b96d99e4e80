/*
 * Plain holder pairing a photo bitmap with its illumination mode.
 */
package net.melrobex.FindTheSun;

import android.graphics.Bitmap;

public class PhotoData
{
    public Bitmap bitmap; public Illumination mode;
}
