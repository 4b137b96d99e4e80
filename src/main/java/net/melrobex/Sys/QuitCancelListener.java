/*
 * A cancel of the dialog ends the current Activite through finish.
 */
package net.melrobex.Sys;

import android.content.DialogInterface;

final class QuitCancelListener implements DialogInterface.OnCancelListener {
	@Override
	public final void onCancel(DialogInterface dialog) {
		Activite.getCurrent().finish();
	}
}
