package net.melrobex.Gui;

import android.view.View;

final class CancelOnClickListener implements View.OnClickListener
{
    final DatePickerDialog dialog;

    CancelOnClickListener(DatePickerDialog D)
    { dialog=D; }

    /**
     * Closes without confirm, so result keeps the date given to showDate.
     */
    public final void onClick(View v)
    { dialog.dismiss(); }
}
