/*
 * Fills job-application rows from a list of EApplyResume records, showing the position's title,
 * work address and company name, the position's refresh date, the time the resume was put in, and
 * a count followed by 人. Rows are recycled through a ViewHolder kept in the view's tag. Each bind
 * reads these values through getEposition() and its getEbasicInfo(), so a non-null record needs
 * both present.
 */
package com.student.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.student.mobile.R;
import com.alrivik.model.EApplyResume;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class JobSearchApplicationListAdapter extends BaseAdapter{

	  private Context mContext;
	  
	  private int mResId;
	    
	  private List<EApplyResume> mList;
	    
	  private LayoutInflater mInflater;
	  
	  /**
	   * One holder field serves all calls; getView overwrites it for every row before using it, so
	   * it carries no state from one row to the next.
	   */
	  private ViewHolder holder = null;
	  
	  /**
	   * Created empty in the constructor; getCheckPosition hands out this same list object, not a
	   * copy.
	   */
	  ArrayList<EApplyResume> selectedMaps;
	 
	  public JobSearchApplicationListAdapter(Context context, List<EApplyResume> mList, int resId)
	  {
	    this.mContext = context;
	    this.mList = mList;
	    this.mResId = resId;
	    this.mInflater = LayoutInflater.from(mContext);
	    this.selectedMaps = new ArrayList<EApplyResume>();
	  }
	    
	  @Override
	  public int getCount()
	  {
	    return mList.size();
	  }
	    
	  @Override
	  public Object getItem(int arg0)
	  {
	    return mList.get(arg0);
	  }
	    
	  @Override
	  public long getItemId(int arg0)
	  {
	    return arg0;
	  }
	  
	  private static class ViewHolder
      {
              private TextView job_title; 		    // 招聘职位 
              private TextView region; 		   // 工作地点
              private TextView company_name; 		    // 招聘单位
              private TextView release_date;        // 发布日期
              private TextView application_data;     // 投递日期
              private TextView applications;   // 投递人数
      }
	
	
	@Override
	public View getView(final int position, View convertView,
            ViewGroup parent)
	{
		EApplyResume eApplyResume = mList.get(position);
	    if(convertView == null){
	    	 convertView = mInflater.inflate(mResId, null);
	    	 holder = new ViewHolder();
	    	 holder.job_title = (TextView)convertView.findViewById(R.id.job_title);
	    	 holder.region = (TextView)convertView.findViewById(R.id.region);
	    	 holder.company_name = (TextView)convertView.findViewById(R.id.company_name);
	    	 holder.release_date = (TextView)convertView.findViewById(R.id.release_date);
	    	 holder.application_data = (TextView)convertView.findViewById(R.id.application_date);
	    	 holder.applications = (TextView)convertView.findViewById(R.id.applications);
	    	 convertView.setTag(holder);
	    }else{
	        holder = (ViewHolder) convertView.getTag();
	    }
	    // A null entry returns the row without setting any of its text.
	    if (eApplyResume != null) {
	    	holder.job_title.setText(eApplyResume.getEposition().getPositionName());
	    	holder.region.setText(eApplyResume.getEposition().getWorkAddress());
	    	holder.company_name.setText(eApplyResume.getEposition().getEbasicInfo().getEName());
	    	// Both dates use the same pattern: four-digit year, two-digit month and two-digit day,
	    	// joined by dashes.
	    	DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	    	holder.release_date.setText(formatter.format(eApplyResume.getEposition().getRefreshDate()));
	    	holder.application_data.setText(formatter.format(eApplyResume.getPutTime()));
	    	// counttype is joined to 人, so a value of 3 shows as 3人; when it is null the text is
	    	// not set.
	    	if (eApplyResume.getCounttype() != null) {
	    		holder.applications.setText(eApplyResume.getCounttype()+"人");
	    	}
	    }
        
	    return convertView;

	}
	    
	public ArrayList<EApplyResume> getCheckPosition()
	  {
	    return this.selectedMaps;
	  }
	  


}
