/*
 * Opens the full version's store page when the demo message's download button is clicked. It
 * reaches the activity through the dialog it belongs to and keeps no other state.
 */
package net.melrobex.FindTheSun;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Download button of the demo message: opens the full version's store page.
 */
final class DownloadClickListener implements View.OnClickListener {

	/**
	 * Held only to reach its app field, which starts the store activity.
	 */
	final MessageDialog dialog;

	DownloadClickListener(MessageDialog theDialog) {
		dialog = theDialog;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.melrobex.Sun"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// When no installed app can handle the store link, the exception is caught and the click
		// has no effect.
		try {
			dialog.app.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
}
