/*
 * When the message dialog is dismissed, the app restarts only if the dialog's reloadOnDismiss flag
 * is set.
 */
package net.melrobex.FindTheSun;

final class DialogDismissListener implements android.content.DialogInterface.OnDismissListener {
	
	final MessageDialog dialog;
	
	DialogDismissListener(MessageDialog theDialog) {
		dialog = theDialog;
	}
	
    @Override
    public final void onDismiss(android.content.DialogInterface dialog) {
		if (this.dialog.reloadOnDismiss)
			this.dialog.app.restart();
	}
}
