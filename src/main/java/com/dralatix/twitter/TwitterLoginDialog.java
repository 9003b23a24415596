/*
 * Wraps an AlertDialog whose createWithLoginView returns a new dialog on the same context, with
 * the inflated login layout added as full-width, content-height content.
 */
package com.dralatix.twitter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dralatix.FIS2012.R;

public class TwitterLoginDialog extends AlertDialog {

	protected TwitterLoginDialog(Context context) {
		super(context);
	}
	
	public TwitterLoginDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public TwitterLoginDialog createWithLoginView() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new dialog is built rather than filling this one, so the instance called serves only
        // as a source of the context.
        TwitterLoginDialog dialog = new TwitterLoginDialog(getContext());
        View twitterLoginView = inflater.inflate(R.layout.twitter_login_dialog_view, null);
        dialog.addContentView(twitterLoginView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return dialog;
    }
}
