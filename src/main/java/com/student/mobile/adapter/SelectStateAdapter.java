/*
 * Adapts a list of provinces into list rows, each showing the province name and a radio-style
 * image, with at most one row drawn as selected. check() records a position and a flag and then
 * asks the list to redraw. getView paints the selected image only when the flag is true and the
 * row's position equals the recorded one. Rows are recycled through a ViewHolder stored in the row
 * view's tag.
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
import com.student.mobile.model.SelectState;

import java.util.List;

public class SelectStateAdapter extends BaseAdapter{
	
	private List<SelectState> mList;  //用于保存传进来的省份列表
	private LayoutInflater mInflater;  //Inflater用于layout的填充生成,生成View
	private int mResId;	//资源文件
	/**
	 * -1 equals no row position, so no row is drawn as selected before the first check() call.
	 */
	private int  mCheckPosition = -1; // 默认全部未选中 
	/**
	 * This must be true as well as the position matching, so check(p, false) unmarks every row but
	 * still records p.
	 */
	private boolean mIsCheck; 
	
	
	public SelectStateAdapter(Context context,int resId,List<SelectState> statetList){
		this.mList=statetList;
		this.mResId=resId;
		this.mInflater=LayoutInflater.from(context);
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
		//convertView为复用的行视图，ViewHolder通过setTag保存在其中，再次使用时通过getTag取出
				if (convertView == null) {
					holder=new ViewHolder();
					convertView=mInflater.inflate(mResId,null);
					
					holder.check = (ImageView) convertView.findViewById(R.id.message_check);
					holder.contactName=(TextView) convertView.findViewById(R.id.message_contact_name);
					
					convertView.setTag(holder);
				}else{
					holder =(ViewHolder) convertView.getTag();
				}
				
				SelectState stateInfo =mList.get(position);
				
				holder.contactName.setText(stateInfo.getProvinceName());
				
		        // Both branches set a background because a recycled row would otherwise keep its
		        // old image. For example, after check(5, true), position 5 gets radiobutton1 and
		        // all other rows get radiobutton2.
		        if (mIsCheck && mCheckPosition==position) {  
		            holder.check.setBackgroundResource(R.drawable.radiobutton1);  
		        } else {  
		        	holder.check.setBackgroundResource(R.drawable.radiobutton2);  
		        }  
				// The position is stored under its own tag key, so the plain tag keeps the
				// ViewHolder.
				convertView.setTag(R.id.message_recipient_select_position,position);  
				
				return convertView;
	}
	
	private static class ViewHolder{
		private ImageView check;
		TextView contactName;
	}
	
	/** 
     * 点击的时候记录下点击的位置，并置为选中状态 
     * @param position 点击的位置 
     */  
	public void check(int position,boolean isCheck) {  
	    mCheckPosition = position;  
	    mIsCheck=isCheck;
	    // Redrawing the visible rows clears the image on the previously selected row.
	    notifyDataSetChanged();  
	}  
	
	/** 
     * 返回当前选中项的位置 
     */  
    public int getCheckStatePosition() { 
        // Returns the last position passed to check(), whether it was checked or not, or -1 if
        // check() was never called.
        return mCheckPosition;  
    } 
}
