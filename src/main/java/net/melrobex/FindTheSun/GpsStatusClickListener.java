/*
 * Clicking the GPS button opens a status dialog. The dialog shows a seeking message while the
 * source is Recherche, and otherwise the found message with the current location.
 */
package net.melrobex.FindTheSun;

import android.view.View;

final class GpsStatusClickListener implements View.OnClickListener {

	final App app;
	
	GpsStatusClickListener(App appInstance) {
		app = appInstance;
	}

	/**
	 * The byte argument is ignored; this only delegates to the one-argument constructor.
	 */
	GpsStatusClickListener(App appInstance, byte unused) {
		this(appInstance);
	}
	
	@Override
	public final void onClick(View v) {
		final android.app.AlertDialog.Builder builder =
				new android.app.AlertDialog.Builder(App.instance);
		builder.setTitle(app.resources.getString(net.melrobex.Sun.R.string.GpsStatus));
		switch (app.locationSource) {
		case Recherche:
			builder.setMessage(app.resources.getString(net.melrobex.Sun.R.string.GpsSeek));
			break;
		case Reseau:
		case Gps:
			// The "{0}" placeholder is replaced by the formatted app.geoPoint.
			builder.setMessage(app.resources.getString(net.melrobex.Sun.R.string.GpsFound).
					replace("{0}", net.melrobex.Sys.Lieu.formatLoc(app.geoPoint)));
			break;
		}
		// A null listener means Close just dismisses the dialog.
		builder.setPositiveButton(app.resources.getString(net.melrobex.Sun.R.string.Close), null);
		builder.show();
	}

}
