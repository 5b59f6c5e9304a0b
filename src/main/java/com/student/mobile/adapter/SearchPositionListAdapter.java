/*
 * Lists Eposition entries with the position name, work address, company name and refresh date,
 * each with a checkbox for picking entries. Ticked entries are kept as objects in selectedMaps.
 * The checkbox listener updates that list, and each bind reads it back to set the box.
 * getCheckPosition returns the same list to the caller. Rows are recycled through a holder stored
 * on the view's tag.
 */
package com.student.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.student.mobile.R;
import com.alrivik.model.Eposition;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 职位列表Adapter， 收藏职位
 */
public class SearchPositionListAdapter extends BaseAdapter {

    private List<Eposition> mList;

    private Context mContext;

    private LayoutInflater mInflater;

    private int mResId;

    /**
     * This is an instance field reassigned on every getView call, so it only refers to the holder
     * of the row bound last.
     */
    private ViewHolder holder = null;

    /**
     * Ticked entries are held by object, so contains and remove compare them with
     * Eposition.equals.
     */
    ArrayList<Eposition> selectedMaps;

    /**
     * 构造函数
     * 
     * @param context
     * @param mList
     * @param resId
     */
    public SearchPositionListAdapter(Context context, List<Eposition> mList, int resId) {
        this.mContext = context;
        this.mList = mList;
        this.mResId = resId;
        this.mInflater = LayoutInflater.from(mContext);
        selectedMaps = new ArrayList<Eposition>();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(mResId, null);
            holder = new ViewHolder();
            holder.check = (CheckBox) convertView.findViewById(R.id.message_dot);
            holder.job_title = (TextView) convertView.findViewById(R.id.job_title);
            holder.region = (TextView) convertView.findViewById(R.id.region);
            holder.company_name = (TextView) convertView.findViewById(R.id.company_name);
            holder.release_date = (TextView) convertView.findViewById(R.id.release_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Eposition eposition = mList.get(position);
        // A non-null entry must also have non-null basic info and a non-null refresh date, because
        // both are read without a check.
        if (eposition != null) {
            holder.check = (CheckBox) convertView.findViewById(R.id.message_dot);
            holder.job_title.setText(eposition.getPositionName());
            holder.region.setText(eposition.getWorkAddress());
            holder.company_name.setText(eposition.getEbasicInfo().getEName());
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            holder.release_date.setText(dateFormat.format(eposition.getRefreshDate()));
        }
        // The box carries its current entry in its tag, and the listener reads it from there. A
        // recycled box therefore always acts on the entry it was most recently bound to.
        holder.check.setTag(eposition);
        // The new listener is attached before the restore below, so restoring the state can fire
        // it. That call changes nothing: setChecked(true) happens only when the entry is already
        // listed, and setChecked(false) only when it is not.
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Eposition pos = (Eposition) buttonView.getTag();
                if (isChecked) {
                    // The contains check keeps a second copy of an equal entry out of the list.
                    if (!selectedMaps.contains(pos))
                        selectedMaps.add(pos);
                } else {
                    selectedMaps.remove(pos);
                }
            }
        });
        // Sets the box from the list, so a recycled box does not keep the previous row's tick.
        holder.check.setChecked(selectedMaps.contains(eposition));
        return convertView;
    }
    

    /**
     * 取得选中的数据
     * 
     * @return
     */
    public ArrayList<Eposition> getCheckPosition() {
        // Returns the adapter's own list rather than a copy, so changes made by the caller show on
        // the next bind.
        return selectedMaps;
    }

    private static class ViewHolder {
        private CheckBox check;

        private TextView job_title;

        private TextView region;

        private TextView company_name;

        private TextView release_date;

    }
}
