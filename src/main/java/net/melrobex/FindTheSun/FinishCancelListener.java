/*
 * Cancelling the dialog finishes the app owning the given CameraStartup.
 */
package net.melrobex.FindTheSun;

final class FinishCancelListener implements android.content.DialogInterface.OnCancelListener {

	final CameraStartup startup;
	
	FinishCancelListener(CameraStartup startup) {
		this.startup = startup;
	}
	
	@Override
	public final void onCancel(android.content.DialogInterface dialog) {
		startup.app.finish();
	}
}
