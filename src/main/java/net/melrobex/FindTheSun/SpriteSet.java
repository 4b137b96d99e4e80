/*
 * Holds the drawing state for one sky body: a main sprite frame, and a fixed array of 49 path
 * frames whose slots start as null. It also holds four paints, for the line, its dashes and the
 * shadows of both.
 */
package net.melrobex.FindTheSun;

import android.graphics.Paint;

/**
 * One body's sprites: the main frame, the 49 frames of the day path and the paints of its lines.
 */
public final class SpriteSet
{
    public final SpriteFrame frame = new SpriteFrame();
    public final SpriteFrame[] frames = new SpriteFrame[49];
    public Paint sunPaint = new Paint();
    public Paint dashPaint = new Paint();
    public Paint shadowPaint = new Paint();
    public Paint dashShadowPaint = new Paint();

    /**
     * The byte argument is never read.
     */
    SpriteSet(byte unused)
    {
    }
}
