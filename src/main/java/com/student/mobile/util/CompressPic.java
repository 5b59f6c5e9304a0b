/*
 * Rewrites an image at a smaller size. initPath stores an input path and an output path on a
 * lazily created shared instance. CompressPng or CompressJpg then decode the input, shrink it
 * according to the size of the file already at outPath, and write the result there. readBitMap
 * decodes the input file through an in-memory copy. initPath must be called first, and the paths
 * are shared by every caller of the singleton.
 */
package com.student.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;

public class CompressPic {
	private static CompressPic instance = null;
	private static final String TAG = CompressPic.class.getSimpleName();
	
	private String inPath;
	private String outPath;
	
	private CompressPic(){
		
	}
	
	/**
	 * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
	 * and the second check stops two threads from both creating one.
	 */
	public static CompressPic getInstance(){
		if(instance == null){
			synchronized (CompressPic.class) {
				if(instance == null){
					instance = new CompressPic();
				}
			}
		}
		return instance;
	}
	
	
	public void initPath(String inpath , String outpath){
		this.inPath = inpath;
		this.outPath = outpath;
	}
	
	public void CompressPng(){
		
		Bitmap bitmap = BitmapFactory.decodeFile(inPath);
		File out = new File(outPath);
		
		// Size is taken from the output file in megabytes; at 2 MB the width and height are
		// halved, so 1000 by 800 becomes 500 by 400.
		double size = (double) out.length();
		size = (double) (size / 1024 / 1024);
		
		int width = (int) (bitmap.getWidth() / size);
        int height = (int) (bitmap.getHeight() / size);
        
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width,
                height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		
	
		try {
			FileOutputStream fileoutputstream1 = new FileOutputStream(out);
			try {
				// Quality 100 is passed, but PNG is lossless and ignores it.
				if(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileoutputstream1)){
					fileoutputstream1.flush();
				}
			} finally {
				fileoutputstream1.close();
			}
			
		} catch (Exception e) {
			
		}
	}
	
	
	public void CompressJpg(){
		
		File out = new File(outPath);
		
		double size = (double) out.length();
		LogUtils.d(TAG, "fileSize: " + size);
		
		// Bytes become megabytes and are rounded half up, so 2.6 MB gives 3 and 0.4 MB gives 0;
		// BitmapFactory treats a sample size below 1 as 1.
		size = (double) (size / 1024 / 1024);
		
		BigDecimal bDecimal = new BigDecimal(size);
		bDecimal = bDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
		
		size = bDecimal.doubleValue();
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inTempStorage = new byte[16 * 1024];
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;		    // 同时设置才会有效
        options.inInputShareable = true;	// 当系统内存不够时候图片自动被回收
		// 按文件大小（MB，四舍五入）作为采样率
		options.inSampleSize = (int) size;
		Bitmap bitmap = BitmapFactory.decodeFile(inPath, options);
		
		// Extracting at the decoded dimensions keeps the whole image, and the flag recycles the
		// input bitmap.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, bitmap.getWidth(), bitmap.getHeight(), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(out);
			try {
				if(bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)){
					fileOutputStream.flush();
				}
			} finally {
				fileOutputStream.close();
			}
		} catch (Exception e) {
		}finally{
			// Recycled after writing, so the bitmap must not be used once this method returns.
			bitmap.recycle();
		}
	}
	
	
	
	
	public Bitmap readBitMap() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inTempStorage = new byte[16 * 1024];
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;		    // 同时设置才会有效
        opt.inInputShareable = true;
		InputStream is = null;
		try {
			FileInputStream fis = new FileInputStream(inPath);
			try {
				// The whole file is copied into memory so that the file can be closed before
				// decoding.
				byte[] image = new byte[fis.available()];
				fis.read(image, 0, fis.available());
				is = new ByteArrayInputStream(image);
			} finally {
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
   
		return BitmapFactory.decodeStream(is, null, opt);
	}
}
