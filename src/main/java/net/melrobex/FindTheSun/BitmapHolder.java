/*
 * Holds one mutable Bitmap reference in a public field.
 */
package net.melrobex.FindTheSun;

import android.graphics.Bitmap;

public class BitmapHolder {
    public Bitmap bitmap;
}
