/*
 * Shows a static about screen whose only actions are opening the feedback screen and closing
 * itself, which happens on a click of ib_top_bar_left; launch starts it from any Context.
 */
package com.cyreza.team.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_about_us);
		super.onCreate(savedInstanceState);
		initHeader(this, R.drawable.back, "关于医生出行", "", this);
		findViewById(R.id.rl_feed_back).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_feed_back:
			FeedBackActivity.launch(this);
			break;
		case R.id.ib_top_bar_left:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Uses a plain startActivity, so no result comes back to the caller.
	 */
	public static void launch(Context ctx){
		ctx.startActivity(new Intent(ctx, AboutUsActivity.class));
	}
}
