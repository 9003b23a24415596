/*
 * Replaces Robolectric's handling of an activity's managed dialogs, keeping one dialog per id in
 * the shadow. On the first show of an id, the activity's onCreateDialog builds the dialog and
 * create() is called on it. onPrepareDialog then runs on every show. dismissDialog hides the
 * cached dialog, while removeDialog drops it so the next show builds a new one.
 */
package com.dralatix;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.ForType;

/**
 * Managed dialogs as Android runs them: a dialog is created (its content installed) before
 * onPrepareDialog, which Robolectric's own ShadowActivity skips. Registered in robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowManagedDialogs extends ShadowActivity {

	@RealObject private Activity activity;
	private final Map<Integer, Dialog> dialogs = new HashMap<Integer, Dialog>();

	/**
	 * Reaches the activity's real protected onCreateDialog and onPrepareDialog through
	 * Robolectric's reflector.
	 */
	@ForType(Activity.class)
	interface ActivityDialogs {
		Dialog onCreateDialog(int id, Bundle args);

		void onPrepareDialog(int id, Dialog dialog, Bundle args);
	}

	@Implementation
	@Override
	protected void showDialog(int id) {
		showDialog(id, null);
	}

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		Dialog dialog = dialogs.get(id);
		if (dialog == null) {
			// A null from the activity means there is no such dialog: nothing is cached and the
			// call reports false.
			dialog = reflector(ActivityDialogs.class, activity).onCreateDialog(id, args);
			if (dialog == null) {
				return false;
			}
			// create() installs the content view first, so onPrepareDialog below finds the
			// dialog's views.
			dialog.create();
			dialogs.put(id, dialog);
		}
		reflector(ActivityDialogs.class, activity).onPrepareDialog(id, dialog, args);
		dialog.show();
		return true;
	}

	@Implementation
	@Override
	protected void dismissDialog(int id) {
		Dialog dialog = dialogs.get(id);
		if (dialog == null) {
			// Dismissing an id that was never shown fails loudly rather than doing nothing.
			throw new IllegalArgumentException("no dialog with id " + id + " was ever shown via Activity#showDialog");
		}
		dialog.dismiss();
	}

	@Implementation
	@Override
	protected void removeDialog(int id) {
		Dialog dialog = dialogs.remove(id);
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
