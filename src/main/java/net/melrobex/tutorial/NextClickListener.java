/*
 * Advances TutorialDialog.pageIndex and redraws. showPage disables this button on the last page,
 * keeping the index in range.
 */
package net.melrobex.tutorial;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
	final TutorialDialog owner;

	NextClickListener(final TutorialDialog aOwner) {
		this.owner = aOwner;
	}

	@Override
	public final void onClick(final View aView) {
		this.owner.pageIndex++;
		this.owner.showPage();
	}
}
