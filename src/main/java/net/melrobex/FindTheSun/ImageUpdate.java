package net.melrobex.FindTheSun;

import android.graphics.Bitmap;

import net.melrobex.task.RunFlag;
import net.melrobex.task.TimedTask;

/**
 * Puts the latest moon bitmap into moonView; only the reference is read under the result lock.
 */
public final class ImageUpdate extends TimedTask {

	final App app;
	
	public ImageUpdate(App parentInstance, RunFlag flag) {

		super(flag);
		app = parentInstance;
	}
	
	@Override
	public final void execute() {
		Bitmap bitmap;
		synchronized (result) {
			bitmap = ((BitmapHolder) result.value).bitmap;
		}
		app.moonView.setImageBitmap(bitmap);
	}
}
