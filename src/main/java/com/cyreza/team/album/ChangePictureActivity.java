/*
 * Offers three ways to add pictures: take a photo, pick from the album, or cancel. The caller's
 * current paths and limit arrive as extras. The camera choice appends one file to those paths,
 * while the album choice hands the same extras on to PicsActivity and forwards its answer. On
 * success the caller gets RESULT_OK with the list under paths.
 */
package com.cyreza.team.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.cyreza.team.R;
import com.cyreza.team.apl.BaseApplication;
import com.cyreza.team.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择图片：拍照、从相册选择或取消。结果以 "paths"（原有路径加新选的）返回给调用者
 */
public class ChangePictureActivity extends BaseActivity implements View.OnClickListener {
	private static final int CODE_TAKE = 1;
	private ArrayList<String> paths;
	private int max;
	/** Where the camera writes the photo. */
	private File photo;

	public static void launch(Activity act, int requestCode, ArrayList<String> paths, int max) {
		Intent intent = new Intent(act, ChangePictureActivity.class);
		intent.putStringArrayListExtra("paths", paths);
		intent.putExtra("max", max);
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_photo);
		paths = getIntent().getStringArrayListExtra("paths");
		max = getIntent().getIntExtra("max", 1);
		findViewById(R.id.ib_change_photo_take).setOnClickListener(this);
		findViewById(R.id.ib_change_photo_fromalbum).setOnClickListener(this);
		findViewById(R.id.ib_change_photo_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_change_photo_take:
			// The file is named by the current time in milliseconds and kept in the field, so
			// onActivityResult can add its path once the camera reports success.
			photo = new File(BaseApplication.FILE_CACHE_DIR, System.currentTimeMillis() + ".jpg");
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
			startActivityForResult(camera, CODE_TAKE);
			break;
		case R.id.ib_change_photo_fromalbum:
			Intent album = new Intent(this, PicsActivity.class);
			album.putStringArrayListExtra("paths", paths);
			album.putExtra("max", max);
			startActivityForResult(album, PicsActivity.PHOTO_RESULT);
			break;
		case R.id.ib_change_photo_cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or album returns here and leaves this chooser open for another try.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == CODE_TAKE) {
			// Copying paths leaves the caller's list unchanged. The camera's own result data is
			// replaced by a new Intent built here.
			ArrayList<String> list = new ArrayList<String>(paths);
			list.add(photo.getAbsolutePath());
			data = new Intent();
			data.putStringArrayListExtra("paths", list);
		}
		// The album's data already holds the whole selection under "paths".
		setResult(RESULT_OK, data);
		finish();
	}
}
