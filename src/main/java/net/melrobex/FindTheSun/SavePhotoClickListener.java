/*
 * Forwards the disk tools' save click to the static App.savePhoto, passing the app given at
 * construction; the clicked view is ignored.
 */
package net.melrobex.FindTheSun;

import android.view.View;

/**
 * Save button of the disk tools: stores the shown photo, or updates the loaded one.
 */
final class SavePhotoClickListener implements View.OnClickListener {

	final App app;

	SavePhotoClickListener(App appInstance) {
		app = appInstance;
	}

	@Override
	public final void onClick(View arg0) {
		App.savePhoto(app);
	}
}
