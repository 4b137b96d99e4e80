/*
 * Button handler that dismisses the dialog it was given; the stored app isn't used.
 */
package net.melrobex.FindTheSun;

import android.app.Dialog;
import android.view.View;

final class DismissDialogOnClickListener implements View.OnClickListener
{
    private final Dialog p;
    final App app;

    DismissDialogOnClickListener(App A, Dialog P)
    { app=A; p=P; }

    public final void onClick(View V)
    { p.dismiss(); }
}
