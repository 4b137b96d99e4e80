/*
 * Runs the tutorial's onFinished, if set, when the OK button of the notice built by
 * DismissListener is pressed. It goes through its DismissListener owner to reach the
 * TutorialDialog.
 */
package net.melrobex.tutorial;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {

	final DismissListener owner;

	PositiveClickListener(final DismissListener aOwner) {
		this.owner = aOwner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (null != PositiveClickListener.this.owner.owner.onFinished)
			PositiveClickListener.this.owner.owner.onFinished.run();
	}
}
