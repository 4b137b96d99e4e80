/*
 * Shadows Camera under Robolectric so capture code gets a real JPEG and known view angles.
 * getParameters adds two fixed angles to the shadow's own parameters, and takePicture encodes a
 * plain blue 64×48 picture.
 */
package net.melrobex.FindTheSun;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * Robolectric's camera as a device has it: takePicture hands over a JPEG, and the parameters tell
 * the view angles.
 */
@Implements(Camera.class)
public class JpegCamera extends ShadowCamera {
	@Implementation
	protected Camera.Parameters getParameters() {
		Camera.Parameters parameters = super.getParameters();
		parameters.set("horizontal-view-angle", "54.8");
		parameters.set("vertical-view-angle", "42.5");
		return parameters;
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 90, stream);
		// The jpeg callback runs at once, on the caller's thread, with a null Camera. Shutter and
		// raw are never called, and a null jpeg throws here.
		jpeg.onPictureTaken(stream.toByteArray(), null);
	}
}
