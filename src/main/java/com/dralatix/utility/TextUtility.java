package com.dralatix.utility;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Pattern;

public class TextUtility {

	/**
	 * Inside the character class, +-= is a range from '+' to '='. It therefore also matches ',',
	 * '/', digits, ':', ';' and '<'.
	 */
	public static final String URL_BITLY_REGULAR_EXPRESSION =  "(bit.ly/[\\w\\d:#@%/;$()~_?\\+-=\\\\.&]*)";
	
	public static final String URL_FORMAT_REGULAR_EXPRESSION = "((https?):(//)+[\\w\\d:#@%/;$()~_?\\+-=\\\\.&]*)";
	
	/**
	 * Local part is 1 to 256 characters. The first domain label starts alphanumeric and has at
	 * most 65 characters. At least one dotted label of at most 26 characters must follow.
	 */
	public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
			"[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
			"\\@" +
			"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
			"(" +
			"\\." +
			"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
			")+"
			);
	
	/**
	 * Sets a TextView's text as a web url
	 * @param tv
	 * @param url
	 * @param textColor
	 * @param activityIntent
	 * @param isUnderlined
	 */
	public static void setClickableWebURLTextView(TextView tv, final String url, int textColor, final Context activityIntent, boolean isUnderlined ) {
		// A null view is ignored and an empty url hides the view. This method never sets VISIBLE,
		// so a reused view hidden earlier stays hidden.
		if (tv != null){
			if(TextUtils.isEmpty(url)) {
				tv.setVisibility(View.GONE);
			} else {
				SpannableString urlText = new SpannableString(url);
				if (isUnderlined) {
					urlText.setSpan(new UnderlineSpan(), 0, urlText.length(), 0);
				}
				tv.setText(urlText);
				tv.setTextColor(textColor);
				// A whitespace-only url is still shown but gets no click listener.
				if (url != null && url.trim().length()>0){
					tv.setOnClickListener(new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
							// get the url from the text of the view
							String url = ((TextView) v).getText().toString();
							ActivityUtility.openInDeviceBrowser(activityIntent, url);
						}
					});
				}
				
			}
		}
	}

	
	/**
	 * Sets a TextView's text as a phone number
	 * @param tv
	 * @param phoneNumber
	 * @param textColor
	 * @param activityIntent
	 * @param isUnderlined
	 * @param isWithTel
	 */
	public static void setClickeablePhoneNumberTextView(TextView tv, final String phoneNumber, int textColor, final Context activityIntent, boolean isUnderlined, boolean isWithTel){
		if (tv !=null) {
			if(TextUtils.isEmpty(phoneNumber)) {
				tv.setVisibility(View.GONE);
			} else {
				SpannableString phoneNumberSpannableText = new SpannableString(phoneNumber);
				if (isUnderlined){
					phoneNumberSpannableText.setSpan(new UnderlineSpan() , 0, phoneNumberSpannableText.length(), 0);
				}
				if (isWithTel) {
					// Concatenating with a String keeps only the plain characters, so with
					// isWithTel the underline span is not shown.
					tv.setText("Tel : " + phoneNumberSpannableText);
				} else {
					tv.setText( phoneNumberSpannableText );
				}
				
				tv.setTextColor(textColor);
				
		    	
		    	if (phoneNumber != null && phoneNumber.trim().length()>0){
		    		tv.setOnClickListener(new View.OnClickListener() {
		
		    				@Override
		    				public void onClick(View v) {
		    					// Dials the raw phoneNumber, without the "Tel : " prefix shown on
		    					// screen.
		    					Uri number = Uri.parse("tel:"+phoneNumber);
		    					ActivityUtility.dialNumber(activityIntent, number);
		    				}
		    		
		    		});
		    	}
			}
		}
	}

	/**
	 * Sets a TextView's text as an Email address
	 * @param tv
	 * @param email
	 * @param textColor
	 * @param activityIntent
	 * @param isUnderlined
	 */
	public static void setClickeableEmailTextView (TextView tv, final String email, int textColor, final Context activityIntent, boolean isUnderlined){
		if (tv !=null) {
			if(TextUtils.isEmpty(email)) {
				tv.setVisibility(View.GONE);
			} else {
				SpannableString phoneNumberSpannableText = new SpannableString(email);
				if (isUnderlined){
					phoneNumberSpannableText.setSpan(new UnderlineSpan() , 0, phoneNumberSpannableText.length(), 0);
				}
				tv.setText(phoneNumberSpannableText);
				tv.setTextColor(textColor);
				if (email != null && email.trim().length()>0){
		    		tv.setOnClickListener(new View.OnClickListener() {
		
		    				@Override
		    				public void onClick(View v) {
		    					// The composer opens with an empty subject and body.
		    					ActivityUtility.showEmailComposer(activityIntent, email, "", "");
		    				}
		    		
		    		});
		    	}
			}
		}
	}
	
	/**
	 * Sets a TextView's text as a web url, but shows contentText and launches url in external browser
	 * @param tv
	 * @param contentText
	 * @param url
	 * @param textColor
	 * @param activityIntent
	 * @param isUnderlined
	 */
	public static void setClickableTextViewToURL(TextView tv, String contentText, final String url, int textColor, final Context activityIntent, boolean isUnderlined ) {
		// Unlike the other setters, this sets VISIBLE, and it falls back to showing the url when
		// contentText is empty. It hides the view only when both are empty.
		if (tv != null){
			boolean hasUrl = true;
			if(TextUtils.isEmpty(url)){
				hasUrl = false;
			}
			
			// if text is empty use url if it is not empty otherwise hide view
			if(TextUtils.isEmpty(contentText)) {
				if(!hasUrl){
					tv.setVisibility(View.GONE);
					return;
				}else{
					contentText = url;
				}
			}
			SpannableString textSpannableText = new SpannableString(contentText);
			if (isUnderlined) {
				textSpannableText.setSpan(new UnderlineSpan(), 0, textSpannableText.length(), 0);
			}
			tv.setText(textSpannableText);
			tv.setTextColor(textColor);
			tv.setVisibility(View.VISIBLE);
			// if there is a url then set onclick on textview.
			if (hasUrl){
				tv.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						ActivityUtility.openInDeviceBrowser(activityIntent, url);
					}
				});
			}
		}
	}
	
	/**
	 * Returns a string copy of the content suitable for a webview with formatting.
	 * @param content
	 * @param hexColorCode - of the desired text color
	 * @return
	 */
	public static String getHTMLStringContentForWebView(String content, String hexColorCode){
		// content is passed as a format argument, so '%' inside it is not treated as a format
		// specifier. It is inserted into the body unescaped.
		String returnContent = String.format("<html><head><style>body, a {background-color:transparent;font-family: helvetica,arial,sans-serif; font-size:13px; line-height:1.6em; color:%s;} </style></head><body>%s</body></html>", hexColorCode, content);
		return returnContent;
	}
	
	/**
	 * Returns a string copy of the content suitable for a webview with formatting that is mobile optimized.
	 * @param content
	 * @param hexColorCode - of the desired text color
	 * @return
	 */
	public static String getHTMLStringContentForMobileWebView(String content, String hexColorCode){
		// Same as getHTMLStringContentForWebView, plus a viewport that fixes the scale at 1.0 and
		// disables user zoom.
		String returnContent = String
				.format("<html><head>"
						+
					"<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; user-scalable=no;\">"
						+
				"<style>body, a {background-color:transparent;font-family: helvetica,arial,sans-serif; font-size:13px; line-height:1.6em; color:%s;} </style></head><body>%s</body></html>", hexColorCode, content);
		return returnContent;
	}
	
	/**
	 * Turns the parts of a TextView's text that match the regular expression source into links.
	 * @param tv
	 * @param source
	 * @param scheme - the prefix for the url
	 * @param matchFilter
	 * @param transformFilter
	 */
	public static void linkifyTextView(TextView tv, String source, String scheme,
			Linkify.MatchFilter matchFilter, Linkify.TransformFilter transformFilter) {
		Pattern pattern = Pattern.compile(source);
		Linkify.addLinks(tv, pattern, scheme, matchFilter, transformFilter);
		// Done after addLinks, which can make the view focusable when it installs link handling.
		tv.setFocusable(false);
	}
	
	/**
	 * Sets the text content of a TextView to text. If text is empty the
	 * visibility of the TextView is set to Gone.
	 * 
	 * @param tv
	 * @param text
	 */
	public static void setText(TextView tv, CharSequence text){
		// A null view only prints to standard output. Empty text hides the view, and non-empty
		// text makes it visible again.
		if (tv != null) {
			if (TextUtils.isEmpty(text)) {
				tv.setVisibility(View.GONE);
			} else {
				tv.setVisibility(View.VISIBLE);
				tv.setText(text);
			}
		} else {
			System.out.println("test");
		}
	}
	
	/**
	 * Sets text visibility
	 * @param tv
	 * @param visibility
	 */
	public static void setTextVisibility(TextView tv, int visibility) {
		if (tv != null) {
			tv.setVisibility(visibility);
			return;
		}
	}
	
	/**
	 * Sets color of text
	 * @param tv
	 * @param color
	 */
	public static void setTextColor(TextView tv, int color) {
		if (tv != null) {
			tv.setTextColor(color);
			return;
		}
	}
	
	/**
	 * Sets text background color
	 * @param tv
	 * @param color
	 */
	public static void setTextBackgroundColor(TextView tv, int color) {
		if (tv != null) {
			tv.setBackgroundColor(color);
			return;
		}
	}
	
	/**
	 * Sets size of text
	 * @param tv
	 * @param size
	 */
	public static void setTextSize(TextView tv, float size) {
		if (tv != null) {
			tv.setTextSize(size);
			return;
		}
	}
	
	/**
	 * Show a toast with passed in text
	 * @param activityIntent
	 * @param message
	 */
	public static void showToast(Context activityIntent, String message) {
		Toast toast = Toast.makeText(activityIntent, message, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * Returns a string from resource.
	 * @param activityIntent
	 * @param resource
	 * @return
	 */
	public static String getTextFromResource(Context activityIntent, int resource){
		return activityIntent.getResources().getString(resource);
	}
	

	/**
	 * Formats address sequentially. Skips fields that start with a comma
	 * and have nothing after it, and separates the other fields with newlines.
	 * 
	 * @param addressFields
	 * @return
	 */
	public static String formatAddress(String... addressFields) {
		// Plain fields go on new lines, and comma-led fields join the current line. ("1 Main St",
		// ", Springfield", "USA") gives "1 Main St, Springfield\nUSA". A lone "," or a comma field
		// with nothing before it is dropped.
		String formattedAddress = "";
		
		for (int i = 0; i < addressFields.length; i++) {
			if (!TextUtils.isEmpty(addressFields[i])) {
				// fields starting with a comma
				if (addressFields[i].startsWith(",")) {
					if (TextUtils
							.isEmpty(addressFields[i].substring(1).trim())) {
						continue;
					}

					int indexOfLastNewLine = formattedAddress
							.lastIndexOf('\n');
					if ((TextUtils.isEmpty(formattedAddress))
							&& (indexOfLastNewLine < 0
									|| indexOfLastNewLine + 1 == formattedAddress
											.length() || TextUtils
									.isEmpty(formattedAddress.substring(
											indexOfLastNewLine + 1).trim()))) {
						continue;
					}

				} else if (!(TextUtils.isEmpty(formattedAddress))) {
					formattedAddress += '\n';
				}
				
				formattedAddress += addressFields[i];
			}
		}

		return formattedAddress;
	}
	
	/**
	 * Case-sensitive match on exactly "true". A null arg throws NullPointerException.
	 */
	public static boolean parseString(String arg) {
		return (arg.equals("true"));
	}	
}
