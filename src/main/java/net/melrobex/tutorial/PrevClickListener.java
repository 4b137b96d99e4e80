/*
 * Steps TutorialDialog.pageIndex back and redraws. showPage disables this button on the first
 * page, so the index stays at or above 0.
 */
package net.melrobex.tutorial;

import android.view.View;

final class PrevClickListener implements View.OnClickListener {
	final TutorialDialog owner;

	PrevClickListener(final TutorialDialog aOwner) {
		this.owner = aOwner;
	}

	@Override
	public final void onClick(final View aView) {
		this.owner.pageIndex--;
		this.owner.showPage();
	}
}
