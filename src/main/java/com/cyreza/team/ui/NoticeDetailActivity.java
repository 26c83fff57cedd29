/*
 * Shows the notification detail layout. launch starts it with no extras, so the screen gets no
 * data about which notice was tapped.
 */
package com.cyreza.team.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;

/***
 * 通知详情
 */
public class NoticeDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_notice_detail);
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		// Each view is looked up into a local variable, so the references are dropped when the
		// method returns.
		TextView tvTop=(TextView) findViewById(R.id.tv_top);
		TextView tvTitle=(TextView) findViewById(R.id.tv_title);
		
		TextView tvKind=(TextView) findViewById(R.id.tv_kind);
		TextView tvFrom=(TextView) findViewById(R.id.tv_from);
		TextView tvTo=(TextView) findViewById(R.id.tv_to);
		TextView tvTime=(TextView) findViewById(R.id.tv_time);
		TextView tvOrder=(TextView) findViewById(R.id.tv_order);
		TextView tvMuch=(TextView) findViewById(R.id.tv_much);
	}


	public static void launch(Context ctx) {
		Intent intent = new Intent(ctx, NoticeDetailActivity.class);
		ctx.startActivity(intent);
	}

}
