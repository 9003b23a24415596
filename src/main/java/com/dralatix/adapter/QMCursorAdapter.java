/*
 * Provides a base cursor adapter that inflates one fixed layout per row and splits binding into
 * two subclass steps. bindContents fills the row, then styleContents runs. It stores show type and
 * search type integers for subclasses and filters to read, and one click flag that applies to
 * every row.
 */
package com.dralatix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.dralatix.qmactivity.QMCommon;
import com.dralatix.quickstart.configuration.QMDetailComponent;

public abstract class QMCursorAdapter extends CursorAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private int mLayout;
	private int mShowType;
	private int mSearchType;
	/**
	 * Returned by isEnabled for every position, so rows are either all clickable or all disabled.
	 */
	private boolean mAllowListItemClick = true;
	
	public QMCursorAdapter(Context context, Cursor c, int layout, boolean autoRequery, boolean allowListItemClick) {
		super(context, c, autoRequery);
		mContext = context;
		this.mLayout = layout;
		this.mInflater = LayoutInflater.from(context);
		mAllowListItemClick = allowListItemClick;
	}
	
	public QMCursorAdapter(Context context, Cursor c, int layout, boolean allowListItemClick) {
		this(context, c, layout, true, allowListItemClick);
	}

	@Override
	public void bindView(View v, Context context, Cursor cursor) {
		bindContents(v, context, cursor);
		styleContents();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup p) {
		View v = mInflater.inflate(mLayout, p, false);
		return v;
	}

	@Override
	public boolean isEnabled(int position) {
		return mAllowListItemClick;
	}
	
	
	
	
	protected abstract void bindContents(View v, Context context, Cursor cursor);
	protected abstract void styleContents();
	
	
	
	public int getShowType() {
		return mShowType;
	}
	
	public void setShowType(int showType) {
		this.mShowType = showType;
	}
	
	public int getSearchType() {
		return mSearchType;
	}

	public void setSearchType(int searchType) {
		this.mSearchType = searchType;
	}
	
	public Context getContext() {
		return mContext;
	}
	
	/**
	 * Delegates to QMCommon with the given attachment id.
	 */
	public final static QMDetailComponent getDetailComponent(String attachmentId){
		return QMCommon.getDetailComponent(attachmentId);
	}

}
