/*
 * Starts the app under Robolectric, feeds a Paris fix through the shadowed LocationManager and
 * idles so the fix is delivered. It then prints each main-screen text view's resource name, its
 * text with line breaks flattened, and whether it is hidden. It also prints the root layout's
 * layers by class, the formatted place and whether the photo database is open. It asserts nothing;
 * the output is for reading.
 */
package net.melrobex.FindTheSun;

import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start example: launches App in Robolectric and prints its main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void printMainScreen() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.8566);
		fix.setLongitude(2.3522);
		// Unlike LiveSkyTest.fix, this goes through the location manager, so the idle that follows
		// is what lets the fix reach the app.
		shadowOf(app.locationManager).simulateLocation(fix);
		AppHost.idle();
		for (int id : new int[] {net.melrobex.Sun.R.id.PrevDateContenu, net.melrobex.Sun.R.id.gps, net.melrobex.Sun.R.id.mode,
				net.melrobex.Sun.R.id.outilsdisque, net.melrobex.Sun.R.id.menu, net.melrobex.Sun.R.id.eau,
				net.melrobex.Sun.R.id.capture, net.melrobex.Sun.R.id.Lever, net.melrobex.Sun.R.id.layout_SliderHeureTitre,
				net.melrobex.Sun.R.id.Coucher}) {
			TextView view = (TextView) app.findViewById(id);
			System.out.println(app.getResources().getResourceEntryName(id) + ": \"" + view.getText().toString().replace("\r\n", " ")
					+ "\"" + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		}
		for (int i = 0; i < app.rootLayout.getChildCount(); ++i)
			System.out.println("layer " + i + ": " + app.rootLayout.getChildAt(i).getClass().getSimpleName());
		System.out.println("place: " + net.melrobex.Sys.Lieu.formatLoc(app.geoPoint));
		System.out.println("photo database open: " + (app.database != null && app.database.isOpen()));
	}
}
