/*
 * Offers three rows for adding an account, each opening AddCardActivity with its own code. When
 * that screen comes back with RESULT_OK, this one passes RESULT_OK up to its own caller and
 * closes.
 */
package com.cyreza.team.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;

public class AddMyNumActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_add_num);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		// Back taps arrive in onClick as ib_top_bar_left, which closes the screen.
		initHeader(this, R.drawable.back, "添加我的账号", "", this);

		findViewById(R.id.rl_add_card).setOnClickListener(this);
		findViewById(R.id.rl_add_weixin).setOnClickListener(this);
		findViewById(R.id.rl_add_zhifubao).setOnClickListener(this);
	}

	public static void launch(Activity ctx, int code) {
		Intent intent = new Intent(ctx, AddMyNumActivity.class);
		// The caller's code becomes the request code, so the caller sees RESULT_OK under that
		// code.
		ctx.startActivityForResult(intent, code);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child result of RESULT_OK closes this screen, whatever its requestCode, and no data
		// is forwarded.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Codes are 0 for the card row, 1 for the zhifubao row and 2 for the weixin row, not the
		// order in which init registers the rows.
		case R.id.rl_add_card:
			AddCardActivity.launch(this, 0);
			break;
		case R.id.rl_add_zhifubao:
			AddCardActivity.launch(this, 1);
			break;
		case R.id.rl_add_weixin:
			AddCardActivity.launch(this, 2);
			break;
		case R.id.ib_top_bar_left:
			finish();
			break;
		default:
			break;
		}
	}

}
