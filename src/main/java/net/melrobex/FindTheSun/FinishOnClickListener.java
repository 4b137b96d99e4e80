/*
 * Any dialog button, whatever its index i, calls finish on the app.
 */
package net.melrobex.FindTheSun;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener
{
    final App app; FinishOnClickListener(App a) { app=a; }

    public final void onClick(DialogInterface dial, int i)
    { app.finish(); }
}
