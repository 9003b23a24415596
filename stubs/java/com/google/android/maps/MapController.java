/* Stand-in for the Google Maps v1 add-on's MapController: keeps the centre and zoom, no animation. */
package com.google.android.maps;

public class MapController {

	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;

	MapController() {
	}

	public int setZoom(int zoomLevel) {
		zoom = zoomLevel;
		return zoom;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void setCenter(GeoPoint point) {
		center = point;
	}
}
