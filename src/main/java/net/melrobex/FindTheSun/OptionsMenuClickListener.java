/*
 * A click opens the activity's options menu.
 */
package net.melrobex.FindTheSun;

import android.view.View;

final class OptionsMenuClickListener implements View.OnClickListener {

	final App app;
	
	OptionsMenuClickListener(App appInstance) {
		app = appInstance;
	}

	OptionsMenuClickListener(App appInstance, byte unused) {
		this(appInstance);
	}
	
	@Override
	public final void onClick(View v) {
		app.openOptionsMenu();
	}
}
