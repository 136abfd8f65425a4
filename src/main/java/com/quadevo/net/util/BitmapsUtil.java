/*
 * Decodes an image file at reduced resolution, reading only its bounds first so that no full-size
 * bitmap is built.
 */
package com.quadevo.net.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩
 */
public class BitmapsUtil {

	/**
	 * 按 reqWidth x reqHeight 缩小采样读取图片，两边都不小于要求的尺寸
	 */
	public static Bitmap compressBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Doubles the sample size while the halved size still meets both limits: 4000x3000 with
		// 1000x700 tries 2 and 4, stops at 8, and decodes at 4 as 1000x750.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
