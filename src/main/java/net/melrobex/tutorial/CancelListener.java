/*
 * Runs the tutorial's onFinished, if set, when the notice dialog built by DismissListener is
 * cancelled. It reaches the TutorialDialog through its DismissListener owner.
 */
package net.melrobex.tutorial;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {

	final DismissListener owner;

	CancelListener(final DismissListener aOwner) {
		this.owner = aOwner;
	}

	@Override
	public final void onCancel(final DialogInterface arg0) {
		if (null != CancelListener.this.owner.owner.onFinished)
			CancelListener.this.owner.owner.onFinished.run();
	}
}
