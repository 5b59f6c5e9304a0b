/*
 * Offers a fixed list of release-date ranges and returns the one the user taps to the calling
 * activity. The list starts with a prompt row whose id is never set, followed by seven ranges with
 * ids 0 to 6 in display order. A tap checks the row in the adapter, returns its name and id as
 * strings under GRADE and GRADE_ID with RESULT_OK, and closes the screen.
 */
package com.student.mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.student.mobile.R;
import com.student.mobile.adapter.GradeSpinnerAdapter;
import com.alrivik.model.SCollegeAndGrade;

import java.util.ArrayList;

/**
 * 选择发布日期
 */

public class UserCerterReleaseDateActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	public GradeSpinnerAdapter mAdapter;

	/**
	 * The position last checked, or -1 when none is. Tapping the checked row again unchecks it and
	 * returns nothing.
	 */
	private int mBeforeStatePosition = -1;

	public ListView mListView;

	public Context mContext;

	public ArrayList<SCollegeAndGrade> mLevelList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.formcustomspinner);
		mContext = this;
		mLevelList = new ArrayList<SCollegeAndGrade>();
		// Row 0 is a prompt; this code sets only its name.
		SCollegeAndGrade sCollegeAndGrade = new SCollegeAndGrade();
		sCollegeAndGrade.setName("请选择发布日期");
		mLevelList.add(sCollegeAndGrade);

		SCollegeAndGrade sCollegeAndGrade0 = new SCollegeAndGrade();
		sCollegeAndGrade0.setOneId(0L);
		sCollegeAndGrade0.setName("今天");
		mLevelList.add(sCollegeAndGrade0);

		SCollegeAndGrade sCollegeAndGrade1 = new SCollegeAndGrade();
		sCollegeAndGrade1.setOneId(1L);
		sCollegeAndGrade1.setName("近二天");
		mLevelList.add(sCollegeAndGrade1);

		SCollegeAndGrade sCollegeAndGrade2 = new SCollegeAndGrade();
		sCollegeAndGrade2.setOneId(2L);
		sCollegeAndGrade2.setName("近三天");
		mLevelList.add(sCollegeAndGrade2);

		SCollegeAndGrade sCollegeAndGrade3 = new SCollegeAndGrade();
		sCollegeAndGrade3.setOneId(3L);
		sCollegeAndGrade3.setName("近一周");
		mLevelList.add(sCollegeAndGrade3);

		SCollegeAndGrade sCollegeAndGrade4 = new SCollegeAndGrade();
		sCollegeAndGrade4.setOneId(4L);
		sCollegeAndGrade4.setName("近二周");
		mLevelList.add(sCollegeAndGrade4);
		
		SCollegeAndGrade sCollegeAndGrade5 = new SCollegeAndGrade();
		sCollegeAndGrade5.setOneId(5L);
		sCollegeAndGrade5.setName("一月内");
		mLevelList.add(sCollegeAndGrade5);
		
		SCollegeAndGrade sCollegeAndGrade6 = new SCollegeAndGrade();
		sCollegeAndGrade6.setOneId(6L);
		sCollegeAndGrade6.setName("二月内");
		mLevelList.add(sCollegeAndGrade6);

		mListView = (ListView) findViewById(R.id.formcustomspinner_list);
		mAdapter = new GradeSpinnerAdapter(mContext,
				R.layout.diagle, mLevelList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mBeforeStatePosition == position) {
			mAdapter.check(position, false);
			mBeforeStatePosition = -1;
		} else {
			mAdapter.check(position, true);
			mBeforeStatePosition = position;
			// The row to return is read from the adapter's checked position, not from the tap
			// position directly. For example, tapping position 4 returns the range with id 3, as
			// the string "3".
			int pos = mAdapter.getCheckStatePosition();
			SCollegeAndGrade sCollegeAndGrade = mLevelList.get(pos);
			setResult(sCollegeAndGrade.getName().trim(),
					(sCollegeAndGrade.getOneId() + "").trim());

		}

	}

	/**
	 * Overloads Activity.setResult. It builds the result intent and then finishes, so each visit
	 * to this screen returns at most one range.
	 */
	private void setResult(String name, String id) {
		Intent data = new Intent();
		data.putExtra("GRADE", name);
		data.putExtra("GRADE_ID", id);
		setResult(RESULT_OK, data);
		finish();
	}
}
