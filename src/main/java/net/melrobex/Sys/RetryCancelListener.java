/*
 * After the what's-new dialog is cancelled, moves on to the licence step by calling showEula with
 * the same content and callback.
 */
package net.melrobex.Sys;

import android.content.DialogInterface;

final class RetryCancelListener implements DialogInterface.OnCancelListener {
	private final Runnable onDone;
	private final DialogContent content; 
	RetryCancelListener(DialogContent content, Runnable onDone) {
		this.content = content;
		this.onDone = onDone;
	}
	@Override
	public final void onCancel(DialogInterface dialog) {
		UpdateDialogs.showEula(content, onDone);
	}
}
