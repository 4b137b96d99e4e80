/*
 * An image view built with the given layout parameters that keeps the CameraStartup that created
 * it.
 */
package net.melrobex.FindTheSun;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

final class CameraTopView extends ImageView {
	
	final CameraStartup startup;

	CameraTopView(CameraStartup startup, Context context, ViewGroup.LayoutParams params) {
		super(context);
		this.startup = startup;
		setLayoutParams(params);
	}		
}
