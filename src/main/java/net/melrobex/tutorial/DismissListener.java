/*
 * Decides what follows a dismissed tutorial. With the checkbox ticked, it stores the opt-out
 * preference and shows a notice dialog whose button or cancel then runs onFinished. Otherwise
 * onFinished runs at once.
 */
package net.melrobex.tutorial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import net.melrobex.Sun.R;
import net.melrobex.Sys.Activite;

final class DismissListener implements DialogInterface.OnDismissListener {

	final TutorialDialog owner;

	DismissListener(final TutorialDialog aOwner) {
		this.owner = aOwner;
	}

	@Override
	public final void onDismiss(final DialogInterface aDialog) {
		if (this.owner.neverShow.isChecked()) {
			final SharedPreferences.Editor aPreferences = this.owner.activity.getPreferences(Context.MODE_PRIVATE).edit();
			// This key must match TutorialDialog.prefKey, which showIfNeeded reads; commit writes
			// synchronously.
			aPreferences.putBoolean("net.melrobex.Tutoriel.Dialogue.NonSouhaite", true);
			aPreferences.commit();
			final Activite anActivity = Activite.getCurrent();
			final AlertDialog.Builder aDialogBuilder = new AlertDialog.Builder(this.owner.activity);
			aDialogBuilder.setMessage(
					anActivity.resources.getString(R.string.ReAccessTutorialTroughMenu));
			aDialogBuilder.setPositiveButton(
					anActivity.resources.getString(R.string.ok),
					new PositiveClickListener(this));
			aDialogBuilder.setOnCancelListener(new CancelListener(this));
			// onFinished is left to the notice's listeners, so it runs only after the user answers
			// the notice.
			aDialogBuilder.show();
		} else if (null != this.owner.onFinished)
			this.owner.onFinished.run();
	}
}
