/*
 * Text entry screen with two modes set by the "from" extra. With from 0 the text is posted as
 * feedback to Constants.FEEDBACK, and the screen closes on a success code. With any other value
 * the text, optionally prefilled from "txt", is returned to the caller under "data" with
 * RESULT_OK. The launch overloads that take an Activity reuse from as the request code.
 */
package com.cyreza.team.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.PFInputStream;
import com.cyreza.team.util.ToastUtil;
import com.cyreza.team.util.Utils;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private EditText etFeed;
	private int from;
	private TextView tvHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_feed_back);
		super.onCreate(savedInstanceState);
		from = getIntent().getIntExtra("from", 0);
		etFeed = (EditText) findViewById(R.id.et_feed);
		tvHint = (TextView) findViewById(R.id.tv_hint);
		// Non-zero modes hide the hint text and use a different title and button label.
		if (from == 0) {
			initHeader(this, R.drawable.back, "问题反馈", "提交", this);
		} else {
			tvHint.setVisibility(View.GONE);
			initHeader(this, R.drawable.back, "参会人员情况", "完成", this);
		}
		String txt = getIntent().getStringExtra("txt");
		if (!TextUtils.isEmpty(txt)) {
			etFeed.setText(txt);
		}
	}

	/**
	 * Uses startActivity, so no result comes back; it fits only the feedback mode.
	 */
	public static void launch(Context ctx) {
		Intent intent = new Intent(ctx, FeedBackActivity.class);
		intent.putExtra("from", 0);
		ctx.startActivity(intent);
	}

	public static void launch(Activity ctx, int from) {
		Intent intent = new Intent(ctx, FeedBackActivity.class);
		intent.putExtra("from", from);
		ctx.startActivityForResult(intent, from);
	}

	public static void launch(Activity ctx, int from, String txt) {
		Intent intent = new Intent(ctx, FeedBackActivity.class);
		intent.putExtra("from", from);
		intent.putExtra("txt", txt);
		ctx.startActivityForResult(intent, from);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_top_bar_right:
			String text = etFeed.getText().toString().trim();
			if (from == 0) {
				doComit(text);
			} else {
				Intent intent = new Intent();
				// An empty string is returned too when nothing was typed, since the text is only
				// trimmed.
				intent.putExtra("data", text);
				setResult(RESULT_OK, intent);
				Utils.hideKeyboard(this);
				finish();
			}
			break;
		case R.id.ib_top_bar_left:
			finish();
			break;
		}

	}

	private void doComit(String text) {
		// The dialog opened here is closed in onResult whatever the code; only code 1 shows a
		// toast and finishes.
		mShowDialog();
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(text);
		IHttpClient.post(p, new BaseDataService(new BaseDataService.DataServiceResponder() {

			@Override
			public void onResult(BaseDataService.DataServiceResult result) {
				mDismissDialog();
				if (result.code == 1) {
					ToastUtil.showToast("反馈成功");
					finish();
				}
			}
		}, Constants.FEEDBACK) {
			@Override
			public BaseDataService.DataServiceResult parseResponse(byte[] response,
					BaseDataService.DataServiceResponder responder, BaseDataService.DataServiceResult result) {
				// The response is read as a 32-bit code followed by a string message, in that
				// order, and both fill result before the base parser runs.
				PFInputStream in = new PFInputStream(response);
				int code = in.readInt32();
				result.code = code;
				String msg = in.readString();
				result.tips = msg;
				Logs.d("====" + result.action + "====", msg + code);
				return super.parseResponse(response, responder, result);
			}
		});
	}

}
