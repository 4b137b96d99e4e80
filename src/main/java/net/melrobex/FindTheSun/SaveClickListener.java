/*
 * A click hands the current photo to the sky renderer's pendingSun slot under that slot's lock.
 */
package net.melrobex.FindTheSun;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {

	final App app;
	
	SaveClickListener(App appInstance) {
		app = appInstance;
	}

	SaveClickListener(App appInstance, byte unused) {
		this(appInstance);
	}
	
	@Override
	public final void onClick(View arg0) {

		synchronized (app.skyThread.skyRenderer.pendingSun) {
		
			app.skyThread.skyRenderer.pendingSun.value = app.photo;
		}
	}

}
