package com.dralatix;

import android.view.View;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * TabHost.addTab as Android runs it: the tab's indicator goes into the TabWidget (Robolectric's own ShadowTabHost
 * keeps it out) and the first tab added becomes current, in the TabWidget too. Registered in robolectric.properties.
 */
@Implements(TabHost.class)
public class ShadowTabIndicators extends ShadowTabHost {

	@RealObject private TabHost host;

	@Implementation
	@Override
	protected void addTab(TabHost.TabSpec spec) {
		boolean first = getCurrentTab() == -1;
		super.addTab(spec);
		View indicator = ((ShadowTabSpec) Shadow.extract(spec)).getIndicatorAsView();
		if (indicator != null) {
			host.removeView(indicator);
			getTabWidget().addView(indicator);
		}
		if (first) {
			setCurrentTab(0);
			getTabWidget().setCurrentTab(0);
		}
	}
}
