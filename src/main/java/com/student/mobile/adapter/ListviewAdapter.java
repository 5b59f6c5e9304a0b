/*
 * Shows a fixed list of label-and-value rows. Labels come from string resources picked by
 * userLogo, nine for "sxxtuser" and six for "sx5uuser", and each value comes from the lu list at
 * the same index.
 */
package com.student.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.student.mobile.R;

import java.util.List;

public class ListviewAdapter extends BaseAdapter {
	private List<String> lu;
	private Context context;
	
	/**
	 * Stays null unless userLogo is one of the two values checked below; getCount takes its
	 * length.
	 */
	private int[] name = null;

	public ListviewAdapter(Context context, List<String> lu,String userLogo) {
		this.context = context;
		this.lu = lu;
		

		if ("sxxtuser".equals(userLogo)) {
			name= new int[] { R.string.data_t1,R.string.data_t2,R.string.data_t3,R.string.data_t4,
					R.string.data_t5,R.string.data_t6,R.string.data_t7,R.string.data_t8,
					R.string.data_t9
			};

		}
		
		if ("sx5uuser".equals(userLogo)) {
			name= new int[] { R.string.data_t1,R.string.data_t2,R.string.data_t3,R.string.data_t4,
					R.string.data_t5,R.string.data_t6
			};

		}

		
	}

	@Override
	public int getCount() {
		// The row count follows the labels, so lu must hold at least that many entries, such as
		// six or more for sx5uuser, or lu.get throws in getView.
		return name.length;
	}

	@Override
	public Object getItem(int position) {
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
			viewholder = new Viewholder();

			convertView = inflater.inflate(R.layout.usercenter_listview_layout,
					parent, false);
			viewholder.textViewname = (TextView) convertView
					.findViewById(R.id.textView_name);
			   viewholder.TextViewz=(TextView)convertView.findViewById(R.id.textView_date);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
	    // Passing an int to setText looks the label up as a string resource.
	    viewholder.textViewname.setText(name[position]);
     	viewholder.TextViewz.setText(lu.get(position));
		return convertView;
	}

	static class Viewholder {
		TextView textViewname, TextViewz;
	}
}
