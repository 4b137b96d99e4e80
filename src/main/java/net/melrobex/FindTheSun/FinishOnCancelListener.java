/*
 * Cancelling the dialog this listens to calls finish on the app.
 */
package net.melrobex.FindTheSun;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener
{
    final App app; FinishOnCancelListener(App a) { app=a; }

    public final void onCancel(DialogInterface arg0)
    { app.finish(); }
}
