/*
 * Provides a list adapter that mixes header rows and normal rows, choosing each by reflection.
 * Each item's public boolean field isHeader selects the layout in getView and disables that row
 * through isEnabled. getItemId reads _id from non-header items as ActiveRecord. Subclasses fill
 * rows in bindViews. Count and items come from qList, so setList changes what is shown.
 */
package com.dralatix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ListView;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class QMHeaderRowArrayAdapter extends ArrayAdapter {

	private static String TAG = QMHeaderRowArrayAdapter.class.getSimpleName();
	protected ArrayList<?> qList = null;
	protected boolean qDisplayHeader;
	protected ListView qListView = null;
	/**
	 * Used only to name the class in log messages when an item lacks the isHeader field.
	 */
	protected Class qObjectClass = null;
	private int qRowHeaderLayout;
	private int qLayout;
	private Filter arrayRowFilter;
	
	/**
	 * 
	 * @param context
	 * @param rowResourceId - layout used for regular rows
	 * @param rowHeaderResourceId - layout used for rows whose item has its
	 * 				isHeader field set
	 * @param arrayList
	 * @param displayGroupHeaders
	 * @param className
	 * @param lv
	 */
	public QMHeaderRowArrayAdapter(Context context, int rowResourceId, int rowHeaderResourceId, ArrayList<?> arrayList,
			boolean displayGroupHeaders, Class className, ListView lv) {
		super(context, rowResourceId, arrayList);
		qList = arrayList;
		qDisplayHeader = displayGroupHeaders;
		qListView = lv;
		qObjectClass = className;
		qRowHeaderLayout = rowHeaderResourceId;
		qLayout = rowResourceId;
	}

	/**
	 * Inflates a new row on every call instead of reusing the passed-in row. bindViews therefore
	 * always gets a view of the layout that matches the item at this position.
	 */
	public View getView(int position, View row, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		
		if (isHeader(position)) {
			row = inflater.inflate(qRowHeaderLayout, parent, false);
		} else {
			row = inflater.inflate(qLayout, parent, false);
		}

		bindViews(row, position);
		return row;
	}

	protected abstract void bindViews(View row, int position);

	@Override
	public int getCount() {

		return qList.size();
	}

	@Override
	public Object getItem(int position) {
		return qList.get(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Some default behavior has been implemented to ensure that the header
	 * rows... 1. Are not clickable 2. Are not focusable
	 */
	@Override
	public boolean isEnabled(int position) {

		return !isHeader(position);
	}

	protected boolean isHeader(int position) {
		// An item without a public isHeader field, or one whose read fails, logs and is treated as
		// a normal row. Class.getField finds only public fields, including inherited ones.
		boolean isHeader = false;
		try {
			Object o = qList.get(position);
			Field field = o.getClass().getField("isHeader");
			isHeader = field.getBoolean(o);

		} catch (SecurityException e) {
			Log.d(TAG, e.getMessage());
		} catch (NoSuchFieldException e) {
			Log.d(TAG, qObjectClass.getSimpleName() + "does not have field: isHeader");
		} catch (IllegalArgumentException e) {
			Log.d(TAG, e.getMessage());
		} catch (IllegalAccessException e) {
			Log.d(TAG, e.getMessage());
		}
		return isHeader;
	}
	
	@Override
	public long getItemId(int position) {
		try {
			Object o = qList.get(position);
			Field field = o.getClass().getField("isHeader");
			boolean isHeader = field.getBoolean(o);

			if (!isHeader) {
				ActiveRecord ar = (ActiveRecord) o;
				return ar.getLong("_id");
			} else {
				Log.d(TAG, "Header should not be clickable");
			}
		} catch (SecurityException e) {
			Log.d(TAG, e.getMessage());
		} catch (NoSuchFieldException e) {
			Log.d(TAG, qObjectClass.getSimpleName() + "does not have field: isHeader");
		} catch (IllegalArgumentException e) {
			Log.d(TAG, e.getMessage());
		} catch (IllegalAccessException e) {
			Log.d(TAG, e.getMessage());
		}

		return 0;
	}

	/**
	 * Return the List
	 */
	public ArrayList<?> getList() {
		return qList;
	}

	/**
	 * Sets a new list and notifies the data set that it should redraw itself.
	 * 
	 * @param list
	 */
	public void setList(ArrayList<?> list) {
		qList = list;
		notifyDataSetChanged();
	}
}
