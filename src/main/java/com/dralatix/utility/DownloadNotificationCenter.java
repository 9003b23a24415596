package com.dralatix.utility;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.dralatix.FIS2012.R;
import com.dralatix.conference.start.ApplicationStart;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Shows one progress notification while a file downloads on a background thread, then replaces it,
 * under the same id, with a "finished" or "failed" notification.
 */
public class DownloadNotificationCenter {
	
	private Context mContext;
	
	private Notification mNotification;
	private NotificationManager mNotificationManager;
	private Intent mResponderIntent;
	private static final int NOTIFICATION_ID = 1;
	
	private String mUrl;
	private String mPath;
	private String mComments;
	private String mTitle;
	
	private int mCurrentPercentage = 0;
	
	private static int SENDER_REQUEST_CODE = 0;
	private boolean mLaunchDocument;
	
	/**
	 * Instantiates a new notification center for download progress
	 * @param applicationContext - Use application context to avoid leaking this activity
	 * @param launchDocument - Specifies whether or not to open up a PDF or DOC or just open up the app 
	 * @param comment - Comment that is displayed to the user
	 * @param title - Title shown in the notification
	 * @param url - An url which is used to download the file
	 * @param path - A path on disk to store the file
	 */
	public DownloadNotificationCenter(final Context applicationContext, boolean launchDocument, final String comment, final String title, final String url, final String path){
		mContext = applicationContext;
		mLaunchDocument = launchDocument;
		mComments = comment;
		mTitle = title;
		mUrl = url;
		mPath = path;
	}
	
	/**
	 * The progress notification is built here but not posted; setupPendingIntentForNotification
	 * posts it once the final file path is known. An empty URL posts only the failure notification
	 * and starts no thread.
	 */
	public void start(){
		int icon = R.drawable.icon;     
	    mNotification = new Notification(icon, mTitle, System.currentTimeMillis());
	    // Ongoing, so the user cannot swipe it away while the download runs.
	    mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
	    // Set the custom view for the notification
	    mNotification.contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification_progress);
	    mNotification.contentView.setImageViewResource(R.id.status_icon, R.drawable.icon_stat_upload);
	    mNotification.contentView.setTextViewText(R.id.status_text, mComments);
	    // Indeterminate until the first real percentage arrives, because the size is unknown
	    // before the response.
	    mNotification.contentView.setProgressBar(R.id.status_progress, 100, 0, true);

	    if(TextUtils.isEmpty(mUrl)){
	    	cancelDownloadForNotification();
	    }else{
	    	Thread downloadThread = new Thread(new Runnable(){
	    		public void run(){
	    			download(mUrl, mPath);
	    		}
	    	});
	    	downloadThread.start();
	    }

	    
	}
	
	/**
	 * Posts only when the value changes and is a multiple of 5, which is at most 21 notify calls.
	 * A jump from 38 to 41 posts nothing.
	 */
	private void updateProgressInNotification(int percentage){
		if(percentage != mCurrentPercentage){
			if(percentage % 5 == 0){//Only update when percentage is a multiple of 5
		      	// Set the requested value to the ProgressBar
			    mNotification.contentView.setProgressBar(R.id.status_progress, 100, percentage, false);
			    // Post the updated notification
			    mNotificationManager.notify(NOTIFICATION_ID, mNotification);
			    mCurrentPercentage = percentage;
			}
		}
	}
	
	/**
	 * Cancels the download progress and shows a new notification
	 */
	private void finishDownloadNotification(){
		mCurrentPercentage = 0;
		
		//cancel progress notification
		mNotificationManager.cancel(NOTIFICATION_ID);
		
		// The intent is started from the application context rather than an activity, which
		// requires a new task.
		if (mResponderIntent != null){
			mResponderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		NotificationUtility.showNotification(mContext, NOTIFICATION_ID, "Download finished",  mUrl, mResponderIntent);
	}
	
	/**
	 * Must run before any progress update, because it creates mNotificationManager, which
	 * updateProgressInNotification and finishDownloadNotification use.
	 */
	private void setupPendingIntentForNotification(String filePath){
		if (mLaunchDocument){
			mResponderIntent = ActivityUtility.getOpenDocumentIntent(filePath);	
		} else {
			mResponderIntent = new Intent(mContext, ApplicationStart.class);	
		}
		// One-shot: the intent can fire only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, SENDER_REQUEST_CODE, mResponderIntent, PendingIntent.FLAG_ONE_SHOT);
		mNotification.contentIntent = pendingIntent;
		
		// Show the progress notification
		mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);	
	}
	
	/**
	 * Can run before anything was posted (an empty URL, or failure before
	 * setupPendingIntentForNotification), so the manager may still be null.
	 */
	private void cancelDownloadForNotification(){
		mCurrentPercentage = 0;
		//cancel progress notification, if it has been shown
		if (mNotificationManager != null){
			mNotificationManager.cancel(NOTIFICATION_ID);
		}
		
		NotificationUtility.showNotification(mContext, NOTIFICATION_ID, "Download failed", mUrl, null);
	}
	
	private void download(final String myUrl, String path) {
		try {

			URL url = new URL(myUrl);
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setInstanceFollowRedirects(true); 
			int status = c.getResponseCode();
			int i = 0;
			// Reopens the connection at c.getURL() until status 200, at most 10 more times. If it
			// never gets 200, the code carries on with the last connection.
			while ((status != HttpURLConnection.HTTP_OK) && i < 10) {
				//Get new url from redirect if it has been redirected
				URL secondURL = c.getURL();
				//Get new connection based on the new URL
				c = (HttpURLConnection)secondURL.openConnection();
				c.setInstanceFollowRedirects(true); 
				status = c.getResponseCode();
				i++;
			}

			String contentType = c.getHeaderField("Content-Type");
			c.connect();
			
			// Turns the MIME subtype into an extension: "application/pdf" gives ".pdf", the long
			// Word type gives ".docx", and "application/pdf; charset=binary" gives ".pdf".
			if (contentType != null){
	    		int index = contentType.lastIndexOf("/");
	    		contentType = contentType.substring(index + 1);
	    		contentType = "." + contentType;
	    		if(contentType.startsWith(".vnd.openxmlformats-officedocument.wordprocessingml.document")){
	    			contentType = ".docx";
	    		} else if( contentType.equals(".vnd.ms-powerpoint")){
	    			contentType = ".ppt";
	    		} else if(contentType.endsWith("; charset=binary")){
	    			contentType = contentType.replace("; charset=binary", "");
	    		}
	    	} else {
	    		contentType = null;
	    	}
			
			// Appends only when the path lacks the extension, so "/x/a.pdf" stays as it is.
			if((contentType != null) && (!path.contains(contentType))){
				path = path + contentType;
			}
			
			// Also posts the progress notification, so this must come before the read loop.
			setupPendingIntentForNotification(path);
			
			new java.io.File(path).getParentFile().mkdirs(); // the download folder may not exist yet
			FileOutputStream f = new FileOutputStream(path);

			InputStream in = c.getInputStream();
			
			// getContentLength returns -1 when the server sends no length; the bar then stays
			// indeterminate.
			int totalSize = c.getContentLength();
			int downloadSize = 0;

			byte[] buffer = new byte[1024];
			int len1 = 0;
			while ((len1 = in.read(buffer)) > 0) {
				f.write(buffer, 0, len1);
				downloadSize += len1;
				if(totalSize > 0) {
					// For example, 51200 of 102400 bytes gives 50.
					float downloadPercent = (float)downloadSize / totalSize * 100;

					final int progress = (int)downloadPercent ;

					updateProgressInNotification(progress);
				}

			}
			finishDownloadNotification();
			f.close();     
			in.close();

		} catch (MalformedURLException e) {
			e.printStackTrace();
			cancelDownloadForNotification();

		} catch (IOException e) { 
			e.printStackTrace();
			cancelDownloadForNotification();
		}
	}

}
