/*
 * A click flips whether the reflected view is shown.
 */
package net.melrobex.FindTheSun;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {

	final App app;
	
	ToggleClickListener(App appInstance) {
		app = appInstance;
	}

	/**
	 * The byte argument is ignored; this only delegates to the one-argument constructor.
	 */
	ToggleClickListener(App appInstance, byte unused) {
		this(appInstance);
	}
	
	@Override
	public final void onClick(View arg0) {
		App.setDisplayReflected(app, !app.displayReflected);
	}

}
