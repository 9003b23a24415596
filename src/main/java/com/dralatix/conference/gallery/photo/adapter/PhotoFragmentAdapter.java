/*
 * Supplies a pager with one PhotoFragment per page, each built over the same photo list and given
 * its page index; the page count is the number passed in, not the size of the list.
 */
package com.dralatix.conference.gallery.photo.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dralatix.conference.gallery.photo.PhotoFragment;
import com.dralatix.quickstart.model.Photo;

import java.util.ArrayList;

public class PhotoFragmentAdapter extends FragmentStatePagerAdapter {
	private int NUM_ITEMS = 0;
	private ArrayList<Photo> mPhotos;

	public PhotoFragmentAdapter(FragmentManager fm, int NUM_ITEMS,
			ArrayList<Photo> qPhotos) {
		super(fm);
		this.NUM_ITEMS = NUM_ITEMS;
		mPhotos = qPhotos;
	}

	@Override
	public int getCount() {
		return NUM_ITEMS;
	}

	@Override
	public Fragment getItem(int position) {
		PhotoFragment fragment = new PhotoFragment(mPhotos);
		Bundle args = new Bundle();
		// The page index is stored under "num" in the arguments bundle, which the fragment manager
		// keeps when it recreates the fragment.
		args.putInt("num", position);
		fragment.setArguments(args);
		return fragment;
	}
}
