/*
 * An image view built with the given layout parameters that keeps the CameraStartup that created
 * it.
 */
package net.melrobex.FindTheSun;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

final class CameraOverlayView extends ImageView {
	
	final CameraStartup startup;

	CameraOverlayView(CameraStartup startup, Context context, ViewGroup.LayoutParams params) {
		super(context);
		this.startup = startup;
		setLayoutParams(params);
	}
}
