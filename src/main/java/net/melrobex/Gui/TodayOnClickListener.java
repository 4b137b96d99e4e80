/*
 * Today button handler: loads the current instant into the dialog's tempDate, moves the picker to
 * that date, then runs the dialog's onToday hook.
 */
package net.melrobex.Gui;

import android.view.View;

import java.util.Calendar;

import net.melrobex.geometry.JulianCalendar;

final class TodayOnClickListener implements View.OnClickListener
{
    final DatePickerDialog dialog;

    TodayOnClickListener(DatePickerDialog D)
    { dialog=D; }

    public final void onClick(View v)
    {
        // Sets the time on the existing tempDate instead of replacing it, since the dialog keeps
        // that object.
        dialog.tempDate.setTimeInMillis(new JulianCalendar().getTimeInMillis());
        dialog.datePicker.updateDate(dialog.tempDate.get(Calendar.YEAR),dialog.tempDate.get(Calendar.MONTH),
                                     dialog.tempDate.get(Calendar.DAY_OF_MONTH));
        dialog.onToday();
    }
}
