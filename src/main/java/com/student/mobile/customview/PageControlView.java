/*
 * A row of page-indicator dots. It implements ScrollToScreenCallback, so a paging screen can
 * report its current page, and each callback redraws one dot per page with that page highlighted.
 * setCount must be called first; until then mCount is 0 and no dots are drawn.
 */
package com.student.mobile.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.student.mobile.R;

public class PageControlView extends LinearLayout implements ScrollToScreenCallback {

	private Context mContext;
	private int mCount;

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public PageControlView(Context context) {
		super(context, null);
		this.mContext = context;
	}

	public void setCount(int count) {
		mCount = count;
	}

	@Override
	public void callback(int currentIndex) {
		generatePageControl(currentIndex);
	}

	public void generatePageControl(int currentIndex) {
		this.removeAllViews();
		// Rebuilds every dot on each call; for example, a count of 3 and index 1 gives normal,
		// focused, normal, while an index outside 0 to count-1 leaves all dots normal.
		for (int i = 0; i < mCount; ++i) {
			ImageView imageView = new ImageView(mContext);
			if (currentIndex == i) {
				imageView.setImageResource(R.drawable.page_indicator_focused);
			} else {
				imageView.setImageResource(R.drawable.page_indicator_normal);
			}
			addView(imageView);
		}
	}

	/**
	 * Snap events are ignored; only callback changes the dots.
	 */
	@Override
	public void snapToScreen(int currentIndex, int flingAction) {
	}
}
