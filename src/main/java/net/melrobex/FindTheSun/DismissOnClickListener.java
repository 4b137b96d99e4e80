/*
 * Button handler that dismisses the dialog it was given; the stored app isn't used.
 */
package net.melrobex.FindTheSun;

import android.app.Dialog;
import android.view.View;

final class DismissOnClickListener implements View.OnClickListener
{
    private final Dialog d;
    final App app;

    DismissOnClickListener(App A, Dialog D)
    { app=A; d=D; }

    public final void onClick(View v)
    { d.dismiss(); }
}
