package com.dralatix.common;

import com.androidquery.callback.BitmapAjaxCallback;

/** The app's shared image cache: the images AQuery holds in memory. */
public class ImageLoader {

	private static ImageLoader instance;

	private ImageLoader() {
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/** Frees the images held in memory; they are fetched again (or read from the file cache) when shown. */
	public void clearCache() {
		BitmapAjaxCallback.clearCache();
	}
}
