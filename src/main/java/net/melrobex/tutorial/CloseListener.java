/*
 * Dismisses the owning TutorialDialog on click, which hands control to its DismissListener.
 */
package net.melrobex.tutorial;

import android.view.View;

final class CloseListener implements View.OnClickListener {
	final TutorialDialog owner;

	CloseListener(final TutorialDialog aOwner) {
		this.owner = aOwner;
	}

	@Override
	public final void onClick(final View aView) {
		this.owner.dismiss();
	}
}
