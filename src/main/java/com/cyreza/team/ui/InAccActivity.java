/*
 * Runs a top-up screen: the user types an amount, then pays by Alipay, by WeChat, or opens the
 * card screen. Alipay results come back to mHandler as message 1, and a success reports the top-up
 * to the server through doRecharge. For WeChat, a background task builds the order and sends it to
 * mHandler as message 3, which opens the WeChat payment; the screen closes when a "weixpayfinish"
 * broadcast arrives. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.cyreza.team.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyreza.team.R;
import com.cyreza.team.apl.BaseApplication;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.RechargeServer;
import com.cyreza.team.util.ToastUtil;
import com.cyreza.team.util.Utils;
import com.cyreza.team.util.pay.PayResult;
import com.cyreza.team.util.pay.PayUtil;
import com.cyreza.team.wxapi.Util;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class InAccActivity extends BaseActivity implements View.OnClickListener{

	private EditText etAcc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inacc_act);
		initViews();
		registWeixin();
	}
	
	/**
	 * Payment channel sent by doRecharge: "1" for Alipay and "2" for WeChat, set on each click
	 * before paying.
	 */
	private String type="1";
	private BroadcastReceiver rec;
	/**
	 * Must match the action that WeiXinReceiver checks.
	 */
	private String payFinishAction="weixpayfinish";
	
	private void registWeixin(){
		rec=new WeiXinReceiver();
		this.registerReceiver(rec, new IntentFilter(payFinishAction));
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WX_APP_ID");
	}
	
	/**
	 * Sends uid, channel, amount, order id and description; the callback only closes the dialog.
	 * The Alipay path calls it with an empty order id and the result memo.
	 */
	private void doRecharge(String orid,String des){
		mShowDialog();
		IRequParams p=new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(type);
		p.add(money+"");
		p.add(orid);
		p.add(des);
		IHttpClient.post(p, new RechargeServer(new BaseDataService.DataServiceResponder() {
			
			@Override
			public void onResult(BaseDataService.DataServiceResult result) {
				mDismissDialog();
			}
		},Constants.TORECHARGE));
	}
	
	private void initViews(){
		initHeader(this, R.drawable.back, "充值", "", this);
		etAcc=(EditText)findViewById(R.id.et_acc);
		findViewById(R.id.rl_ali).setOnClickListener(this);
		findViewById(R.id.rl_weixin).setOnClickListener(this);
		findViewById(R.id.rl_card).setOnClickListener(this);
	}
	
	public static void launch(Context ctx){
		Intent intent=new Intent(ctx, InAccActivity.class);
		ctx.startActivity(intent);
	}
	
	/**
	 * Last parsed amount, read later by doRecharge and by the WeChat background task.
	 */
	private Double money;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_top_bar_left:
			finish();
			break;
		case R.id.rl_ali:
			type="1";
			// getAcc returns 0 for empty or unparseable input after showing a toast, so the
			// positive check skips payment.
			money=getAcc();
			if(money>0){
				PayUtil payUtil=new PayUtil();
				payUtil.pay(this, money+"", mHandler);
			}
			break;
		case R.id.rl_weixin:
			// Clears BaseApplication.isPay and stores the amount in BaseApplication.curMoney
			// before the order is built.
			BaseApplication.isPay=false;
			type="2";
			money=getAcc();
			BaseApplication.curMoney=money;
			if(money>0){
				// Builds the order off the main thread and returns it to mHandler, which was
				// created on the main thread, so the payment call runs there.
				BaseApplication.executors.submit(new Runnable() {
					
					@Override
					public void run() {
						// amount in fen
						int fee=(int)Math.round(money*100);
						// Math.round keeps amounts exact where truncation would not: 0.29*100
						// evaluates just below 29, and rounding still gives 29.
						String json=Util.getOr("出行支付", fee+"", Utils.getIp(InAccActivity.this),com.cyreza.team.wxapi.Constants.url);
						Message msg=mHandler.obtainMessage();
						msg.obj=json;
						msg.what=3;
						mHandler.sendMessage(msg);
					}
				});
			}
			break;
		case R.id.rl_card:
			CardAct.launch(this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns 0 for empty input and also when parsing fails, because acc is still 0 when the
	 * exception is caught.
	 */
	private Double getAcc(){
		Double acc=new Double(0);
		try{
			String text=etAcc.getText().toString().trim();
			if(TextUtils.isEmpty(text)){
				ToastUtil.showToast(this, "请输入充值金额");
				return acc;
			}
			acc=Double.parseDouble(text);
		}catch(Exception e){
			ToastUtil.showToast(this, "请输入正确的充值金额");
		}
		return acc;
	}
	
	/**
	 * Message 1 carries the Alipay result string, 2 a check result, and 3 the string built by
	 * Util.getOr.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//支付宝
			case 1:
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtil.showToast("支付成功");
					// Only a 9000 status reports the top-up and closes the screen; 8000 and
					// failures keep it open.
					doRecharge("", payResult.getMemo());
					finish();
				} else if (TextUtils.equals(resultStatus, "8000")){
					// “8000”代表还在等待支付结果确认
					ToastUtil.showToast("支付结果确认中");
				}else {
					// 其他值就判断为支付失败
					ToastUtil.showToast("支付失败");
				}
				
				break;
				
			case 2:
				ToastUtil.showToast("检查结果为：" + msg.obj);
				break;
			//微信
			case 3:
				String prepayid=(String)msg.obj;
				PayUtil util=new PayUtil();
				util.payWeixin(InAccActivity.this, prepayid);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// rec is null only if registWeixin never ran, so the check avoids unregistering a receiver
		// that was never registered.
		if(rec!=null){
			this.unregisterReceiver(rec);
		}
		super.onDestroy();
	}
	
	/**
	 * Closes the activity when the payment-finished broadcast arrives, checking the action again
	 * even though the filter already matches it.
	 */
	class WeiXinReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if("weixpayfinish".equals(intent.getAction())){
				InAccActivity.this.finish();
			}
		}
		
	}

}
