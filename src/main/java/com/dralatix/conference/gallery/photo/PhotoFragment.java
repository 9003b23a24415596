/*
 * Renders one page of the photo ViewPager, showing the photo at index mNum. That photo comes from
 * a list passed to the constructor or, when none was passed, from the list of the hosting
 * PhotoFragmentActivity. Each view creation also switches the activity's header bar, pager and
 * empty-text views between the gallery state and the empty state, so the fragment assumes it is
 * hosted by that activity. Tapping a photo page asks the activity to toggle its header bar.
 */
package com.dralatix.conference.gallery.photo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.FIS2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Photo;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class PhotoFragment extends Fragment {

	/**
	 * Index into mPhotos of the photo this page shows, read from the "num" argument, or 1 when
	 * there are no arguments.
	 */
	private int mNum;
	private ArrayList<Photo> mPhotos;
	private View headerBarLayout;
	private ViewPager mPager;
	private AQuery aq;
	private TextView empty;

	/** As the framework recreates it; it then shows its activity's photos. */
	public PhotoFragment() {
	}

	public PhotoFragment(ArrayList<Photo> qPhotos) {
		mPhotos = qPhotos;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNum = getArguments() != null ? getArguments().getInt("num") : 1;

		aq = new AQuery(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.gallery_photo, container, false);

		// Views owned by the hosting activity, which may have been recreated since onCreate
		headerBarLayout = getActivity().findViewById(R.id.headerBarLayout);
		mPager = (ViewPager) getActivity().findViewById(R.id.pager);
		empty = (TextView) getActivity().findViewById(R.id.empty);
		// A fragment built with the no-argument constructor has no list of its own and borrows the
		// activity's list.
		if (mPhotos == null) {
			mPhotos = ((PhotoFragmentActivity) getActivity()).mPhotos;
		}

		if (mPhotos.size()!=0) {
			headerBarLayout.setVisibility(View.VISIBLE);
			mPager.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);

			Photo qPhoto = mPhotos.get(mNum);

			ProgressBar qProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
			TextView qPhotoUnavailableTextView = (TextView) v.findViewById(R.id.photoUnavailableTextView);
			TextView mCaptionTextView = (TextView) v.findViewById(R.id.photoCaptionTextView);
			ImageView photoImageView = (ImageView) v.findViewById(R.id.picture);
			

			qProgressBar.setVisibility(View.VISIBLE);
			qPhotoUnavailableTextView.setVisibility(View.INVISIBLE);

			String val = "";
			// The large URL wins over the medium one, and a URL lacking its size segment gets it
			// appended, e.g. "img/42" becomes "img/42/large". With neither URL the spinner is
			// hidden and the unavailable message is shown.
			if (!TextUtils.isEmpty(qPhoto.getString("largeImageUrl"))) {
				val = qPhoto.getString("largeImageUrl");
				if(!val.contains("/large")){
					val = val + "/large";
				}
				aq.id(photoImageView).image(val, true, true, 0, R.drawable.image_photo_placeholder);
			} else if (!TextUtils.isEmpty(qPhoto.getString("mediumImageUrl"))) {
				val = qPhoto.getString("mediumImageUrl");
				if(!val.contains("/medium")){
					val = val + "/medium";
				}
				aq.id(photoImageView).image(val, true, true, 0, R.drawable.image_photo_placeholder);
			} else {
				qProgressBar.setVisibility(View.INVISIBLE);
				qPhotoUnavailableTextView.setVisibility(View.VISIBLE);
			}

			// The caption and the colors are set whatever the outcome of the image lookup.
			TextUtility.setText(mCaptionTextView, qPhoto.getString("comment"));
			TextUtility.setTextColor(mCaptionTextView,QMDefaultStyleSheet.getPhotoGalleryCaptionColor());
			TextUtility.setTextColor(qPhotoUnavailableTextView,QMDefaultStyleSheet.getPhotoGalleryUnavailablePhotoTextColor());

			v.setOnClickListener(getFragmentOnClickListener());
		} else {
			// An empty list hides the pager, shows the empty text and clears the activity title,
			// which setActivityTitle turns into "Gallery" while the count is zero.
			headerBarLayout.setVisibility(View.VISIBLE);
			mPager.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			((PhotoFragmentActivity) getActivity()).setActivityTitle("");
		}
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private View.OnClickListener getFragmentOnClickListener() {
		return new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				((PhotoFragmentActivity) getActivity()).showHideHeaderBar();
			}
		};
	}

}
