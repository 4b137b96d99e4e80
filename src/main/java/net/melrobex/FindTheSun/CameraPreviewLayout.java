/*
 * A ViewGroupAspectRatio whose aspect ratio is taken from the camera preview size; it keeps the
 * CameraStartup that built it.
 */
package net.melrobex.FindTheSun;

import android.content.Context;
import android.hardware.Camera;

final class CameraPreviewLayout extends net.melrobex.Gui.ViewGroupAspectRatio {

	final CameraStartup startup;
	
	CameraPreviewLayout(CameraStartup startup, Context context, Camera.Size previewSize) {
		super(context);
		this.startup = startup;
		// Width over height in float, so a 800x480 preview gives about 1.6667 rather than the
		// integer 1.
		aspectRatio = (float)previewSize.width / (float)previewSize.height;
	}
}
