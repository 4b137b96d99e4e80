/*
 * Cancel button of the licence confirmation dialog: declining ends the current activity through
 * finish.
 */
package net.melrobex.Sys;

import android.content.DialogInterface;

final class EulaDeclineListener implements DialogInterface.OnClickListener {
	
	final EulaDialogListener parent;

	EulaDeclineListener(EulaDialogListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) { // negative
		Activite.getCurrent().finish();
	}
}
