/*
 * Starts payments through two SDKs. pay builds and RSA-signs an Alipay order string, runs PayTask
 * on the app's executor and posts the result string to the caller's handler. payWeixin fills a
 * WeChat PayReq from a prepay id, signs its fields in sorted key order through Util.sign and sends
 * the request to WeChat.
 */
package com.cyreza.team.util.pay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.cyreza.team.apl.BaseApplication;
import com.cyreza.team.util.ToastUtil;
import com.cyreza.team.wxapi.Constants;
import com.cyreza.team.wxapi.Util;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝 / 微信 支付
 */
public class PayUtil {

	// 商户配置: placeholders for the merchant's own values
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	public static final String SELLER = "YOUR_ALIPAY_SELLER";
	public static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE_KEY";
	public static final String NOTIFY_URL = "YOUR_ALIPAY_NOTIFY_URL";

	/**
	 * 支付宝支付: the raw result goes to the handler as what = 1.
	 */
	public void pay(final Activity activity, String price, final Handler handler) {
		// out_trade_no is the current time in ms, so each call makes a new order number; price
		// goes in as given.
		String orderInfo = "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER
				+ "\"&out_trade_no=\"" + System.currentTimeMillis() + "\"&subject=\"出行支付\"&body=\"出行支付\""
				+ "&total_fee=\"" + price + "\"&notify_url=\"" + NOTIFY_URL
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
		// The signature covers orderInfo exactly as built, so no field may change after signing;
		// only the signature itself is URL-encoded.
		final String payInfo = orderInfo + "&sign=\"" + URLEncoder.encode(sign(orderInfo), StandardCharsets.UTF_8)
				+ "\"&sign_type=\"RSA\"";
		// PayTask runs on a background thread, and the handler brings its result back to the
		// handler's own thread.
		BaseApplication.executors.submit(new Runnable() {
			@Override
			public void run() {
				handler.sendMessage(handler.obtainMessage(1, new PayTask(activity).pay(payInfo)));
			}
		});
	}

	/** RSA (SHA1) signature with the merchant key; "" when there is no usable key. */
	private static String sign(String content) {
		try {
			Signature s = Signature.getInstance("SHA1WithRSA");
			s.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT))));
			s.update(content.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, such as an undecodable key, yields an empty sign, and the order is
			// still sent with it.
			return "";
		}
	}

	/**
	 * 微信支付 with the prepay_id from Util.getOr.
	 */
	public void payWeixin(Activity activity, String prepay) {
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.prepayId = prepay;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = Util.nonce();
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// TreeMap keeps the keys in alphabetical order, which is the order in which they reach
		// Util.sign.
		Map<String, String> p = new TreeMap<String, String>();
		p.put("appid", req.appId);
		p.put("noncestr", req.nonceStr);
		p.put("package", req.packageValue);
		p.put("partnerid", req.partnerId);
		p.put("prepayid", req.prepayId);
		p.put("timestamp", req.timeStamp);
		req.sign = Util.sign(p);
		IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
		api.registerApp(Constants.APP_ID);
		// An empty prepay id skips sendReq altogether; that case and a refused request both show
		// the failure toast.
		if (TextUtils.isEmpty(prepay) || !api.sendReq(req)) {
			ToastUtil.showToast(activity, "支付失败");
		}
	}
}
