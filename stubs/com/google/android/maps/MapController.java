/*
 * Stand-in for the MapController of Google's map library: moves its MapView's centre.
 */
package com.google.android.maps;

public class MapController {
	private final MapView view;

	MapController(MapView view) {
		this.view = view;
	}

	public void animateTo(GeoPoint point) {
		// Jumps at once, where the library's controller animates to the point.
		view.center = point;
	}
}
