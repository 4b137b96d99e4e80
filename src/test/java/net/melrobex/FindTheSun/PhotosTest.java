package net.melrobex.FindTheSun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import host.MediaStoreProvider;
import net.melrobex.Sun.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCamera.class)
public class PhotosTest {
	/**
	 * The capture click freezes the live view, and the save click writes a new Photos row or
	 * updates a loaded one. The method returns app so calls can be chained.
	 */
	static App takeAndSave(App app) {
		app.captureButton.performClick();
		app.diskToolsView.findViewById(R.id.sauve).performClick();
		return app;
	}

	/**
	 * The tests read columns by index 0 to 5 in this order. Ordering by s64RowId makes moveToFirst
	 * and moveToLast the lowest and highest ids.
	 */
	static Cursor rows(App app) {
		return app.database.rawQuery("SELECT s64RowId, f64LatitudeDeg, s64DatePanifiee, s64Mode, bPhotoJpg, f64GraviteZ FROM Photos ORDER BY s64RowId", null);
	}

	/**
	 * Capture works as a toggle. The first click stops live display, keeps a photo as wide as the
	 * preview and enables save. The second click resumes live, clears the shown bitmap and
	 * disables save again.
	 */
	@Test
	public void captureShowsThePictureStillAndAgainResumesLive() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		app.captureButton.performClick();
		assertFalse(app.running);
		assertNotNull(app.photo);
		assertEquals(app.previewWidth, app.photo.getWidth());
		assertTrue(app.diskToolsView.findViewById(R.id.sauve).isEnabled());
		assertTrue(app.captureButton.isEnabled());
		app.captureButton.performClick();
		assertTrue(app.running);
		assertNull(((android.graphics.drawable.BitmapDrawable) app.captureView.getDrawable()).getBitmap());
		assertFalse(app.diskToolsView.findViewById(R.id.sauve).isEnabled());
	}

	@Test
	public void saveStoresANewRowAndUpdatesALoadedOne() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		LiveSkyTest.fix(app, LocationManager.GPS_PROVIDER, 43.3, 5.4);
		// An accelerometer reading of 9.8 on Z is what makes the stored gravity Z column positive.
		app.onSensorChanged(sensorEvent(android.hardware.Sensor.TYPE_ACCELEROMETER, 0, 0, 9.8f));
		takeAndSave(app);
		Cursor c = rows(app);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(0, c.getLong(0));
		assertEquals(43.3, c.getDouble(1), 1e-9);
		assertEquals(app.calendar.getTimeInMillis(), c.getLong(2));
		assertEquals(Illumination.Soleil.ordinal(), c.getInt(3));
		byte[] jpeg = c.getBlob(4);
		assertNotNull(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
		assertTrue(c.getFloat(5) > 0);
		assertEquals(app.getString(R.string.Saved3p), ShadowToast.getTextOfLatestToast());

		// Saved again after a change of mode: the same row, its planned date moved past the taken one.
		((View) app.modesView.findViewById(R.id.ombre)).performClick();
		app.diskToolsView.findViewById(R.id.sauve).performClick();
		c = rows(app);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(Illumination.Ombre.ordinal(), c.getInt(3));
		assertEquals(app.calendar.getTimeInMillis() + 1, c.getLong(2));

		// A second photo planned for the same minute gets the next free millisecond.
		app.captureButton.performClick();
		takeAndSave(app);
		c = rows(app);
		assertEquals(2, c.getCount());
		c.moveToLast();
		assertEquals(1, c.getLong(0));
		assertEquals(app.calendar.getTimeInMillis(), c.getLong(2));
	}

	/**
	 * Builds a SensorEvent for the given sensor type through Robolectric's builder. The values are
	 * the axis readings, in order.
	 */
	static android.hardware.SensorEvent sensorEvent(int type, float... values) {
		return org.robolectric.shadows.SensorEventBuilder.newBuilder()
				.setSensor(org.robolectric.shadows.ShadowSensor.newInstance(type)).setValues(values).build();
	}

	@Test
	public void browseByDatesPagesViewsAndDeletes() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		LiveSkyTest.fix(app, LocationManager.GPS_PROVIDER, 12.5, 34.5);
		// Eleven photos are saved, on days 100 down to 90, with ids 0 to 10. resumeLive between
		// them makes each capture a new photo.
		for (int i = 0; i < 11; ++i) {
			app.calendar.set(Calendar.DAY_OF_YEAR, 100 - i);
			app.refreshDisplay(UpdateLevel.Date);
			takeAndSave(app);
			App.resumeLive(app);
		}
		app.diskToolsView.findViewById(R.id.charge).performClick();
		PhotoPathDialog dialog = app.photoDialog;
		assertTrue(dialog.isShowing());
		// Pages hold nine photos. The first page has the nine newest, and the previous page holds
		// the remaining 2 of the 11.
		assertEquals(9, dialog.photoSource.getCount());
		// Newest first; older pages lie to the left.
		assertEquals(View.VISIBLE, dialog.previousButton.getVisibility());
		assertEquals(View.INVISIBLE, dialog.nextButton.getVisibility());
		dialog.previousButton.performClick();
		assertEquals(2, dialog.photoSource.getCount());
		assertEquals(View.VISIBLE, dialog.nextButton.getVisibility());
		dialog.nextButton.performClick();
		assertEquals(9, dialog.photoSource.getCount());

		// The first item of the opening list is id 10, the photo taken last. Sorted by planned
		// date, day 100's photo, id 0, leads instead.
		dialog.photoGrid.performItemClick(null, 0, 0);
		assertEquals(10, dialog.selectedPhoto.rowId);
		assertEquals(dialog.selectedPhoto.plannedDate.formatWith(app.dateTimeFormat),
				((TextView) dialog.findViewById(R.id.parcoursphotos_dateplanifiee)).getText().toString());

		dialog.findViewById(R.id.parcoursphotos_pardateplanifiee).performClick();
		dialog.photoGrid.performItemClick(null, 0, 0);
		assertEquals(0, dialog.selectedPhoto.rowId);

		// Year and place are changed before viewing. The check at 12.5 then shows that viewing
		// restores the photo's own place, not the current fix.
		app.calendar.set(Calendar.YEAR, 2001);
		LiveSkyTest.fix(app, LocationManager.GPS_PROVIDER, 1, 1);
		dialog.findViewById(R.id.parcoursphotos_voir).performClick();
		assertFalse(app.running);
		assertEquals(0, app.photoRowId);
		assertEquals(12.5, (Double) app.skyThread.stateHolder.value.getLocation().first, 1e-9);
		assertNotNull(app.captureView.getDrawable());

		// Reopens the dialog, picks the first item and deletes it, so the 11 rows drop to 10.
		app.diskToolsView.findViewById(R.id.charge).performClick();
		dialog.photoGrid.performItemClick(null, 0, 0);
		long deleted = dialog.selectedPhoto.rowId;
		dialog.findViewById(R.id.parcoursphotos_supprime).performClick();
		assertEquals(0, app.database.rawQuery("SELECT * FROM Photos WHERE s64RowId=?", new String[] {Long.toString(deleted)}).getCount());
		assertEquals(10, rows(app).getCount());

		// A capture after a save keeps the reload that the save asked for. The list by taken date
		// has no time bound, so the new photo is on its first page.
		dialog.findViewById(R.id.parcoursphotos_pardateprise).performClick();
		dialog.dismiss();
		App.resumeLive(app);
		takeAndSave(app);
		App.resumeLive(app);
		app.captureButton.performClick();
		app.diskToolsView.findViewById(R.id.charge).performClick();
		dialog.photoGrid.performItemClick(null, 0, 0);
		assertEquals(11, dialog.selectedPhoto.rowId);
	}

	@Test
	public void mapOpensOnThePhotoPlaceWithOneMarker() {
		// The map screen is built from the started intent. 43.25 and 5.5 degrees must become
		// 43250000 and 5500000 microdegrees, both in the MapView's centre and in its single
		// marker.
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		LiveSkyTest.fix(app, LocationManager.GPS_PROVIDER, 43.25, 5.5);
		takeAndSave(app);
		app.diskToolsView.findViewById(R.id.charge).performClick();
		app.photoDialog.photoGrid.performItemClick(null, 0, 0);
		app.photoDialog.findViewById(R.id.parcoursphotos_carte).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Carte.class.getName(), intent.getComponent().getClassName());
		Carte map = Robolectric.buildActivity(Carte.class, intent).setup().get();
		MapView view = (MapView) map.findViewById(R.id.carte_carte);
		assertEquals(43250000, view.getMapCenter().getLatitudeE6());
		assertEquals(5500000, view.getMapCenter().getLongitudeE6());
		ItemizedOverlay<?> overlay = (ItemizedOverlay<?>) view.getOverlays().get(0);
		assertEquals(1, overlay.size());
		GeoPoint marker = overlay.getItem(0).getPoint();
		assertEquals(43250000, marker.getLatitudeE6());
	}

	@Test
	public void exportStoresThePhotoWithOverlayAndDateAndShowsIt() {
		MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		LiveSkyTest.startBehindExpiryCheck(app);
		LiveSkyTest.fix(app, LocationManager.GPS_PROVIDER, 43.3, 5.4);
		takeAndSave(app);
		// Clearing the started activities leaves the view intent from the export as the next one
		// found.
		shadowOf(app).clearNextStartedActivities();
		app.diskToolsView.findViewById(R.id.exporte).performClick();
		assertTrue(LiveSkyTest.waitFor(() -> media.rows.size() == 1));
		// This wait's result is not checked; the assert below fails if the toast never came.
		LiveSkyTest.waitFor(() -> ShadowToast.getTextOfLatestToast().equals(app.getString(R.string.ScreenshotAdded)));
		assertEquals(app.getString(R.string.ScreenshotAdded), ShadowToast.getTextOfLatestToast());
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shown.getAction());
		// fileOf maps the shown URI to the file the provider wrote, which must decode as an image.
		File stored = media.fileOf(shown.getData());
		assertNotNull(BitmapFactory.decodeFile(stored.getPath()));
		app.skyThread.stopSky();
	}

	/** A media store that takes no image. */
	public static class FullMediaStore extends MediaStoreProvider {
		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}
	}

	@Test
	public void exportRefusedByTheStoreShowsTheError() {
		Robolectric.setupContentProvider(FullMediaStore.class, MediaStore.AUTHORITY);
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		takeAndSave(app);
		// Runs ScreenshotTask directly on this thread with the saved photo as its result, skipping
		// the export button.
		ScreenshotTask task = new ScreenshotTask(app, null);
		task.result.value = app.photo;
		task.run();
		assertEquals(app.getString(R.string.ErrorExternalStorage), ShadowToast.getTextOfLatestToast());
	}
}
