package com.dralatix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * TabHost.addTab as Android runs it: the tab's indicator goes into the TabWidget with its own layout parameters
 * (Robolectric's own ShadowTabHost keeps it out) and the first tab added becomes current, in the TabWidget too.
 * Registered in robolectric.properties.
 */
@Implements(TabHost.class)
public class ShadowTabIndicators extends ShadowTabHost {

	@RealObject private TabHost host;

	@Implementation
	@Override
	protected void addTab(TabHost.TabSpec spec) {
		// Taken before super.addTab, so it reflects the tabs that existed before this one. -1
		// means none.
		boolean first = getCurrentTab() == -1;
		View indicator = ((ShadowTabSpec) Shadow.extract(spec)).getIndicatorAsView();
		// Params are saved before the indicator moves. They may be null when the view never had
		// any.
		ViewGroup.LayoutParams params = indicator == null ? null : indicator.getLayoutParams();
		super.addTab(spec);
		if (indicator != null) {
			// The indicator is detached from the host first: ViewGroup.addView throws for a child
			// that still has a parent.
			host.removeView(indicator);
			getTabWidget().addView(indicator, params);
		}
		if (first) {
			// Set in both host and widget, so the widget marks the first tab as current too.
			setCurrentTab(0);
			getTabWidget().setCurrentTab(0);
		}
	}
}
