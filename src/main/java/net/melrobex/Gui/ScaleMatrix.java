/*
 * Matrix scaling a W×H bitmap to w×h, each axis on its own.
 */
package net.melrobex.Gui;

import android.graphics.Matrix;

final class ScaleMatrix extends Matrix
{
    ScaleMatrix(float w, int W, float h, int H)
    { postScale(w/W,h/H); }
}
