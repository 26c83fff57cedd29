package com.cyreza.team.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {

	/**
	 * Decodes a local image sampled down by powers of two until its longer side is at most
	 * maxSize; null when it cannot be decoded.
	 */
	public static Bitmap compressImage(String path, int maxSize) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int side = Math.max(options.outWidth, options.outHeight);
			options.inSampleSize = 1;
			while (maxSize > 0 && side / options.inSampleSize > maxSize)
				options.inSampleSize *= 2;
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(path, options);
		} catch (Exception | OutOfMemoryError e) {
			return null;
		}
	}
}
