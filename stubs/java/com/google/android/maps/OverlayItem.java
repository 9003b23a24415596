/* Stand-in for the Google Maps v1 add-on's OverlayItem: a point with a title and a snippet. */
package com.google.android.maps;

public class OverlayItem {

	final GeoPoint point;
	private final String title;
	private final String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
