package net.melrobex.Gui;

import android.view.View;

final class ConfirmOnClickListener implements View.OnClickListener
{
    final DatePickerDialog dialog;

    ConfirmOnClickListener(DatePickerDialog D)
    { dialog=D; }

    /**
     * Takes the edited date as result and closes the dialog.
     */
    public final void onClick(View v)
    { dialog.confirm(); }
}
