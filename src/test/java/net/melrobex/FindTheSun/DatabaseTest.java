/*
 * Checks how App opens Photos.sdb in the external files folder. A new file gets schema version 3,
 * and an older file is upgraded in place and keeps its rows. A path that SQLite cannot open is
 * renamed with .bak before a fresh file is made. The version is read from the first row of the
 * system table.
 */
package net.melrobex.FindTheSun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	static File file() {
		return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Photos.sdb");
	}

	static int version(App app) {
		// Only the first row's version is read; the table is expected to hold one.
		Cursor c = app.database.rawQuery("SELECT versionIdx_s64 FROM NetMelrobexBddTableSysteme", null);
		c.moveToFirst();
		return c.getInt(0);
	}

	@Test
	public void newFileGetsTheCurrentSchema() {
		// From Android 7 on, a database that other apps could read is refused.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		assertEquals(3, version(app));
		// Selecting the newest columns would fail unless the schema were current, and the new
		// table starts empty.
		assertEquals(0, app.database.rawQuery("SELECT rotationVectorX_f64, s64Mode, timeZone_s FROM Photos", null).getCount());
	}

	@Test
	public void olderFileIsUpgradedStepByStepKeepingItsRows() {
		File f = file();
		f.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(f, null);
		// A version 0 schema: no time zone, mode or rotation vector columns yet.
		old.execSQL("CREATE TABLE NetMelrobexBddTableSysteme(versionIdx_s64 INTEGER PRIMARY KEY AUTOINCREMENT);");
		old.execSQL("INSERT INTO NetMelrobexBddTableSysteme VALUES(0);");
		old.execSQL("CREATE TABLE Photos(s64RowId INTEGER PRIMARY KEY AUTOINCREMENT, f64LatitudeDeg REAL, f64LongitudeDeg REAL,"
				+ " s64DatePrise INTEGER, s64DatePanifiee INTEGER UNIQUE, sNotes TEXT, bPhotoJpg BLOB, f64GraviteX REAL,"
				+ " f64GraviteY REAL, f64GraviteZ REAL, f64MagnetiqueX REAL, f64MagnetiqueY REAL, f64MagnetiqueZ REAL);");
		old.execSQL("INSERT INTO Photos(s64RowId, f64LatitudeDeg) VALUES(7, 45.5);");
		old.close();
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		assertEquals(3, version(app));
		Cursor c = app.database.rawQuery("SELECT f64LatitudeDeg, timeZone_s, s64Mode, rotationVectorX_f64 FROM Photos WHERE s64RowId=7", null);
		assertTrue(c.moveToFirst());
		assertEquals(45.5, c.getDouble(0), 0);
		// Upgraded rows get the device's default time zone id, the Soleil mode ordinal and a null
		// rotation vector, while their old values stay.
		assertEquals(java.util.TimeZone.getDefault().getID(), c.getString(1));
		assertEquals(Illumination.Soleil.ordinal(), c.getInt(2));
		assertTrue(c.isNull(3));
	}

	@Test
	public void unreadableFileIsMovedAsideAndANewOneMade() throws Exception {
		// SQLite cannot open a folder in the database's place.
		File f = file();
		f.mkdirs();
		// The file inside keeps the folder non-empty.
		new FileOutputStream(new File(f, "left")).close();
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		assertTrue(new File(f.getPath() + ".bak").exists());
		assertEquals(3, version(app));
	}
}
