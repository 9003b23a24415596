/*
 * Loads images from URLs into ImageView widgets, caching each download in the app's internal file
 * storage under the decimal string of the URL's hashCode. displayImage tries that cache on the
 * calling thread; on a miss it shows a default image and starts a PhotosLoader thread, which
 * downloads, saves and decodes the image, then posts a BitmapDrawableDisplayer to the activity's
 * UI thread. The view's tag holds the last URL requested for it, so a result for an older URL is
 * dropped. getInstance sets the optional fade-in and starting sample size.
 */
package com.dralatix.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Debug;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dralatix.FIS2012.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDrawableLoader {
	
	private Context context;
	
	private File cacheDir;
	private PhotosLoader photoLoaderThread;
	/**
	 * Holds the latest request only; each PhotosLoader copies it when constructed, so a later call
	 * can overwrite it without affecting threads already created.
	 */
	private PhotoToLoad photoToLoad;
	private boolean shouldFadeInPicture = false;
	private int imageSampleSizeFactor = 1;
	
	final int stub_id = R.drawable.icon_menu_refresh;

	private ImageDrawableLoader(Context context){
		this.context = context;
		// Created here but only emptied by clearCache; downloaded images are cached in internal
		// storage instead.
		cacheDir=new File(Environment.getExternalStorageDirectory(),"LazyList");
        if(!cacheDir.exists())
            cacheDir.mkdirs();
	}
	
	public static ImageDrawableLoader getInstance(Context context){
		return new ImageDrawableLoader(context);
	}
	
	public static ImageDrawableLoader getInstance(Context context, boolean shouldFadeInPicture, int imageSampleSizeFactor){
		ImageDrawableLoader imageDrawableLoader = new ImageDrawableLoader(context);
		imageDrawableLoader.shouldFadeInPicture = shouldFadeInPicture;
		imageDrawableLoader.imageSampleSizeFactor = imageSampleSizeFactor;
		return imageDrawableLoader;
	}
	
	public static ImageDrawableLoader getInstance(Context context, boolean shouldFadeInPicture){
		ImageDrawableLoader imageDrawableLoader = new ImageDrawableLoader(context);
		imageDrawableLoader.shouldFadeInPicture = shouldFadeInPicture;
		return imageDrawableLoader;
	}
	
	public void displayImage(String url, ImageView imageView, int defaultImageResId, int width){

		if(TextUtils.isEmpty(url)){
			imageView.setImageResource(defaultImageResId);
		}else{
			// The tag must be set before a load starts, because PhotosLoader compares it with its
			// URL before displaying.
			imageView.setTag(url);
			Drawable drawable = this.getCachedDrawable(url);
			if(drawable != null){

				if(width > 0){
					BitmapDrawable bitmapDrawableToBeResized = (BitmapDrawable)drawable;
					bitmapDrawableToBeResized = BitmapDrawableUtility.resizeBitmapDrawable(width, bitmapDrawableToBeResized);
					setImageDrawable(imageView, bitmapDrawableToBeResized);
				}else{
					this.setImageDrawable(imageView, drawable);
				}	

			}else{
				queuePhoto(url, imageView, defaultImageResId, width);
				imageView.setImageResource(defaultImageResId);
			}
		}

	}


	public void displayImage(String url, ImageView imageView, int defaultImageResId){
		displayImage(url, imageView, defaultImageResId, -1);		
	}
	
	public void displayImage(String imageUrl, ImageView imageView) {
		this.displayImage(imageUrl, imageView, stub_id);
		
	}
	
	private Drawable getCachedDrawable(String imageUrl){
		InputStream inputStream = null;
		Drawable drawable = null;
		// The name is the signed decimal hash, so a negative hash gives a name starting with a
		// minus sign, which clearCache's pattern allows.
		int hash = imageUrl.hashCode();
		String filename = new Integer(hash).toString();
		
		//check the local file cache
		try {
			// A missing file is just a cache miss: the stream stays null and null is returned.
			inputStream = context.openFileInput(filename);
		} catch (FileNotFoundException e) {}
		
		if(inputStream != null){
			try{
				// An OutOfMemoryError while decoding also yields null, which displayImage treats
				// as a miss and downloads again.
				drawable = Drawable.createFromStream(inputStream, "src");
			}catch(OutOfMemoryError OOM1){}
		}
		
		return drawable;
	}
	
	private void queuePhoto(String url, ImageView imageView, int defaultImageResId, int width){
		// Every call starts a separate thread just below normal priority; the request is stored in
		// the field first because the thread copies it during construction.
		photoToLoad = new PhotoToLoad(url, imageView, defaultImageResId, width);
		photoLoaderThread = new PhotosLoader();
		photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
		photoLoaderThread.start();
	}
	
	//Always downloads; does not check the cache first
	private SoftReference<Drawable> getDrawable(final String imageUrl){
		Drawable drawable = null;
		final String filename = new Integer(imageUrl.hashCode()).toString();

		try {
			URL url = new URL(imageUrl);
			HttpURLConnection httpConn = (HttpURLConnection)url.openConnection();
			httpConn.getResponseCode();
			
			InputStream inputStream = httpConn.getInputStream();
			try{
				// Bytes go to the cache file first and are decoded from that file, so a later
				// displayImage for the same URL hits the cache.
				this.writeToFileSystem(filename, inputStream);
				inputStream = context.openFileInput(filename);
				
				if(inputStream != null){
					drawable = new BitmapDrawable(decodeStream(inputStream));
					
				}
				
			}catch(IOException e){
				Log.e("ImageDrawableLoader", e.getMessage() + " Unable to get image:" + imageUrl);
			}
			
			return new SoftReference<Drawable>(drawable);
			
			
		} catch (IOException e) {
			Log.e("ImageDrawableLoader", e.getMessage() + " Invalid URL:" + imageUrl);
		}catch(OutOfMemoryError oome){
			Log.e("ImageDrawableLoader - oom -", oome.getMessage() + " Unable to get image:" + imageUrl);
		}
		
		// A null result makes PhotosLoader skip display, leaving the default image in place.
		return null;
	}
	
	private Bitmap decodeStream(InputStream inputStream){
		Bitmap bitmapToReturn = null;
		
		int samplingSizeFactor=imageSampleSizeFactor;
		
		// Sample sizes double from the configured factor until decoding succeeds or the size
		// passes 8; starting at 1 that tries 1, 2, 4 and 8, while a factor above 8 skips decoding
		// and returns null.
		while(bitmapToReturn == null && samplingSizeFactor <= 8){
			try {
				BitmapFactory.Options bfOptions=new BitmapFactory.Options();
				bfOptions.inSampleSize=samplingSizeFactor;
				bitmapToReturn = BitmapFactory.decodeStream(inputStream,null,bfOptions);

			} catch (OutOfMemoryError e) { 
			}catch(Exception exc){
			}
			
			samplingSizeFactor = samplingSizeFactor * 2;
		}
		
		return bitmapToReturn;
	}
	

	
	/**
	 * Determine if the bitmap is safe to allocate into the heap
	 * @param bmpwidth
	 * @param bmpheight
	 * @param bmpdensity, e.g. Bitmap.Config.ARGB_8888 (4), Bitmap.Config.ARGB_4444 (2) 
	 * 
	 * return true if the bitmap will fit into the heap
	 */
	public static boolean checkBitmapFitsInMemory(long bmpwidth, long bmpheight,int bmpdensity ) { 
		// For example, 1000 by 1000 pixels at 4 bytes each needs 4,000,000 bytes.
		long reqsize = bmpwidth*bmpheight*bmpdensity; 
		long allocNativeHeap = Debug.getNativeHeapAllocatedSize(); 

		// Padding is the larger of 4 MiB and a tenth of the maximum heap; with a 64 MiB heap that
		// is 6.4 MiB, and the bitmap fits only if its size plus native allocation plus padding
		// stays below 64 MiB.
		long heapPad=(long)Math.max(4*1024*1024,Runtime.getRuntime().maxMemory()*0.10); 
		if ((reqsize + allocNativeHeap + heapPad) >= Runtime.getRuntime().maxMemory()){ 
			return false;
		}else{
			return true;
		}
	}
	
	private void writeToFileSystem(String filename,InputStream input) throws IOException{

		// MODE_PRIVATE replaces any file of that name; both streams are closed here, including the
		// caller's input.
		FileOutputStream myOutput = context.openFileOutput(filename, Context.MODE_PRIVATE);

		byte[] buffer = new byte[1024];
		int length;
		while ((length = input.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		input.close();
	}
	
	/**
	 * Removes the files in the external folder and every internal file whose name is an optionally
	 * negative integer, the form getCachedDrawable uses.
	 */
	public void clearCache() {
		//delete all files in the cache directory
	    File[] files=cacheDir.listFiles();
	    if(files != null)
	        for(File f:files)
	            f.delete();
	    //delete the cached image files in internal storage
	    for(String name:context.fileList())
	        if(name.matches("-?\\d+"))
	            context.deleteFile(name);
	    
	}

	
	//----------inner classes---------
	
	private class PhotoToLoad{
		public String url;
		public ImageView imageView;
		public int width;
		public int defaultImageResourceId;
		
		public PhotoToLoad(String url, ImageView imageView, int defaultImageResourceId, int width){
			this.url=url; 
			this.imageView=imageView;
			this.width = width;
			this.defaultImageResourceId = defaultImageResourceId;
		}
	}
	
	class PhotosLoader extends Thread{
		/**
		 * This initializer runs in the constructor on the calling thread, capturing the request
		 * that queuePhoto has just stored.
		 */
		private final PhotoToLoad photoToLoad = ImageDrawableLoader.this.photoToLoad;
		public void run() {
		    
			SoftReference<Drawable> bmp = getDrawable(photoToLoad.url);
		    
		    if(bmp==null)
		        return;
		    
		    // Skips display if the view's tag now holds a different URL, so a reused view never
		    // shows a stale image.
		    if(photoToLoad.url.equals((String)photoToLoad.imageView.getTag())){
		        BitmapDrawableDisplayer bmpDrawDisplayer = new BitmapDrawableDisplayer(bmp, photoToLoad.imageView,photoToLoad.defaultImageResourceId, photoToLoad.width);
		        // The view's context must be an Activity, since the drawable has to be set on the
		        // UI thread.
		        Activity a = (Activity)photoToLoad.imageView.getContext();
		        a.runOnUiThread(bmpDrawDisplayer);
		    }
		}
	}
	
	//Used to display bitmap in the UI thread
	class BitmapDrawableDisplayer implements Runnable
	{
	    BitmapDrawable bitmap;
	    ImageView imageView;
	    int defaultImageResId;
	    int width;
	    public BitmapDrawableDisplayer(SoftReference<Drawable> softReference, ImageView i, int defaultImageResId, int width){
	    	if(softReference != null){
	    		// get returns null if the drawable was already collected; run then shows the
	    		// default image.
	    		bitmap= (BitmapDrawable)softReference.get();
	    	}
	        imageView=i;
	        this.defaultImageResId = defaultImageResId;
	        this.width = width;
	    }
	    public void run()
	    {
	    	if(bitmap != null) {
	    		try{
		    		if(width > 0){
		    			bitmap = BitmapDrawableUtility.resizeBitmapDrawable(width, bitmap);
		    		}
		    		setImageDrawable(imageView, bitmap);
	    		}catch(NullPointerException npe){
					imageView.setImageResource(defaultImageResId);
	    		}
	        	}
	        else{
	        	imageView.setImageResource(defaultImageResId); 
	        }
	    }
	}
	
	
	
	private void setImageDrawable(ImageView imageView, Drawable drawable){
		imageView.setImageDrawable(drawable);
		
		// Fading happens only when enabled through getInstance; its animation listener does
		// nothing.
		if(shouldFadeInPicture){
			imageView.setAnimation(getFadeInAnimation(imageView, drawable));	
		}
	}
	
	private Animation getFadeInAnimation(ImageView imageView, Drawable drawable){
		Animation fadeinAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		fadeinAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationEnd(Animation arg0) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationStart(Animation animation) {	
				
			}
			
		});
		return fadeinAnimation;
	}


}
