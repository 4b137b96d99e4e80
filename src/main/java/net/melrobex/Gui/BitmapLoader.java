/*
 * Static helpers that decode drawable resources through BitmapFactory. readBounds gets the
 * dimensions first. Decoding then subsamples toward a target size, rescales by screen density, or
 * subsamples and then stretches to an exact size. A null bitmap or non-positive bounds is reported
 * as IOException.
 */
package net.melrobex.Gui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import net.melrobex.geometry.Pair;

public final class BitmapLoader extends BitmapFactory
{
    private static Pair readBounds(Resources res, int resId) throws IOException
    {
        Options options=new BoundsOptions();
        decodeResource(res,resId,options);
        if(options.outWidth<=0||options.outHeight<=0) throw new IOException("La lecture a échoué.");
        return new BitmapSize(options);
    }

    public static Bitmap decodeScaled(Resources res, int resId, int screenDensity) throws IOException
    {
        Bitmap result=decodeResource(res,resId,new ScreenDensityOptions(screenDensity));
        if(result==null) throw new IOException("La lecture a échoué.");
        return result;
    }

    public static float readAspectRatio(Resources res, int resId) throws IOException
    {
        Pair size=readBounds(res,resId);
        // Width over height in float division: 1600×900 gives about 1.78.
        return (float)((Integer)size.first).intValue()/((Integer)size.second).intValue();
    }

    public final static Bitmap scaleBitmap(Bitmap B, float w, float h)
    {
        int W=B.getWidth(),H=B.getHeight();
        // The true flag filters the rescaled pixels; w and h need not keep the source ratio.
        return Bitmap.createBitmap(B,0,0,W,H,new ScaleMatrix(w,W,h,H),true);
    }

    public static Bitmap decodeToSize(Resources res, int resId, Pair targetSize) throws IOException
    {
        // Example: a 4000×3000 resource with target 1000×500 is sampled by 4 to 1000×750, then
        // stretched to exactly 1000×500.
        Bitmap sampled=decodeSampled(res,resId,targetSize);
        return scaleBitmap(sampled,((Integer)targetSize.first).intValue(),((Integer)targetSize.second).intValue());
    }

    public static Bitmap decodeSampled(Resources res, int resId, Pair targetSize) throws IOException
    {
        Pair size=readBounds(res,resId);
        Bitmap sampled=decodeResource(res,resId,new SampleSizeOptions(size,targetSize));
        if(sampled==null) throw new IOException("La lecture a échoué.");
        return sampled;
    }
}
