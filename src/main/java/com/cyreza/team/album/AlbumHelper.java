/*
 * Reads every image the media store lists on external storage and groups the paths by folder. One
 * shared instance holds the Context given to init and the last grouping, so init must run before
 * the first read.
 */
package com.cyreza.team.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从系统媒体库读取图片，按文件夹分组
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private Context context;
	private List<ImageBucket> bucketList;

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * Buckets in the order of their newest image. With refresh false a list read before is
	 * returned again.
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (!refresh && bucketList != null) {
			return bucketList;
		}
		// Rows come newest first and the LinkedHashMap keeps insertion order, so a folder's place
		// is set by its newest image. For example, newest a in X, then b in Y, then c in X gives X
		// with a and c, then Y with b.
		LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cur = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cur != null) {
			while (cur.moveToNext()) {
				String id = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
				ImageBucket bucket = buckets.get(id);
				// A bucket is only created when its first image is added right after, so no bucket
				// is ever empty.
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
					buckets.put(id, bucket);
				}
				bucket.imageList.add(cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
			}
			cur.close();
		}
		bucketList = new ArrayList<ImageBucket>(buckets.values());
		return bucketList;
	}
}
