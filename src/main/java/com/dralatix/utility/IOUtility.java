/*
 * Writes files into a fixed private data directory built from the package name, and copies bundled
 * assets to disk. writeAssetToExternal points writeFileFromAsset at the external storage
 * "download" folder. writeToXml serializes into an in-memory writer, then writes that text out as
 * UTF-8.
 */
package com.dralatix.utility;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dralatix.quickstart.configuration.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;

import org.xmlpull.v1.XmlSerializer;

public class IOUtility {
	
	private static final String store = "/data/data/"+Globals.PACKAGE_NAME+"/";
	
	public static final void writeToXml(String root, XmlSerializer xml, String fileName) throws IllegalArgumentException, IllegalStateException, IOException{
		StringWriter writer = new StringWriter();
		xml.setOutput(writer);
		// Only the root start and end tags are emitted, so the file holds one empty root element.
		xml.startDocument("UTF-8", true);
		xml.startTag("", root);
		
		xml.endTag("", root);
		xml.endDocument();
		
		String content = writer.toString();
		FileOutputStream fos = new FileOutputStream(store + fileName);
		Writer out = new OutputStreamWriter(fos, "UTF-8");
		try{
			out.write(content);
		}finally{
			out.close();
		}
	}
	
	public static final void writeFileToExternal(Context context, String sourcePath) {

	}
	
	public static final String writeAssetToExternal(Context context, String assetName) throws IOException {
		
		String dirPath = Environment.getExternalStorageDirectory().getPath();
		dirPath += "/download/";
		
		return writeFileFromAsset(context, assetName, dirPath);
	}
	
	public static final String writeFileFromAsset(Context context, String assetName, String file) throws IOException {
		

		InputStream myInput = context.getAssets().open(assetName);

		// An empty target falls back to the store directory; the target is used as a prefix joined
		// directly to the asset name, so it needs a trailing slash.
		if(TextUtils.isEmpty(file)){
			file = store;
		}
		File f = new File(file);	
		if(!f.exists()){
			// mkdir creates only the last level of the path.
			f.mkdir();
		}
		OutputStream myOutput = new FileOutputStream(file + assetName);

		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();

		return (file + assetName);
	}
	

}
