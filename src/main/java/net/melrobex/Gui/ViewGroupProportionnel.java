/*
 * Sizes and places its first child as fractions of its own size, taken from proportions. The group
 * needs at least one child; others are neither measured nor laid out.
 */
package net.melrobex.Gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import net.melrobex.geometry.Bounds;

public class ViewGroupProportionnel extends ViewGroup
{
    public ViewGroupProportionnel(Context ctx, AttributeSet A)
    { super(ctx,A); }

    public Bounds proportions=new DefaultProportions(this);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width=MeasureSpec.getSize(widthMeasureSpec), height=MeasureSpec.getSize(heightMeasureSpec);
        // Example, with the defaults on 1000×800: the child is measured at 640×512.
        getChildAt(0).measure(
            MeasureSpec.makeMeasureSpec(Math.round(((Float)proportions.width).floatValue()*width),MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(Math.round(((Float)proportions.height).floatValue()*height),MeasureSpec.EXACTLY));
        setMeasuredDimension(width,height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        View child=getChildAt(0);
        int width=child.getMeasuredWidth();
        // The left argument is reused for the child's offset: 0.10×1000 = 100, and t = 0.10×800 =
        // 80.
        left=Math.round(((Float)proportions.left).floatValue()*getMeasuredWidth());
        int height=child.getMeasuredHeight(), t=Math.round(((Float)proportions.top).floatValue()*getMeasuredHeight());
        child.layout(left,t,width+left,height+t);
    }
}
