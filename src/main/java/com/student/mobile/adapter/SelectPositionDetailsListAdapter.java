/*
 * Binds job postings to list rows and tracks which postings the user has ticked. Each row shows
 * the title, location, company, publish date, three tag labels with two separator images, a
 * description and a checkbox. Every getView call fills the row and shows or hides each tag and
 * separator depending on whether its text is empty. It then attaches a fresh checkbox listener
 * that adds the row's posting to selectedMaps or removes it. getCheckPosition returns that same
 * list object, so later ticks keep changing what the caller holds.
 */
package com.student.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.student.mobile.R;
import com.alrivik.model.Eposition;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SelectPositionDetailsListAdapter extends BaseAdapter{

	private Context mContext;
	private List<Eposition> mList;
	private LayoutInflater mInflater;  //Inflater用于layout的填充生成,生成View
	private int mResId;	//资源文件
	/**
	 * This is a single field rather than a local, so every getView call overwrites it with the
	 * holder of the row being bound.
	 */
	private ViewHolder holder = null;
	/**
	 * These three public fields are overwritten on every bind, so they hold only the values of the
	 * row drawn most recently.
	 */
	public String record_formal_schooling = "";	//学历
	public String professional_types = "";		//工作类型
	public String nature_company = "";			//企业性质
	/**
	 * Ticked postings, without duplicates. contains and remove depend on how Eposition defines
	 * equals.
	 */
	public ArrayList<Eposition> selectedMaps;

	
	public SelectPositionDetailsListAdapter(Context mContext,List<Eposition> positionList,int resId){
		this.mContext = mContext;
		this.mList = positionList;
		this.mResId = resId;
		this.mInflater = LayoutInflater.from(mContext);
		selectedMaps = new ArrayList<Eposition>();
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
		
		//convertView为复用的行视图，ViewHolder通过setTag保存在其中，再次使用时通过getTag取出
		if (convertView == null) {
			convertView = mInflater.inflate(mResId,null);
			holder = new ViewHolder();
			holder.check = (CheckBox) convertView.findViewById(R.id.detai_message_dot);//选择框
			holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
			holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
			holder.job_title = (TextView) convertView.findViewById(R.id.detai_job_title);//职位名称
			holder.region = (TextView) convertView.findViewById(R.id.detai_region);//所在地区
			holder.company_name = (TextView) convertView.findViewById(R.id.detai_company_name);//公司名称
			holder.release_date = (TextView) convertView.findViewById(R.id.detai_release_date);//发布日期
			holder.record_formal_schooling = (TextView) convertView.findViewById(R.id.detai_record_schooling);//学历
			holder.professional_types = (TextView) convertView.findViewById(R.id.detai_type_work);//工作类型
			holder.nature_company = (TextView) convertView.findViewById(R.id.detai_enterprise_type);//企业性质
			holder.job_description = (TextView) convertView.findViewById(R.id.detai_position_description);//工作描述 
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// When the posting is null the text binding is skipped, but the checkbox is still tagged
		// with null and given a listener.
		Eposition eposition = mList.get(position);
		
		if (eposition!=null) {
			holder.check = (CheckBox) convertView.findViewById(R.id.detai_message_dot);//选择框
			holder.job_title.setText(eposition.getPositionName());
			holder.region.setText(eposition.getWorkAddress());
			// getEbasicInfo() must be non-null, because both the company name here and the
			// enterprise type below read from it.
			holder.company_name.setText(eposition.getEbasicInfo().getEName());
			
			// A new formatter is built for every row. The pattern gives year-month-day digits, and
			// getPublishDate() must be non-null.
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd");//日期格式
			holder.release_date.setText(format.format(eposition.getPublishDate()));//发布日期
			
			record_formal_schooling = eposition.getEducation();//学历
			String ptype = eposition.getPtype();
			// The reset matters because codes "1" to "4" each map to a label and any other code
			// leaves the text empty, which hides the tag below. A null ptype would throw on
			// equals.
			professional_types = "";
			if (ptype.equals("1")) {
				professional_types = "一般职位";//工作类型
			}
			if (ptype.equals("2")) {
				professional_types = "顶岗职位";//工作类型
			}
			if (ptype.equals("3")) {
				professional_types = "兼职";//工作类型
			}
			if (ptype.equals("4")) {
				professional_types = "假期工";//工作类型
			}
			nature_company = eposition.getEbasicInfo().getEType();//企业性质
			
			holder.record_formal_schooling.setText(record_formal_schooling);
			holder.professional_types.setText(professional_types);
			holder.nature_company.setText(nature_company);
			
			System.out.println("学历: "+record_formal_schooling+"工作类型: "+professional_types+"公司性质: "+nature_company);
			//判断学历职位标签显示
			if (holder.record_formal_schooling.getText().length()!=0) {
				//学历显示
				holder.record_formal_schooling.setVisibility(View.VISIBLE);//学历
				//判断  工作类型 、公司性质 的显示
				if (holder.professional_types.getText().length()!=0) {
					holder.professional_types.setVisibility(View.VISIBLE);//工作类型
					holder.image1.setVisibility(View.VISIBLE);//工作类型分隔条
					if (holder.nature_company.getText().length()!=0) {
						holder.nature_company.setVisibility(View.VISIBLE);//公司性质
						holder.image2.setVisibility(View.VISIBLE);//公司性质分隔条
					}else {
						holder.nature_company.setVisibility(View.GONE);//公司性质
						holder.image2.setVisibility(View.GONE);//公司性质分隔条
					}
				}else {
					holder.professional_types.setVisibility(View.GONE);//工作类型
					holder.image1.setVisibility(View.GONE);//工作类型分隔条
					if (holder.nature_company.getText().length()!=0) {
						holder.nature_company.setVisibility(View.VISIBLE);//公司性质
						holder.image2.setVisibility(View.VISIBLE);//公司性质分隔条
					}else {
						holder.nature_company.setVisibility(View.GONE);//公司性质
						holder.image2.setVisibility(View.GONE);//公司性质分隔条
					}
				}
				
			}else {
				holder.record_formal_schooling.setVisibility(View.GONE);//学历
				holder.image1.setVisibility(View.GONE);//学历分隔条
				//判断 工作类型 、公司性质 的显示
				if (holder.professional_types.getText().length()!=0) {
					holder.professional_types.setVisibility(View.VISIBLE);//工作类型
					if (holder.nature_company.getText().length()!=0) {
						holder.nature_company.setVisibility(View.VISIBLE);//公司性质
						holder.image2.setVisibility(View.VISIBLE);//公司性质分隔条
					}else {
						holder.nature_company.setVisibility(View.GONE);//公司性质
						holder.image2.setVisibility(View.GONE);//公司性质分隔条
					}
				}else {
					holder.professional_types.setVisibility(View.GONE);//工作类型
					if (holder.nature_company.getText().length()!=0) {
						holder.nature_company.setVisibility(View.VISIBLE);//公司性质
						// The enterprise type is the only visible tag here, so no separator goes
						// before it.
						holder.image2.setVisibility(View.GONE);//公司性质分隔条
					}else {
						holder.nature_company.setVisibility(View.GONE);//公司性质
						holder.image2.setVisibility(View.GONE);//公司性质分隔条
					}
				}
				
			}
			
			//工作描述
			holder.job_description.setText(eposition.getPositionDesc());//工作描述 
		}
		// The posting is tagged on the checkbox, so the listener reads whichever posting the row
		// currently shows instead of one captured when it was created.
		holder.check.setTag(eposition);
		// A new listener replaces the old one on each bind. It is installed before setChecked
		// below, so the callback that setChecked may fire acts on this row's posting and only
		// restates its existing membership.
		holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			//参数buttonView（是哪个checkbox？是哪个item？），isChecked（记录选中状态）
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Eposition curEposition = (Eposition) buttonView.getTag();
				if (isChecked) {
					// Without this guard, the setChecked(true) during a rebind would add the same
					// posting twice.
					if (!selectedMaps.contains(curEposition)) {
						selectedMaps.add(curEposition);
					}
				}else {
					selectedMaps.remove(curEposition);
				}
			}
		});
		
		// 控制CheckBox的选中转态  
		holder.check.setChecked(selectedMaps.contains(eposition));  
		
		return convertView;
	}
	
	// 用于获取所选择的对象
	public ArrayList<Eposition> getCheckPosition(){
		// This returns the live list, not a copy.
		return selectedMaps;
	}

	private static class ViewHolder {
		private CheckBox check;					//选择框
		private ImageView image1;				//中间竖线背景
		private ImageView image2;
		private TextView job_title;				//职位名称
		private TextView region;				//所在地区
		private TextView company_name;			//公司名称
		private TextView release_date;			//发布日期
		
		private TextView record_formal_schooling;		//学历要求
		private TextView professional_types;			//工作类型
		private TextView nature_company;				//企业性质
		
		private TextView job_description;		//职位信息
	}
}
