/*
 * Stand-in for the MapActivity of Google's map library, which cannot be had here: a plain
 * Activity that map screens extend.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
