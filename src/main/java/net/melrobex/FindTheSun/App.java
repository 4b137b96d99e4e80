/*
 * Drives the main camera screen, which overlays sun, shadow or moon positions on a live or frozen
 * camera image. The activity takes accelerometer, magnetometer, rotation-vector and location
 * callbacks and pushes them into the SkyThread holders, which the render thread reads. It also
 * turns a SeekBar into minutes of the day and saves or restores photos, with their place, date and
 * orientation, in a SQLite Photos table. onCreate builds the views and starts SkyThread before
 * anything locks its state. onActive acquires the wake lock, checks the licence and opens the
 * camera. onInactive undoes all of that and writes the last known location to preferences.
 */
package net.melrobex.FindTheSun;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import net.melrobex.Gui.BoutonDesactivable;
import net.melrobex.Gui.FrameLayoutS;
import net.melrobex.Gui.Side;
import net.melrobex.Gui.ThumbSeekBar;
import net.melrobex.Gui.TopRightPopupWindow;
import net.melrobex.Sun.R;
import net.melrobex.Sys.Activite;
import net.melrobex.Sys.LicenceException;
import net.melrobex.Sys.LicenceStatus;
import net.melrobex.Sys.MacAddress;
import net.melrobex.Sys.TrialLicence;
import net.melrobex.geometry.JulianCalendar;
import net.melrobex.geometry.Pair;
import net.melrobex.hardware.CameraOpener;
import net.melrobex.hardware.OrientationTracker;
import net.melrobex.io.LineReader;
import net.melrobex.encoding.Int32Value;
import net.melrobex.util.ValueHolder;
import net.melrobex.tutorial.TutorialDialog;

/**
 * Main activity. It receives sensor and location callbacks itself and shares state with
 * RenderThread through ValueHolder objects. stateHolder holds a SkyState and orientationHolder an
 * OrientationTracker. Every read or write of their value is done while holding that holder's
 * monitor.
 */
public class App extends Activite 
	implements 
	SensorEventListener, LocationListener
{
	/**
	 * Set in onCreate. Used as the Toast context and as the listener object that registerSensors
	 * passes to the SensorManager.
	 */
	public static App instance;
	public static String emptyText = "";
	public static String layoutText = "";

	String appTitle;

	/**
	 * Acquired in onActive and released in onInactive, so those two calls must stay paired.
	 */
	private PowerManager.WakeLock wakeLock;

	/**
	 * Released and set to null in onInactive. loadPhoto and resumeLive call it without a null
	 * check, so they expect the camera to be open.
	 */
	Camera camera;
	/**
	 * Decided in onCreate from modeState and preferences. When true it changes the title and
	 * button labels and makes onCreate start in moon mode.
	 */
	public boolean demoMode;
	boolean sliderDragging; 
	Bitmap photo; // Image décomprimée
	/**
	 * A negative value makes savePhoto insert a new row. Any other value makes it update the row
	 * with that s64RowId.
	 */
	long photoRowId; // Clé à la base
	/**
	 * Set to true after a save succeeds and cleared only through clearSaved.
	 */
	boolean saved;
	SurfaceHolder surfaceHolder;	
	/**
	 * initRenderer sizes both sky bitmaps from these fields, so they must be set before it runs.
	 */
	public int previewWidth;
	public int previewHeight;
	Bitmap skyBitmap;

	private Drawable sliderThumb;
	private Drawable sliderEndLeft;
	private Drawable sliderEndRight;
	Drawable sliderThumbSelected;
	
	/**
	 * True while the camera preview is live. loadPhoto sets it to false to freeze the picture.
	 * While it is false, sensor readings are dropped and location fixes are not pushed to the sky
	 * state. resumeLive sets it back to true.
	 */
	public boolean running = true;
	public final ValueHolder pendingSize = new ValueHolder();

	private final CameraStartup cameraStartup = new CameraStartup(this);
	PreviewSurfaceCallback surfaceCallback = new PreviewSurfaceCallback(this);

	public BitmapFactory.Options decodeOptions = new AppBitmapOptions(this);
	
	TextView sunriseView;
	TextView sunsetView;

	double altitude;
	Pair geoPoint = new Pair();
		
	TopRightPopupWindow toolbar;
	TopRightPopupWindow diskToolsPopup;
	PhotoPathDialog photoDialog;
	
	private BoutonDesactivable saveButton;
	BoutonDesactivable loadButton;
	BoutonDesactivable exportButton;
	Button captureButton;
	Button modeButton;
	
	Button gpsButton;
	
	TextView sliderTitle;
	Button diskToolsButton;
	View diskToolsView;
	View modesView;
	
	/**
	 * Reads the display mode under the modeState monitor, because the licence code may write it
	 * from another listener.
	 */
	public final DisplayMode getState()
	{
		synchronized (modeState) {
			return (DisplayMode) modeState.value;
		}		
	}
	
	/**
	 * Starts at Soleil for each new instance. onCreate treats Lune as demo mode, Soleil as full
	 * mode, and throws an Error for any other value.
	 */
	private ValueHolder modeState = new ValueHolder(DisplayMode.Soleil);
	
	/**
	 * Chooses how the time slider maps to the clock. Its ordinal is stored as s64Mode when a photo
	 * is saved.
	 */
	public Illumination mode = Illumination.Soleil;
	
	/**
	 * Holds the date and time being shown. resumeLive replaces it with a new object, so a
	 * reference kept elsewhere to the old calendar stops following the display.
	 */
	public JulianCalendar calendar = new JulianCalendar();
	JulianCalendar referenceDate;
	final JulianCalendar tempCalendar = new JulianCalendar();
	private SeekBar timeSeekBar;
	FrameLayoutS rootLayout;

	Button waterButton;

	Button waterOnButton;
	ImageView captureView;
	ImageView overlayImage;
	ImageView calendarView;
	ImageView moonView;
	
	TextView riseSetView;
	
	ProgressDialog progressDialog;
	
	/**
	 * Starts as Recherche. It becomes Gps on the first GPS fix, and after that network fixes are
	 * ignored.
	 */
	LocationMode locationSource = LocationMode.Recherche;

	boolean displayReflected;
	
	CodeActivationTask voucherTask;
	TrialLicence licenseManager;

	String fieldOfViewText = "Camera filed of view: not set!";

	SkyThread skyThread;
	SensorManager sensorManager;
	PhotosDatabaseHelper databaseHelper = new PhotosDatabaseHelper();
	LocationManager locationManager;
	SQLiteDatabase database;
	
	void setSaveButtonEnabled(boolean v)
	{		
		saveButton.setEnabled(v);
	}
	
	static void setSaveEnabled(App app, boolean enabled)
	{
		app.setSaveButtonEnabled(enabled);
	}
	
	/**
	 * The indicator button and the Toast appear only when reflection is turned on. The flag is
	 * then copied into the sky state, and raising UpdateLevel.Mode makes the render thread redraw
	 * with it.
	 */
	static void setDisplayReflected(App app, boolean reflected)
	{
		app.displayReflected = reflected;
		if (reflected) {
			app.waterOnButton.setVisibility(View.VISIBLE);
			Toast.makeText(instance, app.resources.getString(R.string.DisplayReflected), Toast.LENGTH_LONG).show();
		} else {
			app.waterOnButton.setVisibility(View.GONE);
		}
		synchronized (app.skyThread.stateHolder) {
			app.skyThread.stateHolder.value.reflected = app.displayReflected;
			app.skyThread.stateHolder.value.raiseLevel(UpdateLevel.Mode);
		}
	}
	
	/**
	 * Freezes live mode if it is still running and selects the photo's body mode by calling the
	 * same listeners the mode buttons use. It then restores the date, place, altitude and
	 * orientation, and finally decodes the stored JPEG into captureView.
	 */
	public final void loadPhoto(SunRowView val)
	{
		if (running)
		{
			running = false;
			camera.stopPreview();
			setSaveButtonEnabled(true);	
			captureButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.player_play_light, 0, 0, 0);
			captureButton.setEnabled(true);
		}
		exportButton.setEnabled(true);
		
		switch (val.body)
		{
		// The listeners are called with a null view, so their onClick must not depend on its
		// argument.
		case Soleil:
			(new SunModeListener(this)).onClick(null);
			break;
		case Ombre:
			(new ShadowModeListener(this)).onClick(null);
			break;
		case Lune:
			(new ModeClickListener(this)).onClick(null);
			break;
		default:
			break;
		}
		
		Pair geoPoint2 = new Pair();
		geoPoint2.first = val.latitude;
		geoPoint2.second = val.longitude;
		
		// refreshDisplay locks the same stateHolder again. That is allowed because Java monitors
		// are reentrant.
		synchronized (skyThread.stateHolder) {
			calendar.copyFrom(val.plannedDate);
			refreshDisplay(UpdateLevel.Date);
			skyThread.stateHolder.value.updateLocation(geoPoint2);
			skyThread.stateHolder.value.altitude = val.elevation;
			skyThread.stateHolder.value.raiseLevel(UpdateLevel.Lieu);			
			syncCalendarWidth();
		}
		
		synchronized (skyThread.orientationHolder) {
			skyThread.orientationHolder.value.copyFrom(val.orientation);
		}
		
		// val.rowId is the s64RowId key. A non-negative photoRowId makes the next save
		// update this row instead of inserting a new one.
		photoRowId = val.rowId;
		
		// Looks the photo up by the key just stored. The row is expected to exist, because
		// moveToFirst is not checked before getBlob.
		Cursor photoCursor = database.rawQuery("SELECT bPhotoJpg FROM Photos WHERE s64RowId=?", new String[]{Long.toString(photoRowId)});
		
		photoCursor.moveToFirst();
		
		byte[] data = photoCursor.getBlob(0);
		photoCursor.close();
		photo = BitmapFactory.decodeByteArray(data, 0, data.length);
		
		captureView.setImageBitmap(photo);
	}
	
	/**
	 * Switches to moon mode. The slider then covers 1440 positions, one per minute, from noon to
	 * the following noon, and updateTimeSlider and setTimeFromSlider read it that way.
	 */
	final void showMoonMode() {
		mode = Illumination.Lune;
		modeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.full_moon_2orientee_36, 0, 0, 0);
		
		sliderTitle.setText(resources.getString(R.string.MidnightCaps));
		sunriseView.setText(resources.getString(R.string.NoonCapsLocked));
		sunsetView.setText(resources.getString(R.string.NoonCapsLocked));
		// A max of 1439 gives progress 0 for 12:00 and 1439 for 11:59 the next morning.
		timeSeekBar.setMax(1439);

		ThumbSeekBar.refreshThumb(timeSeekBar, sliderThumb);
		
		moonView.setVisibility(View.VISIBLE);
		riseSetView.setVisibility(View.GONE);
	}	
	
	/**
	 * The width is zero if calendarView has not been laid out yet. Raising Calendrier asks the
	 * renderer to redraw the calendar strip at this width.
	 */
	public final void syncCalendarWidth()
	{
		synchronized (skyThread.stateHolder) {
			skyThread.stateHolder.value.calendarWidth = calendarView.getWidth();
			skyThread.stateHolder.value.raiseLevel(UpdateLevel.Calendrier);
		}
	}
	
	/* Servent à choisir la portion de grille de temps non inutile à afficher. */
	
	public short rangeStart = 0;	
	/**
	 * Together with rangeStart, this selects the window of minutes the sun slider covers. The
	 * defaults cover the whole day, so progress equals minutes after midnight.
	 */
	public short rangeLength = 1440;
	
	/**
	 * Places the thumb from calendar. In moon mode, progress counts minutes since the most recent
	 * noon: at 03:30, d becomes 12:00 of the previous day and progress is 930. In the other modes,
	 * times before or after the window pin the thumb to an end and swap in an end drawable.
	 */
	final void updateTimeSlider()
	{
		ThumbSeekBar.refreshThumb(timeSeekBar, sliderThumb);
		
		if (mode == Illumination.Lune)
		{
			GregorianCalendar d = (GregorianCalendar)calendar.clone();
			
			if (calendar.get(GregorianCalendar.HOUR_OF_DAY) >= 12)
			{
				d.set(GregorianCalendar.HOUR_OF_DAY, 12);
				d.set(GregorianCalendar.MINUTE, 0);
			} else {
				d.set(GregorianCalendar.DAY_OF_YEAR, calendar.get(GregorianCalendar.DAY_OF_YEAR) - 1);
				d.set(GregorianCalendar.HOUR_OF_DAY, 12);
				d.set(GregorianCalendar.MINUTE, 0);				
			}
			
			// The millisecond difference divided by 60000 gives whole minutes, which is the slider
			// unit.
			timeSeekBar.setProgress((int)((calendar.getTimeInMillis() - d.getTimeInMillis()) / 60000L));
		} else {
			timeSeekBar.setMax(rangeLength); 
						
			short l = JulianCalendar.minutesOfDay((Calendar) calendar);
			
			// Example with rangeStart 360 and rangeLength 720: 05:00 is 300, which is below 360,
			// so progress is 0 with the left-end thumb. 20:00 gives 1200-360=840, which is above
			// 720, so progress is 720 with the right-end thumb. 10:00 gives progress 240.
			if (l < rangeStart) {
				ThumbSeekBar.refreshThumb(timeSeekBar, sliderEndLeft);
				timeSeekBar.setProgress(0);
			} else {
				l -= rangeStart;

				if (l > rangeLength) {
					ThumbSeekBar.refreshThumb(timeSeekBar, sliderEndRight);
					timeSeekBar.setProgress(rangeLength);
				} else {
					timeSeekBar.setProgress(l);
					// Only the in-range case pushes the time to the renderer. An out-of-range time
					// leaves the sky state unchanged.
					refreshDisplay(UpdateLevel.Heure);			
				}
			}
		}
	}
	
	/**
	 * The inverse of updateTimeSlider, called with the slider progress. In the other modes,
	 * rangeStart plus progress becomes the minute of the day: 360+240=600 sets 10:00.
	 */
	static void setTimeFromSlider(App app, int progress)
	{
		if (app.mode == Illumination.Lune)
		{
			// Le curseur lunaire part de midi.
			if (app.calendar.get(GregorianCalendar.HOUR_OF_DAY) >= 12)
			{
				app.calendar.set(GregorianCalendar.HOUR_OF_DAY, 12);
				// MINUTE receives the full offset from noon and the calendar carries the overflow
				// into hours and days. From a 15:00 time, progress 930 gives 03:30 the next day.
				app.calendar.set(GregorianCalendar.MINUTE, progress);
			} else {
				// Before noon the window began at the previous day's noon, so the day steps back
				// first and the offset is counted from that noon.
				app.calendar.set(GregorianCalendar.DAY_OF_YEAR, app.calendar.get(GregorianCalendar.DAY_OF_YEAR) - 1);
				app.calendar.set(GregorianCalendar.HOUR_OF_DAY, 12);
				app.calendar.set(GregorianCalendar.MINUTE, progress);
			}
		} else {
			JulianCalendar.setMinutesOfDay(app.calendar, (short) (app.rangeStart + (short) progress));
		}
		app.refreshDisplay(UpdateLevel.Heure);
	}
	
	/**
	 * Returns from a frozen photo to the live camera. It resets the time to now with seconds and
	 * milliseconds cleared and pushes the last live location and altitude back into the sky state.
	 * running is set to true last, so sensor and location callbacks resume only after the state is
	 * restored.
	 */
	static void resumeLive(App app)
	{
		app.captureView.setImageBitmap(null);
		app.camera.startPreview();
		app.captureButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.camera_icon_36, 0, 0, 0);
		app.setSaveButtonEnabled(false);
		synchronized (app.skyThread.stateHolder) {
			app.calendar = new JulianCalendar();
			app.calendar.set(GregorianCalendar.SECOND, 0);
			app.calendar.set(GregorianCalendar.MILLISECOND, 0);
			app.skyThread.stateHolder.value.updateLocation(app.geoPoint);
			app.skyThread.stateHolder.value.altitude = app.altitude;
			app.refreshDisplay(UpdateLevel.Lieu);
		}
		app.exportButton.setEnabled(false);
		app.running = true;
	}
	
	static void clearSaved(App app)
	{
		app.saved = false;
	}
	
	/**
	 * Any negative value works here, because savePhoto checks only photoRowId < 0 before
	 * inserting.
	 */
	static void resetPhotoRowId(App app)
	{
		app.photoRowId = -46L;
	}
	
	/**
	 * Takes a snapshot of date, altitude and location under the state lock, then chooses a unique
	 * planned date. Inside one transaction it inserts a full row or, for a photo already stored,
	 * updates only its planned date and mode.
	 */
	static void savePhoto(App app)
	{
		GregorianCalendar date;
		double height;
		double latitude;
		double longitude;
		synchronized (app.skyThread.stateHolder) {
			date = (GregorianCalendar) app.skyThread.stateHolder.value.getDate().clone();
			height = app.skyThread.stateHolder.value.altitude;
			Pair location = app.skyThread.stateHolder.value.getLocation();
			latitude = (Double) location.first;
			longitude = (Double) location.second;
		}
		
		// Cherche une date planifiée encore libre dans la base.
		long plannedTime;
		Cursor probe;
		// Moves the planned time forward one millisecond at a time until no row has it. If t and
		// t+1 are taken, t+2 is stored. Each probe cursor is closed before the next query runs.
		for (plannedTime = date.getTimeInMillis(); (probe = app.database.rawQuery("SELECT s64DatePanifiee FROM Photos WHERE s64DatePanifiee=?",
				new String[]{Long.toString(plannedTime)})).moveToFirst(); plannedTime += 1L) {
			probe.close();
		}
		probe.close();
		
		ContentValues values = new ContentValues();
		// setTransactionSuccessful is called only when the write succeeds. endTransaction in the
		// finally block then commits, or rolls back on failure or exception.
		app.database.beginTransaction();
		try {
			if (app.photoRowId < 0L) {
				// The new key is the largest key plus one. On an empty table COALESCE returns -1,
				// so the first row gets 0.
				Cursor cursor = app.database.rawQuery("SELECT COALESCE(MAX(s64RowId), -1) FROM Photos", null);
				cursor.moveToFirst();
				long rowId = cursor.getLong(0) + 1L;
				cursor.close();
				values.put("s64RowId", Long.valueOf(rowId));
				values.put("s64Mode", Integer.valueOf(app.mode.ordinal()));
				values.put("f64LatitudeDeg", Double.valueOf(latitude));
				values.put("f64LongitudeDeg", Double.valueOf(longitude));
				values.put("altitude_m_f64", Double.valueOf(height));
				// s64DatePrise records the wall-clock time of the save. s64DatePanifiee records
				// the sky date being shown, moved forward if needed to stay unique.
				values.put("s64DatePrise", Long.valueOf(new GregorianCalendar().getTimeInMillis()));
				values.put("s64DatePanifiee", Long.valueOf(plannedTime));
				values.put("timeZone_s", date.getTimeZone().getID());
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// Re-encodes the decoded photo as a JPEG at quality 88 before it is stored as a
				// blob.
				app.photo.compress(Bitmap.CompressFormat.JPEG, 88, stream);
				values.put("bPhotoJpg", stream.toByteArray());
				synchronized (app.skyThread.orientationHolder) {
					OrientationTracker tracker = app.skyThread.orientationHolder.value;
					// rotationVector is null until a rotation-vector event arrives after
					// registerSensors cleared it. In that case the three columns are left out of
					// the row.
					if (tracker.rotationVector != null) {
						values.put("rotationVectorX_f64", Float.valueOf(tracker.rotationVector[0]));
						values.put("rotationVectorY_f64", Float.valueOf(tracker.rotationVector[1]));
						values.put("rotationVectorZ_f64", Float.valueOf(tracker.rotationVector[2]));
					}
					values.put("f64GraviteX", Float.valueOf(tracker.gravityFilter.x));
					values.put("f64GraviteY", Float.valueOf(tracker.gravityFilter.y));
					values.put("f64GraviteZ", Float.valueOf(tracker.gravityFilter.z));
					values.put("f64MagnetiqueX", Float.valueOf(tracker.magneticFilter.x));
					values.put("f64MagnetiqueY", Float.valueOf(tracker.magneticFilter.y));
					values.put("f64MagnetiqueZ", Float.valueOf(tracker.magneticFilter.z));
				}
				if (app.database.insert("Photos", null, values) >= 0L) {
					Toast.makeText(instance, app.resources.getString(R.string.Saved3p), Toast.LENGTH_SHORT).show();
					app.saved = true;
					app.photoRowId = rowId;
					app.database.setTransactionSuccessful();
					app.exportButton.setEnabled(true);
				} else {
					Toast.makeText(instance, app.resources.getString(R.string.ErrorExternalStorage), Toast.LENGTH_LONG).show();
				}
			} else {
				// An update rewrites only the planned date and mode. It must change exactly one
				// row to count as a success.
				values.put("s64DatePanifiee", Long.valueOf(plannedTime));
				values.put("s64Mode", Integer.valueOf(app.mode.ordinal()));
				if (app.database.update("Photos", values, "s64RowId=?", new String[]{Long.toString(app.photoRowId)}) == 1) {
					Toast.makeText(instance, app.resources.getString(R.string.Saved3p), Toast.LENGTH_SHORT).show();
					app.saved = true;
					app.database.setTransactionSuccessful();
					app.exportButton.setEnabled(true);
				} else {
					Toast.makeText(instance, app.resources.getString(R.string.ErrorExternalStorage), Toast.LENGTH_LONG).show();
				}
			}
		} finally {
			app.database.endTransaction();
		}
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	/**
	 * Both the OK button and cancelling the dialog go to exit listeners, so the screen cannot be
	 * used without these sensors.
	 */
	final void showSensorsMissing()
	{
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage(resources.getString(R.string.SensorsNotFound));		
		dialogBuilder.setPositiveButton(resources.getString(R.string.ok), new ExitClickListener(this));
		dialogBuilder.setOnCancelListener(new ExitCancelListener(this));
		dialogBuilder.show();
	}

	/**
	 * Readings update the shared OrientationTracker only while running, so a frozen photo keeps
	 * the orientation it was taken or loaded with.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) 
	{    
		switch (event.sensor.getType())
		{
		case Sensor.TYPE_ACCELEROMETER:
		{
			synchronized (skyThread.orientationHolder) {
				if (running)
					skyThread.orientationHolder.value.gravityFilter.update(event.values);
			}
			
			break;
		}
		case Sensor.TYPE_MAGNETIC_FIELD:
		{
			synchronized (skyThread.orientationHolder) {
				if (running)
					skyThread.orientationHolder.value.magneticFilter.update(event.values);
			}
			
			break;
		}
		case Sensor.TYPE_ROTATION_VECTOR:
		{
			if (running) {
				synchronized (skyThread.orientationHolder) {
					skyThread.orientationHolder.value.rotationVector = event.values;
				}
			}
			
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * GPS wins. If a network fix arrives first, the source is Reseau. Once a GPS fix arrives the
	 * source is Gps, and every later network fix returns early. Fixes that are kept update
	 * geoPoint and altitude even while frozen, but reach the sky state only while running.
	 */
	@Override
	public void onLocationChanged(Location location) {
		if (location.getProvider().compareTo(LocationManager.GPS_PROVIDER) == 0) {
			locationSource = LocationMode.Gps;
		} else {
			if (locationSource == LocationMode.Gps)
				return; // Ignorer sinon puisqu'il y a mieux.
			locationSource = LocationMode.Reseau;
		}
		
		gpsButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.parabolic_antenna_36, 0, 0, 0);
		gpsButton.setAnimation(null);
		
		geoPoint.first = location.getLatitude();
		geoPoint.second = location.getLongitude();
		altitude = location.getAltitude();
		
		if (running)
			synchronized (skyThread.stateHolder) {
				skyThread.stateHolder.value.updateLocation(geoPoint);
				skyThread.stateHolder.value.altitude = altitude;
				skyThread.stateHolder.value.raiseLevel(UpdateLevel.Lieu);			
			}
	}
	
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	/**
	 * Order matters here. Preferences and demo mode come first, then the window flags, then the
	 * layout, then SkyThread. Only after that come the view wiring, sensor and location services,
	 * and the initial location push.
	 */
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		instance = this;
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		licenseManager = new AppDefaultsConfig(this);
		
		switch (getState()) {
		case Lune:
			demoMode = true;
			if (settings.contains("Calimerum")) {
				try {
					// The value is read only to check its type. A ClassCastException leaves demo
					// mode on and the mode unchanged.
					settings.getInt("Calimerum", 46);
					synchronized (modeState) {
						modeState.value = DisplayMode.LuneActivee;
					}
					demoMode = false;
				} catch (ClassCastException e) {
					// Valeur illisible : le mode démo reste actif.
				}
			}
			break;
		case Soleil:
			demoMode = false;
			break;
		default:
			throw new Error("Lune activ\u00e9e en choix par d\u00e9faut!");
		}
		
		try {
			// Preferences store the location as floats, widened here to doubles. If any value has
			// the wrong type, latitude and longitude fall back to 0, while altitude keeps the
			// value it already had.
			geoPoint.first = (double) settings.getFloat("latitude", 0.0F);
			geoPoint.second = (double) settings.getFloat("longitude", 0.0F);
			altitude = settings.getFloat("altitude", 0.0F);
		} catch (ClassCastException e) {
			geoPoint.first = 0.0;
			geoPoint.second = 0.0;
		}
		
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout);
		
		// The render thread must exist before any code below locks skyThread.stateHolder.
		skyThread = new SkyThread(this);
		skyThread.start();
		
		if (demoMode)
			appTitle = resources.getString(R.string.app_name_free);
		else
			appTitle = resources.getString(R.string.app_name);
		
		// A full wake lock keeps the screen on. It is held only between onActive and onInactive.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "Sun.sunfinder.example");
		
		timeSeekBar = (SeekBar) findViewById(R.id.HeureSeekBar);
		sliderTitle = (TextView) findViewById(R.id.layout_SliderHeureTitre);
		gpsButton = (Button) findViewById(R.id.gps);
		((Button) findViewById(R.id.menu)).setOnClickListener(new OptionsMenuClickListener(this));
		modeButton = (Button) findViewById(R.id.mode);
		modeButton.setOnClickListener(new MenuClickListener(this));
		sunriseView = (TextView) findViewById(R.id.Lever);
		sunsetView = (TextView) findViewById(R.id.Coucher);
		if (demoMode)
			sunsetView.setText(resources.getString(R.string.NoonCapsLocked));
		rootLayout = (FrameLayoutS) findViewById(R.id.root);
		rootLayout.sizeListener = new AppSizeCallback(this);
		calendarView = (ImageView) findViewById(R.id.Calendrier);
		timeSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		
		LayoutInflater inflater = (LayoutInflater) instance.getSystemService(LAYOUT_INFLATER_SERVICE);
		diskToolsView = inflater.inflate(R.layout.outilsdisque, null);
		diskToolsButton = (Button) findViewById(R.id.outilsdisque);
		diskToolsButton.setOnClickListener(new PopupMenuClickListener(this));
		
		saveButton = (BoutonDesactivable) diskToolsView.findViewById(R.id.sauve);
		saveButton.côté = Side.Haut;
		saveButton.enabledDrawable = R.drawable.floppy_icon_t_sauve_36;
		saveButton.disabledDrawable = R.drawable.floppy_icon_t_sauve_gris_36;
		saveButton.setEnabled(false);
		saveButton.setOnClickListener(new SavePhotoClickListener(this));
		
		loadButton = (BoutonDesactivable) diskToolsView.findViewById(R.id.charge);
		loadButton.côté = Side.Haut;
		loadButton.enabledDrawable = R.drawable.floppy_icon_t_charge_36;
		loadButton.disabledDrawable = R.drawable.floppy_icon_t_charge_gris_36;
		loadButton.setEnabled(false);
		loadButton.setOnClickListener(new InfoDialogClickListener(this));
		
		exportButton = (BoutonDesactivable) diskToolsView.findViewById(R.id.exporte);
		exportButton.côté = Side.Haut;
		exportButton.enabledDrawable = R.drawable.usb_android_36;
		exportButton.disabledDrawable = R.drawable.usb_android_gris_36;
		exportButton.setEnabled(false);
		exportButton.setOnClickListener(new SaveClickListener(this));
		
		modesView = inflater.inflate(R.layout.toolbar_modes, null);
		((Button) modesView.findViewById(R.id.lune)).setOnClickListener(new ModeClickListener(this));
		Button sunButton = (Button) modesView.findViewById(R.id.soleil);
		Button shadowButton = (Button) modesView.findViewById(R.id.ombre);
		if (demoMode) {
			sunButton.setText(sunButton.getText() + "\r\n" + resources.getString(R.string.DemoParenthesis));
			shadowButton.setText(shadowButton.getText() + "\r\n" + resources.getString(R.string.DemoParenthesis));
		}
		sunButton.setOnClickListener(new SunModeListener(this));
		shadowButton.setOnClickListener(new ShadowModeListener(this));
		// The mode buttons live in a popup window rather than in the main layout.
		toolbar = new TopRightPopupWindow(modesView);
		
		((SeekBar) findViewById(R.id.DateSeekBar)).setOnSeekBarChangeListener(new TimeSeekBarListener(this));
		((Button) findViewById(R.id.gps)).setOnClickListener(new GpsStatusClickListener(this));
		captureButton = (Button) findViewById(R.id.capture);
		captureButton.setOnClickListener(new CaptureListener(this));
		
		Button dateButton = (Button) findViewById(R.id.PrevDateContenu);
		dateButton.setOnClickListener(new DateTimeClickListener(this));
		dateButton.setOnLongClickListener(new DateLongClickListener(this));
		
		waterButton = (Button) findViewById(R.id.eau);
		waterOnButton = (Button) findViewById(R.id.EauIsOn);
		ToggleClickListener waterListener = new ToggleClickListener(this);
		waterButton.setOnClickListener(waterListener);
		waterOnButton.setOnClickListener(waterListener);
		
		moonView = (ImageView) findViewById(R.id.ImageLune);
		riseSetView = (TextView) findViewById(R.id.LeverCoucher);
		
		// Each drawable gets bounds at its natural size, so ThumbSeekBar can swap thumbs without
		// resizing them.
		sliderThumb = resources.getDrawable(R.drawable.bouton_slider);
		sliderThumb.setBounds(new Rect(0, 0, sliderThumb.getIntrinsicWidth(), sliderThumb.getIntrinsicHeight()));
		sliderThumbSelected = resources.getDrawable(R.drawable.bouton_slider_select);
		sliderThumbSelected.setBounds(new Rect(0, 0, sliderThumbSelected.getIntrinsicWidth(), sliderThumbSelected.getIntrinsicHeight()));
		sliderEndRight = resources.getDrawable(R.drawable.orange_button_orange_droite);
		sliderEndRight.setBounds(new Rect(0, 0, sliderEndRight.getIntrinsicWidth(), sliderEndRight.getIntrinsicHeight()));
		sliderEndLeft = resources.getDrawable(R.drawable.orange_button_orange_gauche);
		sliderEndLeft.setBounds(new Rect(0, 0, sliderEndLeft.getIntrinsicWidth(), sliderEndLeft.getIntrinsicHeight()));
		
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		
		// Clearing seconds and milliseconds keeps the time on whole minutes, which matches the
		// slider's one-minute steps.
		calendar.set(GregorianCalendar.SECOND, 0);
		calendar.set(GregorianCalendar.MILLISECOND, 0);
		
		// Only the location is pushed here. Altitude reaches the sky state with the first location
		// fix, loadPhoto or resumeLive.
		synchronized (skyThread.stateHolder) {
			skyThread.stateHolder.value.updateLocation(geoPoint);
			skyThread.stateHolder.value.raiseLevel(UpdateLevel.Lieu);
		}
		
		if (demoMode)
			showMoonMode();
	}
	
	/**
	 * At startup showIfNeeded is used; from the menu the tutorial is shown without its checkbox.
	 * Either way CautionSunRunnable runs when it ends.
	 */
	private void showTutorial(boolean onStartup)
	{
		TutorialDialog tutorial = new TutorialDialog(this);
		tutorial.loadPages();
		tutorial.onFinished = new CautionSunRunnable(this);
		if (onStartup)
			tutorial.showIfNeeded();
		else
			tutorial.showWithoutCheckbox();
	}
	
	/**
	 * Runs on every resume, so showIfNeeded decides each time whether the tutorial appears.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		showTutorial(true);
	}
	
	/**
	 * Pushes calendar into the sky state at the given level and updates the date button text. In
	 * moon mode it also re-places the slider thumb, except for Heure changes, which come from the
	 * slider itself.
	 */
	final void refreshDisplay(UpdateLevel level)
	{		
		synchronized (skyThread.stateHolder) 	{
			skyThread.stateHolder.value.setDate(calendar);
			skyThread.stateHolder.value.raiseLevel(level);
		}
		
		((TextView)findViewById(R.id.PrevDateContenu)).setText(
				calendar.formatWith(dateFormat) + "\r\n" + calendar.formatWith(timeFormat)
				);

		if ((mode == Illumination.Lune) && (level != UpdateLevel.Heure))
			updateTimeSlider();
	}
	
	/**
	 * Both OK and cancel finish the activity. The dialog uses Activite.getCurrent() as its context
	 * instead of app.
	 */
	static void showNoCamera(App app)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(Activite.getCurrent());
		builder.setMessage(app.resources.getString(R.string.NoCameraFound));
		builder.setPositiveButton(app.resources.getString(R.string.ok), new FinishOnClickListener(app));
		builder.setOnCancelListener(new FinishOnCancelListener(app));
		builder.show();
	}
	
	/**
	 * Clears the stored rotation vector first, so stale data is not saved. Accelerometers are
	 * registered before magnetometers are checked. A missing sensor of either type shows the exit
	 * dialog. No rotation-vector sensor is registered here.
	 */
	static void registerSensors(App app)
	{
		synchronized (app.skyThread.orientationHolder) {
			app.skyThread.orientationHolder.value.rotationVector = null;
		}
		
		List<Sensor> accelerometers = app.sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (accelerometers.size() > 0) {
			for (Sensor sensor : accelerometers)
				app.sensorManager.registerListener(instance, sensor, SensorManager.SENSOR_DELAY_FASTEST);
			
			List<Sensor> magnetometers = app.sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
			if (magnetometers.size() <= 0) {
				app.showSensorsMissing();
				return;
			}
			for (Sensor sensor : magnetometers)
				app.sensorManager.registerListener(instance, sensor, SensorManager.SENSOR_DELAY_FASTEST);
			return;
		}
		app.showSensorsMissing();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled;
		switch (item.getItemId()) {
		// finish is followed by System.exit, which ends the whole process and not just this
		// activity.
		case R.id.menu_quitter:
			finish();
			System.exit(46);
			handled = true;
			break;
		case R.id.menu_cadeau:
		{
			// If a code was already activated, the stored code is shown again. Otherwise a dialog
			// asks for a code, with linkified help text read from a raw resource.
			boolean activated;
			synchronized (modeState) {
				activated = modeState.value == DisplayMode.LuneActivee;
			}
			if (activated) {
				showVoucherCode(false);
			} else {
				Dialog dialog = new Dialog(this);
				dialog.setContentView(R.layout.cadeau);
				dialog.setTitle(resources.getString(R.string.UseVoucherCode));
				dialog.setCancelable(true);
				EditText codeText = (EditText) dialog.findViewById(R.id.cadeau_code);
				((Button) dialog.findViewById(R.id.cadeau_activer)).setOnClickListener(new ConfirmCodeOnClickListener(this, codeText, dialog));
				((Button) dialog.findViewById(R.id.cadeau_fermer)).setOnClickListener(new DismissOnClickListener(this, dialog));
				TextView messageView = (TextView) dialog.findViewById(R.id.cadeau_texte);
				SpannableString message = new SpannableString(new LineReader(new InputStreamReader(resources.openRawResource(R.raw.cadeaumessage))).readAllLines());
				Linkify.addLinks(message, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
				messageView.setText(message);
				messageView.setMovementMethod(LinkMovementMethod.getInstance());
				dialog.show();
			}
			handled = true;
			break;
		}
		case R.id.menu_apropos:
		{
			Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.messageabout);
			dialog.setTitle(appTitle);
			dialog.setCancelable(true);
			((Button) dialog.findViewById(R.id.messageabout_fermer)).setOnClickListener(new DismissDialogOnClickListener(this, dialog));
			((Button) dialog.findViewById(R.id.messageabout_test)).setOnClickListener(new InfoDialogOnClickListener(this));
			TextView messageView = (TextView) dialog.findViewById(R.id.messageabout_texte);
			SpannableString message = new SpannableString(new LineReader(new InputStreamReader(resources.openRawResource(R.raw.messageabout))).readAllLines());
			Linkify.addLinks(message, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
			messageView.setText(message);
			messageView.setMovementMethod(LinkMovementMethod.getInstance());
			dialog.show();
			handled = true;
			break;
		}
		case R.id.menu_settings:
			startActivity(new Intent(this, Preferences.class));
			handled = true;
			break;
		case R.id.menu_tutoriel:
			showTutorial(false);
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
	
	/**
	 * Does nothing while a voucher task is still set. Codes longer than 80 characters are cut to
	 * 80. The Wi-Fi MAC address must be available, otherwise only a message is shown.
	 */
	static void activateVoucher(App app, String code)
	{
		if (app.voucherTask == null) {
			if (code.length() > 80)
				code = code.substring(0, 80);
			
			String macAddress = ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
			if (macAddress == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(app);
				builder.setMessage(app.resources.getString(R.string.VoucherNeedsWifi));
				builder.setPositiveButton(app.resources.getString(R.string.ok), null);
				builder.show();
			} else {
				try {
					app.voucherTask = new VoucherCheckTask(app, code);
					app.voucherTask.execute(new MacAddress[]{new StringConfigLoader(app, macAddress)});
					app.progressDialog = new ProgressDialog(app);
					app.progressDialog.setProgress(0);
					app.progressDialog.setMessage(app.resources.getString(R.string.ConnectingToMelrobexNet));
					app.progressDialog.setOnDismissListener(new AppDismissListener(app));
					app.progressDialog.show();
				} catch (LicenceException e) {
					// LicenceException is rethrown as an Error, so a failure to build the task
					// crashes the app instead of being reported.
					throw new Error(e);
				}
			}
		}
	}
	
	static void showVoucherCodeAndRestart(App app)
	{
		app.showVoucherCode(true);
	}
	
	/**
	 * Shows the number built from the saved preference as an unsigned long. Both the OK and cancel
	 * listeners receive the restart flag.
	 */
	final void showVoucherCode(boolean restart)
	{
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		Int32Value code = new CalimerumPrefReader(this, settings);
		AlertDialog.Builder builder = new AlertDialog.Builder(instance);
		builder.setMessage(String.format(resources.getString(R.string.WriteDownCode), Long.valueOf(code.toUnsignedLong())));
		builder.setPositiveButton(resources.getString(R.string.ok), new ConditionalClickListener(this, restart));
		builder.setOnCancelListener(new ConditionalCancelListener(this, restart));
		builder.show();
	}
	
	static void showRestartDialog(App app)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(app);
		builder.setMessage(app.resources.getString(R.string.AppMustRestart));
		builder.setPositiveButton(app.resources.getString(R.string.AppRestart), new RestartClickListener(app));
		builder.setOnCancelListener(new RestartCancelListener(app));
		builder.show();
	}
	
	/**
	 * Finishes this instance and starts a new App, so onCreate reads the mode and preferences
	 * again.
	 */
	final void restart()
	{
		finish();
		startActivity(new Intent(this, App.class));
	}
	
	static void clearVoucherTask(App app)
	{
		app.voucherTask = null;
	}
	
	/**
	 * If the task is still set and tryCancel succeeds, the user is told the connection failed. The
	 * field is cleared in every case, so a new activation can start.
	 */
	static void onVoucherTaskEnded(App app)
	{
		if (app.voucherTask != null) {
			if (app.voucherTask.tryCancel()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(app);
				builder.setMessage(app.resources.getString(R.string.CannotConnect));
				builder.setPositiveButton(app.resources.getString(R.string.ok), null);
				builder.show();
			}
			app.voucherTask = null;
		}
	}
	
	/**
	 * Inflates menusoleil for Soleil and menulune for every other mode, reading the mode under its
	 * lock.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater menuInflater = getMenuInflater();
		synchronized (modeState) {
			if (modeState.value == DisplayMode.Soleil)
				menuInflater.inflate(R.menu.menusoleil, menu);
			else
				menuInflater.inflate(R.menu.menulune, menu);
		}
		return true;
	}
	
	static void initRenderer(App app)
	{
		// Bitmaps are created only once, sized from previewWidth and previewHeight, which must
		// already be set.
		if (!app.skyThread.isRunning()) {
			// Starts the sky rendering on the default display before the bitmaps it draws into are
			// created.
			app.skyThread.startSky(((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
			app.skyBitmap = Bitmap.createBitmap(app.previewWidth, app.previewHeight, Bitmap.Config.ARGB_8888);
			// notify must be called while owning the targetBitmap monitor, or Java throws
			// IllegalMonitorStateException. It wakes the render thread waiting for its bitmap.
			synchronized (app.skyThread.skyRenderer.targetBitmap) {
				app.skyThread.skyRenderer.targetBitmap.value = Bitmap.createBitmap(app.previewWidth, app.previewHeight, Bitmap.Config.ARGB_8888);
				app.skyThread.skyRenderer.targetBitmap.notify();
			}
		}
	}
	
	/**
	 * Acquires the wake lock and shows a Toast for trial or activated state. For an activated
	 * code, it checks the licence and, if the licence is not valid, starts a NamedEntry task keyed
	 * by the Wi-Fi MAC. It then hides the load, capture and disk-tool buttons and opens the camera
	 * through CameraOpener as its last step.
	 */
	@Override
	protected final void onActive()
	{
		wakeLock.acquire();
		
		SharedPreferences settings = getPreferences(MODE_PRIVATE);			

		boolean activated;
		
		synchronized (modeState) {
			switch ((DisplayMode) modeState.value) {
			case Evaluation:
				Toast.makeText(this, resources.getString(R.string.TrialRunning), Toast.LENGTH_SHORT).show();
				break;			
			case LuneActivee:
				Toast.makeText(this, resources.getString(R.string.VoucherActivated), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			
			activated = modeState.value == DisplayMode.LuneActivee;
		}
		
		if (activated)
		{
			Int32Value code = new CalimerumPrefLoader(this, settings);
	
			// check must run before status is read. The code is formatted with the locale's
			// integer NumberFormat, which can add grouping separators.
			licenseManager.check();
			
			if (licenseManager.status != LicenceStatus.Valide)
			{
				WifiManager wifiMgr = (WifiManager)getSystemService(Context.WIFI_SERVICE);
				String mac2 = wifiMgr.getConnectionInfo().getMacAddress();
				
				if (mac2 != null)
					try {
						(new NamedEntry(this, NumberFormat.getIntegerInstance().format(code.toUnsignedLong())))
								.execute(new MacAddress[]{new NamedInitializer(this, mac2)});
					} catch (LicenceException e) {
						throw new Error(e);
					}
			}
		}
		
		loadButton.setEnabled(false);
		captureButton.setEnabled(false);
		loadButton.setVisibility(View.INVISIBLE);
		captureButton.setVisibility(View.INVISIBLE);
		diskToolsButton.setEnabled(false);
		diskToolsButton.setVisibility(View.INVISIBLE);
		
		setSaveButtonEnabled(false);
		
		if (overlayImage != null)
			overlayImage.setImageBitmap(null);
		
		CameraOpener.open(cameraStartup, this);
	}
	
	/**
	 * Releases the camera and sets it to null, stops rendering, and closes the database and sets
	 * it to null. It then removes location and sensor listeners and saves the location as floats,
	 * which keeps only about seven significant digits. commit writes synchronously before the
	 * popups are dismissed.
	 */
	@Override
	protected final void onInactive()
	{
		wakeLock.release();
		if (camera != null) {
			camera.release();
			camera = null;
		}		

		skyThread.stopSky();
		
		gpsButton.setAnimation(null);
		
		if (database != null)
		{
			database.close();
			database = null;
		}
		
		locationManager.removeUpdates(this);
		
		sensorManager.unregisterListener(this);
		
		SharedPreferences.Editor prefs = getPreferences(MODE_PRIVATE).edit();		
		
		prefs.putFloat("latitude", (float)((Double)geoPoint.first).doubleValue());
		prefs.putFloat("longitude", (float)((Double)geoPoint.second).doubleValue());
		prefs.putFloat("altitude", (float)altitude);
		
		prefs.commit();		
		
		if (photoDialog != null)
			photoDialog.dismiss(); 
		
		if (diskToolsPopup != null)
			diskToolsPopup.dismiss();
	}
}
