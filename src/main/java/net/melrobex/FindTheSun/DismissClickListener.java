/*
 * A click dismisses the given message dialog.
 */
package net.melrobex.FindTheSun;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	
	final MessageDialog dialog;
	
	DismissClickListener(MessageDialog theDialog) {
		dialog = theDialog;
	}
	
    @Override
    public final void onClick(View v) {
    	dialog.dismiss();
    }
}
