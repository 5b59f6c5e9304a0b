/*
 * Plain Dialog whose only addition is the required theme argument, passed to the base constructor.
 */
package com.student.mobile.customview;

import android.app.Dialog;
import android.content.Context;

/**
 * AlumniSpinner的选择对话框，内容由调用方addContentView加入
 */
public class SelectDialog extends Dialog {

	public SelectDialog(Context context, int theme) {
		super(context, theme);
	}
}
