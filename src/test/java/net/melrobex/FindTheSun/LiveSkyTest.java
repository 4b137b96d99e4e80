/*
 * Robolectric tests of the live sky. One test checks that a plain start in sun mode halts at the
 * expiry check. The other starts the worker and render threads itself, gives a place and date, and
 * waits for the overlay, the rise and set text and the moon view. The static helpers are also used
 * by PhotosTest: startBehindExpiryCheck wires SunMoonThread output into a RenderThread under one
 * RunFlag, fix delivers a location, and waitFor polls.
 */
package net.melrobex.FindTheSun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.WindowManager;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.melrobex.Sun.R;
import net.melrobex.task.RunFlag;

@RunWith(RobolectricTestRunner.class)
public class LiveSkyTest {
	/** Sets the two threads going as SkyThread.startSky does once past its expiry check. */
	static RenderThread startBehindExpiryCheck(App app) {
		SkyThread sky = app.skyThread;
		sky.runFlag = new RunFlag();
		SunMoonThread worker = new SunMoonThread();
		worker.state = sky.stateHolder;
		RenderThread renderer = new RenderThread();
		worker.runFlag = sky.runFlag;
		renderer.runFlag = sky.runFlag;
		renderer.setSize(app.previewWidth, app.previewHeight,
				((WindowManager) app.getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation());
		worker.sky = sky;
		worker.setOutput(renderer);
		renderer.sky = sky;
		sky.skyRenderer = renderer;
		worker.start();
		renderer.start();
		app.skyBitmap = Bitmap.createBitmap(app.previewWidth, app.previewHeight, Bitmap.Config.ARGB_8888);
		// The first drawing buffer is set under the lock, and notify wakes a thread waiting on
		// targetBitmap. Together with app.skyBitmap this makes the two buffers that the second
		// test sees alternate on the overlay.
		synchronized (renderer.targetBitmap) {
			renderer.targetBitmap.value = Bitmap.createBitmap(app.previewWidth, app.previewHeight, Bitmap.Config.ARGB_8888);
			renderer.targetBitmap.notify();
		}
		return renderer;
	}

	/**
	 * Calls onLocationChanged directly rather than going through the LocationManager, so the fix
	 * lands without any idling.
	 */
	static void fix(App app, String provider, double latitude, double longitude) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		app.onLocationChanged(location);
	}

	/**
	 * Idles the host up to 30 times and stops early once the condition holds, then tests it once
	 * more so the result covers the last idle. On timeout it returns false instead of throwing, so
	 * callers wrap it in assertTrue where the condition must hold.
	 */
	static boolean waitFor(java.util.function.BooleanSupplier condition) {
		for (int i = 0; i < 30 && !condition.getAsBoolean(); ++i)
			AppHost.idle();
		return condition.getAsBoolean();
	}

	@Test
	public void expiryCheckStopsTheSkyInSunMode() {
		// AppHost.start alone runs the app's own expiry check. The test then requires the update
		// toast, a started store link and a render thread that was never started.
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		assertEquals(app.getString(R.string.copyprotectionupdate), ShadowToast.getTextOfLatestToast());
		assertEquals("market://details?id=net.melrobex.Sun",
				shadowOf(app).getNextStartedActivity().getData().toString());
		assertFalse(app.skyThread.isRunning());
		assertEquals(Thread.State.NEW, app.skyThread.skyRenderer.getState());
	}

	@Test
	public void skyIsComputedAndDrawnFromPlaceAndDate() {
		// A UTC default zone makes the calendar's 12:00 and the rise and set text read in UTC.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		RenderThread renderer = startBehindExpiryCheck(app);
		fix(app, LocationManager.GPS_PROVIDER, 48.8566, 2.3522);
		app.calendar.set(2026, Calendar.JUNE, 21, 12, 0);
		app.refreshDisplay(UpdateLevel.Date);
		assertTrue(waitFor(() -> app.riseSetView.getVisibility() == View.VISIBLE
				&& app.overlayImage.getDrawable() != null && app.calendarView.getDrawable() != null));
		// Paris on the summer solstice: sunrise near 03:47 UTC, sunset near 19:58 UTC; the slider's
		// window opens on the hour before the first half-hour sample above the horizon.
		assertEquals(3 * 60, app.rangeStart);
		// rangeLength = 20·60 + 30 − 180 = 1050 minutes, so the window closes at 20:30.
		assertEquals(20 * 60 + 30 - app.rangeStart, app.rangeLength);
		// The centre's geometric crossing, a few minutes inside the published times.
		assertTrue(app.riseSetView.getText().toString().matches("Rise: 3:5\\d:00.AM\r\nSet: 7:5\\d:00.PM"));
		// The night sprite carries its black line on a copy, not on the day sprite.
		SunRenderer sprites = app.skyThread.rendererHolder.value;
		assertTrue(sprites.daySprites.frame.bitmap != sprites.nightSprites.frame.bitmap);
		Bitmap shown = ((BitmapDrawable) app.overlayImage.getDrawable()).getBitmap();
		assertTrue(app.skyBitmap == shown);
		// The buffer handed back is drawn next, and the two take turns on the overlay.
		assertTrue(waitFor(() -> ((BitmapDrawable) app.overlayImage.getDrawable()).getBitmap() != shown));

		((View) app.modesView.findViewById(R.id.lune)).performClick();
		assertEquals(Illumination.Lune, app.skyThread.stateHolder.value.body);
		assertTrue(waitFor(() -> app.moonView.getDrawable() != null));
		assertEquals(View.VISIBLE, app.moonView.getVisibility());
		app.skyThread.stopSky();
	}
}
