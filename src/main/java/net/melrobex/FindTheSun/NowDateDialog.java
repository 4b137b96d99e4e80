/*
 * Date dialog whose extra button reads Now and confirms at once, so pressing it closes the dialog
 * with the current date as result.
 */
package net.melrobex.FindTheSun;

import android.content.Context;

import net.melrobex.Gui.DatePickerDialog;
import net.melrobex.Sun.R;

final class NowDateDialog extends DatePickerDialog
{
    public NowDateDialog(Context context)
    { super(context); }

    @Override
    protected final String getButtonLabel()
    { return App.instance.getString(R.string.Now); }

    @Override
    protected final void onToday()
    { confirm(); }
}
