/*
 * Runs the camera start-up sequence on the App. It opens the camera and, the first time, stacks a
 * preview surface, a capture image and an overlay image into rootLayout. It then picks a picture
 * size and derives the pixels-per-radian scale and decode sample size from the camera's view
 * angles. It enables the buttons, opens the photo database, resets the calendar when running, and
 * registers location providers. Last it registers rotation or fallback sensors and starts the
 * renderer. Failing to open the camera, attach the preview or find a picture size shows the
 * no-camera message; having no location provider shows a dialog that finishes the app.
 */
package net.melrobex.FindTheSun;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import net.melrobex.hardware.CameraOpener;
import net.melrobex.geometry.JulianCalendar;

final class CameraStartup implements Runnable {

	final App app;
	
	CameraStartup(App appInstance) {
		app = appInstance;
	}

	/**
	 * The byte argument is ignored; this only delegates to the one-argument constructor.
	 */
	CameraStartup(App appInstance, byte unused) {
		this(appInstance);
	}

	@Override
	public final void run() {
		
		// Set when at least one location provider registers, then reused to record whether
		// rotation sensors were registered.
		boolean ok = false;
		app.camera = CameraOpener.take();
		if (app.camera == null)
			App.showNoCamera(app);
		else {
			// Views are built only while rootLayout holds its single original child, so a second
			// run adds no duplicates; the new views take indices 0 to 2, which puts the surface
			// lowest in drawing order.
			if (app.rootLayout.getChildCount() == 1) {

				Camera.Size previewSize = app.camera.getParameters().getPreviewSize();
				Display display = app.getWindowManager().getDefaultDisplay();
				CameraPreviewLayout previewLayout = new CameraPreviewLayout(this, App.instance, previewSize);
				final int[] fitSize = previewLayout.computeFitSize(display.getWidth(),
						display.getHeight());
				app.previewWidth = fitSize[0];
				app.previewHeight = fitSize[1];

				final ViewGroup.LayoutParams params =
					new ViewGroup.LayoutParams(app.previewWidth, app.previewHeight);
				final CameraSurfaceView surfaceView =
					new CameraSurfaceView(this, App.instance, params);
				app.rootLayout.addView(surfaceView, 0);
				app.surfaceHolder = surfaceView.getHolder();
				// Push buffers are what camera preview surfaces need on older Android versions.
				app.surfaceHolder.setType(android.view.SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				app.surfaceHolder.addCallback(app.surfaceCallback);

				app.captureView = new CameraOverlayView(this, App.instance, params);
				app.rootLayout.addView(app.captureView, 1);

				app.overlayImage = new CameraTopView(this, App.instance, params);
				app.rootLayout.addView(app.overlayImage, 2);
			}
				
			// The preview display is attached here only once the surface callback has reported it
			// ready.
			if (app.surfaceCallback.previewReady) {
				try {
					app.camera.setPreviewDisplay(app.surfaceHolder);
				} catch (IOException e) {
					App.showNoCamera(app);
					return;
				}
			}

			if (app.running)
				app.camera.startPreview();

			Camera.Parameters params = app.camera.getParameters();

			final List<Camera.Size> sizes = params.getSupportedPictureSizes();
			Camera.Size picture = sizes.get(0);

			if (picture != null) {
				// Keeps the smallest picture by pixel count that still covers the preview, in any
				// order of the list; entry 0 stays if none qualifies. For a 800x480 preview, 1024x768
				// beats 2048x1536, while 640x480 is too narrow.
				int bestArea = picture.width >= app.previewWidth && picture.height >= app.previewHeight
						? picture.width * picture.height : Integer.MAX_VALUE;
				for (int k = 1, n = sizes.size(); k < n; ++k) {
					final Camera.Size candidate = sizes.get(k);
					final int area = candidate.width * candidate.height;
					if (area < bestArea && candidate.width >= app.previewWidth
							&& candidate.height >= app.previewHeight)
					{
						picture = candidate;
						bestArea = area;
					}
				}

				// After setParameters the parameters are read back, so the view angles below
				// describe the applied picture size.
				params.setPictureSize(picture.width, picture.height);
				app.camera.setParameters(params);
				params = app.camera.getParameters();
				
				float hAngle;
				float vAngle;
				// If reading the angles throws, fixed defaults are used and fieldOfViewText is
				// left unchanged.
				try {
					hAngle = params.getHorizontalViewAngle();
					vAngle = params.getVerticalViewAngle();
					final NumberFormat fmt = NumberFormat.getNumberInstance(Locale.US);
					fmt.setMaximumFractionDigits(4);
					app.fieldOfViewText = "Camera field of view: "
						+ fmt.format(hAngle) + " " + fmt.format(vAngle);
				}
				catch (NullPointerException  ex) {
					hAngle = 57.46f;
					vAngle = 43.094997f;
				}
				catch (NumberFormatException  ex) {
					hAngle = 57.46f;
					vAngle = 43.094997f;
				}
				
				// Angles small enough to be radians are converted to degrees
				final float hDegrees = hAngle / 0.017453292f;
				// A reported 57.46 divides to about 3292, so it stays in degrees; a reported 1.0
				// divides to about 57.3 and is taken as radians.
				if (hDegrees < 180.0f && vAngle / 0.017453292f < 180.0f) {
					hAngle = hDegrees;
					vAngle /= 0.017453292f;
				}
				// Only the horizontal angle is reset here, because only it feeds the scale below.
				if (hAngle > 100.0f || vAngle > 100.0f) {
					
					hAngle = 57.46f;
				}
				// Pixels per radian across the preview: 800 px over 57.46 degrees (about 1.0029
				// rad) gives about 797.7.
				app.skyThread.scale =
					(float)app.previewWidth / (hAngle * 0.017453292f);
				// Integer division, so a 1024-wide picture over an 800-wide preview samples at 1
				// and a 2048-wide one at 2.
				App.instance.decodeOptions.inSampleSize =
					picture.width / app.previewWidth;

				app.loadButton.setEnabled(true);
				app.captureButton.setEnabled(true);
				app.loadButton.setVisibility(View.VISIBLE);
				app.captureButton.setVisibility(View.VISIBLE);
				// The GPS button pulses with a fade of 846 ms each way, reversed forever, while
				// the location is being sought.
				app.locationSource = LocationMode.Recherche;
				app.gpsButton.setCompoundDrawablesWithIntrinsicBounds(
						net.melrobex.Sun.R.drawable.parabolic_antenna_croix_36,
						0, 0, 0);
				final Animation alphaAnimation = new AlphaAnimation(0, 1);
				alphaAnimation.setDuration(846);
				alphaAnimation.setRepeatCount(Animation.INFINITE);
				alphaAnimation.setRepeatMode(Animation.REVERSE);
				app.gpsButton.startAnimation(alphaAnimation);
				final File extDir = app.getExternalFilesDir(null);
				final File photosDbFile = new File(extDir, "Photos.sdb");
				// If the database fails to open, only a toast is shown and the disk tools button
				// keeps its prior state.
				try {
					app.databaseHelper.open(photosDbFile);
					app.diskToolsButton.setEnabled(true);
					app.diskToolsButton.setVisibility(View.VISIBLE);
					app.loadButton.setEnabled(true);
					app.database = app.databaseHelper.getDatabase();
				}
				catch (android.database.SQLException ex) {
					android.widget.Toast.makeText(App.instance, app.resources.getString(
							net.melrobex.Sun.R.string.ErrorExternalStorage),
							Toast.LENGTH_LONG).show();
				}
				// When the calendar's time zone has the same rules as a fresh JulianCalendar, it
				// is reset to now at minute precision with a Date-level refresh; otherwise it is
				// replaced and refreshed at Mode level. When not running, the captured photo is
				// shown instead.
				if (app.running) {
					JulianCalendar today = new JulianCalendar();
					if (app.calendar.getTimeZone().hasSameRules(today.getTimeZone())) {
						app.calendar.setTimeInMillis((new GregorianCalendar()).getTimeInMillis());
						app.calendar.set(Calendar.SECOND, 0);
						app.calendar.set(Calendar.MILLISECOND, 0);
						app.refreshDisplay(UpdateLevel.Date);
					}
					else {
						app.calendar = today;
						app.refreshDisplay(UpdateLevel.Mode);
					}
				}
				else
					app.captureView.setImageBitmap(app.photo);
				// Saving is enabled only when the app is not running.
				app.setSaveButtonEnabled(!app.running);
				try {
					// Both providers ask for updates every 10046 ms or 460 m; either one
					// succeeding sets ok, and its exceptions are swallowed.
					app.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
							10046L, 460.0f, App.instance);
					ok = true;
				} catch (SecurityException ex) {
				} catch (IllegalArgumentException ex) {
				}
				try {
					app.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
							10046L, 460.0f, App.instance);
					ok = true;
				} catch (SecurityException ex) {
				} catch (IllegalArgumentException ex) {
				}
				// With no provider, OK and cancel both finish the app, and the return skips sensor
				// registration and the renderer.
				if (!ok) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(App.instance);
					builder.setMessage(app.resources.getString(net.melrobex.Sun.R.string.NoGpsFound));
					builder.setPositiveButton(
							app.resources.getString(net.melrobex.Sun.R.string.ok),
							new FinishClickListener(this));
					builder.setOnCancelListener(new FinishCancelListener(this));
					builder.show();
					return;
				}
				
				ok = false;
				// The rotation vector is used only on Gingerbread or later, when a gyroscope and a
				// rotation vector sensor both exist and the preference is false.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					if (app.sensorManager.getSensorList(
							Sensor.TYPE_GYROSCOPE).size() > 0)
					{
						final List<Sensor> rotationSensors = app.sensorManager.getSensorList(
								Sensor.TYPE_ROTATION_VECTOR);
						if (rotationSensors.size() > 0) {
							
							final SharedPreferences prefs =
								PreferenceManager.getDefaultSharedPreferences(App.instance);
							if (!prefs.getBoolean("NePasUtiliserGyros", false)) {
								android.widget.Toast.makeText(App.instance, app.resources.getString(
										net.melrobex.Sun.R.string.GyrosDetected),
										Toast.LENGTH_SHORT).show();
								for (final Sensor sensor : rotationSensors)
									app.sensorManager.registerListener(App.instance, sensor,
											SensorManager.SENSOR_DELAY_FASTEST);
								ok = true;
							}
						}
					}
				}
				// Without the rotation vector, or when the user opted out, accelerometer and
				// magnetometer are used; registerSensors shows the missing-sensors dialog if they lack.
				if (!ok)
					App.registerSensors(app);
				// The renderer starts only after location and sensor listeners are registered.
				App.initRenderer(app);
			} else {
				App.showNoCamera(app);
			}
		}
	}
}
