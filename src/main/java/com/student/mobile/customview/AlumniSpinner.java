/*
 * A Spinner that replaces the platform dropdown with its own dialog. performClick inflates a list
 * layout, fills it from the list given to setList through a SpinnerListviewAdapter, and shows it
 * in a SelectDialog. Tapping a row runs onItemClick, which stores that item's name, moves the
 * selection and dismisses the dialog. The open dialog is held in a static field, so every instance
 * shares it.
 */
package com.student.mobile.customview;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.student.mobile.R;
import com.student.mobile.adapter.SpinnerListviewAdapter;
import com.alrivik.model.SCollegeAndGrade;

import java.util.List;

public class AlumniSpinner extends Spinner implements AdapterView.OnItemClickListener {
	public String text;
	/**
	 * Static, so one reference is shared by all AlumniSpinners; it points to the most recently
	 * opened dialog and goes back to null when that dialog is dismissed.
	 */
	public static SelectDialog dialog = null;
	public int value;
	private List<SCollegeAndGrade> list;

	public AlumniSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean performClick() {

		Context context = getContext();
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.formcustomspinner, null);
		ListView listview = (ListView) v
				.findViewById(R.id.formcustomspinner_list);
		TextView not_date = (TextView) v.findViewById(R.id.not_date);
		// With no list set, the no-data view is made visible, and the adapter is still built with
		// the null list.
		if (getList() == null) {
			not_date.setVisibility(View.VISIBLE);
		}
		SpinnerListviewAdapter adapters = new SpinnerListviewAdapter(context,
				getList());// 数据适配器

		listview.setAdapter(adapters);
		listview.setOnItemClickListener(this);
		dialog = new SelectDialog(context, R.style.spinner_dialog);// 提示窗口样式
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(true);// 表示触摸窗口外部关闭窗口
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// Clears the static field only if it still refers to this dialog, so dismissing an
				// older dialog does not drop a newer one opened by another spinner.
				if (dialog == d) {
					dialog = null;
				}
			}
		});
		dialog.show();
		// The content view is added after show(), sized to wrap its contents.
		dialog.addContentView(v, params);
		return true;

	}

	@Override
	public void onItemClick(AdapterView<?> view, View itemView, int position, long id) {

		// position indexes the list given to setList, the same list the adapter was built from.
		SCollegeAndGrade state = list.get(position);

		this.setSelection(position);
		this.setText(state.getName());

		if (dialog != null) {

			dialog.dismiss();
			dialog = null;

		}

	}

	public List<SCollegeAndGrade> getList() {
		return list;
	}

	public void setList(List<SCollegeAndGrade> mList) {
		this.list = mList;
	}


	/**
	 * Returns the name stored by the last row tap, or null before any tap.
	 */
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
