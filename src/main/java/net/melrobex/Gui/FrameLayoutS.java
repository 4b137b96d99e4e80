/*
 * FrameLayout that reports its measure spec sizes to sizeListener after each measure pass and runs
 * layoutCallback after each layout pass.
 */
package net.melrobex.Gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FrameLayoutS extends FrameLayout
{
    public FrameLayoutS(Context context, AttributeSet attrs)
    { super(context,attrs); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        // Passes the sizes from the specs, not the measured size, so an AT_MOST bound goes through
        // as is.
        if(sizeListener!=null) sizeListener.setSize(
            MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(heightMeasureSpec));
    } public SizeCallback sizeListener;

    public Runnable layoutCallback;

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed,left,top,right,bottom);
        if(layoutCallback!=null) layoutCallback.run();
    }
}
