/*
 * Shows the component's configured list items as rows, each an icon or a title, and starts the
 * activity named by a tapped item. An item that needs login while no user is logged in goes to the
 * login screen first. The login result carries the item's index back, so the same item is then
 * launched. The adapter and the launch logic both read the shared mItems list.
 */
package com.dralatix.generic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.conference.login.LoginActivity;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMListItem;
import com.dralatix.quickstart.model.User;

import java.util.ArrayList;
import java.util.List;

public class GenericListActivity extends QMListActivity {

	private ArrayList<QMListItem> mItems;
	private GenericRowArrayAdapter mArrayAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		mItems = qComponent.listItems;
		// With no items configured, nothing else is set up: there is no listener, no setupActivity
		// call and no rows.
		if (mItems == null) {
			Globals.showDebugMessage(this, "No listItems found in application.xml");
		} else {
			// onListClick must be assigned before bindListViewContents runs, because that method
			// attaches it to the list view.
			onListClick = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					launchComponent(position);
				}
			};
			setupActivity();

			setRowContentView(R.layout.generic_row);
		}
	}

	@Override
	protected void bindListViewContents(int layout) {
		// The adapter wraps the same list that launchComponent indexes, so a row position maps
		// directly to an item.
		mArrayAdapter = new GenericRowArrayAdapter(this, layout, mItems);
		mListView.setAdapter(mArrayAdapter);
		mListView.setOnItemClickListener(onListClick);
	}

	@Override
	protected void bindContents() {
	}

	@Override
	protected void styleViews() {
	}

	public class GenericRowArrayAdapter extends ArrayAdapter<QMListItem> {

		private int mLayout;

		public GenericRowArrayAdapter(Context context, int resource, List<QMListItem> objects) {
			super(context, resource, objects);
			mLayout = resource;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			// Recycled rows are reused as they are, which is why both branches below set the
			// visibility of both views.
			if (row == null) {
				row = inflater.inflate(mLayout, parent, false);
			}

			QMListItem item = mItems.get(position);

			ImageView iv = (ImageView) row.findViewById(R.id.generic_image);
			TextView tv = (TextView) row.findViewById(R.id.generic_text);

			// getIdentifier returns 0 when no drawable has that name. For example, an icon name
			// with no matching drawable gives 0, and the row shows the styled title instead of an
			// image.
			int drawable = getResources().getIdentifier(item.icon, "drawable", getPackageName());
			try {
				if (drawable != 0) {
					iv.setImageResource(drawable);
					iv.setVisibility(View.VISIBLE);
					tv.setVisibility(View.GONE);
				} else {
					tv.setText(item.title);
					tv.setTextColor(QMDefaultStyleSheet.getTextRowTitleColor());
					iv.setVisibility(View.GONE);
					tv.setVisibility(View.VISIBLE);
				}
			} catch (Resources.NotFoundException e) {
				// ignore missing resources
			}
			return row;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This handles only the login request code with RESULT_OK. The index comes from the bundle
		// that launchComponent passed to the login screen.
		if(requestCode == LoginActivity.INTENT_INITIAL_LOGIN_REQUEST_CODE){
			if(resultCode == Activity.RESULT_OK){
				Bundle b = data.getExtras();
				if(b != null){
					if(b.containsKey("com.dralatix.genericListActivity.listItemIndex")){
						int listItemIndex = b.getInt("com.dralatix.genericListActivity.listItemIndex");
						launchComponent(listItemIndex);
					}
				}
			}
		}
	}

	/**
	 * Either routes through login, keeping the position in the bundle, or starts the class named
	 * by the item. The component_index and list_item_index extras let QMActivity.onCreate resolve
	 * the new activity's component as that list item.
	 */
	private void launchComponent(int position) {
		QMListItem item = mItems.get(position);
		if(item.requireLogin && !User.getUserLoggedIn()){
			Bundle b = new Bundle();
			b.putInt("com.dralatix.genericListActivity.listItemIndex", position);
			launchDetailsActivityForResult(this, b, "LoginDetails", LoginActivity.INTENT_INITIAL_LOGIN_REQUEST_CODE);
		}else{
			try {
				Intent intent = new Intent(this, Class.forName(item.className));
				Bundle bundle = new Bundle();
				bundle.putInt("component_index", this.getComponentIndex());
				bundle.putInt("list_item_index", position);
				intent.putExtras(bundle);
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				// An unknown class name only produces a debug message, and nothing is launched.
				Globals.showDebugMessage(this, "Class not found exception: ");
			}
		}
	}
}
