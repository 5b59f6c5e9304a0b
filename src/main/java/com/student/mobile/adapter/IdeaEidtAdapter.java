/*
 * Grid adapter for feedback pictures. Each entry's picture is loaded through Universal Image
 * Loader with memory caching and RGB_565 bitmaps, with Constants.KEY_PIC_PREFIX put in front of
 * its path. The sentinel entry shows a fixed add image instead.
 */
package com.student.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.model.IdeaReport;

import java.util.List;

/**
 * 意见反馈图片Adapter。noId为-1、路径为"-1"的一项是尾部的增加按钮
 */
public class IdeaEidtAdapter extends BaseAdapter {

	private List<IdeaReport> mList;
	private LayoutInflater mInflater;
	private int mResId;
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;

	public IdeaEidtAdapter(Context context, List<IdeaReport> list, int resId) {
		this.mList = list;
		this.mResId = resId;
		this.mInflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty) // 空路径
				.showImageOnFail(R.drawable.ic_error) // 加载错误
				.cacheInMemory()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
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
		if (convertView == null) {
			convertView = mInflater.inflate(mResId, null);
		}
		ImageView pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		IdeaReport report = mList.get(position);
		String path = report.getPathFile();
		// Both checks must match: an item with noId -1 but a real path still loads as a picture.
		if (report.getNoId() == -1 && "-1".equals(path)) {
			// 增加按钮
			mImageLoader.cancelDisplayTask(pic);
			pic.setImageResource(R.drawable.report_insert_or_edit_pic_add);
		} else {
			// 本地选择的图片文件
			mImageLoader.displayImage(Constants.KEY_PIC_PREFIX + path, pic, mOptions);
		}
		return convertView;
	}
}
