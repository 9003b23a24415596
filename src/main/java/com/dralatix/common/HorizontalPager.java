/*
 * Lays the children side by side, each sized to the pager, and shows one at a time by scrolling
 * the pager's own content. onInterceptTouchEvent claims a gesture once the finger moves sideways
 * past the touch slop. onTouchEvent then drags the content and, on release, picks a page by swipe
 * speed or by nearest position. snapToScreen starts a Scroller animation that computeScroll plays
 * frame by frame, and mCurrentScreen is the page index they all scroll to.
 */
package com.dralatix.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/** A row of pages, each as large as the pager, switched by a horizontal swipe. */
public class HorizontalPager extends ViewGroup {

	/**
	 * In pixels per second, the units that computeCurrentVelocity(1000) gives; a faster release
	 * turns one page however short the drag was.
	 */
	private static final int SNAP_VELOCITY = 1000;

	/** Told which page is shown once a switch ends. */
	public static interface OnScreenSwitchListener {
		void onScreenSwitched(int screen);
	}

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private OnScreenSwitchListener mOnScreenSwitchListener;
	private int mCurrentScreen = 0;
	private int mTouchSlop;
	private float mLastMotionX;
	private boolean mDragging = false;

	public HorizontalPager(Context context) {
		super(context);
		init();
	}

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
		// Scrolling again here keeps the current page aligned after a resize, and after a
		// setCurrentScreen call made while getWidth() was still 0.
		scrollTo(mCurrentScreen * getMeasuredWidth(), 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
				left += child.getMeasuredWidth();
			}
		}
	}

	@Override
	public void computeScroll() {
		// Runs on each draw; while the Scroller has frames left, it moves the content and asks for
		// another draw.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A touch that lands during a snap animation is taken at once, so the page can be
			// caught mid-flight.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls toward later pages.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			// Keeps the drag between the first and last page: 3 pages of width 480 allow scrollX
			// from 0 to 960.
			int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
			scrollTo(Math.max(0, Math.min(maxX, getScrollX() + deltaX)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// Positive velocity is a rightward swipe, so it goes back one page.
			if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
				snapToScreen(mCurrentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
				snapToScreen(mCurrentScreen + 1);
			} else {
				// Otherwise the nearest page wins: with width 480, scrollX 700 gives (700+240)/480
				// = 1 and scrollX 730 gives 2. The max(1, ...) avoids dividing by zero before
				// layout.
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		return true;
	}

	private void snapToScreen(int whichScreen) {
		mCurrentScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = mCurrentScreen * getWidth() - getScrollX();
		// The animation takes 2 ms per pixel, e.g. 960 ms for a 480-pixel page; invalidate() makes
		// computeScroll start playing it.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
		// Called as soon as the animation starts, not when it ends.
		if (mOnScreenSwitchListener != null) {
			mOnScreenSwitchListener.onScreenSwitched(mCurrentScreen);
		}
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	public void setCurrentScreen(int currentScreen, boolean animate) {
		if (animate) {
			snapToScreen(currentScreen);
		} else {
			mCurrentScreen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
			scrollTo(mCurrentScreen * getWidth(), 0);
			if (mOnScreenSwitchListener != null) {
				mOnScreenSwitchListener.onScreenSwitched(mCurrentScreen);
			}
		}
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener onScreenSwitchListener) {
		mOnScreenSwitchListener = onScreenSwitchListener;
	}
}
