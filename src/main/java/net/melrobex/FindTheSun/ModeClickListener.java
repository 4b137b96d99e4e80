/*
 * Switches the view to the moon. It closes the toolbar and, when coming from another mode, shows a
 * toast and the water buttons. It then updates the moon display and time slider and hands the mode
 * to the sky thread.
 */
package net.melrobex.FindTheSun;

import android.view.View;
import android.widget.Toast;

final class ModeClickListener implements View.OnClickListener {

	final App app;
	
	ModeClickListener(App appInstance) {
		app = appInstance;
	}

	ModeClickListener(App appInstance, byte unused) {
		this(appInstance);
	}
	
	@Override
	public final void onClick(View arg0) {
		
		app.toolbar.dismiss();
		// The toast and water buttons change only when the mode was not already Lune;
		// waterOnButton is visible only while reflection is shown.
		if (app.mode != Illumination.Lune) {
			android.widget.Toast.makeText(App.instance,
				app.resources.getString(net.melrobex.Sun.R.string.DisplayingMoon),
				Toast.LENGTH_SHORT)
				.show();

			app.waterButton.setVisibility(View.VISIBLE);
			if (app.displayReflected)
				app.waterOnButton.setVisibility(View.VISIBLE);
			else
				app.waterOnButton.setVisibility(View.GONE);
		}
		app.showMoonMode();
		app.updateTimeSlider();
		// Body and Mode level are set together under stateHolder's lock so a reader holding it sees
		// both.
		synchronized (app.skyThread.stateHolder) {
			// body is copied from app.mode after showMoonMode and updateTimeSlider have run.
			app.skyThread.stateHolder.value.body = app.mode;
			app.skyThread.stateHolder.value.raiseLevel(UpdateLevel.Mode);
		}
	}
}
