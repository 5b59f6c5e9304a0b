/*
 * Supplies a grid of icon-and-title cells whose contents depend on the userLogo passed in:
 * "sxxtuser" yields nine cells and "sx5uuser" six. The two parallel arrays are filled once in the
 * constructor and read by index in getView, so the icon at index i is drawn with the title at
 * index i.
 */
package com.student.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.student.mobile.R;

public class GridviewAdapter extends BaseAdapter {
	Context context;
	Integer[] integers;
	int[] name;

	public GridviewAdapter(Context context,String userLogo) {
		this.context = context;
		
		// The arrays must stay the same length and in matching order, since getCount uses
		// integers.length while getView also indexes name with the same position.
		if ("sxxtuser".equals(userLogo)) {
			name = new int[] { R.string.title_s1, R.string.title_s2,
					R.string.title_s9, R.string.title_s3, R.string.title_s4,
					R.string.title_s5, R.string.title_s8,  R.string.title_s6,
					R.string.title_s7 };
			
			integers = new Integer[] { R.drawable.page_1,R.drawable.page_2,
					R.drawable.page_9,R.drawable.page_3,R.drawable.page_4,
					R.drawable.page_5,R.drawable.page_7,R.drawable.page_8,
					R.drawable.page_6 };

		}
		
		if ("sx5uuser".equals(userLogo)) {
			name = new int[] { R.string.title_s2,
					R.string.title_s3, R.string.title_s4,
					R.string.title_s5,
					R.string.title_s8,  R.string.title_s7 };
			
			integers = new Integer[] { R.drawable.page_2,
					R.drawable.page_3,R.drawable.page_4,
					R.drawable.page_5,
					R.drawable.page_7,
					R.drawable.page_6 };

		}
	}

	@Override
	public int getCount() {
		return integers.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a data object; the cell data lives only in the
		// two arrays.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		Viewholder viewholder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.usercenter_gridview_layout,
					parent, false);
			viewholder = new Viewholder();
			viewholder.imageView = (ImageView) convertView
					.findViewById(R.id.gridview_imageView);
			viewholder.textView = (TextView) convertView
					.findViewById(R.id.gridview_textView);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		// The icon is applied as the view's background resource, not as its image source.
		viewholder.imageView.setBackgroundResource(integers[position]);
		viewholder.textView.setText(name[position]);
		return convertView;
	}

	static class Viewholder {
		ImageView imageView;
		TextView textView;
	}
}
