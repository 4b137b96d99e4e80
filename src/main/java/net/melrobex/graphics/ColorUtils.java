/*
 * Darkens a color by dividing each RGB channel by ratio and truncating; Color.rgb makes the result
 * fully opaque, e.g. ratio 2 turns red 200 into 100.
 */
package net.melrobex.graphics;

import android.graphics.Color;

// Utility library for Android color management
public abstract class ColorUtils
{

    public static final int darken(int shade, float ratio)
    {
        return Color.rgb(
                (int)(Color.red(shade) / ratio),
                (int)(Color.green(shade) / ratio),
                (int)(Color.blue(shade) / ratio));
    }

}
