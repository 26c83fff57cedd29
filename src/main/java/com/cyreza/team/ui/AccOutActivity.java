/*
 * Runs a balance withdrawal: the user picks a destination account, enters an amount, confirms with
 * a password in a PwdWindow, and the request is posted to AccOutServer under Constants.UPDATECASH.
 * The account comes back from MyCardActivity through onActivityResult, which stores the Card in
 * selectedCard and writes its label into the select view. The submit handler checks that view's
 * text, and doAccOut reads selectedCard, so a card must be chosen before submitting. A result code
 * of 1 closes the screen; any other code leaves it open.
 */
package com.cyreza.team.ui;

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
import com.cyreza.team.engine.Card;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.AccOutServer;
import com.cyreza.team.util.ToastUtil;
import com.cyreza.team.util.Utils;
import com.cyreza.team.view.PwdWindow;

public class AccOutActivity extends BaseActivity implements View.OnClickListener {
	private TextView select;
	private EditText etMoney;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acc_out);
		initHeader(this, R.drawable.back, "余额转出(提现)", "", this);
		TextView next = (TextView) findViewById(R.id.tv_submit);
		next.setOnClickListener(this);
		select = (TextView) findViewById(R.id.tv_select);
		select.setOnClickListener(this);
		etMoney = (EditText) findViewById(R.id.et_acc);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_select:
			// Starts the card list with 5 as the request code; onActivityResult accepts any
			// request code with RESULT_OK.
			MyCardActivity.launch(this, 5);
			break;
		case R.id.tv_submit:
			// The amount and the card text are captured as final locals here, so later edits do
			// not change the request the password dialog sends.
			final String money = etMoney.getText().toString().trim();
			if(TextUtils.isEmpty(money)){
				ToastUtil.showToast("请输入转出金额");
				return;
			}
			final String card = select.getText().toString().trim();
			if(TextUtils.isEmpty(card)){
				ToastUtil.showToast("请选择账号");
				return;
			}
			PwdWindow window = new PwdWindow(this);
			window.setPwdListener(new PwdWindow.PwdListener() {
				@Override
				public void pwdFinish(String pwd) {
					// Runs only when the password window reports a finished entry; the card
					// display text is passed in, but doAccOut sends selectedCard's id.
					doAccOut(card, money, pwd);
				}
			});
			window.show();
			break;
		case R.id.ib_top_bar_left:
			finish();
			break;
		default:
			break;
		}
	}

	public static void launch(Context ctx){
		Intent intent = new Intent(ctx, AccOutActivity.class);
		ctx.startActivity(intent);
	}

	private void doAccOut(String cardId, String money, String pwd){
		// Values are added in a fixed order: user id, card id, amount, password hash.
		IRequParams params = new IRequParams();
		params.add(sp.getString("uid", ""));
		// If no Card was returned, the toast shows and nothing is posted; the uid already added is
		// simply dropped with params.
		if(selectedCard == null){
			ToastUtil.showToast("请选择账号");
			return;
		}
		params.add((selectedCard == null ? "" :selectedCard.getCardId()));
		params.add(money);
		// The password is sent only as its MD5 digest, never in plain form.
		params.add(Utils.getMD5(pwd));
		IHttpClient.post(params, new AccOutServer(new BaseDataService.DataServiceResponder() {
			@Override
			public void onResult(BaseDataService.DataServiceResult result) {
				if(result.code == 1){
					finish();
				}
			}
		}, Constants.UPDATECASH));
	}
	private Card selectedCard;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			// Reads the Card under the "data" extra; a null Card leaves the earlier selection and
			// label unchanged.
			selectedCard = (Card)data.getSerializableExtra("data");
			if(selectedCard != null){
				String typeName = "";
				int type = selectedCard.getCardtype();
				// Types 0, 1 and 2 map to three labels; any other type gives an empty label, so
				// the text starts with the newline.
				if(type == 0){
					typeName = "银行卡";
				} else if(type == 1){
					typeName = "支付宝";
				} else if(type == 2){
					typeName = "微信";
				}
				// With type 0 and card number "123", the view shows the first label, a newline,
				// then "123".
				select.setText(typeName + "\n" + selectedCard.getCardno());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
