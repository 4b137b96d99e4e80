/*
 * ImageView that decodes its resourceId bitmap on the first layout with a positive size,
 * subsampling it to the view's dimensions, and shows it fit-centred.
 */
package net.melrobex.Gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

import net.melrobex.Sys.Activite;

public class ImageViewParesseuse extends ImageView
{
    public ImageViewParesseuse(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public int resourceId;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed,left,top,right,bottom);
        int width=right-left, height=bottom-top;
        // resourceId must be set before layout; a non-positive id or an empty view skips decoding,
        // and a later layout tries again.
        if(width>0&&height>0&&resourceId>0) try
        {
            setImageBitmap(BitmapLoader.decodeSampled(
                Activite.getCurrent().resources,resourceId,
                new ViewSize(this,width,height)));
        }
        catch(IOException E)
        { throw new Error(E); }
        finally
        { resourceId=-46; }
    }
}
