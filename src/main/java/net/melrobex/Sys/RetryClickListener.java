/*
 * The OK button of the what's-new dialog moves on to the licence step, passing the stored content
 * and success callback to showEula.
 */
package net.melrobex.Sys;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
	
	private final Runnable onSuccess;

	private final DialogContent content;

	RetryClickListener(DialogContent content, Runnable onSuccess) {
		this.content = content;
		this.onSuccess = onSuccess;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		UpdateDialogs.showEula(content, onSuccess);
	}
}
