/*
 * Shows the calendar bitmap result on the App. A bitmap whose width differs from the calendar view
 * triggers a resize instead. Otherwise the bitmap is shown only if its moon or non-moon mode
 * matches the app's current mode.
 */
package net.melrobex.FindTheSun;

import android.graphics.Bitmap;

import net.melrobex.task.RunFlag;
import net.melrobex.task.TimedTask;

public final class SunImageUpdate extends TimedTask {

	final App app;
	
	public SunImageUpdate(App parentInstance, RunFlag flag) {

		super(flag);
		app = parentInstance;
	}
	
	@Override
	public final void execute() {
		
		Bitmap bitmap;
		Illumination mode;
		// Both fields are read under the result lock so they come from the same PhotoData.
		synchronized (result) {
			bitmap = ((PhotoData) result.value).bitmap;
			mode = ((PhotoData) result.value).mode;
		}
		
		// A bitmap of the wrong width is never shown; syncCalendarWidth runs instead.
		if (bitmap.getWidth() != app.calendarView.getWidth())
			app.syncCalendarWidth();
		else if (app.mode == Illumination.Lune)
		{
			if (mode == Illumination.Lune)
				app.calendarView.setImageBitmap(bitmap);
		}
		else if (mode != Illumination.Lune)
			app.calendarView.setImageBitmap(bitmap);
	}
}
