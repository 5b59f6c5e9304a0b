/*
 * WebView that adds a thin horizontal ProgressBar as a child and drives it from its own
 * WebChromeClient. The bar shows progress below 100 and is hidden at 100.
 */
package com.student.mobile.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的WebView
 */
public class ProgressWebView extends WebView {

	private ProgressBar mProgressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// 6 pixels high at x 0, y 0, using WebView's absolute LayoutParams.
		addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
		// Setting another WebChromeClient later replaces this one, and the bar stops updating.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 加载完成后隐藏进度条
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
				} else {
					mProgressBar.setVisibility(View.VISIBLE);
					mProgressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
}
