package com.cyreza.team.album;

import android.graphics.Bitmap;

import com.cyreza.team.util.ImageUtil;

/**
 * 相册选图的共享状态，以及按屏幕大小缩小读取本地图片
 */
public class Bimp {
	/** Set by PicsActivity whenever the album returns a result. */
	public static boolean albumReturned = false;

	/**
	 * Decodes the file with its longest side brought down to about 1024 px; null if it cannot be
	 * decoded.
	 */
	public static Bitmap revitionImageSize(String path) {
		return ImageUtil.compressImage(path, 1024);
	}
}
