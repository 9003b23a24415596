/*
 * Builds a drop-down pop-up below an anchor view from the action items added so far. addActionItem
 * only stores each item; show() inflates one row per item in order, wires each row's click to that
 * item's listener and opens the window. dismiss() closes it.
 */
package com.dralatix.quickaction;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralatix.FIS2012.R;

import java.util.ArrayList;

/** A pop-up anchored to the tapped view, one row per action item. */
public class QuickAction {

	private final View anchor;
	private final PopupWindow window;
	private final ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();

	public QuickAction(View anchor) {
		this.anchor = anchor;
		window = new PopupWindow(anchor.getContext());
		window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A transparent background is set so that touches outside the window can close it.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem action) {
		actionItems.add(action);
	}

	public void show() {
		Context context = anchor.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.quickaction, null);
		ViewGroup track = (ViewGroup) root.findViewById(R.id.tracks);
		for (ActionItem item : actionItems) {
			// The row is inflated with the container as parent but not attached, so it gets that
			// container's layout params before addView.
			View row = inflater.inflate(R.layout.action_item, track, false);
			((TextView) row.findViewById(R.id.title)).setText(item.getTitle());
			row.setOnClickListener(item.getListener());
			track.addView(row);
		}
		window.setContentView(root);
		window.showAsDropDown(anchor);
	}

	public void dismiss() {
		window.dismiss();
	}
}
