/*
 * Handles the accept button of the licence text dialog. Without DialogContent it records the
 * accepted version at once. With it, a second dialog asks for confirmation. That dialog's buttons
 * and cancel are handled by the accept, decline and cancel listeners built here, which share the
 * same preferences, version and callback.
 */
package net.melrobex.Sys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import net.melrobex.Sun.R;

final class EulaDialogListener implements DialogInterface.OnClickListener {

	private final Runnable onAccepted;

	private final DialogContent content;

	private final SharedPreferences prefs;

	private final int eulaVersion;

	@Override
	public final void onClick(DialogInterface dialog, int which) { // positive

		// content is null when the caller passed no confirmation text to showEula or
		// checkWhatsNew.
		if (content == null) { // validation immédiate

			SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("net.melrobex.FindTheSun.eula.version.lu", eulaVersion);
            editor.commit();

		} else { // demande de confirmation

			AlertDialog.Builder builder = new AlertDialog.Builder(Activite.getCurrent());
        	builder.setTitle(content.title);
        	builder.setMessage(content.message);

        	builder.setPositiveButton(content.positiveLabel, new EulaAcceptListener(this, prefs, eulaVersion, onAccepted));
            builder.setNegativeButton(Activite.getCurrent().resources.getString(R.string.Cancel), new EulaDeclineListener(this));
            
        	builder.setOnCancelListener(new EulaCancelListener(this));
        	builder.show();

		}
	}

	EulaDialogListener(DialogContent content, SharedPreferences prefs, int eulaVersion, Runnable onAccepted) {
		this.content = content;
		this.prefs = prefs;
		this.eulaVersion = eulaVersion;
		this.onAccepted = onAccepted;
	}
}
