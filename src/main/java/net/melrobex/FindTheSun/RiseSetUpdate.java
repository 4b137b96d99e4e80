/*
 * Runs the rise and set result on the App when the mode is not the moon. It copies the slider
 * range, formats the times and shows or hides riseSetView.
 */
package net.melrobex.FindTheSun;

import android.view.View;

import java.util.Calendar;

import net.melrobex.task.RunFlag;
import net.melrobex.task.TimedTask;

public final class RiseSetUpdate extends TimedTask {

	final App app;
	
	public RiseSetUpdate(App parentInstance, RunFlag flag) {

		super(flag);
		app = parentInstance;
	}
	
	@Override
	public final void execute() {
		
		if (app.mode != Illumination.Lune)
		{
			SunTimes holder;
			synchronized (result) {
				holder = (SunTimes) result.value;
			}
			// The slider range is copied even when no time is shown.
			app.rangeStart = holder.rangeStart;
			app.rangeLength = holder.rangeLength;
			String s = new String();
			// A time of zero or less counts as absent; with only a rise time the text is a single
			// line.
			if (holder.riseTime > 0) {
				app.tempCalendar.setTimeInMillis(holder.riseTime);
				app.tempCalendar.set(Calendar.SECOND, 0);
				s += app.resources.getString(net.melrobex.Sun.R.string.RiseNoCaps)
						.replace("{0}", app.tempCalendar.formatWith(app.timeFormat));
			}
			if (holder.setTime > 0) {
				// CRLF separates the two lines only when a rise line is already there.
				if (s.length() > 0)
					s += "\r\n";
				app.tempCalendar.setTimeInMillis(holder.setTime);
				app.tempCalendar.set(Calendar.SECOND, 0);
				s += app.resources.getString(net.melrobex.Sun.R.string.SetNoCaps)
						.replace("{0}", app.tempCalendar.formatWith(app.timeFormat));
			}
			if (s.length() > 0) {
				app.riseSetView.setText(s);
				app.riseSetView.setVisibility(View.VISIBLE);
			}
			else
				app.riseSetView.setVisibility(View.GONE);
			// The slider is left alone while the user drags it.
			if (!app.sliderDragging)
				app.updateTimeSlider();
		}
	}
}
