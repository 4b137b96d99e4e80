/*
 * Stand-in for the Overlay of Google's map library: something a MapView shows over the map.
 */
package com.google.android.maps;

public abstract class Overlay {
}
