/*
 * Full-screen map activity that shows one marker at the point passed in the launching intent.
 * onCreate inflates the layout, enables zoom controls, attaches a MapMarkerOverlay using the
 * camera icon, sets its item from the "Lat" and "Lon" extras, refreshes it and animates the map to
 * that point.
 */
package net.melrobex.FindTheSun;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;

import com.google.android.maps.GeoPoint;

import net.melrobex.Sun.R;

public class Carte extends com.google.android.maps.MapActivity {

	/**
	 * GeoPoint takes microdegrees, so this is 46 millionths of a degree on each axis.
	 */
	GeoPoint defaultPoint = new GeoPoint(46, 46);
	
	/**
	 * MapActivity requires this answer; false says no route is shown.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	private MapMarkerOverlay overlay;
	private com.google.android.maps.MapView mapView;
	private com.google.android.maps.MapController mapController;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    // The title feature must be requested before setContentView, which is why it comes first.
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

	    setContentView(R.layout.carte);
	    mapView = (com.google.android.maps.MapView) findViewById(R.id.carte_carte);
	    mapView.setBuiltInZoomControls(true);
	    mapController = mapView.getController();

	    Drawable drawable = getResources().getDrawable(R.drawable.camera_icon_36);
	    overlay = new MapMarkerOverlay(this, drawable);
		mapView.getOverlays().add(overlay);

	    // The extras are read as integers and passed straight to GeoPoint, so they are
	    // microdegrees.
	    Bundle extras = getIntent().getExtras();
		int lat = extras.getInt("Lat");
		int lon = extras.getInt("Lon");
		GeoPoint gPt = new GeoPoint(lat, lon);
		// The overlay item is set before refreshItems so the refresh picks it up.
		overlay.item = new com.google.android.maps.OverlayItem(gPt, "", "");
		overlay.refreshItems();
		mapController.animateTo(gPt);
	}
}
