/*
 * Lists the device's photo albums in a grid and forwards the caller's "paths" and "max" extras to
 * ImageGridActivity. The bucket list is loaded on BaseApplication.executors, and a message to the
 * handler then builds the grid on the thread that created the activity, so initView always runs
 * after initData has filled dataList. Tapping an album stores its image list in BaseApplication
 * under EXTRA_IMAGE_LIST and opens the grid for a result. A RESULT_PICKED result is passed back to
 * this activity's caller, and this screen closes.
 */
package com.cyreza.team.album;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cyreza.team.R;
import com.cyreza.team.apl.BaseApplication;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.log.Logs;
import com.cyreza.team.util.UniversalImageUtil;
import com.cyreza.team.util.Utils;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个是进入相册显示所有图片的界面
 * 
 * 
 */
public class PicsActivity extends BaseActivity implements View.OnClickListener{
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	/**
	 * Filled in initData on the worker thread.
	 */
	public static Bitmap addPicBitmap;
	List<ImageBucket> dataList;
	GridView gridView;
	ImageBucketAdapter adapter;// 自定义的适配器
	AlbumHelper helper;
	public static final int PHOTO_RESULT = 7;
	/**
	 * Request code used when opening ImageGridActivity.
	 */
	private static final int FLAG_CHOOSE_PHOTO = 5;
	private ArrayList<String> paths;
	private int max;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			initView();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket);
		paths=getIntent().getStringArrayListExtra("paths");
		// Defaults to 1 when the caller sets no limit.
		max=getIntent().getIntExtra("max", 1);
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		initHeader(this, R.drawable.back, "相册", "",this);
		BaseApplication.executors.submit(new Runnable() 
		{
			@Override
			public void run() 
			{
				initData();
				// The message content is ignored; any message triggers initView.
				handler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void initData() 
	{
		dataList = helper.getImagesBucketList(true);
		addPicBitmap = Utils.readBitMap(this,R.drawable.icon_addpic_unfocused);
	}

	/**
	 * 初始化界面
	 */
	private void initView() 
	{
		gridView = (GridView) findViewById(R.id.gridview);
		// Pauses image loading while the grid scrolls and while it flings.
		gridView.setOnScrollListener(new PauseOnScrollListener(UniversalImageUtil.getImageLoader(BaseApplication.appContext), true, true));
		adapter = new ImageBucketAdapter(this, dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{ 
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(PicsActivity.this,ImageGridActivity.class);
				intent.putExtra("paths", paths);
				intent.putExtra("max", max);
				// The album's image list goes through BaseApplication rather than the intent.
				BaseApplication.setData(EXTRA_IMAGE_LIST, dataList.get(position).imageList);
				startActivityForResult(intent, FLAG_CHOOSE_PHOTO);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Set on every return, whatever the result code.
		Bimp.albumReturned = true;
		// Any other result, such as backing out of the grid, leaves this screen open.
		if(resultCode==ImageGridActivity.RESULT_PICKED)
		{
			Logs.e("aa", dataList.toString());
			setResult(RESULT_OK, data);
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// The header's left button closes the screen.
		case R.id.ib_top_bar_left:
			finish();
			break;
		}
	}
}
