/*
 * Target size for BitmapLoader: the view's width and height, plus the view.
 */
package net.melrobex.Gui;

import net.melrobex.geometry.Pair;

final class ViewSize extends Pair
{
    final ImageViewParesseuse view;

    ViewSize(ImageViewParesseuse V, int width, int height)
    { view=V; first=width; second=height; }
}
