/*
 * Lists SResume entries as single-choice rows, each showing a name and a radio image. check stores
 * a position and a checked flag, then calls notifyDataSetChanged so every visible row redraws
 * against that pair. getCheckRecordSchoolPosition returns the stored position to the caller.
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
import com.alrivik.model.SResume;

import java.util.List;

public class ResumeListAdapter extends BaseAdapter {

    private List<SResume> mList;

    private LayoutInflater mInflater;

    private int mResId;

    private boolean mIsCheck;

    /**
     * -1 matches no row, so no row shows as chosen until check is called.
     */
    private int mCheckPosition = -1;

    public ResumeListAdapter(Context context, int resId, List<SResume> regiontList) {
        this.mResId = resId;
        this.mList = regiontList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(); 
            convertView = mInflater.inflate(mResId, null);
            holder.check = (ImageView) convertView.findViewById(R.id.message_check);
            holder.contactName = (TextView) convertView.findViewById(R.id.message_contact_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Entries must be non-null, because the name is read without a check.
        SResume sResume = (SResume) mList.get(position);
        holder.contactName.setText(sResume.getResnumeName());
        // A row shows radiobutton1 only when the flag is set and its index equals the stored one.
        // For example, after check(2, true) only row 2 is marked, and after check(2, false) no row
        // is. Every other row is explicitly set to radiobutton2, so a recycled row drops an old
        // mark.
        if (mIsCheck && mCheckPosition == position) {
            holder.check.setBackgroundResource(R.drawable.radiobutton1);
        } else {
            holder.check.setBackgroundResource(R.drawable.radiobutton2);
        }
        // This keyed tag stores the position alongside the holder stored with setTag(Object),
        // without replacing it.
        convertView.setTag(R.id.message_recipient_select_position, position);
        return convertView;
    }

    /**
     * 检查选中
     * 
     * @param pos
     * @param isCheck
     */
    public void check(int pos, boolean isCheck) {
        this.mCheckPosition = pos;
        this.mIsCheck = isCheck;
        notifyDataSetChanged();
    }

    /**
     * Returns the last position passed to check, whether or not it was marked checked; it stays -1
     * if check was never called.
     */
    public int getCheckRecordSchoolPosition() {
        return mCheckPosition;
    }

    /**
     * 容器
     * 
     */
    private static class ViewHolder {

        // 联系人姓名
        TextView contactName;
        // 选中状态
        ImageView check;
    }
}
