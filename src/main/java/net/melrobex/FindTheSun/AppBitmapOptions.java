/*
 * Bitmap decode options that also keep the App they serve.
 */
package net.melrobex.FindTheSun;

final class AppBitmapOptions extends android.graphics.BitmapFactory.Options {

	final App app;
	
	AppBitmapOptions(App appInstance) {
		app = appInstance;
	}
}
