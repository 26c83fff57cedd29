/*
 * Shows an order's title, time range and total and lets the user pay it from account balance,
 * Alipay or WeChat. The balance comes from the order object passed in, or from a server query when
 * that value is not positive. A payment row tap sets type, and the pay button branches on it.
 * Balance pays directly through doPay. Alipay results arrive in mHandler, which triggers a
 * recharge through doRecharge and then doPay. WeChat builds its order string on a worker thread
 * and hands it to mHandler, and the outcome comes back through a broadcast that WeiXinReceiver
 * catches to return the order id to the caller.
 */
package com.cyreza.team.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.apl.BaseApplication;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.engine.IoverLay;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.PayServer;
import com.cyreza.team.server.imp.QueryAccServer;
import com.cyreza.team.server.imp.RechargeServer;
import com.cyreza.team.util.ToastUtil;
import com.cyreza.team.util.Utils;
import com.cyreza.team.util.pay.PayResult;
import com.cyreza.team.util.pay.PayUtil;
import com.cyreza.team.wxapi.Util;

/**
 * 向人发布需求 报酬支付界面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener
{
	private TextView tvTitle, tvFrom, tvTo, tvTotal;
	private TextView tvMoney, tvMoneyExtra;
	/**
	 * Order passed in under the "over" extra; init reads it at once, so launch must always be used
	 * to start this screen.
	 */
	private IoverLay il;
	private double myMoney;
	private boolean isAllPay = true;
	/**
	 * Selected payment method as set in onClick: 0 balance, 1 Alipay, 2 WeChat, 3 card.
	 */
	private int type = 0;

	private ImageView ivCard, ivAli, ivWeixin;

	/**
	 * Order id recorded when the pay button is pressed and returned to the caller by
	 * WeiXinReceiver; it stays null if the broadcast arrives before any press.
	 */
	private String orid;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.act_pay);
		super.onCreate(savedInstanceState);
		init();
		// Registered for the whole activity lifetime and unregistered in onDestroy, so a WeChat
		// result broadcast can finish this screen.
		rec = new WeiXinReceiver();
		registerReceiver(rec, new IntentFilter(payFinishAction));
	}

	private void init()
	{
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvFrom = (TextView) findViewById(R.id.tv_from);
		tvTo = (TextView) findViewById(R.id.tv_to);
		tvTotal = (TextView) findViewById(R.id.tv_total);
		tvMoneyExtra = (TextView) findViewById(R.id.tv_money_extra);
		tvMoneyExtra.setOnClickListener(this);

		ivCard = (ImageView) findViewById(R.id.iv_card_select);
		ivAli = (ImageView) findViewById(R.id.iv_ali_select);
		ivWeixin = (ImageView) findViewById(R.id.iv_weixin_select);

		findViewById(R.id.ll_ac).setOnClickListener(this);
		findViewById(R.id.rl_card).setOnClickListener(this);
		findViewById(R.id.rl_ali).setOnClickListener(this);
		findViewById(R.id.rl_weixin).setOnClickListener(this);

		il = (IoverLay) getIntent().getSerializableExtra("over");
		initHeader(this, R.drawable.back, "资金托管", "", this);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		findViewById(R.id.tv_pay).setOnClickListener(this);
		tvTitle.setText("标        题：    " + il.getName());
		tvFrom.setText("时        间：    从" + il.getFrom());
		tvTo.setText("                      至" + il.getTo());
		tvTotal.setText("合计金额：    " + il.getMoney());
		// A positive balance on the order is shown directly, and otherwise the balance is fetched
		// from the server; if the balance is below the total, the extra-money option stays
		// visible.
		if (il.getMyMoney() > 0)
		{
			tvMoney.setText("账户余额：    " + il.getMyMoney());
			if (il.getMyMoney() < il.getMoney())
			{
				isAllPay = false;
			} else
			{
				isAllPay = true;
				tvMoneyExtra.setVisibility(View.GONE);
			}
		} else
		{
			getData();
		}
	}

	/**
	 * Shows a progress dialog, posts the user's uid to the account query and dismisses the dialog
	 * on any result; only code 1 updates the balance line, with the result cast to Double.
	 */
	private void getData()
	{
		mShowDialog();
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		IHttpClient.post(p, new QueryAccServer(new BaseDataService.DataServiceResponder()
		{
			@Override
			public void onResult(BaseDataService.DataServiceResult result)
			{
				mDismissDialog();
				if (result.code == 1)
				{
					double num = (Double) result.result;
					tvMoney.setText("账户余额：    " + num);
					if (num < il.getMoney())
					{
						ToastUtil.showToast("当前余额不足,请先到个人中心充值");
						isAllPay = false;
					} else
					{
						isAllPay = true;
						tvMoneyExtra.setVisibility(View.GONE);
					}
				}
			}
		}, Constants.QUERYACCOUNTS));
	}

	/**
	 * Uses startActivityForResult so the caller receives RESULT_OK with the order id once
	 * WeiXinReceiver fires; the doPay path finishes without setting a result.
	 */
	public static void launch(Activity act, IoverLay order, int code)
	{
		Intent intent = new Intent(act, PayActivity.class);
		intent.putExtra("over", order);
		act.startActivityForResult(intent, code);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ib_top_bar_left:
				finish();
				break;
			case R.id.ll_ac:
				type = 0;
				// setCompoundDrawables draws nothing unless bounds are set, so the check mark is
				// sized to its minimum dimensions first.
				Drawable drawable = getResources().getDrawable(R.drawable.check_o);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tvMoney.setCompoundDrawables(null, null, drawable, null);
				setCheck(1);
				break;
			// Only moves the check marks; type keeps its previous value.
			case R.id.tv_money_extra:
				setCheck(1);
				break;
			case R.id.rl_card:
				type = 3;
				tvMoney.setCompoundDrawables(null, null, null, null);
				setCheck(2);
				break;
			case R.id.rl_ali:
				type = 1;
				tvMoney.setCompoundDrawables(null, null, null, null);
				setCheck(3);
				break;
			case R.id.rl_weixin:
				type = 2;
				tvMoney.setCompoundDrawables(null, null, null, null);
				setCheck(4);
				break;
			case R.id.tv_pay://支付
				try
				{
					// Order id and amount are stored in BaseApplication before any payment starts,
					// so later steps such as doRecharge can read curMoney after the payment
					// returns.
					BaseApplication.isPay = true;
					BaseApplication.payOrder = il.getId();
					orid = il.getId();
					final Double m = il.getMoney();
					BaseApplication.curMoney = m;
					if (type == 0 )
					{
						doPay("0");
					} else if (type == 1 )
					{
						new PayUtil().pay(this, m + "", mHandler);
					} else if (type == 2)
					{
						// WeChat payment starts only for a positive amount; for zero or less,
						// pressing pay only updates the stored fields.
						if (m > 0)
						{
							BaseApplication.executors.submit(new Runnable()
							{
								@Override
								public void run()
								{
									// Converts yuan to fen, rounding to avoid floating error:
									// 12.34 becomes 1234.
									int fee = (int) Math.round(m * 100);// 乘以100 化成 分
									String json = Util.getOr("出行支付", fee + "", Utils.getIp(PayActivity.this),
											com.cyreza.team.wxapi.Constants.url);
									// The order string goes back through mHandler with what = 3,
									// so payWeixin runs on the main thread that created the
									// handler.
									Message msg = mHandler.obtainMessage();
									msg.obj = json;
									msg.what = 3;
									mHandler.sendMessage(msg);
								}
							});
						}
					}
				} catch (Exception e)
				{
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Index differs from type: 1 balance hides all icons, 2 card, 3 Alipay, 4 WeChat, each showing
	 * only its own icon.
	 */
	private void setCheck(int checked)
	{
		if (checked == 1)//余额
		{
			ivCard.setVisibility(View.GONE);
			ivAli.setVisibility(View.GONE);
			ivWeixin.setVisibility(View.GONE);
		} else if (checked == 2)
		{
			ivCard.setVisibility(View.VISIBLE);
			ivAli.setVisibility(View.GONE);
			ivWeixin.setVisibility(View.GONE);
		} else if (checked == 3)//支付宝
		{
			ivCard.setVisibility(View.GONE);
			ivAli.setVisibility(View.VISIBLE);
			ivWeixin.setVisibility(View.GONE);
		} else if (checked == 4)//微信
		{
			ivCard.setVisibility(View.GONE);
			ivAli.setVisibility(View.GONE);
			ivWeixin.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Posts uid, order id and method code; on code 1 it sends a local "publish_finish" broadcast
	 * carrying the order and finishes, and any other code leaves the screen open.
	 */
	private void doPay(String type)
	{
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(il.getId());
		p.add(type);
		IHttpClient.post(p, new PayServer(new BaseDataService.DataServiceResponder()
		{
			@Override
			public void onResult(BaseDataService.DataServiceResult result)
			{
				if (result.code == 1)
				{
					Intent intent = new Intent("publish_finish");
					intent.putExtra("over", il);
					LocalBroadcastManager.getInstance(PayActivity.this).sendBroadcast(intent);
					finish();
				}
			}
		}, Constants.PAYORDER));
	}

	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					// Status "9000" means success and leads to recharge then payment, "8000" means
					// the result is still being confirmed, and anything else is shown as a
					// failure.
					PayResult payResult = new PayResult((String) msg.obj);
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					if (TextUtils.equals(resultStatus, "9000"))
					{
						ToastUtil.showToast("支付成功");
						doRecharge(payResult.getMemo());
					} else
					{
						if (TextUtils.equals(resultStatus, "8000"))
						{
							ToastUtil.showToast("支付结果确认中");
						} else
						{
							ToastUtil.showToast("支付失败");
						}
					}
					break;
				case 3:
					String buf = (String) msg.obj;
					PayUtil payUtil = new PayUtil();
					payUtil.payWeixin(PayActivity.this, buf);
					break;
			}
		}
	};

	/**
	 * 支付宝支付成功后 中间充值
	 */
	private void doRecharge(String des)
	{
		mShowDialog();
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add("2");//充值方式
		p.add(BaseApplication.curMoney + "");//充值金额
		p.add(null);//orderno
		p.add(des);//支付宝返回的支付信息
		IHttpClient.post(p, new RechargeServer(new BaseDataService.DataServiceResponder()
		{
			@Override
			public void onResult(BaseDataService.DataServiceResult result)
			{
				mDismissDialog();
				if (result.code == 1)
				{
					doPay(type + "");
				}
			}
		}, Constants.TORECHARGE));
	}

	@Override
	protected void onDestroy()
	{
		if (rec != null)
		{
			unregisterReceiver(rec);
		}
		super.onDestroy();
	}

	private BroadcastReceiver rec;
	/**
	 * Action string that WeiXinReceiver checks; it must match whatever sender reports the WeChat
	 * payment result.
	 */
	private String payFinishAction = "weixpayfinish";

	class WeiXinReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Returns the stored order id as the result and closes the screen.
			if (payFinishAction.equals(intent.getAction()))
			{
				Intent i = new Intent();
				i.putExtra("id", orid);
				PayActivity.this.setResult(RESULT_OK, i);
				finish();
			}
		}
	}
}
