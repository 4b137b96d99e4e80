/*
 * Saves the bitmap result to the media store, named after the app title and calendar date. On
 * success it toasts and tries to open the image in a viewer; on a null path it shows the storage
 * error toast.
 */
package net.melrobex.FindTheSun;

import android.graphics.Bitmap;

import java.text.DateFormat;

import net.melrobex.task.RunFlag;
import net.melrobex.task.TimedTask;

public final class ScreenshotTask extends TimedTask {

	final App app;
	
	public ScreenshotTask(App parentInstance, RunFlag flag) {

		super(flag);
		app = parentInstance;
	}
	
	@Override
	public final void execute() {
		
		Bitmap bitmap;
		synchronized (result) {
			bitmap = (Bitmap) result.value;
		}
		final String title = app.appTitle + " "
				+ DateFormat.getDateInstance().format(app.calendar.getTime());
		final String path = android.provider.MediaStore.Images.Media.insertImage(
				net.melrobex.Sys.Activite.getCurrent()
				.getContentResolver(),
				bitmap,
				title,
				title);
		if (path == null)
			android.widget.Toast.makeText(App.instance,
					app.resources.getString(net.melrobex.Sun.R.string.ErrorExternalStorage),
					android.widget.Toast.LENGTH_LONG)
					.show();
		else {
			android.widget.Toast.makeText(App.instance,
					app.resources.getString(net.melrobex.Sun.R.string.ScreenshotAdded),
					android.widget.Toast.LENGTH_LONG)
					.show();
			final android.content.Intent show =
					new android.content.Intent();
			show.setAction(android.content.Intent.ACTION_VIEW);
			// The data Uri is built from the path that insertImage returned.
			show.setDataAndType(android.net.Uri.parse(path), "image/jpg");
			try {
				app.startActivity(show);
			}
			catch (android.content.ActivityNotFoundException ex) {
			}
		}
	}
}
