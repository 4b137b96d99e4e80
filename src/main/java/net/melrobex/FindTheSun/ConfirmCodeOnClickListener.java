/*
 * Button handler that passes the typed text to App.activateVoucher and only then dismisses the
 * dialog that holds the field.
 */
package net.melrobex.FindTheSun;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class ConfirmCodeOnClickListener implements View.OnClickListener
{
    private final Dialog v;
    private final EditText t;
    final App app;

    ConfirmCodeOnClickListener(App A, EditText T, Dialog V)
    { app=A; t=T; v=V; }

    public final void onClick(View arg0)
    { App.activateVoucher(app, t.getText().toString()); v.dismiss(); }
}
