/*
 * Loads the app's configuration from application.xml into static fields of Globals and Database.
 * start must run first: it records the package name and XML_PATH, copies the bundled asset into
 * the app's private xml directory when no copy exists or in debug mode, sets the database
 * directories, then calls parse. parse reads the file back through a DOM parser, one section at a
 * time. Each attribute is matched by name against the string constants below, and attributes that
 * match none are ignored. getVersion reads only the version number from an XML string, so a
 * downloaded file can be compared with Globals.VERSION.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.webservice.WebServiceCallback;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class QMGlobalsXMLParser {

	private static final String TAG = QMGlobalsXMLParser.class.getSimpleName();
	
	//Application Constants
	private static String TYPE_FILM_FESTIVAL = "FilmFestival";
	private static String TYPE_CONFERENCE = "Conference";
	//Application Constants
	private static String APP_SHORT_NAME = "shortName";
	private static String APP_LONG_NAME = "longName";
	private static String APP_ANALYTICS_URL = "analyticsUrl";
	private static String APP_KEY = "appKey";
	private static String APP_REQUIRE_LOGIN = "requireLogin";
	private static String APP_TIMEZONE = "timezone";
	private static String APP_TYPE = "type";
	private static String APP_XML_URL = "applicationXMLUpdateUrl";
	private static String APP_VERSION = "version";
	private static String APP_RELEASE = "release";
	private static String APP_BASE_URL = "baseUrl";
	private static String APP_RPC_VERSION = "rpcVersion";
	private static String APP_EVENT_LOCATION = "location";
	private static String APP_EVENT_DATE = "eventDate";
	private static String APP_TRUSTED_HOST = "trustedHost";
	
	//Style Constants
	private static String STYLE_BAR_TINT_RGB_COLOR = "barTintColor";
	private static String STYLE_PRIMARY_RGB_COLOR = "primaryRGBColor";
	private static String STYLE_SECONDARY_RGB_COLOR = "secondaryRGBColor";
	private static String STYLE_TERTIARY_RGB_COLOR = "tertiaryRGBColor";
	private static String STYLE_QUATERNARY_RGB_COLOR = "quaternaryRGBColor";
	private static String STYLE_QUINARY_RGB_COLOR = "quinaryRGBColor";
	
	//Main Constants
	private static String MAIN_VERTICAL_BACKGROUND = "portrait";
	private static String MAIN_HORIZONTAL_BACKGROUND = "landscape";
	
	//Settings Constants
	private static String SETTINGS_MESSAGING_TYPE = "messagingType";
	private static String SETTINGS_RECEIVE_MESSAGES = "receiveMessage";
	private static String SETTINGS_SHOW_EMAIL = "showEmail";
	private static String SETTINGS_SHOW_PHONE = "showPhone";
	
	//Database Constants
	private static String DB_NAME = "name";
	private static String DB_FILENAME = "bundled";
	private static String DB_POLL_TIME = "pollTime";
	private static String DB_POLL_TIME_INFREQUENT = "pollTimeInfrequent";
	private static String DB_UPDATE_TIME = "vintage";
	private static String DB_IS_ENCRYPTED = "encrypt";
	private static String DB_DOWNLOAD_URL = "dbDownloadUrl";
	private static String DB_JSON_UPDATE_URL = "dbUpdateUrl";
	private static String DB_UPDATE_CHECK_URL = "dbUpdateCheckUrl";
	private static String DB_UPDATE_THRESHOLD = "updateThreshold";
	private static String DB_JSON_COUNT_URL = "dbJSONCountUrl";
	
	//Nested Constants
	private static String NESTED_APP_IS_NESTED = "isNestedApp";
	private static String NESTED_FIRST_CLASS_LAUNCH = "firstClassLaunch";
	/**
	 * Shares the attribute name "type" with APP_TYPE, but the two are looked up on different
	 * elements (nested and application), so they never collide.
	 */
	private static String NESTED_TYPE = "type";
	private static String NESTED_SHOW_UP_DETAILS_DATABASE_ACTIVITY = "showUpDetailsDatabaseActivity";
	
	//Home Button Constants
	private static String HOME_NUM_OF_COLUMNS = "numOfColumns";
	private static String HOME_NUM_OF_ROWS = "numOfRows";
	private static String HOME_TABLET_NUM_OF_COLUMNS = "tabletNumOfColumns";
	private static String HOME_TABLET_NUM_OF_ROWS = "tabletNumOfRows";
	private static String HOME_SPLASH_PAGE = "splash";
	private static String HOME_SPLASH_TIME = "androidSplashTime";
	private static String HOME_ALLOW_UNIVERSAL_SEARCH = "allowUniversalSearch";
	private static String HOME_ALLOW_NESTED_IN_MENU = "allowNestedInMenu";
	private static String HOME_ALLOW_SETTING_IN_MENU = "allowSettingInMenu";
	private static String HOME_ALLOW_LOGOUT_IN_MENU = "allowLogoutInMenu";
	private static String HOME_ALLOW_BANNER_AD = "allowBannerAd";
	private static String HOME_HAS_INTERACTIVE_MAP = "hasInteractiveMap";
	
	//Local File for application.xml
	private static String XML_PATH = "";
	
	private static String PUSH_URL = "pushUrl";
	/**
	 * Names both the bundled asset and the local copy under XML_PATH; XML_PATH stays empty until
	 * start sets it, so parse and the update callback find the file only after start has run.
	 */
	private static String APPLICATION_XML = "application.xml";

	public static void start(Context context) {
		Globals.PACKAGE_NAME = context.getPackageName();
		// The path ends in a slash so APPLICATION_XML can be appended directly.
		XML_PATH = "/data/data/"+Globals.PACKAGE_NAME+"/xml/";
		try{
			File applicationXML = new File(XML_PATH+APPLICATION_XML);
			boolean isDebugMode = false;
			if(Globals.isRunningDebugMode(context)) {
				isDebugMode = true;
			}
			// In debug mode the asset overwrites any existing copy on every start, so edits to the
			// bundled file take effect; otherwise an existing copy is kept and the asset is not
			// read.
			if(!applicationXML.exists() || isDebugMode) {
				InputStream myInput = context.getAssets().open(APPLICATION_XML);
				File f = new File(XML_PATH);
				// mkdir creates only the final xml directory and relies on its parent already
				// existing.
				if(!f.exists()) {
					f.mkdir();
				}
			    OutputStream myOutput = new FileOutputStream(XML_PATH+APPLICATION_XML);
			    byte[] buffer = new byte[1024];
			    int length;
			    // read returns -1 at end of stream, which ends the loop. Each pass writes only the
			    // length bytes actually read, so a last partial 1024-byte buffer is copied without
			    // stale bytes.
			    while ((length = myInput.read(buffer))>0){
			      myOutput.write(buffer, 0, length);
			    }
		
			    //Close the streams
			    myOutput.flush();
			    myOutput.close();
			    myInput.close();
			}
		}catch(IOException ioe) {
			// A copy failure is only printed; parse still runs against whatever file is present.
			ioe.printStackTrace();
		}
		
		// DB_LOCATION is built from Database.CONFERENCE_NAME_JSON as it stands before parse runs;
		// parse assigns other Database fields, not this one.
		Globals.DB_LOCATION = "/data/data/"+Globals.PACKAGE_NAME+"/databases/"+Database.CONFERENCE_NAME_JSON+"/";
		Globals.DB_LOCATION_DEFAULT = "/data/data/"+Globals.PACKAGE_NAME+"/databases/";
		parse(context);
		getNewApplicationXML(context);
	}
	
	private static void getNewApplicationXML(final Context context) {
		// Needs a non-empty APP_XML_URL, which is known only after parse has run, hence the call
		// order in start.
		if(Globals.isOnline(context) && !TextUtils.isEmpty(Globals.APP_XML_URL)){
			WebServiceCallback callback = new WebServiceCallback() {
				@Override
				public void webServiceCallback(int responseCode, String response, Object generic) {
					// A response replaces the local file only when its version is strictly
					// greater. For example, stored 1.1 and received 1.2 rewrites and reparses,
					// while an equal 1.1 is ignored; a response that fails to parse yields 0 and
					// is ignored too.
					float newVersion = getVersion(response);
					if(newVersion > Globals.VERSION) {
						try {
							File pastXML = new File(XML_PATH+APPLICATION_XML);
							pastXML.deleteOnExit();
							// FileWriter truncates the existing file. parse runs only after the
							// writer is closed, so it reads the complete new contents and
							// refreshes Globals.
							FileWriter fstream = new FileWriter(XML_PATH+APPLICATION_XML);
							BufferedWriter out = new BufferedWriter(fstream);
							out.write(response);
							out.close();
							parse(context);
						}catch(IOException ioe) {
							ioe.printStackTrace();
						}
					}
				}
				@Override
				public void webServiceCallback(int responseCode, ArrayList<?> responseList) {}
				@Override
				public void webServiceFail(Exception e, Object generic) {
					// A failure is only logged, and the configuration already loaded stays in
					// effect.
					Log.e(TAG, "Failed to download application.xml: "+e.getMessage());
				}
			};
		}
	}
	
	/**
	 * Parses an XML string and returns the version attribute of the first application element as a
	 * float. For example, version="2.5" gives 2.5f; the result is 0 when parsing fails or the
	 * attribute is absent.
	 */
	private static float getVersion(String applicationXML) {
		float version = 0;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(applicationXML));
			
			Document doc = db.parse(is);

			doc.getDocumentElement().normalize();
			NodeList list = doc.getElementsByTagName("application");
			Element ele = (Element) list.item(0);
			NamedNodeMap attributes = ele.getAttributes();
			// Attributes are found by name, not by position, because NamedNodeMap order need not
			// follow document order; the loop returns at the first match.
			for(int i=0;i<ele.getAttributes().getLength();i++) {
				Node node = attributes.item(i);
				if(!node.getNodeName().equals(APP_RELEASE)) {
					if(node.getNodeName().equals(APP_VERSION)) {
						version = Float.parseFloat(node.getNodeValue());
						return version;
					}
				}
			}
		}catch(ParserConfigurationException pce) {
			pce.printStackTrace();
		}catch(SAXException se) {
			se.printStackTrace();
		}catch(IOException ioe) {
			ioe.printStackTrace();
		}
		return version;
		
	}
	
	/**
	 * Reads XML_PATH plus application.xml and assigns each recognized attribute. Any exception
	 * stops parsing at that point: sections handled earlier keep their new values, and later ones
	 * keep their old values. application, style, background, components, detailsViews, analytics,
	 * database and nested must each be present, or parsing stops there; settings alone may be
	 * absent.
	 */
	private static void parse(Context context) {
		try{

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource(new FileReader(XML_PATH+APPLICATION_XML));
			
			Document doc = db.parse(is);

			doc.getDocumentElement().normalize();
			NodeList list = doc.getElementsByTagName("application");
			// Only the first element with each tag name is used; any later duplicates are ignored.
			Element ele = (Element) list.item(0);
			NamedNodeMap attributes = ele.getAttributes();
			for(int i=0;i<ele.getAttributes().getLength();i++) {
				Node node = attributes.item(i);
				Log.i(TAG, node.getNodeName()+" "+node.getNodeValue());
				if(node.getNodeName().equals(APP_SHORT_NAME)) {
					Globals.APP_SHORT_NAME = node.getNodeValue();
				}else if(node.getNodeName().equals(APP_LONG_NAME)) {
					Globals.APP_LONG_NAME = node.getNodeValue();
				}else if(node.getNodeName().equals(APP_KEY)) {
					Globals.APP_KEY = node.getNodeValue();
				}else if(node.getNodeName().equals(APP_ANALYTICS_URL)) {
					Globals.ANALYTICS_URL = node.getNodeValue();
				}else if(node.getNodeName().equals(APP_TRUSTED_HOST)) {
					Globals.TRUSTED_HOST = node.getNodeValue();
				}else if(node.getNodeName().equals(APP_REQUIRE_LOGIN)) {
					// Only the exact lowercase "true" enables login; "TRUE" gives false, unlike
					// the Boolean-constructor fields further down, which ignore case.
					if(node.getNodeValue().equals("true")){
						Globals.REQUIRE_LOGIN = true;
					}else {
						Globals.REQUIRE_LOGIN = false;
					}
				}else if(node.getNodeName().equals(APP_TIMEZONE)) {
					Globals.TIMEZONE = node.getNodeValue();
				}else if(node.getNodeName().equals(APP_TYPE)) {
					// IS_CONFERENCE is true only for exactly "Conference"; "FilmFestival" or any
					// other value gives false.
					if(node.getNodeValue().equals(TYPE_CONFERENCE))	Globals.IS_CONFERENCE = true;
					else Globals.IS_CONFERENCE = false;
				}else if(node.getNodeName().equals(APP_XML_URL)) {
					Globals.APP_XML_URL = node.getNodeValue();
				}else if(node.getNodeName().equals(APP_RELEASE)) {
					Globals.RELEASE = node.getNodeValue();
				}else if(node.getNodeName().equals(APP_VERSION)) {
					// A non-numeric version throws NumberFormatException, which ends parsing
					// through the outer catch.
					Globals.VERSION = Float.parseFloat(node.getNodeValue());
				}else if(node.getNodeName().equals(APP_BASE_URL)) {
					Globals.setBaseUrl(node.getNodeValue());
				}else if(node.getNodeName().equals(APP_RPC_VERSION)) {
					Globals.RPC_VERSION = node.getNodeValue();
				}else if(node.getNodeName().equals(PUSH_URL)) {
					Globals.PUSH_URL = node.getNodeValue();
				}else if(node.getNodeName().equals(APP_EVENT_LOCATION)) {
					Globals.EVENT_LOCATION = node.getNodeValue();
				}else if(node.getNodeName().equals(APP_EVENT_DATE)) {
					Globals.EVENT_DATE = node.getNodeValue();
				}
			}
			
			list = doc.getElementsByTagName("style");
			ele = (Element) list.item(0);
			attributes = ele.getAttributes();
			for(int i=0;i<ele.getAttributes().getLength();i++) {
				Node node = attributes.item(i);
				if(node.getNodeName().equals(STYLE_PRIMARY_RGB_COLOR)) {
					Globals.PRIMARY_RGB_COLOR = node.getNodeValue();
				}else if(node.getNodeName().equals(STYLE_SECONDARY_RGB_COLOR)) {
					Globals.SECONDARY_RGB_COLOR = node.getNodeValue();
				}else if(node.getNodeName().equals(STYLE_TERTIARY_RGB_COLOR)) {
					Globals.TERTIARY_RGB_COLOR = node.getNodeValue();
				}else if(node.getNodeName().equals(STYLE_QUATERNARY_RGB_COLOR)) {
					Globals.QUATERNARY_RGB_COLOR = node.getNodeValue();
				}else if(node.getNodeName().equals(STYLE_QUINARY_RGB_COLOR)) {
					Globals.QUINARY_RGB_COLOR = node.getNodeValue();
				}else if(node.getNodeName().equals(STYLE_BAR_TINT_RGB_COLOR)) {
					Globals.BAR_TINT_RGB_COLOR = node.getNodeValue();
				}
			}
			
			list = doc.getElementsByTagName("background");
			ele = (Element) list.item(0);
			attributes = ele.getAttributes();
			for(int i=0;i<ele.getAttributes().getLength();i++) {
				Node node = attributes.item(i);
				if(node.getNodeName().equals(MAIN_VERTICAL_BACKGROUND)) {
					Globals.MAIN_VERTICAL_BACKGROUND = node.getNodeValue();
				}else if(node.getNodeName().equals(MAIN_HORIZONTAL_BACKGROUND)) {
					Globals.MAIN_HORIZONTAL_BACKGROUND = node.getNodeValue();
				}
			}
			
			list = doc.getElementsByTagName("settings");
			ele = (Element) list.item(0);
			// settings is the only optional section; when it is missing, its Globals fields keep
			// their previous values.
			if(ele != null){
				attributes = ele.getAttributes();
				for(int i=0;i<ele.getAttributes().getLength();i++) {
					Node node = attributes.item(i);
					if(node.getNodeName().equals(SETTINGS_RECEIVE_MESSAGES)) {
						// new Boolean(s) is true when s equals "true" ignoring case; anything
						// else, such as "yes" or "1", gives false.
						Globals.SETTINGS_RECEIVE_MESSAGES = new Boolean(node.getNodeValue());
					}else if(node.getNodeName().equals(SETTINGS_MESSAGING_TYPE)) {
						Globals.SETTINGS_MESSAGING_TYPE = node.getNodeValue();
					}else if(node.getNodeName().equals(SETTINGS_SHOW_EMAIL)) {
						Globals.SETTINGS_SHOW_EMAIL = new Boolean(node.getNodeValue());
					}else if(node.getNodeName().equals(SETTINGS_SHOW_PHONE)) {
						Globals.SETTINGS_SHOW_PHONE = new Boolean(node.getNodeValue());
					}
				}
			}
			
			// The component children of the first components element fill Globals.components; the
			// element's own attributes are read further down.
			list = doc.getElementsByTagName("components");
			Element homeEle = (Element) list.item(0);
			NodeList componentNodeList = homeEle.getElementsByTagName("component");
			
			Globals.components = QMComponentsXMLParser.parse(context, componentNodeList);
			
			list = doc.getElementsByTagName("detailsViews");
			Element detailsEle = (Element) list.item(0);
			componentNodeList = detailsEle.getElementsByTagName("component");		
			Globals.detailComponents = QMComponentsXMLParser.parseDetailComponent(context, componentNodeList);
			
			list = doc.getElementsByTagName("analytics");
			Element analyticsEle = (Element) list.item(0);
			NodeList analyticsComponentNodeList = analyticsEle.getElementsByTagName("analytic");		
			Globals.analytics = QMAnalyticsParser.parse(context, analyticsComponentNodeList);
						
			list = doc.getElementsByTagName("database");
			ele = (Element) list.item(0);
			attributes = ele.getAttributes();
			for(int i=0;i<ele.getAttributes().getLength();i++) {
				Node node = attributes.item(i);
				if(node.getNodeName().equals(DB_NAME)) {
					Database.CONFERENCE_DB_ALIAS = node.getNodeValue();
				}else if(node.getNodeName().equals(DB_FILENAME)) {
					Database.CONFERENCE_DB_NAME = node.getNodeValue();
				}else if(node.getNodeName().equals(DB_POLL_TIME)) {
					// new Long accepts only a decimal integer string; anything else throws and
					// stops parsing.
					Globals.DB_POLL_TIME = new Long(node.getNodeValue());
				}else if(node.getNodeName().equals(DB_POLL_TIME_INFREQUENT)) {
					Globals.DB_POLL_TIME_INFREQUENT = new Long(node.getNodeValue());
				}else if(node.getNodeName().equals(DB_DOWNLOAD_URL)) {
					Globals.DB_DOWNLOAD_URL = node.getNodeValue();
				}else if(node.getNodeName().equals(DB_UPDATE_CHECK_URL)) {
					Globals.DB_UPDATE_CHECK_URL = node.getNodeValue();
				}else if(node.getNodeName().equals(DB_JSON_UPDATE_URL)) {
					Globals.DB_JSON_UPDATE_URL = node.getNodeValue();
				}else if(node.getNodeName().equals(DB_UPDATE_TIME)) {
					node.getNodeValue();
					// The configured value is not used; the update time always starts at 0
					Globals.DB_UPDATE_TIME =  new Integer(0);
				}else if(node.getNodeName().equals(DB_IS_ENCRYPTED)) {
					// Same case-sensitive rule as requireLogin: only the exact lowercase "true"
					// sets encryption.
					if(node.getNodeValue().equals("true")){
						Globals.DB_IS_ENCRYPTED = true;
					}else {
						Globals.DB_IS_ENCRYPTED = false;
					}
				}else if(node.getNodeName().equals(DB_UPDATE_THRESHOLD)) {
					// parseInt needs a decimal integer; a value like "5.0" throws and ends
					// parsing.
					Globals.DB_UPDATE_THRESHOLD = Integer.parseInt(node.getNodeValue());
				}else if(node.getNodeName().equals(DB_JSON_COUNT_URL)) {
					Globals.DB_JSON_COUNT_URL = node.getNodeValue();
				}
			}
			
			list = doc.getElementsByTagName("nested");
			ele = (Element) list.item(0);
			attributes = ele.getAttributes();
			for(int i=0;i<ele.getAttributes().getLength();i++) {
				Node node = attributes.item(i);
				if(node.getNodeName().equals(NESTED_FIRST_CLASS_LAUNCH)) {
					Globals.NESTED_FIRST_CLASS_LAUNCH = node.getNodeValue();
				}else if(node.getNodeName().equals(NESTED_TYPE)) {
					Globals.NESTED_TYPE = node.getNodeValue();
				}else if(node.getNodeName().equals(NESTED_APP_IS_NESTED)) {
					Globals.APP_IS_NESTED_APP = new Boolean(node.getNodeValue());
				}else if(node.getNodeName().equals(NESTED_SHOW_UP_DETAILS_DATABASE_ACTIVITY)) {
					Globals.NESTED_SHOW_UP_DETAILS_DATABASE_ACTIVITY = new Boolean(node.getNodeValue());
				}
			}
			
			// Reads the components element a second time, now for its own attributes, which size
			// the home grid for phone and tablet and switch menu items and features.
			list = doc.getElementsByTagName("components");
			ele = (Element) list.item(0);
			attributes = ele.getAttributes();
			for(int i=0;i<ele.getAttributes().getLength();i++) {
				Node node = attributes.item(i);
				if(node.getNodeName().equals(HOME_NUM_OF_COLUMNS)) {
					Globals.HOME_NUMBER_OF_COLUMNS = new Integer(node.getNodeValue());
				}else if(node.getNodeName().equals(HOME_NUM_OF_ROWS)) {
					Globals.HOME_NUMBER_OF_ROWS = new Integer(node.getNodeValue());
				}else if(node.getNodeName().equals(HOME_TABLET_NUM_OF_COLUMNS)) {
					Globals.HOME_TABLET_NUMBER_OF_COLUMNS = new Integer(node.getNodeValue());
				}else if(node.getNodeName().equals(HOME_TABLET_NUM_OF_ROWS)) {
					Globals.HOME_TABLET_NUMBER_OF_ROWS = new Integer(node.getNodeValue());
				}else if(node.getNodeName().equals(HOME_SPLASH_PAGE)) {
					Globals.SPLASH_PAGE = node.getNodeValue();
				}else if(node.getNodeName().equals(HOME_SPLASH_TIME)) {
					Globals.SPLASH_TIME = new Integer(node.getNodeValue());
				}else if(node.getNodeName().equals(HOME_ALLOW_BANNER_AD)) {
					Globals.ALLOW_BANNER_AD = new Boolean(node.getNodeValue());
				}else if(node.getNodeName().equals(HOME_ALLOW_UNIVERSAL_SEARCH)) {
					Globals.ALLOW_UNIVERSAL_SEARCH = new Boolean(node.getNodeValue());
				}else if(node.getNodeName().equals(HOME_ALLOW_SETTING_IN_MENU)) {
					Globals.ALLOW_SETTING_IN_MENU = new Boolean(node.getNodeValue());
				}else if(node.getNodeName().equals(HOME_HAS_INTERACTIVE_MAP)) {
					Globals.HAS_INTERACTIVE_MAP = new Boolean(node.getNodeValue());
				}else if(node.getNodeName().equals(HOME_ALLOW_LOGOUT_IN_MENU)) {
					Globals.ALLOW_LOGOUT_IN_MENU = new Boolean(node.getNodeValue());
				}else if(node.getNodeName().equals(HOME_ALLOW_NESTED_IN_MENU)) {
					Globals.ALLOW_NESTED_IN_MENU = new Boolean(node.getNodeValue());
				}
			}
			
			// Runs last and receives the whole document, after all the fixed sections above have
			// been assigned.
			QMGenericComponentsXMLParser.parse(context,doc);
				
		}catch(Exception e) {
			System.out.println("XML Pasing Excpetion = " + e);
		}
	}
}
