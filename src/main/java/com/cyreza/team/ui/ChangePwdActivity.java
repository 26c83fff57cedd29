/*
 * Changes the login password (from 0) or the transaction password (from 1), or sets a transaction
 * password (from 2); the mode comes from the "from" extra that launch puts in. init sets the hints
 * and the title for that mode. Both text watchers call isDataFinish, which enables submit once the
 * fields the mode needs are filled. doSubmit sends the passwords through Utils.getMD5 to the
 * service for that mode and closes the screen when the reply code is 1.
 */
package com.cyreza.team.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.UpdateJpwdServer;
import com.cyreza.team.server.imp.UpdateLpwdServer;
import com.cyreza.team.util.ToastUtil;
import com.cyreza.team.util.Utils;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvSubmit;
	private EditText pwdHis;
	private EditText pwdNew;
	/**
	 * Read from the intent, defaulting to 0. Values outside 0 to 2 get no hints, no title and no
	 * request.
	 */
	private int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_change_pwd);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {

		from = getIntent().getIntExtra("from", 0);
		pwdHis = (EditText) findViewById(R.id.et_pwd_his);
		pwdNew = (EditText) findViewById(R.id.et_new_pwd);
		tvSubmit = (TextView) findViewById(R.id.tv_submit);
		TextView hisHint  = (TextView) findViewById(R.id.tv_his_hint);
		TextView curHint  = (TextView) findViewById(R.id.tv_cur_hint);
		tvSubmit.setOnClickListener(this);
		if(from ==0){
			hisHint.setText("输入原登录密码");
			curHint.setText("设置登录密码");
			initHeader(this, R.drawable.back, "修改登录密码", "", this);
		}else if(from ==1){
			hisHint.setText("输入原交易密码");
			curHint.setText("设置交易密码");
			initHeader(this, R.drawable.back, "修改交易密码", "", this);
		}else if(from == 2){
			initHeader(this, R.drawable.back, "设置交易密码", "", this);
			hisHint.setText("当您惊醒付款和提现操作的时候需要输入交易密码，请妥善保管，不要泄露给任何人");
			hisHint.setTextColor(getResources().getColor(R.color.color_999));
			hisHint.setTextSize(12);
			// Mode 2 has no old password, so that field is hidden and isDataFinish checks only the
			// new one.
			pwdHis.setVisibility(View.GONE);
			curHint.setText("设置交易密码");
		}

		pwdHis.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isDataFinish();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		pwdNew.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isDataFinish();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_top_bar_left:
			finish();
			break;
		case R.id.tv_submit:
			String his = pwdHis.getText().toString().trim();
			String newStr = pwdNew.getText().toString().trim();
			doSubmit(his, newStr);
			break;
		default:
			break;
		}
	}

	/**
	 * Modes 0 and 1 send uid, the hashed new password, 1 and the hashed old password. Mode 2 sends
	 * uid, the hashed new password and 0 to the same service as mode 1. Both passwords were
	 * trimmed in onClick before hashing.
	 */
	private void doSubmit(String his, String newStr) {
		mShowDialog();
		if (from == 0) {
			IRequParams p = new IRequParams();
			p.add(sp.getString("uid", ""));
			p.add(Utils.getMD5(newStr));
			p.add(1);
			p.add(Utils.getMD5(his));
			IHttpClient.post(p, new UpdateLpwdServer(new BaseDataService.DataServiceResponder() {

				@Override
				public void onResult(BaseDataService.DataServiceResult result) {
					mDismissDialog();
					// Any other code only closes the dialog, so the screen stays open for another
					// try.
					if (result.code == 1) {
						ToastUtil.showToast("修改成功");
						finish();
					}
				}
			}, Constants.UPDATELOGINPASS));
		} else if (from == 1) {
			IRequParams p = new IRequParams();
			p.add(sp.getString("uid", ""));
			p.add(Utils.getMD5(newStr));
			p.add(1);
			p.add(Utils.getMD5(his));
			IHttpClient.post(p, new UpdateJpwdServer(new BaseDataService.DataServiceResponder() {

				@Override
				public void onResult(BaseDataService.DataServiceResult result) {
					mDismissDialog();
					if (result.code == 1) {
						ToastUtil.showToast("修改成功");
						finish();
					}
				}
			}, Constants.UPDATENUMPASS));
		} else if (from == 2) {
			IRequParams p = new IRequParams();
			p.add(sp.getString("uid", ""));
			p.add(Utils.getMD5(newStr));
			p.add(0);
			IHttpClient.post(p, new UpdateJpwdServer(new BaseDataService.DataServiceResponder() {

				@Override
				public void onResult(BaseDataService.DataServiceResult result) {
					mDismissDialog();
					if (result.code == 1) {
						ToastUtil.showToast("修改成功");
						finish();
					}
				}
			}, Constants.UPDATENUMPASS));
		}
	}

	/**
	 * Starts the screen without requesting a result; from picks the mode.
	 */
	public static void launch(Context ctx, int from) {
		Intent intent = new Intent(ctx, ChangePwdActivity.class);
		intent.putExtra("from", from);
		ctx.startActivity(intent);
	}

	private void isDataFinish() {
		String his = pwdHis.getText().toString().trim();
		String cur = pwdNew.getText().toString().trim();
		// Traced through the condition: from 0 or 1 disables submit while either field is empty.
		// From 2 disables it only while the new field is empty. Any other from always disables it.
		if (((from != 0 && from != 1) || TextUtils.isEmpty(his) || TextUtils.isEmpty(cur))
				&& (from != 2 || TextUtils.isEmpty(cur))) {
			tvSubmit.setEnabled(false);
			tvSubmit.setBackgroundResource(R.drawable.get_code_enable);
		}else{
			tvSubmit.setBackgroundResource(R.drawable.btn_ogin_sel);
			tvSubmit.setEnabled(true);
		}
	}
}
