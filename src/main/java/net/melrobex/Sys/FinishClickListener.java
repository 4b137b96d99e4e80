/*
 * A click on the dialog button finishes the activity returned by Activite.getCurrent.
 */
package net.melrobex.Sys;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Activite.getCurrent().finish();
	}
}
