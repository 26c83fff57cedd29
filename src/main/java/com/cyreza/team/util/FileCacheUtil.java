package com.cyreza.team.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.cyreza.team.apl.BaseApplication;
import com.cyreza.team.engine.Image;

import java.io.File;
import java.io.FileOutputStream;

public class FileCacheUtil {

	/**
	 * The folder name under the app's cache dir (isDataDir) or else under
	 * BaseApplication.FILE_CACHE_DIR when there is one; made if missing.
	 */
	public static File getFileCacheDir(Context ctx, String name, boolean isDataDir) {
		File dir = isDataDir || TextUtils.isEmpty(BaseApplication.FILE_CACHE_DIR)
				? new File(ctx.getCacheDir(), name) : new File(BaseApplication.FILE_CACHE_DIR, name);
		dir.mkdirs();
		return dir;
	}

	/**
	 * A local path is its own full and thumbnail image. A server path gets both addresses; its
	 * size and type are read from the thumbnail in the image loader's disk cache once loaded.
	 */
	public static Image getImage(String uri) {
		Image image = new Image();
		File file;
		if (Utils.isExist(uri)) {
			image.setImageUri(uri);
			image.setThumbUri(uri);
			file = new File(uri);
		} else {
			image.setImageUri(Utils.appendUrl(Utils.getBigUrl(uri)));
			image.setThumbUri(Utils.appendUrl(Utils.getSmallUrl(uri)));
			file = UniversalImageUtil.getImageLoader(BaseApplication.appContext).getDiskCache()
					.get(image.getThumbUri());
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		if (file != null && file.exists())
			BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		image.setWidth(Math.max(options.outWidth, 0));
		image.setHeight(Math.max(options.outHeight, 0));
		image.setImageType("image/gif".equals(options.outMimeType) || uri.toLowerCase().endsWith(".gif")
				? Image.ImageType.GIF : Image.ImageType.OTHER);
		return image;
	}

	/**
	 * Copies the local or disk-cached full image into <external storage>/jdyg and tells the user
	 * where it went.
	 */
	public static void saveImage(Context ctx, String uri) {
		Image image = getImage(uri);
		File src = Utils.isExist(image.getImageUri()) ? new File(image.getImageUri())
				: UniversalImageUtil.getImageLoader(ctx).getDiskCache().get(image.getImageUri());
		File dir = new File(Environment.getExternalStorageDirectory(), "jdyg");
		File dest = new File(dir, System.currentTimeMillis()
				+ (image.getImageType() == Image.ImageType.GIF ? ".gif" : ".jpg"));
		try {
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(dest);
			out.write(Utils.getBytesFromFile(src));
			out.close();
			ToastUtil.showToast(ctx, "图片已保存到" + dest.getAbsolutePath());
		} catch (Exception e) {
			ToastUtil.showToast(ctx, "保存失败");
		}
	}
}
