/*
 * Drives the calendar from a seek bar centred at 31, where progress minus 31 is a day offset.
 * During a touch drag the offset is applied to the date saved at touch start; otherwise each
 * change is applied to the current date and the bar recentres.
 */
package net.melrobex.FindTheSun;

import android.widget.SeekBar;

import java.util.Calendar;

import net.melrobex.geometry.JulianCalendar;

final class TimeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final App app;
	
	TimeSeekBarListener(App appInstance) {
		app = appInstance;
	}

	/**
	 * The byte argument is ignored; this only delegates to the one-argument constructor.
	 */
	TimeSeekBarListener(App appInstance, byte unused) {
		this(appInstance);
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// Releasing the bar recentres it and clears the saved date, so later changes step from the
		// current date.
		seekBar.setProgress(31);
		app.referenceDate = null;
		app.syncCalendarWidth();
	}
	
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// The date at touch start is saved, so a drag to 34 means three days after it rather than
		// accumulating.
		app.referenceDate = new JulianCalendar();
		app.referenceDate.copyFrom(app.calendar);
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			// Without a saved date, a move to 33 adds two days and recentres the bar, so repeated
			// moves accumulate.
			if (app.referenceDate == null) {
				app.calendar.set(Calendar.DAY_OF_YEAR, app.calendar.get(Calendar.DAY_OF_YEAR)
						+ (progress - 31));
				seekBar.setProgress(31);
			}
			else {
				app.calendar.copyFrom(app.referenceDate);
				app.calendar.set(Calendar.DAY_OF_YEAR, app.calendar.get(Calendar.DAY_OF_YEAR)
						+ (progress - 31));
			}
			app.refreshDisplay(UpdateLevel.Date);
		}
	}
}
