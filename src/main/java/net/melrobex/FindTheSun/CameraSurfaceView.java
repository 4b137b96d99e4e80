/*
 * A surface view built with the given layout parameters that keeps the CameraStartup that created
 * it.
 */
package net.melrobex.FindTheSun;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;

final class CameraSurfaceView extends SurfaceView {

	final CameraStartup startup;
	
	CameraSurfaceView(CameraStartup startup, Context context, ViewGroup.LayoutParams params) {
		super(context);
		this.startup = startup;
		setLayoutParams(params);
	}
}
