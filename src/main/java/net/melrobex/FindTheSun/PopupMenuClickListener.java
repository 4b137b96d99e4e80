package net.melrobex.FindTheSun;

import android.view.View;

final class PopupMenuClickListener implements View.OnClickListener {

	final App app;

	PopupMenuClickListener(App appInstance) {
		app = appInstance;
	}

	PopupMenuClickListener(App appInstance, byte unused) {
		this(appInstance);
	}

	@Override
	public final void onClick(View v) {
		// Each click builds a new popup around diskToolsView and replaces app.diskToolsPopup.
		app.diskToolsPopup = new net.melrobex.Gui.TopRightPopupWindow(
				app.diskToolsView);
		app.diskToolsPopup.showAtTopRight(v);
	}

}
