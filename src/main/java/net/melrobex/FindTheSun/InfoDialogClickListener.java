/*
 * The photo dialog is created on the first click; later clicks reload its photos only after a
 * save, clearing the saved flag first.
 */
package net.melrobex.FindTheSun;

import android.view.View;

final class InfoDialogClickListener implements View.OnClickListener {
	
	final App app;

	InfoDialogClickListener(App appInstance) {
		app = appInstance;
	}

	/**
	 * The byte argument is ignored; this only delegates to the one-argument constructor.
	 */
	InfoDialogClickListener(App appInstance, byte unused) {
		this(appInstance);
	}
	
	@Override
	public final void onClick(View arg0) {
		if (app.photoDialog == null)
			app.photoDialog =
					new PhotoPathDialog();
		else
		{
			if (app.saved) {
				App.clearSaved(app);
				app.photoDialog.reloadPhotos();
			}
		}
		app.photoDialog.show();
	}
}
