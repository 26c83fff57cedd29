/*
 * Adds a payout account of one of three kinds chosen by the "from" extra: 0 shows the bank card
 * fields, while 1 and 2 show a single account field. Every input is watched by this activity, and
 * after each change isDataFinish enables the submit button only when the fields that kind needs
 * are non-empty. Submitting posts the uid, a type code and the kind's fields to AddNumServer under
 * Constants.CREATECARD, and a result code of 1 returns RESULT_OK to the caller. The bank name
 * comes back from ChangeChanelActivity and the region from a location dialog, and both write into
 * watched views, so they also re-run the check.
 */
package com.cyreza.team.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.AddNumServer;
import com.cyreza.team.view.city.LocationSelectorDialogBuilder;

public class AddCardActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
	private TextView bankName;
	private TextView tvUname;
	private TextView tvSubmit;
	private TextView tvAddr;
	private EditText etAddr;
	private EditText etNum;
	private EditText etNumOther;
	private LinearLayout llCard;
	private int from;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_add_card);
		super.onCreate(savedInstanceState);
		init();

	}

	private void init() {
		from = getIntent().getIntExtra("from", 0);
		findViewById(R.id.rl_bank).setOnClickListener(this);
		findViewById(R.id.rl_addr).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		bankName = ((TextView) findViewById(R.id.tv_bank));
		tvUname = ((TextView) findViewById(R.id.tv_user_name));
		tvAddr = ((TextView) findViewById(R.id.tv_addr));
		etAddr = ((EditText) findViewById(R.id.et_addr_name));
		etNum = ((EditText) findViewById(R.id.et_num));
		etNumOther = ((EditText) findViewById(R.id.et_num_other));
		llCard = ((LinearLayout) findViewById(R.id.ll_card));
		tvSubmit = ((TextView) findViewById(R.id.tv_submit));
		
		bankName.addTextChangedListener(this);
		tvAddr.addTextChangedListener(this);
		etAddr.addTextChangedListener(this);
		etNum.addTextChangedListener(this);
		etNumOther.addTextChangedListener(this);
		// Any value other than 0 or 1 gets the third layout, but doAdd adds fields only for 0, 1
		// and 2.
		if(from == 0){
			etNumOther.setVisibility(View.GONE);
			llCard.setVisibility(View.VISIBLE);
			initHeader(this, R.drawable.back, "添加银行卡", "", this);
		} else if(from == 1){
			etNumOther.setVisibility(View.VISIBLE);
			etNumOther.setHint("输入支付宝账号");
			llCard.setVisibility(View.GONE);
			initHeader(this, R.drawable.back, "添加支付宝账号", "", this);
		} else {
			etNumOther.setVisibility(View.VISIBLE);
			etNumOther.setHint("输入微信支付账号");
			llCard.setVisibility(View.GONE);
			initHeader(this, R.drawable.back, "添加微信支付账号", "", this);
		}
	}
	
	public static void launch(Activity ctx, int from) {
		Intent intent = new Intent(ctx, AddCardActivity.class);
		intent.putExtra("from", from);
		// The kind doubles as the request code, so the caller's onActivityResult can tell which
		// kind was added.
		ctx.startActivityForResult(intent, from);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			doAdd();
			break;
		case R.id.rl_bank:
			// Request code 1 here matches the check in onActivityResult that puts the returned
			// name into bankName.
			ChangeChanelActivity.launch(this, 1, null);
			break;
		case R.id.rl_addr:
			LocationSelectorDialogBuilder locationDialog = LocationSelectorDialogBuilder.getInstance_2(this);
			locationDialog.setOnSaveLocationLister(new LocationSelectorDialogBuilder.OnSaveLocationLister() {
				@Override
				public void onSaveLocation(String province, String city, String provinceId, String cityId) {
					// Only the names are kept, joined by a space, e.g. "P C"; the two ids are
					// ignored.
					tvAddr.setText(province + " " + city);
				}
			});
			locationDialog.show();
			break;
		case R.id.ib_top_bar_left:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void doAdd(){
		// The dialog is dismissed in onResult whatever the result code is.
		mShowDialog();
		String bank = bankName.getText().toString().trim();
		String addr = tvAddr.getText().toString().trim();
		String name = etAddr.getText().toString().trim();
		String num = etNum.getText().toString().trim();
		String uName = tvUname.getText().toString().trim();
		String other = etNumOther.getText().toString().trim();

		IRequParams params = new IRequParams();
		// Bank cards send uid, "0", bank, region, branch name, number and user name in that order;
		// the other kinds send uid, their code and the single account.
		params.add(sp.getString("uid", ""));
		if(from == 0){
			params.add("0");
			params.add(bank);
			params.add(addr);
			params.add(name);
			params.add(num);
			params.add(uName);
		}else if(from == 1){
			params.add("1");
			params.add(other);
		} else if(from == 2){
			params.add("2");
			params.add(other);
		}
		IHttpClient.post(params, new AddNumServer(new BaseDataService.DataServiceResponder() {
			@Override
			public void onResult(BaseDataService.DataServiceResult result) {
				mDismissDialog();
				if(result.code == 1){
					// No data is attached; the caller only learns success through the result code.
					setResult(RESULT_OK);
					finish();
				}
			}
		}, Constants.CREATECARD));
	}

	private void isDataFinish(){
		String bank = bankName.getText().toString().trim();
		String addr = tvAddr.getText().toString().trim();
		String addrBank = etAddr.getText().toString().trim();
		String num = etNum.getText().toString().trim();
		String numOther = etNumOther.getText().toString().trim();
		// Because && binds tighter than ||, this reads as (kind 1 or 2 with an account entered) or
		// (kind 0 with bank, region, branch and number filled); the user name is never checked.
		// For example, kind 0 with an empty branch name keeps the button disabled.
		if((from == 1 || from == 2) && !TextUtils.isEmpty(numOther) || (from == 0 && !TextUtils.isEmpty(num) && !TextUtils.isEmpty(bank) && !TextUtils.isEmpty(addr) && !TextUtils.isEmpty(addrBank))){
			tvSubmit.setBackgroundResource(R.drawable.btn_ogin_sel);
			tvSubmit.setEnabled(true);
		} else {
			tvSubmit.setEnabled(false);
			// Until the first text change this method has not run, so the button keeps the state
			// set by the layout.
			tvSubmit.setBackgroundResource(R.drawable.get_code_enable);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every change to any watched view, including text set by setText from results
		// or the location dialog.
		isDataFinish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the bank picker's result is handled; other request codes pass straight to the
		// superclass.
		if(requestCode == 1 && resultCode == Activity.RESULT_OK){
			bankName.setText(data.getStringExtra("data"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
