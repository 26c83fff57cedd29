/*
 * A ViewPager adapter that shows one page per string in mImages, treating each string as an image
 * path or URL. Each page first loads a small preview through NetworkImageView; when that load
 * ends, in success or failure, the cached Image info decides between playing a GIF in
 * ImageViewNext and showing a zoomable BigImageView. Constructor flags show optional download and
 * delete buttons, and delete sends the shortened list back to the hosting Activity as its result.
 * GIF views are gathered in mGifs so stopGif can abort them. setOnClickListener must be called
 * before pages are created, because each page reads mClickListener when it is built.
 */
package com.cyreza.team.album;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyreza.team.R;
import com.cyreza.team.engine.Image;
import com.cyreza.team.util.ActivityUtil;
import com.cyreza.team.util.FileCacheUtil;
import com.cyreza.team.util.UniversalImageUtil;
import com.cyreza.team.view.BigImageView;
import com.cyreza.team.view.NetworkImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.frakbot.imageviewex.Converters;
import net.frakbot.imageviewex.ImageViewNext;

public class ImageShowAdapter extends PagerAdapter {
	private Context mContext;
	/**
	 * Holds the caller's list object itself, so a delete removes the entry from the caller's list
	 * too.
	 */
	private ArrayList<String> mImages;
	private boolean isDownload;
	private boolean isDelete;
	private View.OnClickListener mClickListener;
	/**
	 * Gets a GIF view each time a page's preview finishes with a GIF; stopGif empties it.
	 */
	private List<ImageViewNext> mGifs;

	public ImageShowAdapter(Context context, ArrayList<String> images,
			boolean isDownload,boolean isDelete) {
		mContext = context;
		mImages = images;
		this.isDownload = isDownload;
		mGifs = new ArrayList<ImageViewNext>();
		this.isDelete=isDelete;

	}

	@Override
	public int getCount() {
		// A null list yields zero pages rather than an exception.
		return mImages == null ? 0 : mImages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the page view itself as the key, so an identity check is enough.
		return view == obj;
	}

	@SuppressLint({ "NewApi", "NewApi" })
	@Override
	public Object instantiateItem(@SuppressWarnings("rawtypes") final View container,
			final int position) {

		// 资源ID
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_image_show_item, null);
		final NetworkImageView ivSmall = (NetworkImageView) view
				.findViewById(R.id.iv_image_show_item);
		final BigImageView ivBig = (BigImageView) view
				.findViewById(R.id.iv_image_show_item_big);
		final ImageViewNext ivGif = (ImageViewNext) view
				.findViewById(R.id.iv_image_show_item_gif);
		final ProgressBar pbLoad = (ProgressBar) view
				.findViewById(R.id.pb_image_show_item);
		ImageView ivDownLoad = (ImageView) view
				.findViewById(R.id.iv_image_show_download);
		ImageView ivDelete = (ImageView) view
				.findViewById(R.id.iv_image_show_delete);
		// The URL is captured here for the button, long-click and loader callbacks below.
		final String imageUrl = mImages.get(position);
		if (isDownload) {
			ivDownLoad.setVisibility(View.VISIBLE);
			ivDownLoad.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					FileCacheUtil.saveImage(mContext, imageUrl);
				}
			});
			
			ivGif.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					saveImage(imageUrl);
					// Returning false leaves the long click unconsumed.
					return false;
				}
			});
			
			ivBig.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					saveImage(imageUrl);
					return false;
				}
			});
			
		} else {
			ivDownLoad.setVisibility(View.GONE);
		}
		if (isDelete) {
			ivDelete.setVisibility(View.VISIBLE);
			ivDelete.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// Removes by the position captured when this page was built, then closes the
					// screen straight away.
					mImages.remove(position);
					ImageShowAdapter.this.notifyDataSetChanged();
					// The adapter's context must be an Activity here, or this cast throws
					// ClassCastException.
					Activity act=(Activity)mContext;
					Intent intent = new Intent();
					intent.putStringArrayListExtra("paths", mImages);
					act.setResult(Activity.RESULT_OK, intent);
					act.finish();
				}
			});
		} else {
			ivDelete.setVisibility(View.GONE);
		}

		// A listener set after this page was built does not reach it.
		ivSmall.setOnClickListener(mClickListener);
		ivBig.setOnClickListener(mClickListener);
		ivGif.setOnClickListener(mClickListener);

		ivSmall.setLoadingImageRes(R.drawable.image_unloder);
		ivSmall.setImageUri(imageUrl, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// A failed preview is routed into the completion path with a null bitmap, so the
				// page still chooses its GIF or big-image view from the cached file info.
				onLoadingComplete(imageUri, view, null);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// 先获取图片信息
				Image image = FileCacheUtil.getImage(imageUrl);
				if (image.getImageType() == Image.ImageType.GIF) {

					mGifs.add(ivGif);// 将该容器加入列表
					ivBig.setVisibility(View.GONE);// 隐藏大图控件，显示Gif
													// imageviewNext
					ImageViewNext.ImageLoadCompletionListener gifListener = new ImageViewNext.ImageLoadCompletionListener() {
						@Override
						public void onLoadStarted(ImageViewNext v,
								ImageViewNext.CacheLevel cacheLevel) {
							pbLoad.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadError(ImageViewNext v,
								ImageViewNext.CacheLevel cacheLevel) {
							pbLoad.setVisibility(View.GONE);
							ivSmall.setVisibility(View.VISIBLE);
							ivGif.setVisibility(View.GONE);
						}

						@Override
						public void onLoadCompleted(ImageViewNext v,
								ImageViewNext.CacheLevel cacheLevel) {
							pbLoad.setVisibility(View.GONE);
							ivSmall.setVisibility(View.GONE);
							ivGif.setVisibility(View.VISIBLE);
						}
					};
					ivGif.setLoadCallbacks(gifListener);
					File imageFile = new File(image.getImageUri());
					// For a file on disk the listener methods are called directly around
					// setSource, so the progress bar and visibility follow the same steps as a
					// network load.
					if (imageFile.exists()) {
						// 存在本地，获取流
						try (FileInputStream in = new FileInputStream(imageFile)) {
							gifListener
									.onLoadStarted(ivGif,
											ImageViewNext.CacheLevel.DISK);
							ivGif.setSource(Converters
									.inputStreamToByteArray(
											in, (int) imageFile.length()));
							gifListener.onLoadCompleted(ivGif,
									ImageViewNext.CacheLevel.DISK);
						} catch (IOException e) {
							e.printStackTrace();
							gifListener.onLoadError(ivGif,
									ImageViewNext.CacheLevel.DISK);
						}
					} else {
						DisplayMetrics dm = ActivityUtil
								.getScreenPixel(mContext);
						int displayWidth = dm.widthPixels;
						int displayHeight = dm.heightPixels;
						ViewGroup.LayoutParams params = ivGif
								.getLayoutParams();
						// GIFs small enough are shown at triple size, otherwise they fill the
						// parent; on a 1080x1920 screen a 100x80 GIF becomes 300x240, while a
						// 400-wide GIF gives 1200 > 1080 and fills the parent.
						if (image.getWidth() * 3 <= displayWidth
								&& image.getHeight() * 3 <= displayHeight) {
							params.width = image.getWidth() * 3;
							params.height = image.getHeight() * 3;
						} else {
							params.width = ViewGroup.LayoutParams.MATCH_PARENT;
							params.height = ViewGroup.LayoutParams.MATCH_PARENT;
						}
						ivGif.setLayoutParams(params);
						ivGif.setUrl(image.getImageUri());// 从网络取出并显示一次
					}

				} else {
					// 不是GIF，走大图列表即可
					ivGif.setVisibility(View.GONE); // 隐藏gif imageviewNext
					ivBig.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					ivBig.setImageUri(image.getImageUri(), new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							pbLoad.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// On failure the image loader cache is cleared and the small preview
							// stays visible in place of the big view.
							ViewPager viewPager = (ViewPager) container;
							viewPager.getCurrentItem();
							UniversalImageUtil.clearCache(mContext);
							pbLoad.setVisibility(View.GONE);
							ivSmall.setVisibility(View.VISIBLE);
							ivBig.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							pbLoad.setVisibility(View.GONE);
							ivSmall.setVisibility(View.GONE);
							ivBig.setVisibility(View.VISIBLE);
							if (loadedImage != null) {
								int height = loadedImage.getHeight();
								int width = loadedImage.getWidth();
								int imageViewH = ActivityUtil.getScreenPixel(
										mContext).heightPixels;
								int imageViewW = ActivityUtil.getScreenPixel(
										mContext).widthPixels;
								// Only images over 1.5 times the screen in either dimension get
								// custom zoom limits.
								if (height > imageViewH * 1.5f
										|| width > imageViewW * 1.5f) {
									float scale;
									// The scale is the zoom that makes the image, once fitted
									// along its long side, fill the other side; on a 1080x1920
									// screen a 6000x2000 image gives scaleX 5.556, fitted height
									// 360, and scale 1920/360 = 5.333.
									if (height > width) {
										float scaleY=height/(imageViewH* 1.0f);
										scale=width/scaleY;
										scale=imageViewW/scale;
									} else {
										float scaleX=width/(imageViewW* 1.0f);
										scale=height/scaleX;
										scale=imageViewH/scale;
									}
									// If BigImageView rejects a scale, the exception is ignored
									// and the view keeps whatever scales it already accepted.
									try {
										ivBig.setMaxScale(scale);
										ivBig.setMidScale(scale / 2);
									} catch (IllegalArgumentException e) {
	
									}
								}
							}

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							pbLoad.setVisibility(View.GONE);
						}
					});
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});

		((ViewPager) container).addView(view);
		return view;
	}

	private void saveImage(String imageUri) {
	}

	/**
	 * Aborts every collected GIF view, then empties the list so the same views are not aborted
	 * again.
	 */
	public void stopGif() {
		for (ImageViewNext item : mGifs) {
			item.abortEverything();
		}
		if (mGifs != null)
			mGifs.clear();
	}

	public void setOnClickListener(View.OnClickListener l) {
		mClickListener = l;
	}

	/**
	 * Removes the view that instantiateItem returned for this page.
	 */
	@Override
	public void destroyItem(@SuppressWarnings("rawtypes") View container,
			int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

}
