/*
 * Draws onto the bitmap it wraps; drawVignette gives pixels inside a circle centered on the bitmap
 * one color, with alpha falling along a cosine curve shaped by exponent. Pixels outside the circle
 * keep their previous value, and only the width is read, so the bitmap is treated as square.
 */
package net.melrobex.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

// Canvas that can fill its square bitmap with a radial fade of a single color
public final class VignetteCanvas extends Canvas
{

    public VignetteCanvas(Bitmap bitmap)
    {
        super(bitmap);

        this.bitmap = bitmap;
    }

    private Bitmap bitmap;

    // Opaque at the center, fading to transparent at the radius
    public final void drawVignette(int shade, double exponent)
    {
        int size = bitmap.getWidth();
        // For size 5, maxOffset and radius are 2 and the center is pixel (2,2); for size 4 the
        // center is (1,1). Sizes 1 and 2 give radius 0, so nothing is drawn.
        int maxOffset = (size - 1) >> 1,
                rowIdx = 0;
        int radius = maxOffset;

        while (rowIdx < size)
        {
            for (int idx = 0; idx < size; idx++)
            {
                int xOffset = idx - maxOffset,
                        yOffset = rowIdx - maxOffset;

                double distance = Math.sqrt(xOffset * xOffset + yOffset * yOffset);

                if (distance < radius)
                {
                    // setPixel needs a mutable bitmap and throws IllegalStateException otherwise.
                    bitmap.setPixel(
                            idx,
                            rowIdx,
                            Color.argb(
                                    (int) (255.0 * Math.cos((Math.PI / 2.0) * Math.pow(distance / ((double) radius), exponent))),
                                    Color.red(shade),
                                    Color.green(shade),
                                    Color.blue(shade)));
                }
            }

            rowIdx++;
        }
    }

}
