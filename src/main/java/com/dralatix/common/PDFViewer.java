/*
 * Shows a PDF by handing it to another app. The source is an explicit URL in the intent extras, or
 * else settings from the screen's component: a literal, its extra text or a bundled asset. A URL
 * is first looked up as an already downloaded file in the external download folder, and if none is
 * found a background download starts when the device is online. The activity finishes once it has
 * opened a file or started a download, or when it is offline with no local copy.
 */
package com.dralatix.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dralatix.FIS2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Literal;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.DownloadNotificationCenter;
import com.dralatix.utility.IOUtility;
import com.dralatix.utility.SearchFile;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class PDFViewer extends QMActivity implements FilenameFilter {
	private static final String TAG = PDFViewer.class.getSimpleName();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdf_viewer);
		bindContents();
	}

	@Override
	protected void bindContents() {
		Bundle bundle = getIntent().getExtras();
		// Sources are tried in this order: the intent URL, the literal named by the SettingKey
		// argument, the component's extra, then the Asset argument. The first non-empty one is
		// used.
		if (bundle.containsKey(QMBundleKeys.PDF_VIEWER_PDF_URL)) {
			String pdfUrl = bundle.getString(QMBundleKeys.PDF_VIEWER_PDF_URL);
			launchPdf(pdfUrl);
		} else if (qComponent != null) {
			String keyValue = Literal.getLiteralByKey(qComponent.getArgument("SettingKey") ).getString("AndroidStr");
			if (!TextUtils.isEmpty(keyValue)) {
				launchPdf(keyValue);
			} else if (!TextUtils.isEmpty(qComponent.extra)) {
				launchPdf(qComponent.extra);
			} else if (!TextUtils.isEmpty(qComponent.arguments.get("Asset"))) {
				String assetName = qComponent.arguments.get("Asset");
				try {
					String path = IOUtility.writeAssetToExternal(this, assetName );
					openExistingPdf(path);
				} catch (IOException e) {
					Globals.showDebugMessage(this, "Failed to load assets");
				}
			} else {
				Globals.showDebugMessage(this, "No URL specified in the applicatoin.xml.");
			}
		} else {
			String pdfUrl = bundle.getString(QMBundleKeys.PDF_VIEWER_PDF_URL);
			launchPdf(pdfUrl);
		}
	}

	/**
	 * This screen adds no styling or bar buttons, so these overrides are left empty.
	 */
	@Override
	protected void styleViews() {

	}

	@Override
	public void setRightMiddleBarButton(Context c, String title) {
		
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
		
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {
		
	}
	
	/**
	 * The activity finishes only when a viewer starts; otherwise a toast is shown and the activity
	 * stays open.
	 */
	private void openExistingPdf(String path) {
		try {
			startActivity(ActivityUtility.getOpenDocumentIntent(path));
			finish();
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(this, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void launchPdf(String pdfUrl) {
		
		if (!pdfUrl.startsWith("http")) {
			pdfUrl = "http://" + pdfUrl;
		}
		File sdCard = android.os.Environment.getExternalStorageDirectory();
		int indexOfLastSlash = pdfUrl.lastIndexOf("/");
		// The local name is the last path segment without its final extension, so
		// ".../guide.v2.pdf" gives "guide.v2".
		String pdfFileName = pdfUrl.substring(indexOfLastSlash + 1);
		int indexOfLastDot = pdfFileName.lastIndexOf(".");
		if( indexOfLastDot !=  -1)
			pdfFileName = (String)pdfFileName.subSequence(0, indexOfLastDot);
		File myFile = null;
		
		File files = new File(sdCard.getPath() + "/" + "download" + "/");
	    FilenameFilter filenameFilter = new SearchFile(pdfFileName);
	    File[] fileList = files.listFiles(filenameFilter);
	    // The first matching entry is used; any extra matches are only logged.
	    if (fileList != null && fileList.length != 0) {
	    	myFile =  fileList[0];
	    	if ( fileList.length > 1 ){
	    		Log.e(TAG, "There are more than one file named : " + pdfFileName + " in the folder " +  sdCard.getPath() + "/" + "download" + "/" );
	    	}
	    }
	    // A matching directory is deleted so that, once it is gone, exists() fails and the
	    // download path runs instead of trying to open it.
	    if (myFile != null && myFile.isDirectory()){
	    	myFile.delete();		
	    }
		if (myFile != null && myFile.exists()) {
			openExistingPdf(myFile.getAbsolutePath());
		} else {
			if (!Globals.isOnline(this)) {
				finish();
				ActivityUtility.showShortToastMessage(this, getResources().getString(R.string.missing_required_internet_prefix) + " " +  "download this document.");
			} else {
				// The download target is the download folder plus the name without its extension,
				// the same name passed to SearchFile above.
				DownloadNotificationCenter dl = new DownloadNotificationCenter(getApplicationContext(), true, 
						"Downloading " + pdfUrl, "Downloads",pdfUrl, (sdCard.getPath() + "/" + "download" + "/")+pdfFileName);

			
				dl.start();
				Toast.makeText(this, "Start Downloading", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
	
    /**
     * Rejects every file; launchPdf filters with a SearchFile rather than this method.
     */
    public boolean accept(File dir, String filename) {
        return false;
    }

}
