/*
 * Drives App's controls through Robolectric and checks their effect on the sky thread's shared
 * state. Covered are location readings and their priority, the orientation sensor choice, the hour
 * and day sliders and the date dialog. Display modes, demo gating, the water toggle and what pause
 * keeps are covered too. Each test starts a fresh App with AppHost, feeds input through listeners
 * or clicks, then reads fields of App and of skyThread.stateHolder.value directly.
 */
package net.melrobex.FindTheSun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.melrobex.Sun.R;
import net.melrobex.hardware.OrientationTracker;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
	/**
	 * A GPS reading locks the source, so the later network reading changes nothing. Once running
	 * is false, a new reading still updates geoPoint but is not pushed into the sky state.
	 */
	@Test
	public void gpsFixWinsOverNetworkAndReachesTheSkyOnlyWhileLive() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		LiveSkyTest.fix(app, LocationManager.GPS_PROVIDER, 10, 20);
		LiveSkyTest.fix(app, LocationManager.NETWORK_PROVIDER, 30, 40);
		assertEquals(LocationMode.Gps, app.locationSource);
		assertEquals(10.0, (Double) app.skyThread.stateHolder.value.getLocation().first, 0);
		app.running = false;
		LiveSkyTest.fix(app, LocationManager.GPS_PROVIDER, 50, 60);
		assertEquals(50.0, (Double) app.geoPoint.first, 0);
		assertEquals(10.0, (Double) app.skyThread.stateHolder.value.getLocation().first, 0);
	}

	/**
	 * True when App itself is registered for the default sensor of that type; shows which
	 * orientation path startup chose.
	 */
	static boolean listens(App app, int type) {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		return shadowOf(sensors).hasListener(app, sensors.getDefaultSensor(type));
	}

	@Test
	public void orientationUsesTheRotationVectorWithAGyroscope() {
		App app = AppHost.start(Sensor.TYPE_GYROSCOPE, Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_ACCELEROMETER,
				Sensor.TYPE_MAGNETIC_FIELD).get();
		// With a gyroscope present, the fused rotation vector is used and the raw accelerometer is
		// not read.
		assertTrue(listens(app, Sensor.TYPE_ROTATION_VECTOR));
		assertFalse(listens(app, Sensor.TYPE_ACCELEROMETER));
	}

	@Test
	public void orientationFallsBackToAccelerometerAndMagnetometer() throws InterruptedException {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		assertTrue(listens(app, Sensor.TYPE_ACCELEROMETER));
		assertTrue(listens(app, Sensor.TYPE_MAGNETIC_FIELD));
		// A small step after the gravity's length fell is smoothed against the running average.
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The first reading has length 10, the next 0.5. Ending within 0.05 of 0.5 shows that the
		// 10 has no weight left and that the 0.6 moved the average by less than half its 0.1 step.
		for (float x : new float[] {10, 0.5f, 0.6f}) {
			app.onSensorChanged(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					new float[] {x, 0, 0}).build());
			Thread.sleep(5);
		}
		assertEquals(0.5, app.skyThread.orientationHolder.value.gravityFilter.x, 0.05);
	}

	@Test
	public void missingSensorsDialogClosesTheApp() {
		// No types are passed, so no sensor exists and the start ends on the SensorsNotFound
		// alert.
		App app = AppHost.start().get();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(app.getString(R.string.SensorsNotFound), dialog.getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog's click handling run before isFinishing is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(app.isFinishing());
	}

	@Test
	public void gpsStatusSaysSeekingThenShowsTheFix() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		app.gpsButton.performClick();
		assertEquals(app.getString(R.string.GpsSeek), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The southern reading is shown as its absolute latitude with S, and the positive
		// longitude with E, as the message below expects.
		LiveSkyTest.fix(app, LocationManager.GPS_PROVIDER, -33.5, 151.25);
		app.gpsButton.performClick();
		assertEquals("Position: 33.5°S 151.25°E", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void hourSliderMovesWithinTheSunWindowAndFromNoonForTheMoon() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		SeekBar bar = (SeekBar) app.findViewById(R.id.HeureSeekBar);
		// rangeStart is in minutes: 360 plus a progress of 120 gives 480 minutes, which is 8:00.
		app.rangeStart = 360;
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 120, true);
		assertEquals(8, app.calendar.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, app.calendar.get(Calendar.MINUTE));
		assertEquals(app.calendar.getTimeInMillis(), app.skyThread.stateHolder.value.getDate().getTimeInMillis());
		assertTrue(((TextView) app.findViewById(R.id.PrevDateContenu)).getText().toString().contains("8:00:00"));

		((View) app.modesView.findViewById(R.id.lune)).performClick();
		// In moon mode the bar spans a whole day of minutes, 0 to 1439.
		assertEquals(1439, bar.getMax());
		app.calendar.set(Calendar.HOUR_OF_DAY, 3);
		int day = app.calendar.get(Calendar.DAY_OF_YEAR);
		// Progress counts from noon: 720 + 930 = 1650 minutes, which is 27:30. It lands on 3:30
		// while the calendar day stays the same.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 930, true);
		assertEquals(3, app.calendar.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, app.calendar.get(Calendar.MINUTE));
		assertEquals(day, app.calendar.get(Calendar.DAY_OF_YEAR));
	}

	@Test
	public void daySliderMovesFromTheDragStartAndSpringsBack() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		SeekBar bar = (SeekBar) app.findViewById(R.id.DateSeekBar);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		long start = app.calendar.getTimeInMillis();
		// Each position counts from the drag's starting point, not from the last step. 40 and then
		// 36 gives five days, so the rest position is 31.
		listener.onStartTrackingTouch(bar);
		listener.onProgressChanged(bar, 40, true);
		listener.onProgressChanged(bar, 36, true);
		assertEquals(5L * 86400000L, app.calendar.getTimeInMillis() - start);
		// Releasing springs the bar back to 31 and makes the shifted date the new origin. So 30 is
		// one day back from five days, giving four.
		listener.onStopTrackingTouch(bar);
		assertEquals(31, bar.getProgress());
		listener.onProgressChanged(bar, 30, true);
		assertEquals(4L * 86400000L, app.calendar.getTimeInMillis() - start);
		assertEquals(31, bar.getProgress());
	}

	@Test
	public void dateDialogConfirmsTodaysOrCancelsAndLongClickResets() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		View dateButton = app.findViewById(R.id.PrevDateContenu);
		// The picker and the three buttons are found by their raw view ids. The assertions show
		// which button confirms, which cancels and which resets to today.
		dateButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(0x7f0a0022)).updateDate(2030, Calendar.MARCH, 4);
		dialog.findViewById(0x7f0a0023).performClick();
		// The idle lets the confirmed date reach both the calendar and the sky state.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2030, app.calendar.get(Calendar.YEAR));
		assertEquals(4, app.skyThread.stateHolder.value.getDate().get(Calendar.DAY_OF_MONTH));

		dateButton.performClick();
		dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(0x7f0a0022)).updateDate(2031, Calendar.MAY, 6);
		dialog.findViewById(0x7f0a0025).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The cancel left the confirmed year in place.
		assertEquals(2030, app.calendar.get(Calendar.YEAR));
		// Reopened after a confirm, the same dialog keeps its confirmed date through a cancel.
		NowDateDialog reused = new NowDateDialog(app);
		reused.showDate(app.calendar);
		reused.findViewById(0x7f0a0023).performClick();
		reused.showDate(reused.result);
		((DatePicker) reused.findViewById(0x7f0a0022)).updateDate(2032, Calendar.JULY, 8);
		reused.findViewById(0x7f0a0025).performClick();
		assertEquals(2030, reused.result.get(Calendar.YEAR));

		dateButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(0x7f0a0024).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The tolerance of one day leaves the time of day free; only the date is checked.
		assertEquals(new java.util.GregorianCalendar().getTimeInMillis(), app.calendar.getTimeInMillis(), 24 * 3600000.0);

		app.calendar.set(Calendar.YEAR, 2040);
		// A long click returns to the present within a minute, with the seconds cleared.
		dateButton.performLongClick();
		assertEquals(new java.util.GregorianCalendar().getTimeInMillis(), app.calendar.getTimeInMillis(), 60000.0);
		assertEquals(0, app.calendar.get(Calendar.SECOND));
	}

	@Test
	public void modesChangeLabelsIconsAndBody() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		((View) app.modesView.findViewById(R.id.ombre)).performClick();
		// Each mode tap sets the body in the sky state and the slider's title. Shadow mode hides
		// the water button, moon mode shows the moon view, and sun mode hides it again and shows a
		// toast.
		assertEquals(Illumination.Ombre, app.skyThread.stateHolder.value.body);
		assertEquals(app.getString(R.string.ShadowCapsLocked), app.sliderTitle.getText().toString());
		assertEquals(View.INVISIBLE, app.waterButton.getVisibility());
		((View) app.modesView.findViewById(R.id.lune)).performClick();
		assertEquals(Illumination.Lune, app.skyThread.stateHolder.value.body);
		assertEquals(app.getString(R.string.MidnightCaps), app.sliderTitle.getText().toString());
		assertEquals(View.VISIBLE, app.moonView.getVisibility());
		((View) app.modesView.findViewById(R.id.soleil)).performClick();
		assertEquals(Illumination.Soleil, app.skyThread.stateHolder.value.body);
		assertEquals(app.getString(R.string.SunCapsLocked), app.sliderTitle.getText().toString());
		assertEquals(app.getString(R.string.DisplayingSun), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, app.moonView.getVisibility());
	}

	@Test
	public void demoModeShowsTheMessageWithItsDownloadButton() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		// Demo mode is set after start, so only the mode tap is gated. Clearing the started
		// activities makes the next one the download's.
		app.demoMode = true;
		shadowOf(app).clearNextStartedActivities();
		((View) app.modesView.findViewById(R.id.ombre)).performClick();
		Dialog message = ShadowDialog.getLatestDialog();
		assertTrue(message instanceof MessageDialog);
		assertTrue(((TextView) message.findViewById(R.id.messagedemo_texte)).getText().toString().contains("full version"));
		message.findViewById(R.id.messagedemo_telecharger).performClick();
		assertEquals("market://details?id=net.melrobex.Sun", shadowOf(app).getNextStartedActivity().getData().toString());
		// The refused mode leaves the body on Soleil.
		assertEquals(Illumination.Soleil, app.skyThread.stateHolder.value.body);
	}

	@Test
	public void waterToggleReachesTheSkyState() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		// The water button turns reflection on and reveals waterOnButton, which turns it off and
		// hides itself.
		app.waterButton.performClick();
		assertTrue(app.skyThread.stateHolder.value.reflected);
		assertEquals(View.VISIBLE, app.waterOnButton.getVisibility());
		app.waterOnButton.performClick();
		assertFalse(app.skyThread.stateHolder.value.reflected);
		assertEquals(View.GONE, app.waterOnButton.getVisibility());
	}

	@Test
	public void pauseReleasesAndKeepsThePlaceForTheNextStart() {
		ActivityController<App> controller = AppHost.start(AppHost.ALL_SENSORS);
		App app = controller.get();
		LiveSkyTest.fix(app, LocationManager.GPS_PROVIDER, 45.5, -73.5);
		// Pause lets go of the camera and database and stops the sky thread. The last position
		// still reaches a fresh App, read back within 1e-4 degrees.
		controller.pause();
		assertNull(app.camera);
		assertNull(app.database);
		assertFalse(app.skyThread.isRunning());
		controller.stop().destroy();
		App next = AppHost.start(AppHost.ALL_SENSORS).get();
		assertEquals(45.5, (Double) next.skyThread.stateHolder.value.getLocation().first, 1e-4);
		assertEquals(-73.5, (Double) next.geoPoint.second, 1e-4);
	}
}
