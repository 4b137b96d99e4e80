/*
 * Shows the modes popup at the top right of the clicked view, but only when the current toolbar is
 * not already showing.
 */
package net.melrobex.FindTheSun;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {

	final App app;

	MenuClickListener(App appInstance) {
		app = appInstance;
	}

	MenuClickListener(App appInstance, byte unused) {
		this(appInstance);
	}

	@Override
	public final void onClick(View v) {
		// app.toolbar must already hold a popup here, since isShowing is called on it.
		if (!app.toolbar.isShowing())
		{
			app.toolbar = new net.melrobex.Gui.TopRightPopupWindow(
					app.modesView);
			app.toolbar.showAtTopRight(v);
		}
	}
}
