/*
 * Shows the images of one album folder in a grid and lets the user tick up to max of them. The
 * folder's paths come from BaseApplication's shared data under PicsActivity's key, while the
 * current selection and limit come as extras. Each tap changes paths in place, then the grid and
 * the button count are redrawn. Done returns the selection with RESULT_PICKED; the top-bar back
 * button closes without a result.
 */
package com.cyreza.team.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.cyreza.team.R;
import com.cyreza.team.apl.BaseApplication;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.util.ToastUtil;
import com.cyreza.team.util.UniversalImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册文件夹里的图片，勾选至多 max 张后返回
 */
public class ImageGridActivity extends BaseActivity implements View.OnClickListener {
	/** The result code PicsActivity waits for. */
	static final int RESULT_PICKED = 5;
	private List<String> dataList;
	/** The whole selection: the caller's paths plus those ticked here. */
	private ArrayList<String> paths;
	private int max;
	private GridAdapter adapter;
	private Button bt;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		initHeader(this, R.drawable.back, "选择图片", "", this);
		// This list is read from the shared store rather than the intent, so it must have been
		// stored under this key before this screen opens.
		dataList = (List<String>) BaseApplication.getData(PicsActivity.EXTRA_IMAGE_LIST);
		paths = getIntent().getStringArrayListExtra("paths");
		max = getIntent().getIntExtra("max", 1);
		bt = (Button) findViewById(R.id.bt);
		bt.setOnClickListener(this);
		GridView gridView = (GridView) findViewById(R.id.gridview);
		adapter = new GridAdapter(this, dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = dataList.get(position);
				// A ticked image can always be unticked, even at the limit, but a new one is
				// refused once the count reaches max. With max 3 and 3 chosen, tapping a fourth
				// only shows the toast, while tapping a chosen one drops the count to 2. Paths
				// from the caller count toward the limit too, even if they lie in other folders.
				if (paths.contains(path)) {
					paths.remove(path);
				} else if (paths.size() >= max) {
					ToastUtil.showToast(ImageGridActivity.this, "最多选择" + max + "张图片");
					return;
				} else {
					paths.add(path);
				}
				adapter.notifyDataSetChanged();
				showCount();
			}
		});
		showCount();
	}

	private void showCount() {
		bt.setText("完成(" + paths.size() + "/" + max + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt:
			Intent data = new Intent();
			data.putStringArrayListExtra("paths", paths);
			setResult(RESULT_PICKED, data);
			finish();
			break;
		case R.id.ib_top_bar_left:
			finish();
			break;
		}
	}

	class GridAdapter extends BaseAdapter {
		private Context context;
		private List<String> list;

		public GridAdapter(Context context, List<String> list) {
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
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_image_grid, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.selected = (ImageView) convertView.findViewById(R.id.isselected);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String path = list.get(position);
			UniversalImageUtil.mDisplay(path, holder.image);
			// The tick is taken from paths on every draw, so recycled cells never keep a stale
			// mark.
			holder.selected.setVisibility(paths.contains(path) ? View.VISIBLE : View.GONE);
			return convertView;
		}

		class ViewHolder {
			ImageView image;
			ImageView selected;
		}
	}
}
