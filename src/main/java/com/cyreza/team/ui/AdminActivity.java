/*
 * Presents a transaction-management menu with three rows. One opens the password change, one opens
 * the forgotten-password flow and one opens the card list; the header back button closes the menu.
 */
package com.cyreza.team.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;

public class AdminActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_admin);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		initHeader(this, R.drawable.back, "交易管理", "", this);
		findViewById(R.id.rl_change_ac_pwd).setOnClickListener(this);
		findViewById(R.id.rl_forget_ac_pwd).setOnClickListener(this);
		findViewById(R.id.rl_my_card).setOnClickListener(this);
	}

	public static void launch(Context ctx) {
		Intent intent = new Intent(ctx, AdminActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_change_ac_pwd:
			// The numbers 1 and 3 are passed as-is to the target screens' launch methods.
			ChangePwdActivity.launch(this, 1);
			break;
		case R.id.rl_forget_ac_pwd:
			ForgetActivity.launch(this, 3);
			break;
		case R.id.rl_my_card:
			MyCardActivity.launch(this);
			break;
		// Back taps from the header arrive here because initHeader is given this listener.
		case R.id.ib_top_bar_left:
			finish();
			break;
		default:
			break;
		}
	}

}
