/*
 * Gives its first child the largest size of ratio aspectRatio that fits the space, and places it
 * centred or at the top-left corner. onMeasure sizes the child exactly and takes the whole spec
 * size for the group. onLayout uses that measure and records the sizes in App.layoutText. The
 * group needs at least one child; other children are neither measured nor laid out.
 */
package net.melrobex.Gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import net.melrobex.FindTheSun.App;

public class ViewGroupAspectRatio extends ViewGroup
{
    public ViewGroupAspectRatio(Context ctx, AttributeSet A)
    { super(ctx,A); }

    public ViewGroupAspectRatio(Context ctx)
    { super(ctx); }

    public float aspectRatio=1.0f;
    public Alignment alignment=Alignment.Centre;

    public final int[] computeFitSize(int width, int height)
    {
        // Example, 1000×500 space: ratio 1.5 gives wR 2 > 1.5, so {750,500}; ratio 2.5 gives
        // {1000,400}.
        float wR=(float)width/(float)height;
        if(wR>aspectRatio)
            return new int[]{Math.round(height*aspectRatio),height};
        else
            return new int[]{width,Math.round(width/aspectRatio)};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width=MeasureSpec.getSize(widthMeasureSpec), height=MeasureSpec.getSize(heightMeasureSpec);
        int[] s=computeFitSize(width,height);
        getChildAt(0).measure(
            MeasureSpec.makeMeasureSpec(s[0],MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(s[1],MeasureSpec.EXACTLY));
        setMeasuredDimension(width,height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        View child=getChildAt(0);
        int width=child.getMeasuredWidth(), height=child.getMeasuredHeight();
        // Records the group and child sizes for the info dialog.
        App.layoutText="onLayout: "+Integer.toString(right-left)+"*"+Integer.toString(bottom-top)+" dont "+Integer.toString(width)+"*"+Integer.toString(height);
        int l=0, t=0;
        switch(alignment)
        {
            case Centre:
                // Subtraction binds before the shift, so this halves the free space: (1000-750)>>1
                // = 125. Other alignments keep 0, the top-left corner.
                l=getMeasuredWidth()-width>>1;
                t=getMeasuredHeight()-height>>1;
                break;
        }
        child.layout(l,t,width+l,height+t);
    }
}
