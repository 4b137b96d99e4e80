/*
 * Cancelling the licence confirmation dialog finishes the current activity; the parent reference
 * is only stored.
 */
package net.melrobex.Sys;

import android.content.DialogInterface;

final class EulaCancelListener implements DialogInterface.OnCancelListener {

	final EulaDialogListener parent;

	@Override
	public final void onCancel(DialogInterface dialog) {
		Activite.getCurrent().finish();
	}

	EulaCancelListener(EulaDialogListener parent) {
		this.parent = parent;
	}
}
