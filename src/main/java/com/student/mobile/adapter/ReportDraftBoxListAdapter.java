/*
 * Lists saved draft reports with their title, category, date and content. Users can tick rows for
 * a bulk action or remove a single row. Rows are recycled through a holder. Each bind sends the
 * row's remove tap to the hosting context, which must implement OnRemoveListener, and sets the
 * checkbox from selectedMaps. getCheckPosition hands that live list of ticked positions to the
 * caller.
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
import com.student.mobile.model.Report;
import com.student.mobile.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿箱Adapter
 * 
 */
public class ReportDraftBoxListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * The entries are typed as Object, but getView casts each one to Report. The list must
     * therefore hold only Report instances or nulls.
     */
    private List<Object> mList;

    private LayoutInflater mInflater;

    private int mResId;

    /**
     * Holds selected row positions, not reports. The draft box's delete clears them once the
     * list is saved.
     */
    ArrayList<Integer> selectedMaps;

    /**
     * Implemented by the context given to the constructor; it receives the index of the row whose
     * remove link was tapped.
     */
    public interface OnRemoveListener {
        void onRemove(int position);
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param list
     * @param resId
     */
    public ReportDraftBoxListAdapter(Context context, List<Object> list, int resId) {
        this.mContext = context;
        this.mList = list;
        this.mResId = resId;
        this.mInflater = LayoutInflater.from(mContext);
        selectedMaps = new ArrayList<Integer>();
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(mResId, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.remove = (TextView) convertView.findViewById(R.id.tv_remove);
            holder.cate = (TextView) convertView.findViewById(R.id.tv_cate);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.reportCheck = (CheckBox) convertView.findViewById(R.id.reportCheck);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Report report = (Report) mList.get(position);
        if (report != null) {
            // Once the report is non-null, its title and content must also be non-null, because
            // trim is called on them directly.
            holder.title.setText(report.getTitle().trim());
            // The report type is inserted into the report_listview_item_cate format string.
            holder.cate.setText(mContext.getString(R.string.report_listview_item_cate,
                    report.getReportType()));
            // getReportDate must be a string of decimal digits holding milliseconds, because
            // Long.parseLong throws NumberFormatException on anything else. The parsed number is
            // then passed to DateUtils.millisecond2YMD.
            holder.date.setText(DateUtils.millisecond2YMD(Long.parseLong(report.getReportDate())));
            holder.desc.setText(report.getReportContent().trim());
            // The listener captures this bind's position, so a recycled row reports the index it
            // was most recently bound to. The cast throws ClassCastException if the context does
            // not implement OnRemoveListener.
            holder.remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ((OnRemoveListener) mContext).onRemove(position);
                }
            });
        }
        holder.reportCheck.setTag(report);
        // The old listener is detached and the state restored before the new listener is
        // attached, so restoring the state on a recycled row reports no change.
        holder.reportCheck.setOnCheckedChangeListener(null);
        holder.reportCheck.setChecked(selectedMaps.contains(Integer.valueOf(position)));
        holder.reportCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Selections are row indices, not reports. If entries are inserted or removed,
                    // a stored index then points at whatever report now sits at that position. The
                    // listener fires only on a real change, and the restore step cannot fire it,
                    // so a position is never added twice.
                    selectedMaps.add(position);
                } else {
                    // Integer.valueOf selects remove(Object), which deletes the stored value.
                    // remove(int) would delete by index instead, so unticking row 5 would drop the
                    // sixth stored entry.
                    selectedMaps.remove(Integer.valueOf(position));
                }
            }
        });
        return convertView;
    }

    /**
     * 容器
     * 
     */
    private static class ViewHolder {
        // 标题
        private TextView title;
        // 删除
        private TextView remove;
        // 分类
        private TextView cate;
        // 日期
        private TextView date;
        // 描述
        private TextView desc;
        private CheckBox reportCheck;
    }

    /**
     * Returns the adapter's own list rather than a copy. Clearing or editing it changes which rows
     * show as checked on their next bind.
     */
    public ArrayList<Integer> getCheckPosition() {
        return selectedMaps;
    }
}
