package com.cyreza.team.wxapi;

/**
 * 微信支付配置. The ids, key and notify address are placeholders for the merchant's own values.
 */
public class Constants {

	public static final String APP_ID = "YOUR_WX_APP_ID";

	public static final String MCH_ID = "YOUR_WX_MCH_ID";

	public static final String API_KEY = "YOUR_WX_API_KEY";

	/** 支付结果通知地址 (notify_url) */
	public static final String url = "YOUR_WX_NOTIFY_URL";
}
