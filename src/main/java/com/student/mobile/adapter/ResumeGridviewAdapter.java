/*
 * Supplies a fixed three-cell grid of icons with labels. name and integers are parallel arrays
 * read at the same index, and the count comes from integers alone, so both arrays must keep the
 * same length. Cells are recycled through a holder stored on the view's tag.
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

public class ResumeGridviewAdapter extends BaseAdapter {

    Context context;
    /**
     * Label string resources. Entry i is paired with drawable integers[i]; for example, position 1
     * shows preview_resume with resume_home_button_preview.
     */
    int[] name = new int[] { R.string.refresh_resume, R.string.preview_resume,
            R.string.set_open_degree };
    Integer[] integers = { R.drawable.resume_home_button_refresh,
            R.drawable.resume_home_button_preview,
            R.drawable.resume_home_button_setpublic };

    public ResumeGridviewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return integers.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, because the cells carry no data
        // object.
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
            // Inflated with the parent so the cell gets its layout params, but left unattached,
            // because the grid adds cells itself.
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
        viewholder.imageView.setBackgroundResource(integers[position]);
        viewholder.textView.setText(name[position]);
        return convertView;
    }

    static class Viewholder {
        ImageView imageView;
        TextView textView;
    }
}
