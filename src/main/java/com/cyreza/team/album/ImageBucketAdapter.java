/*
 * Lists the album folders built by AlbumHelper, each row with a cover image, the folder name and
 * the image count. The list is read by reference, and a null list gives no rows.
 */
package com.cyreza.team.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.util.UniversalImageUtil;

import java.util.List;

/**
 * 相册文件夹列表：封面、名称、图片数
 */
public class ImageBucketAdapter extends BaseAdapter {
	private Context context;
	private List<ImageBucket> list;

	public ImageBucketAdapter(Context context, List<ImageBucket> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The views are found once per inflated row and kept in a holder on the tag for reuse.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_image_bucket, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Buckets from AlbumHelper always hold at least one path, so taking the first one as the
		// cover below cannot go past the end.
		ImageBucket bucket = list.get(position);
		holder.name.setText(bucket.bucketName);
		// Appending an empty string turns the count into text. Passing the int alone would make
		// setText read it as a resource id.
		holder.count.setText(bucket.imageList.size() + "");
		// The newest image is the cover.
		UniversalImageUtil.mDisplay(bucket.imageList.get(0), holder.image);
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView name;
		TextView count;
	}
}
