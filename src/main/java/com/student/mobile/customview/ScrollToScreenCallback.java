/*
 * Contract for reporting which screen a paged view shows or snaps to.
 */
package com.student.mobile.customview;

public interface ScrollToScreenCallback {
	// 屏幕滚动回调
	public void callback(int which);

	/**
	 * @param which
	 *            滑到哪个位置
	 */
	public void snapToScreen(int which, int snapToScreenFlag);
}
