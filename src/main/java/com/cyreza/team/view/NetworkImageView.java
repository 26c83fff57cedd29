/*
 * An image view that loads a picture from an empty, local-path or network URI, at thumbnail or
 * original quality. The setImageUri overloads choose the source: an empty URI shows the error
 * drawable, an existing file goes to showLocalImage, and anything else goes to showNetworkImage,
 * which picks an Image's thumbnail or original URI by level. Original local files and all network
 * images end in showImage, which hands the URI to Universal Image Loader with the loading and
 * error drawables. Thumbnail local files are instead decoded directly and downscaled to
 * defaultImageSize.
 */
package com.cyreza.team.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyreza.team.R;
import com.cyreza.team.engine.Image;
import com.cyreza.team.util.FileCacheUtil;
import com.cyreza.team.util.ImageUtil;
import com.cyreza.team.util.StringUtil;
import com.cyreza.team.util.UniversalImageUtil;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * 网络图片加载
 * 
 */

public class NetworkImageView extends ImageView {

	/** 支持的加载下载图片下载等级，一共两个等级 **/
	public enum Level {
		/** 缩略图 **/
		Thumbnail(1),
		/** 原图 **/
		ORIGINAL(0);
		/**
		 * The numeric code of each level; the shown code reads it only through getLevel.
		 */
		private int level;

		private Level(int level) {
			this.level = level;
		}

		public int getLevel() {
			return level;
		}
	}

	protected Context mContext;	
	/** 默认显示图片的大小 **/
	protected int defaultImageSize = 1024;
	/** 默认下载等级为缩略图 **/
	protected Level level;
	/** 加载中的默认资源 **/
	protected int loadingImageRes;
	/** 下载失败显示的默认资源 **/
	protected int errorImageRes;
	/**
	 * This flag is passed with the two drawable ids to UniversalImageUtil.getOptions, and it stays
	 * false until setScale changes it.
	 */
	protected boolean isScale = false;

	public NetworkImageView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// A null bitmap, such as one from a failed decode in showLocalImage, falls back to the
		// error drawable instead of clearing the view.
		if (bitmap != null) {
			super.setImageBitmap(bitmap);
		} else {
			setImageResource(errorImageRes);
		}
	}
	
	public void setImageUri(String imageUri) {
		setImageUri(imageUri, null);
	}
	
	/**
	 * 加载多级图片
	 */
	public void setImageUri(Image image) {
		setImageUri(image, null);
	}
	
	public void setImageUri(String imageUri,
			ImageLoadingListener imageLoadingListener) {
		// For an empty URI the listener still receives a started event and a completed event, the
		// latter with a null bitmap.
		if (StringUtil.isEmpty(imageUri)) {
			if (imageLoadingListener != null)
				imageLoadingListener.onLoadingStarted(imageUri, this);
			setImageResource(errorImageRes);
			if (imageLoadingListener != null)
				imageLoadingListener.onLoadingComplete(imageUri, this, null);
		} else {
			// isLocal only tests whether the file exists, so a URL string or the path of a missing
			// file takes the network branch.
			if (isLocal(imageUri)) {
				showLocalImage(imageUri, imageLoadingListener);
			} else {
				showNetworkImage(imageUri, imageLoadingListener);
			}
		}

	}

	/**
	 * 加载多级图片
	 */
	public void setImageUri(Image image,
			ImageLoadingListener imageLoadingListener) {
		// The thumbnail URI is used only to decide whether the picture is a local file. An empty
		// or non-local thumbnail sends the whole Image to the network path, which then chooses its
		// URI by level.
		String imageUri = image.getThumbUri();
		if (StringUtil.isEmpty(imageUri)) {
			showNetworkImage(image, imageLoadingListener);
		} else {
			if (isLocal(imageUri)) {
				showLocalImage(imageUri, imageLoadingListener);
			} else {
				showNetworkImage(image, imageLoadingListener);
			}
		}
	}

	protected void showLocalImage(String imageUri,
			ImageLoadingListener imageLoadingListener) {
		// level must not be null, since a switch on a null enum throws NullPointerException. init
		// sets it to Thumbnail, and only setLevel(null) could clear it.
		switch (level) {
		case ORIGINAL:
			showImage("file://" + imageUri, imageLoadingListener);
			break;
		case Thumbnail:
			if (imageLoadingListener != null)
				imageLoadingListener.onLoadingStarted(imageUri, this);
			Bitmap bitmap = null;
			try {
				// Unlike the loader path, this decode runs on the calling thread.
				bitmap = ImageUtil.compressImage(imageUri, defaultImageSize);
				setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
				if (imageLoadingListener != null)
					imageLoadingListener.onLoadingFailed(imageUri, this, null);
				setImageResource(errorImageRes);
			} catch (OutOfMemoryError e) {

				// Running out of memory while decoding is reported like any other failure, but
				// without a stack trace.
				if (imageLoadingListener != null)
					imageLoadingListener.onLoadingFailed(imageUri, this, null);
				setImageResource(errorImageRes);
			}
			// This line runs after both the success and the failure branches, so a failed decode
			// reports onLoadingFailed followed by onLoadingComplete.
			if (imageLoadingListener != null)
				imageLoadingListener.onLoadingComplete(imageUri, this, bitmap);
			break;
		}
	}

	protected void showNetworkImage(String imageUri,
			ImageLoadingListener imageLoadingListener) {
		// The cache lookup turns the string into an Image, and its original or thumbnail URI is
		// loaded in place of the string passed in.
		Image image = FileCacheUtil.getImage(imageUri);
		switch (level) {
		case ORIGINAL:
			imageUri = image.getImageUri();
			break;
		case Thumbnail:
			imageUri = image.getThumbUri();
			break;
		}
		// Both network paths strip escapes with StringUtil.deleteEscape before loading.
		imageUri = StringUtil.deleteEscape(imageUri);
		showImage(imageUri, imageLoadingListener);
	}

	protected void showNetworkImage(Image image,
			ImageLoadingListener imageLoadingListener) {
		String imageUri = "";
		switch (level) {
		case ORIGINAL:
			imageUri = image.getImageUri();
			break;
		case Thumbnail:
			imageUri = image.getThumbUri();
			break;
		}
		imageUri = StringUtil.deleteEscape(imageUri);
		showImage(imageUri, imageLoadingListener);
	}

	public void showImage(String imageUri,
			ImageLoadingListener imageLoadingListener) {
		try {
			UniversalImageUtil.getImageLoader(mContext).displayImage(imageUri, this, UniversalImageUtil.getOptions(errorImageRes, loadingImageRes , isScale), imageLoadingListener);
		} catch (OutOfMemoryError e) {
			// Running out of memory clears the loader's cache, and the image is not requested
			// again.
			UniversalImageUtil.clearCache(mContext);
		}
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	protected boolean isLocal(String imageUri) {
		return new File(imageUri).exists();
	}

	/**
	 * 初始化，默认下载等级为缩略图
	 */
	protected void init() {
		level = Level.Thumbnail;
		// Loading and error share one drawable by default, and each setter below replaces one of
		// them on its own.
		loadingImageRes = R.drawable.image_unloder;
		errorImageRes = R.drawable.image_unloder;
	}

	public void setLoadingImageRes(int loadingImageRes) {
		this.loadingImageRes = loadingImageRes;
	}

	public void setErrorImageRes(int errorImageRes) {
		this.errorImageRes = errorImageRes;
	}

	public void setImageDefaultSize(int size) {
		defaultImageSize = size;
	}
	public void setScale(boolean isScale)
	{
		this.isScale = isScale;
	}
}
