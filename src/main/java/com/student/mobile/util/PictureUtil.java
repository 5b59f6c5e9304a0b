/*
 * Turns an image file into a Base64 string of a JPEG whose longer side is shrunk by power-of-two
 * sampling, for uploading.
 */
package com.student.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

import org.apache.commons.codec.binary.Base64;

/**
 * 图片上传工具
 */
public class PictureUtil {

	/** 上传图片的最大边长 */
	private static final int MAX_SIDE = 800;

	/**
	 * 读取图片文件，缩小到最大边长 MAX_SIDE 以内，压缩为 JPEG 后转为 Base64 字符串；不是图片时返回 null
	 */
	public static String bitmapToString(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = 1;
		// The sample size doubles until the longer side divided by it is at most MAX_SIDE. For
		// 3000×2000: 3000/1, then 3000/2 = 1500, are over 800, and 3000/4 = 750 is not, so
		// inSampleSize is 4 and the decode is about 750×500.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(filePath, options);
		if (bm == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG quality is 80. Recycling right after compression frees the pixel memory before the
		// Base64 copy is made.
		bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		bm.recycle();
		// encodeBase64 adds no line breaks, and Base64 output is ASCII, so the platform charset
		// does not change the string.
		return new String(Base64.encodeBase64(baos.toByteArray()));
	}
}
