/*
 * Stand-in for the OverlayItem of Google's map library: a marked point with its title and text.
 */
package com.google.android.maps;

public class OverlayItem {
	private final GeoPoint point;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		// Drops the title and snippet, which the library's item keeps.
		this.point = point;
	}

	public GeoPoint getPoint() {
		return point;
	}
}
