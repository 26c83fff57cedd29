/*
 * Shows images full screen in a ViewPager, starting at a given index, with a position label above
 * them. The adapter's click callback closes the screen. Paths come either as a list through launch
 * or as one comma-joined string. The download and delete options go to ImageShowAdapter, and its
 * GIF playback is stopped when the screen is destroyed.
 */
package com.cyreza.team.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 全屏看图，左右滑动切换，点击图片关闭。可删除时把剩下的 "paths" 返回
 */
public class ImageShowActivity extends BaseActivity {
	private ImageShowAdapter adapter;
	private ArrayList<String> paths;
	private TextView tvIndex;

	public static void launch(int requestCode, Activity act, ArrayList<String> paths, int index,
			boolean isDownload, boolean isDelete) {
		Intent intent = new Intent(act, ImageShowActivity.class);
		intent.putStringArrayListExtra("paths", paths);
		intent.putExtra("index", index);
		intent.putExtra("isDownload", isDownload);
		intent.putExtra("isDelete", isDelete);
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_show);
		Intent intent = getIntent();
		paths = intent.getStringArrayListExtra("paths");
		// Plain callers send the server images as one comma-joined "imageUri".
		if (paths == null) {
			paths = new ArrayList<String>(Arrays.asList(intent.getStringExtra("imageUri").split(",")));
		}
		// Without the launch extras, download defaults to on and delete to off.
		adapter = new ImageShowAdapter(this, paths, intent.getBooleanExtra("isDownload", true),
				intent.getBooleanExtra("isDelete", false));
		adapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvIndex = (TextView) findViewById(R.id.tv_image_show_index);
		ViewPager viewPager = (ViewPager) findViewById(R.id.vp_image_show);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tvIndex.setText((position + 1) + "/" + paths.size());
			}
		});
		// The label is set directly for the starting page because the page listener fires only
		// when the page changes, which it does not do for index 0. For example, index 2 of 5
		// images shows 3/5.
		int index = intent.getIntExtra("index", 0);
		viewPager.setCurrentItem(index);
		tvIndex.setText((index + 1) + "/" + paths.size());
	}

	@Override
	protected void onDestroy() {
		adapter.stopGif();
		super.onDestroy();
	}
}
