/*
 * Long-pressing the date resets the shared calendar to the current minute, then refreshes the
 * display and resizes the calendar image.
 */
package net.melrobex.FindTheSun;

import android.view.View;

import java.util.Calendar;

import net.melrobex.geometry.JulianCalendar;

final class DateLongClickListener implements View.OnLongClickListener {

	final App app;
	
	DateLongClickListener(App appInstance) {
		app = appInstance;
	}

	/**
	 * The byte argument is ignored; this only delegates to the one-argument constructor.
	 */
	DateLongClickListener(App appInstance, byte unused) {
		this(appInstance);
	}

	@Override
	public final boolean onLongClick(View arg0) {
		app.calendar.setTimeInMillis((new JulianCalendar()).getTimeInMillis());
		app.calendar.set(Calendar.SECOND, 0);
		app.calendar.set(Calendar.MILLISECOND, 0);
		// Refresh and resize run under stateHolder's lock so a reader holding it sees both.
		synchronized (app.skyThread.stateHolder) {
			app.refreshDisplay(UpdateLevel.Date);
			app.syncCalendarWidth();
		}
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
