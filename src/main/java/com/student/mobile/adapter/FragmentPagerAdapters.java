/*
 * ViewPager adapter that serves pages straight from a list of Fragment instances owned by the
 * caller. The page count and page order follow that list, so the list must not change without
 * notifying the adapter.
 */
package com.student.mobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 简历中心翻页Adapter，每页一个简历Fragment
 */
public class FragmentPagerAdapters extends FragmentPagerAdapter {
	private List<Fragment> mList;

	public FragmentPagerAdapters(FragmentManager fm, List<Fragment> list) {
		super(fm);
		mList = list;
	}

	@Override
	public Fragment getItem(int position) {
		return mList.get(position);
	}

	@Override
	public int getCount() {
		return mList.size();
	}
}
