/*
 * Swaps a SeekBar's thumb drawable and puts the new thumb at the current progress.
 */
package net.melrobex.Gui;

import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

public final class ThumbSeekBar extends SeekBar
{
    public static void refreshThumb(SeekBar S, Drawable thumb)
    {
        int progress=S.getProgress();
        // Progress first moves to a different value, 0 or else 1, so restoring it afterwards is a
        // real change.
        if(progress!=0)
            S.setProgress(0);
        else
            S.setProgress(1);
        S.setThumb(thumb);
        S.setProgress(progress);
    }

    protected ThumbSeekBar()
    { super(null); }
}
