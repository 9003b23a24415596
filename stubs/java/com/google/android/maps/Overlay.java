/* Stand-in for the Google Maps v1 add-on's Overlay: draws nothing, ignores taps. */
package com.google.android.maps;

public abstract class Overlay {

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
