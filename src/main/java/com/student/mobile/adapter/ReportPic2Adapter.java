/*
 * Pages through a report's pictures in a ViewPager, with one inflated page per JsonUtils.PicPathOS
 * entry. instantiateItem builds a full URL from each stored path and starts an asynchronous load
 * through the shared ImageLoader. The load uses options fixed in the constructor and shows the
 * page's spinner until it finishes. destroyItem detaches the page again, and the page view itself
 * is the key that isViewFromObject compares. No paging state is saved or restored.
 */
package com.student.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.util.JsonUtils;
import com.student.mobile.util.LogUtils;

import java.util.List;

/**
 * 报告中图片的Adapter
 * 
 */
public class ReportPic2Adapter extends PagerAdapter {

    private static final String TAG = ReportPic2Adapter.class.getSimpleName();

    private Context mContext;

    private List<JsonUtils.PicPathOS> mList;

    private LayoutInflater mInflater;

    private int mResId;

    private DisplayImageOptions mOptions;

    private ImageLoader mImageLoader;

    /**
     * 构造函数
     * 
     * @param context
     * @param list
     * @param resId
     */
    public ReportPic2Adapter(Context context, List<JsonUtils.PicPathOS> list, int resId) {
        this.mContext = context;
        this.mList = list;
        this.mResId = resId;
        this.mInflater = LayoutInflater.from(mContext);

        // getInstance returns the process-wide loader. It must already be initialised with a
        // configuration before displayImage is first called.
        mImageLoader = ImageLoader.getInstance();
        // The same options apply to every page. RGB_565 stores 2 bytes per pixel against 4 for
        // ARGB_8888 and has no alpha, which halves the memory of each decoded bitmap. EXACTLY
        // scales the decoded image down to the target view's size, and the fade-in lasts 100 ms.
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty) // 空路径
                .showImageOnFail(R.drawable.ic_error) // 加载错误
                .resetViewBeforeLoading() // 加载前重置视图
                .cacheOnDisc() // SD卡缓存
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565) // 图片显示模式
                .displayer(new FadeInBitmapDisplayer(100)).build();
    }

    /**
     * object is the page view returned by instantiateItem, so removing it undoes that method's
     * addView.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View arg0) {

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated against the container to get its layout params, but is not attached
        // here; addView attaches it further down.
        View imageLayout = mInflater.inflate(mResId, container, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
        String path = mList.get(position).getPath();
        // A null or empty path is left unchanged, so the loader shows ic_empty instead of
        // requesting a URL. A path that starts with VIRTUAL_PREFIXX gets URL_IP prepended; any
        // other path gets KEY_PIC_PREFIX.
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith(Constants.VIRTUAL_PREFIXX)) {
                path = Constants.URL_IP + path;
            } else {
                path = Constants.KEY_PIC_PREFIX + path;
            }
        }
        LogUtils.d(TAG, "path: " + path);
        // The spinner is final so the callbacks can reach it. It becomes visible when loading
        // starts and is hidden on both failure and completion.
        mImageLoader.displayImage(path, imageView, mOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                spinner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                String message = null;
                // message stays null for any failure type not listed here, and it is only logged.
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "Input/Output error";
                        break;
                    case DECODING_ERROR:
                        message = "Image can't be decoded";
                        break;
                    case NETWORK_DENIED:
                        message = "Downloads are denied";
                        break;
                    case OUT_OF_MEMORY:
                        message = "Out Of Memory error";
                        break;
                    case UNKNOWN:
                        message = "Unknown error";
                        break;
                }
                LogUtils.d(TAG, "message: " + message);
                spinner.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                spinner.setVisibility(View.GONE);
            }
        });

        ((ViewPager) container).addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // This works because instantiateItem returns the page view itself as the page's key.
        return arg0.equals(arg1);
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves nothing, so restoreState has nothing to apply.
        return null;
    }

    @Override
    public void startUpdate(View arg0) {

    }

}
