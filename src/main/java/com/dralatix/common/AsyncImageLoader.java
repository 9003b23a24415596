/*
 * Loads a Drawable for a URL and reports it through an ImageCallback. It checks three places in
 * turn: an in-memory map of soft references, then a file in app-private storage named after the
 * URL's hash code, then a download on a new thread that also writes that file. Results from the
 * file or the download are posted through a Handler created on the calling thread, so those
 * callbacks arrive on that thread's looper. A memory hit or an empty URL calls back immediately.
 */
package com.dralatix.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class AsyncImageLoader {

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
		public void imageFailedToLoad(String msg);
	}
	
	private static AsyncImageLoader asyncImageLoader = null;
	
	private Context context;
	
	private AsyncImageLoader(Context context) {
		this.context = context;
	}
	
	/**
	 * Only the first context passed is kept; later calls return the same loader whatever context
	 * they pass.
	 */
	public static AsyncImageLoader getInstance(Context context) {
		if (asyncImageLoader == null) {
			asyncImageLoader = new AsyncImageLoader(context);
		}
		return asyncImageLoader;
	}
	
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	
	public void loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		if (TextUtils.isEmpty(imageUrl)) {
			imageCallback.imageFailedToLoad(imageUrl);
			return;
		} else {
			SoftReference<Drawable> softReference;
			synchronized (imageCache) {
				softReference = imageCache.get(imageUrl);
			}
			// The garbage collector can clear a soft reference, and in that case the method falls
			// through to the file and network paths.
			if (softReference != null) {
				Drawable drawable = softReference.get();
				if (drawable != null) {
					imageCallback.imageLoaded(drawable, imageUrl);
					return;
				}
			}
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					if (message.obj != null) {
						imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
					} else {
						imageCallback.imageFailedToLoad(imageUrl);
					}
				}
			};
			
			// The hash becomes the file name as decimal text, so a hash of -4821 gives the file
			// "-4821".
			int hash = imageUrl.hashCode();
			final String filename = (new Integer(hash)).toString();

			InputStream inputStream = null;
			try {
				inputStream = context.openFileInput(filename);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			if (inputStream != null) {
				Drawable drawable = Drawable.createFromStream(inputStream, "src");
				synchronized (imageCache) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);

			} else {
				// A failed download yields null, which the handler turns into imageFailedToLoad.
				// The null is also cached, but its reference returns null, so the next call tries
				// again.
				new Thread() {
					@Override
					public void run() {
						Drawable drawable = loadImageFromUrl(imageUrl, filename);
						synchronized (imageCache) {
							imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
						}
						Message message = handler.obtainMessage(0, drawable);
						handler.sendMessage(message);
					}
				}.start();
			}
		}
	}

	/**
	 * Saves the response body to the file first, then decodes the image from the saved copy. If
	 * the write fails, the partial file is deleted and null is returned.
	 */
	private Drawable loadImageFromUrl(String imageUrl, String filename) {
		Drawable drawable = null;
		try {
			URL url = new URL(imageUrl);
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			httpConn.getResponseCode();
			InputStream inputStream = httpConn.getInputStream();
			try {
				writeToFileSystem(filename, inputStream);
				inputStream = context.openFileInput(filename);
				if (inputStream != null) {
					drawable = Drawable.createFromStream(inputStream, "src");
				}
			} catch (IOException e) {
				Log.e("AsyncImageLoader", e.getMessage() + " Unable to write image:" + imageUrl);
				context.deleteFile(filename);
			}
		} catch (IOException e) {
			Log.e("AsyncImageLoader", e.getMessage() + " Invalid URL:" + imageUrl);
		}
		return drawable;
	}
	
	private void writeToFileSystem(String filename, InputStream input) throws IOException {
		FileOutputStream myOutput = context.openFileOutput(filename, Context.MODE_PRIVATE);
		int length;
		byte[] buffer = new byte[1024];
		// The copy runs in 1 KB chunks and stops when read returns -1 at the end of the stream.
		while ((length = input.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		input.close();
	}
}
