/*
 * BitmapFactory options whose sample size shrinks the source by a whole factor toward a target
 * size.
 */
package net.melrobex.Gui;

import android.graphics.BitmapFactory;

import net.melrobex.geometry.Pair;

final class SampleSizeOptions extends BitmapFactory.Options
{
    SampleSizeOptions(Pair size, Pair targetSize)
    {
        // The smaller integer ratio keeps both sampled sides at least the target: 4000×3000 to
        // 1000×500 gives min(4,6)=4, so 1000×750. A source smaller than the target gives 1; a zero
        // target side throws ArithmeticException.
        inSampleSize=Math.max(1,Math.min(
            ((Integer)size.first).intValue()/((Integer)targetSize.first).intValue(),
            ((Integer)size.second).intValue()/((Integer)targetSize.second).intValue()));
    }
}
