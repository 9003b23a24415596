/*
 * Static helpers that activities call to open detail screens, build their header bar, set a
 * background, report analytics, track open cursors and load configuration at startup. Detail
 * launches look up a QMDetailComponent in Globals.detailComponents by key, load the class it names
 * and start it with the key added to the extras. The header methods cast the Context to Activity,
 * find views by fixed ids and set each view's visibility, icon and click action from the matching
 * QMHeader entries of a QMComponent. setupSearchButtonAction and setRightMiddleBarButton attach
 * listeners to the same button, so whichever runs last decides what a click does. The cursor
 * helpers work on a Hashtable that the caller owns and passes in each time.
 */
package com.dralatix.qmactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatix.FIS2012.R;
import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.search.UniversalSearchActivity;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMDetailComponent;
import com.dralatix.quickstart.configuration.QMGlobalsXMLParser;
import com.dralatix.quickstart.configuration.QMHeader;
import com.dralatix.utility.ActivityUtility;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Utility class that helps streamline common methods between QMActivities.
 */
public class QMCommon {

	/**
	 * Log tag for the error entries written when a header button click fails.
	 */
	private static final String TAG = QMCommon.class.getSimpleName();
	

	/**
	 * Checks {@link Globals#detailComponents} for key specified and launches
	 * activity if found. Does nothing if nothing found
	 */
	public static final void launchDetailsActivity(final Context context, Bundle ex, String key) {
		// A key with no entry in Globals.detailComponents yields null, and then nothing is
		// launched and no message is shown.
		QMDetailComponent theClass = getDetailComponent(key);
        if(theClass != null) {
            launchDetailsActivity(context, theClass, ex, key);
        }
	}
	
	/**
	 * Launches Details activity using theClass. Adds the detailId as an extra in the intent
	 */
	protected final static void launchDetailsActivity(final Context context, QMDetailComponent theClass, Bundle ex, String detailId){
		// The target class is loaded by the name stored in the component, so a name that matches
		// no class ends in the ClassNotFoundException branch with a debug message and no activity.
		try {
			Intent i = new Intent(context, Class.forName(theClass.className));
            // A bundle passed in by the caller is written to directly, so after the call it also
            // holds DETAIL_KEY. A null bundle is replaced by a fresh one so the key is always
            // sent.
            if(ex == null){
                ex = new Bundle();
            }
            // putString replaces any DETAIL_KEY value already in the caller's bundle, so the
            // extras always carry the detailId passed here.
            ex.putString(QMBundleKeys.DETAIL_KEY, detailId);
            i.putExtras(ex);

            // Started from whatever context was given, with no intent flags added.
            context.startActivity(i);
		} catch (ClassNotFoundException e){
            Globals.showDebugMessage(context, "Failed to load class: " + theClass.className);
		}
	}
	
	/**
	 * Same lookup as launchDetailsActivity, but the started activity can return a result to the
	 * caller under requestCode. Unknown keys do nothing.
	 */
	public static final void launchDetailsActivityForResult(final Context context, Bundle ex, String key, int requestCode){
		QMDetailComponent theClass = getDetailComponent(key);
        if(theClass != null) {
            launchDetailsActivityForResult(context, theClass, ex, key, requestCode);
        }
	}
	
	/**
	 * The context must be an Activity, because startActivityForResult is called on it after a
	 * cast. Any other Context type fails at that cast.
	 */
	protected final static void launchDetailsActivityForResult(final Context context, QMDetailComponent theClass, Bundle ex, String detailId, int requestCode) {
		try {
			Intent i = new Intent(context, Class.forName(theClass.className));
            if(ex == null){
                ex = new Bundle();
            }
            // As in the plain launch, the caller's bundle (or a new one when null) gets DETAIL_KEY
            // set to detailId before the intent copies it.
            ex.putString(QMBundleKeys.DETAIL_KEY, detailId);
            i.putExtras(ex);

            ((Activity)context).startActivityForResult(i, requestCode);
		} catch (ClassNotFoundException e){
            Globals.showDebugMessage(context, "Failed to load class: " + theClass.className);
		}
	}
	
	/**
	 * Launches Search Activity
	 * 
	 * **/
    final static void launchSearchView(Context context) {
        // With the global switch off, this call does nothing at all.
        if ( Globals.ALLOW_UNIVERSAL_SEARCH ) {
            Intent i = new Intent(context, UniversalSearchActivity.class);
            // NO_ANIMATION opens the search screen without the usual transition.
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(i);
        }
    }
	
	/**
	 * Sets activity title. If no title is given, {@link QMComponent#title} will be used unless the component has
	 * {@link QMHeader} indicating the title is supposed to be missing
	 */
	final static void setActivityTitle(Context context, QMComponent component, String title){
        // Looked up in the current activity's layout. A layout without this id ends at the debug
        // message, and neither the text nor the style below is set.
        TextView titleTextView = (TextView) ((Activity)context).findViewById(R.id.titleTextView);

        if(titleTextView == null){
            Globals.showDebugMessage(context, "NullPointer: Unable to find titleTextView");
            return;
        }


        // An explicit title wins, and only a null or empty title falls back to the component. If
        // the title is empty and the component is null, the text stays as it was, but size and
        // color are still applied.
        if(!TextUtils.isEmpty(title)){
            titleTextView.setText(title);
        }else if(component != null){
            // Every header is scanned with no break, so one "title" header marked gone is enough
            // to hide the view. Example: headers [title gone=false, title gone=true] end with gone
            // true and the view hidden.
            boolean gone = false;
            try{
                for(QMHeader header : component.headers){
                    if(header.key.equals("title")){
                        if(header.gone){
                            gone = true;
                        }
                    }
                }
                if(gone){
                    titleTextView.setVisibility(View.GONE);
                }else{
                    titleTextView.setText(component.title);
                }
            }catch(NullPointerException e){
                // A null reference met during the header scan, such as a null headers list or
                // header key, lands here. Debug mode shows an explanatory text in the title;
                // otherwise the title is blanked.
                if(Globals.isRunningDebugMode(context)){
                    titleTextView.setText("NullPointerException e: component title not set properly");
                }else{
                    titleTextView.setText("");
                }
            }
        }

        // Size and color come from the shared style sheet and are applied whenever the view
        // exists, including when it was hidden above.
        titleTextView.setTextSize( QMDefaultStyleSheet.getHeaderTitleSize() );
        titleTextView.setTextColor( QMDefaultStyleSheet.getHeaderTitleColor() );
	}

	/**
	 * Sets Button to return to main menu
	 */
	final static Button setHome(final Context context, QMComponent component) {
		// The returned button is null when the layout lacks leftBarButton, so callers must check
		// before using it.
		Button btn = (Button)((Activity)context).findViewById(R.id.leftBarButton);

        if(btn != null){
            // With no component or no headers list, and also with an empty list, the button is
            // shown and wired to go home.
            if ( component != null && component.headers != null ) {
                if( component.headers.size() > 0 ) {
                    // Each header visited sets VISIBLE and a new listener, until a "home" header
                    // marked gone hides the button and ends the loop. Example: headers [title,
                    // home gone] set VISIBLE on the first pass and GONE on the second, and the
                    // listener from the first pass stays attached. Without a gone "home" entry,
                    // the button ends up visible.
                    for ( QMHeader header : component.headers ) {

                        if( header.key.equals( "home" ) && header.gone ) {
                            btn.setVisibility(View.GONE);
                            break;
                        }

                        btn.setVisibility(View.VISIBLE);

                        btn.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // CLEAR_TOP brings back an existing ApplicationStart by finishing
                                // the activities above it. The boolean extra marks this launch as
                                // a return home.
                                Intent myIntent = new Intent(context, ApplicationStart.class);
                                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean(QMBundleKeys.MAIN_SCREEN_RETURN_HOME_IND, true);
                                myIntent.putExtras(bundle);
                                context.startActivity(myIntent);
                            }
                        });
                    }
                } else {
                    // An empty headers list counts as no configuration: the button is shown with
                    // the same home action.
                    btn.setVisibility(View.VISIBLE);
                    btn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent myIntent = new Intent(context, ApplicationStart.class);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean(QMBundleKeys.MAIN_SCREEN_RETURN_HOME_IND, true);
                            myIntent.putExtras(bundle);
                            context.startActivity(myIntent);
                        }
                    });
                }
            } else {
                // No component or no headers list: the button is shown with the same home action.
                btn.setVisibility(View.VISIBLE);
                btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent myIntent = new Intent(context, ApplicationStart.class);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(QMBundleKeys.MAIN_SCREEN_RETURN_HOME_IND, true);
                        myIntent.putExtras(bundle);
                        context.startActivity(myIntent);
                    }
                });
            }
        }
		
		return btn;
	}


    /**
     * Shows the right middle button only when a header with key "rightButton" is not marked gone,
     * and hides it otherwise. Returns null when the layout lacks the button, and also when there
     * is no component or headers list, in which case the button's visibility is not touched.
     */
    final static Button setRightMiddleBarButton(final Context context, final QMComponent component){

        // Set once any matching header is shown. It decides the GONE fallback after the loop.
        Boolean activited = false;

        Button btn = (Button)((Activity)context).findViewById(R.id.rightMiddleBarButton);

        if(btn != null){
            if ( component != null && component.headers != null ) {

                // If several headers use this key, each visible one sets the icon and listener
                // again, so the last visible one wins.
                for ( QMHeader header : component.headers ) {
                    if( header.key.equals( "rightButton" )){
                        if (header.gone == false){
                            // Copied into a final local so the click listener, which runs later,
                            // can still reach this header.
                            final QMHeader rightMiddleBarTemps = header;
                            btn.setVisibility(View.VISIBLE);
                            activited = true;
                            // icon holds a drawable resource name that is resolved at runtime. A
                            // missing icon keeps the button's current background and only produces
                            // a debug message.
                            if(header.icon == null || header.icon.equals("")){
                                Globals.showDebugMessage(context, "There is no Icon for the rightButton of the Header");
                            }else{
                                // getIdentifier returns 0 when no drawable of that name exists in
                                // the app package.
                                btn.setBackgroundResource(context.getResources().getIdentifier(header.icon, "drawable", context.getPackageName()));
                            }

                            btn.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {

                                    try {
                                        // A click takes one of two paths. With an actionClass, the
                                        // named activity is started with a plain intent. Without
                                        // one, the current activity is asked by reflection to
                                        // handle the click.
                                        if(rightMiddleBarTemps.actionClass != null && !rightMiddleBarTemps.actionClass.equals("")){
                                            Intent intent = new Intent(context,Class.forName(rightMiddleBarTemps.actionClass));
                                            context.startActivity(intent);
                                        }else{
                                            // no action class: let the activity handle the click itself
                                            Method m = context.getClass().getMethod("setRightMiddleBarButton",Context.class,String.class);
                                            // getMethod finds only a public
                                            // setRightMiddleBarButton(Context, String) declared on
                                            // or inherited by the activity's class. The header's
                                            // titleOfActionClass is passed as the String, and a
                                            // missing method ends in NoSuchMethodException.
                                            m.invoke(context, context, rightMiddleBarTemps.titleOfActionClass);
                                        }
                                    } catch (ClassNotFoundException e) {
                                        // Every failure is handled the same way: a debug message,
                                        // an error log entry and a stack trace, after which the
                                        // click does nothing. InvocationTargetException means the
                                        // activity's own handler threw.
                                        Globals.showDebugMessage(context, "Method:setRightMiddleBarButton - ClassNotFoundException :" + e.getMessage());
                                        Log.e(TAG,"error :" + e.getMessage());
                                        e.printStackTrace();
                                    } catch (IllegalAccessException e) {
                                        Globals.showDebugMessage(context,"Method:setRightMiddleBarButton - IllegalAccessException :" + e.getMessage());
                                        Log.e(TAG,"error :" + e.getMessage());
                                        e.printStackTrace();
                                    } catch (SecurityException e) {
                                        Globals.showDebugMessage(context, "Method:setRightMiddleBarButton - SecurityException :" + e.getMessage(),Toast.LENGTH_LONG);
                                        Log.e(TAG,"error :" + e.getMessage());
                                        e.printStackTrace();
                                    } catch (NoSuchMethodException e) {
                                        Globals.showDebugMessage(context,"Method:setRightMiddleBarButton - NoSuchMethodException :" + e.getMessage());
                                        Log.e(TAG,"error :" + e.getMessage());
                                        e.printStackTrace();
                                    } catch (IllegalArgumentException e) {
                                        Globals.showDebugMessage(context,"Method:setRightMiddleBarButton - IllegalArgumentException :" + e.getMessage());
                                        Log.e(TAG,"error :" + e.getMessage());
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        Globals.showDebugMessage(context,"Method:setRightMiddleBarButton - InvocationTargetException :" + e.getMessage());
                                        Log.e(TAG,"error :" + e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    }
                }

                // No visible matching header, so the button is removed from the layout with GONE.
                if(!activited){
                    btn.setVisibility(View.GONE);
                }

            }else{
                // Without header data, the method returns null even though the view exists.
                btn = null;
            }
        }

        return btn;

    }

    /**
     * Same rules as setRightMiddleBarButton, applied to the center button, the "centerButton" key
     * and a reflected handler named setCenterMiddleBarButton.
     */
    final static Button setCenterMiddleBarButton(final Context context, final QMComponent component){

        Boolean activited = false;

        Button btn = (Button)((Activity)context).findViewById(R.id.centerMiddleBarButton);

        if(btn != null){
            if ( component != null && component.headers != null ) {

                for ( QMHeader header : component.headers ) {
                    if( header.key.equals( "centerButton" )){
                        if (header.gone == false){
                            final QMHeader centerMiddleBarTemps = header;
                            btn.setVisibility(View.VISIBLE);
                            activited = true;
                            if(header.icon == null || header.icon.equals("")){
                                // Here the missing-icon note is shown as a Toast directly rather
                                // than through Globals.showDebugMessage.
                                Toast.makeText(context, "There is no Icon for the centerButton of the Header", Toast.LENGTH_SHORT).show();
                            }else{
                                btn.setBackgroundResource(context.getResources().getIdentifier(header.icon, "drawable", context.getPackageName()));
                            }

                            btn.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {
                                    try {
                                        if(centerMiddleBarTemps.actionClass != null && !centerMiddleBarTemps.actionClass.equals("")){
                                            Intent intent = new Intent(context,Class.forName(centerMiddleBarTemps.actionClass));
                                            context.startActivity(intent);
                                        }else{
                                            // Needs a public setCenterMiddleBarButton(Context,
                                            // String) on the activity, called with the header's
                                            // titleOfActionClass.
                                            Method m = context.getClass().getMethod("setCenterMiddleBarButton",Context.class,String.class);
                                            m.invoke(context, context, centerMiddleBarTemps.titleOfActionClass);
                                        }
                                    } catch (ClassNotFoundException e) {
                                        Globals.showDebugMessage(context, "Method:setCenterMiddleBarButton - ClassNotFoundException :" +  e.getMessage());
                                        Log.e(TAG,"error :" + e.getMessage());
                                        e.printStackTrace();
                                    } catch (IllegalAccessException e) {
                                        Globals.showDebugMessage(context,"Method:setCenterMiddleBarButton - IllegalAccessException :" + e.getMessage());
                                        Log.e(TAG,"error :" + e.getMessage());
                                        e.printStackTrace();
                                    } catch (SecurityException e) {
                                        Globals.showDebugMessage(context,"Method:setCenterMiddleBarButton - SecurityException :" + e.getMessage());
                                        Log.e(TAG,"error :" + e.getMessage());
                                        e.printStackTrace();
                                    } catch (NoSuchMethodException e) {
                                        Globals.showDebugMessage(context,"Method:setCenterMiddleBarButton - NoSuchMethodException :"+ e.getMessage());
                                        Log.e(TAG,"error :" + e.getMessage());
                                        e.printStackTrace();
                                    } catch (IllegalArgumentException e) {
                                        Globals.showDebugMessage(context,"Method:setCenterMiddleBarButton - IllegalArgumentException :" + e.getMessage());
                                        Log.e(TAG,"error :" + e.getMessage());
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        Globals.showDebugMessage(context,"Method:setCenterMiddleBarButton - InvocationTargetException :" +e.getMessage());
                                        Log.e(TAG,"error :" + e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    }
                }


                // No visible "centerButton" header, so the button is hidden.
                if(!activited){
                    btn.setVisibility(View.GONE);
                }

            }else{
                // No header data, so null is returned and the view is left as it was.
                btn = null;
            }


        }

        return btn;
    }

    /**
     * Same rules again for the left button, with the "leftButton" key and a reflected handler
     * named setLeftMiddleBarButton. A missing icon is also reported by a direct Toast.
     */
    final static Button setLeftMiddleBarButton(final Context context, final QMComponent component){

        Boolean activited = false;

        Button btn = (Button)((Activity)context).findViewById(R.id.leftMiddleBarButton);

        if(btn != null){
            if ( component != null && component.headers != null ) {

                for ( QMHeader header : component.headers ) {
                    if( header.key.equals( "leftButton" )){
                        if (header.gone == false){

                            final QMHeader leftMiddleBarTemps = header;
                            btn.setVisibility(View.VISIBLE);
                            activited = true;
                            if(header.icon == null || header.icon.equals("")){
                                Toast.makeText(context, "There is no Icon for the leftButton of the Header", Toast.LENGTH_SHORT).show();
                            }else{
                                btn.setBackgroundResource(context.getResources().getIdentifier(header.icon, "drawable", context.getPackageName()));
                            }

                            btn.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {

                                    try {
                                        if(leftMiddleBarTemps.actionClass != null && !leftMiddleBarTemps.actionClass.equals("")){
                                            Intent intent = new Intent(context,Class.forName(leftMiddleBarTemps.actionClass));
                                            context.startActivity(intent);
                                        }else{
                                            // Needs a public setLeftMiddleBarButton(Context,
                                            // String) on the activity; otherwise
                                            // NoSuchMethodException is reported below.
                                            Method m = context.getClass().getMethod("setLeftMiddleBarButton",Context.class,String.class);
                                            m.invoke(context, context, leftMiddleBarTemps.titleOfActionClass);
                                        }
                                    } catch (ClassNotFoundException e) {
                                        Globals.showDebugMessage(context,"Method:setLeftMiddleBarButton - ClassNotFoundException :" +  e.getMessage());
                                        Log.e(TAG,"error :" + e.getMessage());
                                        e.printStackTrace();
                                    } catch (IllegalAccessException e) {
                                        Globals.showDebugMessage(context,"Method:setLeftMiddleBarButton - IllegalAccessException :" + e.getMessage());
                                        Log.e(TAG,"error :" + e.getMessage());
                                        e.printStackTrace();
                                    } catch (SecurityException e) {
                                        Globals.showDebugMessage(context,"Method:setLeftMiddleBarButton - SecurityException :" + e.getMessage());
                                        Log.e(TAG,"error :" + e.getMessage());
                                        e.printStackTrace();
                                    } catch (NoSuchMethodException e) {
                                        Globals.showDebugMessage(context,"Method:setLeftMiddleBarButton - NoSuchMethodException :" + e.getMessage());
                                        Log.e(TAG,"error :" + e.getMessage());
                                        e.printStackTrace();
                                    } catch (IllegalArgumentException e) {
                                        Globals.showDebugMessage(context,"Method:setLeftMiddleBarButton - IllegalArgumentException :"+ e.getMessage());
                                        Log.e(TAG,"error :" + e.getMessage());
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        Globals.showDebugMessage(context,"Method:setLeftMiddleBarButton - InvocationTargetException :" + e.getMessage());
                                        Log.e(TAG,"error :" + e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    }
                }


                // No visible "leftButton" header, so the button is hidden.
                if(!activited){
                    btn.setVisibility(View.GONE);
                }

            }else{
                btn = null;
            }


        }

        return btn;
    }


    /**
     * Same visibility rules for the loading progress bar under the header key "progressBar", with
     * no icon or click action. Returns null when the view is missing or there is no header data.
     */
    final static ProgressBar setLoadingProgressBar(final Context context, final QMComponent component){

        Boolean activited = false;

        ProgressBar progressBar = (ProgressBar)((Activity)context).findViewById(R.id.loadingProgressBar);

        if(progressBar != null){
            if ( component != null && component.headers != null ) {

                for ( QMHeader header : component.headers ) {
                    if( header.key.equals( "progressBar" )){
                        if (header.gone == false){

                            progressBar.setVisibility(View.VISIBLE);
                            activited = true;


                        }
                    }
                }


                // Without a visible "progressBar" header, the bar is removed from the layout.
                if(!activited){
                    progressBar.setVisibility(View.GONE);
                }

            }else{
                progressBar = null;
            }


        }

        return progressBar;
    }


    /**
     * component.background is first tried as a drawable name. If no drawable has that name, the
     * same string is parsed as a color. Example: "#336699" names no drawable, so getIdentifier
     * gives 0 and the color overload runs.
     */
    final static void setBackground(Context context, QMComponent component) throws Exception {

        int backgroundId = context.getResources().getIdentifier(component.background, "drawable", context.getPackageName());

        // no drawable of that name: treat the value as a color string
        if(backgroundId == 0){
            setBackground(context, component.background);
        }else{
            setBackground(context, backgroundId);
        }
	}
    /**
     * The activity must contain a ViewGroup with id layout. Without it, only a debug message
     * appears.
     */
    final static void setBackground(Context context, String color) throws Exception {
        ViewGroup layout = (ViewGroup)((Activity)context).findViewById(R.id.layout);
        if(layout == null){
            Globals.showDebugMessage(context, "Failed to find R.id.layout.  Must name the view android:id=\"@+id/layout\"");
        }else{
            // White is set first, so a string that Color.parseColor rejects still leaves a white
            // background. parseColor accepts forms such as #RRGGBB and #AARRGGBB.
            layout.setBackgroundColor(Color.WHITE);
            try {
                int color1 = Color.parseColor(color); //The color string.
                layout.setBackgroundColor(color1);
            } catch (IllegalArgumentException e) {
                Globals.showDebugMessage(context, "Failed to parse color " + color);
            }
        }
    }

    /**
     * Resource overload, used when the background name matched a drawable.
     */
    final static void setBackground(Context context, int resource) throws Exception {
		ViewGroup layout = (ViewGroup)((Activity)context).findViewById(R.id.layout);         
		if(layout == null){
			Globals.showDebugMessage(context, "Failed to find R.id.layout.  Must name the view android:id=\"@+id/layout\"");
		}else{
			// White is applied first, then setBackgroundResource replaces that background with the
			// drawable.
			layout.setBackgroundColor(Color.WHITE);
			layout.setBackgroundResource(resource);
		}
	}


	/**
	 * Gets associated class from {@link Globals#detailComponents}
	 */
	public static final QMDetailComponent getDetailComponent(String type){
		// Returns null for a key with no entry, which both launch methods treat as "do nothing".
		return Globals.detailComponents.get(type);
	}



	/**
	 * A null or empty details id is sent as "". An event without a tag name is not reported; a
	 * debug message is shown instead.
	 */
	final static void sendAnalytics(Context context, String analyticsTagName, String detailsIdString){
		if(TextUtils.isEmpty(detailsIdString)){
			detailsIdString = "";
		}
		if(!TextUtils.isEmpty(analyticsTagName)){
			QuickAnalytics.reportEvent(analyticsTagName, detailsIdString);
		}else{
			Globals.showDebugMessage(context, "No associated analytics event name found in Application.xml");
		}
	}
	
    final static void setupSearchButtonAction(final Context context){

        // Uses the same view as setRightMiddleBarButton, and only the click listener is changed.
        // Visibility and icon are left as they are.
        Button searchBarButton = (Button)((Activity)context).findViewById(R.id.rightMiddleBarButton);
        if(searchBarButton != null){
            searchBarButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The search screen opens only while Globals.ALLOW_UNIVERSAL_SEARCH is set.
                    launchSearchView(context);
                }
            });
		}

	}

    /**
     * Stores, replaces or removes a cursor under a name in the caller's table, closing any cursor
     * it displaces. Nothing happens when the table is null or when both the cursor and the name
     * are null.
     */
    final static void manageCursor(Hashtable<String, Cursor> cursorRepo, Cursor cursor, String name){
        if(cursorRepo != null && (cursor != null || name != null)){

            // A blank name is replaced by one made from the table size, doubled until it is
            // unused. Example: with two entries keyed "2" and "a", "2" is taken, so the name
            // becomes "22", which is free.
            if(name == null || TextUtils.isEmpty(name.trim())){
                //make name by count of how many cursors are loaded
               name = Integer.toString(cursorRepo.size());
               //make the name of the cursor unique
               while(cursorRepo.containsKey(name)){
                   name = name + name;
               }
            }

            // The cursor already under this name is closed before it is replaced or removed, so it
            // is not left open once its slot is reused.
            if(cursorRepo.containsKey(name)){
                Cursor tempCursor = cursorRepo.get(name);
                tempCursor.close();
            }

            // A null cursor with a name clears that slot after closing whatever was there.
            if(cursor != null){
                cursorRepo.put(name, cursor);
            }else{
                cursorRepo.remove(name);
            }
        }
    }

    /**
     * Closes every cursor in the table but leaves the entries in place, so the table still holds
     * the closed cursors afterward. A null table does nothing.
     */
    final static void clearCursorRepo(Hashtable<String, Cursor> cursorRepo){
        if(cursorRepo != null){
            Enumeration<Cursor> loaderCursors = cursorRepo.elements();
            while(loaderCursors.hasMoreElements()){
                Cursor cursor = loaderCursors.nextElement();
                cursor.close();
            }
        }else{
            return;
        }
    }

    /**
     * Runs startup steps in a fixed order: parse the Globals XML, call getDatabaseName with false,
     * parse the tables of the conference database, and finally store the private "MyPrefsFile"
     * shared preferences in Globals.settings.
     */
    final static void initializeComponentsAndSessions(Context context){

        QMGlobalsXMLParser.start(context);

        ActivityUtility.getDatabaseName(false);

        // initialize the databases
        Database.getInstance(context, Database.CONFERENCE_DB_NAME).parseTables();

        //init settings
        Globals.settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

    }


	/**
	 * Returns true when either Globals.components or Globals.detailComponents is null or empty,
	 * and false only when both hold at least one entry.
	 */
	public final static boolean checkForNullQMComponentValue(Context context){
		if(Globals.components == null || Globals.detailComponents == null ){
			return true;
		}else if(Globals.components.isEmpty() || Globals.detailComponents.isEmpty()){
			return true;
		}
		
		return false;
	}

}
