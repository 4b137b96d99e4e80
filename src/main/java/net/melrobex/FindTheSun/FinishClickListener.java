/*
 * Clicking any dialog button finishes the app owning the given CameraStartup.
 */
package net.melrobex.FindTheSun;

import android.content.DialogInterface;

final class FinishClickListener implements android.content.DialogInterface.OnClickListener {

	final CameraStartup startup;
	
	FinishClickListener(CameraStartup startup) {
		this.startup = startup;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		startup.app.finish();
	}
}
