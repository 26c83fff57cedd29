/*
 * Asks the user for one line of text and hands it back to the caller as an activity result.
 */
package com.cyreza.team.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;

public class AddActivity extends BaseActivity implements View.OnClickListener {
	private EditText content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_add);
		super.onCreate(savedInstanceState);
		initHeader(this, R.drawable.back, "添加出行目的", "完成", this);
	
		String hint = getIntent().getStringExtra("hint");
		content = ((EditText)findViewById(R.id.et_content));
		content.setHint(hint);
	}
	
	/**
	 * The caller chooses both the hint shown in the empty field and the request code that
	 * identifies this result.
	 */
	public static void launch(Activity context, String hint, int code) {
		Intent intent = new Intent(context, AddActivity.class);
		intent.putExtra("hint", hint);
		context.startActivityForResult(intent, code);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returns the trimmed text under "data" with RESULT_OK, even when it is empty; the back
		// button finishes with no result set.
		case R.id.tv_top_bar_right:
			String txt = content.getText().toString().trim();
			Intent intent = new Intent();
			intent.putExtra("data", txt);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.ib_top_bar_left:
			finish();
			break;
		default:
			break;
		}
	}

	
}
