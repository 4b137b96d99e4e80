/*
 * Date dialog built on a DatePicker with confirm, today and cancel buttons. showDate makes result
 * the caller's date, copies it into the working tempDate and shows the picker. Picker changes
 * update tempDate and the title. Only confirm replaces result, with a copy of tempDate, so a
 * cancelled dialog leaves result as the very object passed in. The today button loads the current
 * date, then calls onToday, which subclasses may override.
 */
package net.melrobex.Gui;

import android.app.Dialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;

import net.melrobex.geometry.JulianCalendar;
import net.melrobex.resources.ButtonResources;
import net.melrobex.resources.ImageResources;
import net.melrobex.resources.LayoutResources;
import net.melrobex.resources.ValueResources;

public class DatePickerDialog extends Dialog implements DatePicker.OnDateChangedListener
{
    final DatePicker datePicker;

    private final Context context;

    /**
     * Label of the today button. It is called from the constructor, before a subclass's own
     * fields are set.
     */
    protected String getButtonLabel()
    { return context.getString(ValueResources.todayLabelId); }

    /**
     * Hook run after the today button loads the current date; by default the dialog stays open.
     */
    protected void onToday()
    { }

    public DatePickerDialog(Context context)
    {
        super(context);
        this.context=context;
        // requestWindowFeature must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(LayoutResources.dateDialogLayoutId);
        setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,ImageResources.calendarIconId);
        setCancelable(true);

        datePicker=(DatePicker)findViewById(ButtonResources.datePickerId);

        Button button=(Button)findViewById(ButtonResources.confirmButtonId);
        button.setOnClickListener(new ConfirmOnClickListener(this));

        button=(Button)findViewById(ButtonResources.todayButtonId);
        button.setText(getButtonLabel());
        button.setOnClickListener(new TodayOnClickListener(this));

        button=(Button)findViewById(ButtonResources.cancelButtonId);
        button.setOnClickListener(new CancelOnClickListener(this));
    }

    /**
     * result becomes a copy of tempDate, so later picker edits don't reach it.
     */
    protected final void confirm()
    { result=(JulianCalendar)tempDate.clone(); dismiss(); }

    public JulianCalendar result;

    /**
     * Working copy changed by the picker and the today button; result stays untouched until
     * confirm.
     */
    JulianCalendar tempDate=new JulianCalendar();

    public final void showDate(JulianCalendar date)
    {
        result=date;
        tempDate.copyFrom(date);
        setTitle(tempDate.formatWith(DateFormat.getLongDateFormat(context)));
        // Calendar months count from 0, as DatePicker's do, so values pass straight through; this
        // dialog becomes the change listener.
        datePicker.init(date.get(Calendar.YEAR),date.get(Calendar.MONTH),
                        date.get(Calendar.DAY_OF_MONTH),this);
        show();
    }

    public void onDateChanged(DatePicker datePicker, int year, int month, int day)
    {
        tempDate.set(Calendar.YEAR,year);
        tempDate.set(Calendar.MONTH,month);
        tempDate.set(Calendar.DAY_OF_MONTH,day);

        setTitle(tempDate.formatWith(DateFormat.getLongDateFormat(context)));
    }
}
