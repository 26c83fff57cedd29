package com.cyreza.team.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cyreza.team.R;
import com.cyreza.team.apl.BaseApplication;
import com.cyreza.team.constant.Constants;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class UniversalImageUtil {

	/**
	 * Created lazily by getImageLoader and then kept; every display and clear call goes through
	 * it.
	 */
	private static ImageLoader imageLoader;

	public static ImageLoader getImageLoader(Context context) {
		return getImageLoader(context, true);
	}

	public static ImageLoader getImageLoader(Context context,
			boolean isDataDir) {

		// Only the first call initializes the loader, so the context and isDataDir of that call
		// fix the cache directory for all later calls.
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
			ImageLoaderConfiguration configuration = getConfiguration(context,
					FileCacheUtil.getFileCacheDir(context, "image", isDataDir));
			imageLoader.init(configuration);
		}
		return imageLoader;
	}

	public static ImageLoaderConfiguration getConfiguration(Context context,
			File cacheFile) {
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		// Disk cache files are named by a hash of the URI.
		builder.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());
		// With a null directory no diskCache is set, which leaves the choice of disk cache to the
		// library.
		if (cacheFile != null) {
			builder.diskCache(new UnlimitedDiscCache(cacheFile));
		}
		builder.diskCacheFileCount(300);
		// At most three images load at once.
		builder.threadPoolSize(3);
		return builder.build();
	}

	public static DisplayImageOptions getOptions(int failureImageRes,
			int loadingImageRes) {
		// The failure drawable also covers an empty URI. Memory and disk caching are on and EXIF
		// orientation is applied, while ImageScaleType.NONE with ARGB_8888 decodes at full size
		// with four bytes per pixel.
		return new DisplayImageOptions.Builder()
				.cacheOnDisk(true).
				showImageOnFail(failureImageRes).
				showImageOnLoading(loadingImageRes).
				showImageForEmptyUri(failureImageRes).
				showImageOnFail(failureImageRes).
				considerExifParams(true).
				cacheInMemory(true).
				imageScaleType(ImageScaleType.NONE).
				bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	public static DisplayImageOptions getOptions() {
		// Sets no placeholder images, only caching and unscaled decoding.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
	}

	public static DisplayImageOptions getOptions(int failureImageRes,
			int loadingImageRes, boolean isScale) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageForEmptyUri(failureImageRes)
				.showImageOnFail(failureImageRes)
				.showImageOnLoading(loadingImageRes);
		// IN_SAMPLE_POWER_OF_2 lets the loader shrink the image by powers of two, while NONE keeps
		// it at full size.
		if (isScale) {
			builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
		} else {
			builder.imageScaleType(ImageScaleType.NONE);
		}
		return builder.build();
	}

	public static void mDisplay(String url, ImageView imageView, Context context) {
		// The -1 passed here is replaced with the stock placeholder inside the five-argument
		// mDisplay.
		mDisplay(url, context, imageView, -1, false);
	}

	public static void mDisplay(String url, ImageView imageView) {
		mDisplay(url, BaseApplication.appContext, imageView, -1, false);
	}

	public static void mDisplay(String url, Context context,
			ImageView imageView, boolean isBig) {
		mDisplay(url, context, imageView, -1, isBig);
	}

	public static void mDisplay(String url, Context context,
			ImageView imageView, int def) {
		mDisplay(url, context, imageView, def, false);
	}
	
	public static void mDisplayChatRight(String url, Context context,ImageView imageView){
		// An empty url and the literal strings "null" and "(null)" count as missing, and then the
		// stock placeholder is set directly without any loading.
		if(!TextUtils.isEmpty(url) && !"null".equals(url) && !"(null)".equals(url)){
			if(url.contains("http://")){
				showImage(url, context, imageView, R.drawable.image_unloder);
			}else if(Utils.isExist(url)){
			    showImage("file://"+url, context, imageView, R.drawable.image_unloder);
			}else {
			    // Server paths always use the big variant in this method.
			    showImage(Utils.appendUrl(Utils.getBigUrl(url)), context, imageView, R.drawable.image_unloder);
			}
		}else {
			imageView.setImageResource(R.drawable.image_unloder);
		}
	}

	public static void mDisplay(String url, Context context,
			ImageView imageView, int def, boolean isBig) {
		// Any def of zero or below, such as the -1 passed by the shorter overloads, becomes the
		// stock placeholder.
		if (def <= 0) {
			def = R.drawable.image_unloder;
		}
		if (!TextUtils.isEmpty(url) && !"null".equals(url) && !"(null)".equals(url)) {
			if (url.contains("http://")) {
			    showImage(url, context, imageView, def);
			} else if (Utils.isExist(url)) {
			    showImage("file://" + url, context, imageView, def);
			} else {
				showImage(isBig ? Utils.appendUrl(Utils.getBigUrl(url))
								: Utils.appendUrl(Utils.getSmallUrl(url)),
						context, imageView, def);
			}
		} else {
			// A missing url is still loaded, as the server address plus "/" plus the url, with def
			// shown while loading or on failure.
			showImage(Constants.SERVER_IP + "/" + url , context, imageView, def);
		}
	}

	public static Bitmap getSDCardImg(String imagePath) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 stores two bytes per pixel instead of four, and inPurgeable with
			// inInputShareable lets the system reclaim pixel memory on platform versions that
			// honour these flags.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			bitmap = BitmapFactory.decodeFile(imagePath, opt);
		} catch (Exception | OutOfMemoryError err) {
		}
		// Any Exception or OutOfMemoryError during decoding is swallowed, so callers get null on
		// failure as well as for a file that cannot be decoded.
		return bitmap;
	}

	public static Bitmap getNativeImage(String imagePath) {
		// 位图解析,android多媒体框架(常用:Bitmap,Picture)
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the image dimensions and returns no bitmap.
		options.inJustDecodeBounds = true;// 只读取的大小信息,数据很小,不会抛内存溢出!
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		// The sample size is the height divided by 200, rounded to the nearest whole number. A
		// height of 1100 gives 5 with remainder 100 and fraction 0.5, so 6; a height of 50 gives 0
		// with fraction 0.25, which is then raised to 1.
		int sampleSize = (int) (options.outHeight / (float) 200);
		int remainder = (options.outHeight % 200);
		float fraction = remainder / (float) 200;
		if (fraction >= 0.5)
			sampleSize = sampleSize + 1;
		if (sampleSize <= 0)
			sampleSize = 1;
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		// The second pass decodes the pixels at the chosen sample size, and the decoder rounds a
		// size that is not a power of two down to the power of two below it.
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		return bitmap;
	}

	public static void mDisplay(String url, Context context,
			ImageView imageView, int def, boolean isBig,
			ImageLoadingListener listener) {
		// Unlike the five-argument mDisplay, def is not defaulted here, and a missing url sets the
		// stock placeholder without loading.
		if (!TextUtils.isEmpty(url) && !"null".equals(url) && !"(null)".equals(url)) {
			if (url.contains("http://")) {
				showImage(url, context, imageView, def, listener);
			} else if (Utils.isExist(url)) {
				showImage("file://" + url, context, imageView, def, listener);
			} else {
				showImage(isBig ? Utils.appendUrl(Utils.getBigUrl(url))
								: Utils.appendUrl(Utils.getSmallUrl(url)),
						context, imageView, def, listener);
			}
		} else {
			imageView.setImageResource(R.drawable.image_unloder);
		}
	}

	/**
	 * Resolves the url the same way as mDisplay but takes the variant choice as an int, and passes
	 * width, height and isBig on to showImage.
	 */
	public static void mDisplayBySelf(String url, Context context,ImageView imageView, int def, int width, int height, int isBig, ImageLoadingListener listener) {
		if (!TextUtils.isEmpty(url) && !"null".equals(url) && !"(null)".equals(url)) {
			if (url.contains("http://")) {
				showImage(url, context, imageView, def, width, height, isBig, listener);
			} else if (Utils.isExist(url)) {
				showImage("file://" + url, context, imageView, def, width, height, isBig, listener);
			} else {
				// Here a negative isBig picks the big variant.
				showImage(isBig < 0 ? Utils.appendUrl(Utils.getBigUrl(url))
								: Utils.appendUrl(Utils.getSmallUrl(url)),
								 context, imageView, def, width, height, isBig, listener);
			}
		} else {
			imageView.setImageResource(R.drawable.image_unloder);
		}
	}

	private static void showImage(String url, Context context,
			ImageView imageView, int def) {
		// Every showImage uses def as both the loading and the failure image, and builds a fresh
		// options object on each call.
		getImageLoader(context).displayImage(url, imageView, getOptions(def, def), null);
	}

	private static void showImage(String url, Context context,
			ImageView imageView, int def, int width, int height,int isBig, ImageLoadingListener listener) {
		getImageLoader(context).displayImage(url, imageView, getOptions(def, def), listener);
	}
	
	private static void showImage(String url, Context context,
			ImageView imageView, int def,ImageLoadingListener listener) {
		getImageLoader(context).displayImage(url, imageView, getOptions(def, def), listener);
	}

	public static void clearCache(Context context) {
		// Calling either clear method first creates and initializes the loader if no display call
		// has done so yet, using the data-directory cache.
		getImageLoader(context).clearMemoryCache();
	}

	public static void clearDisCache(Context context) {
		getImageLoader(context).clearDiskCache();
	}
	
}
