/*
 * Turns a list of XML elements into a table that maps each element's key attribute to its
 * eventName attribute. A single pass fills a fresh Hashtable, which is returned even if parsing
 * stops early on an exception.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QMAnalyticsParser {
		
		private static final String TAG = QMAnalyticsParser.class.getSimpleName();
		private static final String KEY = "key";
		private static final String EVENT_NAME = "eventName";
		
		public static Hashtable<String, String> parse(Context context, NodeList nodes){
			Hashtable<String,String> hash = new Hashtable<String,String>();
			try{

				for( int i = 0; i<nodes.getLength(); i++ ){
					Element component = (Element)nodes.item(i);
					NamedNodeMap nnm =  component.getAttributes();
					String key = "";
					String value = "";
					for(int x = 0; x < nnm.getLength(); x++){
						Node node = nnm.item(x);

						Log.i(TAG, node.getNodeName() + " " + node.getNodeValue());
						if (node.getNodeName().equals(KEY)) {
							key = node.getNodeValue().toString();
						}else if(node.getNodeName().equals(EVENT_NAME)){
							value = node.getNodeValue().toString();
						}
					}
					// An element without one of the two attributes is stored with an empty string
					// in its place, and a repeated key overwrites the earlier entry.
					hash.put(key, value);
					
				}
			}catch(Exception e){
				System.out.println("XML Pasing Excpetion = " + e);
			} 
			return hash;
		}
}
