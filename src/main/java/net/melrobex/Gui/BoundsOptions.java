/*
 * Options for a size-only decode: a decode with them returns no bitmap and leaves the image size
 * in outWidth and outHeight.
 */
package net.melrobex.Gui;

import android.graphics.BitmapFactory;

/**
 * Decodes only the image size: outWidth and outHeight are set, no bitmap is made.
 */
final class BoundsOptions extends BitmapFactory.Options
{
    BoundsOptions()
    { inJustDecodeBounds=true; }
}
