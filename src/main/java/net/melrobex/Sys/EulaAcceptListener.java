/*
 * Accept button of the licence confirmation dialog: it saves the accepted licence version, then
 * runs the optional callback.
 */
package net.melrobex.Sys;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class EulaAcceptListener implements DialogInterface.OnClickListener {

	final EulaDialogListener parent;

	private final Runnable onAccepted;

	private final SharedPreferences prefs;

	private final int version;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = prefs.edit();
        // UpdateDialogs.showEula reads this same key, so on later runs a stored version at or
        // above the current one skips the licence. commit writes synchronously, before the
        // callback runs.
        editor.putInt("net.melrobex.FindTheSun.eula.version.lu", version);
        editor.commit();

        if (onAccepted != null) {
			onAccepted.run();
		}
	}

	EulaAcceptListener(EulaDialogListener parent, SharedPreferences prefs, int version, Runnable onAccepted) {
		this.parent = parent;
		this.prefs = prefs;
		this.version = version;
		this.onAccepted = onAccepted;
	}
	
}
