/* Stand-in for the Google Maps v1 add-on's ItemizedOverlay: keeps the items, draws nothing. */
package com.google.android.maps;

import java.util.ArrayList;

import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final ArrayList<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	// Puts the marker's bottom centre on the point.
	protected static Drawable boundCenterBottom(Drawable balloon) {
		int w = balloon.getIntrinsicWidth();
		int h = balloon.getIntrinsicHeight();
		balloon.setBounds(-w / 2, -h, w - w / 2, 0);
		return balloon;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		items.clear();
		int n = size();
		for (int i = 0; i < n; i++) {
			items.add(createItem(i));
		}
	}

	protected boolean onTap(int index) {
		return false;
	}

	// A tap goes to the item nearest to p, if p falls on its marker: about the marker's size in pixels
	// (at least 24) at the map's zoom, where the world is 256 << zoom pixels wide.
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		int size = Math.max(24, Math.max(defaultMarker.getIntrinsicWidth(), defaultMarker.getIntrinsicHeight()));
		long reach = (long) (size * 360e6 / (256L << mapView.getZoomLevel()));
		int nearest = -1;
		long best = reach * reach;
		for (int i = 0; i < items.size(); i++) {
			GeoPoint q = items.get(i).point;
			long dLat = (long) q.getLatitudeE6() - p.getLatitudeE6();
			long dLon = (long) q.getLongitudeE6() - p.getLongitudeE6();
			long d = dLat * dLat + dLon * dLon;
			if (d <= best) {
				best = d;
				nearest = i;
			}
		}
		return nearest >= 0 && onTap(nearest);
	}
}
