/*
 * Shows one transaction record passed in under the "data" extra, filling fixed labels from its
 * fields; launch is the way to supply that record.
 */
package com.cyreza.team.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.engine.Record;

public class RecordDetailActivity extends BaseActivity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.act_notice_detail);
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews()
	{
		initHeader(this, R.drawable.back, "交易记录详情", "", this);
		TextView top = (TextView) findViewById(R.id.tv_top);
		TextView title = (TextView) findViewById(R.id.tv_title);
		TextView kind = (TextView) findViewById(R.id.tv_kind);
		TextView from = (TextView) findViewById(R.id.tv_from);
		TextView to = (TextView) findViewById(R.id.tv_to);
		TextView time = (TextView) findViewById(R.id.tv_time);
		TextView order = (TextView) findViewById(R.id.tv_order);
		TextView much = (TextView) findViewById(R.id.tv_much);
		Record rc = (Record) getIntent().getSerializableExtra("data");
		if (rc != null)
		{
			// A recharge value of 1 shows Alipay and any other value shows WeChat, for both the
			// top line and the title.
			top.setText(rc.getRecharge() == 1 ? "支付宝" : "微信");
			title.setText(rc.getRecharge() == 1 ? "支付宝" : "微信");
			// Account type 0 shows recharge, 1 income, 2 payment, 3 refund, and any other value
			// shows withdrawal.
			kind.setText(rc.getActype() == 0 ? "充值" : rc.getActype() == 1 ? "收入" : rc.getActype() == 2 ? "支付" : rc.getActype() == 3 ? "退款" : "提现");
			// The from and to labels are cleared rather than filled.
			from.setText("");
			to.setText("");
			time.setText(rc.getCtime());
			order.setText(rc.getId());
			much.setText(rc.getSummary());
		}
	}

	public static void launch(Context ctx, Record record)
	{
		Intent intent = new Intent(ctx, RecordDetailActivity.class);
		intent.putExtra("data", record);
		ctx.startActivity(intent);
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ib_top_bar_left:
				finish();
				break;
			default:
		}
	}
}
