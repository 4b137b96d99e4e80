/*
 * Shows a plain alert holding the app's field-of-view text and the layout text that
 * ViewGroupAspectRatio.onLayout writes, built on App.instance rather than on the stored app.
 */
package net.melrobex.FindTheSun;

import android.app.AlertDialog;
import android.view.View;

final class InfoDialogOnClickListener implements View.OnClickListener
{
    final App app;

    InfoDialogOnClickListener(App A)
    { app=A; }

    public final void onClick(View v)
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(App.instance);
        // Camera field-of-view message, then App.layoutText on a new line.
        builder.setMessage(app.fieldOfViewText+"\r\n"+App.layoutText);
        builder.show();
    }
}
